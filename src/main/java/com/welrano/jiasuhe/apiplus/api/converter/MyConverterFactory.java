/*
 * Connects Retrofit to a custom response-body converter. For each response type, Gson's adapter
 * for that type is looked up and passed, together with the Gson instance, to
 * MyResponseBodyConverter.
 */
package com.welrano.jiasuhe.apiplus.api.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 转换器工厂：返回体交给 MyResponseBodyConverter；请求体不处理，由其后的 GsonConverterFactory 写成 JSON。
 */
public class MyConverterFactory extends Converter.Factory {
    private final Gson gson;

    private MyConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static MyConverterFactory create(Gson gson) {
        return new MyConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is built for the full generic type, so a parameterised type such as
        // Response<T> keeps its type argument when the body is decoded.
        return new MyResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }
}
