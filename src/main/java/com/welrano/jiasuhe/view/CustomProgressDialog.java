/*
 * Title-less dialog showing the dialog_loading layout, whose message text can be set after it is
 * created.
 */
package com.welrano.jiasuhe.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.welrano.jiasuhe.R;

/**
 * Loading dialog: a spinner with a message (layout dialog_loading).
 */
public class CustomProgressDialog extends Dialog {

    private final TextView tvMessage;

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // tv_loading_msg must exist in dialog_loading, otherwise setMessage fails on null.
        tvMessage = findViewById(R.id.tv_loading_msg);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }
}
