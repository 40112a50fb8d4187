package androidx.core.app;

import android.app.Activity;

/**
 * Stand-in for androidx.core.app.ActivityCompat: asks for permissions through the platform call;
 * the answer comes back to the activity's onRequestPermissionsResult.
 */
public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
