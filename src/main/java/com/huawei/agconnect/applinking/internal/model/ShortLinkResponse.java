/*
 * Extends BaseResponse, so the reply also carries retCode and retMsg; isSuccess is true only when
 * retCode is 0.
 */
package com.huawei.agconnect.applinking.internal.model;

import com.huawei.agconnect.https.annotation.Result;

/**
 * The created short link and its test link.
 */
public class ShortLinkResponse extends BaseResponse {
    @Result("shortLink") private String shortLink;
    @Result("testLink") private String testLink;

    public String getShortLink() {
        return shortLink;
    }

    public String getTestLink() {
        return testLink;
    }
}
