/*
 * Holds the signed-in user's identity, profile flags, linked providers and tokens, and turns each
 * account operation into one server request. Link, unlink, profile, email, phone, password and
 * extra-info calls each create a completion source, build their request, and hand both to send
 * together with a success listener and a failure listener; the caller's task finishes only when
 * one of those listeners completes the source. getToken takes a different path: it hands a second
 * source to the serial thread through fetchToken and converts the core token into a TokenResult.
 * Builder fills a privately constructed instance and creates the token service last, in build.
 */
package com.huawei.agconnect.auth.internal.user;

import com.google.gson.annotations.SerializedName;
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
 * The signed-in user. CurrentUserHolder keeps it and UserStorage stores it as JSON, each field under
 * its serialized name; the listeners of its operations change the fields and store it again.
 */
public class AGConnectDefaultUser extends AGConnectUser {
    /**
     * The user's tokens.
     */
    @SerializedName("a")
    SecureTokenService tokenService;

    /**
     * Whether the user is anonymous.
     */
    @SerializedName("b")
    boolean anonymous;

    /**
     * The user id.
     */
    @SerializedName("c")
    String uid;

    /**
     * The display name.
     */
    @SerializedName("d_3")
    String displayName;

    /**
     * The photo URL.
     */
    @SerializedName("e")
    String photoUrl;

    /**
     * The email.
     */
    @SerializedName("f")
    String email;

    /**
     * The phone, in PhoneFormatter's form.
     */
    @SerializedName("g")
    String phone;

    /**
     * The provider the user signed in with.
     */
    @SerializedName("h")
    int provider;

    /**
     * 1 when the email is verified.
     */
    @SerializedName("i")
    int emailVerified;

    /**
     * 1 when the user has a password.
     */
    @SerializedName("j")
    int passwordSetted;

    /**
     * The linked providers.
     */
    @SerializedName("k")
    ProviderInfoStore providerInfoStore = new ProviderInfoStore();

    /**
     * Private, so outside code gets an instance through Builder; tokenService stays null until
     * build sets it, and both token getters dereference it.
     */
    private AGConnectDefaultUser() {
    }

    /**
     * An anonymous user that linked a provider becomes a normal user of that provider.
     */
    void upgradeFromAnonymous(Map<String, String> providerInfo) {
        // Cleared even when providerInfo is null or lacks a "provider" entry; in that case
        // provider keeps its earlier value.
        anonymous = false;
        if (providerInfo != null && providerInfo.get("provider") != null) {
            // For example, {"provider": "12"} sets provider to 12; a value that is not a decimal
            // integer throws NumberFormatException after anonymous has already been cleared.
            provider = Integer.parseInt(providerInfo.get("provider"));
        }
    }

    @Override
    public boolean isAnonymous() {
        return anonymous;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public int getEmailVerified() {
        return emailVerified;
    }

    @Override
    public int getPasswordSetted() {
        return passwordSetted;
    }

    @Override
    public List<Map<String, String>> getProviderInfo() {
        return providerInfoStore.getProviders();
    }

    public String getAccessToken() {
        // Returns the cached string with no expiry check; a caller that needs a valid token goes
        // through getToken or fetchToken.
        return tokenService.accessToken;
    }

    public String getRefreshToken() {
        return tokenService.refreshToken;
    }

    /**
     * Records that the user now has a password.
     */
    public void markPasswordSet() {
        // Changes only this object; nothing is sent to the server or stored here.
        passwordSetted = 1;
    }

    /**
     * Completes the source with the access token on the serial thread: the cached one while it is
     * valid and no refresh is forced, else one the server refreshed.
     */
    public void fetchToken(boolean forceRefresh, TaskCompletionSource<com.huawei.agconnect.core.service.auth.Token> source) {
        // Returns at once; TokenRefreshTask gets this user's own token service, so a refreshed
        // access token replaces the one getAccessToken reads.
        TaskDispatcher.runOnSerialThread(new TokenRefreshTask(tokenService, forceRefresh, source));
    }

    @Override
    public Task<TokenResult> getToken(boolean forceRefresh) {
        // Two sources are needed because fetchToken yields the core service Token while callers
        // get a TokenResult; the listeners wired below translate one into the other.
        TaskCompletionSource<TokenResult> source = new TaskCompletionSource<>();
        TaskCompletionSource<com.huawei.agconnect.core.service.auth.Token> tokenSource = new TaskCompletionSource<>();
        fetchToken(forceRefresh, tokenSource);
        // With the immediate executor the listeners run on whichever thread completes tokenSource,
        // so source completes on that same thread.
        tokenSource.getTask()
                .addOnSuccessListener(TaskExecutors.immediate(), new TokenResultListener(this, source))
                .addOnFailureListener(TaskExecutors.immediate(), new TokenFailureForwarder(this, source));
        return source.getTask();
    }

    @Override
    public Task<SignInResult> link(AGConnectAuthCredential credential) {
        LinkRequest request = new LinkRequest();
        // Only these two credential bases can fill a LinkRequest; any other credential, including
        // null, throws IllegalArgumentException synchronously, before any source or request
        // exists, so the caller gets an exception rather than a failed task.
        if (credential instanceof ProviderCredentialBase) {
            ((ProviderCredentialBase) credential).fillRequest(request);
        } else if (credential instanceof PasswordCredentialBase) {
            ((PasswordCredentialBase) credential).fillRequest(request);
        } else {
            throw new IllegalArgumentException("credential type error");
        }
        TaskCompletionSource<SignInResult> source = new TaskCompletionSource<>();
        // A link's reply is read as ProviderUserInfoResponse, which is the type the success
        // listener consumes.
        return send(request, ProviderUserInfoResponse.class, source,
                new ProviderInfoListener(this, source), new ProviderInfoFailureForwarder(this, source));
    }

    @Override
    public Task<SignInResult> unlink(int provider) {
        TaskCompletionSource<SignInResult> source = new TaskCompletionSource<>();
        // The provider number goes into the request and also to the success listener, which
        // otherwise could not tell which provider was removed.
        return send(new UnlinkRequest(provider), UnlinkResponse.class, source,
                new UnbindProviderListener(this, provider, source), new UnbindProviderFailureForwarder(this, source));
    }

    @Override
    public Task<Void> updateProfile(ProfileRequest profileRequest) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // A null profileRequest throws NullPointerException here, before any request is sent.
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
        // The phone is formatted once, and that same string is both sent and handed to the
        // listener, so the value recorded on success is exactly the one the server got.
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
        // No field of the request carries user data; the user is identified only by the access
        // token that send attaches.
        return send(new UserInfoRequest(), UserInfoResponse.class, source,
                new UserInfoLoadListener(this, source), new UserInfoFailureForwarder(this, source));
    }

