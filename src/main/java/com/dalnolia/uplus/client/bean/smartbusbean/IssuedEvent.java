/*
 * Holds one published notice or image item decoded by Gson, with helpers for a recycler adapter.
 * showPages turns the comma-separated showPage string into a list. The copy constructor duplicates
 * each field declared here. getItemType maps the type string to the text or image row constant.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mdroid.lib.recyclerview.MultipleEntity;
import com.dalnolia.uplus.client.bean.localbean.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 发布的活动或者图片
 */
public class IssuedEvent extends BaseModel implements MultipleEntity {
    /**
     * String values that getItemType matches the type field against; TYPE_NONE is not checked
     * there and so falls to 0.
     */
    public static final String TYPE_TEXT = "word";
    public static final String TYPE_IMG = "image";
    public static final String TYPE_NONE = "none";
    /** 资讯文本类型 **/
    public static final int TYPE_TEXT_INT = 0;
    /** 资讯图片类型 **/
    public static final int TYPE_IMG_INT = 1;

    public int contentType;

    @SerializedName("overTime")
    public @Expose
    String overTime;

    @SerializedName("startTime")
    public @Expose
    String startTime;

    @SerializedName("status")
    public @Expose
    String status;

    @SerializedName("title")
    public @Expose
    String title;

    @SerializedName("content")
    public @Expose
    String content;
    /** 图片资讯url ****/
    public @Expose String url;

    public @Expose String createDate;
    public @Expose String id;
    public @Expose String type;

    public @Expose String lineLabel;
    public @Expose Boolean needEncrypt;
    /** 分享链接 **/
    public @Expose String shareUrl;
    public @Expose int subscript;
    /** 发布图片或者活动的url **/
    public @Expose String imgUrl;

    public @Expose String imgUrlNew;

    public @Expose String imgUrlV2;

    public @Expose String iconUrl;
    /** 显示页面 **/
    public @Expose String showPage;


    public @Expose boolean isShowShare = true;

    /**
     * Splits on commas without trimming; String.split keeps inner empty pieces but drops trailing
     * ones, so home,,ticket gives three entries and home, gives one. A null or empty showPage
     * gives an empty list.
     */
    public List<String> showPages() {
        List<String> pages = new ArrayList<>(5);
        if (!TextUtils.isEmpty(showPage)) {
            String[] modules = showPage.split(",");
            for (String module : modules) {
                pages.add(module);
            }
        }
        return pages;
    }

    public IssuedEvent() {

    }

    /**
     * Assigns references, so the copy shares String values with the source; strings are immutable,
     * so later reassignments on either object stay separate.
     */
    public IssuedEvent(IssuedEvent event){
        this.url = event.url;
        this.imgUrl = event.imgUrl;
        this.imgUrlNew = event.imgUrlNew;
        this.imgUrlV2 = event.imgUrlV2;
        this.overTime = event.overTime;
        this.startTime = event.startTime;
        this.status = event.status;
        this.title = event.title;
        this.content = event.content;
        this.createDate = event.createDate;
        this.id = event.id;
        this.type = event.type;
        this.lineLabel = event.lineLabel;
        this.needEncrypt = event.needEncrypt;
        this.shareUrl = event.shareUrl;
        this.subscript = event.subscript;
        this.iconUrl = event.iconUrl;
        this.showPage = event.showPage;
        this.contentType = event.contentType;
        this.isShowShare = event.isShowShare;
    }

    @Override
    public int getItemType() {
        // word maps to 0 and image to 1; anything else, such as none, also maps to 0, the same
        // layout as text.
        if (type.equals(TYPE_TEXT)) {
            return TYPE_TEXT_INT;
        }
        if (type.equals(TYPE_IMG)) {
            return TYPE_IMG_INT;
        }
        return 0;
    }

}
