/*
 * Turns a system broadcast into an in-app event. Only the stop-acceleration action matters: it
 * posts an EventMessage with code 1001 to the default EventBus. Any other action is ignored.
 */
package com.welrano.jiasuhe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrano.jiasuhe.base.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 收到停止加速广播后通过 EventBus 发送消息
 */
public class VPNReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // The action is compared exactly, and a null action simply does not match.
        if ("com.welrano.jiasuhe.dq_send_stopacc".equals(action)) {
            EventMessage eventMessage = new EventMessage(1001,
                    "EVENTBUS_SINGLE_HEART_BEAT");
            EventBus.getDefault().post(eventMessage);
        }
    }
}
