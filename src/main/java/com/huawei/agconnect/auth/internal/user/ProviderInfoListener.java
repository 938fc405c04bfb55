package com.huawei.agconnect.auth.internal.user;

import android.text.TextUtils;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.core.SignInResultImpl;
import com.huawei.agconnect.auth.response.ProviderUserInfoResponse;
import com.huawei.agconnect.auth.token.CurrentUserHolder;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.Map;

/**
 * Handles a successful provider link. It records the provider info on the user, then completes the
 * task with a new SignInResultImpl of the current user.
 */
class ProviderInfoListener implements OnSuccessListener<ProviderUserInfoResponse> {
    final TaskCompletionSource source;
    final AGConnectDefaultUser user;

    ProviderInfoListener(AGConnectDefaultUser user, TaskCompletionSource source) {
        this.user = user;
        this.source = source;
    }

    @Override
    public void onSuccess(ProviderUserInfoResponse response) {
        if (response.isSuccess()) {
            if (this.user.anonymous) {
                this.user.upgradeFromAnonymous(response.getProviderUserInfo());
            }
            this.user.providerInfoStore.addProvider(response.getProviderUserInfo());
            Map<String, String> info = response.getProviderUserInfo();
            String value;
            // A missing or unknown provider key leaves email and phone as they are. An empty email
            // or phone never overwrites the stored value.
            if (info != null && info.containsKey("provider")) {
                value = info.get("provider");
                // provider 12 is the email provider, 11 the phone provider
                if (String.valueOf(12).equals(value)) {
                    String email = info.get("email");
                    if (!TextUtils.isEmpty(email)) {
                        this.user.email = email;
                    }
                } else if (String.valueOf(11).equals(value)) {
                    String phone = info.get("phone");
                    if (!TextUtils.isEmpty(phone)) {
                        this.user.phone = phone;
                    }
                }
            }
            // Runs after email or phone may have been updated and before the result is created.
            CurrentUserHolder.setUser(this.user);
            this.source.setResult(new SignInResultImpl(CurrentUserHolder.getUser()));
        } else {
            this.source.setException(new AGCAuthException(response));
        }
    }
}
