/*
 * Keeps the accelerator's downloaded data current: a singleton fetches the encrypted configuration
 * manifest, an IP database and the component files the manifest lists, checks the installer
 * manifest for a newer app version, and fetches icons and per-game route tables. Each download
 * tries a direct connection first and then falls back to a proxy that getProxy picks from
 * ConfigsManager by URL scheme and host text. Configuration and version checks are throttled to
 * once per hour through timestamps guarded by the instance lock. Manifests are decoded by
 * DQAcceleratorJni.DecodeMjf, parsed as JSON and rejected unless their role_id matches the current
 * one.
 */
package com.welrano.jiasuhe.model.core;

import android.text.TextUtils;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.apiplus.utils.BaseConfig;
import com.welrano.jiasuhe.apiplus.utils.TestConfig;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.model.Bean.GamesDTO;
import com.welrano.jiasuhe.model.UMengHelper;
import com.welrano.jiasuhe.tunnel.TunnelLog;
import com.welrano.jiasuhe.util.ApkTool;
import com.welrano.jiasuhe.util.ConfigUtil;
import com.welrano.jiasuhe.util.FileHelper;
import com.welrano.jiasuhe.util.GameUtil;
import com.welrano.jiasuhe.util.HttpDownloader;
import com.welrano.jiasuhe.util.JsonParser;
import com.welrano.jiasuhe.util.PathHelper;
import com.welrano.jiasuhe.util.PreferencesUtil;
import com.welrano.jiasuhe.util.ProxyUtil;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.jiasuhe.util.StringHelper;
import com.welrano.jiasuhe.util.ThreadHelper;
import com.welrano.jiasuhe.util.TimeHelper;
import com.welrano.www.DQAccelerator.DQAcceleratorJni;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Updater {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference
     * before the constructor has finished.
     */
    private static volatile Updater updater_ = null;

    /**
     * Start time of the last configuration update attempt, read and written only under the
     * instance lock; null until the first call.
     */
    private Date configs_update_time_ = null;

    private static final String kConfigsName = "Configs.mejf";
    private static final String kLatestInstallerName = "LatestInstaller.mejf";
    private static final String kIpdbName = "ipdb_simple.dat";

    /**
     * Shared across all callers and only written inside the static synchronized getProxy, so
     * concurrent callers do not interleave their writes.
     */
    private static String proxy_ = "";

    public static synchronized String getProxy(String url) {
        if (url.contains("https")) {
            if (url.contains("mobi")) {
                proxy_ = ConfigsManager.getInstance().getHttpsMobiProxyServer();
            } else {
                proxy_ = ConfigsManager.getInstance().getHttpsComProxyServer();
            }
        } else {
            if (url.contains("mobi")) {
                proxy_ = ConfigsManager.getInstance().getHttpMobiProxyServer();
            } else {
                proxy_ = ConfigsManager.getInstance().getHttpComProxyServer();
            }
        }
        return proxy_;
    }

    /**
     * Lazily creates the single instance; the second null check inside the class lock stops two
     * racing threads from each building one.
     */
    public static Updater getInstance() {
        if (updater_ == null) {
            synchronized (Updater.class) {
                if (updater_ == null) {
                    updater_ = new Updater();
                }
            }
        }
        return updater_;
    }

    // 更新配置文件
    public int UpdateConfigs() {
        // Returns the number of files replaced, counting the manifest itself, or 0 when throttled,
        // unchanged or failed; for example two changed components give 3, and a changed manifest
        // with no changed components gives 1.
        boolean need_update_ipdb = false;

        // Throttle check and timestamp update happen atomically so two threads cannot both pass
        // the one-hour gate.
        synchronized (this) {
            Date now = new Date();
            // Both branches apply the same IP database age test, so the database refreshes
            // whenever the stored download time is older than the configured interval; with no
            // stored time the default 0 makes the age huge and forces a download.
            if (configs_update_time_ != null) {
                if (now.getTime() - configs_update_time_.getTime() < kUpdateTimeElapsed)
                    return 0;
                if (now.getTime() - PreferencesUtil.getSettingLong("ip_download_time", 0) > ConfigsManager.getInstance().getIpdbDownloadTime()) {
                    need_update_ipdb = true;
                }
            } else {
                if (now.getTime() - PreferencesUtil.getSettingLong("ip_download_time", 0) > ConfigsManager.getInstance().getIpdbDownloadTime()) {
                    need_update_ipdb = true;
                }
            }

            // The timestamp is taken before any download, so a failed attempt still blocks retries
            // until an hour has passed.
            configs_update_time_ = now;
        }

        // Set before any report, because reportUpdataEvent reports success only while this flag is
        // true; each failure path clears it first so a failure is reported.
        updating_configs_ = true;

        // A local or test override URL wins; the ConfigsManager URL is used only when no override
        // is set.
        String config_download_url = getConfigDownloadTestURL();
        if (config_download_url == null || config_download_url.length() == 0) {
            config_download_url = ConfigsManager.getInstance().getConfigDownloadUrl();
        }
        if (config_download_url == null || config_download_url.length() == 0) {
            updating_configs_ = false;
            reportUpdataEvent(128);
            return 0;
        }

        // Temporary files are written into the cache directory, which must exist before any
        // download.
        makeTempDirectory();
        String save_directory = PathHelper.documentsDirectory();
        String temp_directory = PathHelper.cacheDirectory();

        String proxy = "";
        int proxy_port = 0;

        //先更新ipdb_simple.dat文件
        if (need_update_ipdb) {
            // The IP database is downloaded and copied into place independently of the manifest;
            // its failure does not stop the configuration update.
            String ipdb_download_url = ConfigsManager.getInstance().getResourceIpdbDownload();
            proxy = getProxy(ipdb_download_url);
            proxy_port = WebCommunicator.getPortWithUrl(ipdb_download_url);

            String tmp_ipdb_file_path = temp_directory + kIpdbName;
            String target_ipdb_file_path = save_directory + kIpdbName;

            // Direct download first, then the proxy only when getProxy returned a non-empty
            // server.
            boolean downloaded = DownloadToFile(ipdb_download_url, tmp_ipdb_file_path, "", 0);
            if (!downloaded && proxy != null && proxy.length() > 0) {
                downloaded = DownloadToFile(ipdb_download_url, tmp_ipdb_file_path, proxy, proxy_port);
            }

            // The download time is saved only on success, so a failed download is retried on the
            // next unthrottled call.
            if (downloaded) {
                PreferencesUtil.setSettingLong("ip_download_time", new Date().getTime());
                FileHelper.copyFileToFile(tmp_ipdb_file_path, target_ipdb_file_path, true);
            }
        }

        //更新Configs.mejf文件
        String configs_download_url = config_download_url + kConfigsName + "?time=" + TimeHelper.getCurrentDate2();
        ApiLogUtils.e("Updater", "Configs.mejf文件配置文件下载链接：" + configs_download_url);
        // The time query parameter gives every request a distinct URL.
        proxy = getProxy(configs_download_url);
        proxy_port = WebCommunicator.getPortWithUrl(configs_download_url);

        String tmp_configs_file_path = temp_directory + kConfigsName;
        String target_configs_file_path = save_directory + kConfigsName;

        boolean reload_configs = false;

        // If the manifest arrives only through the proxy, reload_configs makes the component
        // downloads below go through that proxy as well.
        boolean downloaded = DownloadToFile(configs_download_url, tmp_configs_file_path, "", 0);
        if (!downloaded) {
            if (proxy == null || proxy.length() <= 0) {
                updating_configs_ = false;
                reportUpdataEvent(187);
                return 0;
            }
            downloaded = DownloadToFile(configs_download_url, tmp_configs_file_path, proxy, proxy_port);
            if (!downloaded) {
                updating_configs_ = false;
                reportUpdataEvent(182);
                return 0;
            } else {
                reload_configs = true;
            }
        }

        // An identical manifest means nothing changed, so the run ends without reporting any
        // event.
        if (FileHelper.isFileTheSame(tmp_configs_file_path, target_configs_file_path)) {
            updating_configs_ = false;
            return 0;
        }
        ArrayList<FileHashInfo> need_updating_files = new ArrayList<FileHashInfo>();

        ArrayList<FileHashInfo> new_files = new ArrayList<FileHashInfo>();
        ArrayList<FileHashInfo> old_files = new ArrayList<FileHashInfo>();
        // The downloaded manifest lists components as name and hash pairs under "components"; a
        // missing or unparsable manifest leaves new_files empty.
        String content = DQAcceleratorJni.DecodeMjf(tmp_configs_file_path);
        ApiLogUtils.e("DQAcceleratorJni.DecodeMjf", "Updater in 184");
        JSONObject config_json_object = JsonParser.parseString(content);
        if (config_json_object != null) {
            String role_id = JsonParser.getString(config_json_object, "role_id", "");
            // A missing role_id reads as the empty string, which fails the match unless the
            // current role id is also empty.
            if (role_id.compareTo(ConfigsManager.getInstance().getRoleId()) != 0) {
                updating_configs_ = false;
                reportUpdataEvent(213);
                return 0;
            }
            JSONArray components = JsonParser.getJSONArray(config_json_object, "components");
            if (components != null) {
                for (int i = 0; i < components.length(); ++i) {
                    JSONObject component = JsonParser.getObjectFromArray(components, i);
                    String name = JsonParser.getString(component, "name", "");
                    String hash = JsonParser.getString(component, "hash", "");
                    // Names that resolve outside either directory, for example through "../", are
                    // skipped so no path escapes the save or temp folders.
                    if (!isInsideDirectory(save_directory, name) || !isInsideDirectory(temp_directory, name)) {
                        ApiLogUtils.e("Updater", "忽略配置文件名：" + name);
                        continue;
                    }
                    FileHashInfo hashInfo = new FileHashInfo();
                    hashInfo.name = name;
                    hashInfo.hash = hash;
                    new_files.add(hashInfo);
                }
            }
        }

        // The installed manifest is decoded the same way to give the old hashes; when it is absent
        // or unreadable old_files stays empty and every new component counts as changed.
        content = DQAcceleratorJni.DecodeMjf(target_configs_file_path);
        ApiLogUtils.e("DQAcceleratorJni.DecodeMjf", "Updater in 215");
        config_json_object = JsonParser.parseString(content);
        if (config_json_object != null) {
            JSONArray components = JsonParser.getJSONArray(config_json_object, "components");
            if (components != null) {
                for (int i = 0; i < components.length(); ++i) {
                    JSONObject component = JsonParser.getObjectFromArray(components, i);
                    String name = JsonParser.getString(component, "name", "");
                    String hash = JsonParser.getString(component, "hash", "");
                    FileHashInfo hashInfo = new FileHashInfo();
                    hashInfo.name = name;
                    hashInfo.hash = hash;
                    old_files.add(hashInfo);
                }
            }
        }

        // A component is queued when it is new or its hash differs ignoring case; for example old
        // {a:h1, b:h2} and new {a:h1, b:h3, c:h4} queue b and c, and components dropped from the
        // new manifest are left on disk.
        for (int i = 0; i < new_files.size(); ++i) {
            FileHashInfo new_one = new_files.get(i);
            boolean existed = false;
            boolean same_hash = true;
            int j = 0;
            for (j = 0; j < old_files.size(); ++j) {
                FileHashInfo old_one = old_files.get(j);
                if (new_one.name.compareTo(old_one.name) == 0) {
                    existed = true;

                    if (new_one.hash.compareToIgnoreCase(old_one.hash) != 0) {
                        same_hash = false;
                    }

                    break;
                }
            }

            if (existed) {
                if (!same_hash) {
                    need_updating_files.add(new_one);
                }
            } else {
                need_updating_files.add(new_one);
            }
        }

        // Components are downloaded first and copied only if every one succeeds, so the save
        // folder is never left half updated by this step.
        boolean all_suc = true;
        boolean one_suc = false;
        //需要更新的文件
        for (int i = 0; i < need_updating_files.size(); ++i) {
            // Paths are built by appending the component name directly to the directory strings.
            FileHashInfo file_info = need_updating_files.get(i);
            String tmp_file_path = temp_directory + file_info.name;
            String target_file_path = save_directory + file_info.name;
            String file_download_url = config_download_url + file_info.name + "?time=" + TimeHelper.getCurrentDate2();

            String noproxy1 = "";
            int noproxyport1 = 0;
            // Without reload_configs the empty proxy makes components download directly only, with
            // no proxy fallback.
            if (reload_configs) {
                noproxy1 = proxy;
                noproxyport1 = proxy_port;
            }
            ApiLogUtils.e("", "更新配置:" + file_info.name + "文件下载链接：" + file_download_url);
            ApiLogUtils.e("test123", "file_download_url: " + file_download_url + "    tmp_file_path: " + tmp_file_path);

            // A failed download stops the loop at once, while a hash mismatch marks failure but
            // the remaining files are still downloaded.
            boolean file_download_suc = DownloadToFile(file_download_url, tmp_file_path, noproxy1, noproxyport1);
            if (!file_download_suc) {
                ApiLogUtils.e("", "更新配置:" + file_info.name + "下载失败1");
                all_suc = false;
                break;
            } else {
                if (FileHelper.getMd5StringForFile(tmp_file_path).compareToIgnoreCase(file_info.hash) != 0) {
                    ApiLogUtils.e("", "更新配置:" + file_info.name + "哈希值比较失败");
                    all_suc = false;
                } else {
                    one_suc = true;
                }
            }
        }

        // Components are copied before the manifest, so the installed manifest only lists new
        // hashes after their files have been replaced.
        if (all_suc) {
            for (int i = 0; i < need_updating_files.size(); ++i) {
                FileHashInfo file_info = need_updating_files.get(i);
                String tmp_file_path = temp_directory + file_info.name;
                String target_file_path = save_directory + file_info.name;
                boolean copyRes = FileHelper.copyFileToFile(tmp_file_path, target_file_path, true);
                ApiLogUtils.e("", "更新配置：文件" + file_info.name + "拷贝替换结果1 ：" + copyRes);
            }
            //Configs.mejf文件变更
            FileHelper.copyFileToFile(tmp_configs_file_path, target_configs_file_path, true);
            // Temporary copies are deleted only on this success path; on failure they stay in the
            // cache directory.
            for (int i = 0; i < need_updating_files.size(); ++i) {
                FileHashInfo file_info = need_updating_files.get(i);
                String tmp_file_path = temp_directory + file_info.name;
                FileHelper.deleteFile(tmp_file_path);
            }
            FileHelper.deleteFile(tmp_configs_file_path);
        } else {
            // On failure nothing is copied, so the installed manifest and components stay as they
            // were and the next unthrottled call compares against them again.
            updating_configs_ = false;
            reportUpdataEvent(311);
            return 0;
        }

        // Reports success because updating_configs_ is still true on this path.
        reportUpdataEvent(334);

        // The extra one counts the manifest copied above.
        return need_updating_files.size() + 1;
    }

    /**
     * The numeric argument only tags the call site in logs and does not affect what is reported.
     */
    private void reportUpdataEvent(int resCode) {
        //resCode是log的signalcode 好找到log 无实际意义
        if (ConfigsManager.getInstance().isIs_report_configupdata()) {
            // Outcome is taken from the flag, not from the argument: callers clear the flag before
            // reporting a failure.
            if (isUpdatingConfigs()) {
                WebCommunicator.reportEvent("configuration_file", "success", null);
                UMengHelper.event(AccelerateApplication.mContext, "configuration_file_success");
            } else {
                WebCommunicator.reportEvent("configuration_file", "fail", null);
                UMengHelper.event(AccelerateApplication.mContext, "configuration_file_fail");
            }
        }
    }

    /**
     * Volatile because it is written by the updating thread and read by other threads through
     * isUpdatingConfigs.
     */
    private volatile boolean updating_configs_ = false;

    public boolean isUpdatingConfigs() {
        return updating_configs_;
    }

    /**
     * Separate throttle timestamp for the installer check, so it runs independently of the
     * configuration update.
     */
    private Date new_version_check_update_time_ = null;

    public void CheckApkUpdate() {
        // Same one-hour throttle as UpdateConfigs, also recorded before downloading so failures
        // count against the hour.
        synchronized (this) {
            Date now = new Date();
            if (new_version_check_update_time_ != null) {
                if (now.getTime() - new_version_check_update_time_.getTime() < kUpdateTimeElapsed)
                    return;
            }

            new_version_check_update_time_ = now;
        }

        // Uses the same base URL choice as UpdateConfigs; unlike the configuration manifest, this
        // URL carries no time query parameter.
        String config_download_url = getConfigDownloadTestURL();
        if (config_download_url == null || config_download_url.length() == 0) {
            config_download_url = ConfigsManager.getInstance().getConfigDownloadUrl();
        }
        if (config_download_url == null || config_download_url.length() == 0)
            return;

        makeTempDirectory();
        String temp_directory = PathHelper.cacheDirectory();

        String proxy = "";
        int proxy_port = 0;

        //更新LatestInstaller.mejf文件
        String configs_download_url = config_download_url + kLatestInstallerName;
        // Failures in this method return silently with no event report.
        ApiLogUtils.e("Updater", "LatestInstaller.mejf文件配置文件下载链接：" + configs_download_url);

        // Proxy fallback works as in UpdateConfigs: direct download first, then the proxy only if
        // one is configured.
        proxy = getProxy(configs_download_url);
        proxy_port = WebCommunicator.getPortWithUrl(configs_download_url);

        String tmp_configs_file_path = temp_directory + kLatestInstallerName;

        boolean downloaded = DownloadToFile(configs_download_url, tmp_configs_file_path, "", 0);
        if (!downloaded) {
            if (proxy == null || proxy.length() <= 0) {
                return;
            }
            downloaded = DownloadToFile(configs_download_url, tmp_configs_file_path, proxy, proxy_port);
            if (!downloaded)
                return;
        }

        //解析安装包更新包
        String channel_key = ApkTool.getCurrentChannelName();
        // Channel name is read before decoding so a channel-specific entry can replace the
        // top-level object below.
        String content = DQAcceleratorJni.DecodeMjf(tmp_configs_file_path);
        ApiLogUtils.e("DQAcceleratorJni.DecodeMjf", "Updater in 363");
        JSONObject config_json_object = JsonParser.parseString(content);
        if (config_json_object != null) {
            JSONObject channel_json_obj = JsonParser.getObject(config_json_object, "z_channel");
            // When "z_channel" holds an entry for the current channel, that entry replaces the
            // top-level object; otherwise the top-level fields are used as they are.
            if (channel_json_obj != null && channel_json_obj.has(channel_key)) {
                config_json_object = JsonParser.getObject(channel_json_obj, channel_key);
            }
        }

        if (config_json_object != null) {
            // The role_id is checked on whichever object was selected, so a channel entry needs
            // its own matching role_id.
            String role_id = JsonParser.getString(config_json_object, "role_id", "");
            if (role_id.compareTo(ConfigsManager.getInstance().getRoleId()) != 0) {
                return;
            }
            {
                // Fields are written under the same lock that getNewVersionInfo copies under, so
                // readers never see a half-filled record.
                synchronized (this) {
                    if (new_version_info_ == null) {
                        new_version_info_ = new NewVersionInfo();
                    }
                    new_version_info_.version = JsonParser.getString(config_json_object, "version", "0.0.0");
                    new_version_info_.mini_version = JsonParser.getString(config_json_object, "mini_version", "0.0.0");
                    new_version_info_.update_content = JsonParser.getString(config_json_object, "update_content", "");
                    new_version_info_.download_url = JsonParser.getString(config_json_object, "url", "");
                    new_version_info_.apk_name = JsonParser.getString(config_json_object, "name", "");
                    new_version_info_.apk_hash = JsonParser.getString(config_json_object, "hash", "");
                    new_version_info_.force_update = JsonParser.getBoolean(config_json_object, "force_update", false);
                    // Defaults apply when a key is missing, e.g. 5001 ms timeouts and one repeat.
                    new_version_info_.request_repeat_count = JsonParser.getInt(config_json_object, "request_repeat_count", 1);
                    new_version_info_.requset_noproxy_count = JsonParser.getInt(config_json_object, "requset_noproxy_count", 1);
                    new_version_info_.requset_read_timeout = JsonParser.getInt(config_json_object, "requset_read_timeout", 5001);
                    new_version_info_.requset_connect_timeout = JsonParser.getInt(config_json_object, "requset_connect_timeout", 5001);
                    new_version_info_.requset_isproxy = JsonParser.getBoolean(config_json_object, "requset_isproxy", BaseConfig.DOWNLOAD_REQUESTCOUNT_ISPROXY_DEFAULT);
                    // Versions are compared as integers from StringHelper.StringVersionToInt, not
                    // as strings.
                    int now_version_int = StringHelper.StringVersionToInt(AccelerateApplication.versionName);
                    if (StringHelper.StringVersionToInt(new_version_info_.version) > now_version_int) {
                        has_new_version_ = true;
                    }
                    // A minimum version above the running one forces the update whatever the
                    // manifest's force_update says; for example running 1.2.0 with mini_version
                    // 1.3.0 forces it.
                    if (StringHelper.StringVersionToInt(new_version_info_.mini_version) > now_version_int) {
                        new_version_info_.force_update = true;
                    }
                }
            }
        }
    }

    public boolean hasNewVersion() {
        return has_new_version_;
    }

    /**
     * Only ever set to true, so once a newer version is seen it stays reported for the life of the
     * instance.
     */
    private boolean has_new_version_ = false;

    /**
     * Values read from the installer manifest; the singleton holds one instance and callers get
     * copies from getNewVersionInfo.
     */
    public class NewVersionInfo {
        public String version;
        public String mini_version;    //最低版本
        public String update_content;
        public String download_url;
        public String apk_name;
        public String apk_hash;
        public boolean force_update;
        public int request_repeat_count;
        public int requset_noproxy_count;
        public int requset_read_timeout;
        public int requset_connect_timeout;
        public boolean requset_isproxy;
    }

    public NewVersionInfo getNewVersionInfo() {
        // Returns a fresh copy taken under the lock so later checks cannot change it; before any
        // successful check the copy holds null strings, zeros and false.
        NewVersionInfo ret = new NewVersionInfo();
        synchronized (this) {
            if (new_version_info_ != null) {
                ret.version = new_version_info_.version;
                ret.mini_version = new_version_info_.mini_version;
                ret.update_content = new_version_info_.update_content;
                ret.download_url = new_version_info_.download_url;
                ret.apk_name = new_version_info_.apk_name;
                ret.apk_hash = new_version_info_.apk_hash;
                ret.force_update = new_version_info_.force_update;
                ret.request_repeat_count = new_version_info_.request_repeat_count;
                ret.requset_isproxy = new_version_info_.requset_isproxy;
                ret.requset_noproxy_count = new_version_info_.requset_noproxy_count;
                ret.requset_read_timeout = new_version_info_.requset_read_timeout;
                ret.requset_connect_timeout = new_version_info_.requset_connect_timeout;
            }
        }

        return ret;
    }

    public boolean installApk(String apk_path) {

        return false;
    }

    private NewVersionInfo new_version_info_;

    /**
     * Returns true when the icon already in place, or the one just downloaded, has the expected
     * MD5; the check ignores case.
     */
    public boolean DownloadIcon(String url, String icon_name, String md5) {
        String save_directory = PathHelper.iconFolderDirectory();
        String temp_directory = PathHelper.cacheDirectory2();

        String config_download_url = url;

        String proxy = "";
        int proxy_port = 0;

        // Rejects icon names that would resolve outside either the icon folder or its temp folder.
        if (!isInsideDirectory(save_directory, icon_name) || !isInsideDirectory(temp_directory, icon_name)) {
            return false;
        }

        String tmp_file_path = temp_directory + icon_name;
        String target_file_path = save_directory + icon_name;
        // An existing icon with a matching hash is kept and no download happens.
        if (FileHelper.fileExists(target_file_path)) {
            String hash = FileHelper.getMd5StringForFile(target_file_path);
            if (hash.compareToIgnoreCase(md5) != 0) {

            } else {
                return true;
            }
        }

        // Unlike the other downloads, the proxy attempt is made even when getProxy returns an
        // empty string, in which case it is just another direct attempt.
        proxy = getProxy(url);
        proxy_port = WebCommunicator.getPortWithUrl(url);

        boolean downloaded = DownloadToFile(url, tmp_file_path, "", 0);
        if (!downloaded) {
            downloaded = DownloadToFile(config_download_url, tmp_file_path, proxy, proxy_port);
            if (!downloaded) {
                return false;
            }
        }

        // The downloaded file is checked before copying; a mismatch deletes it so a bad file is
        // never moved into the icon folder.
        String hash = FileHelper.getMd5StringForFile(tmp_file_path);
        hash = ConfigUtil.md5forFile(new File(tmp_file_path));
        if (hash.compareToIgnoreCase(md5) != 0) {
            FileHelper.deleteFile(tmp_file_path);
            return false;
        }
        FileHelper.copyFileToFile(tmp_file_path, target_file_path, true);
        return true;
    }

    /**
     * One hour in milliseconds, 1000 * 60 * 60 = 3,600,000, shared by both throttled checks.
     */
    private static final int kUpdateTimeElapsed = 1000 * 60 * 60;

    /**
     * One manifest component: its relative file name and expected MD5 hash.
     */
    private class FileHashInfo {
        public String name;
        public String hash;
    }

    /**
     * Returns true as soon as one attempt writes the file; a non-empty proxy is applied to every
     * attempt.
     */
    private boolean DownloadToFile(String url, String path, String proxy, int proxy_port) {
        // A fresh HttpDownloader is built for each of the two attempts, so no state carries over
        // from a failed try.
        int try_count = 2;
        int i = 0;
        for (i = 0; i < try_count; ++i) {
            boolean downloaded = false;
            HttpDownloader downloader = new HttpDownloader();
            if (proxy != null && proxy.length() > 0) {
                downloader.setHttpProxy(proxy, proxy_port);
            }
            // HTTPS or HTTP handling is chosen by a substring test anywhere in the URL, like
            // getProxy.
            if (url.contains("https")) {
                if (downloader.downloadToFileHttps(url, path)) {
                    downloaded = true;
                }
            } else {
                if (downloader.downloadToFileHttp(url, path)) {
                    downloaded = true;
                }
            }

            if (downloaded) {
                return true;
            }
        }

        return false;
    }

    /**
     * Callbacks for the route table update; they may run on the caller's thread or on a thread
     * pool thread.
     */
    public interface HostGameRouteConfigUpdateListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * Picks which route file to use, returns at once when the saved copy already matches its hash,
     * and otherwise downloads it on the thread pool.
     */
    public void updateHostGameRouteConfig(final GamesDTO dto, final HostGameRouteConfigUpdateListener listener) {
        String file_name = "";
        String hash = "";
        // Default choice: the common route config when one exists, else the game's own route
        // config.
        if (GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config() != null) {
            file_name = GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config().getFile();
            hash = GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config().getHash();
        } else {
            file_name = dto.getRoute_config().getFile();
            hash = dto.getRoute_config().getHash();
        }


        // The game's read method overrides the default: 1 picks the game's own config and 2 picks
        // the common one if present.
        if (dto.getRoute_read_method() == 1) {//优先选择游戏线路配置
            file_name = dto.getRoute_config().getFile();
            hash = dto.getRoute_config().getHash();
        } else if (dto.getRoute_read_method() == 2) {//优先选择公共配置
            if (GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config() != null) {
                file_name = GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config().getFile();
                hash = GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config().getHash();
            }
        } else {
            // Any other game value defers to the common info's read method with the same meaning;
            // for example game 0, common 2 and a common config present select the common file.
            if (GameUtil.getInstance().getGame().getCommon_info().getRoute_read_method() == 1) {//优先选择游戏线路配置
                file_name = dto.getRoute_config().getFile();
                hash = dto.getRoute_config().getHash();
            } else if (GameUtil.getInstance().getGame().getCommon_info().getRoute_read_method() == 2) {//优先选择公共配置
                if (GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config() != null) {
                    file_name = GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config().getFile();
                    hash = GameUtil.getInstance().getGame().getCommon_info().getCommon_route_config().getHash();

                }
            }
        }

        final String md5 = hash;
        final String route_file_name = file_name;

        // The chosen name must resolve inside the documents folder, or the listener is told of
        // failure straight away.
        if (!isInsideDirectory(PathHelper.documentsDirectory(), route_file_name)) {
            if (listener != null) listener.onFailed();
            return;
        }

        final String save_file_path = PathHelper.documentsDirectory() + route_file_name;

        // A saved file whose MD5 matches means success without any network access, reported on the
        // caller's thread.
        if (new File(save_file_path).exists() && FileHelper.getMd5StringForFile(save_file_path).compareToIgnoreCase(md5) == 0) {
            if (listener != null) listener.onSuccess();
            return;
        }

        // Downloads are written straight to the final path, with no temporary copy.
        ThreadHelper.getThreadPool().execute(() -> {
            // Override URLs from getHostGameRoutesDownloadURL already end in "Routes/"; otherwise
            // the ConfigsManager route URL is used and an empty one fails.
            String download_url = getHostGameRoutesDownloadURL();
            ApiLogUtils.e("路由表", download_url);

            if (!TextUtils.isEmpty(download_url)) {
                download_url = download_url + route_file_name + "?time=" + TimeHelper.getCurrentDate2();
            } else {
                download_url = ConfigsManager.getInstance().getHostGameRoutesDownloadUrl();
                if (TextUtils.isEmpty(download_url)) {
                    if (listener != null) listener.onFailed();
                    return;
                }
                download_url = download_url + route_file_name + "?time=" + TimeHelper.getCurrentDate2();
            }
            ApiLogUtils.e("路由表", download_url);
            boolean hostGameRoutesDownloadSuc = false;

            // An empty proxy here means a direct attempt, which CheckProxyAndDownloadToFile skips
            // when the system has a proxy set.
            hostGameRoutesDownloadSuc = CheckProxyAndDownloadToFile(download_url, save_file_path, "", 0);
            // Success is reported before the hash is checked; a hash mismatch is only logged with
            // code 61 and does not change the outcome.
            if (hostGameRoutesDownloadSuc) {
                if (listener != null) listener.onSuccess();
                String file_hash = FileHelper.getMd5StringForFile(save_file_path);
                if (!TextUtils.isEmpty(file_hash)) {
                    if (!file_hash.equalsIgnoreCase(md5)) {
                        reportError(61, "路由表hash值不相同");
                    }
                }
                return;
            }

            // Proxy fallback; when no proxy is configured, the failure is logged with code 62 and
            // reported to the listener.
            String proxy = getProxy(download_url);
            int proxy_port = WebCommunicator.getPortWithUrl(download_url);

            if (proxy == null || proxy.length() <= 0) {
                reportError(62, "路由表下载失败");
                if (listener != null) listener.onFailed();
                return;
            }
            hostGameRoutesDownloadSuc = CheckProxyAndDownloadToFile(download_url, save_file_path, proxy, proxy_port);
            if (hostGameRoutesDownloadSuc) {
                if (listener != null) listener.onSuccess();
                String file_hash = FileHelper.getMd5StringForFile(save_file_path);
                if (!TextUtils.isEmpty(file_hash)) {
                    if (!file_hash.equalsIgnoreCase(md5)) {
                        reportError(61, "路由表hash值不相同");
                    }
                }
                return;
            } else {
                reportError(62, "路由表下载失败");
                if (listener != null) listener.onFailed();
            }
        });
    }

    /**
     * With no app proxy given and a system proxy set, returns false at once so the caller moves on
     * to its own proxy instead of connecting directly.
     */
    private boolean CheckProxyAndDownloadToFile(String url, String path, String proxy, int proxy_port) {
        if (TextUtils.isEmpty(proxy) && proxy_port == 0 && ProxyUtil.isSystemSetProxy()) {
            return false;
        }
        return DownloadToFile(url, path, proxy, proxy_port);
    }

    /**
     * Later sources override earlier ones: the marker file, then the saved "CONFIG_URL" setting,
     * then the test routes URL, each with "Routes/" appended.
     */
    private String getHostGameRoutesDownloadURL() {
        String config_url = "";

        // The marker file's contents are used as the base URL when the file exists in the config
        // directory.
        String baseDir = ConfigUtil.getDir("");
        File fileConfig = new File(baseDir, "239cf9144c43e1");
        if (fileConfig.exists()) {
            String routeUrl = ConfigUtil.readFile(fileConfig);
            config_url = routeUrl + "Routes/";
        }


        String V_NAME = SPUtils.getString("CONFIG_URL", "");
        if (!TextUtils.isEmpty(V_NAME)) {
            V_NAME += "Routes/";
            config_url = V_NAME;


        }
        if (!TextUtils.isEmpty(TestConfig.TestRoutesConfigsURL)) {
            config_url = TestConfig.TestRoutesConfigsURL + "Routes/";
        }
        return config_url;
    }


    /**
     * Canonicalizes both paths, resolving "..", and requires the target to lie under the base; for
     * example base "/d/docs" with name "../x" gives "/d/x" and is rejected.
     */
    private static boolean isInsideDirectory(String directory, String name) {
        try {
            File base = new File(directory).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            String base_path = base.getPath();
            // The trailing separator stops a sibling such as "/d/docs2" from matching base
            // "/d/docs", and rejects an empty name, which resolves to the base itself.
            if (!base_path.endsWith(File.separator)) {
                base_path += File.separator;
            }
            return target.getPath().startsWith(base_path);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Creates the cache directory used for temporary downloads if it is missing or is not a
     * directory.
     */
    private void makeTempDirectory() {
        File dir = new File(PathHelper.cacheDirectory());
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    /**
     * Logs the code and message on the thread pool so the caller is not blocked by logging.
     */
    private void reportError(int error_code, String msg) {
        ThreadHelper.getThreadPool().execute(new Runnable() {
            public void run() {
                TunnelLog.log("UpdateConfigsReport", error_code + " : " + msg);
            }
        });
    }

    /**
     * Later sources override earlier ones: the marker file, then the test configs URL, then the
     * saved "CONFIG_URL" setting, then a fixed local URL when a second marker file exists.
     */
    private String getConfigDownloadTestURL() {
        String config_url = "";
        String baseDir = ConfigUtil.getDir("");
        File fileConfig = new File(baseDir, "239cf9144c43e1");
        if (fileConfig.exists()) {
            String routeUrl = ConfigUtil.readFile(fileConfig);
            config_url = routeUrl;
        }
        // In this method the saved setting wins over the test URL, the reverse of the order in
        // getHostGameRoutesDownloadURL.
        if (!TextUtils.isEmpty(TestConfig.TestConfigsURL)) {
            config_url = TestConfig.TestConfigsURL;
        }

        String V_NAME = SPUtils.getString("CONFIG_URL", "");
        if (!TextUtils.isEmpty(V_NAME)) {
            config_url = V_NAME;
        }
        String mLocalCloudPhoneConfigDownloadTest = "555223";
        File fileLoCAL = new File(baseDir, mLocalCloudPhoneConfigDownloadTest);
        if (fileLoCAL.exists()) {
            config_url = "http://192.168.1.150/";
        }
        return config_url;
    }
}
