package com.dalnolia.uplus.client.bean.apibean;

import com.mdroid.lib.recyclerview.MultipleEntity;
import com.dalnolia.uplus.client.bean.BaseBean;

/**
 * getItemType hands itemType to MultipleEntity, so one of the STATE_* values decides how the list
 * treats the coupon.
 */
public class UserCoupon extends BaseBean implements MultipleEntity {
    public static final int STATE_VALID   = 1;
    public static final int STATE_INVALID = 2;
    public static final int STATE_OTHER   = 3;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Defaults to 1 when nothing sets it.
     */
    public int productType = 1;//1代表拼车，2代表约车

    /**
     * Starts as STATE_VALID; a coupon counts as valid until setItemType changes it.
     */
    public int itemType = STATE_VALID; /*{@link #getItemType}*/
    public String description; // 使用说明
    public String name;//方案名称
    public String indateTimeStart; //有效期开始
    public String indateTimeEnd; //有效期结束

    /**
     * 使用金额限定 -1代表无限制 （若有则满xx元可用 ，代表订单金额必须大于等于xx元才可使用）
     * 共有的。都有这个属性
     */
    public double useConditionValue;
    /**
     * 使用时间限定 若存在优惠券类型多则代表只要满足条件即可（条件，时间规定和城市规定） 目前只有一个时间条件
     */
    public int useConditionType; //1  代表使用时间限定
    public String useConditionDisplay; //显示具体使用条件
    public int isAvalibale;//1,代表可用。-1，表示指定城市不可用 -2，代表指定线路不可用 -3，表示金额不足
    public String statusDisplay; //使用条件---1：指定城市不可用 ；2：已过有效期；3：金额不足；5：代表不符合使用时间限定；6：指定线路不可用；

    /*****************************立减值代金券********************************/
    public double fixedPrice; //金额 立减值   2
    public int status; // 1虚拟 0真实

    /*****************************随机值代金券********************************/
    public double randomPrice; //随机金额  默认为-1     3
    public double randomPriceMax; //随机金额上限 默认为-1

    /*****************************折扣券*****************************************/
    public double discount; //折扣 -1代表 无   (  1代表9折 )     4
    public int userCouponId;//用户优惠券关联ID
    public String useCity;
    public int type;//优惠券类型 1 2 3 4 5(1代表立减值，2代表随机值，3 立减>50%,4代表满减,5代表折扣)

}
