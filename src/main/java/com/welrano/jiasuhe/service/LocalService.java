/*
 * Keeps a foreground notification showing the game being accelerated along with its delay, packet
 * loss and elapsed time, taken from the extras of each start intent. onCreate registers two
 * receivers, and onDestroy unregisters them and cancels notification 110. Each onStartCommand with
 * an intent copies the extras into fields and rebuilds notification 110, so a later start replaces
 * the shown values. GetUidRecive stops the service when it receives the unbind action.
 */
package com.welrano.jiasuhe.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.activitybox.BoxSpeedActivity;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.util.LogUtil;
import com.welrano.jiasuhe.util.UIUtility;

public class LocalService extends Service {
    /**
     * Registered for package add and remove broadcasts, but its onReceive body is empty.
     */
    BroadcastReceiver packageReceiver;
    /**
     * Registered for five actions, but its onReceive acts only on the unbind action.
     */
    private GetUidRecive uidReceiver;
    public static final String ACTION_QOS_MODIFY = "qosModify";
    public static final String ACTION_QOS_CLOSE = "qosClose";
    public static final String ACTION_GET_UID = "mainActivityUid";
    /**
     * Prefix joined to the action constants, giving for example "LocalService.qosClose" as the
     * registered action string.
     */
    public static final String ACTION_HEAD = "LocalService.";
    /**
     * gameName, delay, gameSize, lost and acctime are overwritten from extras on each non-null
     * start intent and then read when the notification is rebuilt.
     */
    private String gameName = "", delay;
    private NotificationManager notificationManager;
    private int gameSize;
    private String lost;
    private String acctime;

    /**
     * In the shown code this is only ever set to null, in the unbind handler.
     */
    Thread mTimethread;

    public LocalService() {
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
    }

