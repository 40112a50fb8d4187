package com.welrano.jiasuhe.account;

import static com.welrano.jiasuhe.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.welrano.jiasuhe.AppDriver;
import com.welrano.jiasuhe.activitybox.BoxSpeedActivity;
import com.welrano.jiasuhe.ui.activity.BindMobileActivity;
import com.welrano.jiasuhe.ui.activity.BoxWebViewActivity;
import com.welrano.jiasuhe.ui.activity.CountryCodeActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J5–J9: log in, WeChat, phone binding, country code, register page, from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @After
    public void close() {
        app.close();
    }

    @Test
    public void j5PasswordLoginShowsTheUserAndRefusesMistakes() {
        start();
        openLogin();
        type("account_et", "tester");
        type("password_et", "wrong");
        app.tap("login_btn");
        assertTrue(AppDriver.screenText().contains("toast: 请勾选隐私政策"));
        app.tap("agree_cb");
        app.tap("login_btn");
        app.settle(1000);
        assertTrue(AppDriver.screenText(), AppDriver.find("登录帐号或密码错误") != null);
        app.settle(1000);
        assertEquals("the refusal is reported once", 1, app.cloud.reports().stream().filter(r -> r.name.equals("login")).count());
        app.tap("确定");
        type("password_et", "test1234");
        app.tap("login_btn");
        app.settle(1500);
        assertTrue(app.top() instanceof BoxSpeedActivity);
        assertEquals("tester", text("login_tv"));
        assertTrue(AppDriver.screenText().contains("非会员无法加速"));
        assertTrue(app.cloud.loggedIn("tester"));
    }

    @Test
    public void j6WechatLoginBindsAPhoneFirstThenLogsInStraightAway() {
        start();
        openLogin();
        app.tap("WXlogin_img");
        assertTrue(AppDriver.screenText().contains("toast: 请勾选隐私政策"));
        app.tap("agree_cb");
        app.tap("WXlogin_img");
        app.settle(1000);
        // oauth_status: this WeChat user has no account yet → phone binding
        assertTrue(app.top() instanceof BindMobileActivity);
        type("mobile_et", "13800138000");
        app.tap("verificationCode_btn");
        app.settle(1000);
        type("verificationCode_et", app.cloud.smsCode("13800138000"));
        app.tap("comfirm_btn");
        app.settle(1500);
        assertTrue(app.top() instanceof BoxSpeedActivity);
        assertEquals("tester", text("login_tv"));
        app.tap("logout_cub");
        app.settle(1000);
        app.tap("login_tv");
        app.tap("agree_cb");
        app.tap("WXlogin_img");
        app.settle(1500);
        // oauth_status now finds the account: no binding screen
        assertTrue(app.top() instanceof BoxSpeedActivity);
        assertEquals("tester", text("login_tv"));
    }

    @Test
    public void j7PhoneBindingBySmsCodeThenLoginAgain() {
        start();
        login("nophone");
        assertTrue(app.top() instanceof BindMobileActivity);
        app.tap("verificationCode_btn");
        assertTrue(AppDriver.screenText().contains("toast: 请输入手机号"));
        type("mobile_et", "13912345678");
        app.tap("verificationCode_btn");
        app.settle(1000);
        assertTrue(text("verificationCode_btn"), text("verificationCode_btn").matches("获取验证码\\(5\\d\\)"));
        String code = app.cloud.smsCode("13912345678");
        type("verificationCode_et", code.substring(1));
        app.tap("comfirm_btn");
        assertTrue(AppDriver.screenText().contains("toast: 请输入正确的六位验证码"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text("verificationCode_btn"));
        type("verificationCode_et", code);
        app.tap("comfirm_btn");
        app.settle(1500);
        assertTrue(app.top() + AppDriver.screenText(), app.top() instanceof BoxSpeedActivity);
        assertEquals("nophone", text("login_tv"));
    }

    @Test
    public void j8CountryCodeSearchIndexAndPick() {
        start();
        login("nophone");
        app.tap("countrycode_ll");
        assertTrue(app.top() instanceof CountryCodeActivity);
        assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("阿根廷 | +54"));
        for (String query : new String[] {"日本", "riben", "rb", "jp", "81"}) {
            type("countrycodesearch_et", query);
            String screen = AppDriver.screenText();
            assertTrue(query, screen.contains("日本 | +81") && !screen.contains("阿根廷"));
        }
        type("countrycodesearch_et", "zzz");
        android.view.ViewGroup list = (android.view.ViewGroup) AppDriver.find("countrycode_rv");
        assertEquals(0, list.getChildCount());
        app.tap("clear_img");
        View bar = AppDriver.find("indexbar_sbv");
        float y = bar.getHeight() * ('R' - 'A' + 0.5f) / 26;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        app.settle(100);
        assertEquals(AppDriver.find("R").getTop(), list.getScrollY());
        app.tap("日本");
        assertTrue(app.top() instanceof BindMobileActivity);
        assertEquals("+81", text("areacode_tv"));
        type("mobile_et", "13912345678");
        app.tap("verificationCode_btn");
        assertTrue(AppDriver.screenText().contains("toast: 请输入正确的手机号"));
        type("mobile_et", "9012345678");
        app.tap("verificationCode_btn");
        app.settle(1000);
        assertTrue(app.cloud.smsCode("9012345678") != null);
    }

    @Test
    public void j9RegisterPageLogsTheBoxInThroughTheJsBridge() {
        start();
        openLogin();
        app.tap("regist_tv");
        assertTrue(app.top() instanceof BoxWebViewActivity);
        WebView web = (WebView) AppDriver.find("webview_msg");
        assertEquals("http://127.0.0.1:18600/web/regist", shadowOf(web).getLastLoadedUrl());
        BoxWebViewActivity.Js2Android js = (BoxWebViewActivity.Js2Android) shadowOf(web).getJavascriptInterface("DQ_AD_JS");
        // a link to another site leaves the page with the bridge for the browser; one on the page's site stays
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("http://other.example/regist")));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("http://127.0.0.1:18600/web/agreement")));
        js.getViewTitle("{\"title\":\"注册帐号\"}");
        app.settle(100);
        assertTrue(AppDriver.screenText().contains("[返回 | 注册帐号]"));
        js.getUserInfo("{\"user_name\":\"tester\",\"password\":\"test12345\"}");
        app.settle(1000);
        assertTrue(AppDriver.screenText(), AppDriver.find("登录帐号或密码错误") != null);
        app.tap("确定");
        js.getUserInfo("{\"user_name\":\"tester\",\"password\":\"test1234\"}");
        app.settle(1000);
        assertEquals("tester", app.box.account());
        assertTrue(app.top() instanceof BoxSpeedActivity);
    }

    /** A tapped link, as the WebView hands it to its client. */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }
}
