/*
 * Holds one selectable option: id, text, key and a selection flag.
 */
package com.dalnolia.uplus.client.bean.localbean;

/**
 * 退款原因选项数据model
 */

public class Reason extends BaseModel {

    public int reasonId;

    public String reasonDesc;

    public String reasonKey;

    public boolean isSelected;
}
