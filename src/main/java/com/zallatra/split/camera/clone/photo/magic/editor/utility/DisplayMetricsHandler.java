/*
 * Static helpers that read the system display metrics and so need no Context.
 */
package com.zallatra.split.camera.clone.photo.magic.editor.utility;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayMetricsHandler {

    /**
     * Density bucket of the screen, from "LDPI" to "XXXHDPI".
     */
    public static String getDPI() {
        int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        // Each bucket takes densities up to and including its constant, so 200 dpi lands in HDPI
        // and anything above XXHIGH is XXXHDPI.
        if (dpi <= DisplayMetrics.DENSITY_LOW) return "LDPI";
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) return "MDPI";
        if (dpi <= DisplayMetrics.DENSITY_HIGH) return "HDPI";
        if (dpi <= DisplayMetrics.DENSITY_XHIGH) return "XHDPI";
        if (dpi <= DisplayMetrics.DENSITY_XXHIGH) return "XXHDPI";
        return "XXXHDPI";
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
