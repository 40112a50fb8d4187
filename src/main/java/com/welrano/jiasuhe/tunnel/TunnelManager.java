/*
 * Runs a VPN-based acceleration session for one game group in a fixed order. startAcc first
 * unpacks the Intent's JSON into fields and a Tunnel.AccParam, gives the game list and route file
 * to the native library, and starts the VPN. If ping hosts are configured, it resolves and pings
 * them; then a handler message calls startTunnel. startTunnel passes the cached preferred node to
 * the native side and starts a worker thread. That thread waits for a connected status, reports
 * it, then blocks on a latch until onDestroy releases it, and finally stops the tunnel. Results go
 * back to the owning service as integer codes.
 */
package com.welrano.jiasuhe.tunnel;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Network;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.fenlavio.basiclib.utils.GsonContext;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.welrano.jiasuhe.model.Bean.GamesDTO;
import com.welrano.jiasuhe.model.Bean.GroupsDTO;
import com.welrano.jiasuhe.model.Bean.RoutesDTO;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.util.ApkTool;
import com.welrano.jiasuhe.util.DeviceHelper;
import com.welrano.jiasuhe.util.GameUtil;
import com.welrano.jiasuhe.util.JsonParser;
import com.welrano.jiasuhe.util.ListUtil;
import com.welrano.jiasuhe.util.LogUtil;
import com.welrano.jiasuhe.util.PathHelper;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.jiasuhe.util.ThreadHelper;
import com.welrano.www.DQAccelerator.AccInfo;
import com.welrano.www.DQAccelerator.DQAcceleratorJni;
import com.welrano.www.DQAccelerator.HostProxyInfo;
import com.welrano.www.DQAccelerator.NotePingInfo;

import java.io.FileDescriptor;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Drives one acceleration session. All fields are filled from a single Intent in startAcc, and the
 * later steps read them, so startAcc must run before any other step uses this state.
 */
public class TunnelManager implements Tunnel.TunnelResult {

    private int m_acc_mode;
    private int m_mtunnel_mode;
    private int m_line_type;
    private int m_location;
    private int m_multi_option;
    private String m_imei;
    private int m_group_id;
    private String m_dns_1;
    private String m_dns_2;
    private String m_file_path;
    private boolean dns_user_single_thread;
    /**
     * Socket descriptors returned by the native library. startAccTunnel protects them from the
     * VPN, binds them to m_network, or does both, depending on the modes.
     */
    private int[] m_protect_socket;
    private TunnelVpnService m_parentService;
    private Thread m_tunnelThread;
    private AtomicBoolean m_isStopping;
    /**
     * One-shot stop signal. startAccTunnel creates it before starting the worker, the worker waits
     * on it after connecting, and signalStopService releases it.
     */
    private CountDownLatch m_tunnelThreadStopSignal;
    private Tunnel.AccParam m_tunnel_acc_param;
    /**
     * Read in runAccTunnel's finally block to choose between stopping only the tunnel and stopping
     * the VPN as well. It is reset to false after each run.
     */
    private AtomicBoolean m_isReconnecting;
    /**
     * Maps a dotted netmask to its prefix length for route entries. Only these four masks are
     * known; any other mask string looks up as null.
     */
    private HashMap<String, Integer> mMask = new HashMap<>();
    private int m_ignore_blacklist;
    /**
     * Network that sockets are bound to when the 4G tunnel mode is on. While it is null,
     * bindSocketToNetwork does nothing.
     */
    private static Network m_network;

    private TunnelManagerResult m_tunnelManagerReceiver;
    private TunnelManagerHandler tunnelManagerHandler;

    private String user_ip;//设置的用户ip
    /**
     * Handler message that runs startTunnel. Each path through host resolution and pinging sends
     * it exactly once.
     */
    public static final int MESSAGE_START_TUNNEL = 2000;
    /**
     * Host names from the Intent extra that are resolved and pinged before the tunnel starts. It
     * stays null if the extra is absent or not a list.
     */
    private ArrayList<String> pingHostListConfig;//配置中需要解析的主机列表
    /**
     * Resolved addresses. The resolver thread appends to it while startPingHost reads from it, so
     * every access is synchronized on this manager.
     */
    private ArrayList<String> pingHostList;
    private Thread ping_thread;
    private CountDownTimer timer;
    private int gameID;

