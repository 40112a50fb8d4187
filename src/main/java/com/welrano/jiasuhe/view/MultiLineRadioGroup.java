/*
 * Lays RadioButtons out left to right, starting a new row when the next one would pass the right
 * edge, with gap between buttons and between rows. addAll makes one button per string and tags it
 * with its child index, so a click checks that index only, unchecks the rest and tells the
 * listener. onMeasure and onLayout run the same wrapping walk, the first to size the group and the
 * second to place the children.
 */
package com.welrano.jiasuhe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.List;

/**
 * Radio buttons laid out in rows that wrap; checking one unchecks the others and reports its
 * position (the index of its text in what addAll added).
 */
public class MultiLineRadioGroup extends ViewGroup {

    private final int gap;
    private OnCheckedChangedListener listener;

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp, e.g. 24 px at density 3.
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void addAll(List<String> items) {
        for (String item : items) {
            RadioButton button = new RadioButton(getContext());
            button.setText(item);
            // Read before addView, so it equals the new button's index; a second addAll goes on
            // counting from there.
            final int position = getChildCount();
            button.setOnClickListener(v -> check(position));
            addView(button);
        }
    }

    private void check(int position) {
        // Every child is cast to RadioButton, so only buttons may be added to this group.
        for (int i = 0; i < getChildCount(); i++) {
            ((RadioButton) getChildAt(i)).setChecked(i == position);
        }
        if (listener != null) {
            // isChecked is always true, and clicking the button that is already checked still
            // reports it.
            listener.onItemChecked(this, position, true);
        }
    }

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // No width limit applies, so every button goes on one row.
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The first child in a row never wraps, so a child wider than the group sits alone on
            // its row. E.g. with maxWidth 300, gap 24 and buttons 100 wide, x reaches 124 and then
            // 248, and 348 > 300 moves the third button down.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            // Ends as the widest row without its trailing gap: 224 in that example.
            width = Math.max(width, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A right-edge coordinate while x starts at paddingLeft, so the wrap test gives the same
        // rows as in onMeasure.
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public interface OnCheckedChangedListener {
        void onItemChecked(MultiLineRadioGroup group, int position, boolean isChecked);
    }
}
