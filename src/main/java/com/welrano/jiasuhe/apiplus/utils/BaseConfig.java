/*
 * Mutable static flags that any code can read or reassign; both start as false.
 */
package com.welrano.jiasuhe.apiplus.utils;

/**
 * 全局开关：控制台日志，以及配置缺少 requset_isproxy 时的默认值。
 */
public class BaseConfig {
    public static boolean isDebug_Log = false;
    public static boolean DOWNLOAD_REQUESTCOUNT_ISPROXY_DEFAULT = false;
}
