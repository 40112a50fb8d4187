/*
 * Converts and formats strings: dotted versions into packed integers or a lower-than check, text
 * into Unicode escapes or URL encoding, input into uppercase hex MD5 or SHA1, and byte counts to
 * and from readable sizes. It also rebuilds web URLs with device and account query parameters plus
 * a signature. In getRebuildUrlV2 the appended query is parsed back into a map, getDecryptStr and
 * sortList join the sorted pairs with "#", and encrypt hashes that into the sign value.
 * getRebuildUrlV1 instead signs a fixed field order with stringToMD5. Every member is static and
 * no state is shared between calls.
 */
package com.welrano.jiasuhe.util;

import android.text.TextUtils;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.apiplus.api.response.LoginResp;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.tunnel.TunnelLog;
import com.sobot.chat.utils.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class StringHelper {

    public static int StringVersionToInt(String payload) {
        int indexA = 0;
        int indexB = 0;
        int numtag1 = 0;
        int numtag2 = 0;
        int numtag3 = 0;

        try {
            indexA = payload.indexOf(".");
            if (indexA == -1 || indexA == payload.length() - 1)
                return 0;

            numtag1 = Integer.parseInt(payload.substring(0, indexA));
            indexB = payload.indexOf(".", indexA + 1);
            if (indexB == -1 || indexB == payload.length() - 1)
                return 0;

            numtag2 = Integer.parseInt(payload.substring(indexA + 1, indexB));
            numtag3 = Integer.parseInt(payload.substring(indexB + 1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return numtag3 + numtag2 * 0x100 * 0x100 + numtag1 * 0x100 * 0x100 * 0x100;
    }

    /**
     * Returns true only when version1 is lower at the first differing position, compared
     * numerically after stripping non-digits, so "1.2.9" vs "1.10" is true because 2 < 10.
     * Positions past the shorter array are ignored, so "1.2" vs "1.2.1" is false. A part that is
     * empty after stripping throws, which is caught and yields false.
     */
    public static boolean versionCompare(String version1, String version2) {
        try {
            version1.trim();
            version2.trim();
            String[] versionArr1 = version1.split("\\.");
            String[] versionArr2 = version2.split("\\.");
            int length = Math.min(versionArr1.length, versionArr2.length);
            for (int i = 0; i < length; i++) {
                versionArr1[i] = versionArr1[i].replaceAll("\\D", "");
                versionArr2[i] = versionArr2[i].replaceAll("\\D", "");
                int diff = Integer.valueOf(versionArr1[i]) - Integer.valueOf(versionArr2[i]);
                if (diff < 0) {
                    return true;
                } else if (diff > 0) {
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 其中一种方式，字符转成Unicode
     */
    public static String stringToUnicode(String gbString) {
        if (gbString == null)
            return "";
        char[] utfBytes = gbString.toCharArray();
        String unicodeBytes = "";
        try {
            for (int i = 0; i < utfBytes.length; i++) {
                if (utfBytes[i] > 255) {
                    String hexB = Integer.toString(utfBytes[i] | 0x10000, 16).substring(1);
                    unicodeBytes = unicodeBytes + "\\u" + hexB;
                } else {
                    unicodeBytes = unicodeBytes + utfBytes[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unicodeBytes;
    }

    /**
     * 其中一种方式，字符进行URL编码
     */

    public static String stringToUrlEncode(String gbString) {
        if (gbString == null)
            return "";
        String encodeString = "";
        try {
            encodeString = URLEncoder.encode(gbString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Reached when encoding threw, or when the input is empty, in which case stringToUnicode
        // also returns "".
        if (TextUtils.isEmpty(encodeString)) {
            encodeString = stringToUnicode(gbString);
        }
        return encodeString;
    }

    public static String stringToMD5(String inputStr) {
        return encodeString("MD5", inputStr);
    }

    public static String stringToSHA1(String inputStr) {
        return encodeString("SHA1", inputStr);
    }

    /**
     * Hashes the platform default charset bytes with the named algorithm and hex-encodes the
     * result. An unknown algorithm name returns "", and a null input throws NullPointerException.
     */
    static String encodeString(String type, String inputStr) {
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            digest.update(inputStr.getBytes());
            byte messageDigest[] = digest.digest();
            return byteArrayToHex(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static String byteArrayToHex(byte[] byteArray) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] resultCharArray = new char[byteArray.length * 2];
        int index = 0;
        for (byte b : byteArray) {

            // The byte is promoted to a signed int before the shift, so & 0xf is needed to keep
            // only the high nibble; 0xAB gives 'A' and then 'B'.
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        return new String(resultCharArray);
    }

    public static String sizeLongToSizeString(long size) {
        if (size <= 0){
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Floor of the log base 1024 picks the unit: 1536 gives about 1.06, so index 1, and
        // 1536/1024 formats as "1.5KB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + units[digitGroups];
    }

    public static long sizeStringtoSizeLong(String sizeString){
        long  GB = 1024 * 1024 * 1024;//定义GB的计算常量
        long  MB = 1024 * 1024;//定义MB的计算常量
        long  KB = 1024;//定义KB的计算常量
        long  size = 0;
        // The number is whatever text remains after removing the unit, so "1.5MB" gives 1.5 *
        // 1048576 = 1572864. A string containing none of these units returns 0.
        if (sizeString.contains("GB")){
            size = (long) (Double.parseDouble(sizeString.replace("GB", "")) * GB);
        }
        if (sizeString.contains("MB")){
            size = (long) (Double.parseDouble(sizeString.replace("MB", "")) * MB);
        }
        if (sizeString.contains("KB")){
            size = (long) (Double.parseDouble(sizeString.replace("KB", "")) * KB);
        }
        return size;
    }

    /**
     * Appends role id, app version, device id, channel, platform, a timestamp in seconds and v=2,
     * plus uid only when it is non-empty and not "0". It then signs the query. An empty url
     * returns "".
     */
    public static String getRebuildUrlV2(String url) {
        if (TextUtils.isEmpty(url)) return "";
        TunnelLog.log("拼接web地址", "原始地址 : " + url);
        String newUrl;
        /// 初步拼接
        if (!url.contains("?")) {
            newUrl = url + "?";
        } else {
            newUrl = url + "&";
        }
        newUrl += "rid=" + ConfigsManager.getInstance().getRoleId() + "&rv=" + ApkTool.getCurrentAppVersion() + "&uuid=" + AccelerateApplication.IMEI + "&channel=" + ApkTool.getCurrentChannelName() + "&platform=android&ts=" + System.currentTimeMillis() / 1000L + "&v=2";
        String uidStr = ApkTool.getCurrentUserId();
        if (TextUtils.isEmpty(uidStr) || "0".equals(uidStr)) {
        } else {
            newUrl += "&uid=" + uidStr;
        }
        TunnelLog.log("拼接web地址", "初步拼接后地址 : " + newUrl);

        // Only the text between the first and a possible second "?" is parsed, so pairs already in
        // url are signed together with the added ones.
        String[] tempUrl = newUrl.split("\\?");
        String urlParam = "";
        if (tempUrl.length > 1) {
            urlParam = tempUrl[1];
        }
        HashMap<String, String> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(urlParam)) {
            String[] split = urlParam.split("&");
            if (split.length > 1) {
                for (int i = 0; i < split.length; i++) {
                    String[] temp = split[i].split("=");
                    // Pairs with an empty value, or a key starting with "_", stay out of the
                    // signature. A repeated key keeps its last value, and a value containing "="
                    // keeps only its text before that "=".
                    if (temp.length > 1 && !temp[0].startsWith("_")) {
                        paramMap.put(temp[0], temp[1]);
                    }
                }
            }
        }

        String decryptStr = getDecryptStr(paramMap);
        TunnelLog.log("拼接web地址", "取出的用于加密的参数串 : " + decryptStr);
        String encrypt = encrypt(decryptStr);
        TunnelLog.log("拼接web地址", "参数串(加密后) : " + encrypt);
        if (!TextUtils.isEmpty(encrypt)) {
            newUrl += "&sign=" + encrypt;
        }
        TunnelLog.log("拼接web地址", "最终地址 : " + newUrl);
        return newUrl;
    }

    /**
     * HashMap iteration order is irrelevant here because sortList sorts the pairs before joining.
     */
    private static String getDecryptStr(HashMap<String, String> params) {
        ArrayList<String> signParams = new ArrayList<>();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                signParams.add(entry.getKey() + "=" + value);
            }
        }
        return sortList(signParams);
    }

    private static String sortList(ArrayList<String> fragment) {
        String decryptStr = "";
        if (!ListUtil.isEmpty(fragment)) {
            // Uses plain String order and joins with "#" without a trailing separator, so
            // ["b=2","a=1"] becomes "a=1#b=2". An empty list gives "".
            Collections.sort(fragment, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    return s1.compareTo(s2);
                }
            });
            for (int i = 0; i < fragment.size(); i++) {
                decryptStr += fragment.get(i);
                if (!(i == fragment.size() - 1)) {
                    decryptStr += "#";
                }
            }
        }

        return decryptStr;
    }

    /**
     * Hashes twice: the MD5 of the parameter string is concatenated with a fixed salt, and that is
     * hashed again to give the sign value.
     */
    private static String encrypt(String param){
        String md5Str = MD5Util.encode(param);
        String salt = "YOUR_SIGN_SALT";
        String hash = md5Str + salt;
        return MD5Util.encode(hash);
    }

    /**
     * Signs ts#rid#version#android#uid#uuid#salt with stringToMD5, which gives uppercase hex, and
     * appends the same fields and sign in a fixed order. uid stays "0" when there is no saved
     * login or user info.
     */
    public static String getRebuildUrlV1(String url) {
        if (!TextUtils.isEmpty(url)) {
            String rid = ConfigsManager.getInstance().getRoleId();
            String version = AccelerateApplication.versionName;
            String uuid = AccelerateApplication.IMEI;
            // The first ten digits of the millisecond clock, which equal the seconds while the
            // clock has thirteen digits.
            String ts = (System.currentTimeMillis() + "").substring(0, 10);
            String uid = "0";
            LoginResp login = SPUtils.getLoginResp();
            if (login != null && login.getUser_info() != null)
                uid = "" + login.getUser_info().getUser_id();
            String sign = StringHelper.stringToMD5(ts + "#" + rid + "#" + version + "#android#" + uid + "#" + uuid + "#" + "YOUR_URL_SIGN_SALT");

            String newUrl = url;
            if (!newUrl.contains("?")) {
                newUrl += "?";
            } else {
                newUrl += "&";
            }
            newUrl += "rid=" + rid;
            newUrl += "&rv=" + version;
            String pt = "android";
            newUrl += "&pt=" + pt;
            newUrl += "&uid=" + uid;
            newUrl += "&uuid=" + uuid;
            newUrl += "&ts=" + ts;
            newUrl += "&sign=" + sign;
            return newUrl;
        }
        return "";
    }

}
