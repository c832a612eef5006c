package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

public class Version extends BaseBean {
    public int id; // 主键Id
    public int module; // 模块 0:全部 1:乘客端 2:司机端
    public int type; // 0:安卓 1:IOS 2:公众号
    /**
     * publishTime, createTime and modifyTime are longs here, not strings as in Ticket.
     */
    public long publishTime; // 发布时间
    public String publisherName; // 发布人姓名（2次开发提供）
    public String content; // 版本描述文字（2次开发提供）
    /**
     * Android versions are ints and compare numerically; the iOS versions below are strings.
     */
    public int androidRecentVersion; // 安卓最新版本
    public String androidPackageUrl; // 安卓安装包地址
    public int androidMinimumVersion; // 安卓最低版本号
    public String iosRecentVersion; // IOS最新版本号
    public String iosMinimumVersion; // IOS最低版本号
    public int createId; // 创建人id
    public long createTime; // 创建时间
    public int modifyId; // 更新人id
    public long modifyTime; // 更新时间
    public int status; // 数据状态：0删除,1正常
    public String versionName;
    public String publicVersion;
    public String packageName;//IOS专用格式，如 uplus-20170614.plist
}
