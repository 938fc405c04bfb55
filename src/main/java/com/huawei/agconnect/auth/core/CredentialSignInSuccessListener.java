/*
 * Turns a credential sign-in reply into the current user. On success it builds the user from the
 * reply's user info, tokens and provider list plus the credential's provider. It adds an email or
 * a phone taken from the credential, stores the user with a SIGNED_IN notice and completes the
 * task. Otherwise it fails the task with an AGCAuthException made from the reply.
 */
package com.huawei.agconnect.auth.core;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.credential.EmailPhoneCredential;
import com.huawei.agconnect.auth.credential.PasswordCredential;
import com.huawei.agconnect.auth.response.ProviderSignInResponse;
import com.huawei.agconnect.auth.token.CurrentUserHolder;
import com.huawei.agconnect.auth.internal.user.AGConnectDefaultUser;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * OnSuccessListener in Credential signIn
 *
 */
class CredentialSignInSuccessListener implements OnSuccessListener<ProviderSignInResponse> {
    final DefaultAuth owner;
    /**
     * Kept so that the provider id, and for the two account types below the account string, can be
     * read once the reply arrives.
     */
    final AGConnectAuthCredential credential;
    final TaskCompletionSource source;

    CredentialSignInSuccessListener(DefaultAuth owner, AGConnectAuthCredential credential,
                                    TaskCompletionSource source) {
        this.owner = owner;
        this.credential = credential;
        this.source = source;
    }

    @Override
    public void onSuccess(ProviderSignInResponse response) {
        if (response.isSuccess()) {
            AGConnectDefaultUser.Builder userBuilder = new AGConnectDefaultUser.Builder()
                    .setUserInfo(response.getUserInfo())
                    .setAccessToken(response.getAccessToken())
                    .setRefreshToken(response.getRefreshToken())
                    .setProvider(credential.getProvider())
                    .setProviders(response.getProviders());
            // Both the provider id and the class must match. Provider 12 with a PasswordCredential
            // puts its token into the email field, and provider 11 with an EmailPhoneCredential
            // puts it into the phone field. Any other pair sets neither field.
            if (credential.getProvider() == 12
                    && credential instanceof PasswordCredential) {
                userBuilder.setEmail(((PasswordCredential) credential).getToken());
            } else if (credential.getProvider() == 11
                    && credential instanceof EmailPhoneCredential) {
                userBuilder.setPhone(((EmailPhoneCredential) credential).getToken());
            }

            CurrentUserHolder.setUserAndNotify(userBuilder.build(), TokenSnapshot.State.SIGNED_IN);
            source.setResult(new SignInResultImpl(owner.getCurrentUser()));
        } else {
            source.setException(new AGCAuthException(response));
        }
    }
}
