package com.huawei.agconnect.appmessaging.internal.storage;

import com.huawei.agconnect.appmessaging.internal.server.AppMessagingResponse;
import com.huawei.agconnect.common.api.AgcCrypto;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.datastore.annotation.SharedPreference;

/**
 * ResponseCache operation class
 *
 */
public class ResponseCache {
    private static final String TAG = "a";

    /**
     * Created eagerly, so getInstance needs no lock. ResponseStorage reads and writes the response
     * field of this one object.
     */
    private static final ResponseCache instance = new ResponseCache();

    private ResponseCache() { }

    public static ResponseCache getInstance() {
        return instance;
    }

    /**
     * App message response in memory
     */
    @SharedPreference(key = "response", fileName = "com.huawei.agc.appmessaging", crypto = AgcCrypto.class)
    AppMessagingResponse response;

    /**
     * store App message response in memory and storage
     *
     * @param res AppMessagingResponse
     */
    private void saveResponse(AppMessagingResponse res) {
        // The field is set before saving because storage writes the shared instance's field, not
        // the res argument.
        this.response = res;
        if (res == null) {
            ResponseStorage.getInstance().clear();
        }
        ResponseStorage.getInstance().save(instance);
    }

    /**
     * update App message response
     *
     * @param res AppMessagingResponse
     */
    public void update(AppMessagingResponse res) {
        // A first response is stored as given, whatever its tag or return code; a null one clears
        // the cache.
        if (this.response == null || res == null) {
            saveResponse(res);
            return;
        }

        if (res.getRet() != null && res.getRet().getCode() == 205070338) {
            // The tag is expired, no updating
            return;
        }

        // If the new response has the same tag as the current one, update expire time
        if (res.getTag() != null && res.getTag().equals(this.response.getTag())) {
            // Only the expire time comes from the new response. The cached body is kept and
            // written back to storage.
            this.response.setExpireTime(res.getExpireTime());
            saveResponse(this.response);
            return;
        }

        // Otherwise, replace current response with the new one
        saveResponse(res);
    }

    /**
     * get AppMessagingResponse
     *
     * @return AppMessagingResponse
     */
    public synchronized AppMessagingResponse getResponse() {
        // Storage is read only while memory is empty. If the load leaves the field null, the next
        // call loads again.
        if (this.response == null) {
            Logger.i(TAG, "get cache from storage");
            ResponseStorage.getInstance().load(instance);
        }
        return this.response;
    }
}
