/*
 * Walks the app's screens end to end under Robolectric. Each started intent is read from the
 * shadow of the activity that sent it and built into the next activity. pick answers the picker's
 * ACTION_PICK. openBackgroundScreen chains the launcher, the start button and a pick into a
 * BackGroundActivity controller that tests can pause and resume around a trip to another screen.
 * setUp points saves at the app's external files folder and clears the shared background so each
 * test starts without one.
 */
package com.zallatra.split.camera.clone.photo.magic.editor.activity;

import static com.zallatra.split.camera.clone.photo.magic.editor.TestSupport.clickText;
import static com.zallatra.split.camera.clone.photo.magic.editor.TestSupport.photo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallatra.split.camera.clone.photo.magic.editor.Database.ImportDatabase;
import com.zallatra.split.camera.clone.photo.magic.editor.R;
import com.zallatra.split.camera.clone.photo.magic.editor.utility.DisplayMetricsHandler;
import com.zallatra.split.camera.clone.photo.magic.editor.utility.Share;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private File folder;

    @Before
    public void setUp() {
        folder = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        Share.IMAGE_PATH = new File(folder, "saved").getPath();
        Share.BG_BITMAP = null;
    }

    /** Answers the photo request that the picker makes, then hands on what it started. */
    private Intent pick(PhotoPickupActivity picker, int resultCode, Intent data) {
        // The picker starts its request in onCreate, so it is the first started intent.
        Intent request = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(picker).receiveResult(request, resultCode, data);
        assertTrue(picker.isFinishing());
        // Returns whatever the picker started while handling the result, or null when it only
        // finished.
        return shadowOf(picker).getNextStartedActivity();
    }

    private <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the last screen started something other than the expected class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Launcher, start button, a picked cut-out: the background screen as the app opens it. */
    private ActivityController<BackGroundActivity> openBackgroundScreen(int color) throws Exception {
        SplashHomeActivity splash = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        // Set to true first, so the assertion below proves the start button resets it.
        Share.BG_FLAG = true;
        splash.findViewById(R.id.btn_start).performClick();
        assertFalse(Share.BG_FLAG);
        PhotoPickupActivity picker = open(splash, PhotoPickupActivity.class);
        // A 30 by 20 photo of the given colour becomes the cut-out, and the picker must have
        // started BackGroundActivity with it.
        Intent next = pick(picker, Activity.RESULT_OK, new Intent().setData(photo(new File(folder, "cut.png"), 30, 20, color)));
        assertEquals(BackGroundActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BackGroundActivity.class, next).setup();
    }

    private Bitmap background(BackGroundActivity screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_bg)).getDrawable()).getBitmap();
    }

    @Test
    public void launcherLoadsPromosAndItsPickShowsAsTheCutOut() throws Exception {
        BackGroundActivity screen = openBackgroundScreen(Color.MAGENTA).get();
        assertEquals(DisplayMetricsHandler.getScreenWidth(), Share.screenWidth);
        // The two entries come from the ads node of the test database that the launcher read.
        assertEquals(2, SplashHomeActivity.adslist.size());
        assertEquals("Photo Frames", SplashHomeActivity.adslist.get(0).name);
        Bitmap cutOut = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_erase_img)).getDrawable()).getBitmap();
        assertSame(Share.ERASE_BITMAP, cutOut);
        // The picked photo's colour proves the cut-out is the decoded pick, not an earlier one.
        assertEquals(Color.MAGENTA, cutOut.getPixel(0, 0));
    }

    @Test
    public void cancelledPickJustFinishes() {
        Bitmap before = Share.ERASE_BITMAP;
        PhotoPickupActivity picker = Robolectric.buildActivity(PhotoPickupActivity.class).setup().get();
        // A cancel starts nothing and leaves the old cut-out in place.
        assertNull(pick(picker, Activity.RESULT_CANCELED, null));
        assertSame(before, Share.ERASE_BITMAP);
    }

    @Test
    public void galleryPickBecomesTheBackgroundOnReturn() throws Exception {
        ActivityController<BackGroundActivity> controller = openBackgroundScreen(Color.RED);
        BackGroundActivity screen = controller.get();
        clickText(screen, "Camera");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        // tv_gallery must set the flag so the picker routes the photo to the background.
        assertTrue(Share.BG_FLAG);
        // Pausing now and resuming later mimics leaving the editor for the picker; the background
        // is expected to show on resume.
        controller.pause();
        PhotoPickupActivity picker = open(screen, PhotoPickupActivity.class);
        // In background mode the picker starts nothing; it only stores Share.BG_BITMAP.
        assertNull(pick(picker, Activity.RESULT_OK, new Intent().setData(photo(new File(folder, "wide.png"), 90, 60, Color.YELLOW))));
        controller.resume();
        assertEquals(Color.YELLOW, background(screen).getPixel(0, 0));
        // For the wide 90 by 60 photo, the height is width × 60 / 90 rounded up; a width of 1080
        // gives 720.
        assertEquals((int) Math.ceil(Share.screenWidth * 60f / 90), screen.findViewById(R.id.iv_bg).getLayoutParams().height);
        // The flag is expected back at false once the background has been taken.
        assertFalse(Share.BG_FLAG);
    }

    @Test
    public void presetBackgroundShowsOnReturn() throws Exception {
        ActivityController<BackGroundActivity> controller = openBackgroundScreen(Color.RED);
        BackGroundActivity screen = controller.get();
        screen.findViewById(R.id.iv_background).performClick();
        controller.pause();
        BgSelectActivity presets = open(screen, BgSelectActivity.class);
        LinearLayout list = presets.findViewById(R.id.ll_backgrounds);
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).performClick();
        assertTrue(presets.isFinishing());
        controller.resume();
        // The first preset decodes to 60 by 90, and presets show with FIT_XY.
        assertEquals(60, background(screen).getWidth());
        assertEquals(90, background(screen).getHeight());
        assertEquals(ImageView.ScaleType.FIT_XY, ((ImageView) screen.findViewById(R.id.iv_bg)).getScaleType());
    }

    @Test
    public void myPhotosListsTheSavedPngsNewestFirst() throws Exception {
        BackGroundActivity screen = openBackgroundScreen(Color.RED).get();
        clickText(screen, "My photos");
        // Before any save the folder doesn't exist, so savedPhotos returns an empty array and the
        // list stays empty.
        assertEquals(0, ((LinearLayout) open(screen, MyPhotosActivity.class).findViewById(R.id.ll_photos)).getChildCount());

        photo(new File(Share.IMAGE_PATH, "20260101_120000.png"), 10, 20, Color.BLUE);
        photo(new File(Share.IMAGE_PATH, "20260102_120000.png"), 20, 10, Color.GREEN);
        // A non-PNG file, which the filter must leave out.
        Files.write(new File(Share.IMAGE_PATH, "notes.txt").toPath(), new byte[]{1});
        clickText(screen, "My photos");
        LinearLayout photos = open(screen, MyPhotosActivity.class).findViewById(R.id.ll_photos);
        assertEquals(2, photos.getChildCount());
        // The picture 20 pixels wide comes first because its later timestamp name sorts first.
        assertEquals(20, ((ImageView) photos.getChildAt(0)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void importDatabaseCopiesTheBundledStreamByteForByte() throws Exception {
        // This is the file the test expects copyDataBase to write; its parent folders are made
        // first.
        File target = new File("/data/data/com.myphoto.crop.resize.image.editor/databases/FlowerCrowndb.sql");
        target.getParentFile().mkdirs();
        try {
            byte[] data = new byte[3000];
            // The fixed seed 7 gives the same bytes on each run.
            new Random(7).nextBytes(data);
            SplashHomeActivity.databaseInputStream1 = new ByteArrayInputStream(data);
            assertTrue(ImportDatabase.copyDataBase());
            assertArrayEquals(data, Files.readAllBytes(target.toPath()));

            // With no stream set, copyDataBase is expected to report failure and leave an empty
            // file.
            SplashHomeActivity.databaseInputStream1 = null;
            assertFalse(ImportDatabase.copyDataBase());
            assertEquals(0, target.length());
        } finally {
            // Deleted in finally so the file doesn't outlive a failing assertion.
            target.delete();
        }
    }
}
