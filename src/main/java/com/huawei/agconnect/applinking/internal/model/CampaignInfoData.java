/*
 * Plain holder nested in AppLinkData as its campaign part, with getter and setter pairs and no
 * checks.
 */
package com.huawei.agconnect.applinking.internal.model;

/**
 * The campaign of a link: name, medium and channel (the source).
 */
public class CampaignInfoData {
    /**
     * All three fields start null and stay null until set, so readers must allow missing values.
     */
    private String name;
    private String medium;
    private String channel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
