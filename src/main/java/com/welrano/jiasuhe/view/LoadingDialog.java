/*
 * Loading dialog in the LoadingDialog style, built through a Builder that stores a message and a
 * cancel flag and applies them in create.
 */
package com.welrano.jiasuhe.view;

import android.content.Context;

import com.welrano.jiasuhe.R;

/**
 * The loading dialog in the LoadingDialog style, made through its Builder.
 */
public class LoadingDialog extends CustomProgressDialog {

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Cancelable unless the caller turns it off.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call builds a new dialog, and a message never set is passed on as null.
         */
        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
