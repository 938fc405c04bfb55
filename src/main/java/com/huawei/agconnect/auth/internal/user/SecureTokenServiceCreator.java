/*
 * Parcelable creator that rebuilds a SecureTokenService through its Parcel constructor and makes
 * typed arrays of the requested size for Android unmarshalling.
 */
package com.huawei.agconnect.auth.internal.user;

import android.os.Parcel;
import android.os.Parcelable;

final class SecureTokenServiceCreator implements Parcelable.Creator<SecureTokenService> {
    SecureTokenServiceCreator() {
    }

    @Override
    public SecureTokenService createFromParcel(Parcel parcel) {
        return new SecureTokenService(parcel);
    }

    @Override
    public SecureTokenService[] newArray(int size) {
        return new SecureTokenService[size];
    }
}
