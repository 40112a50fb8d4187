package com.welrano.jiasuhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welrano.jiasuhe.activitybox.BoxSpeedActivity;
import com.welrano.jiasuhe.manager.AccelerateManager;
import com.welrano.jiasuhe.stub.RealVpnBuilder;
import com.welrano.jiasuhe.tunnel.TunnelVpnService;
import com.welrano.jiasuhe.ui.activity.GameRouteActivity;
import com.welrano.jiasuhe.ui.activity.LoginActivity;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.www.DQAccelerator.AccInfo;
import com.welrano.www.DQAccelerator.DQAcceleratorJni;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J15–J18 and J30: phone acceleration (加速 → 手机加速) from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSpeedJobsTest {
    private final AppDriver app = new AppDriver();

    /** A fresh install: the config singleton of an earlier test copied its files to that test's files dir. */
    @After
    public void endAcceleration() {
        if (AccelerateManager.getInstance().isSpeedUP() || AccelerateManager.getInstance().isSpeedingUP()) {
            AccelerateManager.getInstance().stopAcc();
            app.settle(500);
        }
    }

    @Test
    public void pickGameBySearchAndRecentSearch() {
        app.toMainScreen("rl_host");
        app.tap("tv_game_up_sel");
        type("et_search", "zelda");
        assertFalse(shows("Apex英雄"));
        type("et_search", "yingxiong");
        assertTrue(shows("Apex英雄") && !shows("Splatoon 3"));
        app.tap("Apex英雄");
        expect(() -> app.top() instanceof BoxSpeedActivity && shows("Apex英雄 | 更换游戏"), 5000);

        app.tap("tv_game_up_sel");
        AppDriver.find("et_search").requestFocus();
        app.tap("yingxiong");
        assertEquals("yingxiong", text("et_search"));
        type("et_search", "卡丁车");
        app.tap("马力欧卡丁车8 豪华版");
        expect(() -> shows("马力欧卡丁车8 豪华版 | 更换游戏"), 5000);
    }

    @Test
    public void startIsRefusedWithoutVipAndRunsTheEngineForVip() throws Exception {
        app.toMainScreen("rl_host");
        pickGame("Apex英雄");
        logIn();
        app.tap("bt_start_acc");
        app.answerVpnConsent(true);
        expect(() -> shows("您还不是会员或会员已到期，请开通会员后再加速"), 5000);
        assertFalse(AccelerateManager.getInstance().isSpeedingUP() || RealVpnBuilder.isUp());
        app.tap("comfirm_tv");

        app.cloud.setVip("tester", 30 * 86400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the next heartbeat
        expect(() -> SPUtils.getLoginResp().getUser_info().getVip_type() > 0, 5000);
        startAcceleration();
        assertTrue(shows("热点加速") && shows("127.0.0.1"));
        assertTrue(Arrays.asList("18600", "18601").contains(text("tv_speed_server_port")));
        assertEquals(Arrays.asList("10.0.66.66/32", "10.77.2.10/32", "10.77.2.11/32"), RealVpnBuilder.established());
        // both DNS servers of the game data reach the engine, each under its own key
        String param = AccelerateManager.getInstance().acc_service_intent_.getStringExtra(AccelerateManager.ACTION_START_ACCELERATE_PARAM);
        assertTrue(param.contains("\"opt_info_dns_1\":\"10.0.66.1\"") && param.contains("\"opt_info_dns_2\":\"10.0.66.2\""));
        String time = text("runningtime_tv");
        expect(() -> !time.equals(text("runningtime_tv")), 8000); // the timer runs on the real clock
        app.tap("but_speed_stop");
        app.tap("continueclose");
        expect(() -> AppDriver.find("bt_start_acc") != null, 5000);
    }

    @Test
    public void statusTrafficNetworkChangeAndStop() throws Exception {
        accelerate("Apex英雄");
        try (FileOutputStream console = new FileOutputStream(RealVpnBuilder.tun())) {
            byte[] udp = new byte[60];
            udp[0] = 0x45;
            udp[9] = 17;
            console.write(udp);
        }
        expect(() -> shows("已成功配置switch，正在加速"), 10000);

        app.cloud.setProvider(2);
        joinWifi();
        expect(() -> engine().switch_connected == 1, 10000);
        expect(() -> app.cloud.reports().stream().anyMatch(r -> "android_net_switch".equals(r.name)), 5000);

        app.tap("but_speed_stop");
        assertTrue(shows("确定要停止加速吗？"));
        app.tap("gievup");
        assertTrue(RealVpnBuilder.isUp() && AppDriver.find("but_speed_stop") != null);
        app.tap("but_speed_stop");
        expect(() -> AppDriver.find("bt_start_acc") != null, 5000);
        assertFalse(RealVpnBuilder.isUp());
        assertEquals(0, DQAcceleratorJni.GetAccStatus());
        // the VPN service stops itself, and its receiver goes with it
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver.getClass().getName().startsWith(TunnelVpnService.class.getName() + "$")));
    }

    @Test
    public void nodeListByDelayAndLineSwitchWhileAccelerating() {
        accelerate("马力欧卡丁车8 豪华版");
        String other = "18600".equals(text("tv_speed_server_port")) ? "本地节点2" : "本地节点1";
        int otherPort = "本地节点2".equals(other) ? 18601 : 18600;
        app.tap("线路选择");
        expect(() -> app.top() instanceof GameRouteActivity && shows("本地节点3"), 5000);
        String list = AppDriver.screenText();
        assertTrue(list.indexOf("本地节点3 | 400ms") > Math.max(list.lastIndexOf("本地节点1"), list.lastIndexOf("本地节点2")));

        app.tap(other);
        assertTrue(shows("切换节点，会导致游戏短暂掉线"));
        app.tap("cancel_tv");
        assertNotEquals(otherPort, engine().port);
        app.tap(other);
        app.tap("ok_tv");
        expect(() -> app.top() instanceof BoxSpeedActivity, 3000);
        assertEquals(otherPort, engine().port);
        app.tap("线路选择");
        expect(() -> shows("当前使用节点（手动选择）"), 5000);

        app.top().onBackPressed();
        joinWifi();
        app.settle(500);
        app.tap("线路选择");
        expect(() -> shows("本地节点3"), 5000);
        assertFalse(shows("手动选择"));
    }

    @Test
    public void emulatorDetectionChoosesRouterMode() {
        PackageInfo nox = new PackageInfo();
        nox.packageName = "com.bignox.app.store.hd";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(nox);
        ShadowBuild.setVersionRelease("5.1.1");
        accelerate("Splatoon 3");
        expect(() -> app.cloud.reports().stream().anyMatch(r -> "yeshen_simulator".equals(r.name)), 3000);
        assertTrue(AccelerateManager.getInstance().acc_service_intent_
                .getStringExtra(AccelerateManager.ACTION_START_ACCELERATE_PARAM).contains("\"dev_info_emu\":true"));
    }

    /** From the start to a running acceleration of the game, as a VIP user. */
    private void accelerate(String game) {
        app.toMainScreen("rl_host");
        pickGame(game);
        app.cloud.setVip("tester", 30 * 86400);
        logIn();
        startAcceleration();
    }

    private void pickGame(String game) {
        app.tap("tv_game_up_sel");
        app.tap(game);
        expect(() -> app.top() instanceof BoxSpeedActivity && shows(game), 5000);
    }

    /** 加速 without an account opens the login screen; the account of stubs/server/cloud.json. */
    private void logIn() {
        app.tap("bt_start_acc");
        assertTrue(app.top() instanceof LoginActivity);
        type("account_et", "tester");
        type("password_et", "test1234");
        ((CheckBox) AppDriver.find("agree_cb")).setChecked(true);
        app.tap("login_btn");
        expect(() -> app.top() instanceof BoxSpeedActivity, 10000);
        if (app.until(() -> AppDriver.find("close_img") != null, 1000)) {
            app.tap("close_img");
        }
    }

    private void startAcceleration() {
        app.tap("bt_start_acc");
        if (shadowOf(app.top()).peekNextStartedActivityForResult() != null) {
            app.answerVpnConsent(true);
        }
        expect(() -> AppDriver.find("but_speed_stop") != null, 15000);
    }

    /** The phone moves from the mobile network to Wi-Fi, and the platform announces it. */
    private static void joinWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void expect(java.util.function.BooleanSupplier condition, long millis) {
        assertTrue(AppDriver.screenText(), app.until(condition, millis));
    }

    private static AccInfo engine() {
        AccInfo info = new AccInfo();
        DQAcceleratorJni.GetAccInfo(info);
        return info;
    }

    private void type(String field, String value) {
        ((EditText) AppDriver.find(field)).setText(value);
        app.settle(200);
    }

    private static String text(String id) {
        return ((TextView) AppDriver.find(id)).getText().toString();
    }

    private static boolean shows(String text) {
        return AppDriver.screenText().contains(text);
    }
}
