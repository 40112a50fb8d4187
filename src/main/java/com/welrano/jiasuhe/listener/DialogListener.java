/*
 * Single no-argument callback invoked when a dialog is confirmed.
 */
package com.welrano.jiasuhe.listener;

public interface DialogListener {
    public void positive();
}
