/*
 * Wraps a single string-to-string map bound under the providerUserInfo key, with a setter so
 * callers can replace that map after binding.
 */
package com.huawei.agconnect.auth.response;

import com.huawei.agconnect.https.annotation.Result;

import java.util.Map;

public class ProviderUserInfoResponse extends BaseResponse {
    @Result("providerUserInfo")
    private Map<String, String> providerUserInfo;

    public Map<String, String> getProviderUserInfo() {
        return providerUserInfo;
    }

    public void setProviderUserInfo(Map<String, String> providerUserInfo) {
        this.providerUserInfo = providerUserInfo;
    }
}
