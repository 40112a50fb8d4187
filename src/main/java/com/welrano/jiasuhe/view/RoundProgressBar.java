/*
 * Draws a faint full ring as a track, then an arc over it whose sweep follows the clamped
 * progress, starting at -90 degrees, the top.
 */
package com.welrano.jiasuhe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welrano.jiasuhe.R;

/**
 * Circular progress ring, progress 0..100 drawn clockwise from the top.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * May be called off the main thread.
     */
    public void setProgress(int progress) {
        // The clamp keeps the sweep between 0 and 360 degrees.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke because the line is centred on it; e.g. a 120 px
        // square gets a 10 px stroke and bounds 5..115, so nothing is clipped.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(0x33FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.color_288bff));
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
