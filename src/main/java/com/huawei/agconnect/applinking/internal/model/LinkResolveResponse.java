package com.huawei.agconnect.applinking.internal.model;

import com.huawei.agconnect.https.annotation.Result;

/**
 * The data of a resolved link, the link itself and when it was clicked (milliseconds).
 */
public class LinkResolveResponse extends BaseResponse {
    @Result("linkInfo") private AppLinkData linkInfo;
    @Result("shortOrLongUrl") private String shortOrLongUrl;
    @Result("clickTime") private long clickTime;

    public AppLinkData getLinkInfoData() {
        return linkInfo;
    }

    public String getShortOrLongUrl() {
        return shortOrLongUrl;
    }

    public long getClickTime() {
        return clickTime;
    }
}
