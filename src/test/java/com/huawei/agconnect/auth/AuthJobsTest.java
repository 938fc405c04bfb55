/*
 * Covers successful auth flows against SignInServer. These include anonymous sign-in, creating
 * users by email and phone, requesting codes by task and by callback, and signing in with
 * password, phone and third-party credentials. They also cover password reset, sign-out and
 * delete, token caching, refresh and listeners, and reloading the user from encrypted storage
 * after a simulated restart. The shared state is the current user held by auth and its copy under
 * CurrentUser in the auth preferences. Tests sign out between steps because signing in again while
 * a user is signed in fails with 5.
 */
package com.huawei.agconnect.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.auth.core.DefaultAuth;
import com.huawei.agconnect.auth.core.VerifyCodeClient;
import com.huawei.agconnect.auth.credential.EmailPhoneCredential;
import com.huawei.agconnect.auth.credential.PasswordCredential;
import com.huawei.agconnect.auth.credential.Provider3Credential;
import com.huawei.agconnect.auth.internal.user.AGConnectDefaultUser;
import com.huawei.agconnect.auth.token.CurrentUserHolder;
import com.huawei.agconnect.core.service.auth.AuthProvider;
import com.huawei.agconnect.core.service.auth.OnTokenListener;
import com.huawei.agconnect.core.service.auth.TokenSnapshot.State;
import com.huawei.hmf.tasks.TaskCompletionSource;

