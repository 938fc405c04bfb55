package com.huawei.agconnect.auth.core.server.request;

/**
 * Removes a provider from the signed-in user.
 */
public class UnlinkRequest extends AuthRequest {
    public UnlinkRequest(int provider) {
        super("user/unlink");
        put("provider", provider);
    }
}
