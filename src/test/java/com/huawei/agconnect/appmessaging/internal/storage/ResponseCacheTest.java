/*
 * Tests the singleton in-app messaging response cache. update() decides whether a server reply
 * replaces, amends or leaves the held response, and it writes the result encrypted to shared
 * preferences. getResponse() reads that stored copy back whenever the in-memory field is null.
 * Because the cache is process-wide, setUp initializes AGConnect and clears the field, and
 * afterRestart clears it again to force a load from storage.
 */
package com.huawei.agconnect.appmessaging.internal.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.appmessaging.internal.server.AppMessagingResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseCacheTest {
    /**
     * Reply code that update treats as an expired tag.
     */
    private static final int TAG_EXPIRED = 205070338;

    private final ResponseCache cache = ResponseCache.getInstance();

    @Before
    public void setUp() {
        AGConnectInstance.initialize(RuntimeEnvironment.getApplication());
        cache.response = null;
    }

    /**
     * Parses through Gson, so the fields are filled as they would be from a server body.
     */
    private static AppMessagingResponse reply(int code, String tag, long expireTime) {
        String json = "{\"ret\":{\"code\":" + code + "},\"tag\":\"" + tag + "\",\"expireTime\":" + expireTime + "}";
        return new Gson().fromJson(json, AppMessagingResponse.class);
    }

    /** Drops the in-memory response, as a new process would start, and reads it back. */
    private AppMessagingResponse afterRestart() {
        cache.response = null;
        return cache.getResponse();
    }

    /**
     * On an empty cache, even a reply carrying the expired-tag code is kept, and kept as the same
     * object.
     */
    @Test
    public void updateKeepsFirstResponseAsGiven() {
        AppMessagingResponse first = reply(TAG_EXPIRED, "t1", 100);
        cache.update(first);
        assertSame(first, cache.getResponse());
    }

    @Test
    public void getResponseLoadsEncryptedResponseAfterRestart() {
        cache.update(reply(0, "secret-tag", 100));
        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.huawei.agc.appmessaging", Context.MODE_PRIVATE)
                .getString("response", "");
        assertFalse(stored.isEmpty());
        // The stored string must not contain the tag in readable form.
        assertFalse(stored.contains("secret-tag"));

        AppMessagingResponse loaded = afterRestart();
        assertEquals("secret-tag", loaded.getTag());
        assertEquals(100, loaded.getExpireTime());
    }

    @Test
    public void updateRules() {
        // The starting point is code 0, tag t1, expiry 100. Each step below checks the held object
        // by identity and the stored copy through afterRestart.
        AppMessagingResponse first = reply(0, "t1", 100);
        cache.update(first);

        // an expired tag changes nothing
        cache.update(reply(TAG_EXPIRED, "t2", 900));
        assertSame(first, cache.getResponse());
        assertEquals(100, first.getExpireTime());

        // the same tag brings only its expire time, and that is stored
        cache.update(reply(7, "t1", 200));
        assertSame(first, cache.getResponse());
        // The reply's code 7 is not copied onto the held response.
        assertEquals(0, first.getRet().getCode());
        AppMessagingResponse loaded = afterRestart();
        assertEquals(200, loaded.getExpireTime());
        assertEquals(0, loaded.getRet().getCode());

        // another tag replaces the cached response, and that is stored
        AppMessagingResponse other = reply(3, "t3", 300);
        cache.update(other);
        assertSame(other, cache.getResponse());
        assertEquals("t3", afterRestart().getTag());

        // no response clears the cache, also in storage
        cache.update(null);
        assertNull(afterRestart());
    }
}
