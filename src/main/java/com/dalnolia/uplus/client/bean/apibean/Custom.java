/*
 * Bean with no fields that only inherits Serializable from BaseBean.
 */
package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

public class Custom extends BaseBean {
}
