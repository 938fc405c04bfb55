/*
 * Process-wide singleton that holds the state shared by the plugin, the frame collector and the
 * scene manager.
 */
package com.huawei.agconnect.apms.game;

public class GameState {
    public static volatile GameState instance;

    public GameAttribute currentAttribute;

    /**
     * Overwritten with the stored flag, false by default, when ApmGamePlugin is constructed with a
     * context.
     */
    public boolean pluginEnabled = true;

    public final FrameHistogram frameHistogram = new FrameHistogram(6.54f, 60.00f, 200);

    public int reportIntervalMin = 1;

    public static synchronized GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }

        return instance;
    }
}
