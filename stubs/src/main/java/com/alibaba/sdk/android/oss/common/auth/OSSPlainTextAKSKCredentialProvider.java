// Stand-in for com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider (Aliyun
// OSS SDK): an access key pair.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSPlainTextAKSKCredentialProvider {
    /**
     * Both keys are dropped here; the SDK's provider keeps them to sign requests.
     */
    public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
    }
}
