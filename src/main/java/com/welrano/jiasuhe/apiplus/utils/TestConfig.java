/*
 * Holds mutable static switches and URLs that alter behaviour for testing; each value lasts for
 * the whole process, and any code can reassign it.
 */
package com.welrano.jiasuhe.apiplus.utils;

public class TestConfig {

    /**
     * TEST has no initializer, so it starts false, and both URL fields start null until something
     * assigns them.
     */
    public static boolean TEST;
    public static String TestConfigsURL;
    public static String TestRoutesConfigsURL;//路由器测试

    /*=======================以下变量用于测试====================*/
    public static int COEFFICIENT = 1;
    public static boolean ISTEST = false;//测试环境
    public static boolean ISTESTLOGIN = false;//测试登录参数
    public static boolean ISLOGIN = false;//不需要登录
    public static boolean ISWXLOGIN = false;//是否启用微信登录
    public static boolean ISCHARGEABLE = false;//用于显示用户权益但是不充钱，true表示不用付费
    public static boolean ISBINDCHARGE = false;
    public static boolean ISACCOUNT = false;//是否启用手机号登录
    public static boolean IS_GZIP_UPLOAD_FILE = false;//是否使用gzip压缩文件上传
    public static boolean ISTEST_PAYACTIVITY_PROXY = true;//是否开启使用网络代理的支付界面
    public static boolean NOENCRYPT = false;//不加密


}
