/*
 * Points the image view at the first file from MyPhotosActivity.savedPhotos(), which sorts newest
 * first, so it shows the most recent save; with no saved PNG the view stays empty.
 */
package com.zallatra.split.camera.clone.photo.magic.editor.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallatra.split.camera.clone.photo.magic.editor.R;

import java.io.File;

/**
 * Shows the newest saved photo, the one that BackGroundActivity has just written.
 */
public class FullScreenImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        File[] photos = MyPhotosActivity.savedPhotos();
        // Guards against an empty folder, where photos[0] would throw.
        if (photos.length > 0) {
            ((ImageView) findViewById(R.id.iv_image)).setImageURI(Uri.fromFile(photos[0]));
        }
    }
}
