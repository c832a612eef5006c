/*
 * Web page addresses built by appending fixed paths to Constants.H5_HOST.
 */
package com.dalnolia.uplus.client.base;

/**
 * Paths have no leading slash, so H5_HOST must end with one; fields are implicitly public static
 * final.
 */
public interface UrlConstant {

    // 协议 链接
    String H5_PROTOCOL = Constants.H5_HOST + "uplus_h5/user_guide.html";
    // 关于我们
    String H5_ABOUT_US = Constants.H5_HOST + "uplus_h5/about_us.html";
    // 用车须知
    String H5_TICKET_NOTICE = Constants.H5_HOST + "uplus_h5/notice_of_check.html";
    // 定点拼车须知：
    String H5_CARPOOL_NOTICE = Constants.H5_HOST + "uplus_h5/notice_of_carpool.html";
    // 上车流程
    String H5_STATION_NOTICE = Constants.H5_HOST + "uplus_h5/notice_of_station.html";
    // 取消规则
    String H5_CANCEL_RULE = Constants.H5_HOST + "uplus_h5/uplus_cancel_rule.html";

}
