/*
 * Static fields carry bitmaps and flags between the activities, so every screen sees one
 * process-wide copy.
 */
package com.zallatra.split.camera.clone.photo.magic.editor.utility;

import android.graphics.Bitmap;
import android.os.Environment;

/**
 * State shared between the screens: the picked cut-out and background, and where saved photos go.
 */
public class Share {
    public static Bitmap ERASE_BITMAP;
    public static Bitmap BG_BITMAP;
    // True while PhotoPickupActivity picks a background rather than the cut-out.
    public static boolean BG_FLAG = false;
    public static int screenWidth;
    /**
     * Built once at class load from external storage; the tests overwrite it with their own
     * folder.
     */
    public static String IMAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/Split Camera/";
    public static String Fragment = "";
}
