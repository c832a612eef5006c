/*
 * Groups constant label strings, one for each dialog screen, for code that needs to name or tag
 * those dialogs.
 */
package com.dalnolia.uplus.client.analysis;

public interface ViewType {


    String DIALOG_UPLUS_CHECK = "小巴-验票dialog";
    String DIALOG_UPLUS_CLIENT_COUNT = "小巴-乘车人数dialog";
    String DIALOG_UPLUS_APPOINTMENT = "小巴-预约时间dialog";
    String DIALOG_UPLUS_ROUTE_END = "小巴-行程结束dialog";
    String DIALOG_UPDATE = "升级dialog";
    String DIALOG_QUIT = "退出登录dialog";
}
