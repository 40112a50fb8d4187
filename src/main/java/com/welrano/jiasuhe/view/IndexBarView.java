/*
 * Draws A–Z in 26 equal rows and maps the touch height to a letter. current holds the last
 * reported row, so a slide reports each letter only once, and it is reset when the touch ends so
 * the same letter can be reported again.
 */
package com.welrano.jiasuhe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A–Z bar; touching or sliding over a letter reports it once per change.
 */
public class IndexBarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangeListener listener;
    private int current = -1;

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / 26f;
        // Text is 80% of the smaller of row height and view width, e.g. a bar 520 px tall has rows
        // of 20 and text size 16.
        paint.setTextSize(Math.min(cell, getWidth()) * 0.8f);
        for (int i = 0; i < 26; i++) {
            // Setting the baseline at 0.8 of each row keeps the letter inside its own row.
            canvas.drawText(String.valueOf((char) ('A' + i)), getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            current = -1;
            // Consuming every event keeps move events arriving after the first down.
            return true;
        }
        // Scales y into 0–25: y 250 of 520 gives 12.5, so 12, which is M; touches above or below
        // the bar fall outside the range and are ignored.
        int index = (int) (event.getY() / getHeight() * 26);
        if (index >= 0 && index < 26 && index != current) {
            current = index;
            if (listener != null) {
                listener.onLetterChange(String.valueOf((char) ('A' + index)));
            }
        }
        return true;
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }
}
