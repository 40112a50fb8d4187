package com.duangs.signalv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for SignalView (com.duangs.signalv): a signal indicator of 7 rising bars, of which the
 * first "level" (1-7) are lit, red for 1-2, yellow for 3-5 and blue for 6-7.
 */
public class SignalView extends View {
    private static final int BARS = 7;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;

    public SignalView(Context context) {
        this(context, null);
    }

    public SignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSignalLevel(int level) {
        this.level = level;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (24 * density), widthMeasureSpec), resolveSize((int) (14 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lit = level <= 2 ? 0xFFE60012 : level <= 5 ? 0xFFFBD004 : 0xFF00AEFF;
        float slot = getWidth() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            paint.setColor(i < level ? lit : 0x33FFFFFF);
            float top = getHeight() * (BARS - 1 - i) / (float) BARS;
            canvas.drawRect(i * slot + slot / 5, top, (i + 1) * slot - slot / 5, getHeight(), paint);
        }
    }
}
