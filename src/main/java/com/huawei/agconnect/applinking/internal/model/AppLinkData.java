/*
 * A plain holder of fields with no checks: ShortLinkRequest.setLinkInfoData puts the whole object
 * into its request body, and LinkResolveResponse.getLinkInfoData returns one read from the reply.
 */
package com.huawei.agconnect.applinking.internal.model;

/**
 * The data a link carries: sent to create a short link and read back when a link resolves.
 */
public class AppLinkData {
    private String uriPrefix;
    /**
     * The link-level deep link; AndroidInfoData carries a separate deep link of its own for
     * Android.
     */
    private String deepLink;
    /**
     * Nested parts stay null until set, so readers of this object must check each one before use.
     */
    private AndroidInfoData androidInfo;
    private SocialCardData socialCardInfo;
    private CampaignInfoData campaignInfo;
    private Integer previewType;

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setUriPrefix(String uriPrefix) {
        this.uriPrefix = uriPrefix;
    }

    public AndroidInfoData getAndroidInfoData() {
        return androidInfo;
    }

    public void setAndroidInfoData(AndroidInfoData androidInfo) {
        this.androidInfo = androidInfo;
    }

    public SocialCardData getSocialCardData() {
        return socialCardInfo;
    }

    public void setSocialCardData(SocialCardData socialCardInfo) {
        this.socialCardInfo = socialCardInfo;
    }

    public CampaignInfoData getCampaignInfoData() {
        return campaignInfo;
    }

    public void setCampaignInfoData(CampaignInfoData campaignInfo) {
        this.campaignInfo = campaignInfo;
    }

    public void setPreviewType(Integer previewType) {
        this.previewType = previewType;
    }
}
