package com.huawei.agconnect.auth;

import com.huawei.hmf.tasks.Task;

import java.util.List;
import java.util.Map;

/**
 * A signed-in user: what the server told of it, and the operations on its account.
 */
public abstract class AGConnectUser {
    public abstract boolean isAnonymous();

    public abstract String getUid();

    public abstract String getDisplayName();

    public abstract String getPhotoUrl();

    public abstract String getEmail();

    /**
     * The phone in PhoneFormatter's form, "+86-123".
     */
    public abstract String getPhone();

    /**
     * 1 when the email is verified, else 0.
     */
    public abstract int getEmailVerified();

    /**
     * 1 when the user has a password, else 0.
     */
    public abstract int getPasswordSetted();

    /**
     * One map per linked provider, with its id under "provider".
     */
    public abstract List<Map<String, String>> getProviderInfo();

    /**
     * Links another way to sign in; an anonymous user becomes a normal one.
     */
    public abstract Task<SignInResult> link(AGConnectAuthCredential credential);

    public abstract Task<SignInResult> unlink(int provider);

    public abstract Task<Void> updateProfile(ProfileRequest profileRequest);

    public abstract Task<Void> updateEmail(String newEmail, String newVerifyCode);

    public abstract Task<Void> updatePhone(String countryCode, String phoneNumber, String newVerifyCode);

    /**
     * Sets a new password with a verify code sent to the user's email (provider 12) or phone (11).
     */
    public abstract Task<Void> updatePassword(String newPassword, String verifyCode, int provider);

    public abstract Task<AGConnectUserExtra> getUserExtra();

    public abstract Task<TokenResult> getToken(boolean forceRefresh);
}
