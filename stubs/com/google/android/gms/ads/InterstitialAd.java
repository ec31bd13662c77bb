// Stand-in for Google AdMob (an ad service, not rebuilt): only what the app calls.
// loadAd marks the ad loaded once an ad unit id is set; show shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Decided at once with no fetch, unlike AdMob's asynchronous load.
        loaded = adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
    }
}
