package com.huawei.agconnect.auth.core.server.request;

/**
 * Deletes the account of the access token.
 */
public class DeleteUserRequest extends AuthRequest {
    public DeleteUserRequest() {
        super("user/delete");
    }
}
