package com.welrano.jiasuhe.stub;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stand-in for the app's cloud API service on 127.0.0.1:18600: accounts, SMS codes, sessions and
 * heartbeat with VIP state, IP info, free games, orders, recharge cards, reports (event, feedback,
 * log upload, page visits) and the config/update downloads. Accounts and settings come from
 * stubs/server/cloud.json; sessions, codes, orders, reports and VIP times live in memory.
 * Purchase rules: every user is non-VIP until test code calls setVip, no game is free, every
 * recharge card is refused. GET requests for other paths get the file under files(), or 404.
 */
public class CloudServer extends StubServer {
    public static final int PORT = 18600;
    private static CloudServer running;
    private static CloudServer offline;

    /** One account of cloud.json; vipUntil (unix s) is set by setVip only. */
    static class Account {
        int user_id;
        String user_name, password, phone, wechat;
        boolean phone_bound;
        transient long vipUntil;
        transient String token;
    }

    /** A recorded report: the path it came to, its name (event, method or feedback id) and its body. */
    public static class Report {
        public final String path, name, body;

        Report(String path, String name, String body) {
            this.path = path;
            this.name = name;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + " " + name + " " + body;
        }
    }

    private static class Settings {
        String auth_key, wx_appid, wx_partnerid, ali_appid;
        int heartbeat_interval;
        JsonObject anti_addict;
        Map<String, Map<String, String>> goods;
        List<Account> accounts;
    }

    private final Settings cfg = readData("cloud.json", Settings.class);
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Report> reports = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();
    private final Path files = Paths.get("target", "cloud-files").toAbsolutePath();
    private final Random random = new Random();
    private int seq;
    private volatile int provider = 1;

    private CloudServer() {
        super("cloud", PORT);
    }

