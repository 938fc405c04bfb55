/*
 * Checks failure paths of the auth service against the in-process gateway. These cover local
 * validation of empty fields with their codes, IllegalArgumentException on null arguments,
 * refusals from SignInServer, and a token refresh that a slowed gateway route makes time out.
 * auth, result, failure, refusal, code, callback, newEmail, newNumber, REGISTER and RESET come
 * from AuthTestSupport.
 */
package com.huawei.agconnect.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.huawei.agconnect.auth.core.VerifyCodeClient;
import com.huawei.agconnect.auth.credential.PasswordCredential;
import com.huawei.agconnect.auth.credential.Provider3Credential;
import com.huawei.agconnect.exception.AGCException;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import gateway.Gateway;
import gateway.SignInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AuthErrorsTest extends AuthTestSupport {
    @Test
    public void emptyFieldsFailWithTheirLocalCodes() throws Exception {
        // Expected pairs: an empty or null email gives 203817223, an empty or null password on
        // reset gives 203818068, a missing email verify code gives 6, and a missing phone verify
        // code gives 7.
        Task<SignInResult> noEmail = auth.createUser(new EmailUser("", "pw", "123456"));
        assertEquals(203817223, failure(noEmail));
        assertEquals("email can not be null or empty", noEmail.getException().getMessage());
        assertEquals(6, failure(auth.createUser(new EmailUser(newEmail(), "pw", null))));
        assertEquals(7, failure(auth.createUser(new PhoneUser("86", newNumber(), "pw", ""))));

        assertEquals(203817223, failure(auth.resetPassword(null, "pw", "123456")));
        assertEquals(203818068, failure(auth.resetPassword(newEmail(), "", "123456")));
        assertEquals(6, failure(auth.resetPassword(newEmail(), "pw", "")));
        assertEquals(203818068, failure(auth.resetPassword("86", newNumber(), null, "123456")));
        assertEquals(7, failure(auth.resetPassword("86", newNumber(), "pw", null)));
    }

    @Test
    public void nullArgumentsThrow() {
        // Null callbacks, null settings, null credentials and null users throw immediately instead
        // of returning a failed task.
        VerifyCodeSettings settings = new VerifyCodeSettings(REGISTER, "en", 0);
        assertThrows(IllegalArgumentException.class,
                () -> VerifyCodeClient.requestVerifyCode(newEmail(), settings, null));
        assertThrows(IllegalArgumentException.class,
                () -> VerifyCodeClient.requestVerifyCode("86", newNumber(), null));
        assertThrows(IllegalArgumentException.class, () -> auth.signIn(null));
        assertThrows(IllegalArgumentException.class, () -> auth.createUser((EmailUser) null));
    }

    /**
     * An anonymous session may be replaced by a password sign-in. Once a non-anonymous user is
     * signed in, anonymous sign-in fails with 5.
     */
    @Test
    public void signInRulesWithAUserSignedIn() throws Exception {
        result(auth.signInAnonymously());
        String email = newEmail();
        signUpEmail(email, "pw");
        auth.signOut();
        result(auth.signInAnonymously());
        assertEquals(email, result(auth.signIn(new PasswordCredential(email, "pw", null))).getUser().getEmail());
        assertEquals(5, failure(auth.signInAnonymously()));
    }

    @Test
    public void serverRefusalsOfSignInAndVerifyCodes() throws Exception {
        String email = newEmail();
        // No code has been requested for this email yet, so the made-up code 123456 is refused.
        assertEquals(SignInServer.VERIFY_CODE_INVALID, failure(auth.createUser(new EmailUser(email, "pw", "123456"))));
        signUpEmail(email, "pw");
        auth.signOut();
        assertEquals(SignInServer.ACCOUNT_EXISTS,
                failure(auth.createUser(new EmailUser(email, "pw", code(email, REGISTER)))));
        // A code requested for REGISTER is refused when used for a password reset.
        assertEquals(SignInServer.VERIFY_CODE_INVALID,
                failure(auth.resetPassword(email, "new", code(email, REGISTER))));
        assertEquals(SignInServer.ACCOUNT_NOT_FOUND,
                failure(auth.signIn(new Provider3Credential(UUID.randomUUID().toString(), null, false))));

        // A null email reaches the server; the refusal arrives through the callback into this
        // source.
        TaskCompletionSource<String> heard = new TaskCompletionSource<>();
        VerifyCodeClient.requestVerifyCode(null, new VerifyCodeSettings(REGISTER, "en", 0), callback(heard));
        assertEquals(SignInServer.BAD_REQUEST, failure(heard.getTask()));
    }

    @Test
    public void serverRefusalsOfUserOperations() throws Exception {
        String email = newEmail();
        AGConnectUser user = signUpEmail(email, "pw");
        assertEquals(SignInServer.VERIFY_CODE_INVALID, failure(user.updateEmail(newEmail(), "123456")));
        // A refused email update leaves the user's email as it was.
        assertEquals(email, user.getEmail());
        assertEquals(SignInServer.VERIFY_CODE_INVALID, failure(user.updatePhone("86", newNumber(), "123456")));
        assertEquals(SignInServer.BAD_REQUEST, failure(user.updatePassword("new", "123456", 11)));
        assertEquals(SignInServer.ALREADY_LINKED, failure(user.link(new PasswordCredential(email, "pw", null))));
        assertEquals(SignInServer.NOT_LINKED, failure(user.unlink(3)));

        // After sign-out, the user object still held by the test is refused by the server with
        // TOKEN_INVALID.
        auth.signOut();
        assertEquals(SignInServer.TOKEN_INVALID, refusal(user::getUserExtra));
        assertEquals(SignInServer.TOKEN_INVALID, failure(user.updateProfile(new ProfileRequest("Ann", null))));
        // The refused profile update must not change the local display name.
        assertFalse("Ann".equals(user.getDisplayName()));
        assertEquals(SignInServer.TOKEN_INVALID, failure(user.getToken(true)));
    }

    /**
     * The token route is replaced with one that sleeps 6 s before passing the request on. The
     * refresh is expected to fail with 408.
     */
    @Test
    public void tokenRefreshThatOutlastsItsWaitFailsAsTimedOut() throws Exception {
        AGConnectUser user = signUpEmail(newEmail(), "pw");
        String path = "/agc/apigw/auth/v1/token";
        Gateway.register(path, (p, headers, body) -> {
            try {
                Thread.sleep(6000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return SignInServer.INSTANCE.handle(p, headers, body);
        });
        try {
            assertEquals(408, failure(user.getToken(true)));
        } finally {
            // The normal handler is restored even if the assert fails, so later tests are not
            // slowed.
            Gateway.register(path, SignInServer.INSTANCE);
        }
    }
}
