/*
 * Static entry point for the cloud side. Base URLs live in static fields set at startup.
 * PostProgramInit sends program_init through a SpeedPresenter and, when the reply has no error and
 * carries an EncryptKeyResp, stores the key in RequestParamFetcher. Event reports, feedback
 * uploads and IP lookups each build an OkHttp request and enqueue it on a new CustomOkHttpClient;
 * when a proxy is wanted, the host comes from Updater and the port from ConfigsManager. The user
 * area is kept on the single instance through setUserArea and getUserArea.
 */
package com.welrano.jiasuhe.http.request;

import com.google.gson.reflect.TypeToken;
import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.apiplus.api.request.CommonReq;
import com.welrano.jiasuhe.apiplus.api.request.base.RequestParamFetcher;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.response.EncryptKeyResp;
import com.welrano.jiasuhe.apiplus.api.response.IpinfoResp;
import com.welrano.jiasuhe.apiplus.presenter.SpeedPresenter;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.http.CustomOkHttpClient;
import com.welrano.jiasuhe.http.WebInterfaceEnum;
import com.welrano.jiasuhe.http.response.OkHttpResponse;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.model.core.Updater;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import cn.fenlavio.basiclib.utils.GsonContext;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 云端通信入口：接口地址、program_init 换取密钥、事件上报、IP 查询、代理选择和网页反馈提交。
 */
public class WebCommunicator {
    /**
     * Created when the class loads; only the user area is instance state, and everything else is
     * static.
     */
    private static final WebCommunicator instance = new WebCommunicator();
    /**
     * Empty until setRequestURL runs, so getRequestUrl returns "" rather than null before that.
     */
    private static String request_url_ = "";
    private static String upload_file_url_ = "";
    /**
     * 0 until setUserArea is called.
     */
    private int user_area_;

    /**
     * 用户 IP 信息：地区（1 国内）、运营商和 IP。
     */
    public static class IPArea {
        /**
         * 1 marks a domestic address, as in the IpinfoResp area field it is copied from.
         */
        public int ip_area;
        public int ip_provider;
        public String ip;
    }

    public static WebCommunicator getInstance() {
        return instance;
    }

    public static void setRequestURL(String url) {
        request_url_ = url;
    }

    public static String getRequestUrl() {
        return request_url_;
    }

    public static void setUploadFileURL(String url) {
        upload_file_url_ = url;
    }

    /**
     * 经 SpeedPresenter 发送 program_init，成功后保存返回的密钥。
     */
    public static void PostProgramInit() {
        // The callback acts only on success. onPresenterError is empty, so a failed init leaves
        // the key unset and fetchDecryptKey keeps returning null.
        SpeedPresenter<DlophinView<Object>> presenter = new SpeedPresenter<>(new DlophinView<Object>() {
            @Override
            public void onPresenterResult(Object o) {
                // The cast assumes the presenter delivers a Response; any other result type throws
                // ClassCastException inside the callback.
                Response response = (Response) o;
                // Both the error id and the payload type are checked, so a reply with error 0 but
                // another payload type is ignored.
                if (response.getErrorId() == 0 && response.getData() instanceof EncryptKeyResp) {
                    RequestParamFetcher.get().storeEncryptKey(((EncryptKeyResp) response.getData()).getAuthKey());
                }
            }

            @Override
            public void onPresenterError(Object o) {
            }
        });
        // If Retrofit is not ready, the request is skipped without notice, and nothing here
        // retries it.
        if (presenter.isRetorfitReady) {
            presenter.sendRequest(AccelerateApplication.mContext, "program_init", new CommonReq());
        }
    }

    /**
     * 参数加密，交给 ParamEncipher（直通）。
     */
    public static String encrypt(String plain, String key) {
        // ParamEncipher passes data through unchanged, so the result equals plain.
        return RequestParamFetcher.get().getParamEncipher().encryptData(plain, key);
    }

