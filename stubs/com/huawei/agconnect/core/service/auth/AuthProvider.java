/*
 * Stand-in for the maker's core library: gives the signed-in user's token to other services.
 */
package com.huawei.agconnect.core.service.auth;

import com.huawei.hmf.tasks.Task;

public interface AuthProvider {
    Task<Token> getTokens();

    Task<Token> getTokens(boolean forceRefresh);

    String getUid();

    void addTokenListener(OnTokenListener listener);

    void removeTokenListener(OnTokenListener listener);
}
