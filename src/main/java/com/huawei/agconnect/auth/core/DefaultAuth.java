/*
 * Implements the authentication API around the user kept in CurrentUserHolder. Each call checks
 * its input and the current user, sends a request through AuthServer and returns a task at once. A
 * listener object completes that task later, after updating the holder. Input that fails
 * validation completes the task with an AGCAuthException and sends nothing, while null arguments
 * and unsupported credential types throw IllegalArgumentException to the caller. Sign-out and
 * delete send their requests without waiting for a reply and clear the local user immediately, and
 * token listeners are kept in TokenListenerRegistry.
 */
package com.huawei.agconnect.auth.core;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.annotation.Singleton;
import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.AGConnectUser;
import com.huawei.agconnect.auth.EmailUser;
import com.huawei.agconnect.auth.PhoneUser;
import com.huawei.agconnect.auth.SignInResult;
import com.huawei.agconnect.auth.credential.PasswordCredentialBase;
import com.huawei.agconnect.auth.credential.ProviderCredentialBase;
import com.huawei.agconnect.auth.core.backend.request.SignInRequest;
import com.huawei.agconnect.auth.core.server.AuthServer;
import com.huawei.agconnect.auth.core.server.request.CreateUserRequest;
import com.huawei.agconnect.auth.core.server.request.DeleteUserRequest;
import com.huawei.agconnect.auth.core.server.request.ResetPasswordRequest;
import com.huawei.agconnect.auth.core.server.request.SignOutRequest;
import com.huawei.agconnect.auth.core.server.request.TokenRefreshRequest;
import com.huawei.agconnect.auth.response.DeleteUserResponse;
import com.huawei.agconnect.auth.response.ProviderSignInResponse;
import com.huawei.agconnect.auth.response.ResetPasswordResponse;
import com.huawei.agconnect.auth.response.SignInResponse;
import com.huawei.agconnect.auth.response.SignOutResponse;
import com.huawei.agconnect.auth.response.TokenRefreshResponse;
import com.huawei.agconnect.auth.token.CurrentUserHolder;
import com.huawei.agconnect.auth.token.TokenListenerRegistry;
import com.huawei.agconnect.auth.util.PhoneFormatter;
import com.huawei.agconnect.common.api.AAID;
import com.huawei.agconnect.core.service.auth.AuthProvider;
import com.huawei.agconnect.core.service.auth.OnTokenListener;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;

/**
 * DefaultAuth implement class
 *
 */
@Singleton
public class DefaultAuth extends AGConnectAuth implements AuthProvider {
    public DefaultAuth(Context context, AGConnectInstance instance) {
        // Runs before any other method can be called, so getCurrentUser and the sign-in checks see
        // whatever user loadUser puts in the holder.
        CurrentUserHolder.loadUser();
    }

    @Override
    public void addTokenListener(OnTokenListener listener) {
        TokenListenerRegistry.addListener(listener);
    }

    @Override
    public Task<SignInResult> createUser(EmailUser emailUser) {
        TaskCompletionSource<SignInResult> source = new TaskCompletionSource<>();
        // A null user throws to the caller rather than failing the returned task.
        if (emailUser == null) {
            throw new IllegalArgumentException("emailUser null");
        }
        // A result of 0 means the input passed. Any other code becomes the task's
        // AGCAuthException, with its message from getMsgByCode, and no request is sent.
        int code = emailUser.verifyEmailUser(false);
        if (code != 0) {
            String message = AGCAuthException.getMsgByCode(code);
            source.setException(new AGCAuthException(message, code));
        } else {
            // The phone slot is null for this account. The success listener receives emailUser so
            // that the new user gets its email.
            CreateUserRequest request =
                    new CreateUserRequest(
                            emailUser.getEmail(), null, emailUser.getPassword(), emailUser.getVerifyCode());
            // Both listeners use the immediate executor, so they run on whichever thread completes
            // the request task. The task returned below stays pending until one of them completes
            // it.
            AuthServer
                    .sendRequest(request, SignInResponse.class)
                    .addOnSuccessListener(
                            TaskExecutors.immediate(), new EmailCreateSuccessListener(this, emailUser, source))
                    .addOnFailureListener(TaskExecutors.immediate(), new EmailCreateFailureListener(this, source));
        }
        return source.getTask();
    }

