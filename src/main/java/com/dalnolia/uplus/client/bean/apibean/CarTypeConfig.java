/*
 * Name and image URL for one car type, read by CheckOperation's name getters.
 */
package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

/**
 * 所有的配置字段
 */
public class CarTypeConfig extends BaseBean {
    public String name;
    public String imageUrl;
}