    @Override
    public void onCreate() {
        LogUtil.e("SplashActivity_original", "qrs-----local oncreat == ");
        uidReceiver = new GetUidRecive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welrano.jiasuhe.service.localservice.getUid");
        filter.addAction("com.welrano.jiasuhe.ui.activity.SpeedActivity.com.welrano.jiasuhe.unbindservice");
        filter.addAction(ACTION_HEAD + ACTION_QOS_CLOSE);
        filter.addAction(ACTION_HEAD + ACTION_QOS_MODIFY);
        filter.addAction(ACTION_HEAD + ACTION_GET_UID);
        // Both registrations made here are undone in onDestroy. unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered, so the two methods
        // must stay paired.
        registerReceiver(uidReceiver, filter);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(Intent.ACTION_PACKAGE_ADDED);
        //必须添加行为
        filter1.addAction(Intent.ACTION_PACKAGE_REMOVED);
        //必须指定数据结构
        filter1.addDataScheme("package");
        //注册广播接收者
        registerReceiver(packageReceiver, filter1);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The system can restart the service with a null intent. In that case the fields and
            // the notification keep their earlier state.
            if (null == intent) {
                return super.onStartCommand(intent, flags, startId);
            }
            gameName = intent.getStringExtra("gamename");
            gameSize = intent.getIntExtra("gamesize", 0);
            delay = intent.getStringExtra("delay");
            lost = intent.getStringExtra("lost");
            acctime = intent.getStringExtra("acctime");
        } catch (Exception e) {
            LogUtil.e("SplashActivity_original", "qrs-----local onStartCommand == try catch e == " + e);
            e.printStackTrace();
        }
        // Called on every start that has an intent, which is what refreshes the shown statistics.
        buildNotificationDIY1();
        return super.onStartCommand(intent, flags, startId);
    }


    public void buildNotificationDIY1() {
        Intent speedIntent = new Intent(LocalService.this, BoxSpeedActivity.class);
        speedIntent.setAction("android.intent.notification.action.jump_speed");
        // FLAG_UPDATE_CURRENT reuses one PendingIntent across rebuilds. Android 12 and later
        // require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent speedPending = PendingIntent.getActivity(LocalService.this, 0, speedIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = buildNotification();
        notificationManager = (NotificationManager) AccelerateApplication
                .mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        builder.setOnlyAlertOnce(true);
        builder.setContentTitle(
                        "正在加速："+(!TextUtils.isEmpty(gameName) ? gameName.replaceAll("\n", "") : ""))
                .setSmallIcon(R.mipmap.small_icon);
        builder.setContentIntent(speedPending);
        Notification notification = builder.build();
        // Assigns the same PendingIntent directly on the built Notification as well as through the
        // builder.
        notification.contentIntent = speedPending;

        // On O and later the notification is posted through startForeground. Earlier versions only
        // post it with notify. Both use id 110, so repeated starts update a single notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(110, notification);
        } else {
            notificationManager.notify(110, notification);
        }
    }

    private NotificationCompat.Builder buildNotification() {
        // The same RemoteViews object is used for both the collapsed and expanded layouts, and is
        // filled before the builder is created.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.acc_notification_layout);
        refreshRemoteViewsUi(remoteViews);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // Before O, the builder from the one-argument constructor is used. On O and later it is
        // replaced by one bound to the "DownloadTask" channel, with a large icon and colour added,
        // before the shared settings below are applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android O 需要 channelId
            UIUtility.createNotificationChannel("DownloadTask", "下载通知", NotificationManager.IMPORTANCE_DEFAULT);
            builder = new NotificationCompat.Builder(this, "DownloadTask")
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
                    .setColor(getResources().getColor(R.color.white));
        }
        builder.setOnlyAlertOnce(true);
        builder.setCustomContentView(remoteViews)
                .setSmallIcon(R.mipmap.small_icon)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(false)
                .setCustomBigContentView(remoteViews)
                .setProgress(100, 0, false);


        return builder;
    }

    /**
     * 刷新自定义通知UI
     *
     * @param remoteViews
     */
    private void refreshRemoteViewsUi(RemoteViews remoteViews) {
        // gameSize defaults to 0 when the extra is missing, and then the layout keeps its own
        // default texts. Otherwise empty values fall back: no lost gives "丢包: 0%" and no acctime
        // gives "加速时长: 00:00:00". Newlines are removed from the game name.
        if (gameSize == 0) {
            return;
        } else {
            remoteViews.setTextViewText(R.id.accgame_tv, "正在加速：" + (!TextUtils.isEmpty(gameName) ? gameName.replaceAll("\n", "") : ""));
            remoteViews.setTextViewText(R.id.delay_tv, "延时: " + delay + "ms");
            remoteViews.setTextViewText(R.id.lostpkg_tv, "丢包: " + (TextUtils.isEmpty(lost) ? "0" : lost) + "%");
            remoteViews.setTextViewText(R.id.acctime_tv, "加速时长: " + (TextUtils.isEmpty(acctime) ? "00:00:00" : acctime));


        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        ApiLogUtils.e("LocalService生命周期", "onBind()");
        // Returning null means a client that binds to this service receives no interface.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        ApiLogUtils.e("LocalService生命周期", "onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        ApiLogUtils.e("LocalService生命周期", "onDestroy()");
        // The foreground state is dropped and the receivers are unregistered before the
        // notification is cancelled.
        stopForeground(true);
        unregisterReceiver(uidReceiver);
        unregisterReceiver(packageReceiver);
        // notificationManager is assigned only in buildNotificationDIY1, so it is null if no start
        // ever carried an intent.
        if(notificationManager!=null){
            notificationManager.cancel(110);
        }
        super.onDestroy();
    }


    /**
     * Inner class so it can call stopSelf and clear mTimethread on the enclosing service; stopSelf
     * then leads to onDestroy.
     */
    class GetUidRecive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.welrano.jiasuhe.ui.activity.SpeedActivity.com.welrano.jiasuhe.unbindservice".equals(intent.getAction())) {
                LogUtil.e("SplashActivity_original", "qrs receive stop localservice");
                mTimethread = null;
                stopSelf();
            }
        }
    }


}
