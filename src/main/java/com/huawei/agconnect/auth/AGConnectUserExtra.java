package com.huawei.agconnect.auth;

/**
 * The times the server keeps for a user, as it sends them.
 */
public interface AGConnectUserExtra {
    String getCreateTime();

    String getLastSignInTime();
}
