/*
 * Keeps one shared OkHttpClient and rebuilds it on the first call or when the caller passes a
 * different Proxy object than last time. A double-checked lock guards the rebuild, and the old
 * client's response cache carries over. A nested interceptor logs each request URL and passes the
 * request on unchanged.
 */
package cn.fenlavio.basiclib.utils;

import android.content.Context;
import android.util.Log;

import com.jalsalin.okhttploginterceptor.LoggingInterceptor;
import com.jalsalin.okhttploginterceptor.Priority;
import com.welrano.jiasuhe.BuildConfig;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述: OkHttpClient的辅助类
 */
public class OkHttp3Util {

    private final String TAG = "OkHttp3Utils";

    private static volatile OkHttpClient sClient = null;
    private static Proxy mRroxy = null;

    public static OkHttpClient getOkHttpClient(Context context, Proxy proxy) {
        // 第一次检测
        if(sClient==null || mRroxy!=proxy){
            synchronized (OkHttpClient.class){
                // 第二次检测
                if(sClient==null || mRroxy!=proxy){
                    File sdcache = new File(context.getCacheDir(), "responses");
                    // 256 * 1024 * 1024 = 268,435,456 bytes, which fits in an int.
                    int cacheSize = 256 * 1024 * 1024;// 缓存大小为256M
                    // Reusing the old client's cache keeps one Cache on the responses directory
                    // across rebuilds.
                    Cache cache = sClient != null && sClient.cache() != null ? sClient.cache() : new Cache(sdcache, cacheSize);
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(15L, TimeUnit.SECONDS)
                            .readTimeout(20L, TimeUnit.SECONDS)
                            .writeTimeout(20L, TimeUnit.SECONDS)
                            .cache(cache);
                    // With null, no proxy is set and OkHttp uses its default proxy selection.
                    if(proxy!=null){
                        builder.proxy(proxy);
                    }
                    // 使用日志记录拦截器
                    builder.addInterceptor(new LoggingInterceptor(BuildConfig.DEBUG, true, "LGD", Priority.E));
                    sClient = builder.build();
                    mRroxy = proxy;
                }
            }
        }
        return sClient;
    }

    static/*静态*/
    class BaseInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Log.e("请求地址", request.url().toString());
            // 在这里可以对请求的内容进行查看
            return chain.proceed(request);
        }
    }
}
