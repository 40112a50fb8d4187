/*
 * Downloads one URL per intent to a file path on the IntentService worker thread, and reports
 * progress and completion to a ResultReceiver passed in the intent. onHandleIntent reads the
 * callback tag, URL, destination, receiver, timeouts and direct-attempt count, storing the last
 * three in instance fields that the transfer methods then read. A URL containing "https" goes to
 * sendHttpsPost and any other non-empty URL to sendHttpPost. Each of these tries the download
 * directly up to download_requestcount_noproxy times; when the final attempt throws, it hands the
 * same arguments to its proxy counterpart. The proxy method makes one attempt through an HTTP
 * proxy and reports a "no net" error bundle if that fails too.
 */
package com.welrano.jiasuhe.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.model.core.Updater;
import com.welrano.jiasuhe.util.LogUtil;
import com.welrano.jiasuhe.util.UIUtility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class DownloadService extends IntentService {

    /**
     * Milliseconds passed to setReadTimeout. The instance keeps this value between intents, but an
     * intent without the extra writes the default 5001 back. Only an explicit 0 leaves the
     * previous intent's value in place.
     */
    public int download_readtimeout = 5001;
    /**
     * Milliseconds passed to setConnectTimeout, updated per intent by the same rule as the read
     * timeout.
     */
    public int download_connecttimeout = 5001;
    /**
     * Number of direct (non-proxy) attempts made before the proxy fallback. A negative extra
     * passes the nonzero check, so the retry loop body never runs and the receiver gets no message
     * at all.
     */
    public int download_requestcount_noproxy = 1;

    /**
     * Result codes sent through the ResultReceiver. UPDATE_PROGRESS carries a "progress"
     * percentage after every read and also carries the final failure bundle. The *_OK codes signal
     * completion and are chosen by the callback tag.
     */
    public static final int UPDATE_PROGRESS = 8344;
    public static final int DOWNLOAD_CONFIG_OK = 8345;
    public static final int DOWNLOAD_GAMELIST_OK = 8346;
    public static final int DOWNLOAD_APK_OK = 8347;
    public static final int DOWNLOAD_SERVER_OK = 8348;
    public static final int DOWNLOAD_LATESTINSTALLER_OK = 8349;

    /**
     * The name given to IntentService for its single worker thread. That thread processes queued
     * intents one at a time.
     */
    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // On Android O and later, the service becomes a foreground service only when the caller
        // sets "front_flag". It creates the "DownloadTask" channel first, because startForeground
        // needs a notification posted on an existing channel. The super call then queues the
        // intent for onHandleIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null != intent && intent.getBooleanExtra("front_flag",false)) {
            UIUtility.createNotificationChannel("DownloadTask", "下载通知", NotificationManager.IMPORTANCE_DEFAULT);
            startForeground(1, new NotificationCompat.Builder(this, "DownloadTask").setSmallIcon(R.mipmap.small_icon).build());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // IntentService stops itself once its queue is empty, so this removes the foreground
        // notification after the last queued download.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The callback tag chooses which completion code is sent. A tag of "icon" also makes a
        // failed proxy attempt delete the destination file.
        String callbackWhere = intent.getStringExtra("callback");
        LogUtil.getInstance(AccelerateApplication.mContext);
        LogUtil.e("DownloadService", "callbackWhere == " + callbackWhere);


        String urlToDownload = intent.getStringExtra("url");
        LogUtil.getInstance(AccelerateApplication.mContext);
        LogUtil.e("DownloadService", "urlToDownload == " + urlToDownload);


        String dest = intent.getStringExtra("dest");

        // The transfer methods call this receiver after each read and at the end; none of them
        // checks it for null.
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        LogUtil.getInstance(AccelerateApplication.mContext);
        LogUtil.e("DownloadService", "enter handler ");
        //######读取超时####
        if (intent.getIntExtra("EXTRA_DOWNLOAD_READTIMEOUT", 5001) != 0) {
            download_readtimeout = intent.getIntExtra("EXTRA_DOWNLOAD_READTIMEOUT", 5001);
        }
        ApiLogUtils.e("DownloadService", "读取超时 = " + download_readtimeout);
        //######获取连接超时时间
        if (intent.getIntExtra("EXTRA_DOWNLOAD_CONNECTTIMEOUT", 5001) != 0) {
            download_connecttimeout = intent.getIntExtra("EXTRA_DOWNLOAD_CONNECTTIMEOUT", 5001);
        }
        ApiLogUtils.e("DownloadService", "连接超时 = " + download_connecttimeout);

        //########失败之后无代理重连的时候，连接的次数##########
        if (intent.getIntExtra("EXTRA_DOWNLOAD_REQUESTCOUNT_NOPROXY", 1) != 0) {
            download_requestcount_noproxy = intent.getIntExtra("EXTRA_DOWNLOAD_REQUESTCOUNT_NOPROXY", 1);
        }
        ApiLogUtils.e("DownloadService", "无代理下重连次数 = " + download_requestcount_noproxy);

        // An empty or missing URL returns without any message to the receiver. The scheme test is
        // a substring match, not a prefix check.
        if (!TextUtils.isEmpty(urlToDownload)) {
            if (urlToDownload.contains("https")) {
                sendHttpsPost(callbackWhere, urlToDownload, dest, receiver);
            } else {
                sendHttpPost(callbackWhere, urlToDownload, dest, receiver);
            }

        }
    }

