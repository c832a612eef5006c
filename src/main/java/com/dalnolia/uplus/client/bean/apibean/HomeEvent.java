package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

public class HomeEvent extends BaseBean {
    /**
     * actUrl 活动链接
     * activityId 活动id
     * activityType 活动类型
     * completeRecordId  完成记录ID
     * imageUrl 图片路径
     * userId  用户ID
     */
    public String actUrl;
    public int activityId;
    public int activityType;
    /**
     * completeRecordId is a String, while the other ids in this class are int.
     */
    public String completeRecordId;
    public String imageUrl;
    public int userId;

}
