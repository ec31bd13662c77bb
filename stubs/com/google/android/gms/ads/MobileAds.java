// Stand-in for Google AdMob (an ad service, not rebuilt): only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here, unlike AdMob's setup.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
