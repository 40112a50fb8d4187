/*
 * Shows the stored ad picture, then leaves for BoxSpeedActivity by one of three paths: the timer,
 * the skip text, or a tap on the picture. All three go through goMain, which cancels the pending
 * timer and does nothing once the activity is finishing, so the main screen starts only once.
 */
package com.welrano.jiasuhe.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.activitybox.BoxSpeedActivity;
import com.welrano.jiasuhe.apiplus.api.entity.AdvertEntity;
import com.welrano.jiasuhe.util.GlideUtil;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;

/**
 * Splash advert: shows the stored ad picture (page_url) for a while, then goes on to
 * BoxSpeedActivity. Skip goes on at once; a tap on the picture goes on and opens its link (ad_url).
 */
public class WelcomeActivity extends FragmentActivity {

    /**
     * Milliseconds the ad stays up before the timer calls goMain.
     */
    private static final long SHOW_TIME = 3000;
    private final Handler handler = new Handler();
    /**
     * Kept as a single Runnable instance so removeCallbacks in goMain can find and drop the exact
     * task that was posted.
     */
    private final Runnable goMainTask = () -> goMain();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        AdvertEntity adInfo = SharedPreferencesUtils.getAdInfo();
        ImageView iv_advert = findViewById(R.id.iv_advert);
        GlideUtil.showImage2(iv_advert, adInfo.getPage_url());
        iv_advert.setOnClickListener(v -> {
            // goMain runs first, so BoxSpeedActivity is started before the ad page, and the ad
            // page opens after it. An empty ad_url only moves on.
            goMain();
            if (!TextUtils.isEmpty(adInfo.getAd_url())) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", adInfo.getAd_url());
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_skip).setOnClickListener(v -> goMain());
        handler.postDelayed(goMainTask, SHOW_TIME);
    }

    private void goMain() {
        handler.removeCallbacks(goMainTask);
        // A second call, for example from the timer after a tap, stops here because finish() has
        // already run.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, BoxSpeedActivity.class));
        finish();
    }
}
