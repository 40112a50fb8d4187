package com.welrano.jiasuhe.apiplus.api.request;

/**
 * 用户最后一次看到的推荐游戏记录，以 JSON 存在偏好 PUSHRECOMMONDGAMERECORD 中。
 */
public class RecommonGamdPushRecordBean {
}
