package com.huawei.agconnect.applinking;

import android.net.Uri;

/**
 * The data of a resolved link: deep link, click time, campaign and social card values.
 */
public abstract class ResolvedLinkData {
    public abstract String getCampaignMedium();

    public abstract String getCampaignName();

    public abstract String getCampaignSource();

    public abstract long getClickTimestamp();

    public abstract Uri getDeepLink();

    public abstract long getMinimumAppVersion();

    public abstract String getSocialDescription();

    public abstract String getSocialImageUrl();

    public abstract String getSocialTitle();
}
