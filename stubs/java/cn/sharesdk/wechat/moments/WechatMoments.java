// Stand-in for cn.sharesdk.wechat.moments.WechatMoments from ShareSDK, which is not available. Written from
// SocialShare: the name of the WeChat-moments platform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
