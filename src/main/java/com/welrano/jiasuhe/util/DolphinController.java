/*
 * Decides whether the current user and device may accelerate, download or check a game, and shows
 * the matching dialogs and toasts. Device mode comes from static fields filled lazily by
 * checkAccMode: emulator detection plus version ranges from simulator configs pick router (1) or
 * package (0) mode, and a stored user setting can override it in getFinalAccMode. checkIsAllow
 * routes by user area to checkInternalUser or checkForeignUser. Both switch on the status string
 * from fetchConfig, which reads the stored login response for anti-addiction and VIP time.
 * Limited-free status flows checkFreeGameByWeb → checkGameLimitFree → checkFree → isCurrentOnFree,
 * all compared against server time.
 */
package com.welrano.jiasuhe.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.activitybox.ExceptionActivity;
import com.welrano.jiasuhe.apiplus.api.request.GameLimitFreeResp;
import com.welrano.jiasuhe.apiplus.api.response.LoginResp;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.base.EventMessage;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.listener.DialogListener;
import com.welrano.jiasuhe.model.Bean.GamesDTO;
import com.welrano.jiasuhe.model.Bean.SimulatorConfigBean;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.view.CenterDialog;
import com.welrano.www.DQAccelerator.DQAcceleratorJni;
import com.sobot.chat.SobotUIConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 三个接口
 * 1. 数据上报
 * 2. VIP等所有文案内容
 * 3. 检测当前是否可以进行加速
 */
public class DolphinController {
    /**
     * Lazily created singleton. It is volatile so the double-checked locking in getInstance
     * publishes a fully built object. Its only instance state is MAC.
     */
    private static volatile DolphinController dolphinController;
    /**
     * Stays -1 until checkAccMode runs, and that method sets it to 0 or 1. It is public, so other
     * code can read or reset it.
     */
    public static int mIsEmulator = -1;                         //记录上次检测到的状态，判断模拟器类型 0：否  1：是
    /**
     * 0 means package mode and 1 means router mode, as checkEmulator returns. -1 makes
     * getFinalAccMode and isRouterModeEmulator run detection first.
     */
    private static int mDefaultAccMode = -1;                          //根据上一状态估算，默认加速使用的方式
    /**
     * Written by getFinalAccMode each time it is called, and set to 0 when detection throws.
     */
    private static int mFinalAccMode;                                 //最终加速使用的方式
    /**
     * Plain holder set through setMAC and read through getMAC. Nothing else in this class uses it.
     */
    private String MAC;

    /**
     * Runs the native client check first, then fills the application's static fields (broadcast
     * manager, version name, device id, role id). It then initialises the chat helper and assigns
     * resource ids, not colour values, to the chat UI's static config.
     */
    public static void initThirdSDK(Context context) {
        //检测Jni动态库
        checkClient();
        //加速盒 sdk 初始化
        AccelerateApplication.localBroadcastManager = LocalBroadcastManager.getInstance(context);
        AccelerateApplication.versionName = ApkTool.getCurrentAppVersion();
        AccelerateApplication.IMEI = DeviceHelper.getInstance().deviceUUID();
        AccelerateApplication.ROLD_ID = ConfigsManager.getInstance().getRoleId();
        SobotHelper.init();
        SobotUIConfig.sobot_serviceImgId = R.mipmap.zc_icon_rg;
        SobotUIConfig.sobot_titleBgColor = R.color.color_202632;//标题栏背景颜色
        SobotUIConfig.sobot_titleTextColor = R.color.color_a6b2cd;//标题栏文字颜色
        SobotUIConfig.sobot_chat_bottom_bgColor = R.color.color_202632;//底部背景颜色
        SobotUIConfig.sobot_chat_right_bgColor = R.color.color_262B3C;//右侧背景颜色
        SobotUIConfig.sobot_chat_right_link_textColor = R.color.color_288bff;//右侧链接字体颜色
        SobotUIConfig.sobot_chat_right_textColor = R.color.color_a6b2cd;//右侧字体颜色


    }

    /**
     * Builds a small mode argument from the current epoch seconds and passes it with versionName
     * to the native check. The result is stored in CHECK_CLIENT, not returned. The mask keeps only
     * bits of the low byte, so sign extension from the byte cast never survives. For example, a
     * low byte of 0x00 gives 0x00 ^ 0xc4 = 0xc4, then ~0xc4 & 0x6a = 0x3b & 0x6a = 0x2a (42).
     */
    private static void checkClient() {
        int mode = (int) (System.currentTimeMillis() / 1000);
        int xorv = (byte) mode ^ 0xc4;
        mode = ~xorv & 0x6a;

        AccelerateApplication.CHECK_CLIENT = DQAcceleratorJni.CheckClient(mode, AccelerateApplication.versionName);
    }

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating one.
     */
    public static DolphinController getInstance() {
        if (dolphinController == null) {
            synchronized (DolphinController.class) {
                if (dolphinController == null) {
                    dolphinController = new DolphinController();
                }
            }
        }
        return dolphinController;
    }

