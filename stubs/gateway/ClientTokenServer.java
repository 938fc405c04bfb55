/*
 * Stand-in for the maker's client-token server: issues a random client token for the client id and
 * secret that the app was registered with (its settings file), and tells other servers whether an
 * Authorization header carries a live one.
 */
package gateway;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.exception.AGCException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientTokenServer implements Server {
    public static final ClientTokenServer INSTANCE = new ClientTokenServer();

    /** Seconds a client token lives. */
    static final long EXPIRES_IN = 3600;

    private final Map<String, Long> expiryByToken = new ConcurrentHashMap<>();

    private ClientTokenServer() {
    }

    @Override
    public String handle(String path, Map<String, String> headers, String body) throws AGCException {
        JsonObject request = body == null ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        AGConnectServicesConfig app = AGConnectServicesConfig.fromContext(AGConnectInstance.getInstance().getContext());
        if (!request.has("client_id") || !request.has("client_secret")
                || !request.get("client_id").getAsString().equals(app.getString("client/client_id"))
                || !request.get("client_secret").getAsString().equals(app.getString("client/client_secret"))) {
            throw new AGCException("invalid client", 401);
        }
        String token = UUID.randomUUID().toString();
        expiryByToken.put(token, System.currentTimeMillis() + EXPIRES_IN * 1000);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("expires_in", EXPIRES_IN);
        return reply.toString();
    }

    /** Refuses a call whose Authorization header is not "Bearer " and a live client token. */
    public static void checkClient(Map<String, String> headers) throws AGCException {
        String authorization = headers.get("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring("Bearer ".length()) : "";
        Long expiry = INSTANCE.expiryByToken.get(token);
        if (expiry == null || expiry < System.currentTimeMillis()) {
            throw new AGCException("client token invalid", 401);
        }
    }
}
