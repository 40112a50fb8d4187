package com.welrano.jiasuhe.box;

import static com.welrano.jiasuhe.AppDriver.find;
import static com.welrano.jiasuhe.AppDriver.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrano.jiasuhe.AppDriver;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.activitybox.AccSettingsActivity;
import com.welrano.jiasuhe.activitybox.AdminLoginActivity;
import com.welrano.jiasuhe.activitybox.BoxSpeedActivity;
import com.welrano.jiasuhe.activitybox.ExceptionActivity;
import com.welrano.jiasuhe.stub.BoxServer;
import com.welrano.jiasuhe.ui.activity.BoxWebViewActivity;
import com.welrano.jiasuhe.ui.activity.LoginActivity;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J19-J24: the box jobs from 加速 → 硬件加速 and 我的, against the box and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BoxJobsTest {
    private static final int MONTH = 30 * 86400;

    /** J19: the box holds another account; a wrong admin password is refused, the right one rebinds it. */
    @Test
    public void bindBoxWithAdminPassword() {
        AppDriver app = new AppDriver();
        app.box.setAccount("nophone");
        app.toMainScreen("rl_hardware");
        login(app);
        app.tap("iv_go_add_jsh");
        app.tap("comfirm_tv");
        assertTrue(screenText(), screenText().contains("请输入WIFI密码"));
        type("et_password", "wrong1");
        app.tap("comfirm_tv");
        assertTrue(app.until(() -> screenText().contains("密码错误"), 3000));
        assertEquals("nophone", app.box.account());
        app.tap("确定");
        type("et_password", "admin888");
        app.tap("comfirm_tv");
        assertTrue(app.until(() -> screenText().contains("Nintendo-Switch"), 5000));
        assertEquals("tester", app.box.account());
        assertTrue(screenText(), screenText().contains("绑定其他加速盒"));
        // a non-VIP account may not start (purchase rule): nothing reaches the box
        app.tap("开始加速");
        assertTrue(screenText(), screenText().contains("您还不是会员或会员已到期"));
        assertFalse(app.box.accOn());
    }

    /** J20: start with progress and the current node, then stop. */
    @Test
    public void startAndStopBoxAcceleration() {
        AppDriver app = boundVip();
        app.tap("加速设置");
        assertTrue(screenText().contains("请先开启加速"));
        app.tap("开始加速");
        assertTrue(app.box.accOn());
        View bar = find("pb_loading");
        assertTrue(bar.isShown() && ((ProgressBar) bar).getProgress() > 0);
        assertTrue(app.until(() -> screenText().contains("当前节点:上海电信01 28ms"), 30000));
        assertTrue(app.until(() -> !bar.isShown(), 2000));
        app.tap("停止加速");
        assertTrue(app.until(() -> screenText().contains("开始加速"), 3000));
        assertFalse(app.box.accOn());
    }

    /** J20: the third refused start in a row (the box's service is down) opens the exception screen; 重试 closes it once the box names its Wi-Fi. */
    @Test
    public void threeRefusedStartsOpenTheExceptionScreen() {
        AppDriver app = boundVip();
        app.tap("我的"); // its poll stores the box's account (VIP) as the app's box login
        app.settle(1000);
        app.tap("加速");
        app.until(() -> find("开始加速") != null, 3000);
        app.box.setServiceDown(true);
        app.tap("开始加速");
        app.tap("开始加速");
        assertTrue(app.top() instanceof BoxSpeedActivity);
        app.tap("开始加速");
        assertTrue(app.top() instanceof ExceptionActivity);
        assertTrue(screenText().contains("未连接加速盒WiFi，请连接后重试"));
        app.box.setWifiName("");
        app.tap("重试");
        assertTrue(app.top() instanceof ExceptionActivity);
        app.box.setWifiName("JiaSuHe-5G");
        app.tap("重试");
        assertTrue(app.until(() -> app.top() instanceof BoxSpeedActivity, 3000));
    }

    /** J21: relay hint, devices with games first, and the lost box shown as not connected (no crash). */
    @Test
    public void monitorTheBox() {
        AppDriver app = boundVip();
        assertTrue(app.until(() -> screenText().contains("Nintendo-Switch"), 5000));
        String text = screenText();
        assertTrue(text, text.contains("加速盒已开启WiFi中继"));
        assertTrue(text, text.indexOf("DESKTOP-PC") < text.indexOf("Nintendo-Switch"));
        assertFalse(find("ll_error") != null);
        // the page is left and opened again: the old page's polling must not outlive it
        app.tap("我的");
        app.tap("加速");
        long left = System.currentTimeMillis();
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            BoxServer.stop();
            app.tap("开始加速");
            assertTrue(screenText(), app.until(() -> screenText().contains("未连接到加速盒"), 3000));
            assertTrue(screenText().contains("请连接加速盒"));
            app.until(() -> System.currentTimeMillis() - left > 10500, 60000); // a poll period
            assertEquals(new ArrayList<>(), crashes);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** J22: auto-accelerate and smart node while accelerating; a node of another area is refused, a good one saved. */
    @Test
    public void changeBoxAccelerationSettings() {
        AppDriver app = boundVip();
        app.tap("开始加速");
        app.tap("加速设置");
        assertTrue(app.top() instanceof AccSettingsActivity);
        assertTrue(app.until(() -> screenText().contains("王者荣耀"), 3000));
        app.tap("sw_auto_acc");
        assertTrue(((CompoundButton) find("sw_auto_acc")).isChecked());
        app.tap("sw_auto_change_node");
        assertTrue("the smart-node switch must not stop acceleration", app.box.accOn());
        choose(app, "rl_area_server_select", "亚服");
        choose(app, "rl_node_select", "上海电信01");
        app.tap("bt_save");
        app.tap("bt_sure");
        assertTrue(app.top() instanceof AccSettingsActivity);
        assertEquals("auto", app.box.selectedServer());
        choose(app, "rl_node_select", "香港01");
        app.tap("bt_save");
        assertTrue(screenText().contains("保存后将按新的区服和节点重新加速"));
        app.tap("bt_sure");
        assertTrue(app.top() instanceof BoxSpeedActivity);
        assertFalse(screenText().contains("正在保存"));
        assertEquals(3, app.box.selectedArea());
        assertEquals("香港01", app.box.selectedServer());
        assertTrue("acceleration restarts", app.box.accOn());
    }

    /** J23: the box asks for its admin password; empty and wrong ones are refused, the right one is remembered. */
    @Test
    public void adminLoginScreen() {
        AppDriver app = new AppDriver();
        app.box.setAccount("tester");
        app.box.setWifiName("");
        app.toMainScreen("rl_hardware");
        login(app);
        // a reply that comes before the page resumes from login is not counted: allow the 10 s polls
        assertTrue(app.until(() -> app.top() instanceof AdminLoginActivity, 60000));
        type("et_password", "");
        app.tap("bt_login");
        assertTrue(screenText().contains("密码不能为空"));
        app.tap("确定");
        type("et_password", "wrong1");
        app.tap("bt_login");
        assertTrue(screenText().contains("密码错误"));
        app.tap("确定");
        app.tap("iv_remeber_password");
        type("et_password", "admin888");
        app.tap("bt_login");
        assertTrue(app.top() instanceof BoxSpeedActivity);
        AdminLoginActivity again = Robolectric.buildActivity(AdminLoginActivity.class).setup().get();
        assertEquals("admin888", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
    }

    /** J24: the box pages from 我的: logged out they give the exception screen; the settings page binds the box. */
    @Test
    public void boxWebPagesFromMine() {
        AppDriver app = new AppDriver();
        app.toMainScreen("rl_hardware");
        app.tap("我的");
        app.settle(500);
        app.tap("DNS设置");
        assertTrue(app.top() instanceof ExceptionActivity);
        assertTrue(screenText().contains("未连接加速盒WiFi，请连接后重试"));
        app.tap("iv_back");
        app.tap("login_tv");
        typeLogin(app);
        String[][] pages = {{"DNS设置", "/web/dns_setting"}, {"WiFi设置", "/web/wifi_setting"},
                {"游戏商店", "/web/game_store"}, {"加速盒设置", "/web/setting"}};
        for (String[] page : pages) {
            app.tap(page[0]);
            assertTrue(app.top() instanceof BoxWebViewActivity);
            WebView web = (WebView) find("webview_msg");
            assertEquals("http://127.0.0.1:18601" + page[1], shadowOf(web).getLastLoadedUrl());
            if (page[0].equals("加速盒设置")) {
                // the page logs the box in with the account the user typed there
                BoxWebViewActivity.Js2Android js =
                        (BoxWebViewActivity.Js2Android) shadowOf(web).getJavascriptInterface("DQ_AD_JS");
                js.getViewTitle("{\"title\":\"加速盒登录\"}");
                app.settle(200);
                assertTrue(screenText().contains("加速盒登录"));
                js.getUserInfo("{\"user_name\":\"tester\",\"password\":\"test1234\"}");
                assertTrue(app.until(() -> app.top() instanceof BoxSpeedActivity, 3000));
                assertEquals("tester", app.box.account());
            } else {
                app.top().onBackPressed();
                app.settle(200);
            }
        }
    }

    /**
     * AppDriver.toMainScreen("rl_hardware"), with the user taking a second over the two choices:
     * a tap within a second of them showing makes SplashActivity start the main screen twice.
     */
    /** A VIP user logged in on the 硬件加速 page with the box already bound to the account. */
    private static AppDriver boundVip() {
        AppDriver app = new AppDriver();
        app.cloud.setVip("tester", MONTH);
        app.box.setAccount("tester");
        app.toMainScreen("rl_hardware");
        login(app);
        assertTrue(screenText(), app.until(() -> find("开始加速") != null, 5000));
        return app;
    }

    /** Logs in as tester from the 硬件加速 page through LoginActivity. */
    private static void login(AppDriver app) {
        app.tap("iv_go_add_jsh");
        typeLogin(app);
    }

    private static void typeLogin(AppDriver app) {
        type("account_et", "tester");
        type("password_et", "test1234");
        ((CheckBox) find("agree_cb")).setChecked(true);
        app.tap("login_btn");
        assertTrue(app.until(() -> !(app.top() instanceof LoginActivity), 5000));
    }

    private static void type(String id, String text) {
        ((EditText) find(id)).setText(text);
    }

    /** Opens the area or node list, taps the row and confirms. */
    private static void choose(AppDriver app, String opener, String row) {
        app.tap(opener);
        ListView list = (ListView) find("lv_data");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_text)).getText().toString().equals(row)) {
                list.performItemClick(list.getChildAt(i), i, i);
                app.tap("bt_sure");
                return;
            }
        }
        throw new AssertionError("no row " + row + " in\n" + screenText());
    }
}
