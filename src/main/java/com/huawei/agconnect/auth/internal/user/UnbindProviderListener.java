package com.huawei.agconnect.auth.internal.user;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.core.SignInResultImpl;
import com.huawei.agconnect.auth.response.UnlinkResponse;
import com.huawei.agconnect.auth.token.CurrentUserHolder;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * Completes an unbind. The entry for this type is removed from providerInfoStore, and the task
 * gets a new SignInResultImpl of the current user.
 */
class UnbindProviderListener implements OnSuccessListener<UnlinkResponse> {
    final TaskCompletionSource source;
    final int type;
    final AGConnectDefaultUser user;

    UnbindProviderListener(AGConnectDefaultUser user, int type, TaskCompletionSource source) {
        this.user = user;
        this.type = type;
        this.source = source;
    }

    @Override
    public void onSuccess(UnlinkResponse response) {
        if (response.isSuccess()) {
            // Provider ids are kept as strings, so type 12 is looked up as "12".
            this.user.providerInfoStore.removeProvider(String.valueOf(this.type));
            // provider 12 is the email provider, 11 the phone provider
            if (this.type == 12) {
                this.user.email = null;
            }
            if (this.type == 11) {
                this.user.phone = null;
            }
            CurrentUserHolder.setUser(this.user);
            this.source.setResult(new SignInResultImpl(CurrentUserHolder.getUser()));
        } else {
            this.source.setException(new AGCAuthException(response));
        }
    }
}
