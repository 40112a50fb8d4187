/*
 * Configures and establishes the Android VPN interface through VpnService.Builder in one of two
 * modes, and keeps the resulting descriptor for Tunnel to hand to the native driver. In host-game
 * mode, it adds a fixed address plus one /32 address per IP read from a decoded route file. In
 * normal mode, it adds DNS servers, per-app rules and routes. createVPN also sets the gateway
 * address that getGateWayIPaddress later returns. stop closes and forgets the descriptor.
 */
package com.welrano.jiasuhe.tunnel;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.system.OsConstants;
import android.text.TextUtils;

import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.JsonParser;
import com.welrano.jiasuhe.util.PathHelper;
import com.welrano.www.DQAccelerator.DQAcceleratorJni;
import com.welrano.www.DQAccelerator.SystemResouseLimit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class VPN {
    private final String VPN_SESSION_NAME = "海豚加速盒";

    private final String SELF_PACKAGE_NAME = "com.welrano.jiasuhe";

    private final int VPN_INTERFACE_MTU = 1500;

    private final String VPN_IPADDRESS = "10.0.66.68";
    private final String VPN_HOST_GAME_IPADDRESS = "10.0.66.66";
    /**
     * Not final: createVPN sets it on each call, to the host-game address or back to 10.0.66.2.
     */
    private String VPN_GATEWAY_IPADDRESS = "10.0.66.2";
    private final int VPN_IPADDRESS_PREFIXLENGTH = 32;
    private final String VPN_INTERFACE_NETMASK = "255.255.255.0";

    private final String DNS_DEFAULT_IP1 = "114.114.114.114";
    private final String DNS_DEFAULT_IP2 = "223.5.5.5";

    /**
     * Held atomically so that stop's getAndSet closes a given descriptor at most once, even if
     * stop is called repeatedly.
     */
    private AtomicReference<ParcelFileDescriptor> mTunFd = new AtomicReference<>();

    private static volatile VPN mVPN;

    public static VPN getInstance() {
        if (mVPN == null) {
            synchronized (VPN.class) {
                // 双重检验锁
                if (mVPN == null) {
                    mVPN = new VPN();
                }
            }
        }
        return mVPN;
    }

    public boolean createVPN(VpnService.Builder builder, String dns1, String dns2, boolean add_dns_route, ArrayList<String> package_name_list, ArrayList<IPTable> ip_table_list, boolean bypass_lan_iptable,
                             boolean isHostGame, String hostGameRouteFileName) {
        if (builder == null)
            builder = new VpnService().new Builder();

        TunnelLog.log("new VpnService.Builder");

        // In host-game mode, only session, MTU and addresses are set; no DNS servers, app rules or
        // routes are added.
        if (isHostGame) {
            VPN_GATEWAY_IPADDRESS = VPN_HOST_GAME_IPADDRESS;
            TunnelLog.log("VPN builder addAddress :" + VPN_HOST_GAME_IPADDRESS);
            builder.setSession(VPN_SESSION_NAME);
            builder.setMtu(VPN_INTERFACE_MTU);
            builder.addAddress(VPN_HOST_GAME_IPADDRESS, VPN_IPADDRESS_PREFIXLENGTH);
            //读取主机游戏数据
            String hostGamejsonStr = ConfigsManager.decodeConfigFiles(
                    PathHelper.documentsDirectory() + hostGameRouteFileName, false);
            if (!TextUtils.isEmpty(hostGamejsonStr)) {

                // Expects an "if_data" array of objects that each carry an "ip" string; empty IPs,
                // filtered IPs and duplicates are skipped.
                JSONArray route_list = JsonParser.getJSONArray(JsonParser.parseString(hostGamejsonStr), "if_data");
                List<String> allowedGameIPs = new ArrayList<>();
                if (null != route_list && route_list.length() > 0) {
                    try {
                        for (int i = 0; i < route_list.length(); i++) {
                            JSONObject itemObject = route_list.getJSONObject(i);
                            String ip = JsonParser.getString(itemObject, "ip", "");
                            if (!TextUtils.isEmpty(ip)
                                    && !hostGameFilterIPs.contains(ip)
                                    && !allowedGameIPs.contains(ip)) {
                                allowedGameIPs.add(ip);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                TunnelLog.log("主机游戏路由ip size : " + allowedGameIPs.size());
                if (!allowedGameIPs.isEmpty()) {
                    SystemResouseLimit resouseLimit = new SystemResouseLimit();
                    DQAcceleratorJni.NoAccGetCoreInfo(resouseLimit);
                    // Caps the address count at the native-reported system_nproc_limit; for
                    // example, 300 IPs with a limit of 256 keeps the first 256 in file order.
                    List<String> ips = allowedGameIPs.size() > resouseLimit.system_nproc_limit
                            ? allowedGameIPs.subList(0, resouseLimit.system_nproc_limit) : allowedGameIPs;
                    for (Iterator<String> iterator = ips.iterator(); iterator.hasNext(); ) {
                        String ip = iterator.next();
                        builder.addAddress(ip, VPN_IPADDRESS_PREFIXLENGTH);
                    }
                }
            }
        } else {
            // Reset on every normal-mode call, since the singleton may have been switched to
            // host-game mode earlier.
            VPN_GATEWAY_IPADDRESS = "10.0.66.2";

            builder.setSession(VPN_SESSION_NAME);
            builder.setMtu(VPN_INTERFACE_MTU);
            builder.addAddress(VPN_IPADDRESS, VPN_IPADDRESS_PREFIXLENGTH);

            // An empty or null DNS argument falls back to the built-in default for that slot.
            if (TextUtils.isEmpty(dns1))
                dns1 = DNS_DEFAULT_IP1;
            if (TextUtils.isEmpty(dns2))
                dns2 = DNS_DEFAULT_IP2;
            builder.addDnsServer(dns1);
            builder.addDnsServer(dns2);

            builder.allowFamily(OsConstants.AF_INET);

            // In this case, no app rules are set. Otherwise, a non-empty list makes only those
            // packages use the VPN, and an empty list excludes just this app's own package.
            if (!DolphinController.isRouterModeEmulator()) {
                if (package_name_list != null && !package_name_list.isEmpty()) {
                    for (int i = 0; i < package_name_list.size(); i++) {
                        addAllowedApplication(builder, package_name_list.get(i));
                    }
                } else {
                    addDisallowedApplication(builder, SELF_PACKAGE_NAME);
                }
            }

            boolean have_iptable = false;
            if (ip_table_list != null) {
                if (ip_table_list.size() != 0) {
                    have_iptable = true;
                }

                // Each entry is added as given, with no check of its prefix length.
                for (int i = 0; i < ip_table_list.size(); i++) {
                    builder.addRoute(ip_table_list.get(i).ip, ip_table_list.get(i).prefix_length);
                }
            }

            // Adds /32 routes to the two DNS servers, after defaults have been applied.
            if (add_dns_route) {
                builder.addRoute(dns1, 32);
                builder.addRoute(dns2, 32);
            }

            if (bypass_lan_iptable) {
                addBypassLanIptable(builder);
            } else if (!have_iptable) {
                addDefaultIptable(builder);
            }
        }

        // Create a new interface using the builder and save the parameters.
        ParcelFileDescriptor fd = null;
        // A thrown exception and a null result are handled the same way: return false and leave
        // any earlier descriptor in mTunFd.
        try {
            fd = builder.establish();
        } catch (Exception e) {
            TunnelLog.log("VPN establish exception :" + e.getMessage());
        }
        if (fd == null) {
            return false;
        }

        mTunFd.set(fd);
        return true;
    }

    public void stop() {
        TunnelLog.log("Try to stop VPN");
        ParcelFileDescriptor fd = mTunFd.getAndSet(null);
        if (fd != null) {
            try {
                TunnelLog.log("close tunFd");
                fd.close();
            } catch (IOException e) {
                TunnelLog.log("close tunFd failed : " + e.getMessage());
            }
        }
    }

    /**
     * Null before the first successful createVPN and after stop.
     */
    public ParcelFileDescriptor getTunFd() {
        return mTunFd.get();
    }

    public int getVPNMtu() {
        return VPN_INTERFACE_MTU;
    }

    public String getGateWayIPaddress() {
        return VPN_GATEWAY_IPADDRESS;
    }

    public String getVPNNetMask() {
        return VPN_INTERFACE_NETMASK;
    }

    /**
     * A package that is not installed is logged and skipped instead of failing the whole setup.
     */
    private static void addAllowedApplication(VpnService.Builder builder, String packageName) {
        try {
            builder.addAllowedApplication(packageName);
            TunnelLog.logToFile("addAllowedApplication : " + packageName);
        } catch (PackageManager.NameNotFoundException e) {
            TunnelLog.logToFile("addAllowedApplication, packet name:" + packageName);
        }
    }

    private static void addDisallowedApplication(VpnService.Builder builder, String packageName) {
        try {
            builder.addDisallowedApplication(packageName);
            TunnelLog.logToFile("addDisallowedApplication : " + packageName);
        } catch (PackageManager.NameNotFoundException e) {
            TunnelLog.logToFile("addDisallowedApplication, packet name:" + packageName);
        }
    }

    private static void addBypassLanIptable(VpnService.Builder builder) {
        builder.addRoute("0.0.0.0", 1);
        builder.addRoute("128.0.0.0", 2);

        builder.addRoute("224.0.0.0", 3);

        builder.addRoute("193.0.0.0", 8);
        builder.addRoute("194.0.0.0", 7);
        builder.addRoute("196.0.0.0", 6);
        builder.addRoute("200.0.0.0", 5);
        builder.addRoute("208.0.0.0", 4);

        builder.addRoute("192.0.0.0", 9);

        builder.addRoute("192.192.0.0", 10);

        builder.addRoute("192.128.0.0", 11);

        builder.addRoute("192.176.0.0", 12);

        builder.addRoute("192.160.0.0", 13);

        TunnelLog.logToFile("addBypassLanIptable");
    }

    private static void addDefaultIptable(VpnService.Builder builder) {
        builder.addRoute("0.0.0.0", 0);

        TunnelLog.logToFile("addDefaultIptable");
    }

    /**
     * One route for createVPN's normal mode, passed to addRoute as ip/prefix_length.
     */
    public static class IPTable {
        public String ip;
        public int prefix_length;

    }

    /**
     * 主机游戏ip过滤;
     */
    private final List<String> hostGameFilterIPs = new ArrayList<>(Arrays.asList("0.0.0.0", "127.0.0.1"));
}
