package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat open SDK's BaseReq: a request the app sends to WeChat. */
public abstract class BaseReq {
}
