package com.welrano.jiasuhe.view;

import android.app.Activity;

/**
 * The update dialog: a CenterDialog with a window animation that can be shown centred.
 */
public class HobomBottomView extends CenterDialog {

    public HobomBottomView(Activity activity, int theme, int layout) {
        super(activity, theme, layout);
    }

    public void setAnimation(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /**
     * Shows the dialog in the centre of the screen; the dialog then wraps its content, so the
     * int of showBottomView no longer places it.
     */
    public void isShowCenter() {
        showCenter = true;
    }
}
