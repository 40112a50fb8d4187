package com.welrano.jiasuhe.apiplus.api.request;

/**
 * 页面访问上报参数（page_visit_report），只带公共字段；设备由信封的 identifier（盒子 MAC）标识。
 */
public class ReportVisitPageReq extends CommonReq {
}