    @Override
    public Task<SignInResult> createUser(PhoneUser phoneUser) {
        TaskCompletionSource<SignInResult> source = new TaskCompletionSource<>();
        if (phoneUser == null) {
            throw new IllegalArgumentException("phoneUser null");
        }
        int code = phoneUser.verifyPhoneUser(false);
        if (code != 0) {
            String message = AGCAuthException.getMsgByCode(code);
            source.setException(new AGCAuthException(message, code));
        } else {
            // The same phone string goes into the request and to the success listener, so the
            // stored user's phone matches the phone that was sent.
            String formatPhone = phoneUser.getPhone();
            CreateUserRequest request =
                    new CreateUserRequest(
                            null, formatPhone, phoneUser.getPassword(), phoneUser.getVerifyCode());
            AuthServer
                    .sendRequest(request, SignInResponse.class)
                    .addOnSuccessListener(
                            TaskExecutors.immediate(), new PhoneCreateSuccessListener(this, formatPhone, source))
                    .addOnFailureListener(TaskExecutors.immediate(), new PhoneCreateFailureListener(this, source));
        }
        return source.getTask();
    }

    @Override
    public void deleteUser() {
        // Does nothing when no user is current. Otherwise the delete request is sent without
        // waiting for its reply, and the local user is cleared with SIGNED_OUT right away, so the
        // user is gone locally whatever the server answers.
        if (getCurrentUser() != null) {
            deleteUserRemote();
            CurrentUserHolder.setUserAndNotify(null, TokenSnapshot.State.SIGNED_OUT);
        }
    }

    /**
     * Reads the access token before deleteUser clears the holder; once setUserAndNotify(null, ...)
     * has run there is no token left to send.
     */
    private void deleteUserRemote() {
        if (CurrentUserHolder.getUser() != null) {
            DeleteUserRequest request = new DeleteUserRequest();
            request.setAccessToken(CurrentUserHolder.getUser().getAccessToken());
            AuthServer.sendRequest(request, DeleteUserResponse.class);
        }
    }

    @Override
    public AGConnectUser getCurrentUser() {
        return CurrentUserHolder.getUser();
    }

    @Override
    public Task<Token> getTokens() {
        return getTokens(false);
    }

    @Override
    public Task<Token> getTokens(boolean forceRefresh) {
        // With no current user the task completes with a null token rather than failing. Otherwise
        // tcs and forceRefresh are handed to the current user's fetchToken.
        TaskCompletionSource<Token> tcs = new TaskCompletionSource<>();
        if (getCurrentUser() == null) {
            tcs.setResult(null);
        } else {
            CurrentUserHolder.getUser().fetchToken(forceRefresh, tcs);
        }
        return tcs.getTask();
    }

    @Override
    public String getUid() {
        return getCurrentUser() != null ? getCurrentUser().getUid() : null;
    }

    @Override
    public void removeTokenListener(OnTokenListener listener) {
        TokenListenerRegistry.removeListener(listener);
    }

    /**
     * Shared by both resetPassword overloads once their checks pass; providerId is 12 from the
     * email overload and 11 from the phone overload.
     */
    private Task<Void> resetPasswordRemote(String account, String newPassword, String verifyCode, int providerId) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        ResetPasswordRequest request =
                new ResetPasswordRequest(account, verifyCode, newPassword, providerId);
        AuthServer
                .sendRequest(request, ResetPasswordResponse.class)
                .addOnSuccessListener(
                        TaskExecutors.immediate(), new ResetPasswordSuccessListener(this, source))
                .addOnFailureListener(
                        TaskExecutors.immediate(), new ResetPasswordFailureListener(this, source));

