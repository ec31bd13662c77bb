/*
 * A custom view that draws a horizontal linear gradient across its width: either the hue wheel, or
 * black to baseColor. A hue strip linked through setBrightnessGradientView pushes every touched
 * colour into the linked strip's baseColor and redraws that strip. Both strips map the touch x to
 * a colour through colorAt.
 */
package com.zallatra.split.camera.clone.photo.magic.editor.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour strip. On its own it shows the hue spectrum; a view handed to
 * setBrightnessGradientView shows the brightness of the colour picked here, from black to that
 * colour. A touch picks the colour under the finger and tells the listener.
 */
public class GradientView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(GradientView view, int selectedColor);
    }

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint paint = new Paint();
    private OnColorChangedListener listener;
    /**
     * Set only on the hue strip; the linked view gets isBrightness set, not a link back.
     */
    private GradientView brightnessView;
    // Colour shown at full brightness when this view is a brightness strip.
    private int baseColor = Color.RED;
    private boolean isBrightness;

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrightnessGradientView(GradientView view) {
        brightnessView = view;
        view.isBrightness = true;
        view.invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shader is rebuilt on each draw so that a new width or a new baseColor takes effect.
        int[] colors = isBrightness ? new int[]{Color.BLACK, baseColor} : HUES;
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    private int colorAt(float x) {
        // x becomes a 0..1 fraction, clamped for touches outside the view; Math.max(1, ...) avoids
        // a division by zero before layout.
        float fraction = Math.max(0f, Math.min(1f, x / Math.max(1, getWidth())));
        float[] hsv = new float[3];
        if (isBrightness) {
            Color.colorToHSV(baseColor, hsv);
            // Only the value changes, so at fraction 0.5 a pure green gives HSV(120, 1, 0.5).
            hsv[2] *= fraction;
        } else {
            // Hue runs 0..360 across the width: at one third of x it is 120, which is green, and %
            // 360 wraps the right edge back to red.
            hsv[0] = fraction * 360f % 360f;
            hsv[1] = 1f;
            hsv[2] = 1f;
        }
        return Color.HSVToColor(hsv);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Up and cancel are consumed without a pick, so the colour stays where the finger last
        // moved.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) return true;
        int color = colorAt(event.getX());
        if (brightnessView != null) {
            brightnessView.baseColor = color;
            brightnessView.invalidate();
        }
        if (listener != null) listener.onColorChanged(this, color);
        return true;
    }
}
