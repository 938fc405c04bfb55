package com.huawei.agconnect.applinking.internal.model;

/**
 * The Android part of a link: its own deep link, package, open type and fallback URL.
 */
public class AndroidInfoData {
    private String deepLink;
    private String packageName;
    private Integer openType;
    private String fallbackUrl;

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setOpenType(Integer openType) {
        this.openType = openType;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }
}
