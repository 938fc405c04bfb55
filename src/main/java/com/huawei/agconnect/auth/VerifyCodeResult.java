package com.huawei.agconnect.auth;

/**
 * What the server tells of a sent verify code, both in seconds as it sends them.
 */
public class VerifyCodeResult {
    private final String shortestInterval;

    private final String validityPeriod;

    public VerifyCodeResult(String shortestInterval, String validityPeriod) {
        this.shortestInterval = shortestInterval;
        this.validityPeriod = validityPeriod;
    }

    /**
     * The shortest wait before another code can be asked for.
     */
    public String getShortestInterval() {
        return shortestInterval;
    }

    /**
     * How long the code stays valid.
     */
    public String getValidityPeriod() {
        return validityPeriod;
    }
}
