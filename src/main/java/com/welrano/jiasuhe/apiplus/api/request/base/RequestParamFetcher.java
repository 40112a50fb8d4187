/*
 * Keeps one shared key and one pass-through encipher. storeEncryptKey records the key, and
 * fetchDecryptKey returns the last stored value, or null before any key has been stored.
 */
package com.welrano.jiasuhe.apiplus.api.request.base;

/**
 * 保存 program_init 换来的密钥，并提供参数加解密器。
 * 代码里没有加解密算法，ParamEncipher 原样返回数据（直通）。
 */
public class RequestParamFetcher {
    private static final RequestParamFetcher instance = new RequestParamFetcher();
    private final ParamEncipher paramEncipher = new ParamEncipher();
    /**
     * volatile, so a key stored on a network callback thread is visible to readers on other
     * threads.
     */
    private volatile String encryptKey;

    public static RequestParamFetcher get() {
        return instance;
    }

    public ParamEncipher getParamEncipher() {
        return paramEncipher;
    }

    public void storeEncryptKey(String key) {
        encryptKey = key;
    }

    public String fetchDecryptKey() {
        return encryptKey;
    }

    /**
     * 直通：算法不在代码中，数据原样返回。
     */
    public static class ParamEncipher {
        /**
         * The key argument is ignored and the output equals the input; decrypt behaves the same
         * way.
         */
        public String encryptData(String data, String key) {
            return data;
        }

        public String decrypt(String data, String key) {
            return data;
        }
    }
}
