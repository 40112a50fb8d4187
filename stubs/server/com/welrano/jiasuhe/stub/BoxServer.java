package com.welrano.jiasuhe.stub;

import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the accelerator box on the LAN (its API at / and /cgi/router/request/) on
 * 127.0.0.1:18601: admin password, bound account, acceleration on/off, areas and nodes with the
 * selected one, game rule (auto-accelerate switch), Wi-Fi name, relay info and connected
 * devices, all from stubs/server/box.json and kept in memory. Like the real box it checks an
 * account's password and VIP time with the cloud (the CloudServer stand-in's accounts): only a
 * VIP account's box accelerates, and only while its acceleration service runs. A node's delay
 * is a real TCP connect time when its addr is on 127.0.0.1, else its msec setting; its loss is
 * its loss setting.
 */
public class BoxServer extends StubServer {
    public static final int PORT = 18601;
    private static final String OK = "NO_ERROR";
    private static BoxServer running;

    static class Node {
        int id, area_id, msec, loss;
        String server_name, name, addr;
    }

    private static class Settings {
        String admin_password, wifi_name, mac, device, role_id, role_version, ap_cli_ssid, ap_cli_psk, account;
        String select_server_name;
        int ap_cli_enable, auto_reselect_server, select_area_id;
        boolean acc_on, service_down;
        List<JsonObject> areas, game_rule, devices;
        List<Node> nodes;
    }

    private final Settings s = readData("box.json", Settings.class);

    private BoxServer() {
        super("box", PORT);
    }

