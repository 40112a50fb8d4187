/*
 * Detects whether the app runs in an emulator and which one, using lists from ConfigsManager.
 * isSimulator tries installed package names, then marker file paths, then a second path list, then
 * a scan of launcher activities, and stops at the first stage that yields any entry.
 * getInstalledSimulatorPackages also maps its own result to a display name kept in static state,
 * which getmSimulatorNAME reads later. getSimulatorEvent may change the event key that
 * getmSimulatorMainEvent returns, and getSimulatorInfo matches a detection list against configured
 * brand beans.
 */
package com.welrano.jiasuhe.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.model.Bean.SimulatorConfigBean;
import com.welrano.jiasuhe.model.core.ConfigsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SimulatorChecker {
    /**
     * Event key reported for the detected emulator; it starts as the generic key, is replaced only
     * in two branches of getSimulatorEvent and is never reset.
     */
    private static String mSimulatorMainEvent = "other_simulator";
    /**
     * Display name from the last getInstalledSimulatorPackages run; it stays empty until that
     * runs, or when nothing matched.
     */
    private static String mSimulatorNAME = "";

    /**
     * Returns the matched package names, paths or markers, and an empty list means no stage found
     * anything. An exception in a later stage is caught, and the list gathered so far is returned.
     */
    public static List<String> isSimulator(Context context) {
        List list = new ArrayList<>();
        try {
            JSONArray pkgNames = ConfigsManager.getInstance().getSimulator_paths_array();
            // This call also updates mSimulatorNAME from its own result only, so hits from the
            // later stages leave the name as it was set here.
            list = getInstalledSimulatorPackages(context);
            if (list.size()==0 && pkgNames!=null){
                for (int i = 0; i < pkgNames.length() ; i++) {
                    String jsonVal = pkgNames.get(i).toString();
                    // The first configured path counts as a hit when it is absent, the others when
                    // they exist.
                    if (i==0){
                        if (!new File(jsonVal).exists()){
                            list.add(jsonVal);
                        }
                    }else {
                        if (new File(jsonVal).exists()){
                            list.add(jsonVal);
                        }
                    }
                }
            }
            // The launcher scan runs only when every earlier stage came back empty.
            if (list.size() == 0) {
                list = loadApps(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Returns the configured bean whose brand appears as a substring of any detected entry, or
     * null when the config list or the input is empty or nothing matches.
     */
    public static SimulatorConfigBean getSimulatorInfo(List<String> simulatorNameList) {
        SimulatorConfigBean bean = null;
        ArrayList<SimulatorConfigBean> list = ConfigsManager.getInstance().getSimulatorConfigBeanArrayList();
        if (list!=null && list.size()>0){
            if (simulatorNameList!=null && simulatorNameList.size()>0){
                for (SimulatorConfigBean simulatorConfigBean : list) {
                    for (String s : simulatorNameList) {
                        if (s.contains(simulatorConfigBean.getBrand())){
                            bean = simulatorConfigBean;
                            // The break leaves only the inner loop, so scanning goes on and a
                            // later matching bean replaces an earlier one.
                            break;
                        }
                    }
                }
            }
        }
        if (bean!=null){
            ApiLogUtils.e("模拟器识别", "识别到配置文件中有匹配的厂商" + bean.getBrand());
        }else {
            ApiLogUtils.e("模拟器识别", "未识别到配置文件中有匹配的厂商");
        }
        return bean;
    }

    @SuppressLint("WrongConstant")
    private static List getInstalledSimulatorPackages(Context context) {
        List<String> list = new ArrayList<>();
        JSONArray pkgNames = ConfigsManager.getInstance().getSimulator_pkgName_array();
        JSONArray filePaths = ConfigsManager.getInstance().getSimulator_files_array();
        try {
            for (int i = 0; i < pkgNames.length(); i++) {
                String jsonVal = pkgNames.get(i).toString();
                try {
                    // getPackageInfo runs inside the log message and throws NameNotFoundException
                    // for a package that is not installed, so the add below is reached only for
                    // installed packages.
                    ApiLogUtils.e("模拟器识别", "通过包PKG_NAMES别到" +
                            jsonVal + "\t版本号:" + UIUtils.getPackageManager().getPackageInfo(jsonVal, PackageManager.GET_ACTIVITIES).versionName);
                    list.add(jsonVal);
                    break;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            if (list.size()==0){
                for (int i = 0; i < filePaths.length() ; i++) {
                    String jsonVal = filePaths.get(i).toString();
                    File file = new File(jsonVal);
                    if (file.exists()){
                        ApiLogUtils.e("模拟器识别", "通过FILES识别到"+jsonVal);
                        list.add(jsonVal);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The name is derived after both checks, so an empty list sets it to an empty string.
        mSimulatorNAME = getSimulatorEvent(list);
        return list;
    }


    /**
     * Scans apps that have a launcher activity and returns a one-element marker list at the first
     * package whose name contains the lowercase marker; otherwise it returns an empty list.
     */
    private static List<String> loadApps(Context context) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> mApps = new ArrayList<>();
        List<ResolveInfo> listResolveInfo = UIUtils.getPackageManager().queryIntentActivities(mainIntent, 0);
        for (int i = 0; i < listResolveInfo.size(); i++) {
            ResolveInfo mResolveInfo = listResolveInfo.get(i);
            String pkgName = mResolveInfo.activityInfo.packageName;
            String clsName = mResolveInfo.activityInfo.name;
            mResolveInfo.activityInfo.loadLabel(UIUtils.getPackageManager());

            if (!TextUtils.isEmpty(pkgName) && pkgName.contains("bluestacks")) {
                mApps.add("bluestacks");
                ApiLogUtils.e("模拟器识别", "识别到蓝叠bluestacks");
                return mApps;
            }
        }
        return mApps;
    }


    /**
     * Only the first entry is inspected, and the first substring in this order wins, so an entry
     * containing 'bluestacks' hits its own branch before the shorter 'blue' test. Unknown entries
     * yield an empty name.
     */
    private static String getSimulatorEvent(List<String> simulatorNameList) {
        String name;

        if (simulatorNameList.size()==0){
            name = "";
        }else {
            String tmp = simulatorNameList.get(0);
            if (tmp.contains("mumu")){
                name = "mumu";
            }
            else if (tmp.contains("ami")){
                name = "AMIDuOS";
            }
            else if (tmp.contains("bluestacks")){
                name = "蓝叠";
            }
            else if (tmp.contains("kaopu001") || tmp.contains("tiantian")){
                name = "天天";
            }
            else if (tmp.contains("kpzs")){
                name = "靠谱助手";
            }
            else if (tmp.contains("genymotion")){
                // Several products share the same package marker here, so the device model string
                // tells them apart.
                if (Build.MODEL.contains("iTools")) {
                    name = "iTools";
                }else if (Build.MODEL.contains("ChangWan")) {
                    name = "畅玩";
                }else {
                    name = "genymotion";
                }
            }
            else if (tmp.contains("uc")){
                name = "uc";
            }
            else if (tmp.contains("blue")){
                name = "blue";
            }
            else if (tmp.contains("microvirt")){
                name = "逍遥";
            }
            else if (tmp.contains("itools")){
                name = "itools";
            }
            else if (tmp.contains("syd")){
                name = "syd";
            }
            else if (tmp.contains("bignox")){
                // Only this branch and the flysilkworm branch change the event key; every other
                // match keeps whatever value the key already had.
                mSimulatorMainEvent = "yeshen_simulator";
                name = "夜神";
            }
            else if (tmp.contains("haimawan")){
                name = "海马玩";
            }
            else if (tmp.contains("windroy")){
                name = "windroy";
            }
            else if (tmp.contains("flysilkworm")){
                mSimulatorMainEvent = "leidian_simulator";
                name = "雷电";
            }
            else if (tmp.contains("emu")){
                name = "emu";
            }
            else if (tmp.contains("le8")){
                name = "le8";
            }
            else if (tmp.contains("vphone")){
                name = "vphone";
            }
            else if (tmp.contains("duoyi")){
                name = "多益";
            }
            else {
                name = "";
            }
        }
        return name;
    }

    public static String getmSimulatorMainEvent() {
        return mSimulatorMainEvent;
    }

    public static String getmSimulatorNAME() {
        return mSimulatorNAME;
    }
}
