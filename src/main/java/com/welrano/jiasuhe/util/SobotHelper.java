/*
 * Wraps the Sobot customer-service SDK. init registers the SDK with the application context and
 * the device id, and startaApi opens a chat for the same id. registerReceive listens for the SDK's
 * unread-count and notification-click broadcasts. Every method uses the static application context
 * captured when the class loads, so AccelerateApplication.mContext must be set before first use.
 */
package com.welrano.jiasuhe.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welrano.jiasuhe.AccelerateApplication;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

public class SobotHelper {

    private static Context mContext = AccelerateApplication.mContext;

    public static void init(){
        String appKey = "YOUR_SOBOT_APP_KEY";
        // The device IMEI serves as the user id here and in startaApi, which ties chats to one
        // device.
        SobotApi.initSobotSDK(mContext, appKey, AccelerateApplication.IMEI);
    }

    public static void startaApi(){
        Information info = new Information();
        info.setAppkey("YOUR_SOBOT_APP_KEY");//开发者账号的Appkey
        info.setUid(AccelerateApplication.IMEI);//用户的唯一身份标识
        info.setArtificialIntelligenceNum(3);//设置智能机器人连续回答多少次后转接人工
        /**
         * 打开聊天窗口
         */
        SobotApi.startSobotChat(mContext, info);
    }

    private static SobotReceive receive = new SobotReceive();
    //设置在消息通知栏点击进入的界面
    public static void setNotificationFlag(boolean flag,int drawable,int smallDrawable){
        SobotApi.setNotificationFlag(mContext, flag, drawable, smallDrawable );
    }

    public static void registerReceive(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sobot_unreadCountBrocast"); //注册接收消息支持的Action
        intentFilter.addAction("sobot_notification_click"); //注册点击通知支持的Action
        // The receiver is the single static instance, so every registration shares it.
        mContext.registerReceiver(receive, intentFilter);
    }


    public static class SobotReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A notification click reopens the chat; the unread broadcast only reads its extras,
            // and the count defaults to 0.
            switch (intent.getAction()) {
                //收到未读消息时，获取未读消息条数与内容
                case "sobot_unreadCountBrocast":
                    int unreadCount = intent.getIntExtra("noReadCount", 0);//未读数量
                    String lastContent = intent.getStringExtra("content");
                    break;
                //点击通知调转
                case "sobot_notification_click":
                    startaApi();
                    break;
            }
        }
    }


}
