/*
 * Stand-in for the maker's cloud functions server. It runs the functions deployed to it by name: a
 * caller playing the deployer gives a name and a handler from the request body to the reply body. A
 * call needs a live client token, and its accessToken header (the signed-in user's token, if any) is
 * handed on to the handler. An unknown function, or one that throws, is refused with a code and message.
 */
package gateway;

import com.huawei.agconnect.exception.AGCException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FunctionServer implements Server {
    public static final FunctionServer INSTANCE = new FunctionServer();

    /** The codes of refused calls: no function of that name; the function threw. */
    public static final int FUNCTION_NOT_FOUND = 404;

    public static final int FUNCTION_FAILED = 500;

    /** A deployed function. */
    public interface Handler {
        /** The reply body for the request body (JSON, or null) and the caller's access token (or null). */
        String handle(String body, String accessToken) throws Exception;
    }

    private final Map<String, Handler> functions = new ConcurrentHashMap<>();

    private FunctionServer() {
    }

    /** Deploys the handler under the name, in place of any function deployed there before. */
    public void deploy(String name, Handler handler) {
        functions.put(name, handler);
    }

    /** Runs the function named by the path's last part: .../functions/{project}/{name}. */
    @Override
    public String handle(String path, Map<String, String> headers, String body) throws AGCException {
        ClientTokenServer.checkClient(headers);
        String name = path.substring(path.lastIndexOf('/') + 1);
        Handler function = functions.get(name);
        if (function == null) {
            throw new AGCException("function not found: " + name, FUNCTION_NOT_FOUND);
        }
        try {
            return function.handle(body, headers.get("accessToken"));
        } catch (Exception e) {
            throw new AGCException("function " + name + " failed: " + e.getMessage(), FUNCTION_FAILED);
        }
    }
}
