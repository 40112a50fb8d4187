/*
 * Runs the acceleration tunnel as an Android VpnService and reports its state to the rest of the
 * app through broadcasts. onCreate initialises the native tunnel layer and configuration, then
 * registers a receiver for the app's control actions and for connectivity changes. onStartCommand
 * creates one TunnelManager per run and hands it the start intent. TunnelManager answers through
 * onTunnelManagerResult, which stamps the start time, schedules periodic traffic snapshots and
 * broadcasts JSON built by makeAccInfo. A connectivity change sets a shared restart flag and later
 * restarts the tunnel if the looked-up IP provider calls for it. stopAcc raises mIsStopping so
 * later broadcasts and restarts are skipped, and stopSelf then leads to onDestroy.
 */
package com.welrano.jiasuhe.tunnel;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.manager.AccelerateManager;
import com.welrano.jiasuhe.model.UMengHelper;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.util.ApkTool;
import com.welrano.jiasuhe.util.DeviceHelper;
import com.welrano.jiasuhe.util.FileHelper;
import com.welrano.jiasuhe.util.IntentHelper;
import com.welrano.jiasuhe.util.JsonParser;
import com.welrano.jiasuhe.util.PreferencesUtil;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.jiasuhe.util.ThreadHelper;
import com.welrano.jiasuhe.util.UIUtility;
import com.welrano.www.DQAccelerator.AccInfo;
import com.welrano.www.DQAccelerator.DQAcceleratorJni;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Implements TunnelManagerResult, so the TunnelManager built in onStartCommand with this as its
 * argument reports results back through onTunnelManagerResult and onRecreateTunnel.
 */
public class TunnelVpnService extends VpnService implements TunnelManager.TunnelManagerResult {
    /**
     * Byte count from TunnelManager.getAccDataNum. It is refreshed only when makeAccInfo is given
     * a non-null JSON object, and UpLoadSwitchNetStatus reports whatever value it last held.
     */
    private long mAccDataNum;
    /**
     * Provider code taken from dev_info_network_type in the start parameter, 0 when absent.
     * restartAccTunnel replaces it, and it is sent as "acctype".
     */
    private int mIPProvider;
    /**
     * Raised by stopAcc and cleared at the start of each run. While it is set, status broadcasts,
     * info requests and connectivity restarts do nothing.
     */
    private boolean mIsStopping;
    /**
     * Snapshot that copyAccInfo overwrites on every makeAccInfo call. saveAccTraffic persists it,
     * and UpLoadSwitchNetStatus reads its speed_duration.
     */
    private AccelerateManager.AccelerateInfo mAccelerateInfo = AccelerateManager.getInstance().new AccelerateInfo();

