/*
 * Keeps one process-wide instance that starts the tunnel VPN service, asks it to stop, and turns
 * the broadcasts the service sends back into messages for a caller's Handler. startAcc builds a
 * nested JSON of group, device and option sections, hands it to TunnelVpnService as an intent
 * extra, and marks acceleration as starting. Once initialize has registered the receiver,
 * onReceive parses each info broadcast under the instance lock. An error section fills the error
 * info, a start section switches the state from starting to running, and periodic acc info
 * refreshes the shared statistics; each case posts a MESSAGE_* code. Callers read copies through
 * getAccelerateInfo and getErrorInfo, while stopAcc clears both state flags and sends a stop
 * broadcast.
 */
package com.welrano.jiasuhe.manager;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import cn.fenlavio.basiclib.utils.GsonContext;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.model.Bean.GamesDTO;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.tunnel.TunnelLog;
import com.welrano.jiasuhe.tunnel.TunnelVpnService;
import com.welrano.jiasuhe.util.DeviceHelper;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.GameUtil;
import com.welrano.jiasuhe.util.JsonParser;
import com.welrano.jiasuhe.util.LogUtil;
import com.welrano.jiasuhe.util.PathHelper;
import com.welrano.jiasuhe.util.PreferencesUtil;
import com.welrano.jiasuhe.util.ThreadHelper;
import com.welrano.jiasuhe.util.UIUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Being a BroadcastReceiver lets the same instance that starts the service also receive its
 * reports; initialize must have run first, or none of those broadcasts reach onReceive.
 */
public class AccelerateManager extends BroadcastReceiver {

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static AccelerateManager accelerate_manager_ = null;

    /**
     * Target for every MESSAGE_* code posted by onReceive; while it is null, error reports are
     * dropped and start or acc info reports are only logged, with no state change.
     */
    private volatile Handler parent_handler_ = null;
    /**
     * Set only after startAccService has succeeded, and cleared by the first start_acc_info report
     * or by stopAcc.
     */
    private volatile boolean is_speeding_up_ = false;//标示正在启动加速中
    /**
     * Set when the service's first start_acc_info report arrives; together with is_speeding_up_ it
     * decides whether stopAcc acts and whether error reports are passed on.
     */
    private volatile boolean is_speed_up_ = false;
    /**
     * Live statistics written by the two set*Info methods while onReceive holds the instance lock,
     * and copied out by getAccelerateInfo under the same lock.
     */
    private AccelerateInfo accelerate_info_ = new AccelerateInfo();
    /**
     * Error state that startAcc resets to code 0 and description "0", and that onReceive
     * overwrites from error reports.
     */
    private AccErrorInfo acc_error_info_ = new AccErrorInfo();

    public HashMap<String, String> open_game_ = new HashMap<String, String>();
    public String group_game_ = "";

    // 重连次数
    private int reconnect_times = 0;

    private boolean acc_down;

    private long it_ime_;

    /**
     * Extra keys under which startAccService attaches the client IP, the serialised start JSON and
     * the ping-host config to the service intent.
     */
    public static final String ACTION_START_USER_IP = "user_ip";
    public static final String ACTION_START_ACCELERATE_PARAM = "com.welrano.jiasuhe.start_accelerate_param";
    public static final String ACTION_START_PINGHOST_CONFIG = "com.welrano.jiasuhe.ping_host_config";

    /**
     * Keys of the group_info section: the documents directory path, the group id, a fixed false
     * value for single-thread DNS, and the game list serialised with Gson.
     */
    public static final String GROUP_INFO = "group_info";
    public static final String GROUP_INFO_ID = "group_info_id";
    public static final String GROUP_INFO_LIST = "group_info_list";
    public static final String DNS_USE_SINGLE_THREAD = "dns_use_signal_thread";
    public static final String GAME_INFO_FILE_PATH = "game_info_file_path";

    /**
     * Keys of the opt_info section of the start JSON; the route mode key is always written with
     * the value 1.
     */
    public static final String OPT_INFO = "opt_info";
    public static final String OPT_INFO_ACC_MODE = "opt_info_route_mode";
    public static final String OPT_INFO_MULTI_OPT = "opt_info_multi_opt";
    public static final String OPT_INFO_DNS_1 = "opt_info_dns_1";
    public static final String OPT_INFO_DNS_2 = "opt_info_dns_2";
    public static final String OPT_INFO_MTUNNEL_MODE = "opt_info_4g_mode";
    public static final String OPT_IGNORE_BLACKLIST = "ignore_blacklist";

    /**
     * Keys of the dev_info section: the IMEI, the provider code stored as network type, the area
     * code stored as location, and the emulator flag.
     */
    public static final String DEV_INFO = "dev_info";
    public static final String DEV_INFO_IMEI = "dev_info_imei";
    public static final String DEV_INFO_NETWORK_TYPE = "dev_info_network_type";
    public static final String DEV_INFO_LOCATION = "dev_info_location";
    public static final String DEV_INFO_EMU = "dev_info_emu";

