/*
 * Holds token listeners in a copy-on-write list and filters change notifications so a token equal
 * to the last one seen is dropped, sending each remaining change to the UI thread through
 * TokenChangeNotifier. Null listeners are ignored on add and remove.
 */
package com.huawei.agconnect.auth.token;

import com.huawei.agconnect.auth.util.TaskDispatcher;
import com.huawei.agconnect.core.service.auth.OnTokenListener;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TokenListenerRegistry {
    static final TokenListenerRegistry instance = new TokenListenerRegistry();

    List<OnTokenListener> listeners = new CopyOnWriteArrayList<>();
    private String lastToken = "DEFAULT";

    public static void addListener(OnTokenListener listener) {
        if (listener != null) {
            instance.listeners.add(listener);
        }
    }

    // Listeners are only notified when the token differs from the last one seen.
    static void notifyTokenChanged(TokenSnapshot.State state, String token) {
        if (token != null && token.equals(instance.lastToken)) {
            return;
        }
        // Two nulls in a row also count as no change; a null after a token, including the first
        // null since lastToken starts as "DEFAULT", is dispatched.
        if (token == null && instance.lastToken == null) {
            return;
        }
        // Recorded before dispatch, so a repeat call made before the UI task runs is already
        // filtered.
        instance.lastToken = token;
        TaskDispatcher.runOnUiThread(new TokenChangeNotifier(state, token));
    }

    public static void removeListener(OnTokenListener listener) {
        if (listener != null) {
            instance.listeners.remove(listener);
        }
    }
}
