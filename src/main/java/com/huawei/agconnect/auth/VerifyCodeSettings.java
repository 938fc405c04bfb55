package com.huawei.agconnect.auth;

/**
 * What a verify code is asked for: its action, the language of the message and the send interval
 * in seconds.
 */
public class VerifyCodeSettings {
    /**
     * A code to create an account, sign in, or change the signed-in user's email, phone or password.
     */
    public static final int ACTION_REGISTER_LOGIN = 1;

    /**
     * A code to reset a password.
     */
    public static final int ACTION_RESET_PASSWORD = 2;

    private final int action;

    private final String lang;

    private final int sendInterval;

    public VerifyCodeSettings(int action, String lang, int sendInterval) {
        this.action = action;
        this.lang = lang;
        this.sendInterval = sendInterval;
    }

    public int getAction() {
        return action;
    }

    public String getLang() {
        return lang;
    }

    public int getSendInterval() {
        return sendInterval;
    }

    /**
     * Hears the outcome of a verify code request, on the main thread.
     */
    public interface OnVerifyCodeCallBack {
        void onVerifySuccess(String shortestInterval, String validityPeriod);

        void onVerifyFailure(Exception e);
    }
}