    public static final String DOWNLOAD_ICON_ACTION = "AccelerateManager.download_icon";
    //拦截的消息
    public static final int MESSAGE_START_ACC_PROGRESS_END = 3000;      // startacc后初始化加速所有网络配置成功，马上要开始加速
    public static final int MESSAGE_RECV_ACC_INFO = 3001;               // 成功接收到服务器返回信息，正式进入加速状态
    public static final int MESSAGE_ACC_SERVICE_REACC = 3002;           // 重连成功，重新加速广播
    /**
     * Posted only while starting or running, after error_code and error_description have been
     * filled from the report.
     */
    public static final int MESSAGE_ACC_ERROR = 3003;                   // 加速报错广播
    public static final int MESSAGE_RESTART_ACC_PROGRESS_END = 3004;    // 重连上发送过一次 服务没有加速 就直接启动一次加速
    /**
     * This code and MESSAGE_SEND_CONNECTION_CHANGE relay the dq_restart_finish and
     * connection_change broadcasts without touching any state.
     */
    public static final int MESSAGE_SEND_RESTART_FINISH_ACTION = 3005;  // 通知完成加速config量获取
    public static final int MESSAGE_SEND_CONNECTION_CHANGE = 3006;      // 通知网络变化


    private String userReportIP;
    /**
     * Counts acc_info reports; startAcc and stopAcc both reset it to 0.
     */
    int infoCounter = 0;


    /**
     * Double-checked locking, so the class lock is taken only on the calls that find no instance
     * yet.
     */
    public static AccelerateManager getInstance() {

        if (accelerate_manager_ == null) {
            synchronized (AccelerateManager.class) {
                if (accelerate_manager_ == null) {
                    accelerate_manager_ = new AccelerateManager();
                }
            }
        }
        return accelerate_manager_;
    }

    /**
     * Lets outside code set the running flag directly, under the same lock that stopAcc uses.
     */
    public void setIsSpeedUp(boolean isSpeed) {
        synchronized (this) {
            is_speed_up_ = isSpeed;
        }
    }

    /**
     * Static, so the receiver is registered at most once per process while this stays true; a
     * failed registration leaves it false and a later call tries again.
     */
    private static boolean is_initialize_ = false;

    public boolean initialize() {
        if (is_initialize_) {
            return true;
        }
        if (!registerBroadcast()) {
            is_initialize_ = false;
            return false;
        }
        is_initialize_ = true;
        return true;
    }

    public void loadData() {
        PreferencesUtil.getSettingBoolean("game_speed_up", false);
    }

    /**
     * Resets infoCounter and the running flag, then installs the handler before starting the
     * service so that early reports have a target. If the service does not start it returns false,
     * leaving the error and statistics fields untouched and is_speeding_up_ as it was. ip_are and
     * ip_provider are passed on in dev_info as location and network type.
     */
    public boolean startAcc(String ip, int ip_are, int ip_provider, Handler handler, GamesDTO convertDTO) {
        ApiLogUtils.e("获取IP信息_启动加速时使用的参数", "ip_are = " + ip_are + "\t" + "ip_provider = " + ip_provider + "\t" + "ip = " + ip);
        infoCounter = 0;
        is_speed_up_ = false;
        setMessagHandler(handler);
        if (!startAccService(ip_are, ip_provider, ip, convertDTO)) {
            return false;
        }
        // These resets run only after a successful start, so the previous run's error and traffic
        // figures are not shown for the new one.
        acc_error_info_.error_code = 0;
        acc_error_info_.error_description = "0";
        accelerate_info_.acc_node_ping = 0;
        accelerate_info_.acc_data_size = 0;
        accelerate_info_.acc_data_size_unit = "KB";
        // Starting state; onReceive replaces it with is_speed_up_ when the service reports
        // start_acc_info.
        is_speeding_up_ = true;
        return true;
    }

    /**
     * Does nothing when neither flag is set, so repeated calls send at most one stop broadcast.
     * The flags are cleared under the lock before the broadcast, so error reports that arrive
     * afterwards fail onReceive's flag check and are dropped.
     */
    public void stopAcc() {
        synchronized (this) {
            if (!is_speed_up_ && !is_speeding_up_) {
                return;
            }
            is_speed_up_ = false;
            is_speeding_up_ = false;
            stopAccService();
            infoCounter = 0;
        }
    }

    public boolean isSpeedUP() {
        return is_speed_up_;
    }

    public boolean isSpeedingUP() {
        return is_speeding_up_;
    }

    /**
     * Only increments; callers decide when to reset through resetReconnectTimes.
     */
    public void setReconnectTimes() {
        reconnect_times++;
    }

    public void resetReconnectTimes() {
        reconnect_times = 0;
    }

    public int getReconnectTimes() {
        return reconnect_times;
    }

    /**
     * Synchronised on the instance, the same lock onReceive holds while it posts to this handler.
     */
    public void setMessagHandler(Handler handler) {
        synchronized (this) {
            parent_handler_ = handler;
        }
    }

