package com.huawei.agconnect.auth;

/**
 * The profile values to change; a null value is left as it is.
 */
public class ProfileRequest {
    private final String displayName;

    private final String photoUrl;

    public ProfileRequest(String displayName, String photoUrl) {
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
