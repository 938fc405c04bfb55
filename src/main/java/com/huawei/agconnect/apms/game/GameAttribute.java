/*
 * Pairs a scene name with a loading state and serializes them as a two-element JSON array.
 */
package com.huawei.agconnect.apms.game;

import com.google.gson.JsonArray;

public class GameAttribute {
    public enum LoadingState {
        /**
         * The codes 1 and 2 are the values sent in events.
         */
        NOT_LOADING(1),
        LOADING(2);

        public int state;

        LoadingState(int state) {
            this.state = state;
        }

        public int getState() {
            return this.state;
        }
    }

    public String scene;

    public LoadingState loadingState;

    public GameAttribute(String scene, LoadingState loadingState) {
        this.scene = scene;
        this.loadingState = loadingState;
    }

    /**
     * Example: scene "Level1" with LOADING gives ["Level1", 2]; a null state is sent as 1.
     */
    public JsonArray getGameAttribute() {
        JsonArray result = new JsonArray();
        result.add(this.scene);

        LoadingState loadingState;
        if (this.loadingState == null) {
            loadingState = LoadingState.NOT_LOADING;
        } else {
            loadingState = this.loadingState;
        }

        result.add(loadingState.getState());
        return result;
    }

    /**
     * Returns the raw field, which may be null. FrameRateCollector.doFrame treats null as not
     * equal to NOT_LOADING, so it samples frames.
     */
    public LoadingState getLoadingState() {
        return this.loadingState;
    }

    public String getScene() {
        return scene;
    }

    public void setLoadingState(LoadingState loadingState) {
        this.loadingState = loadingState;
    }
}
