package com.welrano.jiasuhe.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog around an inflated layout: built with a theme and a layout, shown at a gravity (or over
 * the whole screen) and closed with dismissBottomView. getView gives the layout for lookups.
 */
public class CenterDialog {

    private final Dialog dialog;
    private final View view;
    private boolean cancelable = true;
    /** Set by HobomBottomView: window animation style and centred showing. */
    protected int animationStyle;
    protected boolean showCenter;

    public CenterDialog(Activity activity, int theme, int layout) {
        view = LayoutInflater.from(activity).inflate(layout, null);
        dialog = new Dialog(activity, theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
    }

    public View getView() {
        return view;
    }

    /**
     * @param canceledOnTouchOutside a touch outside the dialog closes it
     * @param gravity                where the dialog sits, e.g. Gravity.BOTTOM
     */
    public void showBottomView(boolean canceledOnTouchOutside, int gravity) {
        show(canceledOnTouchOutside, gravity, false);
    }

    /**
     * Like showBottomView(boolean, int); with fillParent the dialog covers the whole screen.
     */
    public void showBottomView(boolean canceledOnTouchOutside, int gravity, boolean fillParent) {
        show(canceledOnTouchOutside, gravity, fillParent);
    }

    /**
     * Full-screen overlay (the loading overlays).
     */
    public void showViewFillParent(boolean canceledOnTouchOutside) {
        show(canceledOnTouchOutside, Gravity.CENTER, true);
    }

    private void show(boolean canceledOnTouchOutside, int gravity, boolean fillParent) {
        Window window = dialog.getWindow();
        window.setGravity(showCenter ? Gravity.CENTER : gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                fillParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        if (animationStyle != 0) {
            window.setWindowAnimations(animationStyle);
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // setCanceledOnTouchOutside(true) turns cancelable on; the dialog's own setting wins.
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void dismissBottomView() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        dialog.setCancelable(cancelable);
    }
}
