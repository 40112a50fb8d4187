package com.welrano.jiasuhe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows one of its children by state: child 0 content (state 0, and -1), child 1 error (1),
 * child 2 empty (2), child 3 loading (3). A state without its child shows the content.
 */
public class MultiStateView extends FrameLayout {

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setViewState(0);
    }

    public void setViewState(int state) {
        int shown = state > 0 && state < getChildCount() ? state : 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == shown ? VISIBLE : GONE);
        }
    }
}