import gateway.SignInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest extends AuthTestSupport {
    /**
     * The preferences file where the current user is persisted.
     */
    private static SharedPreferences store() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.huawei.agconnect.auth", Context.MODE_PRIVATE);
    }

    /**
     * True when any provider info entry's provider value equals the given one; a null list counts
     * as not linked.
     */
    private static boolean linked(AGConnectUser user, String provider) {
        return user.getProviderInfo() != null
                && user.getProviderInfo().stream().anyMatch(info -> provider.equals(info.get("provider")));
    }

    @Test
    public void signInAnonymouslyTwiceGivesTheSameUser() throws Exception {
        AGConnectUser first = result(auth.signInAnonymously()).getUser();
        assertTrue(first.isAnonymous());
        assertNotNull(first.getUid());
        // A second anonymous sign-in returns the same uid instead of creating a new user.
        assertEquals(first.getUid(), result(auth.signInAnonymously()).getUser().getUid());
    }

    @Test
    public void createUserByEmailAndByPhoneSignsTheUserIn() throws Exception {
        String email = newEmail();
        AGConnectUser byEmail = signUpEmail(email, "pw1");
        assertEquals(email, auth.getCurrentUser().getEmail());
        // Signing up by email with a code marks the email as verified and the password as set,
        // both as 1.
        assertEquals(1, byEmail.getEmailVerified());
        assertEquals(1, byEmail.getPasswordSetted());
        auth.signOut();
        String number = newNumber();
        AGConnectUser byPhone = signUpPhone(number, "pw2");
        // Phones come back as "+" and the country code, a dash, then the number.
        assertEquals("+86-" + number, auth.getCurrentUser().getPhone());
        assertNotEquals(byEmail.getUid(), byPhone.getUid());
    }

    @Test
    public void requestVerifyCodeByEmailTaskAndByPhoneCallbackOnMainThread() throws Exception {
        // The interval of 45 from the settings comes back as the shortest interval "45", and the
        // validity period is "300".
        VerifyCodeResult byEmail = result(VerifyCodeClient.requestVerifyCode(newEmail(),
                new VerifyCodeSettings(REGISTER, "en", 45)));
        assertEquals("45", byEmail.getShortestInterval());
        assertEquals("300", byEmail.getValidityPeriod());

        String number = newNumber();
        TaskCompletionSource<String> heard = new TaskCompletionSource<>();
        VerifyCodeClient.requestVerifyCode("86", number, new VerifyCodeSettings(RESET, "en", 0), callback(heard));
        // With an interval of 0 in the settings, the callback reports "30".
        assertEquals("30", result(heard.getTask()));
        assertNotNull(SignInServer.INSTANCE.getVerifyCode("+86-" + number, RESET));
    }

    @Test
    public void signInByEmailPhoneAndThirdPartyCredentials() throws Exception {
        String email = newEmail();
        String uid = signUpEmail(email, "pw1").getUid();
        String number = newNumber();
        auth.signOut();
        signUpPhone(number, "pw2");
        auth.signOut();

        AGConnectUser byEmail = result(auth.signIn(new PasswordCredential(email, "pw1", null))).getUser();
        assertEquals(uid, byEmail.getUid());
        assertEquals(email, byEmail.getEmail());
        // Signing in again while that user is still signed in fails with 5.
        assertEquals(5, failure(auth.signIn(new PasswordCredential(email, "pw1", null))));
        auth.signOut();
        assertEquals("+86-" + number,
                result(auth.signIn(new EmailPhoneCredential("86", number, "pw2", null))).getUser().getPhone());
        auth.signOut();
        assertEquals(SignInServer.WRONG_PASSWORD, failure(auth.signIn(new PasswordCredential(email, "bad", null))));

        String token = UUID.randomUUID().toString();
        // A two-argument third-party credential creates a user; the same token with false signs
        // into that existing user, so the uids match.
        String created = result(auth.signIn(new Provider3Credential(token, null))).getUser().getUid();
        auth.signOut();
        assertEquals(created, result(auth.signIn(new Provider3Credential(token, null, false))).getUser().getUid());
    }

    @Test
    public void resetPasswordByEmailAndByPhone() throws Exception {
        String email = newEmail();
        signUpEmail(email, "old");
        auth.signOut();
        result(auth.resetPassword(email, "new1", code(email, RESET)));
        // After a reset, the old password is refused and the new one works.
        assertEquals(SignInServer.WRONG_PASSWORD, failure(auth.signIn(new PasswordCredential(email, "old", null))));
        assertEquals(email, result(auth.signIn(new PasswordCredential(email, "new1", null))).getUser().getEmail());
        auth.signOut();

        String number = newNumber();
        signUpPhone(number, "old");
        auth.signOut();
        result(auth.resetPassword("86", number, "new2", phoneCode(number, RESET)));
        result(auth.signIn(new EmailPhoneCredential("86", number, "new2", null)));
    }

    @Test
    public void signOutAndDeleteUserClearTheUserAlsoInStorage() throws Exception {
        signUpEmail(newEmail(), "pw");
        assertNotNull(store().getString("CurrentUser", null));
        auth.signOut();
        assertNull(auth.getCurrentUser());
        assertNull(store().getString("CurrentUser", null));

        String email = newEmail();
        signUpEmail(email, "pw");
        auth.deleteUser();
        assertNull(auth.getCurrentUser());
        assertNull(store().getString("CurrentUser", null));
        // refusal runs the lambda. Sign-out comes first so that sign-in is allowed, and the
        // deleted account is no longer found.
        assertEquals(SignInServer.ACCOUNT_NOT_FOUND, refusal(() -> {
            auth.signOut();
            return auth.signIn(new PasswordCredential(email, "pw", null));
        }));
    }

    @Test
    public void tokensAreCachedRefreshedAndHeardOnTheMainThread() throws Exception {
        AuthProvider provider = AGConnectInstance.getInstance().getService(AuthProvider.class);
        assertSame(auth, provider);
        // Nobody is signed in yet, so the token task completes with null rather than failing.
        assertNull(result(provider.getTokens()));
        List<State> heard = new ArrayList<>();
        // Each state is recorded only on the main thread, and null otherwise, so the final list
        // also proves where delivery happened.
        OnTokenListener listener = snapshot -> heard.add(
                Looper.myLooper() == Looper.getMainLooper() ? snapshot.getState() : null);
        provider.addTokenListener(listener);

        AGConnectDefaultUser user = (AGConnectDefaultUser) signUpEmail(newEmail(), "pw");
        String cached = result(provider.getTokens()).getTokenString();
        assertEquals(user.getAccessToken(), cached);
        // Forcing a refresh yields a new token, and later plain getTokens calls return that
        // refreshed one.
        String refreshed = result(provider.getTokens(true)).getTokenString();
        assertNotEquals(cached, refreshed);
        assertEquals(refreshed, result(provider.getTokens()).getTokenString());
        auth.signOut();
        // Runs the queued sign-out notification before the listener is removed; without this,
        // SIGNED_OUT could be missing from the list.
        shadowOf(Looper.getMainLooper()).idle();
        provider.removeTokenListener(listener);
        assertEquals(Arrays.asList(State.SIGNED_IN, State.TOKEN_UPDATED, State.SIGNED_OUT), heard);
    }

    @Test
    public void signedInUserSurvivesARestartEncrypted() throws Exception {
        String email = newEmail();
        AGConnectDefaultUser user = (AGConnectDefaultUser) signUpEmail(email, "pw");
        // The stored user must not show the email in readable form.
        assertFalse(store().getString("CurrentUser", "").contains(email));

        // Clearing the user in the CurrentUserHolder singleton leaves a new DefaultAuth no copy in
        // memory, so it must reload the user from preferences.
        Field instance = CurrentUserHolder.class.getDeclaredField("instance");
        Field current = CurrentUserHolder.class.getDeclaredField("user");
        instance.setAccessible(true);
        current.setAccessible(true);
        current.set(instance.get(null), null);
        DefaultAuth restarted = new DefaultAuth(RuntimeEnvironment.getApplication(), AGConnectInstance.getInstance());
        assertEquals(user.getUid(), restarted.getUid());
        assertEquals(email, restarted.getCurrentUser().getEmail());
        // The reloaded user keeps its provider info, including entry "12" from the email sign-up.
        assertTrue(linked(restarted.getCurrentUser(), "12"));
        assertEquals(user.getAccessToken(), result(restarted.getTokens()).getTokenString());
    }

    @Test
    public void userOperationsOnASignedInUser() throws Exception {
        String email = newEmail();
        // A user created with a null password starts with the password flag at 0; updatePassword
        // sets it to 1.
        AGConnectUser user = result(auth.createUser(new EmailUser(email, null, code(email, REGISTER)))).getUser();
        assertEquals(0, user.getPasswordSetted());
        result(user.updatePassword("pw", code(email, REGISTER), 12));
        assertEquals(1, user.getPasswordSetted());
        result(user.updateProfile(new ProfileRequest("Ann", "http://localhost/ann.png")));
        assertEquals("Ann", user.getDisplayName());
        String email2 = newEmail();
        result(user.updateEmail(email2, code(email2, REGISTER)));
        assertEquals(email2, user.getEmail());
        String number = newNumber();
        result(user.updatePhone("86", number, phoneCode(number, REGISTER)));
        assertEquals("+86-" + number, user.getPhone());
        assertNotNull(result(user.getUserExtra()).getCreateTime());
        assertEquals("http://localhost/ann.png", user.getPhotoUrl());
        TokenResult token = result(user.getToken(false));
        assertEquals(((AGConnectDefaultUser) user).getAccessToken(), token.getToken());
        // The token result reports an expire period of 3600 for the current access token.
        assertEquals(3600, token.getExpirePeriod());

        // Linking provider 3 adds its entry to the provider info, and unlinking removes it again.
        result(user.link(new Provider3Credential(UUID.randomUUID().toString(), null)));
        assertTrue(linked(user, "3"));
        result(user.unlink(3));
        assertFalse(linked(user, "3"));
        auth.signOut();

        AGConnectUser anonymous = result(auth.signInAnonymously()).getUser();
        String email3 = newEmail();
        // Linking a password credential turns the anonymous user into an email user that is no
        // longer anonymous.
        AGConnectUser linked = result(anonymous.link(new PasswordCredential(email3, "pw", code(email3, REGISTER))))
                .getUser();
        assertFalse(linked.isAnonymous());
        assertEquals(email3, linked.getEmail());
    }
}
