/*
 * Has no layout: onCreate fires an ACTION_PICK for any image, and onActivityResult decodes the
 * returned content URI and routes the bitmap by Share.BG_FLAG. It finishes on every result, so a
 * cancel, a failed decode or an unreadable stream returns to the previous screen with the shared
 * bitmaps untouched.
 */
package com.zallatra.split.camera.clone.photo.magic.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zallatra.split.camera.clone.photo.magic.editor.utility.Share;

import java.io.InputStream;

/**
 * Asks the system for a photo. With Share.BG_FLAG it becomes the background and this screen
 * returns to BackGroundActivity; without it, it becomes the cut-out and BackGroundActivity opens.
 */
public class PhotoPickupActivity extends AppCompatActivity {
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        // All four checks must hold; a cancel arrives with RESULT_CANCELED and null data.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream is = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            if (Share.BG_FLAG) {
                Share.BG_BITMAP = bitmap;
            } else {
                Share.ERASE_BITMAP = bitmap;
                startActivity(new Intent(this, BackGroundActivity.class));
            }
        }
        finish();
    }
}
