/*
 * Persists the one ResponseCache field to shared preferences and reads it back, under the same
 * file name, key and AgcCrypto class that ResponseCache declares on that field. ResponseCache
 * calls clear and then save when it stores a null response, and it calls load when its in-memory
 * field is empty.
 */
package com.huawei.agconnect.appmessaging.internal.storage;

import com.huawei.agconnect.appmessaging.internal.server.AppMessagingResponse;
import com.huawei.agconnect.common.api.AgcCrypto;
import com.huawei.agconnect.datastore.core.SharedPrefUtil;

/**
 * app message response storage operation class
 *
 */
public class ResponseStorage {
    private static ResponseStorage instance;
    private SharedPrefUtil prefUtil;

    private ResponseStorage() {
        prefUtil = SharedPrefUtil.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, and the instance
     * fetches its SharedPrefUtil only once.
     */
    public static synchronized ResponseStorage getInstance() {
        if (instance == null) {
            instance = new ResponseStorage();
        }
        return instance;
    }

    /**
     * store response cache
     *
     * @param cache ResponseCache
     */
    public void save(ResponseCache cache) {
        if (cache != null) {
            prefUtil.put("com.huawei.agc.appmessaging", "response", AppMessagingResponse.class,
                    cache.response, AgcCrypto.class);
        }
    }

    /**
     * remove response cache
     */
    public void clear() {
        prefUtil.remove("com.huawei.agc.appmessaging", "response");
    }

    /**
     * load response cache
     *
     * @param cache cache
     */
    public void load(ResponseCache cache) {
        if (cache != null) {
            // The field's current value is passed in as the fallback argument; a null cache is
            // ignored.
            cache.response = (AppMessagingResponse) prefUtil.get("com.huawei.agc.appmessaging", "response",
                    AppMessagingResponse.class, cache.response, AgcCrypto.class);
        }
    }
}
