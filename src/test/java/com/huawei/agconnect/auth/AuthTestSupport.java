package com.huawei.agconnect.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.auth.core.VerifyCodeClient;
import com.huawei.agconnect.auth.token.CurrentUserHolder;
import com.huawei.agconnect.exception.AGCException;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import gateway.SignInServer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * What the auth tests share: the service as an app gets it, waiting for tasks, and verify codes read
 * from the sign-in server as the mailbox or phone would.
 */
public abstract class AuthTestSupport {
    static final int REGISTER = VerifyCodeSettings.ACTION_REGISTER_LOGIN;

    static final int RESET = VerifyCodeSettings.ACTION_RESET_PASSWORD;

    protected AGConnectAuth auth;

    @Before
    public void setUpAuth() {
        AGConnectInstance.initialize(RuntimeEnvironment.getApplication());
        CurrentUserHolder.setUser(null);
        auth = AGConnectInstance.getInstance().getService(AGConnectAuth.class);
    }

    /** Idles the main looper until the task completes (at most ten seconds). */
    protected static <T> Task<T> done(Task<T> task) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!task.isComplete() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("task did not complete", task.isComplete());
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    protected static <T> T result(Task<T> task) throws InterruptedException {
        if (!done(task).isSuccessful()) {
            throw new AssertionError("task failed", task.getException());
        }
        return task.getResult();
    }

    /** The code the task failed with. */
    protected static int failure(Task<?> task) throws InterruptedException {
        assertFalse("task succeeded", done(task).isSuccessful());
        return ((AGCException) task.getException()).getCode();
    }

    /** Repeats a call until the server refuses it, for a request sent before whose task is not given. */
    static int refusal(Callable<Task<?>> call) throws Exception {
        Task<?> task = done(call.call());
        for (int i = 0; i < 50 && task.isSuccessful(); i++) {
            Thread.sleep(20);
            task = done(call.call());
        }
        return failure(task);
    }

    static String newEmail() {
        return UUID.randomUUID() + "@mail.test";
    }

    static String newNumber() {
        return String.valueOf(130000000L + (long) (Math.random() * 900000000L));
    }

    /** Asks for a verify code for the email and reads it from the mailbox. */
    static String code(String email, int action) throws InterruptedException {
        result(VerifyCodeClient.requestVerifyCode(email, new VerifyCodeSettings(action, "en", 0)));
        return SignInServer.INSTANCE.getVerifyCode(email, action);
    }

    /** Asks for a verify code for the phone and reads it from the phone. */
    static String phoneCode(String number, int action) throws InterruptedException {
        result(VerifyCodeClient.requestVerifyCode("86", number, new VerifyCodeSettings(action, "en", 0)));
        return SignInServer.INSTANCE.getVerifyCode("+86-" + number, action);
    }

    /** A verify code callback that completes the task, with "off main" when not called on the main thread. */
    static VerifyCodeSettings.OnVerifyCodeCallBack callback(TaskCompletionSource<String> heard) {
        return new VerifyCodeSettings.OnVerifyCodeCallBack() {
            @Override
            public void onVerifySuccess(String shortestInterval, String validityPeriod) {
                heard.setResult(Looper.myLooper() == Looper.getMainLooper() ? shortestInterval : "off main");
            }

            @Override
            public void onVerifyFailure(Exception e) {
                heard.setException(e);
            }
        };
    }

    AGConnectUser signUpEmail(String email, String password) throws InterruptedException {
        return result(auth.createUser(new EmailUser(email, password, code(email, REGISTER)))).getUser();
    }

    AGConnectUser signUpPhone(String number, String password) throws InterruptedException {
        return result(auth.createUser(new PhoneUser("86", number, password, phoneCode(number, REGISTER)))).getUser();
    }
}
