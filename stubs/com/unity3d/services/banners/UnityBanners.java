// Stand-in for Unity Ads (an ad service, not rebuilt): only what the app calls.
// A loaded banner is one plain View a placement, the same on every load, handed to the listener.
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class UnityBanners {
    private static IUnityBannerListener listener;
    private static final Map<String, View> banners = new HashMap<>();

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void loadBanner(Activity activity, String placementId) {
        View banner = banners.get(placementId);
        if (banner == null) {
            banner = new View(activity.getApplicationContext());
            // A grey 50-pixel placeholder, not density-scaled and showing no ad, unlike Unity's
            // banners.
            banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            banner.setBackgroundColor(0xFF9E9E9E);
            banners.put(placementId, banner);
        }
        // A banner moves to the screen that loads it last.
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        if (listener != null) listener.onUnityBannerLoaded(placementId, banner);
    }
}
