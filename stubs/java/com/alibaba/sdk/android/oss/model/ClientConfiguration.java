// Stand-in for Aliyun OSS Android SDK 1.x (not the real SDK): client settings.
package com.alibaba.sdk.android.oss.model;

public class ClientConfiguration {
    // Network settings: the local copy uses none of them.
    public void setConnectTimeout(int ms) { }
    public void setSocketTimeout(int ms) { }
    public void setMaxConcurrentTaskNum(int n) { }
    public void setIsSecurityTunnelRequired(boolean required) { }
}
