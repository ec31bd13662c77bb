/*
 * Lists the PNG files of Share.IMAGE_PATH through the static savedPhotos(), which
 * FullScreenImageActivity also calls, and adds one ImageView per file to ll_photos at creation.
 */
package com.zallatra.split.camera.clone.photo.magic.editor.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zallatra.split.camera.clone.photo.magic.editor.R;
import com.zallatra.split.camera.clone.photo.magic.editor.utility.Share;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * The photos saved in Share.IMAGE_PATH, newest first.
 */
public class MyPhotosActivity extends AppCompatActivity {

    /**
     * The saved PNGs, newest first: their names are yyyyMMdd_HHmmss. None gives an empty array.
     */
    public static File[] savedPhotos() {
        // listFiles returns null when the folder doesn't exist or can't be read; the filter drops
        // other files such as text notes.
        File[] files = new File(Share.IMAGE_PATH).listFiles((dir, name) -> name.endsWith(".png"));
        if (files == null) return new File[0];
        // This is reverse path order; because the timestamp names have a fixed width, lexical
        // order is the same as time order.
        Arrays.sort(files, Collections.reverseOrder());
        return files;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photos);
        LinearLayout ll_photos = findViewById(R.id.ll_photos);
        for (File photo : savedPhotos()) {
            ImageView iv = new ImageView(this);
            iv.setAdjustViewBounds(true);
            iv.setImageURI(Uri.fromFile(photo));
            ll_photos.addView(iv);
        }
    }
}
