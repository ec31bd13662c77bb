// Stand-in for Google AdMob (an ad service, not rebuilt): only what the app calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * Ignores the id, unlike AdMob's test-device registration.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
