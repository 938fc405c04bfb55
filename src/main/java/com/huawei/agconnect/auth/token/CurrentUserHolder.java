/*
 * Keeps the current user in one static instance whose field is tied by annotation to a
 * shared-preference entry using AgcCrypto, and every setter mirrors the change to that store
 * through UserStorage. setUserAndNotify additionally passes the user's access token, or null, to
 * the token listener registry.
 */
package com.huawei.agconnect.auth.token;

import com.huawei.agconnect.auth.internal.user.AGConnectDefaultUser;
import com.huawei.agconnect.common.api.AgcCrypto;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;
import com.huawei.agconnect.datastore.annotation.SharedPreference;

public class CurrentUserHolder {
    private static final CurrentUserHolder instance = new CurrentUserHolder();

    @SharedPreference(fileName = "com.huawei.agconnect.auth", key = "CurrentUser", crypto = AgcCrypto.class)
    AGConnectDefaultUser user;

    private CurrentUserHolder() {
    }

    public static AGConnectDefaultUser getUser() {
        return instance.user;
    }

    public static void setUser(AGConnectDefaultUser user) {
        instance.user = user;
        persistUser();
    }

    public static void setUserAndNotify(AGConnectDefaultUser user, TokenSnapshot.State state) {
        instance.user = user;
        persistUser();
        // Reads the field back after persisting; a null user becomes a null token, which the
        // registry skips if its last token was also null.
        AGConnectDefaultUser currentUser = instance.user;
        TokenListenerRegistry.notifyTokenChanged(state, currentUser != null ? currentUser.getAccessToken() : null);
    }

    public static void loadUser() {
        UserStorage.getInstance().loadUser(instance);
    }

    /**
     * Synchronized so a clear and a save from two threads do not interleave; null removes the
     * stored entry, anything else writes the holder.
     */
    private static synchronized void persistUser() {
        if (instance.user == null) {
            UserStorage.getInstance().clearUser();
        } else {
            UserStorage.getInstance().saveUser(instance);
        }
    }
}
