package com.umeng.socialize.bean;

/** Stand-in for the UMeng share SDK's SHARE_MEDIA: the share platforms the app names. */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
