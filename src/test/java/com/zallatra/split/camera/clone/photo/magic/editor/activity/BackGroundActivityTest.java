/*
 * Drives BackGroundActivity under Robolectric. setUp fills Share as the launcher and picker would,
 * builds the activity and idles the looper so that layout and the cut-out's first placement are
 * done. The helpers dispatch multi-pointer MotionEvents straight to the cut-out view, read its
 * image matrix, read the solid background colour, and open the colour popup and touch its strips.
 * The tests cover placement, drag, pinch and rotate, the colour popup, background picks, saving
 * with and without a promo dialog, and the back button.
 */
package com.zallatra.split.camera.clone.photo.magic.editor.activity;

import static com.zallatra.split.camera.clone.photo.magic.editor.TestSupport.clickText;
import static com.zallatra.split.camera.clone.photo.magic.editor.TestSupport.photo;
import static com.zallatra.split.camera.clone.photo.magic.editor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.zallatra.split.camera.clone.photo.magic.editor.R;
import com.zallatra.split.camera.clone.photo.magic.editor.utility.AdsModel;
import com.zallatra.split.camera.clone.photo.magic.editor.utility.DisplayMetricsHandler;
import com.zallatra.split.camera.clone.photo.magic.editor.utility.GradientView;
import com.zallatra.split.camera.clone.photo.magic.editor.utility.Share;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackGroundActivityTest {
    private ActivityController<BackGroundActivity> controller;
    private BackGroundActivity activity;
    private ImageView iv_bg, iv_erase_img;

    @Before
    public void setUp() {
        // What the launcher and the photo pick leave behind.
        Share.screenWidth = DisplayMetricsHandler.getScreenWidth();
        // Saves go under the app's external files folder, a folder the test environment can write
        // to.
        Share.IMAGE_PATH = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "saved").getPath();
        // A 40 by 20 red cut-out; the centring test relies on these sizes.
        Share.ERASE_BITMAP = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Share.ERASE_BITMAP.eraseColor(Color.RED);
        // With an empty list, a save goes straight on to the result without a promo dialog.
        SplashHomeActivity.adslist.clear();
        controller = Robolectric.buildActivity(BackGroundActivity.class).setup();
        activity = controller.get();
        // Idling lets the posted layout pass and the initial matrix setup run before any view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        iv_bg = activity.findViewById(R.id.iv_bg);
        iv_erase_img = activity.findViewById(R.id.iv_erase_img);
    }

    @After
    public void tearDown() {
        // The list is static, so an entry added by the promo test would otherwise leak into later
        // tests.
        SplashHomeActivity.adslist.clear();
    }

    private void touch(int action, float... xy) {
        // xy holds x,y pairs, one pair per pointer, so four numbers make two pointers with ids 0
        // and 1.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The remaining arguments give no meta state, no buttons, unit precision, device 0, no
        // edge flags, and source and flags 0.
        iv_erase_img.dispatchTouchEvent(MotionEvent.obtain(now, now, action, properties.length,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private float[] matrixValues() {
        float[] values = new float[9];
        // getValues gives the 3x3 matrix in row order; the tests read it by the Matrix.M* index
        // constants.
        iv_erase_img.getImageMatrix().getValues(values);
        return values;
    }

    private int backgroundColor() {
        // Assumes a colour was set as a ColorDrawable background; any other background makes the
        // cast fail.
        return ((ColorDrawable) iv_bg.getBackground()).getColor();
    }

    private View openColourPopup() {
        activity.findViewById(R.id.iv_color_picker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is taken from Robolectric's record of the latest PopupWindow, since it isn't
        // part of the activity's view tree.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void pickColor(View popup, int id, float fraction) {
        GradientView view = popup.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // A single-pointer down at the given fraction of the strip's width, at y 5; GradientView
        // picks on down, so no move is needed.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * fraction, 5, 0));
    }

    @Test
    public void opensWithTheCutOutCentredOverTheDefaultBackgroundAndABanner() {
        // assertSame proves the view shows the shared bitmap itself.
        assertSame(Share.ERASE_BITMAP, ((BitmapDrawable) iv_erase_img.getDrawable()).getBitmap());
        float[] values = matrixValues();
        // Centring means the translation is half the spare space; for example, a view 400 pixels
        // wide gives (400 - 40) / 2 = 180.
        assertEquals((iv_erase_img.getWidth() - 40) / 2f, values[Matrix.MTRANS_X], 0.01);
        assertEquals((iv_erase_img.getHeight() - 20) / 2f, values[Matrix.MTRANS_Y], 0.01);
        Bitmap light = ((BitmapDrawable) activity.findViewById(R.id.fl_images).getBackground()).getBitmap();
        // The default backdrop is a bitmap on fl_images, not on iv_bg; its corner pixel is opaque
        // light grey.
        assertEquals(0xFFEEEEEE, light.getPixel(0, 0));
        // One child in the banner container means the banner view was added once.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.bannerAdLayout)).getChildCount());
    }

    @Test
    public void oneFingerDragsFromTheCentredPlace() {
        float[] before = matrixValues();
        // Moving by (20, 40) from the down point must shift the translation by exactly that amount
        // from the centred value.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 30, 50);
        float[] after = matrixValues();
        assertEquals(before[Matrix.MTRANS_X] + 20, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 40, after[Matrix.MTRANS_Y], 0.01);
    }

    @Test
    public void twoFingersZoomAboutTheirMidpointAndRotate() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // The second pointer comes down with index 1 shifted into the action bits, as real
        // multi-touch events carry it.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // The fingers spread from 100 to 150 pixels apart about their midpoint (150, 100), so the
        // scale becomes 150 / 100 = 1.5.
        touch(MotionEvent.ACTION_MOVE, 75, 100, 225, 100);
        assertEquals(1.5f, matrixValues()[Matrix.MSCALE_X], 0.01);

        // Now the fingers stand vertical, 100 apart, a quarter turn from the starting line. The
        // scale returns to 1 against the starting distance, and a 90 degree rotation leaves
        // MSCALE_X at cos 90 = 0 and MSKEW_X at ±1.
        touch(MotionEvent.ACTION_MOVE, 150, 50, 150, 150);
        float[] turned = matrixValues();
        assertEquals(0f, turned[Matrix.MSCALE_X], 0.01);
        assertEquals(1f, Math.abs(turned[Matrix.MSKEW_X]), 0.01);
    }

    @Test
    public void twoFingersCloserThanTenPixelsDoNotZoom() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // The starting distance of 5 pixels is under the 10-pixel floor, so the pinch never starts
        // and the later 200-pixel spread leaves the scale at 1.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 105, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
        assertEquals(1f, matrixValues()[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void colourPopupPaintsTheBackgroundAndFeedsTheBrightnessStrip() {
        View popup = openColourPopup();
        // One third along the hue strip is hue 120, pure green; the colour goes onto iv_bg as a
        // ColorDrawable and the default backdrop on fl_images is removed.
        pickColor(popup, R.id.top, 1 / 3f);
        assertEquals(Color.GREEN, backgroundColor());
        assertNull(activity.findViewById(R.id.fl_images).getBackground());

        // Halfway along the brightness strip, which now ends at green, gives value 0.5 of that
        // hue.
        pickColor(popup, R.id.bottom, 0.5f);
        assertEquals(Color.HSVToColor(new float[]{120f, 1f, 0.5f}), backgroundColor());
    }

    @Test
    public void noneClearsTheColourAndBringsBackTheDefault() {
        // Fraction 0 gives red, so a colour is in place before None clears it.
        pickColor(openColourPopup(), R.id.top, 0f);
        clickText(activity, "None");
        // None leaves iv_bg with an empty BitmapDrawable and colour 0, and puts the default
        // backdrop back on fl_images.
        assertNull(((BitmapDrawable) iv_bg.getDrawable()).getBitmap());
        assertEquals(0, backgroundColor());
        assertNotNull(activity.findViewById(R.id.fl_images).getBackground());
    }

    @Test
    public void cameraPickBecomesTheBackgroundAndACancelledOneLeavesIt() throws Exception {
        clickText(activity, "Camera");
        // Camera opens a dialog; tv_camera starts a chooser for a result rather than the gallery
        // pick screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // A cancelled chooser must leave no background.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(iv_bg.getDrawable());

        File picked = new File(activity.getCacheDir(), "picked.png");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(photo(picked, 60, 90, Color.BLUE)));
        // The decoded photo may arrive after the result call returns, so the test polls until the
        // drawable appears.
        waitFor(() -> iv_bg.getDrawable() != null);
        assertEquals(Color.BLUE, ((BitmapDrawable) iv_bg.getDrawable()).getBitmap().getPixel(5, 5));
        // The height keeps the picked photo's aspect at screen width; for a width of 1080 it is
        // 1080 × 90 / 60 = 1620, rounded up.
        assertEquals((int) Math.ceil(Share.screenWidth * 90f / 60), iv_bg.getLayoutParams().height);
    }

    @Test
    public void saveWritesTheColouredPictureAndOpensTheResult() throws Exception {
        // Red is picked at fraction 0 so that the saved PNG's corner can be checked against it.
        pickColor(openColourPopup(), R.id.top, 0f);
        activity.findViewById(R.id.iv_save).performClick();
        // The save completes later, so the test waits until the next screen has been started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("Image save successfully", ShadowToast.getTextOfLatestToast());

        File[] saved = MyPhotosActivity.savedPhotos();
        assertEquals(1, saved.length);
        // The name must be eight digits, an underscore, six digits and .png, the timestamp form
        // that MyPhotosActivity sorts on.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        int corner = png.getPixel(1, 1);
        assertEquals(255, Color.red(corner), 8);
        assertEquals(0, Color.green(corner), 8);
        assertEquals(0, Color.blue(corner), 8);

        // Opening the result with the saved intent shows that same file, so its width matches the
        // PNG's.
        FullScreenImageActivity shown = Robolectric.buildActivity(FullScreenImageActivity.class, result).setup().get();
        assertEquals(png.getWidth(), ((ImageView) shown.findViewById(R.id.iv_image)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aSaveThatFailsSaysSoAndStaysOnTheEditor() throws Exception {
        // The photo folder can't be made: its parent is a file.
        File notAFolder = new File(activity.getCacheDir(), "file.png");
        photo(notAFolder, 1, 1, Color.RED);
        // Any save path below a regular file fails, so creating the folder fails and the save
        // reports it.
        Share.IMAGE_PATH = new File(notAFolder, "saved").getPath();
        activity.findViewById(R.id.iv_save).performClick();
        waitFor(() -> "Image not saved".equals(ShadowToast.getTextOfLatestToast()));
        // No next screen is started after a failed save.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void saveShowsAPromoWhoseCancelGoesOnToTheResult() throws Exception {
        // Picasso loads the promo image, so its provider is registered first.
        Robolectric.setupContentProvider(PicassoProvider.class);
        AdsModel promo = new AdsModel();
        promo.name = "Sticker Maker";
        // imgurl is a local file URI, so loading the image needs no network.
        promo.imgurl = photo(new File(activity.getCacheDir(), "promo.png"), 10, 10, Color.BLUE).toString();
        promo.playurl = "market://details?id=com.example.sticker.maker";
        SplashHomeActivity.adslist.add(promo);

        // The promo's download button shakes for ever, so the looper runs task by task here.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.iv_save).performClick();
        // Stops as soon as the dialog with tv_app_name is up; 100 tasks is the cap.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().findViewById(R.id.tv_app_name) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Sticker Maker", ((TextView) dialog.findViewById(R.id.tv_app_name)).getText().toString());
        // The result screen hasn't been started while the promo shows.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Cancelling the promo is what starts the result screen.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(FullScreenImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClearsThePresetAndCloses() {
        // A preset is set so that the back button's clearing can be seen.
        Share.BG_BITMAP = Share.ERASE_BITMAP;
        activity.findViewById(R.id.iv_back_album_image).performClick();
        assertNull(Share.BG_BITMAP);
        assertTrue(activity.isFinishing());
    }
}
