/*
 * Common base for auth server responses, holding the result status that isSuccess checks for a
 * non-null status with code zero.
 */
package com.huawei.agconnect.auth.response;

import com.huawei.agconnect.auth.core.server.model.ResponseStatus;
import com.huawei.agconnect.https.annotation.Result;

public abstract class BaseResponse {
    @Result("ret")
    private ResponseStatus ret;

    public ResponseStatus getRet() {
        return ret;
    }

    public boolean isSuccess() {
        return ret != null && ret.getCode() == 0;
    }
}