    /**
     * 请求时间标记，单位秒。
     */
    public static long buildTag() {
        // Integer division drops the milliseconds, for example 12345 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 按地址选代理端口：https/http × 地址含 "mobi" 与否，与 Updater.getProxy 选主机的规则相同。
     */
    public static int getPortWithUrl(String url) {
        // If "https" appears in the URL, an HTTPS port is chosen, otherwise an HTTP port; then
        // "mobi" in the URL chooses the mobi port over the com port. For example, a URL containing
        // both https and mobi gets the HTTPS mobi port. Both checks are substring matches on the
        // whole URL, so the words can appear anywhere, including the path.
        ConfigsManager cm = ConfigsManager.getInstance();
        if (url.contains("https")) {
            return url.contains("mobi") ? cm.getHttpsMobiProxyServerPort() : cm.getHttpsComProxyServerPort();
        }
        return url.contains("mobi") ? cm.getHttpMobiProxyServerPort() : cm.getHttpComProxyServerPort();
    }

    public static Proxy getProxy(String url, int port) {
        // The host comes from Updater for the same URL. InetSocketAddress(String, int) tries to
        // resolve the host name when constructed, which may mean a DNS lookup on the calling
        // thread.
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Updater.getProxy(url), port));
    }

    public static Proxy getRetrofitProxy(String url, int port) {
        // Returns the same proxy getProxy builds for the same arguments.
        return getProxy(url, port);
    }

    /**
     * 事件上报：以 JSON POST 到配置的 interface_acc_report 地址，不关心结果。
     */
    public static void reportEvent(String event, String sub_event, Map<String, Object> data) {
        // A missing or empty configured URL turns the report into a no-op.
        String url = WebInterfaceEnum.URL_PARAMETER_LOG.getSimpleUrl();
        if (url == null || url.isEmpty()) {
            return;
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("event", event);
        body.put("sub_event", sub_event);
        // data may be null, as it is when reportProxyEvent calls this method.
        body.put("data", data);
        body.put("uuid", AccelerateApplication.IMEI);
        // Uses the same whole-second timestamp as the envelopes.
        body.put("timestamp", buildTag());
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonContext.getGson().toJson(body)))
                .build();
        // Fire-and-forget: failures are swallowed, and onResponse closes the response so the
        // connection is released without reading the body.
        new CustomOkHttpClient(null).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                response.close();
            }
        });
    }

    /**
     * 代理结果上报，由配置 option.is_report_proxy 控制。
     */
    public static void reportProxyEvent(String value) {
        // Reports only when the config flag is on; the value becomes sub_event and no data is
        // sent.
        if (ConfigsManager.getInstance().isIs_report_proxy()) {
            reportEvent("proxy_server", value, null);
        }
    }

    /**
     * 网页反馈提交：multipart POST 到 cb.request_url，图片按序号作为 pic<n> 文件；结果和代理重试由 cb 处理。
     */
    public static void webFeedback(String feedback_id, HashMap labels, HashMap<Integer, File> pics,
                                   String content, String contact, OkHttpResponse cb) {
        // labels is sent as one JSON string field. A null feedback_id, content or contact, or a
        // null pics map, makes this method throw before anything is enqueued.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("feedback_id", feedback_id)
                .addFormDataPart("labels", GsonContext.getGson().toJson(labels))
                .addFormDataPart("content", content)
                .addFormDataPart("contact", contact);
        // Each picture becomes a part named pic plus its key, for example key 2 gives pic2, and
        // the file name is kept. The map's iteration order decides the part order, and an empty
        // map sends only the text fields.
        for (Map.Entry<Integer, File> pic : pics.entrySet()) {
            builder.addFormDataPart("pic" + pic.getKey(), pic.getValue().getName(),
                    RequestBody.create(MediaType.parse("image/*"), pic.getValue()));
        }
        // The request is stored on cb, which is also the Callback, so cb holds the exact request
        // whose result it receives.
        cb.request = new Request.Builder().url(cb.request_url).post(builder.build()).build();
        // cb.request_url must be set before this call; Request.Builder.url rejects a null or
        // malformed URL.
        new CustomOkHttpClient(null).newCall(cb.request).enqueue(cb);
    }

    public void setUserArea(int area) {
        user_area_ = area;
    }

    public int getUserArea() {
        return user_area_;
    }

    /**
     * GET 配置的 interface_ip_info 地址，viaProxy 为 true 时经代理。
     */
    public void getIPInfo(Callback callback, boolean viaProxy) {
        String url = WebInterfaceEnum.URL_IP_GET.getSimpleUrl();
        // Without a proxy the lookup goes direct; with one, the host and port are derived from the
        // same URL through Updater and getPortWithUrl.
        Proxy proxy = viaProxy ? getProxy(url, getPortWithUrl(url)) : null;
        // Results and failures go straight to the caller's callback; parsing the body is left to
        // getIpArea.
        new CustomOkHttpClient(proxy).newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /**
     * 解析 IP 查询的返回（与 new_ipinfo 相同的信封，response 为 IpinfoResp）；失败返回 null。
     */
    public IPArea getIpArea(String body) {
        try {
            // The anonymous TypeToken subclass keeps the generic argument, so data decodes as
            // IpinfoResp.
            Response<IpinfoResp> resp = GsonContext.getGson().fromJson(body, new TypeToken<Response<IpinfoResp>>() {
            }.getType());
            // A null parse result, a nonzero error id or a missing payload all return null, so
            // callers need only one null check.
            if (resp == null || resp.getErrorId() != 0 || resp.getData() == null) {
                return null;
            }
            IPArea area = new IPArea();
            area.ip_area = resp.getData().getArea();
            area.ip_provider = resp.getData().getProvider();
            area.ip = resp.getData().getIp();
            return area;
        } catch (Exception e) {
            return null;
        }
    }
}
