package com.jalsalin.okhttploginterceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Stand-in for the okhttploginterceptor LoggingInterceptor: an OkHttp interceptor that, when
 * enabled, writes each request and response (with bodies when withBody, else headers) to
 * android.util.Log under the given tag and priority, through OkHttp's HttpLoggingInterceptor.
 */
public class LoggingInterceptor implements Interceptor {
    private final HttpLoggingInterceptor logger;

    public LoggingInterceptor(boolean enabled, boolean withBody, final String tag, final Priority priority) {
        logger = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.println(priority.level, tag, message);
            }
        });
        logger.setLevel(!enabled ? HttpLoggingInterceptor.Level.NONE
                : withBody ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.HEADERS);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return logger.intercept(chain);
    }
}
