/*
 * Tracks scenes that are loading, keyed by scene name, with each start time in milliseconds.
 * startScene validates the name, records the start and makes the attribute GameState's current
 * one. stopScene marks loading as ended and hands the measured span to a SceneLoadTask on the
 * agent executor. The name returned by startScene is the id that stopScene expects, and an empty
 * string signals failure.
 */
package com.huawei.agconnect.apms.game;

import com.huawei.agconnect.apms.Agent;
import com.huawei.agconnect.apms.log.AgentLog;
import com.huawei.agconnect.apms.log.AgentLogManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SceneLoadManager {
    public static final AgentLog log = AgentLogManager.getAgentLog();
    public static volatile SceneLoadManager instance;
    /**
     * Holds only scenes that have started and not yet stopped; a name can be started again after
     * it is stopped.
     */
    public Map<String, Long> scenes = new HashMap<String, Long>();

    public static SceneLoadManager getInstance() {
        if (instance == null) {
            synchronized (SceneLoadManager.class) {
                if (instance == null) {
                    instance = new SceneLoadManager();
                }
            }
        }
        return instance;
    }

    public String startScene(GameAttribute attribute) {
        if (!GamePlugin.isGamePluginEnabled()) {
            log.error("the game plugin is disabled, can not start load scene.");
            return "";
        }

        if (attribute == null) {
            log.error("the game attribute is null, can not start a scene.");
            return "";
        }

        final String name = attribute.getScene();
        String errorMessage = null;

        if (name == null) {
            errorMessage = "the scene name is null, cannot start load scene. scene name is invalid.";
        } else if (name.length() > 100) {
            errorMessage = String.format(
                    Locale.ENGLISH,
                    "scene name exceeds %d characters, cannot start load scene '%s'. scene name is invalid.",
                    100,
                    name);
        } else if (!name.matches("^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$")) {
            errorMessage = "scene name must not contain special characters.";
        }

        if (errorMessage != null) {
            log.error(errorMessage);
            return "";
        }
        log.debug("start load scene: " + name);

        long startTime = System.currentTimeMillis();
        // A name already in the map is refused, so one scene cannot overlap itself.
        if (scenes.containsKey(name)) {
            log.error(String.format(Locale.ENGLISH, "scene '%s' has already started, should not start again.", name));
            return "";
        } else {
            scenes.put(name, startTime);
            // If the attribute's state is not NOT_LOADING, this lets doFrame begin sampling
            // frames.
            GameState.getInstance().currentAttribute = attribute;
            return name;
        }
    }

    public void stopScene(String sceneId) {
        if (!GamePlugin.isGamePluginEnabled()) {
            log.error("the game plugin is disabled, can not stop load scene.");
            return;
        }

        if (sceneId == null) {
            log.error("do not stop an nonexistent scene.");
            return;
        }

        // The empty id that a failed start returns is refused here.
        if (sceneId.length() == 0 || !scenes.containsKey(sceneId)) {

            log.error("do not stop an nonexistent scene.");
            return;
        }

        log.debug("stop load scene: " + sceneId);
        long startTime = scenes.get(sceneId);
        long endTime = System.currentTimeMillis();
        // Loading has ended; marked before the task is submitted, so its event reads this state.
        GameState.getInstance().currentAttribute
                .setLoadingState(GameAttribute.LoadingState.NOT_LOADING);
        Agent.getExecutor().submit(new SceneLoadTask(this, endTime, startTime, sceneId));
        // The entry is removed only after the task is submitted, and the same name may then be
        // started again.
        scenes.remove(sceneId);
    }
}
