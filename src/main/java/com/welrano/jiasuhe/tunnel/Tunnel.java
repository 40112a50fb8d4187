/*
 * Sets up and tears down the accelerated tunnel in two stages, with one shared Tunnel instance.
 * startVPN has VPN establish the interface and clears the routing flag; startAccTunnel then starts
 * one worker thread that builds account details from the saved login and passes the interface
 * descriptor, MTU, gateway and netmask to DQAcceleratorJni.StartDQA. A negative native result goes
 * to the TunnelResult listener. stopAccTunnel stops the native driver and joins the thread, and
 * stop also closes the interface.
 */
package com.welrano.jiasuhe.tunnel;

import android.net.VpnService;
import android.text.TextUtils;

import com.welrano.jiasuhe.apiplus.api.request.WebLoginReq;
import com.welrano.jiasuhe.apiplus.api.response.LoginResp;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.util.ApkTool;
import com.welrano.jiasuhe.util.ConfigUtil;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.www.DQAccelerator.AccountInfo;
import com.welrano.www.DQAccelerator.DQAcceleratorJni;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class Tunnel {
    /**
     * Created lazily by getInstance; volatile so other threads see the object only once it is
     * fully built.
     */
    private static volatile Tunnel mTunnel;
    /**
     * Worker thread that runs StartDQA; it is non-null from startAccTunnel until
     * stopDQDriverAndroid clears it.
     */
    private Thread mDQDriverAndroid;
    /**
     * Guards startAccTunnel so that only one caller at a time gets past the compare-and-set;
     * startVPN and stopDQDriverAndroid reset it to false.
     */
    private AtomicBoolean mRoutingThroughTunnel = new AtomicBoolean(false);
    /**
     * Invoked from the worker thread without a null check, so setHostService must be called before
     * startAccTunnel.
     */
    private TunnelResult mTunnelResultReceiver;

    public interface TunnelResult {
        void onTunnelResult(int code);
    }

    public static class Exception extends java.lang.Exception {
        private static final long serialVersionUID = 1L;

        public Exception(String message) {
            super(message);
        }

        /**
         * The cause's message is appended to the text; for example ("open", cause "denied") gives
         * "open: denied".
         */
        public Exception(String message, Throwable cause) {
            super(message + ": " + cause.getMessage());
        }
    }

    /**
     * Fields are package-private, so code outside this package can only get an instance through
     * newAccParam.
     */
    public static class AccParam {
        VpnService.Builder vpn_builder;
        String dns1;
        String dns2;
        boolean add_dns_route;
        ArrayList<String> package_name_list;
        ArrayList<VPN.IPTable> ip_table_list;
        boolean bypass_lan_iptable;
        int acc_mode;
        int ignore_blacklist;
        String imei;
        int multi_option;
        int location;

        /**
         * 主机游戏专用参数
         */
        boolean isHostGame;
        String hostGameRouteFileName;
        int hostGameAccMode;
    }

    /**
     * Defaults give empty lists and no host-game route file; the numeric fields stay at zero and
     * the strings and builder stay null.
     */
    public static AccParam newAccParam() {
        AccParam accParam = new AccParam();
        accParam.add_dns_route = false;
        accParam.bypass_lan_iptable = false;
        accParam.package_name_list = new ArrayList<>();
        accParam.ip_table_list = new ArrayList<>();
        accParam.isHostGame = false;
        accParam.hostGameRouteFileName = "";
        accParam.hostGameAccMode = 0;
        return accParam;
    }

    public synchronized int startVPN(AccParam accParam) {
        TunnelLog.log("开始 try to start VPN");
        TunnelLog.log("Tunnel= " + accParam.vpn_builder + " " + accParam.dns1 + " " + accParam.dns2 + " " + accParam.add_dns_route + " "
                + accParam.package_name_list + " " + accParam.ip_table_list + " " + accParam.bypass_lan_iptable + " "
                + accParam.isHostGame + " " + accParam.hostGameRouteFileName);
        // - establish VPN

        boolean resCreateVPN = VPN.getInstance().createVPN(accParam.vpn_builder, accParam.dns1, accParam.dns2, accParam.add_dns_route, accParam.package_name_list, accParam.ip_table_list,
                accParam.bypass_lan_iptable, accParam.isHostGame, accParam.hostGameRouteFileName); //NOTE2: 此处创建vpn
        // 11003 is this method's only failure code; 0 means the interface exists and
        // startAccTunnel may run.
        if (!resCreateVPN) {
            TunnelLog.log("建立失败 Failed to establish VPN");
            // - VPN Failed
            return 11003;
        }

        // Clearing the flag here lets the next startAccTunnel pass its compare-and-set.
        mRoutingThroughTunnel.set(false);
        return 0;
    }

    public static Tunnel getInstance() {
        if (mTunnel == null) {
            synchronized (Tunnel.class) {
                // 双重检验锁
                if (mTunnel == null) {
                    mTunnel = new Tunnel();
                }
            }
        }
        return mTunnel;
    }

    public void setHostService(TunnelResult listener) {
        this.mTunnelResultReceiver = listener;
    }

    /**
     * Returns false if another start already holds the flag or there is no interface, and true if
     * a worker is running or was just started.
     */
    public synchronized boolean startAccTunnel(final AccParam accParam, final int gameId, final String user_ip) {
        if (!mRoutingThroughTunnel.compareAndSet(false, true))
            return false;

        // The worker reads this descriptor's number, so startVPN must have succeeded and stop must
        // not have run since.
        if (VPN.getInstance().getTunFd() == null) {
            return false;
        }
        // An existing worker is reused rather than a second one started.
        if (mDQDriverAndroid != null)
            return true;
        mDQDriverAndroid = new Thread(new Runnable() {
            @Override
            public void run() {
                //启动加速

                AccountInfo accountInfo = new AccountInfo();
                WebLoginReq loginParameter = SPUtils.getLoginParameter();
                LoginResp loginResp = SPUtils.getLoginResp();
                // Platform is always 6; the other fields depend on whether a login response is
                // saved.
                accountInfo.platform = 6;
                if (null != loginResp) {
                    accountInfo.app_version = String.valueOf(ApkTool.getCurrentAppVersion());
                    accountInfo.game_id = gameId;
                    accountInfo.session_key = TextUtils.isEmpty(loginResp.getKey()) ? "" : loginResp.getKey();
                    accountInfo.logon_type = 4;
                    accountInfo.user_ip = TextUtils.isEmpty(user_ip) ? "" : user_ip;
                    accountInfo.user_name = "";
                    accountInfo.password = "";
                    if (null != loginParameter) {
                        TunnelLog.log("加速属性11DQA webLoginReq logon_type= " + loginParameter.getLogin_type() + " user_name：" + loginParameter.getUser_name());
                        // Only the MD5 of the password is sent; an empty password stays empty.
                        accountInfo.password = TextUtils.isEmpty(loginParameter.getPassword()) ? "" : ConfigUtil.getMD5(loginParameter.getPassword());
                        // Maps the saved login type to the native logon type: 1→4, 2→5, 3→6, 4→7,
                        // 5→8, 7→3. Any other type keeps logon type 4 and an empty user name. For
                        // every type except 1, the name comes from the response's show name.
                        switch (loginParameter.getLogin_type()) {
                            case 1:
                                accountInfo.logon_type = 4;
                                accountInfo.user_name = TextUtils.isEmpty(loginParameter.getUser_name()) ? "" : loginParameter.getUser_name();
                                break;
                            case 2:
                                accountInfo.logon_type = 5;
                                accountInfo.user_name = TextUtils.isEmpty(loginResp.getUser_info().getShow_name()) ? "" : loginResp.getUser_info().getShow_name();
                                break;
                            case 3:
                                accountInfo.logon_type = 6;
                                accountInfo.user_name = TextUtils.isEmpty(loginResp.getUser_info().getShow_name()) ? "" : loginResp.getUser_info().getShow_name();
                                break;
                            case 4:
                                accountInfo.logon_type = 7;
                                accountInfo.user_name = TextUtils.isEmpty(loginResp.getUser_info().getShow_name()) ? "" : loginResp.getUser_info().getShow_name();
                                break;
                            case 5:
                                accountInfo.logon_type = 8;
                                accountInfo.user_name = TextUtils.isEmpty(loginResp.getUser_info().getShow_name()) ? "" : loginResp.getUser_info().getShow_name();
                                break;
                            case 7:
                                accountInfo.logon_type = 3;
                                accountInfo.user_name = TextUtils.isEmpty(loginResp.getUser_info().getShow_name()) ? "" : loginResp.getUser_info().getShow_name();
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // With no saved login response, every account field is blanked and the game id
                    // is 0, whatever gameId was passed in.
                    accountInfo.app_version = "";
                    accountInfo.game_id = 0;
                    accountInfo.session_key = "";
                    accountInfo.logon_type = 4;
                    accountInfo.password = "";
                    accountInfo.user_name = "";
                    accountInfo.user_ip = "";
                }

                TunnelLog.log("加速属性DQA = " + "app_version:" + accountInfo.app_version + " game_id：" + accountInfo.game_id
                        + " logon_type：" + accountInfo.logon_type +
                        " user_name：" + accountInfo.user_name + " user_ip：" + accountInfo.user_ip);

                // Reads the descriptor again at this point, so calling stop before the thread gets
                // here leaves getTunFd returning null.
                int val = DQAcceleratorJni.StartDQA(
                        VPN.getInstance().getTunFd().getFd(), //此处返回的是建立的VPN的socket Fd
                        VPN.getInstance().getVPNMtu(), //1500  BUFSIZE
                        VPN.getInstance().getGateWayIPaddress(),
                        VPN.getInstance().getVPNNetMask(), //255.255.255.0
                        accParam.imei,
                        accParam.location,
                        accParam.acc_mode,
                        accParam.multi_option,
                        accParam.ignore_blacklist,
                        ConfigsManager.getInstance().getRoleId(),
                        accParam.hostGameAccMode,
                        accountInfo
                );
                // Only negative values reach the listener; zero or positive results are not
                // reported.
                if (val < 0) {
                    TunnelLog.log("加速状态StartDQA = " + val);
                    // - Native Failed
                    mTunnelResultReceiver.onTunnelResult(val);
                }
            }
        });

        mDQDriverAndroid.start();

        return true;
    }

    public synchronized void stop() {

        // The native driver was given this interface's descriptor, so the driver is stopped and
        // joined before the descriptor is closed.
        stopAccTunnel();

        TunnelLog.log("关闭VPN接口 closing VPN interface");
        VPN.getInstance().stop();
    }

    public synchronized void stopAccTunnel() {
        stopDQDriverAndroid();
    }

    private void stopDQDriverAndroid() {
        TunnelLog.log("stopDQDriverAndroid()");
        if (mDQDriverAndroid != null) {
            try {
                // StopDQA is called before join, so the join waits for run() to return after the
                // native stop request.
                DQAcceleratorJni.StopDQA();
                mDQDriverAndroid.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the fields below are still cleared even if the join
                // did not finish.
                Thread.currentThread().interrupt();
            }

            // Clearing both allows a later startAccTunnel to create a new worker.
            mDQDriverAndroid = null;
            mRoutingThroughTunnel.set(false);
        }

    }

}