    public void setMAC( String mac){
        MAC = mac;
    }
    public String getMAC(){
        return MAC;
    }
    //初始化 dolphin
    public static boolean initialize() {
        //检测Jni动态库
        int mode = (int) (System.currentTimeMillis() / 1000);

        int xorv = (byte) mode ^ 0xc4;
        mode = ~xorv & 0x6a;

        // Same derivation as checkClient. Unlike it, the caller gets a result: any negative native
        // result counts as failure.
        AccelerateApplication.CHECK_CLIENT = DQAcceleratorJni.CheckClient(mode, AccelerateApplication.versionName);
        return AccelerateApplication.CHECK_CLIENT >= 0;

    }

    /**
     * Known codes get a custom single dialog, and the last integer (2 or 3) is passed through to
     * DialogUtil. Any other code shows a toast joining the message and the code; msg "失败" with
     * code 5 shows "失败:5".
     */
    public static void fetchSingleDialog(Activity activity, int errorCode, String msg) {

        switch (errorCode) {
            case 38:
                DialogUtil.showCustomSingleDialog(activity, "登录帐号或密码错误", 2);
                break;
            case 48:
                DialogUtil.showCustomSingleDialog(activity, "当前加速盒已绑定帐号\n请解绑后重试", 2);
                break;
            case 8:
                DialogUtil.showCustomSingleDialog(activity, "检测到帐号在异地登录", 3);
                break;
            default:
                UIUtility.showToast(msg + ":" + errorCode);
                break;
        }
    }

    /**
     * 跳转到异常页面
     */
    public static void jumpToExceptionAct(Activity activity) {
        // The type string is nested inside a Bundle stored under the "data" extra, so the
        // receiving activity must read that bundle before it can read "type".
        Bundle bundle = new Bundle();
        bundle.putCharSequence("type", "wifi_error");
        Intent intent = new Intent(activity, ExceptionActivity.class);
        intent.putExtra("data", bundle);
        activity.startActivity(intent);
    }


    /**
     * True only for states 1 (whole window) and 2 (daily slot). State 3 counts as not free here,
     * although checkSpecielAuto accepts it.
     */
    public static boolean checkIsOnLimitFree(GamesDTO gamesDTO) {
        //当前游戏的免费状态
        int gameFreeState = checkFreeGameByWeb(gamesDTO);
        if (gameFreeState == 2 || gameFreeState == 1) return true;
        return false;
    }

    /**
     * 校验游戏免费时间类型
     */
    private static int checkFree(GameLimitFreeResp.GameLimitFreeBean data) {
        // Type 1 is free anywhere strictly inside start..end. Type 2 must also be inside that
        // window and inside one of the daily slots, with slot offsets counted from the start of
        // the day the server time falls on. Type 3 returns 3 without looking at any time, and
        // unknown types give 0.
        switch (data.getFreeTimeType()) {
            case 1:
                if (isCurrentOnFree(data.getStartTime(), data.getEndTime())) {
                    return 1;
                }
                return 0;
            case 2:
                if (isCurrentOnFree(data.getStartTime(), data.getEndTime())) {
                    List<GameLimitFreeResp.GameLimitFreeBean.TimeAreaBean> timeArea = data.getTimeArea();
                    if (!ListUtil.isEmpty(timeArea)) {
                        long startTime = data.getStartTime();                           // 获取活动的开始时间
                        long serverTime = TimeHelper.getServerTime2(AccelerateApplication.mTimeZone, AccelerateApplication.mInterfaceTime); //获取当前服务器时间
                        // The int cast applies to the difference before the division. For example,
                        // with start S and server time S + 2*86400 + 3600, dayIndex is 2. A slot
                        // of 0..7200 then spans S+172800 .. S+180000, and the server time S+176400
                        // lies inside it, so the method returns 2.
                        int dayIndex = (int) (serverTime - startTime) / (24 * 3600);
                        for (int i = 0; i < timeArea.size(); i++) {
                            GameLimitFreeResp.GameLimitFreeBean.TimeAreaBean day = timeArea.get(i);
                            long freeTimeFrom = (long) day.getTimeAreaStart() + startTime + dayIndex * 24 * 3600;
                            long freeTimeTo = (long) day.getTimeAreaEnd() + startTime + dayIndex * 24 * 3600;
                            if (isCurrentOnFree(freeTimeFrom, freeTimeTo)) return 2;
                        }
                    }
                }
                return 0;
            case 3:
                return 3;
        }
        return 0;
    }

    /**
     * Both bounds are exclusive, so a server time equal to either end is not free. A server time
     * of 0, meaning not yet known, always yields false.
     */
    public static boolean isCurrentOnFree(long minTime, long maxTime) {
        long serverTime = TimeHelper.getServerTime2(AccelerateApplication.mTimeZone, AccelerateApplication.mInterfaceTime);
        if (serverTime == 0) {
            return false;
        }
        return maxTime > serverTime && serverTime > minTime;

    }


