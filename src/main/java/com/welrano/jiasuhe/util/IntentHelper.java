package com.welrano.jiasuhe.util;

import android.content.Context;
import android.content.Intent;

import com.welrano.jiasuhe.AccelerateApplication;

import java.io.Serializable;

/**
 * 利用Intent传送消息
 */
public class IntentHelper {

    /**
     * 简单消息发送：只发送action
     * @param action action
     */
    public static void sendBroadcast(String action) {
        Intent broadcast = new Intent();
        broadcast.setAction(action);
        AccelerateApplication.mContext.sendBroadcast(broadcast);
    }

    /**
     * 发送putExtra消息类型
     *
     * @param action    action
     * @param extraKeyA 广播附带数据key
     * @param extraDataA 广播附带数据
     * @param extraKeyB 广播附带数据key
     * @param extraDataB 广播附带数据
     */
    public static void sendBroadcast(String action, String extraKeyA, Serializable extraDataA, String extraKeyB, Serializable extraDataB) {
        Intent broadcast = new Intent();
        broadcast.setAction(action);
        broadcast.putExtra(extraKeyA, extraDataA);
        broadcast.putExtra(extraKeyB, extraDataB);
        AccelerateApplication.mContext.sendBroadcast(broadcast);
    }

    /**
     * 简单消息发送:只附带Action
     * @param context  Context
     * @param action   动作
     */
    public static void sendBroadcast(Context context , String action) {
        Intent broadcast = new Intent();
        broadcast.setAction(action);
        context.sendBroadcast(broadcast);
    }

    /**
     * 发送Extra消息
     * @param action  动作
     * @param extraKey 广播附带数据key
     * @param extraData 广播附带数据
     */
    public static void sendBroadcast(String action, String extraKey, Serializable extraData) {
        Intent broadcast = new Intent();
        broadcast.setAction(action);
        broadcast.putExtra(extraKey, extraData);
        AccelerateApplication.mContext.sendBroadcast(broadcast);
    }


    /**
     * 得到intent中的参数
     * @param intent Intent
     * @param key 广播附带数据key
     * @return 附带数据，读取失败时为null
     */
    public static Serializable getSerializableExtra(Intent intent, String key) {
        Serializable data = null;
        try {
            data = intent.getSerializableExtra(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


}