    /**
     * Returns a fresh object filled under the lock so the caller never sees a half-updated report;
     * string fields share references, numbers are copied. group_acc_game, real_acc_game,
     * open_game, group_game, speed_duration and signal are not copied, so the copy holds their
     * defaults (null, empty string or 0).
     */
    public AccelerateInfo getAccelerateInfo() {
        AccelerateInfo info = new AccelerateInfo();
        synchronized (this) {
            info.game_name_array = accelerate_info_.game_name_array;
            info.game_id_array = accelerate_info_.game_id_array;
            info.acc_node_name = accelerate_info_.acc_node_name;
            info.acc_node_ip = accelerate_info_.acc_node_ip;
            info.acc_node_id = accelerate_info_.acc_node_id;
            info.acc_node_port = accelerate_info_.acc_node_port;
            info.acc_node_loss = accelerate_info_.acc_node_loss;
            info.acc_node_type = accelerate_info_.acc_node_type;
            info.acc_node_ping = accelerate_info_.acc_node_ping;
            info.acc_data_size = accelerate_info_.acc_data_size;
            info.acc_data_size_unit = accelerate_info_.acc_data_size_unit;
            info.switch_net_times = accelerate_info_.switch_net_times;
            info.switch_network_type = accelerate_info_.switch_network_type;
            info.start_network_type = accelerate_info_.start_network_type;
            info.tcp_recv_acc = accelerate_info_.tcp_recv_acc;
            info.tcp_recv_no_acc = accelerate_info_.tcp_recv_no_acc;
            info.tcp_send_acc = accelerate_info_.tcp_send_acc;
            info.tcp_send_no_acc = accelerate_info_.tcp_send_no_acc;
            info.udp_recv_acc = accelerate_info_.udp_recv_acc;
            info.udp_recv_no_acc = accelerate_info_.udp_recv_no_acc;
            info.udp_send_acc = accelerate_info_.udp_send_acc;
            info.udp_send_no_acc = accelerate_info_.udp_send_no_acc;
            info.ip_table = accelerate_info_.ip_table;
            info.http_proxy_addr = accelerate_info_.http_proxy_addr;

            info.template_ping = accelerate_info_.template_ping;
            info.warning_ping_num = accelerate_info_.warning_ping_num;
            info.loss_num = accelerate_info_.loss_num;
            info.send_total_num = accelerate_info_.send_total_num;
            info.warning_ping_average = accelerate_info_.warning_ping_average;
            info.game_server = accelerate_info_.game_server;
            info.switch_connected = accelerate_info_.switch_connected;
            info.acc_delay = accelerate_info_.acc_delay;
            info.actual_delay = accelerate_info_.actual_delay;
            info.all_udp_thread_count = accelerate_info_.all_udp_thread_count;
            info.used_udp_thread_count = accelerate_info_.used_udp_thread_count;

            info.score = accelerate_info_.score;

            info.start_time = accelerate_info_.start_time;
        }
        return info;
    }

    /**
     * Fills node details from the first report of a run. Missing string keys keep the previous
     * value, or "" when it was null, and missing int keys keep the previous value. ping, vpn_time
     * and http_proxy_addr fall back to 0 or "" instead. Data size and the traffic counters are not
     * touched.
     */
    public void setStartAccelerateInfo(JSONObject start_acc_info) {
        accelerate_info_.game_name_array = JsonParser.getString(start_acc_info, "game_name_array",
                accelerate_info_.game_name_array == null ? "" : accelerate_info_.game_name_array);//	array	array	游戏名称数组
        accelerate_info_.game_id_array = JsonParser.getString(start_acc_info, "game_id_array",
                accelerate_info_.game_id_array == null ? "" : accelerate_info_.game_id_array);//	array	array	游戏id数组
        accelerate_info_.acc_node_name = JsonParser.getString(start_acc_info, "acc_line_name",
                accelerate_info_.acc_node_name == null ? "" : accelerate_info_.acc_node_name);//	string	加速线路名
        accelerate_info_.acc_node_ip = JsonParser.getString(start_acc_info, "ip",
                accelerate_info_.acc_node_ip == null ? "" : accelerate_info_.acc_node_ip);//	string	服务器ip
        accelerate_info_.acc_node_id = JsonParser.getInt(start_acc_info, "accid", accelerate_info_.acc_node_id);//	Integer	当前代理通道的ID
        accelerate_info_.acc_node_port = JsonParser.getInt(start_acc_info, "port", accelerate_info_.acc_node_port);//	Integer	服务器端口
        accelerate_info_.acc_node_loss = JsonParser.getInt(start_acc_info, "loss", accelerate_info_.acc_node_loss);
        accelerate_info_.acc_node_type = JsonParser.getInt(start_acc_info, "acctype", accelerate_info_.acc_node_type);//	int	加速类型
        // The ping is stored before calculateScore below, which reads it from accelerate_info_.
        accelerate_info_.acc_node_ping = JsonParser.getInt(start_acc_info, "ping", 0);//	int	加速后ping出来的结果
        // Divided by 1000 with integer division, so a vpn_time of 125400 is stored as 125.
        accelerate_info_.start_time = JsonParser.getLong(start_acc_info, "vpn_time", 0) / 1000;
        accelerate_info_.score = calculateScore();
        accelerate_info_.http_proxy_addr = JsonParser.getString(start_acc_info, "http_proxy_addr", "");
    }