//############http 非代理连接方式 ###################


    protected void sendHttpPost(String callbackWhere, String urlToDownload, String dest, ResultReceiver receiver) {

        // Each iteration is one complete direct download; success returns from the method and an
        // exception moves on to the next try. For example, with a count of 3 and every attempt
        // failing, iterations 0 and 1 only log. Iteration 2 then calls sendHttpProxy, whose own
        // result or error bundle is the only one the receiver sees.
        for (int i = 0; i < download_requestcount_noproxy; i++) {

            try {
                LogUtil.getInstance(AccelerateApplication.mContext);
                LogUtil.e("DownloadService", "enter try ");

                URL url = new URL(urlToDownload);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                //###设置连接超时时间####
                connection.setConnectTimeout(download_connecttimeout);

                //###设置读取超时时间####
                connection.setReadTimeout(download_readtimeout);

                // The connection is opened before getContentLength so the response headers are
                // available. getContentLength returns -1 when the server sends no length.
                connection.connect();
                LogUtil.getInstance(AccelerateApplication.mContext);
                LogUtil.e("DownloadService", "connection.connect(); ");

                int contentLength = connection.getContentLength();
                InputStream input = new BufferedInputStream(connection
                        .getInputStream());
                // FileOutputStream without append truncates dest, so each retry rewrites the file
                // from its start.
                OutputStream output = new FileOutputStream(dest);

                // A 100-byte buffer means about one progress message per 100 bytes. For example, a
                // 1,000,000-byte file produces roughly 10,000 UPDATE_PROGRESS sends.
                byte data[] = new byte[100];
                long total = 0;
                int count = 0;
                while (true) {
                    count = input.read(data);
                    if (count == -1) {
                        LogUtil.getInstance(AccelerateApplication.mContext);
                        LogUtil.e("DownloadService", "while end");
                        break;
                    }
                    total += count;
                    Bundle bundle_tmp = new Bundle();
                    // total is a long, so total * 100 stays exact for large files before the
                    // division. For example, 250 of 1000 bytes gives 25000 / 1000 = 25 percent.
                    bundle_tmp.putInt("progress", (int) (total * 100 / contentLength));
                    receiver.send(UPDATE_PROGRESS, bundle_tmp);

                    output.write(data, 0, count);
                }
                // The file is flushed and closed before the completion code is sent, so the
                // receiver finds the whole file on disk when it reacts.
                output.flush();
                output.close();
                input.close();

                Bundle bundle = new Bundle();
                bundle.putInt("progress", 100);

                // Tags outside these five, such as "icon", get no completion code, only the
                // progress messages sent during the read loop.
                if (callbackWhere.equals("Configs.mejf")) {
                    receiver.send(DOWNLOAD_CONFIG_OK, bundle);
                } else if (callbackWhere.equals("Servers.mejf")) {
                    receiver.send(DOWNLOAD_SERVER_OK, bundle);
                } else if (callbackWhere.equals("Games.mejf")) {
                    receiver.send(DOWNLOAD_GAMELIST_OK, bundle);
                } else if (callbackWhere.equals("LatestInstaller.mejf")) {
                    receiver.send(DOWNLOAD_LATESTINSTALLER_OK, bundle);
                } else if (callbackWhere.equals("apk")) {
                    receiver.send(DOWNLOAD_APK_OK, bundle);
                }
                // Returning ends the retry loop, so a successful attempt never triggers further
                // attempts or the proxy fallback.
                return;
            } catch (Exception e) {
                LogUtil.getInstance(AccelerateApplication.mContext);
                LogUtil.e("DownloadService", "catch out  " + e);

                // after the last direct attempt fails, fall back to the proxy
                if (i == download_requestcount_noproxy - 1) {
                    sendHttpProxy(callbackWhere, urlToDownload, dest, receiver);
                }
            }
        }

    }

    /**
     * Makes a single attempt through an HTTP proxy. The host comes from Updater.getProxy and the
     * port from WebCommunicator.getPortWithUrl, both derived from the same URL. It runs only from
     * sendHttpPost's last failed iteration, and always ends by sending either a completion code or
     * an error bundle.
     */
    protected void sendHttpProxy(String callbackWhere, String urlToDownload, String dest, ResultReceiver receiver) {

        LogUtil.getInstance(AccelerateApplication.mContext);
        LogUtil.e("DownloadService", "RETRY_COUNT " + download_requestcount_noproxy + " times....  ");

        try {
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Updater.getProxy(urlToDownload),
                    WebCommunicator.getPortWithUrl(urlToDownload)));


            URL url = new URL(urlToDownload);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection(proxy);

            //###设置连接超时时间####
            connection.setConnectTimeout(download_connecttimeout);

            //###设置读取超时时间####
            connection.setReadTimeout(download_readtimeout);

            connection.connect();
            LogUtil.getInstance(AccelerateApplication.mContext);
            LogUtil.e("DownloadService", " proxy connection.connect(); ");

            int contentLength = connection.getContentLength();
            InputStream input = new BufferedInputStream(connection
                    .getInputStream());
            // Opening dest again truncates whatever a failed direct attempt left behind.
            OutputStream output = new FileOutputStream(dest);

            byte data[] = new byte[100];
            long total = 0;
            int count = 0;
            while (true) {
                count = input.read(data);
                if (count == -1) {
                    LogUtil.getInstance(AccelerateApplication.mContext);
                    LogUtil.e("DownloadService", "Proxy while end");
                    break;
                }
                total += count;

                Bundle bundle_tmp = new Bundle();
                // The same percentage formula as the direct path, so progress restarts from 0 for
                // the proxy transfer.
                bundle_tmp.putInt("progress", (int) (total * 100 / contentLength));
                receiver.send(UPDATE_PROGRESS, bundle_tmp);

                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();

            Bundle bundle = new Bundle();
            bundle.putInt("progress", 100);

            if (callbackWhere.equals("Configs.mejf")) {
                receiver.send(DOWNLOAD_CONFIG_OK, bundle);
            } else if (callbackWhere.equals("Servers.mejf")) {
                receiver.send(DOWNLOAD_SERVER_OK, bundle);
            } else if (callbackWhere.equals("Games.mejf")) {
                receiver.send(DOWNLOAD_GAMELIST_OK, bundle);
            } else if (callbackWhere.equals("LatestInstaller.mejf")) {
                receiver.send(DOWNLOAD_LATESTINSTALLER_OK, bundle);
            } else if (callbackWhere.equals("apk")) {
                receiver.send(DOWNLOAD_APK_OK, bundle);
            }
        } catch (Exception e) {
            LogUtil.getInstance(AccelerateApplication.mContext);
            LogUtil.e("DownloadService", "catch out proxy == " + e);
            // Only "icon" downloads have their partial file removed on failure; other tags leave
            // whatever bytes were written at dest.
            if (callbackWhere.equals("icon")) {
                File file = new File(dest);
                if (file.exists()) {
                    file.delete();
                }
            }
            // Failure uses the progress code with 100 percent plus "error" and the callback tag.
            // The receiver tells it apart from normal progress by the presence of the "error" key.
            Bundle bundle_tmp1 = new Bundle();
            bundle_tmp1.putInt("progress", 100);
            bundle_tmp1.putString("error", "no net");
            bundle_tmp1.putString("callback", callbackWhere);
            receiver.send(UPDATE_PROGRESS, bundle_tmp1);
            LogUtil.getInstance(AccelerateApplication.mContext);
            LogUtil.e("DownloadService", "catch out e1 \"error\",\"no net\" == " + e);

        }


    }


