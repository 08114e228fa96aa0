// Stand-in for the Tencent Cloud SDK's QCloudProgressListener: only the members this app calls.
package com.tencent.qcloud.core.common;

public interface QCloudProgressListener {
    void onProgress(long complete, long target);
}
