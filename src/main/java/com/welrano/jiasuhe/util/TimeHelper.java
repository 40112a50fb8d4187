/*
 * Time helpers: local time strings from MyDate, and a server time worked out from a server
 * timestamp plus the local time that has passed since it arrived.
 */
package com.welrano.jiasuhe.util;

import com.welrano.jiasuhe.apiplus.api.response.LoginResp;

/**
 * 时间工具：本地时间串，以及由接口时间戳推算的服务器时间与防沉迷可玩时段。
 */
public class TimeHelper {

    /** 用作下载地址 ?time= 的当前时间串 */
    public static String getCurrentDate2() {
        return MyDate.getDateEN();
    }

    /** 日志用当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getCurrentTime2() {
        return MyDate.StampToDate(String.valueOf(System.currentTimeMillis() / 1000), null);
    }

    /** 本地当前时间（毫秒），收到接口时间戳时记下，用来推算服务器时间 */
    public static long getTimeZoneDate() {
        return System.currentTimeMillis();
    }

    /**
     * 当前服务器时间（秒）= 接口时间戳 + 记下接口时间后本地经过的秒数；没有接口时间时为 0。
     *
     * @param timeZone      收到接口时间时的本地时间（秒）
     * @param interfaceTime 接口返回的时间戳（秒）
     */
    public static long getServerTime2(long timeZone, long interfaceTime) {
        if (interfaceTime == 0) {
            return 0;
        }
        // E.g. interface time 1000, recorded local second 500 and local now 530 give 1030.
        return interfaceTime + getTimeZoneDate() / 1000 - timeZone;
    }

    /** 当前服务器时间是否在防沉迷允许时段 [start_time, end_time)（秒）内 */
    public static boolean betweenAllowTime(LoginResp.AntiAddict antiAddict) {
        // Adds the local time passed since getTimeZone to getServerTime and divides by 1000 before
        // a half-open check, so start 100 and end 200 allow 100 through 199.
        long now = (antiAddict.getServerTime() + getTimeZoneDate() - antiAddict.getTimeZone()) / 1000;
        return antiAddict.getStart_time() <= now && now < antiAddict.getEnd_time();
    }

    public static String getFormattedStr(int number) {
        return MyDate.getFormattedStr(number);
    }
}
