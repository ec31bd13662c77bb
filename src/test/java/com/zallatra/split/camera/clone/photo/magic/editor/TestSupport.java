/*
 * Static helpers shared by the Robolectric tests.
 */
package com.zallatra.split.camera.clone.photo.magic.editor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Waits for work on other threads, clicks a control by its word, and writes the photos that the tests pick. */
public class TestSupport {

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 5 ms sleeps, about 2.5 seconds, and drains the main looper on
        // each round so that callbacks posted by background work get to run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static void clickText(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks only the first match; when no view contains the text, get(0) throws.
        views.get(0).performClick();
    }

    public static Uri photo(File file, int width, int height, int color) throws Exception {
        // Makes the parent folders so callers can write into folders that don't exist yet, then
        // writes a solid-colour PNG and returns its file URI.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
