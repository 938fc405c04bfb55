/*
 * Sends one scene-load event on the agent executor, carrying the scene name, the loading state,
 * the start time and the load duration.
 */
package com.huawei.agconnect.apms.game;

import android.os.Bundle;

import com.google.gson.JsonArray;
import com.huawei.agconnect.apms.collect.HiAnalyticsManager;
import com.huawei.agconnect.apms.collect.model.event.Event;
import com.huawei.agconnect.apms.game.event.SceneLoadEvent;

public class SceneLoadTask implements Runnable {
    public final String sceneName;

    public final long endTime;

    /**
     * Wall-clock milliseconds from System.currentTimeMillis, taken in startScene.
     */
    public final long startTime;

    public SceneLoadTask(SceneLoadManager manager, long endTime, long startTime, String sceneName) {
        this.endTime = endTime;
        this.startTime = startTime;
        this.sceneName = sceneName;
    }

    @Override
    public void run() {
        Bundle dataBundle = GameBundleFactory.createBundle();

        // Example: a start at 1000 and an end at 3500 give a duration of 2500 ms.
        long duration = endTime - startTime;

        // Uses the loading state from GameState at send time, not the state at the time the scene
        // started. A missing state is sent as NOT_LOADING, as GameAttribute does.
        JsonArray attribute = new JsonArray();
        attribute.add(sceneName);
        GameAttribute.LoadingState state = GameState.getInstance().currentAttribute.getLoadingState();
        int loadingState = (state == null ? GameAttribute.LoadingState.NOT_LOADING : state).getState();
        attribute.add(loadingState);

        // The event's timestamp is the start time, not the moment the task runs.
        Event event = new SceneLoadEvent(startTime, attribute, duration);
        dataBundle.putString("game_load", event.toJsonString());

        SceneLoadManager.log.debug("sceneLoadEvent: " + event.toJsonString() + ", data bundle size: " + dataBundle.size());
        HiAnalyticsManager.getInstance().onEvent("APMS", dataBundle);
    }
}
