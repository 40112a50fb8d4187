/*
 * Account journeys J10 to J14 begin on the main screen through AccountSteps.start and go through
 * the 我的 tab. They check the account and expiry view, the password-guarded developer screen,
 * consent withdrawal and the delete-account web page, the push switch, logout and the policy,
 * about, share and customer-service pages. Web pages are driven by calling their registered
 * DQ_AD_JS bridge objects directly and then reading what the WebView shadow loaded or evaluated.
 * Each step's effect is checked on the screen text and on the servers' recorded state (app.cloud,
 * app.box).
 */
package com.welrano.jiasuhe.account;

import static com.welrano.jiasuhe.account.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;

import com.welrano.jiasuhe.AppDriver;
import com.welrano.jiasuhe.activitybox.BoxSpeedActivity;
import com.welrano.jiasuhe.ui.activity.ConfigTestActivity;
import com.welrano.jiasuhe.ui.activity.DeleteAccountActivity;
import com.welrano.jiasuhe.ui.activity.UserEditActivity;
import com.welrano.jiasuhe.ui.activity.WebViewActivity;
import com.welrano.jiasuhe.util.PathHelper;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** J10–J14: account view, developer screen, consent, delete page, push, log out, policy/about/service/share. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /**
     * The driver is the static AccountSteps.app that start() assigns, so every test must call
     * start() before anything else.
     */
    @After
    public void close() {
        app.close();
    }

    @Test
    public void j10AccountShowsVipExpiryAndTheDeveloperScreenStaysBehindItsPassword() {
        start();
        // VIP is granted before login so that the login response already carries an expiry date.
        app.cloud.setVip("tester", 3 * 86400);
        login("tester");
        // The expiry read on the 我的 page must appear unchanged on the account edit page.
        String expiry = text("untiltime_tv");
        assertTrue(AppDriver.screenText().contains("全球高级会员"));
        app.tap("login_tv");
        assertTrue(app.top() instanceof UserEditActivity);
        assertTrue(AppDriver.screenText().contains("会员到期时间 | " + expiry));
        // Six clicks on the title bring up the password field that the next lines fill; a wrong
        // password must leave the user on UserEditActivity.
        for (int i = 0; i < 6; i++) {
            AppDriver.find("title_tv").performClick();
        }
        type("et_password", "123456");
        app.tap("comfirm_tv");
        assertTrue(AppDriver.screenText().contains("密码错误"));
        assertTrue(app.top() instanceof UserEditActivity);
    }

    @Test
    public void j10DeveloperScreenChecksTheConfigAddress() throws Exception {
        start();
        Files.createDirectories(app.cloud.files().resolve("configs"));
        Files.write(app.cloud.files().resolve("configs/Configs.mejf"), "{}".getBytes());
        // made by the start's config update, which the JVM-wide Updater skips after the first test
        Files.createDirectories(Paths.get(PathHelper.cacheDirectory()));
        openConfigTest();
        // The default address ends with a slash; the check run by but_1 reports the key match, the
        // fetched file's hash and that the hash differs from the local one.
        assertEquals("http://127.0.0.1:18600/configs/", text("et_url"));
        app.tap("but_1");
        app.until(() -> AppDriver.find("tv_7") != null, 5000);
        assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("YOUR_DECRYPT_KEY 与配置相同"));
        assertTrue(AppDriver.screenText().contains("哈希值：99914b932bd37a50b983c5e7c90ae93b"));
        assertTrue(AppDriver.screenText().contains("和本地的哈希值不相同"));
        // Saving the address without its trailing slash must be accepted, and the reopened screen
        // must then warn about it.
        type("et_url", "http://127.0.0.1:18600/configs");
        app.tap("but_2");
        assertTrue(AppDriver.screenText().contains("toast: 保存成功"));
        // Finishing the screen makes openConfigTest create a new one, which reads the saved
        // address.
        app.top().finish();
        openConfigTest();
        app.tap("but_1");
        assertTrue(AppDriver.screenText().contains("* 配置地址尾端没加斜杠/"));
    }

    @Test
    public void j11ConsentWithdrawGrantAndTheDeleteAccountPage() {
        start();
        login("tester");
        app.tap("login_tv");
        app.tap("accountandprovision_tv");
        // Two taps withdraw consent and then grant it again, and the 500 ms settle lets both
        // reports reach the cloud.
        app.tap("authorize_sv");
        app.tap("authorize_sv");
        app.settle(500);
        // The regex keeps only the sub_event value of each privacy_policy report body; a body
        // containing "sub_event":"close" becomes close, so the order must be close then open.
        assertEquals("[close, open]", app.cloud.reports().stream().filter(r -> r.name.equals("privacy_policy"))
                .map(r -> r.body.replaceAll(".*\"sub_event\":\"(\\w+)\".*", "$1")).collect(java.util.stream.Collectors.toList()).toString());
        app.tap("deleteAccount_tv");
        assertTrue(app.top() instanceof DeleteAccountActivity);
        WebView web = (WebView) AppDriver.find("webview_msg");
        assertEquals("http://127.0.0.1:18600/web/delete_account", shadowOf(web).getLastLoadedUrl());
        // The bridge object is called here the way the page's script would call it.
        DeleteAccountActivity.Js2Android js = (DeleteAccountActivity.Js2Android) shadowOf(web).getJavascriptInterface("DQ_AD_JS");
        js.change_title("{\"title\":\"注销帐号\"}");
        // VIP is set before refreshUserInfo so that the account page shown after going back has an
        // expiry row.
        app.cloud.setVip("tester", 3 * 86400);
        js.refreshUserInfo();
        app.settle(1000);
        assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("[返回 | 注销帐号]"));
        app.tap("返回");
        // Going back first evaluates script in the page, and the callback's answer decides whether
        // the activity closes.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("false"); // the page has no appToJsRequest
        app.settle(300);
        assertTrue(app.top() instanceof UserEditActivity);
        assertTrue(AppDriver.screenText().contains("会员到期时间"));
        // Withdrawing consent and launching again must bring back the agreement dialog.
        app.tap("accountandprovision_tv");
        app.tap("authorize_sv");
        app.launch();
        assertTrue(AppDriver.screenText().contains("用户协议与隐私政策"));
    }

    @Test
    public void j12PushSwitchIsKept() {
        start();
        app.tap("我的");
        app.tap("notify_cub");
        // The push switch starts on.
        assertTrue(((Switch) AppDriver.find("notify_sv")).isChecked());
        // Turning it off, leaving the page and opening it again must show it off, so the choice is
        // stored.
        app.tap("notify_sv");
        app.tap("iv_back");
        app.tap("notify_cub");
        assertFalse(((Switch) AppDriver.find("notify_sv")).isChecked());
    }

    @Test
    public void j13LogoutEndsTheSessionAndStopsTheBox() throws Exception {
        start();
        app.box.setAccount("tester");
        app.cloud.setVip("tester", 86400);
        // A direct request to the box's HTTP port turns acceleration on before login, so that the
        // later logout has something to stop.
        new URL("http://127.0.0.1:18601/?action=accon").openStream().close();
        assertTrue(app.box.accOn());
        login("tester");
        assertTrue(app.cloud.loggedIn("tester"));
        app.tap("退出登录");
        app.settle(1000);
        assertEquals("登录/注册", text("login_tv"));
        assertFalse(app.cloud.loggedIn("tester"));
        assertFalse(app.box.accOn());
    }

    @Test
    public void j14PolicyAboutServiceAndShare() {
        start();
        app.tap("我的");
        app.tap("about_cub");
        // Only the "V2." prefix of the version is checked.
        assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("关于我们 | 加速盒 | V2."));
        app.tap("返回");
        app.tap("provision_cub");
        assertTrue(app.top() instanceof WebViewActivity);
        WebView web = (WebView) AppDriver.find("webview_msg");
        assertEquals("http://www.vendor.example/app/article/614-3-notice", shadowOf(web).getLastLoadedUrl());
        WebViewActivity.Js2Android js = (WebViewActivity.Js2Android) shadowOf(web).getJavascriptInterface("DQ_AD_JS");
        // The share request gives the content under key "1" and names the script callback
        // "shared". Picking item 1 of the dialog must call shared with channel "1".
        js.htshare("{\"1\":{\"title\":\"加速盒\",\"url\":\"http://127.0.0.1:18600/web/share\",\"resume\":\"主机游戏加速\"},\"type\":1,\"callback\":\"shared\"}");
        app.settle(100);
        assertTrue(AppDriver.screenText().contains("[QQ | 微信 | QQ空间 | 微信朋友圈 | 新浪]"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        app.settle(100);
        assertEquals("javascript:shared({\"channel\":\"1\"})", shadowOf(web).getLastEvaluatedJavascript());
        app.tap("返回");
        app.tap("customer_cub");
        // Denying storage permission gives a toast and nothing more; granting it on the next tap
        // must write a "start chat" line under the Sobot log tag.
        app.answerPermissions(false);
        assertTrue(AppDriver.screenText().contains("toast: 请到设置页开启存储权限"));
        app.tap("customer_cub");
        app.answerPermissions(true);
        assertTrue(ShadowLog.getLogsForTag("Sobot").stream().anyMatch(l -> l.msg.startsWith("start chat")));
    }

    /**
     * Starts ConfigTestActivity straight from the top activity, without the UI, and waits 300 ms
     * for it to come to the front.
     */
    private static void openConfigTest() {
        app.top().startActivity(new Intent(app.top(), ConfigTestActivity.class));
        app.settle(300);
        assertTrue(app.top() instanceof ConfigTestActivity);
    }
}
