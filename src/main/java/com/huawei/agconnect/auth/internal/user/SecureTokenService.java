package com.huawei.agconnect.auth.internal.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.huawei.agconnect.auth.core.server.model.Token;

/**
 * The signed-in user's tokens. TokenRefreshTask replaces the access token when it is no longer
 * valid or a refresh is forced. Stored with the user, each field under its serialized name.
 */
public class SecureTokenService implements Parcelable {
    public static final Parcelable.Creator<SecureTokenService> CREATOR = new SecureTokenServiceCreator();

    /**
     * The access token.
     */
    @SerializedName("a")
    String accessToken;

    /**
     * The access token's valid period in seconds.
     */
    @SerializedName("b_3")
    long validPeriod;

    /**
     * The refresh token.
     */
    @SerializedName("c")
    String refreshToken;

    /**
     * When the access token expires, in milliseconds since the epoch.
     */
    @SerializedName("d")
    long expiresAt;

    SecureTokenService(Token accessToken, Token refreshToken) {
        if (accessToken != null) {
            this.accessToken = accessToken.getToken();
            validPeriod = accessToken.getValidPeriod();
            expiresAt = System.currentTimeMillis() + validPeriod * 1000L;
        }
        this.refreshToken = refreshToken != null ? refreshToken.getToken() : null;
    }

    SecureTokenService(Parcel parcel) {
        accessToken = parcel.readString();
        validPeriod = parcel.readLong();
        refreshToken = parcel.readString();
        expiresAt = parcel.readLong();
    }

    /**
     * Whether there is an access token that has not expired yet.
     */
    boolean isAccessTokenValid() {
        return accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(accessToken);
        parcel.writeLong(validPeriod);
        parcel.writeString(refreshToken);
        parcel.writeLong(expiresAt);
    }
}
