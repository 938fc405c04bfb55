package com.huawei.agconnect.applinking;

import android.net.Uri;

/**
 * A short link created by the server, with its test link.
 */
public abstract class ShortAppLinking {
    public abstract Uri getShortUrl();

    public abstract Uri getTestUrl();
}
