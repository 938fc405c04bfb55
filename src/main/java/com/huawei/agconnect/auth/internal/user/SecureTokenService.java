package com.huawei.agconnect.auth.internal.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.agconnect.auth.core.server.model.Token;

/**
 * The signed-in user's tokens. TokenRefreshTask replaces the access token when it is no longer
 * valid or a refresh is forced.
 */
public class SecureTokenService implements Parcelable {
    public static final Parcelable.Creator<SecureTokenService> CREATOR = new SecureTokenServiceCreator();

    /**
     * The access token.
     */
    String a;

    /**
     * The access token's valid period in seconds.
     */
    long b_3;

    /**
     * The refresh token.
     */
    String c;

    /**
     * When the access token expires, in milliseconds since the epoch.
     */
    long d;

    SecureTokenService(Token accessToken, Token refreshToken) {
        if (accessToken != null) {
            a = accessToken.getToken();
            b_3 = accessToken.getValidPeriod();
            d = System.currentTimeMillis() + b_3 * 1000L;
        }
        c = refreshToken != null ? refreshToken.getToken() : null;
    }

    SecureTokenService(Parcel parcel) {
        a = parcel.readString();
        b_3 = parcel.readLong();
        c = parcel.readString();
        d = parcel.readLong();
    }

    /**
     * Whether there is an access token that has not expired yet.
     */
    boolean c() {
        return a != null && System.currentTimeMillis() < d;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(a);
        parcel.writeLong(b_3);
        parcel.writeString(c);
        parcel.writeLong(d);
    }
}
