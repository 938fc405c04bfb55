/*
 * Read-only view of the auth server's user reply: @Result maps each field, and there are no
 * setters, so values change only through parsing.
 */
package com.huawei.agconnect.auth.core.server.model;

import com.huawei.agconnect.https.annotation.Result;

/**
 * The user the auth server signed in, as AGConnectDefaultUser.Builder takes it.
 */
public class UserInfo {
    @Result("uid")
    private String uid;

    @Result("displayName")
    private String displayName;

    @Result("photoUrl")
    private String photoUrl;

    /**
     * An int flag rather than a boolean; AGConnectUser documents the same kind of value as 1 for
     * true, else 0.
     */
    @Result("emailVerified")
    private int emailVerified;

    @Result("passwordSetted")
    private int passwordSetted;

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getEmailVerified() {
        return emailVerified;
    }

    public int getPasswordSetted() {
        return passwordSetted;
    }
}
