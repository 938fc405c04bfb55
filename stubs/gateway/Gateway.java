/*
 * Stand-in for the maker's API gateway. The servers can't be had here, so they run in this process:
 * a call is routed by its URL's path to the server registered for the longest matching prefix.
 */
package gateway;

import com.huawei.agconnect.exception.AGCException;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Gateway {
    private static final Map<String, Server> ROUTES = new ConcurrentHashMap<>();

    static {
        register("/agc/apigw/oauth2/", ClientTokenServer.INSTANCE);
        register("/agc/apigw/auth/", SignInServer.INSTANCE);
        register("/agc/apigw/applinking/", LinkServer.INSTANCE);
        register("/agc/apigw/wisefunction/", FunctionServer.INSTANCE);
    }

    private Gateway() {
    }

    public static void register(String pathPrefix, Server server) {
        ROUTES.put(pathPrefix, server);
    }

    public static String send(String url, Map<String, String> headers, String body) throws AGCException {
        String path = url == null ? "" : URI.create(url).getPath();
        String best = null;
        for (String prefix : ROUTES.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        if (best == null) {
            throw new AGCException("no service at " + path, 404);
        }
        return ROUTES.get(best).handle(path, headers, body);
    }
}
