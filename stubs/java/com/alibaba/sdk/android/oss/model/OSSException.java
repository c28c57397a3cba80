// Stand-in for Aliyun OSS Android SDK 1.x (not the real SDK): an upload failure.
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {
    public OSSException(Throwable cause) {
        super(cause);
    }
}
