package com.welrano.jiasuhe.account;

import android.widget.EditText;
import android.widget.TextView;

import com.welrano.jiasuhe.AppDriver;

/** The account tests' shared steps: a fresh run, the login page, typing, reading a view. */
class AccountSteps {
    static AppDriver app;

    static void type(String id, String text) {
        ((EditText) AppDriver.find(id)).setText(text);
    }

    static String text(String id) {
        return ((TextView) AppDriver.find(id)).getText().toString();
    }

    /** A fresh app run at its main screen. */
    static void start() {
        app = new AppDriver();
        app.toMainScreen("rl_host");
    }

    /** Main screen → 我的 → login page. */
    static void openLogin() {
        app.tap("我的");
        app.tap("login_tv");
    }

    /** Main screen → 我的 → logged in with the password (agreement ticked). */
    static void login(String user) {
        openLogin();
        type("account_et", user);
        type("password_et", "test1234");
        app.tap("agree_cb");
        app.tap("login_btn");
        app.settle(1500);
    }
}
