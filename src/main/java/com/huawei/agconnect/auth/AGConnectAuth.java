package com.huawei.agconnect.auth;

import com.huawei.hmf.tasks.Task;

/**
 * The app's sign-in service, as AGConnectInstance.getService(AGConnectAuth.class) gives it.
 */
public abstract class AGConnectAuth {
    public abstract Task<SignInResult> createUser(EmailUser emailUser);

    public abstract Task<SignInResult> createUser(PhoneUser phoneUser);

    /**
     * Deletes the signed-in user on the server and clears it here.
     */
    public abstract void deleteUser();

    /**
     * The signed-in user, or null.
     */
    public abstract AGConnectUser getCurrentUser();

    public abstract Task<Void> resetPassword(String email, String newPassword, String verifyCode);

    public abstract Task<Void> resetPassword(String countryCode, String phone, String newPassword, String verifyCode);

    public abstract Task<SignInResult> signIn(AGConnectAuthCredential credential);

    public abstract Task<SignInResult> signInAnonymously();

    public abstract void signOut();
}