    /**
     * Sends the request with the user's access token; the listeners complete the source.
     */
    private <R, T> Task<T> send(AuthRequest request, Class<R> responseClass, TaskCompletionSource<T> source,
            OnSuccessListener<R> onSuccess, OnFailureListener onFailure) {
        // The cached access token is attached as it stands, without the validity check that
        // getToken performs.
        request.setAccessToken(getAccessToken());
        // The server's own task is not returned; the caller only sees the result the listeners put
        // into source.
        AuthServer.sendRequest(request, responseClass)
                .addOnSuccessListener(TaskExecutors.immediate(), onSuccess)
                .addOnFailureListener(TaskExecutors.immediate(), onFailure);
        // Because the listeners are attached before this return, a reply that arrives quickly
        // still reaches source.
        return source.getTask();
    }

    /**
     * Builds the user that a sign-in gives.
     */
    public static class Builder {
        /**
         * Created eagerly, and every setter writes straight into it; build returns this same
         * instance each time, and each call gives it a fresh token service.
         */
        private final AGConnectDefaultUser user = new AGConnectDefaultUser();

        /**
         * Both tokens are kept aside because SecureTokenService needs them together and computes
         * expiry from the moment it is built.
         */
        private Token accessToken;

        private Token refreshToken;

        public Builder setAnonymous(boolean anonymous) {
            user.anonymous = anonymous;
            return this;
        }

        public Builder setUid(String uid) {
            user.uid = uid;
            return this;
        }

        /**
         * Takes the uid, display name, photo URL and the email-verified and password flags.
         */
        public Builder setUserInfo(UserInfo userInfo) {
            // A null userInfo is ignored. Otherwise the uid overwrites any earlier setUid, so
            // order matters: setUid("a").setUserInfo(info whose uid is "b") leaves "b". Email,
            // phone and provider are not touched here.
            if (userInfo != null) {
                user.uid = userInfo.getUid();
                user.displayName = userInfo.getDisplayName();
                user.photoUrl = userInfo.getPhotoUrl();
                user.emailVerified = userInfo.getEmailVerified();
                user.passwordSetted = userInfo.getPasswordSetted();
            }
            return this;
        }

        public Builder setEmail(String email) {
            user.email = email;
            return this;
        }

        public Builder setPhone(String phone) {
            user.phone = phone;
            return this;
        }

        public Builder setProvider(int provider) {
            user.provider = provider;
            return this;
        }

        public Builder setProviders(List<Map<String, String>> providers) {
            user.providerInfoStore.setProviders(providers);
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
            // Expiry counts from when build runs, not from when the server issued the token. For
            // example, with a validPeriod of 3600 and build at time t ms, expiresAt is t +
            // 3,600,000. Null tokens leave the token strings null.
            user.tokenService = new SecureTokenService(accessToken, refreshToken);
            return user;
        }
    }
}
