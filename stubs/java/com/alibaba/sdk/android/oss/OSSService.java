// Stand-in for Aliyun OSS Android SDK 1.x (not the real SDK): uploads go to the local folder <oss.dir or cache dir/oss>/<bucket>/<key>.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.File;

public class OSSService {
    private Context context;

    public void setApplicationContext(Context context) { this.context = context; }
    // Settings of the remote service: a local copy needs none of them.
    public void setGlobalDefaultHostId(String hostId) { }
    public void setGlobalDefaultACL(AccessControlList acl) { }
    public void setAuthenticationType(AuthenticationType type) { }
    public void setGlobalDefaultTokenGenerator(TokenGenerator generator) { }
    public void setCustomStandardTimeWithEpochSec(long sec) { }
    public void setClientConfiguration(ClientConfiguration conf) { }

    public OSSBucket getOssBucket(String name) {
        return new OSSBucket(name);
    }

    public OSSFile getOssFile(OSSBucket bucket, String key) {
        String dir = System.getProperty("oss.dir");
        File base = dir != null ? new File(dir) : new File(context.getCacheDir(), "oss");
        return new OSSFile(new File(new File(base, bucket.getBucketName()), key), key);
    }
}
