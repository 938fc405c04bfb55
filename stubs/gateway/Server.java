/*
 * Stand-in for a server behind the gateway: answers one call with its JSON reply, or throws an
 * AGCException where the call is refused outright.
 */
package gateway;

import com.huawei.agconnect.exception.AGCException;

import java.util.Map;

public interface Server {
    String handle(String path, Map<String, String> headers, String body) throws AGCException;
}