    /**
     * Handles the control actions registered in onCreate by calling into the service on the thread
     * that delivers the broadcast.
     */
    private class VpnTunnelBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            TunnelLog.log("Tunnel=== "+action);
            // A request for info only leads to a broadcast when no restart is pending and the
            // service is not stopping; sendAccInfo checks both.
            if (DQ_GET_INFO_ACTION.equals(action)) {
                sendAccInfo();

            } else if (DQ_CLOSE_ACTION.equals(action)) {
                TunnelLog.log("Tunnel  onReceive DQ_CLOSE_ACTION");
                stopAcc();
            } else if(DQ_GET_VIP_HEARTBEAT.equals(action)) {
                int timeout = intent.getIntExtra(DQ_GET_VIP_EXT,0);
                // A new VIP timeout in seconds is accepted only if it is non-zero, differs from
                // the current one and is below 259200. For example, an extra of 600 cancels any
                // pending timer and arms a new one for 600000 ms, after which stopAcc runs.
                // Repeating the same value does not restart the countdown.
                if(timeout != 0 && timeout != mVipTimeOut && timeout < 259200) {
                    TunnelLog.logToFile("Get new timeout:" + timeout);
                    mVipTimeOut = timeout;
                    mVipTimerHandler.removeCallbacks(vip_timer_runnable);
                    // The multiplication is done in int. The upper bound keeps it in range, since
                    // the largest accepted value gives 259199000 ms.
                    mVipTimerHandler.postDelayed(vip_timer_runnable, mVipTimeOut * 1000);
                }
            } else if("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                TunnelLog.logToConsole("onReceive CONNECTIVITY_ACTION");
                // The connection-change notice goes out before the service's own reaction, so
                // listeners hear about every change, including those that connectivityChange
                // ignores.
                sendBroadcast(new Intent(DQ_SEND_CONNECTION_CHANGE));
                connectivityChange();
            } else if(DQ_USER_RESET_ACCLINE.equals(action)){
                // Missing string extras come back null and missing int extras as 0. All of them
                // are passed to the native call as read.
                String node_ip = intent.getStringExtra("node_ip");
                String node_name = intent.getStringExtra("note_name");
                int node_port = intent.getIntExtra("node_port",0);
                int max_payload = intent.getIntExtra("max_payload",0);
                TunnelLog.log("Tunnel==线路切换：node_ip:" + node_ip + " note_name:" + node_name + " node_port:"+node_port+ " max_payload:" + max_payload);
                DQAcceleratorJni.UserResetAccLine(node_ip,node_name,node_port,max_payload);
            }
        }
    }

    /**
     * VpnService.Builder is an inner class of VpnService, so a builder can only be created from a
     * service instance like this one.
     */
    public VpnService.Builder newBuilder() {
        return new VpnService.Builder();
    }

    /**
     * Registered in onCreate and unregistered at the start of onDestroy.
     */
    VpnTunnelBroadcastReceiver mBroadcastReceiver = new VpnTunnelBroadcastReceiver();

    /**
     * Returned by onBind so that clients in the same process can reach this service instance
     * directly.
     */
    public class LocalBinder extends Binder {

        public TunnelVpnService getService() {
            return TunnelVpnService.this;
        }
    }

    /**
     * Status broadcast: the JSON payload travels in DQ_VPN_ACTION_EXT and the raw code in
     * INFO_CODE, and it is restricted to this app's package.
     */
    public static final String DQ_SEND_INFO_ACTION = "com.welrano.jiasuhe.dq_send_info";
    /**
     * Sent after restartAccTunnel has handed a new provider to the tunnel.
     */
    public static final String DQ_SEND_RESTART_FINISH_ACTION = "com.welrano.jiasuhe.dq_restart_finish";
    /**
     * Received by this service's own receiver, where it triggers stopAcc.
     */
    public static final String DQ_CLOSE_ACTION = "com.welrano.jiasuhe.dq_stop_self";
    public static final String DQ_GET_INFO_ACTION = "com.welrano.jiasuhe.dq_get_info";
    /**
     * Sent from onDestroy as an explicit broadcast addressed to the app's VPNReceiver component.
     */
    public static final String DQ_SEND_STOPACC = "com.welrano.jiasuhe.dq_send_stopacc";

    public static final String DQ_SEND_DQLOG_ACTION = "com.welrano.jiasuhe.dq_log_info";
    // Vip超时
    public static final String DQ_GET_VIP_HEARTBEAT = "com.welrano.jiasuhe.dq_vip_timer";
    /**
     * Int extra holding the VIP timeout in seconds.
     */
    public static final String DQ_GET_VIP_EXT = "com.welrano.jiasuhe.dq_vip_timer_ext";

    //网络状态发生变化
    public static final String DQ_SEND_CONNECTION_CHANGE = "com.welrano.jiasuhe.connection_change";
    public static final String DQ_USER_RESET_ACCLINE = "com.welrano.jiasuhe.user_reset_accLine";
    public static final String DQ_VPN_ACTION_EXT = "com.welrano.jiasuhe.dq_info_ext";


    /**
     * Extra carrying the same code that selected the payload in broadcastVpnStartStatus.
     */
    public static final String INFO_CODE = "INFO_CODE";
    public static final String ACC_INFO = "acc_info";
    public static final String SWITCH_CONNECTED = "switch_connected";
    public static final String ALL_UDP_THREAD_COUNT = "all_udp_thread_count";
    public static final String USED_UDP_THREAD_COUNT = "used_udp_thread_count";
    /**
     * Key under which the payload for code 0 (tunnel established) is nested.
     */
    public static final String START_ACC_INFO = "start_acc_info";


    /**
     * Wall-clock milliseconds at the last successful start, 0 before any success. It is copied
     * into the snapshot as start_time.
     */
    private long mTimeOfStartVPN = 0;
    /**
     * Network state recorded at start and after each handled connectivity change. A later change
     * is reported only when the new state differs from it.
     */
    private int mNetworkState = 0;
    /**
     * Counts handled connectivity changes since the run began, whether or not the network type
     * changed.
     */
    private int mSwitchNetTime = 0;
    private String mStartNetworkType = "";
    private String mSwithNetworkType = "";

    private TunnelManager mTunnelManager;
    /**
     * Seconds of the VIP timer last armed by the receiver. 0 means none has been accepted yet.
     */
    private int mVipTimeOut = 0;
    /**
     * A no-argument Handler uses the Looper of the thread that builds the service, which for an
     * Android service is the main thread.
     */
    private Handler mVipTimerHandler = new Handler();
    /**
     * Turns the delayed MESSAGE_RESTART_ACC into a restartAcc call. Any other message is ignored.
     */
    private Handler BroadcastHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MESSAGE_RESTART_ACC:
                    restartAcc();
                    break;
                default:
                    break;
            }
        }
    };

    private final IBinder mBinder = new LocalBinder();

    private static final int MESSAGE_RESTART_ACC = 1;

    /**
     * JSON keys for the node info written by makeAccInfo. PING_INFO_PING below uses the same
     * "ping" string.
     */
    public static final String ACC_INFO_IP = "ip";
    public static final String ACC_INFO_PORT = "port";
    public static final String ACC_INFO_PING = "ping";
    public static final String ACC_INFO_LOSS = "loss";
    public static final String ACC_INFO_LINE_NAME = "acc_line_name";
    public static final String ACC_INFO_ACC_ID = "accid";
    public static final String ACC_INFO_ACTUAL_DELAY = "actual_delay";
    public static final String ACC_INFO_ACC_DELAY = "acc_delay";
    public static final String ACC_INFO_ACC_TYPE = "acctype";
    public static final String ACC_INFO_TIME = "vpn_time";

    public static final String GAME_NAME_ARRAY = "game_name_array";
    public static final String GAME_ID_ARRAY = "game_id_array";

    /**
     * Traffic counter keys split by protocol, by direction, and by whether the traffic went
     * through the tunnel.
     */
    public static final String PING_INFO_TCP_SEND = "tcp_send_acc";
    public static final String PING_INFO_TCP_REC = "tcp_recv_acc";
    public static final String PING_INFO_TCP_SEND_NO = "tcp_send_no_acc";
    public static final String PING_INFO_TCP_REC_NO = "tcp_recv_no_acc";
    public static final String PING_INFO_UDP_SEND = "udp_send_acc";
    public static final String PING_INFO_UDP_REC = "udp_recv_acc";
    public static final String PING_INFO_UDP_SEND_NO = "udp_send_no_acc";
    public static final String PING_INFO_UDP_REC_NO = "udp_recv_no_acc";
    public static final String ACC_INFO_IP_TABLE = "ip_table";
    public static final String HTTP_PROXY_ADDR = "http_proxy_addr";
    public static final String PING_INFO_ACC_NUM = "acc_num";
    public static final String PING_INFO_SWITCH_NET_TIMES = "mSwitchNetTime";
    public static final String PING_INFO_SWITCH_NET_WORK_TYPE = "mSwithNetworkType";
    public static final String PING_INFO_START_NET_WORK_TYPE = "mStartNetworkType";
    public static final String PING_INFO_PING = "ping";
    public static final String ERR_INFO = "error_info";
    public static final String TEMPLATE_PING = "TEMPLATE_PING";
    public static final String WARNING_PING_NUM = "WARNING_PING_NUM";
    public static final String WARNING_PING_AVERAGE = "WARNING_PING_AVERAGE";
    public static final String LOSS_NUM = "LOSS_NUM";
    public static final String SEND_TOTAL_NUM = "SEND_TOTAL_NUM";
    public static final String GAME_SERVER = "GAME_SERVER";


    @Override
    public void onCreate() {
        TunnelLog.log("Tunnel  onCreate");
        // The log path falls back to an empty string when it was never stored.
        String log_path = SPUtils.getString("PATH_FILEDIRS", "");
        TunnelLog.logToConsole("Tunnel log_path : " + log_path);
        String so_path = FileHelper.getNativeLibraryDir(AccelerateApplication.mContext);
        TunnelLog.log("Tunnel========" + so_path);
        // The native layer is initialised with the log directory and the app's native library
        // directory before anything else in the service touches it.
        TunnelManager.Init(log_path, so_path);
        loadConfigs("TunnelVpnService onCreate");
        // These URLs are read from ConfigsManager, so loadConfigs has to run before them.
        WebCommunicator.setRequestURL(ConfigsManager.getInstance().getUrlUserRequest());
        WebCommunicator.PostProgramInit();
        WebCommunicator.setUploadFileURL(ConfigsManager.getInstance().getUrlUploadFileRequest());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DQ_GET_INFO_ACTION);
        intentFilter.addAction(DQ_CLOSE_ACTION);
        intentFilter.addAction(DQ_GET_VIP_HEARTBEAT);
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction(DQ_USER_RESET_ACCLINE);
        // Registered as not exported, so other apps cannot send these custom actions in, while
        // system broadcasts such as the connectivity change still arrive.
        ContextCompat.registerReceiver(this, mBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    void loadConfigs(String source) {
        // The manager is initialised first, and only then is its web interface URL set.
        ConfigsManager.getInstance().initialize();
        ConfigsManager.getInstance().setWebInterfaceUrl();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent there is nothing to start, and START_NOT_STICKY keeps the system from
        // recreating the service on its own.
        if (intent==null){
            TunnelLog.logToFile("Tunnel  onStartCommand, intent == null");
            return START_NOT_STICKY;
        }
        // Started as a foreground service (UIUtility.startService sets front_flag), it must call
        // startForeground with a notification on a channel, as DownloadService does, or the
        // system ends the app.
        if (intent.getBooleanExtra("front_flag", false)) {
            UIUtility.createNotificationChannel("DownloadTask", "下载通知", NotificationManager.IMPORTANCE_DEFAULT);
            startForeground(1, new NotificationCompat.Builder(this, "DownloadTask").setSmallIcon(R.mipmap.small_icon).build());
        }

        // While a tunnel exists, a further start does nothing beyond the foreground step above.
        // mTunnelManager is cleared by stopAcc, onUnbind and onDestroy.
        if (mTunnelManager!=null){
            return START_NOT_STICKY;
        }

        TunnelLog.logToFile("Tunnel  onStartCommand");
        // Per-run counters are reset so the switch statistics describe only this run.
        mSwitchNetTime = 0;
        mSwithNetworkType = "";
        mStartNetworkType = "";
        mIsStopping = false;

        // The manager gets this service as its callback target, and the outcome of startAcc
        // arrives later in onTunnelManagerResult.
        mTunnelManager = new TunnelManager(this);
        mTunnelManager.startAcc(intent);

        // Baseline for connectivityChange, which compares each new state against it.
        mNetworkState = DeviceHelper.getInstance().getNetwork().getNetworkState();
        String start_acc_param = intent.getStringExtra("com.welrano.jiasuhe.start_accelerate_param");
        // The provider code is read from dev_info inside the start parameter JSON, with 0 used
        // when the key is absent.
        JSONObject jsParam = JsonParser.parseString(start_acc_param);
        JSONObject dev_info = JsonParser.getObject(jsParam,"dev_info");
        mIPProvider = JsonParser.getInt(dev_info,"dev_info_network_type",0);

        return START_NOT_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The result of super.onBind is not used, and every binder receives mBinder.
        super.onBind(intent);
        TunnelLog.logToConsole("onBind");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        TunnelLog.logToConsole("onUnbind");
        // Teardown happens only after the tunnel was established. Code 11005 is above 1000, so the
        // status broadcast carries it as error_info.
        if (mIsEstablishFinish) {
            broadcastVpnStartStatus(11005);
            if(mTunnelManager != null) {
                mTunnelManager.onDestroy();
                mTunnelManager = null;
            }
            // This flag is static, so its value is shared by every instance of the service in the
            // process.
            mIsEstablishFinish = false;
        }
        // Returning true makes the system call onRebind when a client binds again.
        return true;
    }


    @Override
    public void onDestroy() {
        TunnelLog.log("Tunnel  onDestroy");


        // The receiver is unregistered first, so no control action can arrive while the tunnel is
        // being torn down.
        unregisterReceiver(mBroadcastReceiver);

        Intent intent = new Intent(DQ_SEND_STOPACC);
        intent.setComponent(new ComponentName(getApplicationContext().getPackageName(), "com.welrano.jiasuhe.receiver.VPNReceiver"));
        sendBroadcast(intent);

        if(mTunnelManager != null) {
            mTunnelManager.onDestroy();
            mTunnelManager = null;
        }

        // Cancelling with false lets a snapshot that is already running finish, but stops further
        // runs.
        if(scheduledFuture != null){
            scheduledFuture.cancel(false);
        }
        // Passing true also removes the notification posted by startForeground.
        stopForeground(true);
        TunnelLog.log("Tunnel  onDestroy end");
        super.onDestroy();
    }

    @Override
    public void onRevoke() {
        TunnelLog.logToConsole("TunnelVpnService revoked.");
        // Revocation bypasses stopAcc, and the teardown is left to onDestroy after stopSelf.
        stopSelf();
    }


    /**
     * 获取加速节点信息
     */
    public void makeAccInfo(@Nullable JSONObject jsRet) {
        // The native layer fills this object in place. When jsRet is null, only the snapshot is
        // refreshed and mAccDataNum keeps its old value.
        AccInfo acc_info = new AccInfo();
        TunnelManager.getAccInfo(acc_info);
        if (jsRet!=null){
            JsonParser.setValueforKey(jsRet, GAME_NAME_ARRAY, acc_info.game_name_array);
            JsonParser.setValueforKey(jsRet, GAME_ID_ARRAY, acc_info.game_id_array);
            JsonParser.setValueforKey(jsRet, ACC_INFO_LINE_NAME, acc_info.acc_line_name);
            JsonParser.setValueforKey(jsRet, ACC_INFO_IP, acc_info.ip);
            JsonParser.setValueforKey(jsRet, ACC_INFO_PORT, acc_info.port);
            JsonParser.setValueforKey(jsRet, ACC_INFO_PING, acc_info.ping);
            JsonParser.setValueforKey(jsRet, ACC_INFO_LOSS, acc_info.loss);
            // acctype is the provider code held by the service, not a value reported by the native
            // layer.
            JsonParser.setValueforKey(jsRet, ACC_INFO_ACC_TYPE, mIPProvider);
            JsonParser.setValueforKey(jsRet, ACC_INFO_TIME, mTimeOfStartVPN);
            mAccDataNum = TunnelManager.getAccDataNum();
            JsonParser.setValueforKey(jsRet, PING_INFO_ACC_NUM, mAccDataNum);
            JsonParser.setValueforKey(jsRet, ACC_INFO_ACC_ID, acc_info.acc_line_id);
            JsonParser.setValueforKey(jsRet, PING_INFO_TCP_REC, acc_info.tcp_recv_acc);
            JsonParser.setValueforKey(jsRet, PING_INFO_TCP_SEND, acc_info.tcp_send_acc);
            JsonParser.setValueforKey(jsRet, PING_INFO_TCP_REC_NO, acc_info.tcp_recv_no_acc);
            JsonParser.setValueforKey(jsRet, PING_INFO_TCP_SEND_NO, acc_info.tcp_send_no_acc);
            JsonParser.setValueforKey(jsRet, PING_INFO_UDP_REC, acc_info.udp_recv_acc);
            JsonParser.setValueforKey(jsRet, PING_INFO_UDP_SEND, acc_info.udp_send_acc);
            JsonParser.setValueforKey(jsRet, PING_INFO_UDP_REC_NO, acc_info.udp_recv_no_acc);
            JsonParser.setValueforKey(jsRet, ACC_INFO_IP_TABLE, acc_info.ip_table);
            JsonParser.setValueforKey(jsRet, HTTP_PROXY_ADDR, acc_info.http_proxy_addr);
            JsonParser.setValueforKey(jsRet, TEMPLATE_PING, acc_info.template_ping);
            JsonParser.setValueforKey(jsRet, WARNING_PING_NUM, acc_info.warning_ping_num);
            JsonParser.setValueforKey(jsRet, LOSS_NUM, acc_info.loss_num);
            JsonParser.setValueforKey(jsRet, SEND_TOTAL_NUM, acc_info.send_total_num);
            JsonParser.setValueforKey(jsRet, WARNING_PING_AVERAGE, acc_info.warning_ping_average);
            JsonParser.setValueforKey(jsRet, GAME_SERVER, acc_info.game_server);
            JsonParser.setValueforKey(jsRet, PING_INFO_SWITCH_NET_TIMES, mSwitchNetTime);
            JsonParser.setValueforKey(jsRet, PING_INFO_SWITCH_NET_WORK_TYPE, mSwithNetworkType);
            JsonParser.setValueforKey(jsRet, PING_INFO_START_NET_WORK_TYPE, mStartNetworkType);
            JsonParser.setValueforKey(jsRet, SWITCH_CONNECTED, acc_info.switch_connected);
            JsonParser.setValueforKey(jsRet, ACC_INFO_ACC_DELAY, acc_info.acc_delay);
            JsonParser.setValueforKey(jsRet, ACC_INFO_ACTUAL_DELAY, acc_info.actual_delay);
            JsonParser.setValueforKey(jsRet, ALL_UDP_THREAD_COUNT, acc_info.all_udp_thread_count);
            JsonParser.setValueforKey(jsRet, USED_UDP_THREAD_COUNT, acc_info.used_udp_thread_count);
        }
        // The snapshot is refreshed even for a null jsRet, which is how the periodic
        // saveAccTraffic task refreshes it.
        copyAccInfo(acc_info);
    }

    /**
     * Copies the native info into mAccelerateInfo, renaming line fields to node fields, and adds
     * the values the service tracks: provider, start time and switch statistics.
     */
    void copyAccInfo(AccInfo acc_info){
        mAccelerateInfo.game_name_array = acc_info.game_name_array;
        mAccelerateInfo.game_id_array = acc_info.game_id_array;
        mAccelerateInfo.acc_node_name = acc_info.acc_line_name;
        mAccelerateInfo.acc_node_ip = acc_info.ip;
        mAccelerateInfo.acc_node_port = acc_info.port;
        mAccelerateInfo.acc_node_ping = acc_info.ping;
        mAccelerateInfo.acc_node_loss = acc_info.loss;
        mAccelerateInfo.acc_node_type = mIPProvider;
        mAccelerateInfo.start_time = mTimeOfStartVPN;
        mAccelerateInfo.acc_node_id = acc_info.acc_line_id;
        mAccelerateInfo.tcp_recv_acc = acc_info.tcp_recv_acc;
        mAccelerateInfo.tcp_send_acc = acc_info.tcp_send_acc;
        mAccelerateInfo.tcp_recv_no_acc = acc_info.tcp_recv_no_acc;
        mAccelerateInfo.tcp_send_no_acc = acc_info.tcp_send_no_acc;
        mAccelerateInfo.udp_recv_acc = acc_info.udp_recv_acc;
        mAccelerateInfo.udp_send_acc = acc_info.udp_send_acc;
        mAccelerateInfo.udp_recv_no_acc = acc_info.udp_recv_no_acc;
        mAccelerateInfo.ip_table = acc_info.ip_table;
        mAccelerateInfo.http_proxy_addr = acc_info.http_proxy_addr;
        mAccelerateInfo.template_ping = acc_info.template_ping;
        mAccelerateInfo.warning_ping_num = acc_info.warning_ping_num;
        mAccelerateInfo.loss_num = acc_info.loss_num;
        mAccelerateInfo.send_total_num = acc_info.send_total_num;
        mAccelerateInfo.warning_ping_average = acc_info.warning_ping_average;
        mAccelerateInfo.game_server = acc_info.game_server;
        // These three values come from the service's own connectivity tracking, not from the
        // native layer.
        mAccelerateInfo.switch_net_times = mSwitchNetTime;
        mAccelerateInfo.switch_network_type = mSwithNetworkType;
        mAccelerateInfo.start_network_type = mStartNetworkType;
        mAccelerateInfo.switch_connected = acc_info.switch_connected;
        mAccelerateInfo.acc_delay = acc_info.acc_delay;
        mAccelerateInfo.actual_delay = acc_info.actual_delay;
        mAccelerateInfo.all_udp_thread_count = acc_info.all_udp_thread_count;
        mAccelerateInfo.used_udp_thread_count = acc_info.used_udp_thread_count;
    }

    /*
     * 向上层发送VPN状态消息
     */
    public void broadcastVpnStartStatus(int acc_info) {
        TunnelLog.logToFile("Tunnel  broadcastVpnStart acc_info == " + acc_info);

        JSONObject jsInfo = new JSONObject();
        // The code selects the payload. 0 nests the full info under start_acc_info, and 1 nests it
        // under acc_info together with the server ping. Codes below 0 or above 1000 give
        // {"error_info":{"error_info":code}}, so -3 yields {"error_info":{"error_info":-3}}. Codes
        // from 2 to 1000 are still broadcast, but with an empty JSON object.
        if (acc_info == 0) {
            JSONObject jsAccInfo = new JSONObject();
            makeAccInfo(jsAccInfo);
            JsonParser.setValueforKey(jsInfo, START_ACC_INFO, jsAccInfo);
            TunnelLog.logToFile("Tunnel  broadcastVpnStart acc_info == " + jsAccInfo);
        } else if (acc_info == 1) {
            JSONObject jsAccInfo = new JSONObject();
            makeAccInfo(jsAccInfo);
            // Written after makeAccInfo under the same "ping" key that makeAccInfo used, and a
            // JSON object keeps one value per key.
            JsonParser.setValueforKey(jsAccInfo, PING_INFO_PING, TunnelManager.getAccServerPing());
            JsonParser.setValueforKey(jsInfo, ACC_INFO, jsAccInfo);
        } else if (acc_info < 0 || acc_info > 1000) {
            JSONObject jsAccInfo = new JSONObject();
            JsonParser.setValueforKey(jsAccInfo, ERR_INFO, acc_info);
            JsonParser.setValueforKey(jsInfo, ERR_INFO, jsAccInfo);
        }

        // A stopping service stays silent, and setPackage keeps the broadcast inside this app.
        if (!mIsStopping) {
            Intent intent = new Intent(DQ_SEND_INFO_ACTION);
            intent.putExtra(DQ_VPN_ACTION_EXT, JsonParser.objectToString(jsInfo));
            intent.putExtra(INFO_CODE, acc_info);
            intent.setPackage(getApplicationContext().getPackageName());
            sendBroadcast(intent);
        }
    }

    /**
     * Static flag guarded by the class lock through the two accessors below. connectivityChange
     * sets it, and every outcome of the IP lookup clears it.
     */
    private static boolean is_restart_acc_ = false;

    private synchronized static boolean isRestartAcc() {
        return is_restart_acc_;
    }

    private synchronized static void setRestartAcc(boolean is_restart_acc) {
        is_restart_acc_ = is_restart_acc;
    }

    private void restartAcc() {


        // The work runs on the shared pool. It synchronises on the service, so two restarts never
        // issue their lookups at the same time.
        ThreadHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (TunnelVpnService.this) {
                    // The previous lookup results are cleared before the new query.
                    ip_area = 0;
                    ip_provider = 0;

                    // A direct lookup is tried first. If it fails, onFailure repeats the lookup
                    // through the proxy, and that path clears the restart flag on success and on
                    // failure alike.
                    Callback ip_callback = new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Callback proxyCallback = new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    TunnelLog.logToConsole("ip_provider:" + "onFailure");
                                    setRestartAcc(false);
                                }
                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    try {
                                        // A result that parses to null leaves the tunnel
                                        // untouched, and finally still clears the flag so later
                                        // connectivity changes are handled.
                                        String result = response.body().string();
                                        WebCommunicator.IPArea ip_area_info = WebCommunicator.getInstance()
                                                .getIpArea(result);
                                        if (ip_area_info != null) {
                                            restartAccTunnel(ip_area_info);
                                            TunnelLog.log("get_ip_provider(by proxy), ip_provider:" + ip_area_info.ip_provider + ",    ip_area:"
                                                    + ip_area_info.ip_area + ",    ip:" + ip_area_info.ip);
                                        } else {
                                            TunnelLog.log("get_ip_provider(by proxy), ip_area_info = null");
                                        }
                                    } finally {
                                        setRestartAcc(false);
                                    }
                                }
                            };
                            TunnelLog.logToConsole("getIPInfo by proxy");
                            WebCommunicator.getInstance().getIPInfo(proxyCallback,true);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                String result = response.body().string();
                                WebCommunicator.IPArea ip_area_info = WebCommunicator.getInstance().getIpArea(result);
                                if (ip_area_info != null) {
                                    restartAccTunnel(ip_area_info);
                                    TunnelLog.log("get_ip_provider(no proxy), ip_provider:" + ip_area_info.ip_provider + ",    ip_area:"
                                            + ip_area_info.ip_area + ",    ip:" + ip_area_info.ip);
                                } else {
                                    TunnelLog.log("get_ip_provider(no proxy), ip_area_info = null");
                                }
                            } finally {
                                setRestartAcc(false);
                            }
                        }
                    };

                    TunnelLog.logToConsole("getIPInfo no proxy");
                    // The second argument selects the proxy route, false here and true in the
                    // fallback above.
                    WebCommunicator.getInstance().getIPInfo(ip_callback, false);

                    // The lock is held for 2 s after the request is issued, so a queued restart
                    // waits at least that long before sending its own.
                    ThreadHelper.Sleep(2000);
                }
            }
        });

    }

    /**
     * Provider and area from the most recent successful IP lookup.
     */
    int ip_area = 0;
    int ip_provider = 0;
    /**
     * Decides whether the new provider calls for a restart. For example, with provider notice
     * enabled, mIPProvider 2 and a lookup result of 2, it returns without change. A result of 3
     * stores 3, restarts the tunnel with 3 and broadcasts the restart-finish action. With notice
     * disabled, every lookup restarts the tunnel. Nothing happens when no tunnel exists.
     */
    private void restartAccTunnel(WebCommunicator.IPArea result){
        ip_provider = result.ip_provider;
        ip_area = result.ip_area;
        if (mTunnelManager!=null){
                if (ConfigsManager.getInstance().isNeedNoticeIPProvider()
                        && (mIPProvider == ip_provider)) {
                    TunnelLog.log("mIPProvider:" + mIPProvider
                            + "+ != ip_provider:" + ip_provider  + " : " + false);
                    return;
                } else {
                    mIPProvider = ip_provider;
                    mTunnelManager.restartAccTunnel(ip_provider);
                    Intent intent = new Intent(DQ_SEND_RESTART_FINISH_ACTION);
                    intent.setPackage(getApplicationContext().getPackageName());
                    sendBroadcast(intent);

                    TunnelLog.log("restartAccTunnel(ip_provider);"  + ip_provider +", mIPProvider:" + mIPProvider);
                    return;
                }
            }

    }
    private void sendAccInfo() {
        // No info is sent while a restart is pending, because the tunnel state is about to change.
        if (isRestartAcc())
            return;
        if (!mIsStopping) {
            broadcastVpnStartStatus(1);
        }

    }

    private void stopAcc() {
        mVipTimerHandler.removeCallbacks(vip_timer_runnable);
        // The pending VIP stop is cancelled and the stopping flag is raised before teardown. Later
        // status broadcasts and connectivity restarts then see the flag and do nothing. The tunnel
        // is closed first, so the system lets go of the service, and onDestroy follows stopSelf.
        mIsStopping = true;
        if (mTunnelManager != null) {
            mTunnelManager.onDestroy();
            mTunnelManager = null;
        }
        stopSelf();
    }

    private void connectivityChange() {
        // Changes that leave the device with no connection are ignored. Only a change that ends
        // connected can lead to a restart.
        if (!DeviceHelper.getInstance().getNetwork().isNetConnected()){
            return;
        }
        if (mIsStopping){
            return;
        }
        TunnelLog.logToConsole("onReceive is_restart_acc_ == " + isRestartAcc());
        TunnelLog.logToConsole("onReceive mIsEstablishFinish == " + mIsEstablishFinish);
        // A restart is scheduled only when none is pending and the tunnel has been established.
        if (!isRestartAcc() && mIsEstablishFinish) {
            ++mSwitchNetTime;
            int current_state = DeviceHelper.getInstance().getNetwork().getNetworkState();
            mSwithNetworkType = DeviceHelper.getInstance().getNetwork().getNetworkStateString(current_state);
            // The change is reported only when the network state actually differs from the last
            // one recorded.
            if (mNetworkState != current_state) {
               reportNetworkChange(mNetworkState);
            }
            mNetworkState = current_state;
            TunnelLog.log("BroadcastHandler.sendEmptyMessageDelayed --> 500");
            // The restart runs 500 ms later on the handler's thread. The flag is set in the same
            // call, so further connectivity broadcasts in the meantime are ignored until the
            // lookup finishes.
            BroadcastHandler.sendEmptyMessageDelayed(MESSAGE_RESTART_ACC, 500);
            setRestartAcc(true);
        }
    }

    ScheduledFuture<?> scheduledFuture;
    /**
     * Persists a fresh snapshot every N minutes, where N comes from configuration, and does
     * nothing when N is 0 or less. For example, N = 5 gives a period of 300000 ms, and the first
     * run happens at once because the initial delay is 0.
     */
    public void saveAccTraffic(){
        int trafficMinute = ConfigsManager.getInstance().getAutoReportTrafficMinute();
        if (trafficMinute>0){
            scheduledFuture = ThreadHelper.getThreadPool().scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    makeAccInfo(null);
                    if (mAccelerateInfo!=null){
                        // Elapsed run time in whole seconds. For example, with start_time 1000000
                        // ms and the current time 1600000 ms, it stores 1600 - 1000 = 600.
                        mAccelerateInfo.speed_duration = (int)((System.currentTimeMillis() / 1000 - mAccelerateInfo.start_time /1000));
                        PreferencesUtil.putObject(AccelerateApplication.mContext,mAccelerateInfo);
                    }
                }
            }, 0, trafficMinute * 60 * 1000, TimeUnit.MILLISECONDS);
        }
    }

    // 上传切换网络的状态
    private void UpLoadSwitchNetStatus(final String netstate, final String mStartNetworkTyps, final String mSwithNetworkTyps) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> event = new HashMap<String, Object>();
                event.put("channel", ApkTool.getCurrentChannelName());
                event.put(PING_INFO_START_NET_WORK_TYPE, mStartNetworkTyps);
                event.put(PING_INFO_SWITCH_NET_WORK_TYPE, mSwithNetworkTyps);
                event.put("acc_duration", mAccelerateInfo.speed_duration);
                event.put("acc_data_size",mAccDataNum);
                WebCommunicator.reportEvent("android_net_switch",netstate,event);
            }
        }).start();
    }

    /**
     * Only the previous state decides the direction. State 1 is reported as 4g to wifi, and any
     * other value as wifi to 4g.
     */
    private void reportNetworkChange(int previousState) {
        String event = "";
        String from_network = "";
        String to_network = "";

        DeviceHelper.getInstance().getNetwork();

        if (previousState == 1) {
            event = "network_4g_wifi";
            from_network = "4g";
            to_network = "wifi";
        } else {
            event = "network_wifi_4g";
            from_network = "wifi";
            to_network = "4g";
        }

        UMengHelper.event(this, event);
        UpLoadSwitchNetStatus(event, from_network, to_network);
    }

    /**
     * True from a successful start until onUnbind tears the tunnel down. It gates both
     * connectivity restarts and teardown in onUnbind.
     */
    private static boolean mIsEstablishFinish = false;
    @Override
    public void onTunnelManagerResult(int result_code) {
        // The start time is set before saveAccTraffic, because the first snapshot runs immediately
        // and copies mTimeOfStartVPN as its start_time.
        if (result_code == 0){
            mTimeOfStartVPN = System.currentTimeMillis();
            mStartNetworkType = DeviceHelper.getInstance().getNetwork().getNetworkStateString();
            saveAccTraffic();
            mIsEstablishFinish = true;
            TunnelLog.log("Tunnel 终于成功啦");
        }
        // Every result code is broadcast, failures included, and broadcastVpnStartStatus picks the
        // payload.
        broadcastVpnStartStatus(result_code);
    }

    @Override
    public void onRecreateTunnel() {
        // Asks the app, through a broadcast, to reconnect when the tunnel manager reports that the
        // tunnel must be recreated.
        IntentHelper.sendBroadcast(this, "com.welrano.jiasuhe.ui.activity.SpeedActivity.reconnect");
    }

    /**
     * Armed by the VIP heartbeat in the receiver. When it fires, the whole run ends through
     * stopAcc.
     */
    Runnable vip_timer_runnable = new Runnable() {
        @Override
        public void run() {
            TunnelLog.logToFile("VIP timeout; stop vpn");
            stopAcc();
        }
    };
}
