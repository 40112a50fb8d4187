package com.welrano.jiasuhe;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the cloud and box stand-ins, launches the app from its
 * launcher intent under Robolectric, and after the start and after each tap given in -Dtaps
 * (comma-separated view id names or texts) prints the screen's visible text and saves a PNG
 * under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        show(0, app.quiet());
        String taps = System.getProperty("taps", "");
        int step = 1;
        for (String tap : taps.split(",")) {
            if (!tap.trim().isEmpty()) {
                System.out.println("== tap " + tap.trim());
                app.tap(tap.trim());
                show(step++, app.quiet());
            }
        }
    }

    private static void show(int step, Activity top) throws Exception {
        String name = top == null ? "none" : top.getClass().getSimpleName();
        File png = new File("target/start/" + step + "-" + name + ".png");
        AppDriver.savePng(png);
        System.out.println("== screen " + step + ": " + name + " (" + png + ")\n" + AppDriver.screenText());
    }
}
