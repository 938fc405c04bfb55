/*
 * Builds the analytics Bundle that frame-rate and scene-load events share, filled with agent,
 * platform, device, user-settings and app JSON from Agent; callers then add their own event key.
 */
package com.huawei.agconnect.apms.game;

import android.os.Bundle;

import com.huawei.agconnect.apms.Agent;
import com.huawei.agconnect.apms.collect.model.basic.PlatformInformation;

public class GameBundleFactory {
    public static Bundle createBundle() {
        Bundle dataBundle = new Bundle();

        dataBundle.putString("agent_version", Agent.getVersion());
        dataBundle.putString("plugin_version", GamePlugin.VERSION);

        PlatformInformation platformInformation = Agent.getPlatformInformation();

        // The platform record gets the plugin's name, OS name and version before it is serialized,
        // so events identify the game plugin.
        platformInformation.setAgentName(GamePlugin.NAME);
        platformInformation.setOsName(GamePlugin.OS_NAME);
        platformInformation.setAgentVersion(GamePlugin.VERSION);

        dataBundle.putString("platform", platformInformation.toJsonString());

        dataBundle.putString("device", Agent.getDeviceInformation().toJsonString());

        dataBundle.putString("user_settings", Agent.getUserSettingsInformation().toJsonString());

        dataBundle.putString("app", Agent.getApplicationInformation().toJsonString());

        return dataBundle;
    }
}
