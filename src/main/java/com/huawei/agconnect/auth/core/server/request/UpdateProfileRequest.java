package com.huawei.agconnect.auth.core.server.request;

/**
 * Changes the signed-in user's display name and photo URL; a null value is left as it is.
 */
public class UpdateProfileRequest extends AuthRequest {
    public UpdateProfileRequest(String displayName, String photoUrl) {
        super("user/profile");
        put("displayName", displayName);
        put("photoUrl", photoUrl);
    }
}
