// Stand-in for Aliyun OSS Android SDK 1.x (not the real SDK): signs a request.
package com.alibaba.sdk.android.oss.model;

public interface TokenGenerator {
    String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource);
}
