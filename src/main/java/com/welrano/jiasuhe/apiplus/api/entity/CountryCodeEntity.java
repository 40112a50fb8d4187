/*
 * Groups country-code entries; the outer class has no fields and only scopes DataBean.
 */
package com.welrano.jiasuhe.apiplus.api.entity;

import java.io.Serializable;

/**
 * 国家/地区区号列表，数据来自本地 {"data":[{countryName,countryPinyin,phoneCode,countryCode}]}。
 */
public class CountryCodeEntity {

    /**
     * One entry, fixed after construction because there are no setters. It is Serializable, so it
     * can travel as an Intent or Bundle extra.
     */
    public static class DataBean implements Serializable {
        private String countryName;
        private String countryPinyin;
        private String phoneCode;
        private String countryCode;
        /**
         * pinyinKey has no counterpart among the four source keys, so its value comes from whoever
         * calls the constructor.
         */
        private String pinyinKey;

        public DataBean(String countryName, String countryPinyin, String phoneCode, String countryCode, String pinyinKey) {
            this.countryName = countryName;
            this.countryPinyin = countryPinyin;
            this.phoneCode = phoneCode;
            this.countryCode = countryCode;
            this.pinyinKey = pinyinKey;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getCountryPinyin() {
            return countryPinyin;
        }

        public String getPhoneCode() {
            return phoneCode;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getPinyinKey() {
            return pinyinKey;
        }
    }
}
