package com.welrano.jiasuhe.apiplus.api.request;

/**
 * 闪验一键登录的手机号信息，ConfigsManager 只持有它（未接入）。
 */
public class ShanYanPhoneInfo {
}
