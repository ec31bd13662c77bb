/*
 * Boots the manifest's launcher activity under Robolectric and dumps the drawn decor view to a PNG
 * for inspection; it asserts nothing beyond the run completing without throwing.
 */
package com.zallatra.split.camera.clone.photo.magic.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The app's start in its host, Robolectric (mvn test -Dtest=AppStart; the plain test run leaves it
 * out). Robolectric creates the application from the manifest; this does the rest of the host's
 * part: Picasso's provider, the activity that MAIN/LAUNCHER resolves to, and a PNG of its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Picasso obtains its context through this provider, so the provider is set up before any
        // activity starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher is looked up through the package manager rather than named, so the test
        // follows whichever activity the manifest marks MAIN/LAUNCHER.
        String name = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
        // Idling the main looper runs posted work, such as layout, before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + "; its screen is in target/start.png");
    }
}
