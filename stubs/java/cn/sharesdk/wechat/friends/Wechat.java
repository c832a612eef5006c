// Stand-in for cn.sharesdk.wechat.friends.Wechat from ShareSDK, which is not available. Written from SocialShare:
// the name of the WeChat-friends platform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
