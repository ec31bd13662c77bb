// Stand-in for Firebase Analytics (not rebuilt): only what the app calls.
package com.google.firebase.analytics;

import android.content.Context;

/**
 * Has no methods here, so it logs nothing.
 */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }
}
