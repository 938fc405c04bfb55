package com.huawei.agconnect.auth.internal.user;

import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.AGConnectUser;
import com.huawei.agconnect.auth.AGConnectUserExtra;
import com.huawei.agconnect.auth.ProfileRequest;
import com.huawei.agconnect.auth.SignInResult;
import com.huawei.agconnect.auth.TokenResult;
import com.huawei.agconnect.auth.core.backend.request.LinkRequest;
import com.huawei.agconnect.auth.core.server.AuthServer;
import com.huawei.agconnect.auth.core.server.model.Token;
import com.huawei.agconnect.auth.core.server.model.UserInfo;
import com.huawei.agconnect.auth.core.server.request.AuthRequest;
import com.huawei.agconnect.auth.core.server.request.UnlinkRequest;
import com.huawei.agconnect.auth.core.server.request.UpdateEmailRequest;
import com.huawei.agconnect.auth.core.server.request.UpdatePasswordRequest;
import com.huawei.agconnect.auth.core.server.request.UpdatePhoneRequest;
import com.huawei.agconnect.auth.core.server.request.UpdateProfileRequest;
import com.huawei.agconnect.auth.core.server.request.UserInfoRequest;
import com.huawei.agconnect.auth.credential.PasswordCredentialBase;
import com.huawei.agconnect.auth.credential.ProviderCredentialBase;
import com.huawei.agconnect.auth.response.ProviderUserInfoResponse;
import com.huawei.agconnect.auth.response.UnlinkResponse;
import com.huawei.agconnect.auth.response.UpdateUserResponse;
import com.huawei.agconnect.auth.response.UserInfoResponse;
import com.huawei.agconnect.auth.util.PhoneFormatter;
import com.huawei.agconnect.auth.util.TaskDispatcher;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;

import java.util.List;
import java.util.Map;

/**
 * The signed-in user. CurrentUserHolder keeps it and UserStorage stores it as JSON; the listeners of
 * its operations change the fields and store it again.
 */
public class AGConnectDefaultUser extends AGConnectUser {
    /**
     * The user's tokens.
     */
    SecureTokenService a;

    /**
     * Whether the user is anonymous.
     */
    boolean b;

    /**
     * The user id.
     */
    String c;

    /**
     * The display name.
     */
    String d_3;

    /**
     * The photo URL.
     */
    String e;

    /**
     * The email.
     */
    String f;

    /**
     * The phone, in PhoneFormatter's form.
     */
    String g;

    /**
     * The provider the user signed in with.
     */
    int h;

    /**
     * 1 when the email is verified.
     */
    int i;

    /**
     * 1 when the user has a password.
     */
    int j;

    /**
     * The linked providers.
     */
    ProviderInfoStore k = new ProviderInfoStore();

    private AGConnectDefaultUser() {
    }

    /**
     * An anonymous user that linked a provider becomes a normal user of that provider.
     */
    void a(Map<String, String> providerInfo) {
        b = false;
        if (providerInfo != null && providerInfo.get("provider") != null) {
            h = Integer.parseInt(providerInfo.get("provider"));
        }
    }

    @Override
    public boolean isAnonymous() {
        return b;
    }

    @Override
    public String getUid() {
        return c;
    }

    @Override
    public String getDisplayName() {
        return d_3;
    }

    @Override
    public String getPhotoUrl() {
        return e;
    }

    @Override
    public String getEmail() {
        return f;
    }

    @Override
    public String getPhone() {
        return g;
    }

    @Override
    public int getEmailVerified() {
        return i;
    }

    @Override
    public int getPasswordSetted() {
        return j;
    }

    @Override
    public List<Map<String, String>> getProviderInfo() {
        return k.getProviders();
    }

    public String getAccessToken() {
        return a.a;
    }

    public String getRefreshToken() {
        return a.c;
    }

    /**
     * Records that the user now has a password.
     */
    public void markPasswordSet() {
        j = 1;
    }

    /**
     * Completes the source with the access token on the serial thread: the cached one while it is
     * valid and no refresh is forced, else one the server refreshed.
     */
    public void fetchToken(boolean forceRefresh, TaskCompletionSource<com.huawei.agconnect.core.service.auth.Token> source) {
        TaskDispatcher.runOnSerialThread(new TokenRefreshTask(a, forceRefresh, source));
    }

    @Override
    public Task<TokenResult> getToken(boolean forceRefresh) {
        TaskCompletionSource<TokenResult> source = new TaskCompletionSource<>();
        TaskCompletionSource<com.huawei.agconnect.core.service.auth.Token> tokenSource = new TaskCompletionSource<>();
        fetchToken(forceRefresh, tokenSource);
        tokenSource.getTask()
                .addOnSuccessListener(TaskExecutors.immediate(), new TokenResultListener(this, source))
                .addOnFailureListener(TaskExecutors.immediate(), new TokenFailureForwarder(this, source));
        return source.getTask();
    }

