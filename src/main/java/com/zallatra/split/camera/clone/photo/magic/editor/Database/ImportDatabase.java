package com.zallatra.split.camera.clone.photo.magic.editor.Database;

import com.zallatra.split.camera.clone.photo.magic.editor.activity.SplashHomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImportDatabase {
    /**
     * Copies SplashHomeActivity.databaseInputStream1 to the fixed database path in 1 KB chunks.
     * That stream must be set first. Returns false when the copy fails; the streams are then
     * closed and a partly written file is removed.
     */
    public static boolean copyDataBase() {
        OutputStream os = null;
        InputStream is = null;
        String outFileName = "/data/data/com.myphoto.crop.resize.image.editor/databases/FlowerCrowndb.sql";
        try {
            os = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            is = SplashHomeActivity.databaseInputStream1;

            int length;
            // Stops when read returns 0 or -1.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            is.close();
            os.flush();
            os.close();
            return true;
        } catch (Exception e) {
            try {
                if (os != null) {
                    os.close();
                    new File(outFileName).delete();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException ignored) {
            }
            return false;
        }
    }
}
