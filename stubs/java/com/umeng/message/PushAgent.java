package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for the UMeng push SDK's PushAgent: there is no push service, so enable and disable
 * succeed at once, and registration answers at once with a device token made from the device's
 * Android ID and the package name.
 */
public class PushAgent {
    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void enable(IUmengCallback callback) {
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        callback.onSuccess();
    }

    public void register(IUmengRegisterCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onSuccess(UUID.nameUUIDFromBytes((androidId + context.getPackageName()).getBytes()).toString());
    }
}
