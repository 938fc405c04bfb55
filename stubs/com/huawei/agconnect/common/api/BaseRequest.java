/*
 * Stand-in for the maker's common library: the headers every SDK request carries.
 */
package com.huawei.agconnect.common.api;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.https.annotation.Header;

public class BaseRequest {
    @Header("Authorization")
    private String authorization;

    @Header("sdkServiceName")
    private String sdkServiceName;

    @Header("sdkVersion")
    private String sdkVersion;

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setSdkServiceName(String sdkServiceName) {
        this.sdkServiceName = sdkServiceName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /** The app's client id from the settings file. */
    public String getHeaderClientId() {
        return AGConnectServicesConfig.fromContext(AGConnectInstance.getInstance().getContext())
                .getString("client/client_id");
    }
}
