/*
 * Plain holder whose public fields Firebase fills by name from each child of the node.
 */
package com.zallatra.split.camera.clone.photo.magic.editor.utility;

/**
 * One entry of the Firebase node "ads": an app promoted after a save.
 */
public class AdsModel {
    public String name, imgurl, playurl;
}
