/*
 * Profile data for one user: display name, email, phone, photo URL, two int flags and a nested
 * metadata object, all read-only after binding. The nested UserMetaData exposes creation and last
 * sign-in times as plain strings through AGConnectUserExtra.
 */
package com.huawei.agconnect.auth.response;

import com.huawei.agconnect.auth.AGConnectUserExtra;
import com.huawei.agconnect.https.annotation.Result;

public class UserInfoResponse extends BaseResponse {
    @Result("displayName")
    private String displayName;

    @Result("email")
    private String email;

    /**
     * Kept as a raw int and returned unchanged by getEmailVerified; passwordSetted is handled the
     * same way, so callers decide how to read either value.
     */
    @Result("emailVerified")
    private int emailVerified;

    @Result("passwordSetted")
    private int passwordSetted;

    @Result("phone")
    private String phone;

    @Result("photoUrl")
    private String photoUrl;

    @Result("userMetaData")
    private UserMetaData userExtra;

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public int getEmailVerified() {
        return emailVerified;
    }

    public int getPasswordSetted() {
        return passwordSetted;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public UserMetaData getUserExtra() {
        return userExtra;
    }

    public static class UserMetaData implements AGConnectUserExtra {
        /**
         * Package-private and set by nothing shown here; both getters return the strings exactly
         * as stored.
         */
        String createTime;
        String lastSignInTime;

        @Override
        public String getCreateTime() {
            return createTime;
        }

        @Override
        public String getLastSignInTime() {
            return lastSignInTime;
        }
    }
}
