/*
 * Helpers for AppLinking URL handling: mapping a region name to a numeric region id, reading one
 * query parameter from a URL, and splitting a referrer string into a key-value map. Each method is
 * static and keeps no state.
 */
package com.huawei.agconnect.applinking.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.agconnect.common.api.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * url parameter utils.
 */
public class UrlParams {
    /**
     * get region id from region name.
     *
     * @param region region name.
     * @return region id.
     */
    public static String getRegionId(String region) {
        // Only these four names are recognised; null or any other value falls back to "0", the
        // same id as "CN".
        if ("CN".equals(region)) {
            return "0";
        }
        if ("DE".equals(region)) {
            return "1";
        }
        if ("RU".equals(region)) {
            return "2";
        }
        if ("SG".equals(region)) {
            return "3";
        }

        return "0";
    }

    /**
     * get query param from url.
     *
     * @param url url.
     * @param param param key.
     * @return param value.
     */
    public static String getQueryParam(String url, String param) {
        // Null input gives null; so do a missing parameter and a non-hierarchical URI such as
        // "mailto:x", for which Uri throws UnsupportedOperationException.
        if (url == null || param == null) {
            return null;
        }
        String value = null;
        try {
            Uri linkData = Uri.parse(url);
            value = linkData.getQueryParameter(param);
        } catch (UnsupportedOperationException e) {
            value = null;
        }
        return value;
    }

    /**
     * parse referrer .
     *
     * @param referrer referrer.
     * @return parameters.
     */
    public static HashMap<String, String> parseReferrer(String referrer) {
        // The whole string is decoded once and each key and value again; a piece with an equals
        // sign, or with no hyphen, is split on "=", otherwise on "-", so "a=1&b-2" gives a→1 and
        // b→2.
        HashMap<String, String> parameters = new HashMap<>();
        if (referrer != null) {
            try {
                String result = URLDecoder.decode(referrer, "UTF-8");
                String[] queryParameters = result.split("&");
                String separator;
                for (String qp : queryParameters) {
                    if (!TextUtils.isEmpty(qp)) {
                        if (qp.contains("=") || !qp.contains("-")) {
                            separator = "=";
                        } else {
                            separator = "-";
                        }
                        String[] kv = qp.split(separator);
                        // A piece with no value is dropped, only the first two parts are kept
                        // ("k=v=w" gives k→v), and a repeated key keeps the last value.
                        if (kv.length > 1) {
                            parameters.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // The pairs parsed before the error stay in the map, which is returned rather than
                // thrown away.
                Logger.e("AppLinkingSDK", "decode referrer fail : " + referrer);
            }
        }
        return parameters;
    }
}
