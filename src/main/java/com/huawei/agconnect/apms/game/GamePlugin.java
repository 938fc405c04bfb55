/*
 * Static facade that forwards each call to one replaceable GamePluginImpl. It starts as the no-op
 * implementation, so calls made before ApmGamePlugin.init do nothing and report the plugin as
 * disabled. Reads and writes of the current implementation go through IMPL_LOCK.
 */
package com.huawei.agconnect.apms.game;

public class GamePlugin {
    public static final String OS_NAME = "Unity";

    public static final String NAME = "UnityPlugin";

    public static final String VERSION = "1.5.2.300";

    public static final GamePluginImpl NOOP_PLUGIN_IMPL = new NoopGamePluginImpl();

    public static GamePluginImpl impl = NOOP_PLUGIN_IMPL;

    public static final Object IMPL_LOCK = new Object();

    public static void enableGamePlugin(boolean enable) {
        getGamePlugin().setPluginEnabled(enable);
    }

    /**
     * Only the lookup is synchronized; the call on the returned implementation runs outside the
     * lock.
     */
    public static GamePluginImpl getGamePlugin() {
        synchronized (IMPL_LOCK) {
            return impl;
        }
    }

    public static boolean isGamePluginEnabled() {
        return getGamePlugin().isPluginEnabled();
    }

    public static void setCurrentGameAttribute(GameAttribute attribute) {
        getGamePlugin().setCurrentAttribute(attribute);
    }

    public static void setGamePlugin(GamePluginImpl gamePluginImpl) {
        synchronized (IMPL_LOCK) {
            // A null argument leaves the current implementation in place.
            if (gamePluginImpl != null) {
                impl = gamePluginImpl;
            }
        }
    }

    public static void setReportIntervalMin(int reportIntervalMin) {
        getGamePlugin().setReportInterval(reportIntervalMin);
    }

    public static void start() {
        getGamePlugin().startPlugin();
    }

    public static String startLoadingScene(GameAttribute gameAttribute) {
        return getGamePlugin().startLoadingScene(gameAttribute);
    }

    public static void stop() {
        getGamePlugin().stopPlugin();
    }

    public static void stopLoadingScene(String id) {
        getGamePlugin().stopLoadingScene(id);
    }
}
