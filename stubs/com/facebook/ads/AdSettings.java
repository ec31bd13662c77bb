// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): only what the app calls.
package com.facebook.ads;

public class AdSettings {
    /**
     * Ignores the hash here; the SDK serves test ads to it.
     */
    public static void addTestDevice(String deviceHash) {
    }
}