//#############https 非代理连接方式############

    protected void sendHttpsPost(String callbackWhere, String urlToDownload, String dest, ResultReceiver receiver) {

        // Mirrors sendHttpPost step for step, except that the connection is cast to
        // HttpsURLConnection and the fallback is sendHttpsProxy.
        for (int i = 0; i < download_requestcount_noproxy; i++) {

            try {
                LogUtil.getInstance(AccelerateApplication.mContext);
                LogUtil.e("DownloadService", "enter try ");

                URL url = new URL(urlToDownload);
                // The cast to HttpsURLConnection depends on the URL's protocol; any exception it
                // throws is caught below like a failed transfer.
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

                //###设置连接超时时间####
                connection.setConnectTimeout(download_connecttimeout);

                //###设置读取超时时间####
                connection.setReadTimeout(download_readtimeout);

                connection.connect();
                LogUtil.getInstance(AccelerateApplication.mContext);
                LogUtil.e("DownloadService", "connection.connect(); ");

                int contentLength = connection.getContentLength();
                InputStream input = new BufferedInputStream(connection
                        .getInputStream());
                OutputStream output = new FileOutputStream(dest);

                byte data[] = new byte[100];
                long total = 0;
                int count = 0;
                while (true) {
                    count = input.read(data);
                    if (count == -1) {
                        LogUtil.getInstance(AccelerateApplication.mContext);
                        LogUtil.e("DownloadService", "while end");
                        break;
                    }
                    total += count;
                    Bundle bundle_tmp = new Bundle();
                    bundle_tmp.putInt("progress", (int) (total * 100 / contentLength));
                    receiver.send(UPDATE_PROGRESS, bundle_tmp);

                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

                Bundle bundle = new Bundle();
                bundle.putInt("progress", 100);

                if (callbackWhere.equals("Configs.mejf")) {
                    receiver.send(DOWNLOAD_CONFIG_OK, bundle);
                } else if (callbackWhere.equals("Servers.mejf")) {
                    receiver.send(DOWNLOAD_SERVER_OK, bundle);
                } else if (callbackWhere.equals("Games.mejf")) {
                    receiver.send(DOWNLOAD_GAMELIST_OK, bundle);
                } else if (callbackWhere.equals("LatestInstaller.mejf")) {
                    receiver.send(DOWNLOAD_LATESTINSTALLER_OK, bundle);
                } else if (callbackWhere.equals("apk")) {
                    receiver.send(DOWNLOAD_APK_OK, bundle);
                }
                return;
            } catch (Exception e) {
                LogUtil.getInstance(AccelerateApplication.mContext);
                LogUtil.e("DownloadService", "catch out  " + e);

                // after the last direct attempt fails, fall back to the proxy
                if (i == download_requestcount_noproxy - 1) {
                    // Reached only when i equals the last index, so the proxy runs at most once
                    // per intent.
                    sendHttpsProxy(callbackWhere, urlToDownload, dest, receiver);
                }
            }
        }

    }

    /**
     * The HTTPS counterpart of sendHttpProxy. It makes one proxied attempt, ends with either a
     * completion code or the "no net" error bundle, and deletes dest on failure for "icon" tags.
     */
    protected void sendHttpsProxy(String callbackWhere, String urlToDownload, String dest, ResultReceiver receiver) {

        LogUtil.getInstance(AccelerateApplication.mContext);
        LogUtil.e("DownloadService", "RETRY_COUNT " + download_requestcount_noproxy + " times....  ");

        try {
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Updater.getProxy(urlToDownload),
                    WebCommunicator.getPortWithUrl(urlToDownload)));


            URL url = new URL(urlToDownload);
            // An HTTPS request through a Proxy.Type.HTTP proxy is tunnelled with CONNECT, so TLS
            // still runs end to end with the target host.
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection(proxy);

            //###设置连接超时时间####
            connection.setConnectTimeout(download_connecttimeout);

            //###设置读取超时时间####
            connection.setReadTimeout(download_readtimeout);

            connection.connect();
            LogUtil.getInstance(AccelerateApplication.mContext);
            LogUtil.e("DownloadService", " proxy connection.connect(); ");

            int contentLength = connection.getContentLength();
            InputStream input = new BufferedInputStream(connection
                    .getInputStream());
            OutputStream output = new FileOutputStream(dest);

            byte data[] = new byte[100];
            long total = 0;
            int count = 0;
            while (true) {
                count = input.read(data);
                if (count == -1) {
                    LogUtil.getInstance(AccelerateApplication.mContext);
                    LogUtil.e("DownloadService", "Proxy while end");
                    break;
                }
                total += count;

                Bundle bundle_tmp = new Bundle();
                bundle_tmp.putInt("progress", (int) (total * 100 / contentLength));
                receiver.send(UPDATE_PROGRESS, bundle_tmp);

                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();

            Bundle bundle = new Bundle();
            bundle.putInt("progress", 100);

            if (callbackWhere.equals("Configs.mejf")) {
                receiver.send(DOWNLOAD_CONFIG_OK, bundle);
            } else if (callbackWhere.equals("Servers.mejf")) {
                receiver.send(DOWNLOAD_SERVER_OK, bundle);
            } else if (callbackWhere.equals("Games.mejf")) {
                receiver.send(DOWNLOAD_GAMELIST_OK, bundle);
            } else if (callbackWhere.equals("LatestInstaller.mejf")) {
                receiver.send(DOWNLOAD_LATESTINSTALLER_OK, bundle);
            } else if (callbackWhere.equals("apk")) {
                receiver.send(DOWNLOAD_APK_OK, bundle);
            }
        } catch (Exception e) {
            LogUtil.getInstance(AccelerateApplication.mContext);
            LogUtil.e("DownloadService", "catch out proxy == " + e);
            if (callbackWhere.equals("icon")) {
                File file = new File(dest);
                if (file.exists()) {
                    file.delete();
                }
            }
            Bundle bundle_tmp1 = new Bundle();
            bundle_tmp1.putInt("progress", 100);
            bundle_tmp1.putString("error", "no net");
            bundle_tmp1.putString("callback", callbackWhere);
            // The error bundle is sent exactly once, after the direct attempts and this proxy
            // attempt have all failed.
            receiver.send(UPDATE_PROGRESS, bundle_tmp1);
            LogUtil.getInstance(AccelerateApplication.mContext);
            LogUtil.e("DownloadService", "catch out e1 \"error\",\"no net\" == " + e);

        }


    }

}
