package com.huawei.agconnect.auth.internal.user;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * Completes an unbind. The entry for this type is removed from k, and the task gets a new a.l
 * built from c.a().
 */
class UnbindProviderListener implements OnSuccessListener<com.huawei.agconnect.auth.a.b.c.k> {
    final TaskCompletionSource source;
    final int type;
    final AGConnectDefaultUser user;

    UnbindProviderListener(AGConnectDefaultUser u, int type, TaskCompletionSource source) {
        this.user = u;
        this.type = type;
        this.source = source;
    }

    @Override
    public void onSuccess(com.huawei.agconnect.auth.a.b.c.k response) {
        if (response.isSuccess()) {
            // Provider ids are kept as strings, so type 12 is looked up as "12".
            this.user.k.removeProvider(String.valueOf(this.type));
            // provider 12 is the email provider, 11 the phone provider
            if (this.type == 12) {
                this.user.f = null;
            }
            if (this.type == 11) {
                this.user.g = null;
            }
            com.huawei.agconnect.auth.a.c.c.a(this.user);
            com.huawei.agconnect.auth.a.l signInResult =
                    new com.huawei.agconnect.auth.a.l(com.huawei.agconnect.auth.a.c.c.a());
            this.source.setResult(signInResult);
        } else {
            AGCAuthException e = new AGCAuthException(response);
            this.source.setException(e);
        }
    }
}