    /**
     * Refreshes everything from a periodic report. Node fields follow the same keep-previous rule
     * as setStartAccelerateInfo, while the traffic counters default to 0 and the diagnostic fields
     * default to 999 when a key is missing.
     */
    public void setAccelerateInfo(JSONObject acc_info) {
        accelerate_info_.game_name_array = JsonParser.getString(acc_info, "game_name_array",
                accelerate_info_.game_name_array == null ? "" : accelerate_info_.game_name_array);//	array	array	游戏名称数组
        accelerate_info_.game_id_array = JsonParser.getString(acc_info, "game_id_array",
                accelerate_info_.game_id_array == null ? "" : accelerate_info_.game_id_array);//	array	array	游戏id数组
        accelerate_info_.acc_node_name = JsonParser.getString(acc_info, "acc_line_name",
                accelerate_info_.acc_node_name == null ? "" : accelerate_info_.acc_node_name);//	string	加速线路名
        accelerate_info_.acc_node_ip = JsonParser.getString(acc_info, "ip",
                accelerate_info_.acc_node_ip == null ? "" : accelerate_info_.acc_node_ip);//	string	服务器ip
        accelerate_info_.acc_node_id = JsonParser.getInt(acc_info, "accid", accelerate_info_.acc_node_id);//	Integer	当前代理通道的ID
        accelerate_info_.acc_node_port = JsonParser.getInt(acc_info, "port", accelerate_info_.acc_node_port);//	Integer	服务器端口
        accelerate_info_.acc_node_loss = JsonParser.getInt(acc_info, "loss", accelerate_info_.acc_node_loss);
        accelerate_info_.acc_node_type = JsonParser.getInt(acc_info, "acctype", accelerate_info_.acc_node_type);//	int	加速类型
        accelerate_info_.acc_node_ping = JsonParser.getInt(acc_info, "ping", 0);//	int	加速后ping出来的结果
        // Holds the raw acc_num only until calculateDataStream on the next line replaces it with
        // the scaled value and unit.
        accelerate_info_.acc_data_size = JsonParser.getLong(acc_info, "acc_num", 0);//	Integer	当前加速数据大小的信息
        calculateDataStream();
        accelerate_info_.score = calculateScore();
        accelerate_info_.start_time = JsonParser.getLong(acc_info, "vpn_time", 0) / 1000;

        accelerate_info_.switch_net_times = JsonParser.getInt(acc_info, "mSwitchNetTime", 0);
        accelerate_info_.start_network_type = JsonParser.getString(acc_info, "mStartNetworkType", "");
        accelerate_info_.switch_network_type = JsonParser.getString(acc_info, "mSwithNetworkType", "");
        accelerate_info_.tcp_recv_acc = JsonParser.getInt(acc_info, "tcp_recv_acc", 0);
        accelerate_info_.tcp_recv_no_acc = JsonParser.getInt(acc_info, "tcp_recv_no_acc", 0);
        accelerate_info_.tcp_send_acc = JsonParser.getInt(acc_info, "tcp_send_acc", 0);
        accelerate_info_.tcp_send_no_acc = JsonParser.getInt(acc_info, "tcp_send_no_acc", 0);
        accelerate_info_.udp_recv_acc = JsonParser.getInt(acc_info, "udp_recv_acc", 0);
        accelerate_info_.udp_recv_no_acc = JsonParser.getInt(acc_info, "udp_recv_no_acc", 0);
        accelerate_info_.udp_send_acc = JsonParser.getInt(acc_info, "udp_send_acc", 0);
        accelerate_info_.udp_send_no_acc = JsonParser.getInt(acc_info, "udp_send_no_acc", 0);
        accelerate_info_.ip_table = JsonParser.getString(acc_info, "ip_table", "");
        accelerate_info_.http_proxy_addr = JsonParser.getString(acc_info, "http_proxy_addr", "");

        // TEMPLATE_PING, WARNING_PING_NUM, LOSS_NUM and SEND_TOTAL_NUM default to 0; the fields
        // read after them default to 999.
        accelerate_info_.template_ping = JsonParser.getInt(acc_info, "TEMPLATE_PING", 0);
        accelerate_info_.warning_ping_num = JsonParser.getInt(acc_info, "WARNING_PING_NUM", 0);
        accelerate_info_.loss_num = JsonParser.getInt(acc_info, "LOSS_NUM", 0);
        accelerate_info_.send_total_num = JsonParser.getInt(acc_info, "SEND_TOTAL_NUM", 0);
        accelerate_info_.warning_ping_average = JsonParser.getInt(acc_info, "WARNING_PING_AVERAGE", 999);
        accelerate_info_.game_server = JsonParser.getInt(acc_info, "GAME_SERVER", 999);
        accelerate_info_.switch_connected = JsonParser.getInt(acc_info, "switch_connected", 999);
        accelerate_info_.acc_delay = JsonParser.getInt(acc_info, "acc_delay", 999);
        accelerate_info_.actual_delay = JsonParser.getInt(acc_info, "actual_delay", 999);
        accelerate_info_.all_udp_thread_count = JsonParser.getInt(acc_info, "all_udp_thread_count", 999);
        accelerate_info_.used_udp_thread_count = JsonParser.getInt(acc_info, "used_udp_thread_count", 999);
    }

