package com.welrano.jiasuhe.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText whose hint is hidden while it has focus and comes back when it loses it.
 */
public class AutoHintEditText extends EditText {

    private CharSequence hint;

    public AutoHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            hint = getHint();
            setHint(null);
        } else if (hint != null) {
            setHint(hint);
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
}
