/*
 * Describes one downloadable package of a game: names, sizes, CPU-variant flags, version codes,
 * several download URLs, and CDN and proxy switches. Accessors store and return the fields with no
 * conversion, so callers must parse the size and version strings themselves. GameResDTO holds a
 * list of these entries.
 */
package com.welrano.jiasuhe.model.Bean;

public class DownloadListDTO {
    /**
     * cdn_string : {"cdn_id":[192],"ctr_interval":2}
     * download_size : 7.17GB
     * download_type : 0
     * enable_cdn : true
     * enable_proxy : false
     * package_obb_size : 7170161025Byte
     * package_size : 329992102
     * package_v7a : 1
     * package_v8a : 0
     * res_from : 迅游
     * res_name : 王者荣耀（TapTap版）
     * res_package_name : com.tencent.tmgp.sgame
     * versioncode : 231
     * versioncode_apkobb : 231
     * versioncode_xapk : 231
     * versioncode_xiaomi : 231
     */

    private String cdn_string;
    /**
     * A display string with its unit attached, such as 7.17GB in the sample; it is not a byte
     * count and does not parse as a plain number.
     */
    private String download_size;
    private int download_type;
    /**
     * Both switches default to false when never set.
     */
    private boolean enable_cdn;
    private boolean enable_proxy;
    /**
     * Unlike package_size this is a String, and in the sample it ends in Byte (7170161025Byte).
     * Strip the suffix before parsing, and parse to long, because 7170161025 is larger than the
     * int maximum of 2147483647.
     */
    private String package_obb_size;
    /**
     * Stored as a long, so sizes past 2147483647 bytes fit; the sample value 329992102 is about
     * 330 MB.
     */
    private long package_size;
    /**
     * The sample sets these two architecture fields to 1 and 0, so they work as flags kept in an
     * int rather than a boolean.
     */
    private int package_v7a;
    private int package_v8a;
    private String res_from;
    private String res_name;
    private String res_package_name;
    /**
     * No URL appears in the sample, and any of the four URL fields may stay null.
     */
    private String url;
    private String url_obb;
    private String url_obb_apk;
    private String url_xapk;
    /**
     * Version codes are Strings even though the sample values are numbers. Compare them only after
     * parsing, because as text "99" sorts after "231".
     */
    private String versioncode;
    private String versioncode_apkobb;
    private String versioncode_xapk;
    private String versioncode_xiaomi;

    /**
     * Returns the CDN settings as raw text. The sample shows a JSON object inside the string, so a
     * caller has to parse it again to reach cdn_id or ctr_interval.
     */
    public String getCdn_string() {
        return cdn_string;
    }

    public void setCdn_string(String cdn_string) {
        this.cdn_string = cdn_string;
    }

    public String getDownload_size() {
        return download_size;
    }

    public void setDownload_size(String download_size) {
        this.download_size = download_size;
    }

    public int getDownload_type() {
        return download_type;
    }

    public void setDownload_type(int download_type) {
        this.download_type = download_type;
    }

    public boolean isEnable_cdn() {
        return enable_cdn;
    }

    public void setEnable_cdn(boolean enable_cdn) {
        this.enable_cdn = enable_cdn;
    }

    public boolean isEnable_proxy() {
        return enable_proxy;
    }

    public void setEnable_proxy(boolean enable_proxy) {
        this.enable_proxy = enable_proxy;
    }

    public String getPackage_obb_size() {
        return package_obb_size;
    }

    public void setPackage_obb_size(String package_obb_size) {
        this.package_obb_size = package_obb_size;
    }

    public long getPackage_size() {
        return package_size;
    }

    public void setPackage_size(long package_size) {
        this.package_size = package_size;
    }

    public int getPackage_v7a() {
        return package_v7a;
    }

    public void setPackage_v7a(int package_v7a) {
        this.package_v7a = package_v7a;
    }

    public int getPackage_v8a() {
        return package_v8a;
    }

    public void setPackage_v8a(int package_v8a) {
        this.package_v8a = package_v8a;
    }

    public String getRes_from() {
        return res_from;
    }

    public void setRes_from(String res_from) {
        this.res_from = res_from;
    }

    public String getRes_name() {
        return res_name;
    }

    public void setRes_name(String res_name) {
        this.res_name = res_name;
    }

    public String getRes_package_name() {
        return res_package_name;
    }

    public void setRes_package_name(String res_package_name) {
        this.res_package_name = res_package_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_obb() {
        return url_obb;
    }

    public void setUrl_obb(String url_obb) {
        this.url_obb = url_obb;
    }

    public String getUrl_obb_apk() {
        return url_obb_apk;
    }

    public void setUrl_obb_apk(String url_obb_apk) {
        this.url_obb_apk = url_obb_apk;
    }

    public String getUrl_xapk() {
        return url_xapk;
    }

    public void setUrl_xapk(String url_xapk) {
        this.url_xapk = url_xapk;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getVersioncode_apkobb() {
        return versioncode_apkobb;
    }

    public void setVersioncode_apkobb(String versioncode_apkobb) {
        this.versioncode_apkobb = versioncode_apkobb;
    }

    public String getVersioncode_xapk() {
        return versioncode_xapk;
    }

    public void setVersioncode_xapk(String versioncode_xapk) {
        this.versioncode_xapk = versioncode_xapk;
    }

    public String getVersioncode_xiaomi() {
        return versioncode_xiaomi;
    }

    public void setVersioncode_xiaomi(String versioncode_xiaomi) {
        this.versioncode_xiaomi = versioncode_xiaomi;
    }
}
