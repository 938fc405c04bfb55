package com.huawei.agconnect.auth.internal.user;

import com.huawei.agconnect.auth.core.TokenResultImpl;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * Wraps the Token's string and expiration in a TokenResultImpl and completes the task with it. This listener
 * never fails the task.
 */
class TokenResultListener implements OnSuccessListener<Token> {
    final TaskCompletionSource source;
    final AGConnectDefaultUser user;

    TokenResultListener(AGConnectDefaultUser user, TaskCompletionSource source) {
        this.user = user;
        this.source = source;
    }

    @Override
    public void onSuccess(Token token) {
        this.source.setResult(new TokenResultImpl(token.getTokenString(), token.getExpiration()));
    }
}
