// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): only what the app calls.
// loadAd marks the ad loaded at once; show tells the listener that it was displayed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        // Fires even when nothing is loaded, and onInterstitialDismissed never follows, unlike the
        // SDK.
        if (listener != null) listener.onInterstitialDisplayed(this);
        return loaded;
    }
}
