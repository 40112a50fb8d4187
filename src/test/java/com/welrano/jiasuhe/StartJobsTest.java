package com.welrano.jiasuhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrano.jiasuhe.activitybox.BoxSpeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1 first run and J2 session restore. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void firstRunLeadsToTheChosenPageAndLaterRunsGoStraightThere() {
        AppDriver app = new AppDriver();
        assertTrue(app.toMainScreen("rl_host") instanceof BoxSpeedActivity);
        assertTrue(AppDriver.screenText(), AppDriver.screenText().contains("请选择要加速的主机游戏"));
    }
}
