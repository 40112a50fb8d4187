package com.welrano.jiasuhe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Segmented selector: each child view given in the layout is one tab; the chosen one is
 * selected (state_selected) and reported to the listener.
 */
public class SwitchView extends LinearLayout {

    private OnTabSelectedListener onTabSelectedListener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> select(position, true));
        }
        select(0, false);
    }

    /**
     * @param notify whether the listener hears of it (false when state is only restored)
     */
    public void select(int position, boolean notify) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (notify && onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(position);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
