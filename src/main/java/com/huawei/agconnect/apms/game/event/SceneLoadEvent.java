package com.huawei.agconnect.apms.game.event;

import com.google.gson.JsonArray;
import com.huawei.agconnect.apms.Agent;
import com.huawei.agconnect.apms.collect.model.event.Event;

/**
 * Definition of SceneLoadEvent.
 */
public class SceneLoadEvent extends Event {
    public JsonArray gameAttributes;

    public long gameLoadCost;

    /**
     * SceneLoadEvent is constructed with parameters of timeStamp, gameAttributes and gameLoadCost.
     *
     * @param timeStamp timeStamp.
     * @param gameAttributes gameAttributes.
     * @param gameLoadCost gameLoadCost.
     */
    public SceneLoadEvent(long timeStamp, JsonArray gameAttributes, long gameLoadCost) {
        super();
        this.timestamp = timeStamp;
        this.gameAttributes = gameAttributes;
        this.gameLoadCost = gameLoadCost;

        // Environment info reflects the moment of construction, not of serialization.
        this.runtimeEnvInformation = Agent.getRuntimeEnvInformation();
    }

    /**
     * asJsonArray .
     *
     * @return JsonArray.
     */
    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        // Positional layout is environment, timestamp, attributes, load cost. Keep this order when
        // adding fields.
        array.add(runtimeEnvInformation.asJsonArray());
        array.add(timestamp);
        array.add(gameAttributes);
        array.add(gameLoadCost);

        return array;
    }
}
