package com.zallatra.split.camera.clone.photo.magic.editor.Database;

import com.zallatra.split.camera.clone.photo.magic.editor.activity.SplashHomeActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImportDatabase {
    /**
     * Copies SplashHomeActivity.databaseInputStream1 to the fixed database path in 1 KB chunks.
     * That stream must be set first, and any exception ends the copy without a report.
     */
    public static void copyDataBase() {
        OutputStream os;
        String outFileName;
        try {
            outFileName = "/data/data/com.myphoto.crop.resize.image.editor/databases/FlowerCrowndb.sql";

            os = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            InputStream is = SplashHomeActivity.databaseInputStream1;

            int length;
            // Stops when read returns 0 or -1.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            is.close();
            os.flush();
            os.close();
        } catch (Exception e) {
        }
    }
}
