// Stand-in for Unity Ads (an ad service, not rebuilt): only what the app calls.
// initialize marks the SDK ready; load makes a placement ready; show plays it through at once.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static boolean initialized;
    private static IUnityAdsListener listener;
    private static final Set<String> ready = new HashSet<>();

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static void load(String placementId) {
        if (initialized && ready.add(placementId) && listener != null) listener.onUnityAdsReady(placementId);
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /**
     * Reports a completed play even for a placement that is not ready, where Unity Ads reports an
     * error.
     */
    public static void show(Activity activity, String placementId) {
        ready.remove(placementId);
        if (listener != null) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
