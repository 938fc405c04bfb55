/*
 * Operations that the GamePlugin facade delegates to; ApmGamePlugin implements them for real work
 * and NoopGamePluginImpl before initialization.
 */
package com.huawei.agconnect.apms.game;

public interface GamePluginImpl {
    void setPluginEnabled(boolean enabled);

    boolean isPluginEnabled();

    void setReportInterval(int interval);

    String startLoadingScene(GameAttribute attribute);

    void stopLoadingScene(String id);

    void setCurrentAttribute(GameAttribute attribute);

    void startPlugin();

    void stopPlugin();
}
