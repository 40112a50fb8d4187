/*
 * Three Robolectric journeys drive the app through AppDriver, which launches activities, taps
 * views by id name or text, polls conditions with until and reads the visible text with
 * screenText. The first checks that the page chosen on the first run is reopened directly after
 * close and launch. The second checks that refusing the agreement twice ends the process. The
 * third checks that a stored login is restored and kept current: VIP changes made on app.cloud
 * show up after a relaunch and after main-looper time passes.
 */
package com.welrano.jiasuhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welrano.jiasuhe.activitybox.BoxSpeedActivity;
import com.welrano.jiasuhe.ui.activity.SplashActivity;

import android.os.Looper;
import android.widget.EditText;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J1 first run and J2 session restore. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void firstRunLeadsToTheChosenPageAndLaterRunsGoStraightThere() {
        AppDriver app = new AppDriver();
        // The "rl_hardware" choice made on the first run must land on BoxSpeedActivity, which
        // toMainScreen returns.
        assertTrue(app.toMainScreen("rl_hardware") instanceof BoxSpeedActivity);
        String main = AppDriver.screenText();
        assertTrue(main, main.contains("点击添加加速盒") && main.contains("帮助 | 加速 | 我的"));

        app.close();
        app.launch();
        // After close and launch, the test waits up to 10000 ms for the same page to come back
        // without being chosen again.
        assertTrue(app.until(() -> app.top() instanceof BoxSpeedActivity, 10000));
        assertNull("no first-run dialog again", AppDriver.find("comfirm_tv"));
        assertTrue(AppDriver.screenText().contains("点击添加加速盒"));
    }

    @Test
    public void disagreeingTwiceExitsTheApp() {
        AppDriver app = new AppDriver();
        assertTrue(app.launch() instanceof SplashActivity);
        app.tap("不同意");
        assertTrue(AppDriver.screenText().contains("仍不同意"));
        // The current manager is kept so that the finally block can put it back for the other
        // tests.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // The empty override lets every other permission check pass, including the one made
            // when the old manager is restored.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // A System.exit call becomes this exception, and its message carries the status.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            AppDriver.find("仍不同意").performClick();
            fail("the app should exit");
        } catch (SecurityException exit) {
            // The app must exit with status 0 and not by a crash.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void storedLoginIsRestoredAndTheHeartbeatRefreshesVipState() {
        AppDriver app = new AppDriver();
        app.toMainScreen("rl_host");
        app.tap("我的");
        app.tap("login_tv");
        ((EditText) AppDriver.find("account_et")).setText("tester");
        ((EditText) AppDriver.find("password_et")).setText("test1234");
        app.tap("agree_cb");
        app.tap("login_btn");
        assertTrue(app.until(() -> AppDriver.screenText().contains("非会员无法加速"), 5000));

        app.close();
        // The VIP time is set while the app is closed (3 days in seconds), so only the restored
        // login can pick it up.
        app.cloud.setVip("tester", 3 * 86400);
        app.launch();
        assertTrue(app.until(() -> app.top() instanceof BoxSpeedActivity && AppDriver.find("我的") != null, 10000));
        app.tap("我的");
        assertTrue("auto-login brings the new VIP state", app.until(() -> AppDriver.screenText().contains("全球高级会员"), 5000));

        app.cloud.setVip("tester", 0);
        // Advancing the main looper clock by 60 seconds runs any timed refresh that is due, which
        // must clear the VIP state again.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue("the heartbeat brings it back", app.until(() -> AppDriver.screenText().contains("非会员无法加速"), 5000));
    }
}
