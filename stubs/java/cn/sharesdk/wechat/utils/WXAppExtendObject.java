// Stand-in for ShareSDK WeChat (not the real SDK): an app-extension payload of a WXMediaMessage.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
