package com.welrano.jiasuhe.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welrano.jiasuhe.AppDriver;
import com.welrano.jiasuhe.activitybox.BoxSpeedActivity;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.stub.CloudServer;
import com.welrano.jiasuhe.ui.activity.FeedWebActivity;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J3 config and app update, J4 the notice pop-up, J31 reports to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    /** Puts a file where the cloud stand-in serves it. */
    static void serve(AppDriver app, String path, String text) throws Exception {
        Path f = app.cloud.files().resolve(path);
        Files.createDirectories(f.getParent());
        Files.write(f, text.getBytes(StandardCharsets.UTF_8));
    }

    static String packagedConfigs() throws Exception {
        return new String(Files.readAllBytes(Paths.get("src/main/assets/Configs.mejf")), StandardCharsets.UTF_8);
    }

    /** The first run up to the mode choice, after which the main screen checks for updates. */
    static void firstRun(AppDriver app) {
        app.launch();
        app.tap("comfirm_tv");
        app.tap("允许");
        app.until(() -> AppDriver.find("rl_host") != null, 10000);
        app.tap("rl_host");
    }

    static boolean reported(AppDriver app, Predicate<CloudServer.Report> which) {
        return app.cloud.reports().stream().anyMatch(which);
    }

    @Test
    public void newerConfigIsAppliedAndNewerAppIsOfferedAndDownloaded() throws Exception {
        AppDriver app = new AppDriver();
        serve(app, "configs/Configs.mejf", packagedConfigs().replace("\"file_version\": \"1.0.0\"", "\"file_version\": \"1.0.1\""));
        serve(app, "configs/LatestInstaller.mejf", "{\"role_id\": \"jiasuhe_android\", \"version\": \"2.6.0001\", \"mini_version\": \"2.0.0000\","
                + " \"update_content\": \"新增加速节点;修复已知问题\", \"url\": \"http://127.0.0.1:18600/apk/jiasuhe-2.6.apk\"}");
        serve(app, "apk/jiasuhe-2.6.apk", "APK 2.6.0001");
        firstRun(app);
        assertTrue(app.until(() -> AppDriver.find("发现新版本") != null, 10000));
        assertTrue(AppDriver.find("2.6.0001") != null && AppDriver.find("新增加速节点\r\n修复已知问题") != null);
        assertEquals("1.0.1", ConfigsManager.getInstance().getFileVersion());
        assertTrue(reported(app, r -> r.body.contains("\"sub_event\":\"success\",\"event\":\"configuration_file\"")));
        app.tap("立即更新");
        assertTrue(app.until(() -> new File(SharedPreferencesUtils.getInstallApkPath()).length() == 12, 5000));
        assertEquals("APK 2.6.0001", new String(Files.readAllBytes(Paths.get(SharedPreferencesUtils.getInstallApkPath())), StandardCharsets.UTF_8));
    }

    @Test
    public void configUpdateWithAFileFailingItsHashKeepsTheInstalledConfig() throws Exception {
        AppDriver app = new AppDriver();
        String routes = "{\"if_data\": []}";
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(routes.getBytes(StandardCharsets.UTF_8))));
        serve(app, "configs/route_ps.mejf", routes);
        serve(app, "configs/route_xbox.mejf", routes); // its new hash in the config below is another one
        serve(app, "configs/Configs.mejf", packagedConfigs().replace("\"file_version\": \"1.0.0\"", "\"file_version\": \"1.0.1\"")
                .replace("bc684d292c92fabf5d2228aa2a87fb3e", md5).replace("f2bfbcc8e761d4c53404c9ee876f9434", "0123456789abcdef0123456789abcdef"));
        firstRun(app);
        assertTrue(app.until(() -> reported(app, r -> r.body.contains("\"sub_event\":\"fail\",\"event\":\"configuration_file\"")), 10000));
        assertEquals("1.0.0", ConfigsManager.getInstance().getFileVersion());
    }

    @Test
    public void configOfAnotherProductIsRefusedAndNoUpdateIsOfferedForTheSameVersion() throws Exception {
        AppDriver app = new AppDriver();
        serve(app, "configs/Configs.mejf", packagedConfigs().replace("\"role_id\": \"jiasuhe_android\"", "\"role_id\": \"other_android\"")
                .replace("\"file_version\": \"1.0.0\"", "\"file_version\": \"9.9.9\""));
        serve(app, "configs/LatestInstaller.mejf", "{\"role_id\": \"jiasuhe_android\", \"version\": \"2.5.0208\", \"update_content\": \"无\","
                + " \"url\": \"http://127.0.0.1:18600/apk/jiasuhe-2.5.apk\"}");
        firstRun(app);
        assertTrue(app.until(() -> reported(app, r -> r.body.contains("\"sub_event\":\"fail\",\"event\":\"configuration_file\"")), 10000));
        app.settle(2000);
        assertEquals("1.0.0", ConfigsManager.getInstance().getFileVersion());
        assertTrue(AppDriver.find("iv_del") != null); // the notice, and no update dialog over it
    }

    @Test
    public void noticeShowsOnceADayAndOpensItsLink() {
        AppDriver app = new AppDriver();
        firstRun(app);
        assertTrue(app.until(() -> AppDriver.find("ad_img") != null, 10000));
        AppDriver.find("ad_img").performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18600/web/notice", link.getDataString());
        app.settle(500);
        assertTrue(AppDriver.find("ad_img") == null);
        // 当天再次打开：配置的次数（1 次）已用完
        app.launch();
        assertTrue(app.until(() -> app.top() instanceof BoxSpeedActivity && AppDriver.find("加速") != null, 10000));
        app.settle(2000);
        assertTrue(AppDriver.find("ad_img") == null);
    }

    @Test
    public void pageVisitEventsAndErrorLogsReachTheCloud() throws Exception {
        AppDriver app = new AppDriver();
        app.box.setAccount("tester"); // the page-visit report comes from the box page of a bound box
        app.toMainScreen("rl_host");
        MembershipJobsTest.login(app);
        // 盒子的 MAC 一到（它的等待线程每 10 秒看一次），页面访问就上报，以 MAC 为标识
        assertTrue(app.until(() -> reported(app, r -> r.name.equals("page_visit_report") && r.body.contains("\"identifier\":\"A0:B1:C2:D3:E4:F5\"")), 60000));
        assertTrue(reported(app, r -> r.path.equals("/report/acc") && r.body.contains("\"event\":\"configuration_file\"")));
        // 盒子页初始化引擎（InitDQAcc），这次的日志由引擎写进 files/logs，上传日志发送的就是它
        HelpJobsTest.open(app, FeedWebActivity.class);
        View report = AppDriver.find("上传日志");
        report.performClick();
        report.performClick(); // a second tap while the upload runs is ignored
        assertTrue(app.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(1, app.cloud.reports().stream().filter(r -> r.path.equals("/log/upload")).count());
        assertTrue(reported(app, r -> r.path.equals("/log/upload") && r.body.contains("请求方法,getdeviceinfo")));
    }
}
