// Stand-in for the ImagePicker library (not served): a small working replacement. pickImage offers
// the camera and the gallery in one chooser; the camera's photo is kept as a file in the cache.
package com.mvc.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagePicker {
    public static final int PICK_IMAGE_ID = 234;

    public static void pickImage(Activity activity, String chooserTitle) {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(gallery, chooserTitle)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        activity.startActivityForResult(chooser, PICK_IMAGE_ID);
    }

    public static Uri getImageFromResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_ID || resultCode != Activity.RESULT_OK) return null;
        if (data == null) return null;
        if (data.getData() != null) return data.getData();
        Bitmap photo = data.getParcelableExtra("data");
        if (photo == null) return null;
        File file = new File(context.getCacheDir(), "pickImageResult.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }
}
