/*
 * Stand-in for the Play Install Referrer library's client, with the Play Store's referrer service
 * behind it: the connection answers OK when the store holds a referrer for this install, and
 * SERVICE_UNAVAILABLE when it holds none. Only a caller that plays the store (a test) gives it one.
 */
package com.android.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;

public class InstallReferrerClient {
    private static volatile String storeReferrer;

    private InstallReferrerClient() {
    }

    /** Plays the store: the referrer it was given for this install (null for none). */
    public static void setStoreReferrer(String referrer) {
        storeReferrer = referrer;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private boolean connected;

    public void startConnection(InstallReferrerStateListener listener) {
        connected = storeReferrer != null;
        listener.onInstallReferrerSetupFinished(connected
                ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE);
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!connected) {
            throw new RemoteException("not connected to the referrer service");
        }
        return new ReferrerDetails(storeReferrer);
    }

    /** Ends the connection; the referrer can't be read after it. */
    public void endConnection() {
        connected = false;
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    /** Response codes of the connection. */
    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
    }
}