    /**
     * Callback for session outcomes. The code here reports 0 on success and the codes 10009,
     * 11002, 11004, 11006 and 11007 on failure. onRecreateTunnel is called just before the single
     * VPN start retry.
     */
    public interface TunnelManagerResult {
        void onTunnelManagerResult(int res);

        void onRecreateTunnel();
    }

    /**
     * The parent service is also the result receiver. The handler is created with the no-argument
     * Handler constructor, so it binds to the calling thread's Looper, and the constructor must
     * run on a thread that has one. Registering with the Tunnel singleton is what routes
     * onTunnelResult calls back here.
     */
    public TunnelManager(TunnelVpnService parent) {
        m_parentService = parent;
        m_tunnelManagerReceiver = parent;
        m_isStopping = new AtomicBoolean(false);
        tunnelManagerHandler = new TunnelManagerHandler(this);
        m_isReconnecting = new AtomicBoolean(false);
        m_ignore_blacklist = 0;

        Tunnel.getInstance().setHostService(this);
        m_tunnel_acc_param = Tunnel.newAccParam();

        mMask.put("255.0.0.0", 8);
        mMask.put("255.255.0.0", 16);
        mMask.put("255.255.255.0", 24);
        mMask.put("255.255.255.255", 32);
    }

    /**
     * Calls CheckClient again and again, with a value computed from the current epoch second and
     * the app version, until it returns 0. The loop has no other exit, so this call blocks for as
     * long as the check fails. Only after that is the native accelerator initialised, with an
     * empty third argument.
     */
    public static void Init(String Main_Host, String ExtInfo_t) {
        String nMainVer = ApkTool.getCurrentAppVersion();
        while (0 != DQAcceleratorJni.CheckClient(~((byte) (System.currentTimeMillis() / 1000) ^ 0xc4) & 0x6a, nMainVer)) {
        }

        DQAcceleratorJni.InitDQAcc(Main_Host, ExtInfo_t, "");
    }

    private ArrayList<GamesDTO> localGameList;

    /**
     * Must be given the start Intent. Parameter parsing comes first, because the socket fetch,
     * route selection, game list call and VPN start all read the fields it sets.
     */
    public void startAcc(Intent intent) {

        GetAccParam(intent);

        // Protected sockets are fetched only when route mode 1 or the 4G tunnel mode is on;
        // otherwise m_protect_socket keeps its previous value.
        if (m_mtunnel_mode == 1 || m_acc_mode == 1) {
            m_protect_socket = DQAcceleratorJni.GetSocket();
            TunnelLog.log("get protect socket, num:" + m_protect_socket.length);
        }

        // The route file is chosen only for a host game whose own route file is set or whose
        // shared common route config exists. The first guess prefers the common file. Then the
        // game's read method decides: 1 uses the game's file and 2 uses the common one. Any other
        // value defers to the common info's read method with the same meanings. For example, game
        // method 0 with common method 1 picks the game's own file even when a common file exists.
        int acc_game_id = 0;
        String routeFile = "";
        if (localGameList != null && localGameList.size() > 0 && localGameList.get(0) != null) {
            acc_game_id = localGameList.get(0).getId();
            if (localGameList.get(0).isHostGame()) {
                if (!TextUtils.isEmpty(localGameList.get(0).getRoute_config().getFile())
                        || GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config() != null) {
                    if (GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config() != null) {
                        routeFile = GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config().getFile();
                    } else {
                        routeFile = localGameList.get(0).getRoute_config().getFile();
                    }
                    if (localGameList.get(0).getRoute_read_method() == 1) {
                        routeFile = localGameList.get(0).getRoute_config().getFile();
                    } else if (localGameList.get(0).getRoute_read_method() == 2) {
                        if (GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config() != null) {
                            routeFile = GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config().getFile();
                        }
                    } else {
                        if (GameUtil.getInstance().getGame().getCommon_info().getRoute_read_method() == 1) {
                            routeFile = localGameList.get(0).getRoute_config().getFile();
                        } else if (GameUtil.getInstance().getGame().getCommon_info().getRoute_read_method() == 2) {
                            if (GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config() != null) {
                                routeFile = GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config().getFile();
                            }
                        }
                    }
                }
            }
        }

        TunnelLog.log("TunnelManager set m_file_path : " + PathHelper.documentsDirectory());
        TunnelLog.log("TunnelManager set m_file_path : " + m_file_path);
        LogUtil.e("TunnelManager", "set m_group_id : " + m_group_id);
        TunnelLog.log("TunnelManager set m_line_type : " + m_line_type);
        TunnelLog.log("TunnelManager set acc_game_id : " + acc_game_id);
        TunnelLog.log("TunnelManager set routeFile : " + routeFile);
        // The native side gets the game list path, group, line type, game id and route file before
        // the VPN starts.
        DQAcceleratorJni.GetGamesList(m_file_path, m_group_id, m_line_type, acc_game_id, routeFile);

        LogUtil.e("TunnelManager ", "m_tunnel_acc_param: " + m_tunnel_acc_param);
        // A non-zero result is handled like this: 10009 is reported at once. Any other code
        // triggers onRecreateTunnel, a sleep of the configured auto-reconnect time and one more
        // start. If that retry fails, it reports 10009 or else 11002, and startAcc returns.
        // Success on either attempt carries on to host resolution.
        int startResult = Tunnel.getInstance().startVPN(m_tunnel_acc_param);
        if (startResult != 0) {
            LogUtil.e("ping测试", "startResult : " + startResult);
            if (startResult == 10009) {
                m_tunnelManagerReceiver.onTunnelManagerResult(10009);
                return;
            } else {
                m_tunnelManagerReceiver.onRecreateTunnel();
                ThreadHelper.Sleep(ConfigsManager.getInstance().getAutoReconnectTime());
                int reStartResult = Tunnel.getInstance().startVPN(m_tunnel_acc_param);
                if (reStartResult != 0) {
                    if (reStartResult == 10009) {
                        m_tunnelManagerReceiver.onTunnelManagerResult(10009);
                    } else {
                        m_tunnelManagerReceiver.onTunnelManagerResult(11002);
                    }
                    LogUtil.e("ping测试", "reStartResult : " + reStartResult);
                    return;
                }
            }
        }

        //开始解析地址
        if (!ListUtil.isEmpty(pingHostListConfig)) {
            TunnelLog.log("解析地址  startAcc  解析配置中的主机ip list 不为空, 开始 startPing()");
            startPing();
        } else {
            TunnelLog.log("解析地址  startAcc  解析配置中的主机ip list is empty");
            tunnelManagerHandler.sendEmptyMessage(MESSAGE_START_TUNNEL);
        }
    }