    /** Starts the stand-in, or returns the one already running in this JVM. */
    public static synchronized CloudServer start() {
        if (running == null) {
            CloudServer c = new CloudServer();
            try {
                if (Files.exists(c.files)) {
                    try (Stream<Path> all = Files.walk(c.files)) {
                        for (Path p : (Iterable<Path>) all.sorted(Comparator.reverseOrder())::iterator) {
                            Files.delete(p);
                        }
                    }
                }
                Files.createDirectories(c.files);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            c.bind();
            running = c;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    /** The running stand-in's state, or a not-started copy of the data file (the box asks it). */
    static synchronized CloudServer state() {
        if (running != null) return running;
        if (offline == null) offline = new CloudServer();
        return offline;
    }

    // ---- test-side calls ----

    /** Makes the user VIP (vip_type 2) for secondsLeft from now; 0 or less makes it non-VIP again. */
    public synchronized void setVip(String userName, long secondsLeft) {
        byName(userName).vipUntil = secondsLeft > 0 ? now() + secondsLeft : 0;
    }

    /** The carrier (provider) the IP lookup gives this machine's address, as when the phone moves to another network. */
    public void setProvider(int provider) {
        this.provider = provider;
    }

    /** The last SMS code sent to the phone and not used yet, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized boolean loggedIn(String userName) {
        return sessions.containsValue(byName(userName));
    }

    public List<Report> reports() {
        return reports;
    }

    public List<Map<String, Object>> orders() {
        return orders;
    }

    /** The folder GET requests are served from (target/cloud-files, emptied at start). */
    public Path files() {
        return files;
    }

    // ---- requests ----

    @Override
    Object serve(Req req) throws IOException {
        if (req.path.startsWith("/cgi/routerAndroid/request")) return api(req);
        if (req.method.equals("GET") && req.path.endsWith("/ipinfo")) return envelope("new_ipinfo", 0, "", ipinfo(req));
        if (req.method.equals("POST")) {
            String name = str(req.json, "event");
            Matcher fb = Pattern.compile("name=\"feedback_id\"\r?\n(?:[^\r\n]+\r?\n)*\r?\n([^\r\n]*)").matcher(req.body);
            reports.add(new Report(req.path, name != null ? name : fb.find() ? fb.group(1) : req.path.substring(1), req.body));
            return obj("error_id", 0, "error_msg", "提交成功");
        }
        Path f = files.resolve(req.path.substring(1)).normalize();
        return f.startsWith(files) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }

    private Object api(Req req) throws IOException {
        String m = str(req.json, "method");
        if (m == null) m = req.params.getOrDefault("i", "");
        JsonObject q = req.json != null && req.json.has("request") && req.json.get("request").isJsonObject()
                ? req.json.getAsJsonObject("request") : new JsonObject();
        switch (m) {
            case "program_init":
                return ok(m, obj("auth_key", cfg.auth_key));
            case "login":
                return login(m, q, req);
            case "heartbeat": {
                Account a = sessions.get(str(q, "session_id"));
                if (a == null || !String.valueOf(a.user_id).equals(str(q, "user_id"))) {
                    return envelope(m, 8, "检测到帐号在异地登录", null);
                }
                return ok(m, obj("session_id", str(q, "session_id"), "heartbeat_interval", cfg.heartbeat_interval,
                        "js_data", jsData(a, q, req), "anti_addict", cfg.anti_addict, "user_info", userInfo(a, req)));
            }
            case "logout": {
                Account a = sessions.get(str(q, "session_id"));
                if (a != null && String.valueOf(a.user_id).equals(str(q, "user_id"))) {
                    sessions.remove(str(q, "session_id"));
                    a.token = null;
                }
                return ok(m, obj());
            }
            case "new_ipinfo":
                return ok(m, ipinfo(req));
            case "game_limit_free":
                return ok(m, obj("game_limit_free", new ArrayList<>()));
            case "oauth_status":
                return ok(m, obj("oauth_status", byWechat(str(q, "oauth_userid")) != null ? 1 : 2));
            case "send_sms": {
                String phone = str(q, "phone");
                if (phone == null || phone.isEmpty()) return envelope(m, 11, "请输入手机号", null);
                Account owner = byPhone(phone);
                if ("ROUTER_BIND_PHONE".equals(str(q, "sms_type")) && owner != null
                        && !String.valueOf(owner.user_id).equals(str(q, "user_id"))) {
                    return envelope(m, 13, "该手机号已绑定其他帐号", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("[cloud] SMS code for " + phone + ": " + code);
                return ok(m, obj("result", "success"));
            }
            case "bind_phone": {
                Account a = byId(str(q, "user_id"));
                if (a == null) return envelope(m, 4, "用户不存在，请重新登录", null);
                if (!useCode(str(q, "phone"), str(q, "sms_verify_code"))) return envelope(m, 12, "验证码错误", null);
                a.phone = str(q, "phone");
                a.phone_bound = true;
                return ok(m, obj());
            }
            case "virtual_card_activate":
                return ok(m, obj("success", 0, "msg", "卡密无效或已被使用"));
            case "order_submit":
                return order(m, q);
            case "page_visit_report":
                reports.add(new Report(req.path, m, req.body));
                return ok(m, obj("result", "success"));
            default:
                return envelope(m, 1, "未知接口：" + m, null);
        }
    }

    private Object login(String m, JsonObject q, Req req) {
        Account a;
        int type = num(q, "login_type");
        if (type == 7) {
            a = token(str(q, "auto_login_token"));
            if (a == null) return envelope(m, 9, "登录已失效，请重新登录", null);
        } else if (type == 3) {
            JsonObject wx = q.has("wechat_user_info") ? q.getAsJsonObject("wechat_user_info") : null;
            String unionid = str(wx, "unionid");
            JsonObject pv = q.has("phone_verify") ? q.getAsJsonObject("phone_verify") : null;
            a = byWechat(unionid);
            if (a == null && unionid != null && pv != null) {
                // 微信首次登录：验证手机号后绑定到该手机号的帐号，没有则注册新帐号
                String phone = str(pv, "phone");
                if (!useCode(phone, str(pv, "sms_verify_code"))) return envelope(m, 12, "验证码错误", null);
                a = byPhone(phone);
                if (a == null) {
                    a = new Account();
                    a.user_id = 10001 + cfg.accounts.size();
                    a.user_name = phone;
                    cfg.accounts.add(a);
                }
                a.phone = phone;
                a.phone_bound = true;
                a.wechat = unionid;
            }
            if (a == null) return envelope(m, 40, "微信帐号未绑定手机号", null);
        } else {
            a = byName(str(q, "user_name"));
            if (a == null || a.password == null || !a.password.equals(str(q, "password"))) {
                return envelope(m, 38, "登录帐号或密码错误", null);
            }
        }
        final Account user = a;
        sessions.values().removeIf(x -> x == user);
        String sid = "S" + a.user_id + "-" + (++seq);
        sessions.put(sid, a);
        if (a.token == null) a.token = "T" + a.user_id + "-" + seq;
        return ok(m, obj("session_id", sid, "heartbeat_interval", cfg.heartbeat_interval, "key", md5(sid),
                "js_data", jsData(a, q, req), "anti_addict", cfg.anti_addict, "user_info", userInfo(a, req)));
    }

    private Object order(String m, JsonObject q) {
        Account a = sessions.get(str(q, "session_id"));
        if (a == null || !String.valueOf(a.user_id).equals(str(q, "user_id"))) return envelope(m, 8, "检测到帐号在异地登录", null);
        Map<String, String> goods = cfg.goods.get(str(q, "goods_id"));
        if (goods == null) return envelope(m, 21, "商品不存在", null);
        // payid 选支付方式：1 微信，2 支付宝；是否安装由 app 自己再判断
        int payid = num(q, "payid");
        if (payid != 1 && payid != 2) return envelope(m, 22, "不支持的支付方式", null);
        boolean wx = payid == 1;
        String no = "OD" + now() + (++seq);
        String ts = String.valueOf(now());
        Map<String, Object> pay = wx
                ? obj("appid", cfg.wx_appid, "partnerid", cfg.wx_partnerid, "prepayid", "wx" + no,
                "noncestr", md5(no).substring(0, 16), "timestamp", ts, "package", "Sign=WXPay")
                : obj("pay_url", "app_id=" + cfg.ali_appid + "&method=alipay.trade.app.pay&out_trade_no=" + no
                + "&total_amount=" + goods.get("price") + "&subject=" + URLEncoder.encode(goods.get("name"), StandardCharsets.UTF_8)
                + "&timestamp=" + ts);
        pay.put("sign", md5(pay.toString()).toUpperCase());
        orders.add(obj("order_no", no, "user_name", a.user_name, "goods_id", str(q, "goods_id"), "price", goods.get("price"),
                "pay_type", wx ? "1" : "2", "is_weixin", num(q, "is_weixin"), "is_ali", num(q, "is_ali"), "paid", false));
        return ok(m, obj("order_no", no, "pay_type", wx ? "1" : "2", "pay_request_params", pay));
    }

    private Map<String, Object> ipinfo(Req req) throws IOException {
        InetAddress ip = InetAddress.getByName(req.remote);
        boolean local = ip.isLoopbackAddress() || ip.isSiteLocalAddress();
        return obj("ip", req.remote, "area", local ? 1 : 2, "provider", local ? provider : 0, "description", local ? "国内" : "海外");
    }

    private Map<String, Object> userInfo(Account a, Req req) {
        long left = vipLeft(a);
        return obj("user_id", a.user_id, "show_name", a.user_name, "ht_user_name", a.user_name, "auto_login_token", a.token,
                "vip_type", left > 0 ? 2 : 0, "vip_type_desc", left > 0 ? "VIP会员" : "普通用户", "vip_time_left", left,
                "expire_date", left > 0 ? a.vipUntil : 0, "expire_date_show", left > 0 ? date(a.vipUntil) : "",
                "phone_bind_status", a.phone_bound ? 1 : 2, "mobile_phone", a.phone_bound ? a.phone : "",
                "wechat_bind_status", a.wechat == null || a.wechat.isEmpty() ? 0 : 1,
                "role_id", req.params.get("r"), "role_version", req.params.get("rv"), "headimg_url", "", "expn_type", "0",
                "user_points", 0, "prolong_time", 0, "prolong_left_hour", "0", "prolong_hour", "0");
    }

    private Map<String, Object> jsData(Account a, JsonObject q, Req req) {
        long left = vipLeft(a);
        return obj("uuid", req.params.get("uc"), "device_brand", str(q, "device_brand"), "device_type", str(q, "device_type"),
                "show_name", a.user_name, "vip_type_desc", left > 0 ? "VIP会员" : "普通用户", "vip_type", left > 0 ? 2 : 0,
                "expire_date", left > 0 ? a.vipUntil : 0, "vip_time_left", left, "user_points", 0,
                "user_id", String.valueOf(a.user_id), "role_id", req.params.get("r"), "role_version", req.params.get("rv"),
                "platform", req.params.get("p"), "channel_platform", str(q, "channel"));
    }

    private Map<String, Object> ok(String method, Object response) {
        return envelope(method, 0, "", response);
    }

    private static Map<String, Object> envelope(String method, int errorId, String msg, Object response) {
        return obj("version", 1, "method", method, "error_id", errorId, "error_msg", msg, "timestamp", now(), "response", response);
    }

    private boolean useCode(String phone, String code) {
        boolean ok = code != null && code.equals(smsCodes.get(phone));
        if (ok) smsCodes.remove(phone);
        return ok;
    }

    synchronized Account byName(String name) {
        for (Account a : cfg.accounts) if (a.user_name.equals(name)) return a;
        return null;
    }

    /** VIP seconds left, capped to the int the app reads. */
    synchronized int vipLeft(Account a) {
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0, a.vipUntil - now()));
    }

    private Account byId(String id) {
        for (Account a : cfg.accounts) if (String.valueOf(a.user_id).equals(id)) return a;
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : cfg.accounts) if (a.phone_bound && phone != null && phone.equals(a.phone)) return a;
        return null;
    }

    private Account byWechat(String unionid) {
        for (Account a : cfg.accounts) if (unionid != null && unionid.equals(a.wechat)) return a;
        return null;
    }

    private Account token(String token) {
        for (Account a : cfg.accounts) if (token != null && token.equals(a.token)) return a;
        return null;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
