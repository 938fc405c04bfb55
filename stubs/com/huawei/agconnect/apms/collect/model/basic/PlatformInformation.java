/*
 * Stand-in for the performance agent: the reporting agent's name, version and OS.
 */
package com.huawei.agconnect.apms.collect.model.basic;

import android.os.Build;

import com.google.gson.JsonArray;
import com.huawei.agconnect.apms.collect.model.JsonArrayModel;

public class PlatformInformation extends JsonArrayModel {
    private String agentName;

    private String agentVersion;

    private String osName;

    public PlatformInformation(String agentName, String agentVersion, String osName) {
        this.agentName = agentName;
        this.agentVersion = agentVersion;
        this.osName = osName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setAgentVersion(String agentVersion) {
        this.agentVersion = agentVersion;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        array.add(agentName);
        array.add(agentVersion);
        array.add(osName);
        array.add(Build.VERSION.RELEASE);
        return array;
    }
}
