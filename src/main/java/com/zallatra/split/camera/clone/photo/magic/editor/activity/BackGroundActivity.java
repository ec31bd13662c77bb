/*
 * Composites a cut-out bitmap (Share.ERASE_BITMAP) over a background and saves the result as a
 * PNG. The background can be a photo, a solid colour from a gradient picker, or a default
 * drawable. The cut-out sits in iv_erase_img, and one shared Matrix moves, pinch-scales and
 * rotates it on touch. When a photo background arrives through onResume or the camera result,
 * iv_bg is sized to the photo's aspect ratio, then ll_main and iv_erase_img get that same box on
 * the next pre-draw. Saving captures ll_main on the UI thread and writes the file in an AsyncTask,
 * then shows a random promo dialog or opens the result screen. State shared with other screens
 * goes through static Share fields.
 */
package com.zallatra.split.camera.clone.photo.magic.editor.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mvc.imagepicker.ImagePicker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zallatra.split.camera.clone.photo.magic.editor.R;
import com.zallatra.split.camera.clone.photo.magic.editor.TwinCameraAppication;
import com.zallatra.split.camera.clone.photo.magic.editor.utility.DisplayMetricsHandler;
import com.zallatra.split.camera.clone.photo.magic.editor.utility.GradientView;
import com.zallatra.split.camera.clone.photo.magic.editor.utility.Share;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Serves both as the click handler for the toolbar icons and as the touch handler that drives the
 * cut-out's gestures.
 */
