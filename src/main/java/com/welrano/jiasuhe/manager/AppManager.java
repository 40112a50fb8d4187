/*
 * Builds lists of installed apps from the package manager. One list holds the configured market
 * apps. The other holds user apps that pass a filter on system flags and configured wildcard
 * patterns. The filtered scan is also kept in a shared cache guarded by the instance lock; the
 * game-list lookups fill it on first use and copy from it afterwards. The same shared instance
 * also stores start timestamps for app launch, IP query, VPN start and per-game downloads.
 */
package com.welrano.jiasuhe.manager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.util.ApkTool;
import com.welrano.jiasuhe.util.JWildcard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppManager {
    /**
     * Lazily created shared instance; callers reach it through getInstance.
     */
    private static AppManager app_manager_ = null;

    /**
     * Cache of the last filtered scan; null until the first scan, and read or replaced only while
     * holding this instance's lock.
     */
    private ArrayList<AppInfo> my_all_appinfos_;

    /**
     * Checks once without the lock and again inside it, so two threads racing on first use still
     * create only one instance.
     */
    public static AppManager getInstance(){
        if(null == app_manager_){
            synchronized (AppManager.class){
                if(null == app_manager_){
                    app_manager_ = new AppManager();
                }
            }
        }
        return app_manager_;
    }

    public class AppInfo{
        public String package_name;
        public String app_name;
        public Drawable app_icon;
        public String version;
    }

    /**
     * Keeps an installed package only when its name exactly equals an entry of the configured
     * market list; a name listed twice yields two entries. Returns null when the package manager
     * reports no packages, and an empty list when the market list is null.
     */
    public ArrayList<AppInfo> getMarketApps(){
        List<PackageInfo> packages = AccelerateApplication.mContext.getPackageManager().getInstalledPackages(0);
        if(null != packages && packages.size() > 0){
            ArrayList<AppInfo> appInfos = new ArrayList<>();

            ArrayList<String> market_lists = ConfigsManager.getInstance().getMarketList();
            for(int i = 0;i < packages.size();i++){
                PackageInfo packageInfo = packages.get(i);
                if(market_lists != null) {
                    for(int n=0; n<market_lists.size(); n++) {
                        if(packageInfo.packageName.compareTo(market_lists.get(n)) == 0) {

                            AppInfo appInfo = new AppInfo();
                            appInfo.package_name = packageInfo.packageName;
                            appInfo.app_name = packageInfo.applicationInfo.loadLabel(AccelerateApplication.mContext.getPackageManager()).toString();
                            appInfo.app_icon = packageInfo.applicationInfo.loadIcon(AccelerateApplication.mContext.getPackageManager());
                            appInfo.version = ApkTool.getVersion(appInfo.package_name);

                            appInfos.add(appInfo);
                        }
                    }
                }
            }
            return appInfos;
        }

        return null;
    }

    /**
     * Unlike the market scan, these entries get no icon, so app_icon stays null. Any exception
     * during the scan is printed and turned into a null result, leaving the cache untouched.
     */
    public ArrayList<AppInfo> getAllAppsExcludeFiltered(){
        try {
            PackageManager pm = AccelerateApplication.mContext.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            if(null != packages && packages.size() > 0){
                ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
                for(int i = 0;i < packages.size();i++){
                    PackageInfo packageInfo = packages.get(i);
                    if(!isPackageInFiltered(packageInfo)) {

                        AppInfo appInfo = new AppInfo();
                        appInfo.package_name = packageInfo.packageName;
                        appInfo.app_name = packageInfo.applicationInfo.loadLabel(AccelerateApplication.mContext.getPackageManager()).toString();
                        appInfo.version = ApkTool.getVersion(appInfo.package_name);

                        appInfos.add(appInfo);
                    }
                }

                // The cache is refilled in place with the same elements rather than made to share
                // the returned list object.
                synchronized (this) {
                    if(null == my_all_appinfos_) {
                        my_all_appinfos_ = new ArrayList<>();
                    } else {
                        my_all_appinfos_.clear();
                    }

                    my_all_appinfos_.addAll(appInfos);
                }

                return appInfos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns a fresh copy of the cache, so callers may change it freely. When nothing could be
     * loaded the result is an empty list, not null.
     */
    public ArrayList<AppInfo> getMyAllAppInfosInGameList(){
        ArrayList<AppInfo> appInfos = new ArrayList<>();
        synchronized (this) {
            if(null == my_all_appinfos_ || my_all_appinfos_.size() == 0) {
                // Calling the scan while holding the lock works because Java monitors are
                // reentrant, so the scan's own synchronized block takes the same lock again. After
                // this assignment the cache is the list object the scan returned.
                my_all_appinfos_ = getAllAppsExcludeFiltered();
            }

            if(my_all_appinfos_ != null && my_all_appinfos_.size() > 0) {
                appInfos.addAll(my_all_appinfos_);
            }
        }

        return appInfos;
    }

    /**
     * Matches the package name ignoring case, so "Com.Example" finds "com.example"; name must not
     * be null, since compareToIgnoreCase would throw. The result is a new AppInfo with the same
     * field values, so changing its fields leaves the cache alone.
     */
    public AppInfo getAppInfosInGameList(String name){
        synchronized (this) {
            ArrayList<AppInfo> appInfos = AppManager.getInstance().getMyAllAppInfosInGameList();
            if( null==appInfos || appInfos.size() == 0){
                return null;
            }

            for(int i=0; i<appInfos.size(); i++) {
                AppInfo appinfo = appInfos.get(i);

                if(appinfo != null) {
                    if(appinfo.package_name.compareToIgnoreCase(name) == 0) {
                        AppInfo tmpappinfo = new AppInfo();

                        tmpappinfo.package_name = appinfo.package_name;
                        tmpappinfo.app_name = appinfo.app_name;
                        tmpappinfo.app_icon = appinfo.app_icon;
                        tmpappinfo.version = appinfo.version;

                        return tmpappinfo;
                    }
                }
            }

            return null;
        }
    }

    /**
     * System apps are always filtered. Otherwise the first configured wildcard pattern that
     * matches the package name filters it, and a null or empty pattern list filters nothing more.
     */
    public boolean isPackageInFiltered( PackageInfo packageInfo ) {
        if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)!=0) {
            return true;
        }

        ArrayList<String> lists = ConfigsManager.getInstance().getPackagesListInFiltered();
        if(null != lists && lists.size() > 0) {
            for(int n=0; n<lists.size(); n++) {
                if(JWildcard.matches( lists.get(n), packageInfo.packageName)){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Rescans installed packages on every call, which also refreshes the cache. Each installed
     * package name is passed as the pattern and pkgname as the text, the reverse of
     * isPackageInFiltered. The first match is returned as the list's own entry, not a copy.
     */
    public AppInfo getMyAppInfoWithPackageName( String pkgname) {
        ArrayList<AppInfo> appinfos = getAllAppsExcludeFiltered();
        synchronized (this) {
            if(null != appinfos && appinfos.size() > 0) {
                for(int i=0; i<appinfos.size(); i++) {
                    if(JWildcard.matches( appinfos.get(i).package_name, pkgname)) {
                        return appinfos.get(i);
                    }
                }
            }
        }

        return null;
    }

    //APP启动时长统计
    private long appLaunchStartTime = 0;

    public long getAppLaunchStartTime(){
        return appLaunchStartTime;
    }

    /**
     * The time is stored as given; no unit or locking is imposed here, and the same holds for the
     * other start-time setters.
     */
    public void setAppLaunchStartTime(long time){
        appLaunchStartTime = time;
    }

    //加速前查询IP花费时长统计
    private long queryIPStartTime = 0;

    public long getQueryIPStartTime(){
        return queryIPStartTime;
    }

    public void setQueryIPStartTime(long time){
        queryIPStartTime = time;
    }

    //加速前开启VPN花费时长统计
    private long openVPNStartTime = 0;

    public long getOpenVPNStartTime(){
        return openVPNStartTime;
    }

    public void setOpenVPNStartTime(long time){
        openVPNStartTime = time;
    }

    //游戏下载时长
    private final HashMap<Integer,Long> gameDownloadStartTimeMap = new HashMap<>();

    /**
     * Returns the live map, so changes made by callers are visible here.
     */
    public HashMap<Integer,Long> getGameDownloadStartTimeMap(){
        return gameDownloadStartTimeMap;
    }

    /**
     * A later call with the same gameId replaces the earlier start time.
     */
    public void setGameDownloadStartTimeMap(int gameId,long time){
        gameDownloadStartTimeMap.put(gameId,time);
    }


}
