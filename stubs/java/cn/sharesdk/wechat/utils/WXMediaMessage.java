// Stand-in for ShareSDK WeChat (not the real SDK): a message shared through WeChat.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