    /**
     * Maps the stored acc_node_ping to a score from 0 to 99 with integer arithmetic; on wifi each
     * band starts at a lower ping. On wifi, ping 20 gives 90 + 15*10/35 = 94, ping 130 gives 50 +
     * (25/5)*2 = 60 and ping 180 gives 20*50/45 = 22. Off wifi, ping 30 gives 90 + 20/5 = 94.
     * Negative pings and pings at or above 200 (wifi) or 220 (other networks) fall to 0.
     */
    public int calculateScore() {
        int score = 0;
        int ping = accelerate_info_.acc_node_ping;
        // Any network state other than ConnectivityManager.TYPE_WIFI uses the second, wider table.
        int type = DeviceHelper.getInstance().getNetwork().getNetworkState();
        DeviceHelper.getInstance().getNetwork();
        if (type == ConnectivityManager.TYPE_WIFI) {//wifi
            if (0 <= ping && ping <= 35) {
                score = 90 + ((35 - ping) * 10 / 35);
            } else if (35 < ping && ping <= 65) {
                score = 80 + ((65 - ping) / 3);
            } else if (65 < ping && ping <= 105) {
                score = 70 + ((105 - ping) / 4);
            } else if (105 < ping && ping <= 155) {
                score = 50 + ((155 - ping) / 5 * 2);
            } else if (155 < ping && ping < 200) {
                score = (200 - ping) * 50 / 45;
            } else {
                score = 0;
            }
        } else {//其他网络
            if (0 <= ping && ping <= 50) {
                score = 90 + ((50 - ping) / 5);
            } else if (50 < ping && ping <= 80) {
                score = 80 + ((80 - ping) / 3);
            } else if (80 < ping && ping <= 120) {
                score = 70 + ((120 - ping) / 4);
            } else if (120 < ping && ping <= 170) {
                score = 50 + ((170 - ping) / 5 * 2);
            } else if (170 < ping && ping < 220) {
                score = 220 - ping;
            } else {
                score = 0;
            }
        }
        // Only ping 0 reaches 100 (90 + 10) in either table, so this cap changes just that case to
        // 99.
        score = score >= 100 ? 99 : score;   //模拟 分数不会有100分
        score = score <= 0 ? 0 : score;

        return score;
    }

    /**
     * Divides the raw size by 1000 for KB, then divides by 1000 again once or twice while the
     * value is above 1000. For example, 2,500,000 becomes 2500 KB and then 2 MB; 5,000,000,000
     * becomes 5 GB; 999,999 stays at 999 KB. It overwrites acc_data_size in place, so it must run
     * exactly once after each raw acc_num is stored.
     */
    public void calculateDataStream() {
        long streame = accelerate_info_.acc_data_size / 1000;
        String unit = "KB";
        if (streame > 1000) {
            streame = streame / 1000;
            unit = "MB";
            if (streame > 1000) {
                streame = streame / 1000;
                unit = "GB";
            }
        }
        accelerate_info_.acc_data_size = streame;
        accelerate_info_.acc_data_size_unit = unit;
    }

