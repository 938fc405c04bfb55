package com.huawei.agconnect.apms.game.event;

import com.google.gson.JsonArray;
import com.huawei.agconnect.apms.Agent;
import com.huawei.agconnect.apms.collect.model.event.Event;

/**
 * Definition of FrameRateEvent.
 */
public class FrameRateEvent extends Event {
    public JsonArray gameAttributes;

    public int[] frameCnts;

    public int newSession;

    /**
     * FrameRateEvent is constructed with parameters of timeStamp, newSession, gameAttributes and frameCnts.
     *
     * @param timeStamp timeStamp.
     * @param newSession newSession.
     * @param gameAttributes gameAttributes.
     * @param frameCnts frame count array.
     */
    public FrameRateEvent(long timeStamp, int newSession, JsonArray gameAttributes, int[] frameCnts) {
        super();
        this.timestamp = timeStamp;
        this.newSession = newSession;
        this.gameAttributes = gameAttributes;
        this.frameCnts = frameCnts;

        // Environment info is captured when the event is created, not when it is serialized.
        this.runtimeEnvInformation = Agent.getRuntimeEnvInformation();
    }

    /**
     * Joins the frame counts into a comma-separated string.
     *
     * @param list int type array
     * @return comma-separated frame counts.
     */
    private String changeFrameCntToString(int[] list) {
        StringBuilder frameCntsStr = new StringBuilder();
        for (int num : list) {
            frameCntsStr.append(num + ",");
        }

        // Drops the trailing comma, so {30, 29, 31} becomes "30,29,31". frameCnts needs at least
        // one value, because an empty array leaves no comma to drop.
        return frameCntsStr.substring(0, frameCntsStr.length() - 1);
    }

    /**
     * asJsonArray .
     *
     * @return JsonArray.
     */
    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        // Elements are positional, so reordering or inserting one shifts the index of every later
        // field.
        array.add(runtimeEnvInformation.asJsonArray());
        array.add(timestamp);
        array.add(newSession);
        array.add(gameAttributes);
        array.add(changeFrameCntToString(frameCnts));

        return array;
    }
}
