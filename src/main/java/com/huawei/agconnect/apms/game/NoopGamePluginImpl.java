/*
 * Do-nothing implementation used until a real plugin is installed: it reports the plugin as
 * disabled, ignores every call and returns an empty scene id, the same value SceneLoadManager
 * returns on failure.
 */
package com.huawei.agconnect.apms.game;

public class NoopGamePluginImpl implements GamePluginImpl {
    @Override
    public boolean isPluginEnabled() {
        return false;
    }

    @Override
    public void setPluginEnabled(boolean enabled) {

    }

    @Override
    public void setReportInterval(int interval) {

    }

    @Override
    public String startLoadingScene(GameAttribute attribute) {
        return "";
    }

    @Override
    public void stopLoadingScene(String id) {

    }

    @Override
    public void setCurrentAttribute(GameAttribute attribute) {

    }

    @Override
    public void startPlugin() {

    }

    @Override
    public void stopPlugin() {

    }
}
