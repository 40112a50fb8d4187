package com.welrano.jiasuhe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.welrano.jiasuhe.stub.BoxServer;
import com.welrano.jiasuhe.stub.CloudServer;
import com.welrano.jiasuhe.ui.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, as a phone does it: starts the app from its launcher intent, runs the main
 * looper while background work answers, starts each activity the app asks for (handing results
 * back to the caller) and closes the ones it finishes; the user's part: taps and screen reads.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    public final CloudServer cloud;
    public final BoxServer box;

    /** Each run starts both stand-ins afresh, from their data files, and the app with a fresh EventBus, config, updater, emulator check and broadcast registration, as a new process would. */
    public AppDriver() {
        freshEventBus();
        org.robolectric.util.ReflectionHelpers.setStaticField(com.welrano.jiasuhe.model.core.ConfigsManager.class, "configs_manager_", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.welrano.jiasuhe.model.core.Updater.class, "updater_", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.welrano.jiasuhe.util.DolphinController.class, "mDefaultAccMode", -1);
        com.welrano.jiasuhe.util.DolphinController.mIsEmulator = -1;
        org.robolectric.util.ReflectionHelpers.setStaticField(com.welrano.jiasuhe.manager.AccelerateManager.class, "is_initialize_", false);
        CloudServer.stop();
        BoxServer.stop();
        cloud = CloudServer.start();
        box = BoxServer.start();
    }

    /** Launches the manifest's MAIN/LAUNCHER activity and runs until the app waits. */
    public Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        stack.add(Robolectric.buildActivity(SplashActivity.class, intent).setup());
        requestCodes.add(-1);
        return settle(500);
    }

    /** First run as a user does it: agree, allow push, pick the mode (rl_host or rl_hardware), close the notice. */
    public Activity toMainScreen(String mode) {
        launch();
        tap("comfirm_tv");
        tap("允许");
        until(() -> find(mode) != null, 10000);
        tap(mode);
        until(() -> find("iv_del") != null, 10000);
        tap("iv_del");
        return top();
    }

    /** The user leaves the app: every open activity is destroyed. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).pause().stop().destroy();
        }
        stack.clear();
        requestCodes.clear();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for `millis` of app time; real time passes too, for background threads. */
    public Activity settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step();
        }
        return top();
    }

    /** Runs until the condition holds, for at most `millis` of app time. */
    public boolean until(java.util.function.BooleanSupplier condition, long millis) {
        for (long t = 0; t < millis; t += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    /** Runs until the screen has not changed for a while (the app waits for the user). */
    public Activity quiet() {
        String last = "";
        for (int same = 0, n = 0; same < 100 && n < 1200; n++) {
            step();
            String now = top() + screenText();
            same = now.equals(last) ? same + 1 : 0;
            last = now;
        }
        return top();
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        follow();
        followServices();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts what the app asked to start, and closes what it finished. */
    private void follow() {
        Activity top = top();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue; // a page in another app (browser, WeChat, market): not ours to open
            }
            int code = -1;
            if (top != null) {
                org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
                code = forResult != null && forResult.intent == next ? forResult.requestCode : -1;
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                if (top != null && !top.isFinishing()) {
                    stack.get(stack.size() - 1).pause().stop();
                }
                stack.add(Robolectric.buildActivity(type, next).setup());
                requestCodes.add(code);
                top = top();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                if (!a.isDestroyed()) {
                    stack.get(i).pause().stop().destroy();
                }
                closeWindowsOf(a);
                stack.remove(i);
                int code = requestCodes.remove(i);
                if (i > 0 && i == stack.size()) {
                    Activity back = stack.get(i - 1).get();
                    if (code >= 0) {
                        shadowOf(back).callOnActivityResult(code, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                    stack.get(i - 1).start().resume();
                }
            }
        }
    }

    /** Every window on screen, bottom first (activities, dialogs, pop-ups). */
    public static List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isShown()) {
                roots.add(root);
            }
        }
        roots.sort((a, b) -> Integer.compare(type(a), type(b)));
        return roots;
    }

    private static int type(View root) {
        return root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                ? ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type : 0;
    }

    /** The visible text of the screen, window by window, and the last toast. */
    public static String screenText() {
        StringBuilder out = new StringBuilder();
        for (View root : windows()) {
            List<String> texts = new ArrayList<>();
            collectText(root, texts);
            out.append("[").append(String.join(" | ", texts)).append("]\n");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void collectText(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.toString().trim().isEmpty()) {
                text = ((TextView) view).getHint();
            }
            if (text != null && !text.toString().trim().isEmpty()) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Finds a shown view by its id name or its text in the topmost window (a dialog covers the screen). */
    public static View find(String target) {
        List<View> roots = windows();
        return roots.isEmpty() ? null : find(roots.get(roots.size() - 1), target);
    }

    private static View find(View view, String target) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                if (target.equals(view.getResources().getResourceEntryName(view.getId()))) {
                    return view;
                }
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && target.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view named by id or text (or its nearest clickable parent) and lets the app answer. */
    public Activity tap(String target) {
        View view = find(target);
        if (view == null) {
            throw new AssertionError("nothing to tap named " + target + " on\n" + screenText());
        }
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        (clickable.isClickable() ? clickable : view).performClick();
        return settle(500);
    }

    /** Draws every window into one PNG. */
    public static void savePng(File file) throws Exception {
        List<View> roots = windows();
        if (roots.isEmpty()) {
            return;
        }
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int gravity = root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    ? ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).gravity : 0;
            int dx = base.getWidth() - root.getWidth();
            int dy = base.getHeight() - root.getHeight();
            int vertical = gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK;
            canvas.save();
            canvas.translate(dx / 2f, vertical == android.view.Gravity.TOP ? 0
                    : vertical == android.view.Gravity.BOTTOM ? dy : dy / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A new process starts with a new default EventBus: screens left open by an earlier run get no events. */
    private static void freshEventBus() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user answers the platform's permission screen for the top screen (grant or deny); the screen comes back. */
    public Activity answerPermissions(boolean grant) {
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(top()).getLastRequestedPermission().requestedPermissions);
        }
        stack.get(stack.size() - 1).pause().resume();
        return settle(300);
    }

    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();

    /** Starts each service the app asked for (created once, then each start delivered) and ends the stopped ones, as the platform does. */
    private void followServices() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            var running = services.get(next.getComponent().getClassName());
            if (running == null) {
                try {
                    running = Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Service.class), next).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(next.getComponent().getClassName(), running);
            }
            running.withIntent(next).startCommand(0, 1);
            // as the platform does: a foreground service's notification must be on a channel the app made
            android.app.Notification shown = shadowOf(running.get()).getLastForegroundNotification();
            android.app.NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
            if (shown != null && (shown.getChannelId() == null || nm.getNotificationChannel(shown.getChannelId()) == null)) {
                throw new AssertionError("Bad notification for startForeground: no valid channel in " + shown);
            }
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            var stopped = services.remove(next.getComponent().getClassName());
            if (stopped != null) {
                stopped.destroy();
            }
        }
        for (var it = services.values().iterator(); it.hasNext(); ) {
            var running = it.next();
            if (shadowOf(running.get()).isStoppedBySelf()) {
                running.destroy();
                it.remove();
            }
        }
    }

    /** The user answers the VPN consent screen the app opened: the answer goes back to the asking activity; once allowed, later starts need no consent. */
    public Activity answerVpnConsent(boolean allow) {
        var asked = shadowOf(top()).getNextStartedActivityForResult();
        if (asked == null || asked.intent.getComponent() != null) {
            throw new AssertionError("no VPN consent screen open on\n" + screenText());
        }
        if (allow) {
            org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        }
        shadowOf(top()).receiveResult(asked.intent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        return settle(500);
    }

    /** As the platform does when an activity is destroyed: the windows it leaves open (dialogs) go with it. */
    private static void closeWindowsOf(Activity gone) {
        WindowManagerGlobal.getInstance().closeAll(gone.getActivityToken(), gone.getClass().getName(), "Activity");
    }

    /** Lets app time pass in one go (a user waiting, e.g. for the next heartbeat), then runs until background replies are in. */
    public Activity passTime(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return settle(1500);
    }
}
