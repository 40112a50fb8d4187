/*
 * Fills the AppBaseActivity hooks for the About screen: a fixed bar title, its layout, and in
 * initViews the app name and version text. initVariables and loadData are empty because nothing is
 * fetched.
 */
package com.welrano.jiasuhe.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.R;

/**
 * 关于: the app name and version.
 */
public class AboutActivity extends AppBaseActivity {

    @Override
    protected String getBarTitle() {
        return "关于我们";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView tv_app_name = findViewById(R.id.tv_app_name);
        TextView tv_version = findViewById(R.id.tv_version);
        tv_app_name.setText(R.string.app_name);
        // Prefixes V to the stored version name, so 2.3.1 shows as V2.3.1.
        tv_version.setText("V" + AccelerateApplication.versionName);
    }

    @Override
    protected void loadData() {

    }
}
