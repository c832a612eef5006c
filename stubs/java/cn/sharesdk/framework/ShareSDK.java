// Stand-in for cn.sharesdk.framework.ShareSDK from ShareSDK, which is not available. Written from SocialShare:
// looks up a share platform by name.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
