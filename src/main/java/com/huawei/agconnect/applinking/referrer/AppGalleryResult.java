package com.huawei.agconnect.applinking.referrer;

/**
 * The install referrer row that the app gallery's provider returns for this app.
 */
class AppGalleryResult {
    private final String clickedUrl;
    private final long currentVersionCode;
    private final long apkSize;
    private final long apkCacheSize;
    private final String clickedTime;
    private final String distributorUrl;

    AppGalleryResult(String clickedUrl, long currentVersionCode, long apkSize, long apkCacheSize,
            String clickedTime, String distributorUrl) {
        this.clickedUrl = clickedUrl;
        this.currentVersionCode = currentVersionCode;
        this.apkSize = apkSize;
        this.apkCacheSize = apkCacheSize;
        this.clickedTime = clickedTime;
        this.distributorUrl = distributorUrl;
    }

    /**
     * The clicked URL, which carries the referrer.
     */
    String getReferrer() {
        return clickedUrl;
    }
}
