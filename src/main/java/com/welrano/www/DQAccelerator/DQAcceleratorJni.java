/*
 * Loads the native DQAccelerator library when the class initializes and declares the static native
 * entry points for the accelerator, plus static Java hooks for logging and socket protection. Log
 * lines pass through the shared static buffer LOG_STR. ProtectSocket does nothing until
 * setSocketProtectParam has supplied a service and enabled router mode.
 */
package com.welrano.www.DQAccelerator;

import com.welrano.jiasuhe.tunnel.TunnelVpnService;
import com.welrano.jiasuhe.util.ConfigUtil;
import com.welrano.jiasuhe.util.WriteThread;

import java.io.FileNotFoundException;

public class DQAcceleratorJni {

    static {
        //libs\\armeabi目录下的libDQAccelerator.so
        System.loadLibrary("DQAccelerator");
    }

    //通过socket保护
    private static TunnelVpnService vpnService;
    /**
     * Together with vpnService, this gates ProtectSocket: both must be set by
     * setSocketProtectParam for sockets to be protected.
     */
    private static boolean isRouterAccMode ;
    /**
     * A buffer shared by all LogFromLibs calls that holds lines not yet handed to WriteThread.
     */
    public static String LOG_STR="";

    /**
     * While WriteThread reports a running state, lines are appended to LOG_STR. Otherwise the
     * pending lines and this line are given to a new write and LOG_STR is reset.
     */
    public static void LogFromLibs(String log) {
        String logStr = String.format("%s",log);

        if ( WriteThread.getInstances().getStatue () ) {
            LOG_STR+="\n"+logStr;
        } else {
            // The empty check avoids a leading newline. For example, an empty buffer plus "a"
            // gives "a", while a buffer of "x" gives "x\na".
            LOG_STR = LOG_STR.isEmpty() ? logStr : LOG_STR + "\n" + logStr;
            try {
                WriteThread.getInstances ().Start (ConfigUtil.getDir ("testlog"),WriteThread.getInstances ().setFileName (),LOG_STR);
            } catch (FileNotFoundException e) {
                e.printStackTrace ();
            }
            // Clearing the buffer after the hand-off keeps these lines from being written again by
            // the next write.
            LOG_STR = "";
        }
    }


    /**
     * Stores the values that ProtectSocket later reads.
     */
    public static void setSocketProtectParam(TunnelVpnService vpnService,boolean isRouterAccMode){
    	DQAcceleratorJni.vpnService = vpnService;
    	DQAcceleratorJni.isRouterAccMode = isRouterAccMode;
	}

    public static void ProtectSocket(int socket){
    	synchronized (DQAcceleratorJni.class){
    		// If the service is null or router mode is off, the socket is left as is.
    		if(vpnService != null && isRouterAccMode){
    			vpnService.protect(socket);
			}
			return;
		}
    }

    public static native int InitDQAcc(String log_folder,String so_folder,String local_version);
    public static native int StartDQA(int acc_line_id, int user_rank, String esc_url, String vpn_url, String vpn_key,
                                      int logon_server, int user_tcp_rate, int user_udp_rate, int ping,
                                      String local_ip, int tunnel_mtu, AccountInfo account);
    //加速过程
    public static native Object[] AccNotePing(AccNotePingParam AccNotePingParam, NotePingInfo nodeInfo);
    //加速当前的一些状态
    public static native int GetAccStatus ();
    public static native int GetAccInfo(AccInfo acc);
    //重置线路
    public static native int UserResetAccLine(String localip,String local_version, int user_rank, int benefit_mode);
    public static native long GetAccDataNum();
    public static native int GetPings(int acc_src, String local_ip);
    public static native int DQLog(String s);
public static native int PrepareProxyServerInfo(String host_proxy_ip, String host_proxy_port, int start_flag, int user_rank);
public static native int GetHostProxyInfo(HostProxyInfo proxy_info, int user_rank);
/**
 * 获取游戏列表
 *
 * @param url 上网代理地址
 * @param user_id vpnuid
 * @param user_type vpn_level
 * @param version_type 版本类型
 * @param local_ip 本地广域网地址
 */
public static native int GetGamesList(String url, int user_id, int user_type, int version_type, String local_ip);
public static native int StopDQA();
public static native int FiniDQAcc();
public static native int ResetDQA(int flag);
//没有加速，状态信息
public static native int NoAccGetCoreInfo (SystemResouseLimit sys_resouse_limit) ;
//获得长连接
public static native int[] GetSocket();

	/**
	 * Because this is static synchronized, it locks the class object. That is the same monitor
	 * ProtectSocket uses, so calls to this method, CheckClient and ProtectSocket run one at a
	 * time.
	 */
	public static synchronized native String DecodeMjf(String encodedMessage);
	public static synchronized native int CheckClient(int checkTimeMode, String serverTime);
}
