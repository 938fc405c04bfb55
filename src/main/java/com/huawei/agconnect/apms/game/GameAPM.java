/*
 * Public entry point of the game plugin: a lazily created singleton whose methods forward to the
 * static GamePlugin facade, plus a one-time start that installs the real plugin.
 */
package com.huawei.agconnect.apms.game;

import com.huawei.agconnect.apms.log.AgentLog;
import com.huawei.agconnect.apms.log.AgentLogManager;

public class GameAPM {
    public static final AgentLog LOG = AgentLogManager.getAgentLog();
    public static volatile GameAPM gameAPM = null;

    public static boolean hasInit = false;

    public static GameAPM getInstance() {
        if (gameAPM == null) {
            synchronized (GameAPM.class) {
                if (gameAPM == null) {
                    gameAPM = new GameAPM();
                }
            }
        }
        return gameAPM;
    }

    public void enableGamePlugin(boolean enable) {
        GamePlugin.enableGamePlugin(enable);
    }

    public void setCurrentGameAttribute(GameAttribute attr) {
        GamePlugin.setCurrentGameAttribute(attr);
    }

    public void setReportRate(int minutes) {
        GamePlugin.setReportIntervalMin(minutes);
    }

    public void start() {
        // Only the first call initializes; later calls log and return.
        if (hasInit) {
            LOG.error("game plugin has already been initialized.");
            return;
        }

        try {
            LOG.info("start to load apm game plugin.");
            ApmGamePlugin.init();
        } catch (Throwable e) {
            LOG.error("error occurred when init game plugin: " + e.getMessage());
        }

        // Set even after a failed init, so start is never retried.
        hasInit = true;
    }

    public String startLoadingScene(GameAttribute gameAttribute) {
        return GamePlugin.startLoadingScene(gameAttribute);
    }

    public void stop() {
        LOG.info("stop the  apm game plugin.");
        // Stops sampling without clearing hasInit; foregrounding the app calls startPlugin again
        // through the state listener.
        GamePlugin.stop();
    }

    public void stopLoadingScene(String id) {
        GamePlugin.stopLoadingScene(id);
    }
}
