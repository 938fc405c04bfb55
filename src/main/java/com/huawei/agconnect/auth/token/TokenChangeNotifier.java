/*
 * Delivers one token change by wrapping state and token in a single TokenImpl shared by every
 * listener.
 */
package com.huawei.agconnect.auth.token;

import com.huawei.agconnect.auth.core.TokenImpl;
import com.huawei.agconnect.core.service.auth.OnTokenListener;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;

final class TokenChangeNotifier implements Runnable {
    final TokenSnapshot.State state;
    final String token;

    TokenChangeNotifier(TokenSnapshot.State state, String token) {
        this.state = state;
        this.token = token;
    }

    @Override
    public void run() {
        TokenImpl snapshot = new TokenImpl(state, token);
        // The copy-on-write list iterates over a snapshot, so listeners removed during onChanged
        // do not break the loop.
        for (OnTokenListener listener : TokenListenerRegistry.instance.listeners) {
            listener.onChanged(snapshot);
        }
    }
}
