package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

/**
 * Cancel info. todayCancelNum counts only the user's cancels on the current day.
 */
public class CancelDetail extends BaseBean {
    //状态
    public int status;
    //取消券类型 取消券 1：合乘  2：包车
    public int type;
    // 用户当天取消次数
    public int todayCancelNum;
    //顾客电话
    public String customerPhoneNum;
    public int ticketId;
    //是否使用了优惠券
    public boolean hasUsedCoupon;
    //是否异常停运
    public boolean abNormalStop;
}
