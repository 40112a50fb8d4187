/*
 * Wraps one OkHttpClient per instance and creates calls on it. The client is built in the
 * constructor with fixed timeouts, body-level logging in debug builds only, and an optional proxy.
 * A TLS socket factory can also be created on request.
 */
package com.welrano.jiasuhe.http;

import com.welrano.jiasuhe.BuildConfig;

import java.net.Proxy;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public class CustomOkHttpClient
{
    private         okhttp3.OkHttpClient mOkHttpClient;


    public CustomOkHttpClient(Proxy proxy)
    {
        okhttp3.OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect gets 6 s, reads 20 s and writes 60 s.
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.connectTimeout(6, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Only a debug build logs the full request and response, with headers and bodies.
        loggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(loggingInterceptor);

        // A null proxy leaves OkHttp's default proxy selection in place.
        if (proxy != null) builder.proxy(proxy);
        mOkHttpClient = builder.build();
    }


    /**
     * Returns null if the TLS context cannot be obtained or initialised, because every exception
     * is swallowed, so callers must check for null.
     */
    public SSLSocketFactory createSSLSocketFactory()
    {
        SSLSocketFactory ssfFactory = null;
        try
        {
            SSLContext sc = SSLContext.getInstance("TLS");
            // default trust managers: certificates are validated by the system
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        }
        catch (Exception e) {}

        return ssfFactory;
    }


    /**
     * Every call comes from the one client, so all calls from this instance share its settings and
     * connection pool.
     */
    public Call newCall(Request request)
    {
        return mOkHttpClient.newCall(request);
    }
}