    /** Starts the stand-in, or returns the one already running in this JVM. */
    public static synchronized BoxServer start() {
        if (running == null) {
            BoxServer b = new BoxServer();
            b.bind();
            running = b;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    // ---- test-side calls ----

    /** The bound account's user name, "" when none. */
    public synchronized String account() {
        return s.account == null ? "" : s.account;
    }

    public synchronized void setAccount(String userName) {
        s.account = userName;
    }

    public synchronized boolean accOn() {
        return s.acc_on;
    }

    public synchronized int selectedArea() {
        return s.select_area_id;
    }

    public synchronized String selectedServer() {
        return s.select_server_name;
    }

    /** "" makes wifistatus report the box as not set up (status 2). */
    public synchronized void setWifiName(String name) {
        s.wifi_name = name;
    }

    /** true stops the box's acceleration service: accon then fails for any account. */
    public synchronized void setServiceDown(boolean down) {
        s.service_down = down;
    }

    // ---- requests ----

    @Override
    Object serve(Req req) {
        if (!req.path.equals("/") && !req.path.startsWith("/cgi/router/request")) return null;
        Map<String, String> p = req.params;
        String action = p.containsKey("action") ? p.get("action") : p.containsKey("adminpwd") ? "admin_login" : "";
        CloudServer cloud = CloudServer.state();
        CloudServer.Account a = account().isEmpty() ? null : cloud.byName(s.account);
        boolean vip = a != null && cloud.vipLeft(a) > 0;
        if (s.acc_on && !vip) s.acc_on = false;
        switch (action) {
            case "admin_login":
                return reply("status", s.admin_password.equals(p.get("adminpwd")) ? 1 : 0);
            case "wifistatus":
                return reply("status", empty(s.wifi_name) ? 2 : 1, "wifiname", empty(s.wifi_name) ? "" : s.wifi_name);
            case "islogin":
                return reply("status", a != null ? 1 : 2);
            case "accon":
            case "accrestart":
                if (a == null) return obj("status", 2, "acc", 0, "error_id", 2, "error_msg", "加速盒未绑定帐号");
                if (!vip) return obj("status", 0, "acc", 0, "error_id", 3, "error_msg", "会员已到期，请续费");
                if (s.service_down) return obj("status", 0, "acc", 0, "error_id", 5, "error_msg", "加速服务异常");
                s.acc_on = true;
                return reply("status", 1, "acc", 1);
            case "accoff":
                s.acc_on = false;
                return reply("status", 1, "acc", 0);
            case "accstatus": {
                if (a == null) return reply("status", 2, "acc", 0, "node", "");
                if (!s.acc_on) return reply("status", 1, "acc", 0, "node", "");
                Node n = current();
                int[] m = measure(n);
                return reply("status", 1, "acc", 1, "node", n.server_name, "delay", m[0] + "ms", "lost", m[1] + "%");
            }
            case "get_network_quality": {
                int d = measure(current())[0];
                return reply("status", 1, "quality", d <= 50 ? 1 : d <= 100 ? 2 : 3);
            }
            case "get_online_device": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject d : s.devices) {
                    JsonObject c = d.deepCopy();
                    c.addProperty("acc", s.acc_on ? "1" : "0");
                    list.add(c);
                }
                return reply("device_info", list);
            }
            case "get_game_rule": {
                int game = num(p.get("game_id"));
                if (game != 0) {
                    boolean found = false;
                    for (JsonObject g : s.game_rule) {
                        if (g.get("game_id").getAsInt() == game) {
                            g.addProperty("enable", num(p.get("enable")));
                            found = true;
                        }
                    }
                    if (!found) return obj("error_id", 4, "error_msg", "游戏不存在");
                }
                return reply("game_rule", s.game_rule);
            }
            case "set_server_node": {
                int area = num(p.get("area_id"));
                String server = p.get("server_name");
                boolean ok = area <= 1 || areaExists(area);
                ok &= "auto".equals(server) || nodes(area).stream().anyMatch(n -> n.server_name.equals(server));
                if (ok) {
                    s.select_area_id = area;
                    s.select_server_name = server;
                    s.auto_reselect_server = num(p.get("auto_reselect_server"));
                    if (num(p.get("accoff")) == 1) s.acc_on = false;
                }
                return reply("status", ok ? 1 : 0);
            }
            case "servernode": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Node n : nodes(s.select_area_id)) {
                    list.add(obj("server_name", n.server_name, "msec", measure(n)[0], "name", n.name, "id", n.id));
                }
                return reply("server_nodes", list, "area", s.areas, "auto_reselect_server", s.auto_reselect_server,
                        "select_area_id", s.select_area_id, "select_server_name", s.select_server_name);
            }
            case "getdeviceinfo":
                return reply("mac", s.mac, "device", s.device, "role_id", s.role_id, "role_version", s.role_version);
            case "get_ap_info":
                return reply("ApCliEnable", s.ap_cli_enable, "ApCliSsid", s.ap_cli_ssid, "ApCliWPAPSK", s.ap_cli_psk);
            case "logon": {
                CloudServer.Account u = cloud.byName(p.get("user_name"));
                String sent = p.get("password");
                boolean ok = u != null && ("1".equals(p.get("is_wechat_login")) ? !empty(u.wechat) && mask(u.wechat).equals(sent)
                        : u.password != null && (mask(CloudServer.md5(u.password)).equals(sent)
                        || mask(CloudServer.md5(u.password).toUpperCase()).equals(sent)));
                if (!ok) return obj("error_id", 38, "error_msg", "登录帐号或密码错误");
                if (a != null && a != u) return obj("error_id", 48, "error_msg", "当前加速盒已绑定帐号");
                s.account = u.user_name;
                return account(cloud, u, 0);
            }
            case "get_account":
                if (a == null) return obj("error_id", "0", "error_msg", OK, "user_name", "", "user_id", "0",
                        "vip_type", 0, "vip_left_time", 0, "vip_due_time", "", "is_phone_bind", "0");
                return account(cloud, a, "0");
            case "logout":
                s.account = "";
                s.acc_on = false;
                return reply();
            case "heartbeat":
                return obj("status", a != null ? "1" : "0");
            default:
                return obj("error_id", 1, "error_msg", "unknown action: " + action);
        }
    }

    /** A flat reply with error_id 0 and error_msg NO_ERROR after the given pairs. */
    private static Map<String, Object> reply(Object... kv) {
        Map<String, Object> m = obj(kv);
        m.put("error_id", 0);
        m.put("error_msg", OK);
        return m;
    }

    private Map<String, Object> account(CloudServer cloud, CloudServer.Account u, Object errorId) {
        int left = cloud.vipLeft(u);
        return obj("error_id", errorId, "error_msg", OK, "user_name", u.user_name, "user_id", String.valueOf(u.user_id),
                "vip_type", left > 0 ? 2 : 0, "vip_left_time", left, "vip_due_time", left > 0 ? CloudServer.date(u.vipUntil) : "",
                "is_phone_bind", u.phone_bound ? "1" : "0");
    }

    /** The selected node, or for "auto" (or an unreachable node with auto reselect on) the fastest of the area. */
    private Node current() {
        List<Node> list = nodes(s.select_area_id);
        Node best = null;
        int bestDelay = Integer.MAX_VALUE;
        for (Node n : list) {
            if (n.server_name.equals(s.select_server_name) && (s.auto_reselect_server == 0 || measure(n)[1] < 100)) return n;
            int d = measure(n)[0];
            if (d < bestDelay) {
                best = n;
                bestDelay = d;
            }
        }
        return best;
    }

    /** Nodes of an area; area 0 or 1 (global) means all. */
    private List<Node> nodes(int area) {
        List<Node> list = new ArrayList<>();
        for (Node n : s.nodes) if (area <= 1 || n.area_id == area) list.add(n);
        return list;
    }

    private boolean areaExists(int area) {
        for (JsonObject o : s.areas) if (o.get("id").getAsInt() == area) return true;
        return false;
    }

    /** {delay ms, loss %}: a TCP connect to addr when it is on 127.0.0.1, else the node's settings. */
    private static int[] measure(Node n) {
        if (n.addr == null || !n.addr.startsWith("127.0.0.1:")) return new int[]{n.msec, n.loss};
        long t = System.nanoTime();
        try (Socket sock = new Socket()) {
            sock.connect(new InetSocketAddress("127.0.0.1", Integer.parseInt(n.addr.substring(10))), 1000);
            return new int[]{(int) Math.max(1, (System.nanoTime() - t) / 1000000), n.loss};
        } catch (Exception e) {
            return new int[]{999, 100};
        }
    }

    /** The app's BoxLogonReq masking of a secret (XOR with its 12-byte key per block, then Base64), to compare with. */
    private static String mask(String secret) {
        if (secret == null) return "";
        byte[] b = secret.getBytes(StandardCharsets.UTF_8);
        String key = "htjsh%-%202!";
        for (int i = 0; i < b.length; i++) b[i] = (byte) (b[i] ^ key.charAt(i % 12));
        return Base64.getEncoder().encodeToString(b);
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }
}
