package com.huawei.agconnect.applinking.internal.model;

import com.huawei.agconnect.common.api.BaseRequest;
import com.huawei.agconnect.https.annotation.Body;
import com.huawei.agconnect.https.annotation.Url;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the link server for the data behind a click id or a short or long link, on an app open.
 */
public class LinkResolveRequest extends BaseRequest {
    @Url private String url = "http://localhost/agc/apigw/applinking/v1/link/resolve";
    @Body private Map<String, Object> body = new HashMap<>();
    private final boolean first;

    /**
     * @param first whether this is the first open after install.
     */
    public LinkResolveRequest(boolean first) {
        this.first = first;
    }

    public boolean isFirst() {
        return first;
    }

    public void setClickId(String clickId) {
        body.put("clickId", clickId);
    }

    public void setShortOrLongUrl(String shortOrLongUrl) {
        body.put("shortOrLongUrl", shortOrLongUrl);
    }
}
