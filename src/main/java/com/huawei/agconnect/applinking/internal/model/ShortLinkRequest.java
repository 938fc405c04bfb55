package com.huawei.agconnect.applinking.internal.model;

import com.huawei.agconnect.common.api.BaseRequest;
import com.huawei.agconnect.https.annotation.Body;
import com.huawei.agconnect.https.annotation.Url;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the link server for a short link, from a long link or from link data.
 */
public class ShortLinkRequest extends BaseRequest {
    @Url private String url = "http://localhost/agc/apigw/applinking/v1/link/short";
    @Body private Map<String, Object> body = new HashMap<>();

    public void setSuffixLength(String suffixLength) {
        body.put("suffix", suffixLength);
    }

    /**
     * @param expireTime seconds the short link lives.
     */
    public void setExpireTime(long expireTime) {
        body.put("expireTime", expireTime);
    }

    public void setLongUrl(String longUrl) {
        body.put("longUrl", longUrl);
    }

    public void setLinkInfoData(AppLinkData linkInfo) {
        body.put("linkInfo", linkInfo);
    }
}
