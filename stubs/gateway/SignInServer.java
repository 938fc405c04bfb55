/*
 * Stand-in for the maker's sign-in (auth) server. It keeps accounts in memory; issues verify codes per
 * account and action, which a caller playing the mailbox or phone reads with getVerifyCode; creates
 * accounts by email or phone; signs in by password or verify code, by third-party token or anonymously
 * by install id; refreshes, resets, signs out and deletes; and serves the signed-in user's profile,
 * email, phone, password, link and unlink calls. A refused call answers {"ret":{"code":..,"msg":..}}.
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.agconnect.exception.AGCException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class SignInServer implements Server {
    public static final SignInServer INSTANCE = new SignInServer();

    /** The ret codes of refused calls. */
    public static final int BAD_REQUEST = 2001;

    public static final int ACCOUNT_EXISTS = 2002;

    public static final int ACCOUNT_NOT_FOUND = 2003;

    public static final int WRONG_PASSWORD = 2004;

    public static final int VERIFY_CODE_INVALID = 2005;

    public static final int TOKEN_INVALID = 2006;

    public static final int ALREADY_LINKED = 2007;

    public static final int NOT_LINKED = 2008;

    /** Seconds an access token lives; a refresh token lives thirty times as long. */
    static final long VALID_PERIOD = 3600;

    /** Seconds a verify code lives, and the default shortest interval between two. */
    static final long CODE_VALIDITY = 300;

    static final int DEFAULT_INTERVAL = 30;

    /** Verify code actions: create, sign in or change the user; reset a password. */
    static final int ACTION_REGISTER_LOGIN = 1;

    static final int ACTION_RESET_PASSWORD = 2;

    /** Providers: the install id of an anonymous user, the phone and the email. */
    static final int ANONYMOUS = 0;

    static final int PHONE = 11;

    static final int EMAIL = 12;

    private static final SecureRandom RANDOM = new SecureRandom();

    /** uid -> account. */
    private final Map<String, Account> accounts = new HashMap<>();

    /** access or refresh token -> grant. */
    private final Map<String, Grant> grants = new HashMap<>();

    /** account|action -> verify code. */
    private final Map<String, Grant> codes = new HashMap<>();

    private SignInServer() {
    }

    static final class Account {
        final String uid = UUID.randomUUID().toString();

        final long createTime = System.currentTimeMillis();

        long lastSignInTime;

        /** provider -> what identifies the user there: install id, phone, email or third-party token. */
        final Map<Integer, String> ids = new HashMap<>();

        String password;

        String displayName;

        String photoUrl;

        int emailVerified;
    }

    /** A token or verify code: whose (uid or code), until when, and whether it is a refresh token. */
    static final class Grant {
        final String value;

        final long expiry;

        final boolean refresh;

        Grant(String value, long seconds, boolean refresh) {
            this.value = value;
            this.expiry = System.currentTimeMillis() + seconds * 1000;
            this.refresh = refresh;
        }

        boolean live() {
            return expiry > System.currentTimeMillis();
        }
    }

    /** The live verify code last sent to the account (email or formatted phone) for the action, or null. */
    public synchronized String getVerifyCode(String account, int action) {
        Grant code = codes.get(account + "|" + action);
        return code != null && code.live() ? code.value : null;
    }

    @Override
    public synchronized String handle(String path, Map<String, String> headers, String body) throws AGCException {
        ClientTokenServer.checkClient(headers);
        JsonObject in = body == null ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject out = new JsonObject();
        try {
            route(path.substring(path.indexOf("/v1/") + 4), headers, in, out);
            out.add("ret", ret(0, "success"));
        } catch (AGCException e) {
            out = new JsonObject();
            out.add("ret", ret(e.getCode(), e.getErrMsg()));
        }
        return out.toString();
    }

    private void route(String call, Map<String, String> headers, JsonObject in, JsonObject out) throws AGCException {
        switch (call) {
            case "verifyCode":
                String account = str(in, "email") != null ? str(in, "email") : required(in, "phone");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                // The code is only stored here, under the account and action, for getVerifyCode to
                // read; no email or SMS goes out, unlike the AppGallery Connect auth service,
                // which delivers the code to the mailbox or phone.
                codes.put(account + "|" + num(in, "action"), new Grant(code, CODE_VALIDITY, false));
                int interval = num(in, "sendInterval");
                out.addProperty("shortestInterval", String.valueOf(interval > 0 ? interval : DEFAULT_INTERVAL));
                out.addProperty("validityPeriod", String.valueOf(CODE_VALIDITY));
                break;
            case "user/create":
                signedIn(create(in), out);
                break;
            case "signIn":
                signedIn(signIn(in), out);
                break;
            case "token":
                token(in, out);
                break;
            case "password/reset":
                Account user = find(num(in, "provider"), required(in, "account"));
                if (user == null) {
                    throw new AGCException("account not found", ACCOUNT_NOT_FOUND);
                }
                useCode(str(in, "account"), ACTION_RESET_PASSWORD, str(in, "verifyCode"));
                user.password = required(in, "newPassword");
                break;
            case "signOut":
                grants.remove(str(in, "accessToken"));
                grants.remove(str(in, "refreshToken"));
                break;
            default:
                userCall(call, signedInAccount(headers), in, out);
        }
    }

    private Account create(JsonObject in) throws AGCException {
        int provider = str(in, "email") != null ? EMAIL : PHONE;
        String id = provider == EMAIL ? str(in, "email") : required(in, "phone");
        if (find(provider, id) != null) {
            throw new AGCException("account already exists", ACCOUNT_EXISTS);
        }
        useCode(id, ACTION_REGISTER_LOGIN, str(in, "verifyCode"));
        Account account = newAccount(provider, id);
        account.password = str(in, "password");
        account.emailVerified = provider == EMAIL ? 1 : 0;
        return account;
    }

    /** Email and phone sign in by password, or by verify code; a third-party token by itself. */
    private Account signIn(JsonObject in) throws AGCException {
        int provider = num(in, "provider");
        String token = required(in, "token");
        Account account = find(provider, token);
        if (account == null && provider != EMAIL && provider != PHONE && num(in, "autoCreateUser") == 1) {
            account = newAccount(provider, token);
        }
        if (account == null) {
            throw new AGCException("account not found", ACCOUNT_NOT_FOUND);
        }
        if (provider == EMAIL || provider == PHONE) {
            JsonObject extra = extraData(in);
            if (str(extra, "password") != null) {
                if (!str(extra, "password").equals(account.password)) {
                    throw new AGCException("password is wrong", WRONG_PASSWORD);
                }
            } else {
                useCode(token, ACTION_REGISTER_LOGIN, str(extra, "verifyCode"));
            }
        }
        return account;
    }

    /** A new access token by refresh token, or an anonymous sign-in by install id. */
    private void token(JsonObject in, JsonObject out) throws AGCException {
        Account account;
        String refreshToken = str(in, "refreshToken");
        if (refreshToken != null) {
            Grant grant = grants.get(refreshToken);
            account = grant != null && grant.refresh && grant.live() ? accounts.get(grant.value) : null;
            if (account == null) {
                throw new AGCException("refresh token invalid", TOKEN_INVALID);
            }
        } else {
            if (num(in, "provider") != ANONYMOUS) {
                throw new AGCException("provider must be anonymous", BAD_REQUEST);
            }
            account = find(ANONYMOUS, required(in, "token"));
            if (account == null) {
                account = newAccount(ANONYMOUS, str(in, "token"));
            }
            account.lastSignInTime = System.currentTimeMillis();
            out.add("refreshToken", grant(account, true));
        }
        out.add("accessToken", grant(account, false));
        out.addProperty("uid", account.uid);
    }

    private void userCall(String call, Account account, JsonObject in, JsonObject out) throws AGCException {
        switch (call) {
            case "user/delete":
                accounts.remove(account.uid);
                grants.values().removeIf(grant -> grant.value.equals(account.uid));
                break;
            case "user/info":
                out.addProperty("displayName", account.displayName);
                out.addProperty("photoUrl", account.photoUrl);
                out.addProperty("email", account.ids.get(EMAIL));
                out.addProperty("phone", account.ids.get(PHONE));
                out.addProperty("emailVerified", account.emailVerified);
                out.addProperty("passwordSetted", account.password != null ? 1 : 0);
                JsonObject meta = new JsonObject();
                meta.addProperty("createTime", String.valueOf(account.createTime));
                meta.addProperty("lastSignInTime", String.valueOf(account.lastSignInTime));
                out.add("userMetaData", meta);
                break;
            case "user/profile":
                account.displayName = in.has("displayName") ? str(in, "displayName") : account.displayName;
                account.photoUrl = in.has("photoUrl") ? str(in, "photoUrl") : account.photoUrl;
                break;
            case "user/email":
                claim(account, EMAIL, required(in, "email"), str(in, "verifyCode"));
                break;
            case "user/phone":
                claim(account, PHONE, required(in, "phone"), str(in, "verifyCode"));
                break;
            case "user/password":
                String sentTo = account.ids.get(num(in, "provider"));
                if (sentTo == null || num(in, "provider") != EMAIL && num(in, "provider") != PHONE) {
                    throw new AGCException("no email or phone for the verify code", BAD_REQUEST);
                }
                useCode(sentTo, ACTION_REGISTER_LOGIN, str(in, "verifyCode"));
                account.password = required(in, "newPassword");
                break;
            case "user/link":
                link(account, in, out);
                break;
            case "user/unlink":
                if (num(in, "provider") == ANONYMOUS || account.ids.remove(num(in, "provider")) == null) {
                    throw new AGCException("provider not linked", NOT_LINKED);
                }
                break;
            default:
                throw new AGCException("no such call: " + call, BAD_REQUEST);
        }
    }

    /** Email and phone are linked with a verify code sent there (and may bring a password). */
    private void link(Account account, JsonObject in, JsonObject out) throws AGCException {
        int provider = num(in, "provider");
        String token = required(in, "token");
        if (account.ids.containsKey(provider)) {
            throw new AGCException("provider already linked", ALREADY_LINKED);
        }
        if (provider == EMAIL || provider == PHONE) {
            JsonObject extra = extraData(in);
            claim(account, provider, token, str(extra, "verifyCode"));
            account.password = str(extra, "password") != null ? str(extra, "password") : account.password;
        } else if (find(provider, token) != null) {
            throw new AGCException("account already exists", ACCOUNT_EXISTS);
        } else {
            account.ids.put(provider, token);
        }
        account.ids.remove(ANONYMOUS);
        out.add("providerUserInfo", providerInfo(provider, token));
    }

    /** Gives the account an email or phone that no other account has, with a verify code sent to it. */
    private void claim(Account account, int provider, String id, String code) throws AGCException {
        Account holder = find(provider, id);
        if (holder != null && holder != account) {
            throw new AGCException("account already exists", ACCOUNT_EXISTS);
        }
        useCode(id, ACTION_REGISTER_LOGIN, code);
        account.ids.put(provider, id);
        account.emailVerified = provider == EMAIL ? 1 : account.emailVerified;
    }

    private void useCode(String account, int action, String code) throws AGCException {
        Grant sent = codes.get(account + "|" + action);
        if (sent == null || !sent.live() || !sent.value.equals(code)) {
            throw new AGCException("verify code invalid", VERIFY_CODE_INVALID);
        }
        codes.remove(account + "|" + action);
    }

    private Account signedInAccount(Map<String, String> headers) throws AGCException {
        Grant grant = grants.get(headers.get("accessToken"));
        Account account = grant != null && !grant.refresh && grant.live() ? accounts.get(grant.value) : null;
        if (account == null) {
            throw new AGCException("access token invalid", TOKEN_INVALID);
        }
        return account;
    }

    private Account find(int provider, String id) {
        for (Account account : accounts.values()) {
            if (id != null && id.equals(account.ids.get(provider))) {
                return account;
            }
        }
        return null;
    }

    private Account newAccount(int provider, String id) {
        Account account = new Account();
        account.ids.put(provider, id);
        accounts.put(account.uid, account);
        return account;
    }

    private void signedIn(Account account, JsonObject out) {
        account.lastSignInTime = System.currentTimeMillis();
        out.add("accessToken", grant(account, false));
        out.add("refreshToken", grant(account, true));
        JsonObject info = new JsonObject();
        info.addProperty("uid", account.uid);
        info.addProperty("displayName", account.displayName);
        info.addProperty("photoUrl", account.photoUrl);
        info.addProperty("emailVerified", account.emailVerified);
        info.addProperty("passwordSetted", account.password != null ? 1 : 0);
        out.add("userInfo", info);
        JsonArray providers = new JsonArray();
        for (Map.Entry<Integer, String> id : account.ids.entrySet()) {
            if (id.getKey() != ANONYMOUS) {
                providers.add(providerInfo(id.getKey(), id.getValue()));
            }
        }
        out.add("providers", providers);
    }

    private JsonObject grant(Account account, boolean refresh) {
        String token = UUID.randomUUID().toString();
        long seconds = refresh ? VALID_PERIOD * 30 : VALID_PERIOD;
        grants.put(token, new Grant(account.uid, seconds, refresh));
        JsonObject json = new JsonObject();
        json.addProperty("token", token);
        json.addProperty("validPeriod", seconds);
        return json;
    }

    private static JsonObject providerInfo(int provider, String id) {
        JsonObject info = new JsonObject();
        info.addProperty("provider", String.valueOf(provider));
        if (provider == EMAIL || provider == PHONE) {
            info.addProperty(provider == EMAIL ? "email" : "phone", id);
        }
        return info;
    }

    private static JsonObject ret(int code, String msg) {
        JsonObject ret = new JsonObject();
        ret.addProperty("code", code);
        ret.addProperty("msg", msg);
        return ret;
    }

    private static JsonObject extraData(JsonObject in) {
        String extra = str(in, "extraData");
        return extra == null ? new JsonObject() : JsonParser.parseString(extra).getAsJsonObject();
    }

    private static String str(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int num(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? -1 : value.getAsInt();
    }

    private static String required(JsonObject json, String name) throws AGCException {
        String value = str(json, name);
        if (value == null || value.isEmpty()) {
            throw new AGCException(name + " can not be empty", BAD_REQUEST);
        }
        return value;
    }
}
