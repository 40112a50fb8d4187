/*
 * Retrofit converter that turns a raw response body into T. If the body is non-empty and not
 * brace-wrapped, it is first decrypted with the encipher and key from RequestParamFetcher. It is
 * then parsed with the Gson TypeAdapter. If parsing fails, the converter reads the envelope fields
 * by hand into a Response, applying defaults, and returns that in place of T.
 */
package com.welrano.jiasuhe.apiplus.api.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.welrano.jiasuhe.apiplus.api.request.base.RequestParamFetcher;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.util.JsonParser;
import com.welrano.jiasuhe.util.LogUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

public class MyResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    private String Tag = MyResponseBodyConverter.class.getSimpleName();

    MyResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;


    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads and consumes the whole body, so this converter is the body's only reader.
        String s = value.string();

        if (!TextUtils.isEmpty(s) && !isJson(s)) {
            // 非 JSON 的响应体需要先解密
            s = RequestParamFetcher.get().getParamEncipher().decrypt(s,RequestParamFetcher.get().fetchDecryptKey());
        }
        LogUtil.e("解密Body :",s);
        try {
            return adapter.fromJson(s);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject jsonObject = JsonParser.parseString(s);
            // Missing keys fall back to defaults: version 0, method "", error_id -999, timestamp
            // 0, response "". error_msg defaults to the Chinese network-retry prompt.
            int version = JsonParser.getInt(jsonObject,"version",0);
            String method = JsonParser.getString(jsonObject,"method","");
            int error_id = JsonParser.getInt(jsonObject,"error_id",-999);
            String error_msg = JsonParser.getString(jsonObject,"error_msg","请检查网络，重启程序");
            long timestamp = JsonParser.getLong(jsonObject,"timestamp",0L);
            String data = JsonParser.getString(jsonObject,"response","");
            Response response = new Response(version,method,error_id,error_msg,timestamp,data);

            // The cast is unchecked, so this fallback matches only calls whose T is Response or a
            // supertype of it.
            return (T) response;
        }
    }

    public boolean isJson(String s) {
        // Only the first and last characters are checked. "{\"a\":1}" passes, while a body such as
        // "[1]" counts as non-JSON and is sent to decrypt.
        if (s.startsWith("{") &&s.endsWith("}")){
            return true;
        }else {
            return false;
        }
    }
}
