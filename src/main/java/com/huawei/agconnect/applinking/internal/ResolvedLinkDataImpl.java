/*
 * Holds resolved link data, either from the server's structured reply or from a bare deep link
 * string, together with a click time. The getters read the optional Android, campaign and social
 * parts, each null-checked, and return null when a part is absent. The structured data is never
 * null after construction, so callers need no null checks on it.
 */
package com.huawei.agconnect.applinking.internal;

import android.net.Uri;

import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.agconnect.applinking.internal.model.AppLinkData;

/**
 * AppLinking data.
 */
class ResolvedLinkDataImpl extends ResolvedLinkData {
    /**
     * Never null after either constructor, which lets every getter read it without a null check.
     */
    private AppLinkData linkInfoData;
    private long clickTimestamp;

    ResolvedLinkDataImpl(AppLinkData data, long clickTimestamp) {
        // A null reply body becomes empty link data, so every getter then returns null, or 0 for
        // the timestamp.
        linkInfoData = data == null ? new AppLinkData() : data;
        this.clickTimestamp = clickTimestamp;
    }

    /**
     * Used for links resolved without server data; only the generic deep link is set, so every
     * campaign and social getter returns null.
     */
    ResolvedLinkDataImpl(String deeplink, long clickTimestamp) {
        linkInfoData = new AppLinkData();
        linkInfoData.setDeepLink(deeplink);
        this.clickTimestamp = clickTimestamp;
    }

    @Override
    public String getCampaignMedium() {
        return linkInfoData.getCampaignInfoData() != null ? linkInfoData.getCampaignInfoData().getMedium() : null;
    }

    @Override
    public String getCampaignName() {
        return linkInfoData.getCampaignInfoData() != null ? linkInfoData.getCampaignInfoData().getName() : null;
    }

    @Override
    public String getCampaignSource() {
        // The source is read from the campaign's channel field.
        return linkInfoData.getCampaignInfoData() != null ? linkInfoData.getCampaignInfoData().getChannel() : null;
    }

    @Override
    public long getClickTimestamp() {
        return clickTimestamp;
    }

    @Override
    public Uri getDeepLink() {
        // The Android-specific deep link wins over the generic one when it is set. Data with no
        // deep link gives null.
        String link = linkInfoData.getAndroidInfoData() != null && linkInfoData.getAndroidInfoData().getDeepLink() != null
                ? linkInfoData.getAndroidInfoData().getDeepLink() : linkInfoData.getDeepLink();
        return link == null ? null : Uri.parse(link);
    }

    @Override
    public long getMinimumAppVersion() {
        // Always 0; no minimum version is stored in this data.
        return 0;
    }

    @Override
    public String getSocialDescription() {
        return linkInfoData.getSocialCardData() != null ? linkInfoData.getSocialCardData().getDescription() : null;
    }

    @Override
    public String getSocialImageUrl() {
        return linkInfoData.getSocialCardData() != null ? linkInfoData.getSocialCardData().getImageUrl() : null;
    }

    @Override
    public String getSocialTitle() {
        return linkInfoData.getSocialCardData() != null ? linkInfoData.getSocialCardData().getTitle() : null;
    }
}
