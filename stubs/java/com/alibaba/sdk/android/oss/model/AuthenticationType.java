// Stand-in for Aliyun OSS Android SDK 1.x (not the real SDK): authentication type.
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType { ORIGIN_AKSK }