    /**
     * 路由器加速模式：
     */
    public static boolean isRouterModeEmulator() {
        // Detection runs lazily and again whenever either field is still -1.
        if (mIsEmulator == -1 || mDefaultAccMode == -1) {
            checkAccMode();
        }
        // True only on a detected emulator whose default mode is router, or whose user setting is
        // 1. A real device with user setting 1 still gets false here, while getFinalAccMode
        // returns 1 for it.
        return (mIsEmulator == 1 && (mDefaultAccMode == 1 || SharedPreferencesUtils.getUserSetIsEmulator() == 1));
    }

    /**
     * 模拟器真机检测
     */
    private static void checkAccMode() {
        // A null or empty detection list means a real device: both fields become 0 and nothing is
        // reported. Otherwise the device is marked as an emulator, the mode is taken from the
        // version ranges, and a startup event is reported. Any exception, including one from
        // reporting after the fields were set, resets all three mode fields to 0.
        try {
            List<String> mSimulatorList = SimulatorChecker.isSimulator(AccelerateApplication.mContext);

            if (mSimulatorList == null || mSimulatorList.size() == 0) {
                mIsEmulator = 0;
                mDefaultAccMode = 0;
            } else {
                mIsEmulator = 1;
                mDefaultAccMode = checkEmulator(mSimulatorList);

                String mainEvent = SimulatorChecker.getmSimulatorMainEvent();
                // For "other_simulator" the simulator's name is reported as the sub-event. Every
                // other main event is reported with "start_up".
                if ("other_simulator".equals(mainEvent)) {
                    String subEvent = SimulatorChecker.getmSimulatorNAME();
                    WebCommunicator.reportEvent(mainEvent, subEvent, null);
                    ApiLogUtils.e("模拟器识别", "上报:大事件:" + mainEvent + "\t子事件:" + subEvent);
                } else {
                    WebCommunicator.reportEvent(mainEvent, "start_up", null);
                    ApiLogUtils.e("模拟器识别", "上报:大事件:" + mainEvent + "\t子事件:" + "start_up");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mIsEmulator = 0;
            mDefaultAccMode = 0;
            mFinalAccMode = 0;
        }

    }

    /**
     * 遍历模拟器配置文件对比已知模拟器
     *
     * @return 0、ACC_MODE_PACKAGE 1、ACC_MODE_ROUTER
     */
    private static int checkEmulator(List<String> list) {
        // Returns 0 (package mode) as soon as any non-empty configured range contains the system
        // version. It returns 1 (router mode) if none matches, or if the info is null or has no
        // version config. checkAccMode never passes an empty list.
        for (int i = 0; i < list.size(); i++) {
            SimulatorConfigBean simulatorInfo = SimulatorChecker.getSimulatorInfo(list);
            if (simulatorInfo != null) {
                List<String> version = simulatorInfo.getVersion_config();
                if (version == null || version.size() <= 0) {
                    continue;
                }

                for (String versionRegion : version) {
                    if (!TextUtils.isEmpty(versionRegion) && checkIsInRegion(versionRegion)) {
                        return 0;
                    }
                }
            }
        }

        return 1;
    }

    private static boolean checkIsInRegion(String versionRegion) {
        // Ranges have the form "min-max", with "MIN" and "MAX" as open ends mapped to 0.0.0 and
        // 9999.9999.9999. A value with no "-" leaves one element, and regions[1] then throws;
        // checkAccMode catches that. Equal bounds need an exact string match. Otherwise the match
        // is min < system <= max: "5.0-7.1.2" matches 7.1.2 but not 5.0.
        String[] regions = versionRegion.split("-");
        String systemVersion = DeviceHelper.getSystemVersion();

        String min_v = regions[0].equals("MIN") ? "0.0.0" : regions[0];
        String max_v = regions[1].equals("MAX") ? "9999.9999.9999" : regions[1];

        if (min_v.equals(max_v)) {
            if (systemVersion.equals(max_v)) {
                ApiLogUtils.e("模拟器识别", "系统版本:" + systemVersion + "\t配置区间:" + versionRegion + "\t中枪");
                return true;
            } else {
                ApiLogUtils.e("模拟器识别", "系统版本:" + systemVersion + "\t配置区间:" + versionRegion + "\t未中枪");
                return false;
            }
        } else if (compareVersion(systemVersion, min_v) && !compareVersion(systemVersion, max_v)) {
            ApiLogUtils.e("模拟器识别", "系统版本:" + systemVersion + "\t配置区间:" + versionRegion + "\t中枪");
            return true;
        } else {
            ApiLogUtils.e("模拟器识别", "系统版本:" + systemVersion + "\t配置区间:" + versionRegion + "\t未中枪");
            return false;
        }
    }

    /**
     * 比较版本号，例如1.2.1.4和1.2.1.5比较，如果versionA大于versionB，返回true，否则返回false
     */
    public static boolean compareVersion(String versionA, String versionB) {
        if ((TextUtils.equals(versionA, "")) || (TextUtils.equals(versionB, ""))) {
            return false;
        }

        //通过“\\.”对字符串进行分割
        String[] split_a = versionA.split("\\.");
        String[] split_b = versionB.split("\\.");

        if (split_a.length == split_b.length) {                    //如果相同长度的两个版本号
            for (int i = 0; i < split_a.length; i++) {
                if (Integer.parseInt(split_a[i]) > Integer.parseInt(split_b[i])) {
                    return true;
                } else if (Integer.parseInt(split_a[i]) < Integer.parseInt(split_b[i])) {
                    return false;
                } else if ((Integer.parseInt(split_a[i]) == Integer.parseInt(split_b[i])) && (split_a.length != 1) && (i == split_a.length - 1)) {
                    return false;
                }
            }
        } else if (split_a.length > split_b.length) {             //如果第一个版本号更长
            for (int i = 0; i < split_b.length; i++) {
                if (Integer.parseInt(split_a[i]) > Integer.parseInt(split_b[i])) {
                    return true;
                } else if (Integer.parseInt(split_a[i]) < Integer.parseInt(split_b[i])) {
                    return false;
                } else if ((Integer.parseInt(split_a[i]) == Integer.parseInt(split_b[i])) && (split_b.length != 1) && (i == split_b.length - 1)) {
                    for (i++; i < split_a.length; i++) {
                        if (Integer.parseInt(split_a[i]) != 0) {
                            return true;
                        } else {
                            if (i == (split_a.length - 1)) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
            }
        } else {                                              //如果第二个版本号更长
            for (int i = 0; i < split_a.length; i++) {
                if (Integer.parseInt(split_a[i]) > Integer.parseInt(split_b[i])) {
                    return true;
                } else if (Integer.parseInt(split_a[i]) < Integer.parseInt(split_b[i])) {
                    return false;
                } else if ((Integer.parseInt(split_a[i]) == Integer.parseInt(split_b[i])) && (split_a.length != 1) && (i == split_a.length - 1)) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * @return 1、ACC_MODE_ROUTER 0、ACC_MODE_PACKAGE
     */
    public static int getFinalAccMode() {
        // A user setting of exactly 1 or 0 overrides detection. Any other stored value keeps the
        // detected default. The result is cached in mFinalAccMode and returned. For example, a
        // detected emulator with setting -1 gives 1, and a real device with setting 1 also gives
        // 1.
        if (mDefaultAccMode == -1) {
            checkAccMode();
        }

        int userSetIsEmulator = SharedPreferencesUtils.getUserSetIsEmulator();

        if (mDefaultAccMode == 1) {
            ApiLogUtils.e("模拟器识别", "识别为模拟器");
            if (userSetIsEmulator == 1) {
                mFinalAccMode = 1;
                ApiLogUtils.e("模拟器识别", "用户设置为使用模拟器模式");
            } else if (userSetIsEmulator == 0) {
                mFinalAccMode = 0;
                ApiLogUtils.e("模拟器识别", "用户设置为使用真机模式");
            } else {
                mFinalAccMode = 1;
                ApiLogUtils.e("模拟器识别", "用户未进行设置,使用模拟器模式");
            }
        } else {
            ApiLogUtils.e("模拟器识别", "识别为真机");
            if (userSetIsEmulator == 1) {
                mFinalAccMode = 1;
                ApiLogUtils.e("模拟器识别", "用户设置为使用模拟器模式");
            } else if (userSetIsEmulator == 0) {
                mFinalAccMode = 0;
                ApiLogUtils.e("模拟器识别", "用户设置为使用真机模式");
            } else {
                mFinalAccMode = 0;
                ApiLogUtils.e("模拟器识别", "用户未进行设置,使用真机模式");
            }
        }

        if (mFinalAccMode == 1) {
            ApiLogUtils.e("模拟器识别", "最终加速使用模式: " + "ACC_MODE_ROUTER");
        } else {
            ApiLogUtils.e("模拟器识别", "最终加速使用模式: " + "ACC_MODE_PACKAGE");
        }

        return mFinalAccMode;
    }

    public static String getNetDelayExceptionCountAndNetwork() {
        return SharedPreferencesUtils.getNetDelayExceptionCountAndNetwork();
    }


    /**
     * 验证 国内 用户游戏免费限制
     *
     * @param option     操作方式
     */
    private static <T> boolean checkInternalUser(final Activity activity, GamesDTO gamesDTO, String option, boolean showNotice, final boolean isIOS, int gameId) {
        // Anti-addiction limits apply only when option is OPTION_ACC. option must be non-null,
        // since equals is called on it here. Any status not matched below, such as
        // CHECKISALLOW_RESULT_FAILED, falls through to false.
        switch (fetchConfig(option.equals(OPTION_ACC))) {
            case CHECKISALLOW_RESULT_UNAUTHENTICATION:
                return false;
            case CHECKISALLOW_RESULT_UNDER_AGE:
                return false;
            case CHECKISALLOW_RESULT_SUCCESS:
                return true;
            case CHECKISALLOW_RESULT_UNVIP:
                // A non-VIP user still passes if the game is not foreign or is limited-free.
                // Otherwise accelerate and check options may show a dialog that opens customer
                // service, and download is allowed anyway.
                if (checkSpecielAuto(gamesDTO, option)) return true;
                if (!TextUtils.isEmpty(option)) {
                    if (OPTION_ACC.equals(option) || OPTION_CHECK_FREE_GAME_TIME.equals(option)) {
                        if (showNotice)
                            DialogUtil.showCustomSingleDialog(activity, UIUtils.getContext().getString(R.string.please_updata_vip), "联系客服", 4, new DialogListener() {
                                @Override
                                public void positive() {
                                    SobotHelper.startaApi();
                                }
                            }, true);
                    }
                    if (OPTION_DOWNLOAD.equals(option)) return true;
                }
                return false;
            case CHECKISALLOW_RESULT_UNLOGIN:
                UIUtility.showToast("请先登录");
                return false;
            case VIP_EXPIRE:
                if (checkSpecielAuto(gamesDTO, option)) return true;
                SharedPreferencesUtils.setIgnorChargeNotify_expire(true);
                if (showNotice) {
                    if (OPTION_ACC.equals(option) || OPTION_CHECK_FREE_GAME_TIME.equals(option)) {
                        DialogUtil.showNoticeDialog(activity, "DIALOG_RECHARGE_NOTITLE", UIUtility.getTextResource(R.string.notice_acc_need_vip), "立即查看", "暂不开通", "enter_recharge_from_acceleration_popup");
                    }
                    if (OPTION_DOWNLOAD.equals(option)) return true;
                }
                return false;
            // Under two hours left: the flag is set once and no dialog appears; the action is
            // allowed.
            case VIP_LESS_THEN_2HOURS:
                if (!SharedPreferencesUtils.getIgnorChargeNotify_0To2()) {
                    SharedPreferencesUtils.setIgnorChargeNotify_0To2(true);
                }
                return true;
            // Under 36 hours left (checkLeavingTime's upper bound): the renewal dialog appears at
            // most once, because the flag is set before showing it and stops later calls. The
            // action is allowed either way.
            case VIP_LESS_THEN_2DAYS:
                if (showNotice) {
                    if (!SharedPreferencesUtils.getIgnorChargeNotify_2To36()) {
                        SharedPreferencesUtils.setIgnorChargeNotify_2To36(true);
                        DialogUtil.showNoticeDialog(activity, "DIALOG_RECHARGE", "您的VIP加速特权即将到期，请及时续费，以免影响游戏体验", "立即续费", "关闭", "");
                    }
                }
                return true;
        }
        return false;
    }

    /**
     * Passes when the game is not foreign, or when its limited-free state is 1, 2 or 3. The free
     * state is always computed because it is logged.
     */
    public static boolean checkSpecielAuto(GamesDTO gamesDTO, String option) {
        int checkIsOnLiminFree = checkFreeGameByWeb(gamesDTO);
        boolean checkIsForeignGame = checkIsForeignGame(option, gamesDTO);
        LogUtil.e("国内用户权限检测", "是否限免 : " + checkIsOnLiminFree + "\t\t" + "是否是外服游戏 : " + checkIsForeignGame);

        //不是外服游戏，或者处于限免中
        return !checkIsForeignGame || checkIsOnLiminFree == 1 || checkIsOnLiminFree == 2 || checkIsOnLiminFree == 3;
    }

    /**
     * Returns false only for the accelerate or check options with a non-null game whose charge is
     * not 1 and whose line id is 1. Download, a null game or any other option count as foreign.
     */
    private static boolean checkIsForeignGame(String option, GamesDTO gamesDTO) {
        if (gamesDTO != null) {
            if (OPTION_ACC.equals(option) || OPTION_CHECK_FREE_GAME_TIME.equals(option)) {
                if (gamesDTO.getCharge() == 1) {
                    return true;
                }
                return gamesDTO.getAcc_line_id() != 1;
            } else if (OPTION_DOWNLOAD.equals(option)) {
                return true;
            }
        }

        return true;
    }

    /**
     * 先比对限免名单，检验是否处于限免中
     *
     * @return 1、限免中 2、限免中(每日) 0、非限免中  3、部分限免（新用户限免）
     */
    public static int checkFreeGameByWeb(GamesDTO gamesDTO) {
        // The first list entry whose game id matches decides, and later entries for the same id
        // are ignored. A null game or an empty list gives 0.
        List<GameLimitFreeResp.GameLimitFreeBean> game_limit_free = SharedPreferencesUtils.getGameFreeLimitResp().getGame_limit_free();
        if (!ListUtil.isEmpty(game_limit_free)) {
            if (gamesDTO != null) {
                for (GameLimitFreeResp.GameLimitFreeBean data : game_limit_free) {
                    if (data != null && data.getGameId() == gamesDTO.getId()) {
                        return checkGameLimitFree(gamesDTO, data);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 校验当前游戏的免费时间和类型
     *
     * @return 1、限免中 2、限免中(每日) 0、非限免中  3、部分限免（新用户限免）
     */
    private static int checkGameLimitFree(GamesDTO gamesDTO, GameLimitFreeResp.GameLimitFreeBean game_limit_frees) {
        // Null arguments or a different game id give 0. Otherwise the free type decides through
        // checkFree.
        if (game_limit_frees != null && gamesDTO != null) {
            if (game_limit_frees.getGameId() == gamesDTO.getId()) {
                return checkFree(game_limit_frees);
            }
            return 0;
        }
        return 0;
    }


    /**
     * Option keys compared with equals by the permission checks. checkIsAllow's callers must pass
     * one of these for the option-specific branches to apply.
     */
    public static final String OPTION_ACC = "OPTION_ACC";
    public static final String OPTION_DOWNLOAD = "OPTION_DOWNLOAD";
    public static final String OPTION_CHECK_FREE_GAME_TIME = "OPTION_CHECK_FREE_GAME_TIME";

    //上报事件给web
    public static void reportEventToWeb(String mainEvent) {
        // Sub-event by user kind: expn_type "1" sends experience_vip, vip_type 1 sends not_vip, 2
        // to 5 send paid_up_vip, and no stored login or user info sends not_login.
        LoginResp loginResp = SPUtils.getLoginResp();
        if (loginResp != null && loginResp.getUser_info() != null) {
            String expn_type = loginResp.getUser_info().getExpn_type();
            if (!TextUtils.isEmpty(expn_type) && expn_type.equals("1")) {  //体验vip
                WebCommunicator.reportEvent(mainEvent, "experience_vip", null);
            } else {
                int vip_type = loginResp.getUser_info().getVip_type();
                // Any other vip_type, such as 0 or above 5, reports nothing.
                switch (vip_type) {
                    case 1:
                        WebCommunicator.reportEvent(mainEvent, "not_vip", null);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        WebCommunicator.reportEvent(mainEvent, "paid_up_vip", null);
                        break;
                }
            }
        } else {
            WebCommunicator.reportEvent(mainEvent, "not_login", null);
        }

    }


    /**
     * Checks run in a fixed order. No login or user info gives UNLOGIN. With isAllowAntiAddict and
     * the switch at 1, no id-card auth gives UNAUTHENTICATION, and adult_status 2 outside the
     * allowed time gives UNDER_AGE. Then vip_type 0 or no time left gives UNVIP, and otherwise
     * checkLeavingTime grades the remaining time. The result is never null.
     */
    public static String fetchConfig(boolean isAllowAntiAddict) {
        LoginResp resp = SPUtils.getLoginResp();
        String result = "";
        if (resp != null && resp.getUser_info() != null) {
            LoginResp.AntiAddict anti_addict = resp.getAnti_addict();
            //Step1: 防沉迷 ： 遵循防沉迷 核心限制 条件
            if (isAllowAntiAddict && anti_addict != null && anti_addict.getAnti_addict_switch() == 1) {
                if (anti_addict.getIdcard_auth() == 0) {
                    result = CHECKISALLOW_RESULT_UNAUTHENTICATION;
                    return result;
                } else {
                    if (anti_addict.getAdult_status() == 2) {
                        if (!TimeHelper.betweenAllowTime(anti_addict)) {
                            result = CHECKISALLOW_RESULT_UNDER_AGE;
                            return result;
                        }
                    }
                }
            }

            //Step2: 查看Vip情况
            LoginResp.UserInfoBean resp_basic = resp.getUser_info();
            int vip_type = resp_basic.getVip_type();
            int vip_time_left = resp_basic.getVip_time_left();
            if (vip_type == 0 || vip_time_left <= 0) {
                result = CHECKISALLOW_RESULT_UNVIP;
                return result;
            }
            String errorMsg = checkLeavingTime(vip_time_left);
            return errorMsg;
        } else {
            result = CHECKISALLOW_RESULT_UNLOGIN;
            return result;
        }
    }

    /**
     * Status strings returned by fetchConfig and checkLeavingTime and matched by the switch
     * statements in the permission checks. Their values must stay unique for those switches to
     * work.
     */
    public static final String CHECKISALLOW_RESULT_SUCCESS = "CHECKISALLOW_RESULT_SUCCESS";
    public static final String CHECKISALLOW_RESULT_FAILED = "CHECKISALLOW_RESULT_FAILED";
    public static final String CHECKISALLOW_RESULT_VIP = "CHECKISALLOW_RESULT_VIP";
    public static final String CHECKISALLOW_RESULT_UNVIP = "CHECKISALLOW_RESULT_UNVIP";
    public static final String CHECKISALLOW_RESULT_UNLOGIN = "CHECKISALLOW_RESULT_UNLOGIN";
    public static final String CHECKISALLOW_RESULT_UNAUTHENTICATION = "CHECKISALLOW_RESULT_UNAUTHENTICATION";
    public static final String CHECKISALLOW_RESULT_UNDER_AGE = "CHECKISALLOW_RESULT_UNDER_AGE";
    public static final String VIP_EXPIRE = "VIP_EXPIRE";
    public static final String VIP_LESS_THEN_2HOURS = "VIP_LESS_THEN_2HOURS";
    public static final String VIP_LESS_THEN_2DAYS = "VIP_LESS_THEN_2DAYS";

    /**
     * Thresholds are 2*60*60 = 7200 and 2*60*60*18 = 129600, so 7199 gives LESS_THEN_2HOURS, 7200
     * gives LESS_THEN_2DAYS, and 129600 or more gives SUCCESS. These are two and 36 hours if the
     * value is in seconds.
     */
    private static String checkLeavingTime(long vip_time_left) {
        if (vip_time_left <= 0) {
            return VIP_EXPIRE;
        } else if (vip_time_left < 2 * 60 * 60) {
            return VIP_LESS_THEN_2HOURS;
        } else if (vip_time_left < 2 * 60 * 60 * 18) {
            return VIP_LESS_THEN_2DAYS;
        } else {
            return CHECKISALLOW_RESULT_SUCCESS;
        }
    }


    /***
     * 验证 国外用户权限
     * @param option 操作方式
     */

    private static boolean checkForeignUser(final Activity activity, GamesDTO gamesDTO, String option, boolean showNotice, final boolean isIOS, int gameId) {
        // Same flow as checkInternalUser with three differences. A non-VIP user passes only on
        // limited-free states 1 or 2, with no foreign-game test. The non-VIP dialog is the
        // recharge notice rather than customer service. The not-logged-in toast uses different
        // text.
        switch (fetchConfig(option.equals(OPTION_ACC))) {
            case CHECKISALLOW_RESULT_UNAUTHENTICATION:
                return false;
            case CHECKISALLOW_RESULT_UNDER_AGE:
                return false;
            case CHECKISALLOW_RESULT_SUCCESS:
                return true;
            case CHECKISALLOW_RESULT_UNVIP:
                if (checkIsOnLimitFree(gamesDTO)) return true;
                if (!TextUtils.isEmpty(option)) {
                    if (OPTION_ACC.equals(option) || OPTION_CHECK_FREE_GAME_TIME.equals(option)) {
                        if (showNotice)
                            DialogUtil.showNoticeDialog(activity, "DIALOG_RECHARGE_NOTITLE", UIUtility.getTextResource(R.string.notice_acc_need_vip), "立即查看", "暂不开通", "enter_recharge_from_acceleration_popup");
                    }
                    if (OPTION_DOWNLOAD.equals(option)) return true;
                }
                return false;
            case CHECKISALLOW_RESULT_UNLOGIN:
                UIUtility.showToast("未登录");
                return false;
            case VIP_EXPIRE:
                if (checkIsOnLimitFree(gamesDTO)) return true;
                SharedPreferencesUtils.setIgnorChargeNotify_expire(true);
                if (showNotice) {
                    if (OPTION_ACC.equals(option) || OPTION_CHECK_FREE_GAME_TIME.equals(option)) {
                        DialogUtil.showNoticeDialog(activity, "DIALOG_RECHARGE_NOTITLE", UIUtility.getTextResource(R.string.notice_acc_need_vip), "立即查看", "暂不开通", "enter_recharge_from_acceleration_popup");
                    }
                    if (OPTION_DOWNLOAD.equals(option)) return true;
                }
                return false;
            case VIP_LESS_THEN_2HOURS:
                if (!SharedPreferencesUtils.getIgnorChargeNotify_0To2()) {
                    SharedPreferencesUtils.setIgnorChargeNotify_0To2(true);
                }
                return true;
            case VIP_LESS_THEN_2DAYS:
                if (showNotice) {
                    if (!SharedPreferencesUtils.getIgnorChargeNotify_2To36()) {
                        SharedPreferencesUtils.setIgnorChargeNotify_2To36(true);
                        DialogUtil.showNoticeDialog(activity, "DIALOG_RECHARGE", "您的VIP加速特权即将到期，请及时续费，以免影响游戏体验", "立即续费", "关闭", "");
                    }
                }
                return true;
        }
        return false;
    }

    /**
     * An area value of 1 selects the domestic rules, and any other value, including unknown ones,
     * selects the foreign rules.
     */
    public static boolean checkIsAllow(Activity activity, String option, GamesDTO startStartUpGamesDTO, boolean showNotice, boolean isIOS, int gameId) {
        //1 为国内用户
        if (WebCommunicator.getInstance().getUserArea() == 1) {
            return checkInternalUser(activity, startStartUpGamesDTO, option, showNotice, isIOS, gameId);
        } else {
            return checkForeignUser(activity, startStartUpGamesDTO, option, showNotice, isIOS, gameId);
        }

    }


    /**
     * When a non-zero time and anti-addiction data are present, the new response gets the current
     * time zone and the server time in milliseconds (time * 1000). It also keeps the allowTime of
     * the previously stored response, which must be read before the overwrite below. The response
     * is saved even if it is null, and event 1003 is posted so listeners refresh the login state.
     */
    public static void checkLoginDataAndCheckFreeGroup(LoginResp response, String from, long time) {

        if (time != 0 && response != null && response.getAnti_addict() != null) {
            LoginResp oldLoginResp = SPUtils.getLoginResp();
            response.getAnti_addict().setTimeZone(TimeHelper.getTimeZoneDate());
            response.getAnti_addict().setServerTime(time * 1000);
            if (oldLoginResp != null && oldLoginResp.getAnti_addict() != null) {
                response.getAnti_addict().setAllowTime(oldLoginResp.getAnti_addict().getAllowTime());
            }
        }
        SPUtils.setLoginResp(response);
        EventBus.getDefault().post(new EventMessage(1003, "EVENTBUS_REFRESH_LOGINSTATUS"));

    }


    /**
     * Shows the expired-VIP dialog at most once per user id, using a persisted list of ids that
     * have already seen it. It does not check the VIP state itself, and any exception is printed
     * and swallowed.
     */
    public static void checkHasShowVipExpiredDialog(Activity mContext) {
        try {
            LoginResp loginResp = SPUtils.getLoginResp();
            if (loginResp != null && loginResp.getUser_info() != null) {
                ArrayList<Integer> vipExpireds = SharedPreferencesUtils.getVipExpired();
                if (vipExpireds != null && vipExpireds.size() > 0) {
                    for (Integer id : vipExpireds) {
                        if (id.intValue() == loginResp.getUser_info().getUser_id()) {
                            return;
                        }
                    }
                }
                DialogUtil.showVipExpire(mContext);
                SharedPreferencesUtils.setVipExpired(loginResp.getUser_info().getUser_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Non-numeric strings make parseInt throw, which is not caught here. Both values must be
     * positive for the dialog to appear, with the numbers placed between three string resources.
     * The left-hour value is logged in every case.
     */
    public static void checkProlongTimeDialog(Activity mActivity, String prolong_left_hour, String prolong_add_time, String img_url) {

        if (!TextUtils.isEmpty(prolong_left_hour) && !TextUtils.isEmpty(prolong_add_time)) {
            int prolongLeftHour = Integer.parseInt(prolong_left_hour);
            int prolongAddTime = Integer.parseInt(prolong_add_time);
            if (prolongLeftHour > 0 && prolongAddTime > 0) {
                String content = UIUtility.getTextResource(R.string.add_viptime_notice1) + prolongLeftHour + UIUtility.getTextResource(R.string.add_viptime_notice2) + prolongAddTime + UIUtility.getTextResource(R.string.add_viptime_notice3);
                DialogUtil.showProtimeDialog(mActivity, content, "立即续费", "取消");
            }
        }
        ApiLogUtils.e("checkProlongTimeDialog中赠送时长", "prolong_left_hour:" + prolong_left_hour);
    }


    /**
     * No title and a visible cancel button.
     */
    public static void showDialog(Activity mActivity, String content, DialogListener dialogListener) {
        showDialog(mActivity, "", content, true, dialogListener);
    }

    /**
     * The dialog is shown only while the activity is not finishing, but its views are wired either
     * way. OK only calls the listener and leaves dismissal to it, while cancel dismisses the
     * dialog. showCancel false also hides the divider next to the cancel button.
     */
    public static void showDialog(Activity mActivity, String title, String content, boolean showCancel, DialogListener dialogListener) {
        CenterDialog mClosePopUpView = new CenterDialog(mActivity, R.style.BottomViewTheme_Defalut, R.layout.view_dialog_popup);
        if (!mActivity.isFinishing()) {
            mClosePopUpView.showBottomView(true, Gravity.BOTTOM);
        }
        View mView = mClosePopUpView.getView();
        TextView title_tv = mView.findViewById(R.id.title_tv);
        if (TextUtils.isEmpty(title)) {
            title_tv.setVisibility(View.GONE);
        } else {
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(title);
        }
        TextView contentTv = mView.findViewById(R.id.content_ev);
        contentTv.setText(content);
        TextView cancel_tv = mView.findViewById(R.id.cancel_tv);
        View view = mView.findViewById(R.id.line_tv);
        if (!showCancel) {
            view.setVisibility(View.GONE);
            cancel_tv.setVisibility(View.GONE);
        }
        TextView ok_tv = mView.findViewById(R.id.ok_tv);
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.positive();
                }
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClosePopUpView.dismissBottomView();
            }
        });
    }

}
