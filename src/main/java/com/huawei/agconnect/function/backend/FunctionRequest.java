/*
 * Describes one HTTP call to a named function, where the annotations mark which fields become the
 * URL, the accessToken and clientId headers, and the JSON body. The constructor fixes the service
 * name, SDK version, clientId header and URL. The body is set later by FunctionBackendImpl and the
 * access token by AccessTokenContinuation.
 */
package com.huawei.agconnect.function.backend;

import com.huawei.agconnect.common.api.BaseRequest;
import com.huawei.agconnect.function.util.ProjectPathUtils;
import com.huawei.agconnect.https.annotation.Body;
import com.huawei.agconnect.https.annotation.Header;
import com.huawei.agconnect.https.annotation.Url;

import java.text.MessageFormat;

public class FunctionRequest extends BaseRequest {

    private static final String URL_FORMAT = "/agc/apigw/wisefunction/functions/{0}/{1}";
    @Url private String url;
    @Header("accessToken") private String functionAccessToken;
    @Header("clientId") private String clientId;
    @Body private Object body;

    FunctionRequest(String cpId, String productId, String functionName) {
        setSdkServiceName("agconnect-function");
        setSdkVersion("1.4.2.300");
        clientId = getHeaderClientId();
        url = "http://localhost"
            + MessageFormat.format(URL_FORMAT, ProjectPathUtils.formatPath(cpId, productId), functionName);
    }

    public String getClientId() {
        return clientId;
    }

    public String getFunctionAccessToken() {
        return functionAccessToken;
    }

    public <T> void setBody(T body) {
        this.body = body;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setFunctionAccessToken(String functionAccessToken) {
        this.functionAccessToken = functionAccessToken;
    }



}
