package com.welrano.jiasuhe.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * Plain dialog of a fixed size in dp (the advert dialog).
 */
public class CustomerDialog extends Dialog {

    public CustomerDialog(Activity activity, int width, int height) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        getWindow().setLayout((int) (width * density), (int) (height * density));
    }
}
