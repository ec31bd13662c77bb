/*
 * Builds one ImageView per entry of BACKGROUNDS inside ll_backgrounds at creation. Each view's
 * click listener decodes its own drawable and finishes the screen. The caller then reads the
 * shared field when it resumes.
 */
package com.zallatra.split.camera.clone.photo.magic.editor.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zallatra.split.camera.clone.photo.magic.editor.R;
import com.zallatra.split.camera.clone.photo.magic.editor.utility.Share;

/**
 * The preset backgrounds shipped with the app; a tap makes one Share.BG_BITMAP and returns.
 */
public class BgSelectActivity extends AppCompatActivity {
    /**
     * The order here is the order of the views in the strip; ScreensTest expects the first one to
     * decode to 60 by 90 pixels.
     */
    private static final int[] BACKGROUNDS = {R.drawable.bg_preset_tall, R.drawable.bg_preset_wide};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_select);
        LinearLayout ll_backgrounds = findViewById(R.id.ll_backgrounds);
        for (final int background : BACKGROUNDS) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(background);
            iv.setAdjustViewBounds(true);
            iv.setPadding(8, 8, 8, 8);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bitmap is decoded only on the tap, not while the strip is built, so only
                    // the chosen preset is held in memory.
                    Share.BG_BITMAP = BitmapFactory.decodeResource(getResources(), background);
                    finish();
                }
            });
            ll_backgrounds.addView(iv);
        }
    }
}
