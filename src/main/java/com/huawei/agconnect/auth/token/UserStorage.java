package com.huawei.agconnect.auth.token;

import com.huawei.agconnect.auth.internal.user.AGConnectDefaultUser;
import com.huawei.agconnect.common.api.AgcCrypto;
import com.huawei.agconnect.datastore.core.SharedPrefUtil;

/**
 * A class to load, store and clear the current user.
 */
public class UserStorage {
    private static UserStorage instance;

    private SharedPrefUtil prefs;

    private UserStorage() {
        prefs = SharedPrefUtil.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized UserStorage getInstance() {
        if (instance == null) {
            instance = new UserStorage();
        }
        return instance;
    }

    /**
     * Loads stored user to the user holder.
     *
     * @param holder the current user holder; nothing is loaded if it is {@code null}.
     */
    public void loadUser(CurrentUserHolder holder) {
        if (holder != null) {
            // Reads the same file, key and crypto class as the @SharedPreference on
            // CurrentUserHolder.user. Keep the two in step.
            holder.user = (AGConnectDefaultUser) prefs.get("com.huawei.agconnect.auth", "CurrentUser",
                    AGConnectDefaultUser.class, holder.user, AgcCrypto.class);
        }
    }

    /**
     * Removes and clears the current user, does not set {@link CurrentUserHolder#user} to null.
     */
    public void clearUser() {
        prefs.remove("com.huawei.agconnect.auth", "CurrentUser");
    }

    /**
     * Saves the current user to the persistent storage.
     *
     * @param holder the current user holder; nothing is saved if it is {@code null}.
     */
    public void saveUser(CurrentUserHolder holder) {
        if (holder != null) {
            // Writes under the same entry that clearUser removes and loadUser reads.
            prefs.put("com.huawei.agconnect.auth", "CurrentUser", AGConnectDefaultUser.class, holder.user,
                    AgcCrypto.class);
        }
    }
}
