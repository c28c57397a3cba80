// Stand-in for Aliyun OSS Android SDK 1.x (not the real SDK): bucket ACL.
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList { PUBLIC_READ }
