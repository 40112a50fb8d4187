package com.welrano.jiasuhe.apiplus.api.response;

/**
 * page_visit_report 返回，result 为 "success" 表示成功。
 */
public class ReportPageVisitResp {
    private String result;

    public String getResult() {
        return result;
    }
}
