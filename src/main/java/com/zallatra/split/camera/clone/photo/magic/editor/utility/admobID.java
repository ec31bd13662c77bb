/*
 * Data holder; Firebase fills its public fields by name from each child of the node.
 */
package com.zallatra.split.camera.clone.photo.magic.editor.utility;

/**
 * One entry of the Firebase node "admob": the AdMob ids of the app whose package is pkg.
 */
public class admobID {
    public String pkg, appid, banner, interstitial, nativeid;
}
