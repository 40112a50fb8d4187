package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Stand-in for androidx.localbroadcastmanager.content.LocalBroadcastManager: one instance per
 * process. The code only takes the instance and unregisters through it; nothing registers with it,
 * so it holds no receiver and unregistering one it does not hold leaves it alone, as the real one.
 */
public final class LocalBroadcastManager {
    private static LocalBroadcastManager sInstance;

    private LocalBroadcastManager() {
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalBroadcastManager();
        }
        return sInstance;
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
    }
}