    /**
     * Kills the process of every running service whose class name matches TunnelVpnService;
     * Process.killProcess only succeeds for processes under this app's uid.
     */
    public void forceKillVpnService() {
        ActivityManager am = (ActivityManager) AccelerateApplication.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : services) {
            if ("com.welrano.jiasuhe.tunnel.TunnelVpnService".equals(service.service.getClassName())) {
                android.os.Process.killProcess(service.pid);
                LogUtil.e("process", "服务存在 - 杀死服务 service.pid:" + service.pid);
                AccelerateApplication.sendToDqLog("AccelerateManager.forceKillVpnService   service.pid:" + service.pid);
            }
        }
    }

    /**
     * Runs on every start_acc_info report, reconnects included, and bumps speed_up_times each
     * time. The background report runs only when the count before the bump is above
     * report_traffic_times, and that count is then recorded. From 0 and 0, the first call stores 1
     * and sends nothing; the second sees 1 > 0, records 1 and reports. Each later call then
     * reports too.
     */
    public void handleReportTraffic() {
        int start_times = PreferencesUtil.getSettingInt("speed_up_times", 0);
        PreferencesUtil.setSettingInt("speed_up_times", start_times + 1);
        PreferencesUtil.setSettingString("start_network_type", DeviceHelper.getInstance().getNetwork().getNetworkStateString());
        int report_start_times = PreferencesUtil.getSettingInt("report_traffic_times", 0);
        if (start_times > report_start_times) {
            PreferencesUtil.setSettingInt("report_traffic_times", start_times);
            ThreadHelper.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    reportDelay999();

                    // Runs after reportDelay999 on the pool thread and removes the AccelerateInfo
                    // object stored in preferences.
                    PreferencesUtil.removeObject(AccelerateApplication.mContext, AccelerateInfo.class);
                }
            });
        }
    }

    /**
     * Splits the colon-separated string from DolphinController: the first part is sent as 999count
     * and the second as network. "a:b:c" sends a and b and drops c, and an empty or null string
     * sends nothing.
     */
    private void reportDelay999() {
        String str = DolphinController.getNetDelayExceptionCountAndNetwork();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String[] t = str.split(":");
        HashMap<String, Object> map = new HashMap<>();
        if (t.length > 0) {
            map.put("999count", t[0]);
        }
        if (t.length > 1) {
            map.put("network", t[1]);
        }
        WebCommunicator.reportEvent("delay_999", "", map);
    }

    /**
     * Limited to this app's package; nothing is returned here, and any reply comes in through
     * onReceive.
     */
    public void sendBroadcastToGetAccelerateInfo() {
        Intent intent = new Intent();
        intent.setAction("com.welrano.jiasuhe.dq_get_info");
        intent.setPackage(AccelerateApplication.mContext.getPackageName());
        AccelerateApplication.mContext.sendBroadcast(intent);
    }

    /**
     * Copies both fields under the lock so the code and description always come from the same
     * report.
     */
    public AccErrorInfo getErrorInfo() {
        AccErrorInfo errorInfo = new AccErrorInfo();
        synchronized (this) {
            errorInfo.error_code = acc_error_info_.error_code;
            errorInfo.error_description = acc_error_info_.error_description;
        }
        return errorInfo;
    }

    /**
     * Set by every startAccService call, even one whose service start fails; stopAccService sends
     * its stop broadcast only while this is non-null.
     */
    public Intent acc_service_intent_; //VPNService 的 Intent 用来主动关闭维开启 VPNService 服务
    /**
     * The single game passed to the latest startAccService; isGameAccing compares ids against it.
     */
    private GamesDTO hostGames;

    /**
     * Records the start time, builds a JSON of group_info, dev_info and opt_info, serialises it to
     * a string extra next to the IP and ping config, and starts the service. Success means
     * UIUtility.startService returned a non-null ComponentName.
     */
    private boolean startAccService(int ip_are, int ip_provider, String ip, GamesDTO convertDTO) {
        Log.e("dev_start_test", "AccelerateManager.startAcc  startAccService");
        AccelerateApplication.sendToDqLog("AccelerateManager.startAcc   startAccService");

        AppManager.getInstance().setOpenVPNStartTime(System.currentTimeMillis());

        acc_service_intent_ = new Intent(AccelerateApplication.mContext, TunnelVpnService.class);
        if (acc_service_intent_ == null) {
            return false;
        }

        hostGames = convertDTO;

        JSONObject start_param = new JSONObject();

        JSONObject group_info = new JSONObject();
        JsonParser.setValueforKey(group_info, GAME_INFO_FILE_PATH, PathHelper.documentsDirectory());
        // convertDTO is dereferenced here, so it must not be null.
        JsonParser.setValueforKey(group_info, GROUP_INFO_ID, convertDTO.getGroup_id());
        JsonParser.setValueforKey(group_info, DNS_USE_SINGLE_THREAD, false);
        //TODO: GamesDTO 为什么始终只有一个元素
        ArrayList<GamesDTO> gameList = new ArrayList<>();
        // The list always holds exactly the one game passed in, and is sent as a Gson JSON string
        // inside the start JSON.
        gameList.add(convertDTO);
        JsonParser.setValueforKey(group_info, GROUP_INFO_LIST, GsonContext.getGson().toJson(gameList));
        JsonParser.setValueforKey(start_param, GROUP_INFO, group_info);

        JSONObject dev_info = new JSONObject();
        JsonParser.setValueforKey(dev_info, DEV_INFO_IMEI, AccelerateApplication.IMEI);
        JsonParser.setValueforKey(dev_info, DEV_INFO_NETWORK_TYPE, ip_provider);
        JsonParser.setValueforKey(dev_info, DEV_INFO_LOCATION, ip_are);
        JsonParser.setValueforKey(start_param, DEV_INFO, dev_info);

        JSONObject opt_info = new JSONObject();
        JsonParser.setValueforKey(opt_info, OPT_INFO_MULTI_OPT, AccelerateApplication.MULTI_OPTION);

        int final_acc_mode = DolphinController.getFinalAccMode();
        // The route mode is sent as a fixed 1; getFinalAccMode only decides the emulator flag,
        // which is true when it returns 1.
        JsonParser.setValueforKey(opt_info, OPT_INFO_ACC_MODE, 1);
        JsonParser.setValueforKey(dev_info, DEV_INFO_EMU, 1 == final_acc_mode);//emu模式

        // Both DNS servers come from GameUtil's current game, not from convertDTO.
        JsonParser.setValueforKey(opt_info, OPT_INFO_DNS_1, GameUtil.getInstance().getGame().getDns_server_1());
        JsonParser.setValueforKey(opt_info, OPT_INFO_DNS_2, GameUtil.getInstance().getGame().getDns_server_2());

        JsonParser.setValueforKey(start_param, OPT_INFO, opt_info);
        // Serialised after every section is filled, so any value set later would not reach the
        // service.
        String params = JsonParser.objectToString(start_param);

        // Any exception while attaching extras makes the start fail before the service is asked to
        // run.
        try {
            acc_service_intent_.setPackage(AccelerateApplication.mContext.getPackageName());
            acc_service_intent_.putExtra(ACTION_START_ACCELERATE_PARAM, params);
            acc_service_intent_.putExtra(ACTION_START_USER_IP, ip);
            acc_service_intent_.putExtra(ACTION_START_PINGHOST_CONFIG, ConfigsManager.getInstance().getPingDNSConfig());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // By this point acc_service_intent_ and hostGames have already been replaced, even if the
        // start fails.
        ComponentName component = UIUtility.startService(AccelerateApplication.mContext, acc_service_intent_);
        Log.e("dev_start_test", "AccelerateManager.startAcc  startForegroundService");
        AccelerateApplication.sendToDqLog("AccelerateManager.startAcc   startForegroundService");
        return component != null;
    }

    /**
     * Asks the service to stop with an in-app dq_stop_self broadcast rather than stopService. The
     * intent is cleared first, so a second call sends nothing.
     */
    private void stopAccService() {
        if (acc_service_intent_ != null) {
            acc_service_intent_ = null;
            Intent intent = new Intent();
            intent.setAction("com.welrano.jiasuhe.dq_stop_self");
            intent.setPackage(AccelerateApplication.mContext.getPackageName());
            AccelerateApplication.mContext.sendBroadcast(intent);
        }
    }


    /**
     * Registers for four in-app actions with RECEIVER_NOT_EXPORTED, so other apps cannot deliver
     * to this receiver.
     */
    private boolean registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welrano.jiasuhe.dq_send_info");
        filter.addAction("com.welrano.jiasuhe.dq_restart_finish");
        filter.addAction("com.welrano.jiasuhe.connection_change");
        filter.addAction("com.welrano.jiasuhe.user_reset_accLine");

        ContextCompat.registerReceiver(AccelerateApplication.mContext, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        return true;
    }

    /**
     * is_initialize_ is not cleared here, so a later initialize call would return true without
     * registering again.
     */
    private void unRegisterBroadcast() {
        AccelerateApplication.mContext.unregisterReceiver(this);//需要对应register
    }

    /**
     * Registered without a scheduler Handler, so it runs on the main thread. Only dq_send_info
     * changes state; the other two handled actions are just relayed as messages.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.welrano.jiasuhe.dq_send_info":
                // Holding the instance lock keeps the flag changes and statistics updates atomic
                // with respect to getAccelerateInfo, getErrorInfo and stopAcc.
                synchronized (this) {
                    String json_string = intent.getStringExtra("com.welrano.jiasuhe.dq_info_ext");
                    JSONObject json_object = JsonParser.parseString(json_string);
                    // An error section takes precedence: any start or acc info in the same report
                    // is ignored.
                    JSONObject error_info = JsonParser.getObject(json_object, "error_info");
                    if (null != error_info) {//刚开始加速时服务器返回的异常或ping不到也可处理
                        TunnelLog.logToFile("AccelerateManager DQ_SEND_INFO_ACTION error_info != null  :::" + JsonParser.objectToString(error_info));
                        // After stopAcc, or before any start, error reports are dropped without a
                        // message.
                        if (!is_speed_up_ && !is_speeding_up_) {
                            return;
                        }
                        acc_error_info_.error_code = JsonParser.getInt(error_info, "error_info", 0);
                        // The description is the absolute value as text, so code -3 becomes "3".
                        acc_error_info_.error_description = String.valueOf(Math.abs(acc_error_info_.error_code));
                        if (null != parent_handler_) {
                            parent_handler_.sendEmptyMessageDelayed(MESSAGE_ACC_ERROR, 0);
                            TunnelLog.logToFile("doStopAcc -> AccelerateManager:  " + JsonParser.objectToString(error_info));
                        }
                        break;
                    }
                    JSONObject start_acc_info = JsonParser.getObject(json_object, "start_acc_info");
                    JSONObject acc_info = JsonParser.getObject(json_object, "acc_info");

                    // Without a handler, start and acc info are not stored at all, and neither the
                    // flags nor handleReportTraffic change.
                    if (parent_handler_ == null) {
                        TunnelLog.log("AccelerateManager DQ_SEND_INFO_ACTION parent_handler_ == null :" + (((parent_handler_) == null) ? "true" : "false"));
                        break;
                    }
                    //处理消息
                    if (start_acc_info != null) {
                        Log.e("dev_start_test", "123456 onReceive  start_acc_info");
                        AccelerateApplication.sendToDqLog("onReceive  start_acc_info");

                        // Called before the state check, so reconnect reports are counted as
                        // starts too.
                        handleReportTraffic();

                        // The first start report after startAcc switches from starting to running
                        // and posts 3000; if the state is already running, the report counts as a
                        // reconnect and posts 3004.
                        if (!is_speed_up_) {//启动加速服务
                            is_speed_up_ = true;
                            is_speeding_up_ = false;
                            parent_handler_.sendEmptyMessageDelayed(MESSAGE_START_ACC_PROGRESS_END, 0);
                        } else {//重新连接
                            parent_handler_.sendEmptyMessageDelayed(MESSAGE_RESTART_ACC_PROGRESS_END, 0);
                        }
                        setStartAccelerateInfo(start_acc_info);
                    } else if (null != acc_info) {//这里只要加速服务启动后，维持探测帧循环就会一直执行
                        // infoCounter grows by one for every acc_info report.
                        int bool = infoCounter++ % 5;
                        setAccelerateInfo(acc_info);
                        parent_handler_.sendEmptyMessageDelayed(MESSAGE_RECV_ACC_INFO, 0); //显示流量等等
                    } else {
                        // A report with no known section sets error_code to 1 and still posts
                        // 3000, so the handler sees the start end with a nonzero code.
                        TunnelLog.log("AccelerateManager DQ_SEND_INFO_ACTION json_string :" + ((null == json_string) ? "null" : json_string)
                                + "\r\next_json_object :" + ((null == json_object) ? "null" : json_object.toString()));
                        acc_error_info_.error_code = 1;
                        parent_handler_.sendEmptyMessageDelayed(MESSAGE_START_ACC_PROGRESS_END, 0);
                    }
                    break;
                }
            case "com.welrano.jiasuhe.dq_restart_finish":
                if (null != parent_handler_) {
                    parent_handler_.sendEmptyMessage(MESSAGE_SEND_RESTART_FINISH_ACTION);
                }
                break;
            case "com.welrano.jiasuhe.connection_change":
                if (null != parent_handler_) {
                    parent_handler_.sendEmptyMessage(MESSAGE_SEND_CONNECTION_CHANGE);
                }
                break;

        }
    }

    /**
     * True only while starting or running and the id matches the last game started; hostGames is
     * kept after stopAcc, so the flags alone end the match.
     */
    public boolean isGameAccing(int id) {
        boolean accing = hostGames != null && (isSpeedUP() || isSpeedingUP());
        return accing && id == hostGames.getId();
    }

    /**
     * Inner class, so each instance is tied to the manager. One instance is the live store, and
     * getAccelerateInfo returns new copies of it.
     */
    public class AccelerateInfo {
        public String game_name_array; //游戏名
        public String game_id_array;
        public String acc_node_name; //节点名
        public String acc_node_ip;   //节点 IP
        public int acc_node_id;
        public int acc_node_port;
        public int acc_node_loss;
        public int acc_node_type;
        public int acc_node_ping;
        /**
         * Already scaled by calculateDataStream, and read together with acc_data_size_unit.
         */
        public long acc_data_size;//流量大小
        public String acc_data_size_unit; //流量单位：KB/MB/GB
        public int switch_net_times; //切换网络的次数
        public long tcp_recv_acc;
        public long tcp_recv_no_acc;
        public long tcp_send_acc;
        public long tcp_send_no_acc;
        public long udp_recv_acc;
        public long udp_recv_no_acc;
        public long udp_send_acc;
        public long udp_send_no_acc;
        public String switch_network_type;
        public String start_network_type;
        public String ip_table;
        public ArrayList<Integer> group_acc_game;
        public ArrayList<Integer> real_acc_game;
        public String open_game = "";
        public String group_game = "";
        public int speed_duration;
        /**
         * Seconds, from vpn_time divided by 1000.
         */
        public long start_time;
        public String http_proxy_addr;

        /**
         * 999 when the report lacks WARNING_PING_AVERAGE, like the other fields read after
         * LOSS_NUM and SEND_TOTAL_NUM.
         */
        public int warning_ping_average;  //平均ping
        public int template_ping;
        public int warning_ping_num;
        public int loss_num;
        public int send_total_num;
        public int game_server;
        public int switch_connected;
        public int acc_delay;
        public int actual_delay;
        public int all_udp_thread_count;
        public int used_udp_thread_count;
        public int signal;
        /**
         * 0 to 99 from calculateScore, recomputed with each report.
         */
        public int score;
    }

    /**
     * error_code is 0 after a successful startAcc, 1 for a report with no known section, and
     * otherwise comes from the error report; the description is "0" or the code's absolute value.
     */
    public class AccErrorInfo {
        public int error_code;
        public String error_description;
    }
}
