/*
 * The @Result annotations map the reply's ret, tag and expireTime fields; ret nests a
 * ResponseStatus carrying the status code.
 */
package com.huawei.agconnect.appmessaging.internal.server;

import com.huawei.agconnect.https.annotation.Result;

/**
 * App messaging server reply, cached by ResponseCache
 *
 */
public class AppMessagingResponse {
    @Result("ret")
    private ResponseStatus ret;

    @Result("tag")
    private String tag;

    @Result("expireTime")
    private long expireTime;

    public ResponseStatus getRet() {
        return ret;
    }

    public String getTag() {
        return tag;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * The only setter, so expireTime alone can be changed after parsing.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
