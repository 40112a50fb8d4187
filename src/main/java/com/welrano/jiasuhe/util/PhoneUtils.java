/*
 * Phone-number helpers plus a background check of installed apps. isPhoneNumberValid checks only
 * the length for country code 86 and uses libphonenumber for other codes. formateTel regroups
 * typed digits with spaces. checkcompetor starts a thread that lists installed packages and passes
 * each one to isCompetitor. That method compares the package name with the configured competitor
 * list and reports each match through WebCommunicator.
 */
package com.welrano.jiasuhe.util;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.model.core.ConfigsManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneUtils {
    /**
     * 验证给定的手机号是否合法
     *
     * @param number      给定的手机号
     * @param countryCode 给定的国家代码
     */
    public static boolean isPhoneNumberValid(String number, String countryCode) {
        // For code 86 only the length is checked, so any 11-character string passes, digits or
        // not. countryCode must be non-null, or equals throws.
        if (countryCode.equals("86")) {
            return number.length() == 11;
        }
        String fullNumber = "+" + countryCode + number;
        ApiLogUtils.e("准备检验手机号: ", fullNumber + "   &&   " + countryCode);
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            // The number carries '+' and its calling code, so parse takes the region from it. A
            // parse failure is printed and the method returns false.
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(fullNumber, countryCode);
            return phoneNumberUtil.isValidNumber(phoneNumber);
        } catch (NumberParseException e) {
            System.err.println("isPhoneNumberValid NumberParseException was thrown: " + e.toString());
        }
        return false;
    }

    /**
     * 添加手机号空格分组的方法
     *
     * @param text   输入的手机号码
     * @param start  输入的手机号码的要变化的头角标
     * @param before 输入的手机号码的要变化的尾角标
     * @return 分组后的手机号码
     */
    public static String formateTel(CharSequence text, int start, int before) {
        if (text == null || text.length() == 0) return "";
        StringBuilder sb = new StringBuilder();
        // Keeps a space only at index 3 or 8 and drops others. A space is inserted before the
        // character that makes the builder 4 or 9 long, which gives 3-4-4 groups: "13812345678"
        // becomes "138 1234 5678". A space already at index 3 or 8 fills that slot itself, so it
        // is not doubled.
        for (int i = 0; i < text.length(); i++) {
            //第4位与第9位原样保留，其余位置跳过空字符
            if (i == 3 || i == 8 || text.charAt(i) != ' ') {
                sb.append(text.charAt(i));
                //如果添加完字符为4或者9需要向前附加空格
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');//在新输入的字符前添加空格
                }
            }
        }
        return sb.toString();
    }

    /**
     * 某些竞争对手 检测
     */
    public static void checkcompetor(){

        // The package scan and the reports run on a new thread. Nothing waits for it and no result
        // comes back to the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PackageInfo> appList = null;
                try {
                    // If listing fails, appList stays null and the scan does nothing.
                    appList = AccelerateApplication.mContext.getPackageManager().getInstalledPackages(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (appList != null && appList.size() > 0) {
                    for (int i = 0; i < appList.size(); i++) {
                        PackageInfo packageInfo = appList.get(i);
                        if (packageInfo != null) {
                            isCompetitor(packageInfo);
                        }
                    }
                }
            }
        }).start();

    }

    private static void isCompetitor(PackageInfo packageInfo){
        // The competitor list is read again for every package. Each element is a JSON string that
        // is parsed into an object, which may hold competitor_packagename.
        JSONArray competitor_list = ConfigsManager.getInstance().getCompetitor_list();
        if (competitor_list != null && competitor_list.length() > 0) {
            for (int i = 0; i < competitor_list.length(); i++) {
                try {
                    JSONObject jsonObject = JsonParser.parseString(competitor_list.getString(i));
                    String packageName = "";
                    if (jsonObject.has("competitor_packagename")) {
                        packageName = JsonParser.getString(jsonObject, "competitor_packagename", "");
                    }
                    // An empty or missing name never matches. Each matching entry sends one
                    // "competitor" event with an empty map, so a package listed twice is reported
                    // twice.
                    if (!TextUtils.isEmpty(packageName) && packageName.equals(packageInfo.packageName)) {
                        // 上报竞争对手
                        WebCommunicator.reportEvent("competitor",packageName,new HashMap<>());
                    }

                }catch (JSONException e){
                    // A malformed entry is skipped and the loop moves on to the next one.
                    e.printStackTrace();
                }
            }
        }
    }
}
