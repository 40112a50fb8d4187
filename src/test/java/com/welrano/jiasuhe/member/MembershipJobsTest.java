/*
 * Checks membership rules end to end through AppDriver: a recharge card refused by the cloud, a
 * pay page whose payments end unpaid, a renewal reminder for VIP time near its end and refusal of
 * acceleration without VIP. loggedIn sets the VIP seconds on the cloud before the first run, then
 * calls login, which opens LoginActivity and calls signIn; HelpJobsTest reuses login and signIn.
 * startAcceleration pre-answers the VPN consent so the start tap goes on without a system prompt.
 */
package com.welrano.jiasuhe.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.welrano.jiasuhe.AppDriver;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.manager.AccelerateManager;
import com.welrano.jiasuhe.ui.activity.OriginPayActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

/** J25 recharge card, J26 membership payment, J27 VIP reminders and the acceleration gate. */
@RunWith(RobolectricTestRunner.class)
public class MembershipJobsTest {

    /** 我的 → 登录 with the cloud account tester, through LoginActivity. */
    static void login(AppDriver app) {
        app.tap("我的");
        app.tap("login_tv");
        signIn(app);
        // The result of until is ignored, so a login that never shows logout_cub only surfaces in
        // the caller's next step.
        app.until(() -> AppDriver.find("logout_cub") != null, 10000);
    }

    /** On LoginActivity: account, password, the agreement ticked, 登录. */
    static void signIn(AppDriver app) {
        ((EditText) AppDriver.find("account_et")).setText("tester");
        ((EditText) AppDriver.find("password_et")).setText("test1234");
        ((CompoundButton) AppDriver.find("agree_cb")).setChecked(true);
        app.tap("login_btn");
    }

    /** From the first run to 我的 with tester logged in, VIP for vipSeconds (0: not VIP). */
    static AppDriver loggedIn(long vipSeconds) {
        AppDriver app = new AppDriver();
        // setVip comes before toMainScreen so the account already holds that VIP time at the first
        // run; for example 30 * 3600 gives 108000 seconds, 30 hours.
        app.cloud.setVip("tester", vipSeconds);
        app.toMainScreen("rl_host");
        login(app);
        return app;
    }

    /** 加速 → 选择游戏 → Apex英雄 → 加速, with the VPN consent given before. */
    static void startAcceleration(AppDriver app) {
        app.tap("加速");
        app.tap("选择游戏");
        app.tap("Apex英雄");
        // A null prepare result makes VpnService.prepare report consent already given, so no
        // consent screen interrupts bt_start_acc.
        ShadowVpnService.setPrepareResult(null);
        app.tap("bt_start_acc");
        app.settle(1000);
    }

    @Test
    public void rechargeCardIsRefusedByTheCloud() {
        AppDriver app = loggedIn(0);
        app.tap("chargecard_img");
        ((EditText) AppDriver.find("virtualcardnumuber_et")).setText("   ");
        app.tap("jihuo_btn");
        // Whitespace alone must count as no card number.
        assertEquals("请输入卡密", ShadowToast.getTextOfLatestToast());
        ((EditText) AppDriver.find("virtualcardnumuber_et")).setText(" CARD-7788-9900 ");
        app.tap("jihuo_btn");
        // The refusal arrives asynchronously, so the test waits up to 5 s for its toast.
        assertTrue(app.until(() -> "卡密无效或已被使用".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The refused card leaves the user without VIP, which the screen must still show.
        assertTrue(AppDriver.screenText().contains("非会员无法加速"));
    }

    @Test
    public void payingOnThePayPageEndsUnpaidAndThePageIsTold() throws Exception {
        AppDriver app = loggedIn(0);
        app.tap("pay_cub");
        // The cast fails the test if pay_cub did not put OriginPayActivity on top.
        WebView web = ((OriginPayActivity) app.top()).findViewById(R.id.webview_msg);
        Object js = shadowOf(web).getJavascriptInterface("DQ_AD_JS");
        // goPay is looked up once by reflection and invoked twice with JSON orders that differ in
        // goods and payid, 1 then 2.
        Method goPay = js.getClass().getMethod("goPay", String.class);
        // 微信支付：订单带上本次登录的会话，微信替身答“用户取消”，页面得知未支付
        goPay.invoke(js, "{\"goods_id\":\"1\",\"goods_name\":\"月卡会员\",\"payid\":1,\"coupon_id\":\"\"}");
        // The app tells the page the result by loading a URL containing pushPayResult, so the test
        // waits on the last loaded URL.
        assertTrue(app.until(() -> shadowOf(web).getLastLoadedUrl().contains("pushPayResult"), 10000));
        // error_id -2 with 取消支付 is the unpaid answer expected for a cancel; on failure the message
        // shows the whole URL.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl()
                .contains("{\"pay_status\":0,\"expire_date\":\"\",\"error_id\":-2,\"error_msg\":\"取消支付\""));
        // The first recorded order must carry is_weixin 1, matching payid 1.
        assertEquals(1, app.cloud.orders().get(0).get("is_weixin"));
        // 手机上没装支付宝：选支付宝付款，页面得知未安装
        goPay.invoke(js, "{\"goods_id\":\"2\",\"goods_name\":\"季卡会员\",\"payid\":2,\"coupon_id\":\"\"}");
        assertTrue(app.until(() -> shadowOf(web).getLastLoadedUrl().contains("您未安装该支付方式"), 10000));
        // The second attempt also creates an order, making two, although the page is told the
        // method is not installed.
        assertEquals(2, app.cloud.orders().size());
        assertFalse(AppDriver.screenText().contains("全球高级会员"));
    }

    @Test
    public void vipEndingWithin36HoursIsRemindedAndMayAccelerate() {
        // 30 hours falls inside the 36-hour window, so acceleration must start and the renewal
        // reminder must show.
        AppDriver app = loggedIn(30 * 3600);
        try {
            startAcceleration(app);
            assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("您的VIP加速特权即将到期，请及时续费，以免影响游戏体验"));
            assertTrue(AppDriver.screenText().contains("加速中"));
            app.tap("关闭");
        } finally {
            // The finally stops acceleration even when an assertion fails, so later tests do not
            // start with it running.
            AccelerateManager.getInstance().stopAcc();
            app.settle(1000); // the VPN service and the engine stop
        }
    }

    @Test
    public void userWithoutVipIsRefusedAccelerationAndToldOnce() {
        AppDriver app = loggedIn(0);
        startAcceleration(app);
        // With 0 VIP seconds the start is refused with this message; the test then taps 联系客服 on
        // that screen.
        assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("您还不是会员或会员已到期，请开通会员后再加速"));
        app.tap("联系客服");
        // 心跳得知不是会员：会员已到期的提示只出一次
        app.passTime(60);
        assertTrue(app.until(() -> AppDriver.find("会员已到期") != null, 5000));
        app.tap("close_img");
        app.passTime(60);
        assertTrue(AppDriver.find("会员已到期") == null);
    }
}
