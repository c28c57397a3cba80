// Stand-in for Aliyun OSS Android SDK 1.x (not the real SDK): upload result callback.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface SaveCallback {
    void onSuccess(String objectKey);

    void onProgress(String objectKey, int current, int total);

    void onFailure(String objectKey, OSSException e);
}
