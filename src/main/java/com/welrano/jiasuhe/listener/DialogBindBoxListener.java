/*
 * Callback contract for a CenterDialog's confirm action, handing over its TextView and text.
 */
package com.welrano.jiasuhe.listener;

import android.widget.TextView;

import com.welrano.jiasuhe.view.CenterDialog;

public interface DialogBindBoxListener {
    public void positive(CenterDialog dialog, TextView view, String text);
}
