package cn.fenlavio.basiclib.utils;

import android.content.Context;

import cn.fenlavio.basiclib.global.Configurator;

import io.reactivex.schedulers.Schedulers;

import java.net.Proxy;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述: 初始化 Retrofit2
 */
public class Retrofit2Util {

    private static Retrofit sRetrofit = null;
    private static Retrofit sRetrofit_box = null;
    // 为了在判断代理服务器是否修改了，全局记录
    private static Proxy mProxy = null;
    // 各实例自己的代理记录
    private static Proxy mProxy_main = null;
    private static Proxy mProxy_box = null;

    /**
     * Returns the Retrofit for the main base URL, rebuilt when the proxy differs by reference from
     * the one it was last built with; it also records into mProxy.
     */
    public static Retrofit getInstance(Context context, Proxy proxy){
        // 第一次检测
        if(sRetrofit==null || mProxy_main!=proxy){
            synchronized (Retrofit2Util.class/*同步模块*/){
                // 第二次检测
                if(sRetrofit==null || mProxy_main!=proxy){
                    // The base URL is read only on a rebuild, so a changed URL takes effect only
                    // after a proxy change.
                    String baseUrl = Configurator.get().getBaseUrl();
                    OkHttpClient okHttpClient = OkHttp3Util.getOkHttpClient(context, proxy);
                    sRetrofit = new Retrofit
                            .Builder()
                            .baseUrl(baseUrl)
                            .client(okHttpClient)
                            .addConverterFactory(Configurator.get().getConverterFactory())
                            .addConverterFactory(GsonConverterFactory.create(GsonContext.getGson()))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build();
                    mProxy_main = proxy;
                    mProxy = proxy;
                }
            }
        }
        return sRetrofit;
    }
    /**
     * Same as getInstance, but for the box base URL; it checks its own proxy record and also records into the same mProxy.
     */
    public static Retrofit getInstance_box(Context context, Proxy proxy){
        // 第一次检测
        if(sRetrofit_box==null || mProxy_box!=proxy){
            synchronized (Retrofit2Util.class/*同步模块*/){
                // 第二次检测
                if(sRetrofit_box==null || mProxy_box!=proxy){
                    String baseUrl = Configurator.get().getBaseBoxUrl();
                    OkHttpClient okHttpClient = OkHttp3Util.getOkHttpClient(context, proxy);
                    sRetrofit_box = new Retrofit
                            .Builder()
                            .baseUrl(baseUrl)
                            .client(okHttpClient)
                            .addConverterFactory(Configurator.get().getConverterFactory())
                            .addConverterFactory(GsonConverterFactory.create(GsonContext.getGson()))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build();
                    mProxy_box = proxy;
                    mProxy = proxy;
                }
            }
        }
        return sRetrofit_box;
    }


    /**
     * The proxy last used to build either instance.
     */
    public static Proxy getProxy() {
        return mProxy;
    }
}