    private void startPing() {
        if (ping_thread == null) {
            ping_thread = initDNSSolveAndPing();
        }
    }

    /**
     * Empties the address list under the lock, starts background resolution, and gives it one
     * second. A CountDownTimer runs onFinish on the thread that created it, so startPingHost then
     * runs there, using whatever addresses have arrived by then. It returns the current
     * ping_thread value.
     */
    private Thread initDNSSolveAndPing() {
        synchronized (this) {
            if (ListUtil.isEmpty(pingHostList)) {
                pingHostList = new ArrayList<>();
            } else {
                pingHostList.clear();
            }
        }
        resolveDNS(pingHostListConfig);

        // A single one-second interval: onTick has nothing to do, and only the end of the window
        // matters.
        timer = new CountDownTimer(1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                startPingHost("域名转换ip时间结束");
            }
        }.start();

        return ping_thread;

    }

    /**
     * 依次 ping 解析出的地址，最多 10 次（每次计 1s），有一次结果不为 400 即停止并开始连接
     */
    private void startPingHost(String log) {
        // Nothing resolved within the window, so the tunnel is started without pinging.
        if (ListUtil.isEmpty(pingHostList)) {
            TunnelLog.log("解析地址  " + log + "  解析配置中的主机ip list is empty");
            tunnelManagerHandler.sendEmptyMessage(MESSAGE_START_TUNNEL);
        } else {
            int pingTime = 0;
            boolean finishPing = false; //是否已经完成ping
            int k = 0;
            // pingTime grows by 1000 per ping, not by elapsed time, so this allows at most 10 ping
            // calls whatever each one takes. It blocks the calling thread for the length of those
            // native calls.
            while (pingTime < 10 * 1000 && !finishPing) {
                String pingIP;
                synchronized (this) {
                    // The list may still grow while the resolver runs, so the index is checked
                    // against its current size each pass. It wraps to 0, so three addresses a, b,
                    // c are pinged a, b, c, a, b, c, and so on.
                    if (k >= pingHostList.size()) {
                        k = 0;
                    }
                    pingIP = pingHostList.get(k);
                }
                if (!TextUtils.isEmpty(pingIP)) {
                    pingTime += 1000;
                    int pingHostResult = DQAcceleratorJni.GetPings(1, pingIP);
                    TunnelLog.log("解析地址 ping host : " + pingIP + "\t\tdelay  " + pingHostResult);
                    // A result other than 400 counts as reachable. The tunnel message is sent and
                    // the loop ends, so it is not sent again below.
                    if (pingHostResult != 400) {
                        tunnelManagerHandler.sendEmptyMessage(MESSAGE_START_TUNNEL);
                        finishPing = true;
                    }
                    k++;
                } else {
                    k = 0;
                }
            }
            TunnelLog.log("解析地址  ping result : " + finishPing);
            // All ten pings returned 400. The tunnel is started anyway, so the message is still
            // sent exactly once.
            if (!finishPing) {
                //超时未打通开始连接结果
                tunnelManagerHandler.sendEmptyMessage(MESSAGE_START_TUNNEL);
                TunnelLog.log("解析地址 ping 结果 = " + finishPing + "  错误码: 11021");
            }
        }
    }

    /**
     * Resolves on a new thread and returns at once. Nothing waits for the thread; the timer in
     * initDNSSolveAndPing just reads the list after one second. A host that fails to resolve is
     * logged and skipped. Every non-empty address of the other hosts is appended in host order.
     */
    public void resolveDNS(ArrayList<String> pingHostListConfig) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!ListUtil.isEmpty(pingHostListConfig)) {
                    for (String host : pingHostListConfig) {
                        try {
                            InetAddress[] inetAddressArray = InetAddress.getAllByName(host);
                            for (InetAddress address : inetAddressArray) {
                                String hostAddress = address.getHostAddress();
                                TunnelLog.log("解析地址 " + host + " ======>  " + hostAddress);
                                if (!TextUtils.isEmpty(hostAddress)) {
                                    synchronized (TunnelManager.this) {
                                        TunnelManager.this.pingHostList.add(hostAddress);
                                    }
                                }
                            }
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    TunnelLog.log("解析地址 配置中未配置解析主机的域名 !");
                }

            }
        }).start();
    }

    /**
     * 解析地址，得到解析后的ip地址.
     */
    private synchronized ArrayList<String> startResolve(ArrayList<String> pingHostListConfig) {
        ArrayList<String> resultPingIPlist = new ArrayList<>();
        for (String host : pingHostListConfig) {
            try {
                InetAddress[] inetAddressArray = InetAddress.getAllByName(host);
                for (InetAddress address : inetAddressArray) {
                    String hostAddress = address.getHostAddress();
                    TunnelLog.log("解析地址 " + host + " ======>  address = " + hostAddress);
                    if (!TextUtils.isEmpty(hostAddress)) {
                        resultPingIPlist.add(hostAddress);
                    }
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        return resultPingIPlist;
    }


    /**
     * 解析地址完成后走这个方法
     */
    private void startTunnel() {
        // Runs on the handler's Looper thread after pinging. Cached node JSON that is malformed is
        // treated like no cache: an empty node with zero port and payload is passed, which leaves
        // node choice to the native side.
        int isMobile = DeviceHelper.getInstance().getNetwork().isMobile();
        // The preferred node is cached per game and network type. Game 12 with isMobile 0 reads
        // "ROUTE_12_0". Without a first game the empty default is used.
        String bestNote = (localGameList == null || localGameList.isEmpty() || localGameList.get(0) == null) ? "" :
                SPUtils.getString("ROUTE_" + localGameList.get(0).getId() + "_" + isMobile, "");
        TunnelLog.logToConsole("=====节点切换-" + bestNote);

        NotePingInfo ni;
        if (!TextUtils.isEmpty(bestNote)) {
            try {
                ni = GsonContext.getGson().fromJson(bestNote, NotePingInfo.class);
            } catch (Exception e) {
                ni = new NotePingInfo();
                ni.node_ip = "";
                ni.node_name = "";
                ni.node_port = 0;
                ni.node_max_payload = 0;
            }
        } else {
            ni = new NotePingInfo();
            ni.node_ip = "";
            ni.node_name = "";
            ni.node_port = 0;
            ni.node_max_payload = 0;
        }
        // 传入优选节点信息
        int reval = DQAcceleratorJni.PrepareProxyServerInfo(ni.node_ip, ni.node_name, ni.node_port, ni.node_max_payload);
        // If the native side rejects the node information, 11002 is reported and no worker thread
        // is started.
        if (reval != 0) {
            m_tunnelManagerReceiver.onTunnelManagerResult(11002);
        } else {
            TunnelLog.logToConsole("===========1" + reval);
            startAccTunnel();
        }

    }

    /**
     * Forwards the alter mode to the native reset. It does not touch the worker thread or the
     * latch.
     */
    public void restartAccTunnel(int nAlterMode) {
        DQAcceleratorJni.ResetDQA(nAlterMode);
    }

    public static void getAccInfo(AccInfo accInfo) {
        DQAcceleratorJni.GetAccInfo(accInfo);
    }

    public static HostProxyInfo getHostProxyInfo(int game_index) {
        HostProxyInfo proxy_info = new HostProxyInfo();
        DQAcceleratorJni.GetHostProxyInfo(proxy_info, game_index);
        return proxy_info;
    }

    public static long getAccDataNum() {
        return DQAcceleratorJni.GetAccDataNum();
    }

    public static int getAccServerPing() {
        // Mode 0 with an empty host asks for the current server ping. startPingHost uses mode 1
        // with an explicit address instead.
        return DQAcceleratorJni.GetPings(0, "");
    }

    /**
     * Returns at once if no worker was ever started. Otherwise it releases the latch and joins, so
     * runAccTunnel's finally block has stopped the tunnel before the references are dropped. If
     * the join is interrupted, the interrupt flag is restored and the fields are still cleared
     * without waiting.
     */
    public void onDestroy() {
        if (m_tunnelThread == null) {
            return;
        }

        signalStopService();

        try {
            m_tunnelThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        m_tunnelThreadStopSignal = null;
        m_tunnelThread = null;
    }

    /**
     * A null Intent returns early and keeps every field from the previous call, and startAcc then
     * goes on with those values. Order matters: the route mode and game list must be read before
     * both blacklist decisions, and the AccParam is filled last from all the fields.
     */
    private void GetAccParam(Intent intent) {

        if (intent == null) {
            TunnelLog.logToConsole("GetAccParam : intent == null");
            return;
        }

        //初始化ping主机
        try {
            // The unchecked cast lets any Serializable list through. Failures are caught and
            // logged, leaving the previous value.
            pingHostListConfig = (ArrayList<String>) intent.getSerializableExtra("com.welrano.jiasuhe.ping_host_config");
        } catch (Exception e) {
            TunnelLog.log("解析地址 传递异常!");
        }

        String Tunnel_t = intent.getStringExtra("com.welrano.jiasuhe.start_accelerate_param");

        user_ip = intent.getStringExtra("user_ip");

        JSONObject para_c = JsonParser.parseString(Tunnel_t);

        JSONObject groupinfo = JsonParser.getObject(para_c, "group_info");
        m_group_id = JsonParser.getInt(groupinfo, "group_info_id", 0);
        //配置dns单线程为true或者false
        dns_user_single_thread = JsonParser.getBoolean(groupinfo, "dns_use_signal_thread", false);
        LogUtil.e("配置dns单线程", dns_user_single_thread + "");
        localGameList = parseGameList(JsonParser.getString(groupinfo, "group_info_list", ""));

        m_file_path = JsonParser.getString(groupinfo, "game_info_file_path", "");


        JSONObject devinfo = JsonParser.getObject(para_c, "dev_info");
        m_imei = JsonParser.getString(devinfo, "dev_info_imei", "");
        m_location = JsonParser.getInt(devinfo, "dev_info_location", 0);
        m_line_type = JsonParser.getInt(devinfo, "dev_info_network_type", 0);

        boolean ignoreBlacklist = false;
        JSONObject optinfo = JsonParser.getObject(para_c, "opt_info");
        m_acc_mode = JsonParser.getInt(optinfo, "opt_info_route_mode", 0);

        // Native socket protection ignores the blacklist in route mode 1, or when the first game
        // asks for it.
        if (m_acc_mode == 1) {
            ignoreBlacklist = true;
        } else {
            if (localGameList != null && localGameList.size() > 0
                    && localGameList.get(0).isIgnore_blacklist()) {
                ignoreBlacklist = true;
            }
        }
        DQAcceleratorJni.setSocketProtectParam(m_parentService, ignoreBlacklist);

        // This int flag follows a different rule from the boolean above: it is 1 only in mode 0
        // when any game in the list asks for it. In mode 1 it is 0 even though the boolean is
        // true.
        m_ignore_blacklist = getIgnoreBlackList();
        m_multi_option = JsonParser.getInt(optinfo, "opt_info_multi_opt", 0);
        m_dns_1 = JsonParser.getString(optinfo, "opt_info_dns_1", "");
        m_dns_2 = JsonParser.getString(optinfo, "opt_info_dns_2", "");
        m_mtunnel_mode = JsonParser.getInt(optinfo, "opt_info_4g_mode", 0);
        TunnelLog.log("Get acc param; id:" + m_group_id + ", acc mode:"
                + m_acc_mode);
        TunnelLog.log("Tunnel:" + Tunnel_t);

        getTunnelAccParam(m_tunnel_acc_param);
    }

    /**
     * Copies the parsed fields into the shared AccParam and derives the VPN builder, route file,
     * package list and IP routes from the game and group data.
     */
    private void getTunnelAccParam(Tunnel.AccParam tunnel_acc_param) {
        tunnel_acc_param.vpn_builder = m_parentService.newBuilder();
        tunnel_acc_param.imei = m_imei;
        tunnel_acc_param.location = m_location;
        // Location is capped at 33, so a value of 40 is sent as 33.
        if (tunnel_acc_param.location > 33)
            tunnel_acc_param.location = 33;
        tunnel_acc_param.acc_mode = m_acc_mode;
        tunnel_acc_param.multi_option = m_multi_option;
        // Below API 23, bit 0 of multi_option is always forced on; for example, 4 becomes 5.
        if (Build.VERSION.SDK_INT < 23) {
            tunnel_acc_param.multi_option = m_multi_option | 1;
        }

        tunnel_acc_param.ignore_blacklist = m_ignore_blacklist;
        tunnel_acc_param.dns1 = m_dns_1;
        tunnel_acc_param.dns2 = m_dns_2;

        if (localGameList != null && localGameList.size() > 0
                && localGameList.get(0) != null) {
            tunnel_acc_param.isHostGame = localGameList.get(0).isHostGame();
            if (localGameList.get(0).isHostGame()) {
                String routefile;
                // Same route file priority as in startAcc, but here it runs for every host game,
                // without checking that any file is set.
                routefile = GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config() != null ? GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config().getFile() : localGameList.get(0).getRoute_config().getFile();
                if (localGameList.get(0).getRoute_read_method() == 1) {
                    routefile = localGameList.get(0).getRoute_config().getFile();
                } else if (localGameList.get(0).getRoute_read_method() == 2) {
                    if (GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config() != null)
                        routefile = GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config().getFile();
                } else {
                    if (GameUtil.getInstance().getGame().getCommon_info().getRoute_read_method() == 1) {
                        routefile = localGameList.get(0).getRoute_config().getFile();
                    } else if (GameUtil.getInstance().getGame().getCommon_info().getRoute_read_method() == 2) {
                        if (GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config() != null)
                            routefile = GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config().getFile();
                    }
                }
                tunnel_acc_param.hostGameRouteFileName = routefile;
                tunnel_acc_param.hostGameAccMode = localGameList.get(0).getAccType();
            }
        }
        // Extra allowed packages are trimmed before the duplicate check, so " com.a " and "com.a"
        // are added only once.
        ArrayList<String> packages = ConfigsManager.getInstance().getExtraAllowPackageList();
        if (null != packages && !packages.isEmpty()) {
            for (String m_package : packages) {
                if (!tunnel_acc_param.package_name_list.contains(m_package.trim())) {
                    tunnel_acc_param.package_name_list.add(m_package.trim());
                }
            }
        }
        // The group may be absent. Then LAN bypass stays unset and only the log line changes.
        GroupsDTO group = GameUtil.getInstance().getGroupLists().get(m_group_id);

        if (group != null) {
            TunnelLog.log("Tunnel groupinfo " + group.toString());
        } else {
            TunnelLog.log("Tunnel groupinfo null");
        }
        try {
            // Route mode 1 always adds DNS routes; in mode 0 only a route-mode game does, below.
            if (m_acc_mode == 1) {
                tunnel_acc_param.add_dns_route = true;
                TunnelLog.logToFile("route information empty, packet acc start");
            }
            if (m_acc_mode == 0 || m_acc_mode == 1) {
                if (group != null && group.getLan_bypass() >= 1) {
                    tunnel_acc_param.bypass_lan_iptable = true;
                }
                if (localGameList != null && localGameList.size() > 0 && localGameList.get(0) != null) {
                    GamesDTO game = localGameList.get(0);
                    if (game != null && game.isIs_route_acc_mode()) {
                        tunnel_acc_param.add_dns_route = true;
                        if (game.getRoutes() != null) {
                            // Each route's mask is turned into a prefix through mMask. If an entry
                            // throws, it is logged with its index and skipped, so the remaining
                            // routes are still added.
                            for (int i = 0; game.getRoutes().size() > 0 && i < game.getRoutes().size(); ++i) {
                                try {
                                    RoutesDTO route = game.getRoutes().get(i);
                                    VPN.IPTable add_ip_table = new VPN.IPTable();
                                    add_ip_table.ip = route.getIp();
                                    add_ip_table.prefix_length = mMask.get(route.getMask());
                                    tunnel_acc_param.ip_table_list.add(add_ip_table);
                                } catch (Exception e) {
                                    TunnelLog.logToFile("get route info array error, length " + game.getRoutes().size() + ", index " + i);
                                }
                            }
                        }
                    }

                    // Only mode 0 limits the VPN to app packages: the game's own packages first,
                    // then its non-null assistant packages, trimmed and without duplicates.
                    if (m_acc_mode == 0) {
                        int i = 0;
                        for (i = 0; i < game.getPackage_name().size(); ++i) {
                            String m_package = game.getPackage_name().get(i).trim();
                            if (!tunnel_acc_param.package_name_list.contains(m_package)) {
                                TunnelLog.log("add_package : " + m_package);
                                tunnel_acc_param.package_name_list.add(m_package);
                            }
                        }
                        if (game.getAssistant_packet_name() != null) {
                            for (i = 0; i < game.getAssistant_packet_name().size(); ++i) {
                                if (game.getAssistant_packet_name().get(i) != null) {
                                    String m_package = game.getAssistant_packet_name().get(i).trim();
                                    if (!tunnel_acc_param.package_name_list.contains(m_package)) {
                                        TunnelLog.log("add_assistant_package : " + m_package);
                                        tunnel_acc_param.package_name_list.add(m_package);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            TunnelLog.logToFile("getTunnelAccParam failed : " + e.getMessage());
        }
    }

    /**
     * Returns null for an empty string or malformed JSON. Callers check for null before using the
     * first game.
     */
    private ArrayList<GamesDTO> parseGameList(String gamelist) {
        if (!TextUtils.isEmpty(gamelist)) {
            try {
                Type listType = new TypeToken<ArrayList<GamesDTO>>() {
                }.getType();
                ArrayList<GamesDTO> arr = GsonContext.getGson().fromJson(gamelist, listType);
                return arr;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Gives 1 as soon as any game in the list asks to ignore the blacklist, and only in route mode
     * 0; every other case gives 0.
     */
    private int getIgnoreBlackList() {
        if (m_acc_mode == 0) {
            if (localGameList != null && localGameList.size() > 0) {
                for (GamesDTO game : localGameList) {
                    if (game.isIgnore_blacklist()) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Null-safe. Counting down the single-count latch wakes the worker waiting in runAccTunnel.
     */
    private void signalStopService() {
        if (null != m_tunnelThreadStopSignal) {
            m_tunnelThreadStopSignal.countDown();
        }
    }

    /**
     * Each protected socket is excluded from the VPN in route mode 1 and bound to m_network in the
     * 4G tunnel mode; both can apply to the same socket.
     */
    private synchronized void startAccTunnel() {
        if (m_protect_socket != null) {
            TunnelLog.log("get protect socket num:"
                    + m_protect_socket.length);
            for (int i = 0; i < m_protect_socket.length; i++) {
                if (m_acc_mode == 1)
                    m_parentService.protect(m_protect_socket[i]);
                if (m_mtunnel_mode == 1)
                    bindSocketToNetwork(m_protect_socket[i]);
            }
        }

        // The new latch is created before the thread starts, so the worker always waits on the
        // latch that the next signalStopService releases.
        m_tunnelThreadStopSignal = new CountDownLatch(1);
        m_tunnelThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Without a first game the thread ends at once, with no tunnel and no result
                // report.
                if (localGameList != null && localGameList.size() > 0 && localGameList.get(0) != null) {
                    GamesDTO game = localGameList.get(0);
                    int game_id = game.getId();
                    runAccTunnel(game_id);
                }
            }
        });
        m_tunnelThread.start();
    }

    /**
     * Runs on the worker thread and owns the tunnel's lifetime. Whatever happens, the finally
     * block stops the tunnel.
     */
    private void runAccTunnel(int game_id) {
        m_isStopping.set(false);
        try {
            boolean acc_result = Tunnel.getInstance().startAccTunnel(
                    m_tunnel_acc_param, game_id, user_ip);
            if (!acc_result) {
                m_tunnelManagerReceiver
                        .onTunnelManagerResult(11007);
                return;
            }

            //检查连接结果
            {
                // Polls up to 200 times, 30 ms apart, about 6 s in all, while the status is 0 or
                // 1. Any higher status ends the polling early; if 200 polls pass without one, the
                // timeout exception below is reported as 11004.
                int i = 200;
                int result = 0;
                while (i > 0) {
                    result = DQAcceleratorJni.GetAccStatus();
                    if (result <= 1) {
                        Thread.sleep(30);
                        i--;
                    } else {
                        break;
                    }
                }
                TunnelLog.log("Tunnel return status[" + result + "], i[" + i + "]");
                if (i <= 0) {
                    throw new Exception("get acc status timeout");
                }
                TunnelLog.logToConsole("===========5:" + result);
                // Only statuses 2 through 9 report success. A status of 10 or more ends the
                // polling but is not reported here.
                if (result > 1 && result < 10) {
                    m_tunnelManagerReceiver.onTunnelManagerResult(0);
                }
            }

            try {
                TunnelLog.log("m_tunnelThreadStopSignal.await()");
                // The worker stays here until signalStopService is called. An interrupt restores
                // the flag and falls through to the same shutdown.
                m_tunnelThreadStopSignal.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

            m_isStopping.set(true);
        } catch (InterruptedException e) {
            m_tunnelManagerReceiver
                    .onTunnelManagerResult(11006);
        } catch (Exception ex) {
            m_tunnelManagerReceiver
                    .onTunnelManagerResult(11004);
        } finally {
            if (m_isReconnecting.get()) {
                TunnelLog.log("runTunnel(){finally}:Stopping tunnel");
                Tunnel.getInstance().stopAccTunnel();
            } else {
                TunnelLog.log("runTunnel(){finally}:Stopping VPN and tunnel");
                Tunnel.getInstance().stop();
            }
            m_isReconnecting.set(false);
        }
    }

    /**
     * Holds the manager only weakly, so queued messages do not keep it alive. A message that
     * arrives after the manager is collected is dropped.
     */
    public static class TunnelManagerHandler extends Handler {
        private final WeakReference<TunnelManager> tunnelManagerWeakReference;

        private TunnelManagerHandler(TunnelManager tunnelManager) {
            tunnelManagerWeakReference = new WeakReference<>(tunnelManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int messageType = msg.what;
            if (tunnelManagerWeakReference.get() == null) {
                return;
            }
            switch (messageType) {
                case MESSAGE_START_TUNNEL:
                    tunnelManagerWeakReference.get().startTunnel();
                    break;
            }
        }
    }

    /**
     * Wraps a raw int descriptor in a FileDescriptor by setting its private descriptor field
     * through reflection, because Network.bindSocket takes a FileDescriptor and exists only from
     * API 23. Any failure, including reflection being refused, is printed and ignored, which
     * leaves the socket unbound.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void bindSocketToNetwork(int fd) {

        //通过反射设置文件描述符，将 socket 绑定到指定的 Network
        if (m_network != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                FileDescriptor fileDescriptor = new FileDescriptor();
                Field descriptorField = FileDescriptor.class.getDeclaredField("descriptor");
                descriptorField.setAccessible(true);
                descriptorField.setInt(fileDescriptor, fd);
                m_network.bindSocket(fileDescriptor);
                TunnelLog.log("bindSocketToNetwork success: network" + m_network + "+socketfd" + fd);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

        }
    }

    /**
     * Passes codes from the Tunnel singleton to the receiver unchanged, on whatever thread Tunnel
     * calls from.
     */
    @Override
    public void onTunnelResult(int errorCode) {
        m_tunnelManagerReceiver.onTunnelManagerResult(errorCode);
    }
}