        return source.getTask();
    }

    @Override
    public Task<Void> resetPassword(String email, String newPassword,
                                    String verifyCode) {
        // Checks run in the order email, newPassword, verifyCode. TextUtils.isEmpty treats null
        // and "" alike, and the first empty value fails the task with its own code and sends no
        // request.
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (TextUtils.isEmpty(email)) {
            source.setException(new AGCAuthException("email can not be null or empty",
                    203817223));
            return source.getTask();
        }
        if (TextUtils.isEmpty(newPassword)) {
            source.setException(new AGCAuthException("newPassword can not be null or empty",
                    203818068));
            return source.getTask();
        }
        if (TextUtils.isEmpty(verifyCode)) {
            source.setException(new AGCAuthException("verify code can not be null or empty",
                    6));
            return source.getTask();
        }
        return resetPasswordRemote(email, newPassword, verifyCode, 12);
    }

    @Override
    public Task<Void> resetPassword(String countryCode, String phone, String newPassword,
                                    String verifyCode) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // The number is built from the country code and the phone before the checks. newPassword
        // is tested before verifyCode, and the first empty one fails the task without a request.
        String formatPhone = PhoneFormatter.formatPhoneNumber(countryCode, phone);

        if (TextUtils.isEmpty(newPassword)) {
            source.setException(new AGCAuthException("newPassword can not be null or empty",
                    203818068));
            return source.getTask();
        }
        if (TextUtils.isEmpty(verifyCode)) {
            source.setException(new AGCAuthException("verify code can not be null or empty",
                    7));
            return source.getTask();
        }
        return resetPasswordRemote(formatPhone, newPassword, verifyCode, 11);
    }

    @Override
    public Task<SignInResult> signIn(AGConnectAuthCredential credential) {
        if (credential == null) {
            throw new IllegalArgumentException("credential null");
        }
        TaskCompletionSource<SignInResult> source = new TaskCompletionSource<>();
        // A credential sign-in is allowed when no one is signed in or the current user is
        // anonymous, so an anonymous user can be replaced. Any other current user fails the task
        // with code 5.
        if (getCurrentUser() == null || getCurrentUser().isAnonymous()) {
            signInWithCredential(credential, source);
        } else {
            source.setException(new AGCAuthException("already sign in a user", 5));
        }
        return source.getTask();
    }

    @Override
    public Task<SignInResult> signInAnonymously() {
        TaskCompletionSource<SignInResult> source = new TaskCompletionSource<>();
        // With no user a new anonymous request is sent. An anonymous user is returned at once
        // without a request, and any other user fails the task with code 5.
        if (getCurrentUser() == null) {
            signInAnonymouslyRemote(source);
        } else if (getCurrentUser().isAnonymous()) {
            source.setResult(new SignInResultImpl(getCurrentUser()));
        } else {
            source.setException(new AGCAuthException("already sign in a user", 5));
        }
        return source.getTask();
    }

    private void signInAnonymouslyRemote(TaskCompletionSource<SignInResult> source) {
        TokenRefreshRequest request = new TokenRefreshRequest();
        request.setProvider(0);
        // The request carries provider 0 and the AAID id as its token; the success listener stores
        // the same provider 0 on the new user.
        request.setToken(AAID.INSTANCE.getId());
        AuthServer
                .sendRequest(request, TokenRefreshResponse.class)
                .addOnSuccessListener(
                        TaskExecutors.immediate(), new AnonymousSignInSuccessListener(this, source))
                .addOnFailureListener(
                        TaskExecutors.immediate(), new AnonymousSignInFailureListener(this, source));
    }

    private void signInWithCredential(AGConnectAuthCredential credential,
                                      TaskCompletionSource<SignInResult> source) {
        SignInRequest request = new SignInRequest();
        // Only provider credentials set the auto-create flag: 1 when isEnabled() is true and 0
        // otherwise. Any other credential type throws here, and the exception propagates out of
        // signIn before a task is returned.
        if (credential instanceof ProviderCredentialBase) {
            ProviderCredentialBase providerCredential = (ProviderCredentialBase) credential;
            providerCredential.fillRequest(request);
            request.setAutoCreateUser(providerCredential.isEnabled() ? 1 : 0);
        } else if (credential instanceof PasswordCredentialBase) {
            PasswordCredentialBase passwordCredential = (PasswordCredentialBase) credential;
            passwordCredential.fillRequest(request);
        } else {
            throw new IllegalArgumentException("credential type error");
        }
        AuthServer
                .sendRequest(request, ProviderSignInResponse.class)
                .addOnSuccessListener(
                        TaskExecutors.immediate(), new CredentialSignInSuccessListener(this, credential, source))
                .addOnFailureListener(
                        TaskExecutors.immediate(), new CredentialSignInFailureListener(this, source));
    }

    @Override
    public void signOut() {
        // As with deleteUser, this does nothing without a user. Otherwise the sign-out request
        // goes out without waiting for a reply and the local user is cleared at once.
        if (getCurrentUser() != null) {
            signOutRemote();
            CurrentUserHolder.setUserAndNotify(null, TokenSnapshot.State.SIGNED_OUT);
        }
    }

    private void signOutRemote() {
        // Both tokens are read while the user is still held, before signOut clears it; the access
        // token goes into the body along with the refresh token.
        if (CurrentUserHolder.getUser() != null) {
            SignOutRequest request = new SignOutRequest();
            request.setBodyAccessToken(CurrentUserHolder.getUser().getAccessToken());
            request.setRefreshToken(CurrentUserHolder.getUser().getRefreshToken());
            AuthServer.sendRequest(request, SignOutResponse.class);
        }
    }
}