public class BackGroundActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    private AdView adView;
    private ImageView iv_background, iv_erase_img, iv_back_album_image,
            iv_color_picker, iv_bg,iv_save;
    private RelativeLayout ll_main, fl_images;
    Dialog dialog1;
    /**
     * height is the target height of iv_bg computed from the screen width. finalHeight and
     * imgFinalWidth are the box then given to ll_main and iv_erase_img, so the saved capture has
     * the background's size.
     */
    private int finalHeight = 0, imgFinalWidth = 0, height = 0;
    private ViewTreeObserver vto;
    /**
     * matrix is the live transform of the cut-out. savedMatrix is the snapshot taken when a
     * gesture starts, and each move rebuilds matrix from it so steps do not compound.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * The touch state: NONE, DRAG while one finger moves the image, and ZOOM after a second finger
     * lands at least 10 px from the first.
     */
    private int mode = NONE;
    /**
     * start is the first finger's down point and mid is the midpoint of two fingers. oldDist is
     * their spacing at the second touch, d is their angle then, and newRot is the latest angle.
     * lastEvent is non-null only between a second-finger down and the next up.
     */
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;
    private float d = 0f;
    private float newRot = 0f;
    private float[] lastEvent = null;
    private Bitmap bmap;
    private PopupWindow popupColor;
    private GradientView mTop, mBottom;
    private View popup_color_picker;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set true in onResume and false in onStop and onDestroy.
     */
    boolean isInForeGround;
    private AssetManager assetManager;

    /**
     * Shows the interstitial only when its placement reports ready; otherwise nothing happens and
     * no retry is scheduled here.
     */
    private void DisplayInterstitialAd() {
        if (UnityAds.isReady(TwinCameraAppication.interstitialAdPlacement)) {
            UnityAds.show(this, TwinCameraAppication.interstitialAdPlacement);
        }
    }

    /**
     * Starts Unity Ads, loads the banner and interstitial and tries to show the interstitial, then
     * records analytics and builds the views through init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_ground);
        UnityAds.initialize(BackGroundActivity.this, TwinCameraAppication.GameID, TwinCameraAppication.testMode);

        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {

            }

            @Override
            public void onUnityAdsStart(String s) {

            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

            }
        });
        // When the SDK is already initialised, the ad is shown 100 ms after loading. Otherwise the
        // load waits 100 ms and the show and banner load wait another 100 ms. The load, banner and
        // show calls after the banner listener run in both cases as well.
        if (UnityAds.isInitialized()) {
            UnityAds.load(TwinCameraAppication.interstitialAdPlacement);
            UnityBanners.loadBanner(BackGroundActivity.this, TwinCameraAppication.bannerAdPlacement);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DisplayInterstitialAd();
                }
            }, 100);
        } else {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnityAds.load(TwinCameraAppication.interstitialAdPlacement);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DisplayInterstitialAd();
                            UnityBanners.loadBanner(BackGroundActivity.this, TwinCameraAppication.bannerAdPlacement);
                        }
                    }, 100);
                }
            }, 100);
        }
        // Removing the banner from this container before adding it keeps a repeated load from
        // placing it here twice.
        UnityBanners.setBannerListener(new IUnityBannerListener() {
            @Override
            public void onUnityBannerLoaded(String s, View view) {
                ((ViewGroup) findViewById(R.id.bannerAdLayout)).removeView(view);
                ((ViewGroup) findViewById(R.id.bannerAdLayout)).addView(view);
            }

            @Override
            public void onUnityBannerUnloaded(String s) {

            }

            @Override
            public void onUnityBannerShow(String s) {

            }

            @Override
            public void onUnityBannerClick(String s) {

            }

            @Override
            public void onUnityBannerHide(String s) {

            }

            @Override
            public void onUnityBannerError(String s) {

            }
        });
        UnityBanners.loadBanner(BackGroundActivity.this, TwinCameraAppication.bannerAdPlacement);
        UnityAds.load(TwinCameraAppication.interstitialAdPlacement);
        DisplayInterstitialAd();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        init();

    }

    /**
     * Binds the views and wires the listeners, with only the cut-out taking touch input. It then
     * centres the cut-out once, after the first layout has measured it.
     */
    private void init() {
        assetManager = getAssets();
        iv_bg = findViewById(R.id.iv_bg);
        iv_erase_img = findViewById(R.id.iv_erase_img);
        iv_back_album_image = findViewById(R.id.iv_back_album_image);
        iv_color_picker = findViewById(R.id.iv_color_picker);
        iv_background = findViewById(R.id.iv_background);
        iv_save = findViewById(R.id.iv_save);
        ll_main = findViewById(R.id.ll_main);
        fl_images = findViewById(R.id.fl_images);

        iv_back_album_image.setOnClickListener(this);
        iv_erase_img.setOnTouchListener(this);
        iv_color_picker.setOnClickListener(this);
        iv_background.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        initView();
        iv_erase_img.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists only from API 16; older versions use
                        // the deprecated name. Removing the listener makes the centring run once
                        // rather than on every layout pass.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            iv_erase_img.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        else
                            iv_erase_img.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);

                        // Centers the drawable inside the measured view. For example, a 1080 px
                        // wide view and a 600 px wide drawable give dx = 240. The local matrix
                        // here shadows the field and is the view's own image matrix; the field
                        // takes a copy, so the first touch starts from the centred place.
                        Rect r1 = iv_erase_img.getDrawable().getBounds();
                        float dx = (iv_erase_img.getMeasuredWidth() - r1.width()) / 2f;
                        float dy = (iv_erase_img.getMeasuredHeight() - r1.height()) / 2f;
                        Matrix matrix = iv_erase_img.getImageMatrix();
                        matrix.postTranslate(dx, dy);
                        iv_erase_img.setImageMatrix(matrix);
                        BackGroundActivity.this.matrix.set(matrix);
                        iv_erase_img.invalidate();

                    }
                }
        );


    }

    /**
     * Sets the starting state: the default background drawable on the frame and the cut-out bitmap
     * from Share.ERASE_BITMAP.
     */
    private void initView() {

        fl_images.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.bg_light_photo));
        iv_erase_img.setImageBitmap(Share.ERASE_BITMAP);

    }

    /**
     * Opens the saved-photos screen with a slide transition; the View parameter fits the
     * click-handler signature.
     */
    public void myphotoActivity(View view) {
        startActivity(new Intent(this, MyPhotosActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Dispatches by view identity; taps on any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == iv_back_album_image) {
            onBackPressed();
        } else if (v == iv_save) {
            save_image();
        } else if (v == iv_background) {
            startActivity(new Intent(this, BgSelectActivity.class));
        } else if (v == iv_color_picker) {
            showColorDialog();
        }
    }

    /**
     * Clears Share.BG_FLAG and, when a background bitmap was set while this screen was away, shows
     * it and resizes the layout to fit. onPause nulls BG_BITMAP, so a return from a screen that
     * set nothing leaves the current background as it is.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isInForeGround = true;
        Share.BG_FLAG = false;

        if (Share.BG_BITMAP != null) {
            iv_bg.invalidate();
            iv_bg.setImageBitmap(null);
            iv_bg.setBackgroundColor(Color.TRANSPARENT);
            iv_bg.setImageBitmap(Share.BG_BITMAP);
            fl_images.setBackgroundDrawable(null);
            // Portrait bitmaps (taller than wide) are stretched with FIT_XY to the full screen
            // width, and the computed height is used directly as the box height.
            if (Share.BG_BITMAP.getHeight() > Share.BG_BITMAP.getWidth()) {

                iv_bg.setScaleType(ImageView.ScaleType.FIT_XY);
                // Height keeps the bitmap's aspect ratio at screen width. The float cast before
                // multiplying avoids integer truncation. For example, screenWidth 1080 and a 600 ×
                // 900 bitmap give ceil(1080 × 900 / 600) = 1620.
                height = (int) Math.ceil((float) Share.screenWidth
                        * iv_bg.getDrawable().getIntrinsicHeight()
                        / iv_bg.getDrawable().getIntrinsicWidth());
                iv_bg.getLayoutParams().height = height;
                Log.e("finalHeight if", "" + height);
                vto = iv_bg.getViewTreeObserver();
                // The pre-draw callback runs after the new height has been measured and before the
                // frame draws. It removes itself so it fires once, and returning true lets that
                // frame proceed.
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        iv_bg.getViewTreeObserver().removeOnPreDrawListener(this);
                        finalHeight = height;
                        imgFinalWidth = iv_bg.getMeasuredWidth();
                        Log.e("finalHeight", "" + finalHeight);
                        Log.e("imgFinalWidth", "" + imgFinalWidth);

                        // ll_main and the cut-out view get the same centred box as the background,
                        // so the capture taken in SavePhotoAsynTask matches the background's
                        // bounds.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                imgFinalWidth, finalHeight);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        ll_main.setLayoutParams(layoutParams);

                        RelativeLayout.LayoutParams layoutParamsFrame = new RelativeLayout.LayoutParams(
                                imgFinalWidth, finalHeight);
                        layoutParamsFrame
                                .addRule(RelativeLayout.CENTER_IN_PARENT);
                        iv_erase_img.setLayoutParams(layoutParamsFrame);

                        return true;
                    }
                });

            } else {

                // Wide or square bitmaps use the same height formula, but the box height is read
                // back from the measured view after layout.
                height = (int) Math.ceil((float) Share.screenWidth
                        * iv_bg.getDrawable().getIntrinsicHeight()
                        / iv_bg.getDrawable().getIntrinsicWidth());
                iv_bg.getLayoutParams().height = height;
                Log.e("finalHeight else", "" + height);
                vto = iv_bg.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    public boolean onPreDraw() {
                        iv_bg.getViewTreeObserver().removeOnPreDrawListener(
                                this);
                        finalHeight = iv_bg.getMeasuredHeight();
                        imgFinalWidth = iv_bg.getMeasuredWidth();

                        // If the computed height exceeds the measured width, the width is
                        // recomputed from the measured height to keep the aspect ratio. For
                        // example, finalHeight 800 on a 1000 × 800 drawable gives ceil(800 × 1000
                        // / 800) = 1000.
                        if (height > imgFinalWidth) {
                            Log.e("Image", "Taller");

                            imgFinalWidth = (int) Math
                                    .ceil((float) finalHeight
                                            * iv_bg.getDrawable()
                                            .getIntrinsicWidth()
                                            / iv_bg.getDrawable()
                                            .getIntrinsicHeight());
                        }

                        iv_bg.getLayoutParams().width = imgFinalWidth;
                        Log.e("finalHeight", "" + finalHeight);
                        Log.e("imgFinalWidth", "" + imgFinalWidth);

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                imgFinalWidth, finalHeight);
                        layoutParams
                                .addRule(RelativeLayout.CENTER_IN_PARENT);
                        ll_main.setLayoutParams(layoutParams);

                        RelativeLayout.LayoutParams layoutParamsFrame = new RelativeLayout.LayoutParams(
                                imgFinalWidth, finalHeight);
                        layoutParamsFrame
                                .addRule(RelativeLayout.CENTER_IN_PARENT);
                        iv_erase_img.setLayoutParams(layoutParamsFrame);

                        return true;
                    }
                });

            }

        } else {
            // With no background bitmap, the sizes and background from earlier stay as they were.
            Log.e("elllllsssss", "");
        }

    }


    /**
     * Removes the photo or colour and restores the default frame drawable. Share.BG_BITMAP and the
     * box sizes of ll_main and iv_erase_img are left unchanged.
     */
    public void onClickNone(View view) {
        iv_bg.setImageBitmap(null);
        iv_bg.setBackgroundColor(Color.TRANSPARENT);
        fl_images.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.bg_light_photo));
    }

    /**
     * Offers a camera/gallery choice for the background.
     */
    public void onClickBGCamera(View view) {
        showCameraAndGallaryDialog();
    }

    /**
     * Shows the gradient colour picker above its icon. Each colour change replaces the background
     * with a solid colour and resets the layout to full size.
     */
    private void showColorDialog() {
        try {
            popupColor = new PopupWindow(BackGroundActivity.this);
            popup_color_picker = getLayoutInflater().inflate(R.layout.popup_color_picker, null, false);
            popupColor.setContentView(popup_color_picker);
            popupColor.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupColor.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupColor.setFocusable(true);
            popupColor.setAnimationStyle(R.style.PopupWindowAnimation);
            popupColor.setBackgroundDrawable(new BitmapDrawable());
            int screenHeight = iv_bg.getMeasuredHeight();
            float density = getResources().getDisplayMetrics().density;
            Log.e("TAG", "getDPI : " + DisplayMetricsHandler.getDPI());
            int X = (popup_color_picker.getWidth() - iv_color_picker.getWidth()) / 2;
            int Y = 0;
            // popupColor is created fresh just above, so isShowing is false here and the show
            // branch is the one that runs.
            if (popupColor.isShowing()) {
                popupColor.dismiss();
            } else {
                // The inflated popup has not been laid out yet, so its getWidth and getHeight are
                // 0. X then comes out as minus half the icon width, and Y depends on the icon
                // height alone.
                Y = popup_color_picker.getHeight() + (int) (iv_color_picker.getHeight() / 1.7);
                try {
                    // The divisor depends on the density bucket: XXHDPI 1.6, XHDPI 1.8, HDPI 1.9,
                    // MDPI 1.87, and 1.7 for any other value.
                    if (DisplayMetricsHandler.getDPI().equals("XXHDPI")) {
                        Y = popup_color_picker.getHeight() + (int) (iv_color_picker.getHeight() / 1.6);
                    } else if (DisplayMetricsHandler.getDPI().equals("XHDPI")) {
                        Y = popup_color_picker.getHeight() + (int) (iv_color_picker.getHeight() / 1.8);
                    } else if (DisplayMetricsHandler.getDPI().equals("HDPI")) {
                        Y = popup_color_picker.getHeight() + (int) (iv_color_picker.getHeight() / 1.9);
                    } else if (DisplayMetricsHandler.getDPI().equals("MDPI")) {
                        Y = popup_color_picker.getHeight() + (int) (iv_color_picker.getHeight() / 1.87);
                    }

                    // Worked example: a 120 px icon on XXHDPI gives (int)(120 / 1.6) = 75, which
                    // becomes 750, so the popup is offset 750 px upward from the anchor's bottom
                    // edge.
                    Y = Y * 10;
                    popupColor.showAsDropDown(iv_color_picker, X, -Y);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure it returns before the colour listeners are attached, so the
                    // picker would show but change nothing.
                    return;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The top view picks the hue and passes it to the bottom view for brightness. Both views
        // apply the chosen colour the same way.
        try {
            mTop = popup_color_picker.findViewById(R.id.top);
            mBottom = popup_color_picker.findViewById(R.id.bottom);

            mTop.setBrightnessGradientView(mBottom);
            mTop.setOnColorChangedListener(new GradientView.OnColorChangedListener() {
                @Override
                public void onColorChanged(GradientView view, int selectedColor) {
                    // Nulling BG_BITMAP stops a later onResume from putting the photo back. All
                    // three views go back to MATCH_PARENT, dropping the box that was sized to the
                    // photo.
                    Share.BG_BITMAP = null;
                    iv_bg.invalidate();
                    iv_bg.setImageBitmap(null);
                    iv_bg.setBackgroundColor(selectedColor);
                    fl_images.setBackgroundDrawable(null);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams
                            .addRule(RelativeLayout.CENTER_IN_PARENT);
                    ll_main.setLayoutParams(layoutParams);

                    RelativeLayout.LayoutParams layoutParamsFrame = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParamsFrame
                            .addRule(RelativeLayout.CENTER_IN_PARENT);
                    iv_bg.setLayoutParams(layoutParamsFrame);

                    RelativeLayout.LayoutParams layoutParamsErase = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParamsErase
                            .addRule(RelativeLayout.CENTER_IN_PARENT);
                    iv_erase_img.setLayoutParams(layoutParamsErase);
                }
            });
            // Same handling as the top view, so a pick from either gradient gives the same result.
            mBottom.setOnColorChangedListener(new GradientView.OnColorChangedListener() {
                @Override
                public void onColorChanged(GradientView view, int selectedColor) {
                    Share.BG_BITMAP = null;
                    iv_bg.invalidate();
                    iv_bg.setImageBitmap(null);
                    iv_bg.setBackgroundColor(selectedColor);
                    fl_images.setBackgroundDrawable(null);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams
                            .addRule(RelativeLayout.CENTER_IN_PARENT);
                    ll_main.setLayoutParams(layoutParams);

                    RelativeLayout.LayoutParams layoutParamsFrame = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParamsFrame
                            .addRule(RelativeLayout.CENTER_IN_PARENT);
                    iv_bg.setLayoutParams(layoutParamsFrame);

                    RelativeLayout.LayoutParams layoutParamsErase = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParamsErase
                            .addRule(RelativeLayout.CENTER_IN_PARENT);
                    iv_erase_img.setLayoutParams(layoutParamsErase);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows a centred dialog at 90% of the screen width. The camera option returns through
     * onActivityResult. The gallery option sets Share.BG_FLAG and opens PhotoPickupActivity, and
     * onResume clears that flag again.
     */
    private void showCameraAndGallaryDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_camera_gallery);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout((int) (DisplayMetricsHandler.getScreenWidth() * 0.90), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ImagePicker.pickImage(BackGroundActivity.this, "Select your image:");
            }
        });
        dialog.findViewById(R.id.tv_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The flag is set before the picker starts, so the picker can see that the pick is
                // meant for this background.
                Share.BG_FLAG = true;
                Intent intent = new Intent(BackGroundActivity.this, PhotoPickupActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Only RESULT_OK results are handled; a cancelled or failed pick leaves the background
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult");
        if (resultCode == RESULT_OK)
            redirectCamera(requestCode, resultCode, data);
    }

    /**
     * Loads the picked image without disk or memory caching at a requested size of 300 × 300, then
     * sizes the layout with the same rules as onResume. Unlike onResume, it does not store the
     * bitmap in Share.BG_BITMAP or clear the frame drawable.
     */
    private void redirectCamera(int requestCode, int resultCode, Intent data) {
        // getImageFromResult turns the result into a Uri; a null Uri means nothing usable came
        // back, and the method does nothing.
        Uri uri = ImagePicker.getImageFromResult(this, requestCode, resultCode, data);
        if (uri != null) {
            Glide.with(this).load(uri).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .override(300, 300).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    iv_bg.invalidate();
                    iv_bg.setImageBitmap(null);
                    iv_bg.setImageBitmap(resource);
                    // Only the aspect ratio of the intrinsic size matters here. For example, a 200
                    // × 300 result at screenWidth 1080 gives height ceil(1080 × 300 / 200) = 1620.
                    if (resource.getHeight() > resource.getWidth()) {

                        iv_bg.setScaleType(ImageView.ScaleType.FIT_XY);
                        height = (int) Math.ceil((float) Share.screenWidth
                                * iv_bg.getDrawable().getIntrinsicHeight()
                                / iv_bg.getDrawable().getIntrinsicWidth());
                        iv_bg.getLayoutParams().height = height;
                        Log.e("finalHeight if", "" + height);
                        vto = iv_bg.getViewTreeObserver();
                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            public boolean onPreDraw() {
                                iv_bg.getViewTreeObserver().removeOnPreDrawListener(this);
                                finalHeight = height;
                                imgFinalWidth = iv_bg.getMeasuredWidth();
                                Log.e("finalHeight", "" + finalHeight);
                                Log.e("imgFinalWidth", "" + imgFinalWidth);

                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        imgFinalWidth, finalHeight);
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                ll_main.setLayoutParams(layoutParams);

                                RelativeLayout.LayoutParams layoutParamsFrame = new RelativeLayout.LayoutParams(
                                        imgFinalWidth, finalHeight);
                                layoutParamsFrame
                                        .addRule(RelativeLayout.CENTER_IN_PARENT);
                                iv_erase_img.setLayoutParams(layoutParamsFrame);

                                return true;
                            }
                        });

                    } else {

                        height = (int) Math.ceil((float) Share.screenWidth
                                * iv_bg.getDrawable().getIntrinsicHeight()
                                / iv_bg.getDrawable().getIntrinsicWidth());
                        iv_bg.getLayoutParams().height = height;
                        Log.e("finalHeight else", "" + height);
                        vto = iv_bg.getViewTreeObserver();
                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                            public boolean onPreDraw() {
                                iv_bg.getViewTreeObserver().removeOnPreDrawListener(
                                        this);
                                finalHeight = iv_bg.getMeasuredHeight();
                                imgFinalWidth = iv_bg.getMeasuredWidth();

                                if (height > imgFinalWidth) {
                                    Log.e("Image", "Taller");

                                    imgFinalWidth = (int) Math
                                            .ceil((float) finalHeight
                                                    * iv_bg.getDrawable()
                                                    .getIntrinsicWidth()
                                                    / iv_bg.getDrawable()
                                                    .getIntrinsicHeight());
                                }

                                iv_bg.getLayoutParams().width = imgFinalWidth;
                                Log.e("finalHeight", "" + finalHeight);
                                Log.e("imgFinalWidth", "" + imgFinalWidth);

                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        imgFinalWidth, finalHeight);
                                layoutParams
                                        .addRule(RelativeLayout.CENTER_IN_PARENT);
                                ll_main.setLayoutParams(layoutParams);

                                RelativeLayout.LayoutParams layoutParamsFrame = new RelativeLayout.LayoutParams(
                                        imgFinalWidth, finalHeight);
                                layoutParamsFrame
                                        .addRule(RelativeLayout.CENTER_IN_PARENT);
                                iv_erase_img.setLayoutParams(layoutParamsFrame);

                                return true;
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * Drives the cut-out gestures. One finger drags it, and two fingers scale it about their
     * midpoint and rotate it by the change in their angle. Every event re-applies the matrix and
     * returns true so the view keeps receiving the gesture.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        iv_erase_img = (ImageView) v;
        // ACTION_MASK strips the pointer index, so second-finger down and up events match the
        // POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            // Lifting any finger ends the gesture. A finger still down does not drag until it is
            // lifted and pressed again.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers 10 px apart or closer would make newDist / oldDist unstable, so zoom
                // mode and the snapshot are skipped. Rotation still records its starting angle.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }

                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                d = rotation(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Drag rebuilds from the snapshot plus the total offset since the down event. For
                // example, starting at (100, 100) and now at (130, 80) translates by (30, −20).
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY()
                            - start.y);
                } else if (mode == ZOOM) {
                    // Scale is the ratio of the current spacing to the starting spacing. For
                    // example, 200 px growing to 300 px gives 1.5, applied about the stored
                    // midpoint.
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        float scale = (newDist / oldDist);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                    // Java's && binds tighter than ||, so rotation runs with two pointers after a
                    // second-finger down, or with any three pointers.
                    if (lastEvent != null && event.getPointerCount() == 2
                            || event.getPointerCount() == 3) {
                        newRot = rotation(event);
                        float r = newRot - d;
                        float[] values = new float[9];
                        matrix.getValues(values);
                        float tx = values[2];
                        float ty = values[5];
                        float sx = values[0];
                        // The pivot is the matrix translation plus half the view size times the x
                        // scale. Integer halving happens before the multiply. For example, tx 100,
                        // width 1000 and sx 0.5 give a pivot x of 100 + 500 × 0.5 = 350.
                        float xc = (iv_erase_img.getWidth() / 2) * sx;
                        float yc = (iv_erase_img.getHeight() / 2) * sx;
                        matrix.postRotate(r, tx + xc, ty + yc);
                    }
                }
                break;
        }
        iv_erase_img.setImageMatrix(matrix);
        // After the matrix is applied, the view is also rendered into a new RGB_565 bitmap held in
        // bmap on every event.
        bmap = Bitmap.createBitmap(iv_erase_img.getWidth(),
                iv_erase_img.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmap);
        iv_erase_img.draw(canvas);
        return true; // indicate event was handled
    }

    /**
     * Captures ll_main (background plus positioned cut-out) to a PNG, then hands off to the ad
     * dialog or the result screen. A failed save says so and stays on this screen.
     */
    private class SavePhotoAsynTask extends AsyncTask<Void, Void, Void> {
        /**
         * saved starts false and is set only after the PNG has been written and the stream closed,
         * so any early return or exception reads as a failed save.
         */
        ProgressDialog progressDialog;
        Bitmap mBitmap;
        boolean saved;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BackGroundActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The view is captured here on the UI thread; only the file is written in the background.
            ll_main.setDrawingCacheEnabled(true);
            Bitmap b = ll_main.getDrawingCache();
            // The drawing cache is released when it is disabled on the next line, so a separate
            // copy is made first. There is no cache when it would pass its size limit or memory.
            mBitmap = b == null ? null : Bitmap.createBitmap(b);

            ll_main.setDrawingCacheEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The output folder is created on first use if it does not exist.
            File photo_directory = new File(Share.IMAGE_PATH);
            if (!photo_directory.exists()) {
                photo_directory.mkdirs();
            }
            // The file name is a timestamp to the second. Two saves in the same second reuse one
            // name, and the second save overwrites the first file.
            String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File imageFile;
            FileOutputStream fileOutputStream;
            try {
                // A null capture means the drawing cache was unavailable. No file is created, and
                // onPostExecute shows the failure toast.
                if (mBitmap == null) {
                    Log.e("TAG", "Not Saved Image------------------------------------------------------->");
                    return null;
                } else {
                    imageFile = new File(photo_directory, date + ".png");
                    Log.e("TAG", "imageFile=>" + imageFile);
                    if (!imageFile.exists()) {
                        imageFile.createNewFile();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            fileOutputStream = null;
            try {
                // compress reports success as a boolean rather than throwing, so its result is
                // kept and only counts once close has also succeeded.
                fileOutputStream = new FileOutputStream(imageFile);
                boolean written = mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
                saved = written;
                // Asks the media scanner to index the new file so other apps can list it; both
                // callbacks are left empty.
                MediaScannerConnection.scanFile(BackGroundActivity.this.getApplicationContext(),
                        new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {

                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A file that was not written whole is removed.
                if (!saved) {
                    imageFile.delete();
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread after the write, so dialogs and navigation can start here.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // doInBackground returns null on every path; saved tells whether the file was written.
            progressDialog.dismiss();
            if (saved) {
                AdsDialog();
            } else {
                Toast.makeText(BackGroundActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Each call starts a new save task with its own capture.
     */
    private void save_image() {
        new SavePhotoAsynTask().execute();
    }

    /**
     * Shows a full-screen promo for a random entry of SplashHomeActivity.adslist, then moves to
     * the result screen when it is dismissed. An empty list or any exception skips straight to
     * redirectActivity.
     */
    private void AdsDialog() {
        try {
            if (SplashHomeActivity.adslist.size() > 0) {
                Random r = new Random();
                // nextInt(size) picks an index from 0 to size − 1; the size check above keeps the
                // bound positive.
                final int i1 = r.nextInt(SplashHomeActivity.adslist.size());
                dialog1 = new Dialog(this, android.R.style.Theme_Light);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.activity_full_screen_ads);
                dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The dialog cannot be cancelled, so only btn_cancel closes it and continues to
                // the result screen.
                dialog1.setCancelable(false);
                final ImageView iv_ad_image = dialog1.findViewById(R.id.iv_ad_image);
                final RelativeLayout fl_ad_image = dialog1.findViewById(R.id.fl_ad_image);
                final ImageView iv_corner_ad = dialog1.findViewById(R.id.iv_corner_ad);
                final ProgressBar progressBar = dialog1.findViewById(R.id.progressBar);
                final TextView tv_app_name = dialog1.findViewById(R.id.tv_app_name);
                LinearLayout sfl_main = dialog1.findViewById(R.id.sfl_main);
                final RelativeLayout rll_ad_image = dialog1.findViewById(R.id.rll_ad_image);
                final Button btn_cancel = dialog1.findViewById(R.id.btn_cancel);
                final Button btn_download = dialog1.findViewById(R.id.btn_download);
                RelativeLayout relative = dialog1.findViewById(R.id.relative);

                // The image area stays hidden, with the progress bar visible, until Picasso
                // reports a successful load. A failed load leaves it hidden.
                fl_ad_image.setVisibility(View.INVISIBLE);
                tv_app_name.setText(SplashHomeActivity.adslist.get(i1).name);
                rll_ad_image.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onGlobalLayout() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                    rll_ad_image.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);

                                else
                                    rll_ad_image.getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(this);

                            }
                        });
                Picasso.get().load(SplashHomeActivity.adslist.get(i1).imgurl).into(iv_ad_image, new Callback() {
                    @Override
                    public void onSuccess() {
                        System.gc();
                        fl_ad_image.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        tv_app_name.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
                // The ad image and the download button both open the entry's playurl with
                // ACTION_VIEW in a new task.
                iv_ad_image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(SplashHomeActivity.adslist.get(i1).playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                final Animation zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
                final Animation zoomout = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                final Animation buttonanim = AnimationUtils.loadAnimation(this, R.anim.shake);
                btn_download.setAnimation(buttonanim);
                // Restarting the shake when it ends makes it loop for as long as the dialog is
                // shown.
                buttonanim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btn_download.startAnimation(buttonanim);
                    }
                });
                zoomin.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ImageView imageView = null;
                        imageView.startAnimation(zoomout);
                    }
                });
                zoomout.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ImageView imageView = null;

                        imageView.startAnimation(zoomin);
                    }
                });
                btn_download.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(SplashHomeActivity.adslist.get(i1).playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog1.dismiss();
                        redirectActivity();
                    }
                });
                // The dialog is shown only after every listener is attached.
                dialog1.show();
            } else {
                redirectActivity();
            }


        } catch (Exception e) {
            redirectActivity();
        }

    }

    /**
     * Confirms the save and opens FullScreenImageActivity, with Share.Fragment set to
     * "MyPhotosFragment" and an empty "avairy" extra.
     */
    private void redirectActivity() {
        Toast.makeText(BackGroundActivity.this, "Image save successfully", Toast.LENGTH_SHORT).show();
        Share.Fragment = "MyPhotosFragment";
        Intent i = new Intent(this, FullScreenImageActivity.class);
        i.putExtra("avairy", "");
        startActivity(i);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


    @Override
    protected void onStop() {
        super.onStop();
        isInForeGround = false;
    }

    /**
     * adView is released only when it was set; the foreground flag is cleared as in onStop.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        isInForeGround = false;
    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1; for example, (0, 0) and (30, 40) give 50.
        // The event must carry at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Averages the first two pointers into point; for example, (100, 200) and (300, 400) give
        // (200, 300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Calculate the degree to be rotated by.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // atan2 of the vector from pointer 1 to pointer 0, in degrees from −180 to 180; for
        // example, dx 0 and dy 100 give 90.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Clearing BG_BITMAP on every pause means onResume applies a background only if it was set
     * while this screen was hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Share.BG_BITMAP = null;
    }

    @Override
    public void onBackPressed() {
        // Clears the shared background and the colour before finishing with the reverse slide. The
        // method does not call super and instead finishes directly.
        Share.BG_BITMAP = null;
        iv_bg.setBackgroundColor(Color.TRANSPARENT);
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