    @Override
    public Task<SignInResult> link(AGConnectAuthCredential credential) {
        LinkRequest request = new LinkRequest();
        if (credential instanceof ProviderCredentialBase) {
            ((ProviderCredentialBase) credential).fillRequest(request);
        } else if (credential instanceof PasswordCredentialBase) {
            ((PasswordCredentialBase) credential).fillRequest(request);
        } else {
            throw new IllegalArgumentException("credential type error");
        }
        TaskCompletionSource<SignInResult> source = new TaskCompletionSource<>();
        return send(request, ProviderUserInfoResponse.class, source,
                new ProviderInfoListener(this, source), new ProviderInfoFailureForwarder(this, source));
    }

    @Override
    public Task<SignInResult> unlink(int provider) {
        TaskCompletionSource<SignInResult> source = new TaskCompletionSource<>();
        return send(new UnlinkRequest(provider), UnlinkResponse.class, source,
                new UnbindProviderListener(this, provider, source), new UnbindProviderFailureForwarder(this, source));
    }

    @Override
    public Task<Void> updateProfile(ProfileRequest profileRequest) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        UpdateProfileRequest request =
                new UpdateProfileRequest(profileRequest.getDisplayName(), profileRequest.getPhotoUrl());
        return send(request, UpdateUserResponse.class, source,
                new ProfileUpdateListener(this, profileRequest, source), new ProfileUpdateFailureForwarder(this, source));
    }

    @Override
    public Task<Void> updateEmail(String newEmail, String newVerifyCode) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        return send(new UpdateEmailRequest(newEmail, newVerifyCode), UpdateUserResponse.class, source,
                new EmailBindListener(this, newEmail, source), new EmailBindFailureForwarder(this, source));
    }

    @Override
    public Task<Void> updatePhone(String countryCode, String phoneNumber, String newVerifyCode) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        String phone = PhoneFormatter.formatPhoneNumber(countryCode, phoneNumber);
        return send(new UpdatePhoneRequest(phone, newVerifyCode), UpdateUserResponse.class, source,
                new PhoneBindListener(this, phone, source), new UserFailureForwarder(this, source));
    }

    @Override
    public Task<Void> updatePassword(String newPassword, String verifyCode, int provider) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        return send(new UpdatePasswordRequest(newPassword, verifyCode, provider), UpdateUserResponse.class, source,
                new PasswordSetListener(this, source), new PasswordSetFailureForwarder(this, source));
    }

    @Override
    public Task<AGConnectUserExtra> getUserExtra() {
        TaskCompletionSource<AGConnectUserExtra> source = new TaskCompletionSource<>();
        return send(new UserInfoRequest(), UserInfoResponse.class, source,
                new UserInfoLoadListener(this, source), new UserInfoFailureForwarder(this, source));
    }

    /**
     * Sends the request with the user's access token; the listeners complete the source.
     */
    private <R, T> Task<T> send(AuthRequest request, Class<R> responseClass, TaskCompletionSource<T> source,
            OnSuccessListener<R> onSuccess, OnFailureListener onFailure) {
        request.setAccessToken(getAccessToken());
        AuthServer.sendRequest(request, responseClass)
                .addOnSuccessListener(TaskExecutors.immediate(), onSuccess)
                .addOnFailureListener(TaskExecutors.immediate(), onFailure);
        return source.getTask();
    }

    /**
     * Builds the user that a sign-in gives.
     */
    public static class Builder {
        private final AGConnectDefaultUser user = new AGConnectDefaultUser();

        private Token accessToken;

        private Token refreshToken;

        public Builder setAnonymous(boolean anonymous) {
            user.b = anonymous;
            return this;
        }

        public Builder setUid(String uid) {
            user.c = uid;
            return this;
        }

        /**
         * Takes the uid, display name, photo URL and the email-verified and password flags.
         */
        public Builder setUserInfo(UserInfo userInfo) {
            if (userInfo != null) {
                user.c = userInfo.getUid();
                user.d_3 = userInfo.getDisplayName();
                user.e = userInfo.getPhotoUrl();
                user.i = userInfo.getEmailVerified();
                user.j = userInfo.getPasswordSetted();
            }
            return this;
        }

        public Builder setEmail(String email) {
            user.f = email;
            return this;
        }

        public Builder setPhone(String phone) {
            user.g = phone;
            return this;
        }

        public Builder setProvider(int provider) {
            user.h = provider;
            return this;
        }

        public Builder setProviders(List<Map<String, String>> providers) {
            user.k.setProviders(providers);
            return this;
        }

        public Builder setAccessToken(Token accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setRefreshToken(Token refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public AGConnectDefaultUser build() {
            user.a = new SecureTokenService(accessToken, refreshToken);
            return user;
        }
    }
}
