/*
 * Holds shortestInterval and validityPeriod as raw strings, with no parsing into numbers or units
 * here. Both fields have getters and setters alongside the inherited status.
 */
package com.huawei.agconnect.auth.response;

import com.huawei.agconnect.https.annotation.Result;

public class VerifyCodeRateResponse extends BaseResponse {
    @Result("shortestInterval")
    private String shortestInterval;

    @Result("validityPeriod")
    private String validityPeriod;

    public String getShortestInterval() {
        return shortestInterval;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public void setShortestInterval(String shortestInterval) {
        this.shortestInterval = shortestInterval;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }
}
