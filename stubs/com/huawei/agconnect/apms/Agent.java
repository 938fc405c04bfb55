/*
 * Stand-in for the maker's performance agent, the host of the game plugin: it gives the plugin the
 * context, a worker thread, the session and the information objects that every event carries.
 */
package com.huawei.agconnect.apms;

import android.content.Context;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.apms.collect.model.basic.ApplicationInformation;
import com.huawei.agconnect.apms.collect.model.basic.DeviceInformation;
import com.huawei.agconnect.apms.collect.model.basic.PlatformInformation;
import com.huawei.agconnect.apms.collect.model.basic.RuntimeEnvInformation;
import com.huawei.agconnect.apms.collect.model.basic.UserSettingsInformation;
import com.huawei.agconnect.apms.util.NamedThreadFactory;
import com.huawei.agconnect.apms.util.Session;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Agent {
    private static final String VERSION = "1.5.2.300";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new NamedThreadFactory("Agent"));

    private static final Session SESSION = new Session();

    private Agent() {
    }

    public static Context getContext() {
        AGConnectInstance instance = AGConnectInstance.getInstance();
        return instance == null ? null : instance.getContext();
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static Session getSession() {
        return SESSION;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static RuntimeEnvInformation getRuntimeEnvInformation() {
        return new RuntimeEnvInformation();
    }

    public static PlatformInformation getPlatformInformation() {
        return new PlatformInformation("APMS", VERSION, "Android");
    }

    public static DeviceInformation getDeviceInformation() {
        return new DeviceInformation();
    }

    public static UserSettingsInformation getUserSettingsInformation() {
        return new UserSettingsInformation();
    }

    public static ApplicationInformation getApplicationInformation() {
        return new ApplicationInformation(getContext());
    }
}
