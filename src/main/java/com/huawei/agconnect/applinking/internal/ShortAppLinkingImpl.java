/*
 * Holds a server-issued short link and test link as Uri values for the public ShortAppLinking
 * type.
 */
package com.huawei.agconnect.applinking.internal;

import android.net.Uri;

import com.huawei.agconnect.applinking.ShortAppLinking;

/**
 * Short link and test link as the server returned them.
 */
class ShortAppLinkingImpl extends ShortAppLinking {
    private final Uri shortUrl;
    private final Uri testUrl;

    ShortAppLinkingImpl(String shortLink, String testLink) {
        // Parsed once here, so each getter returns the same Uri object on every call.
        shortUrl = Uri.parse(shortLink);
        testUrl = Uri.parse(testLink);
    }

    @Override
    public Uri getShortUrl() {
        return shortUrl;
    }

    @Override
    public Uri getTestUrl() {
        return testUrl;
    }
}
