/*
 * Measures the time between consecutive frames on the main thread and turns the counts into
 * analytics events. doFrame, driven by Choreographer, puts each frame interval into the shared
 * GameState histogram while a scene is loading, then posts itself again for the next frame.
 * reportFrameRate is called from ApmGamePlugin's timer and stop path; it sends the whole histogram
 * with the current game attribute and a session-change flag, and its callers zero the buckets
 * afterwards.
 */
package com.huawei.agconnect.apms.game;

import android.os.Bundle;
import android.view.Choreographer;

import com.google.gson.JsonArray;
import com.huawei.agconnect.apms.Agent;
import com.huawei.agconnect.apms.collect.HiAnalyticsManager;
import com.huawei.agconnect.apms.collect.model.event.Event;
import com.huawei.agconnect.apms.game.event.FrameRateEvent;
import com.huawei.agconnect.apms.log.AgentLog;
import com.huawei.agconnect.apms.log.AgentLogManager;
import com.huawei.agconnect.apms.util.Session;

public class FrameRateCollector implements Choreographer.FrameCallback {
    public static final AgentLog log = AgentLogManager.getAgentLog();
    public static volatile FrameRateCollector instance;
    /**
     * The session seen at the previous report, used to flag a session switch.
     */
    public Session lastSession;
    /**
     * Timestamp of the previous sampled frame; 0 means there is none, so the next frame starts a
     * fresh measurement.
     */
    public long lastFrameTimeNanos = 0L;
    /**
     * The same array that GameState holds, so counts written here are the ones ApmGamePlugin
     * resets.
     */
    public FrameHistogram histogram = GameState.getInstance().frameHistogram;

    public static FrameRateCollector getInstance() {
        if (instance == null) {
            synchronized (FrameRateCollector.class) {
                if (instance == null) {
                    instance = new FrameRateCollector();
                }
            }
        }

        return instance;
    }

    public void reportFrameRate() {
        int[] buckets = histogram.buckets;

        int totalCounter = 0;
        for (int c : buckets) {
            totalCounter += c;
        }

        // An empty histogram sends nothing, which covers the run scheduled with zero delay at
        // start.
        if (totalCounter == 0) {
            return;
        }

        Bundle dataBundle = GameBundleFactory.createBundle();

        long timestamp = System.currentTimeMillis();
        GameAttribute attribute = GameState.getInstance().currentAttribute;
        JsonArray attrArray = attribute.getGameAttribute();

        // 1 when a new session started since the last report, else 0.
        int sessionChanged;
        Session newSession = Agent.getSession();
        if (newSession != null) {
            // The first report that has a session counts as a change. Because lastSession is
            // overwritten even with null, a session that appears after a null one also counts as
            // changed.
            if (lastSession == null || !lastSession.getSessionId().equals(newSession.getSessionId())) {
                sessionChanged = 1;
            } else {
                sessionChanged = 0;
            }
        } else {
            sessionChanged = 0;
        }
        lastSession = newSession;

        // create and upload event.
        Event event = new FrameRateEvent(
                timestamp,
                sessionChanged,
                attrArray,
                buckets);

        dataBundle.putString("game_render", event.toJsonString());

        log.debug("frameRateEvent1: " + event.toJsonString() + ", data bundle size: " + dataBundle.size());
        HiAnalyticsManager.getInstance().onEvent("APMS", dataBundle);
    }

    public void scheduleNextFrame() {
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // When the plugin is disabled, the callback is not reposted, so this chain of frame
        // callbacks ends here.
        if (!GamePlugin.isGamePluginEnabled()) {
            return;
        }

        // No sample while no scene is loading, but the callback stays posted so sampling goes on
        // when loading starts again; the skipped time is not counted as one long frame.
        if (GameState.getInstance().currentAttribute.getLoadingState() == GameAttribute.LoadingState.NOT_LOADING) {
            lastFrameTimeNanos = 0L;
            Choreographer.getInstance().postFrameCallback(this);
            return;
        }

        // The first sampled frame measures 0 ms, so it lands in underflow slot 0.
        if (lastFrameTimeNanos == 0) {
            lastFrameTimeNanos = frameTimeNanos;
        }

        final float FACTOR = 1000000f;

        // Converts nanoseconds to milliseconds: a gap of 16,666,667 ns gives 16.67 ms.
        float diff = (frameTimeNanos - lastFrameTimeNanos) / FACTOR;


        FrameHistogram frameHistogram = this.histogram;
        // Example at 16.67 ms: (16.67 - 6.54) / 0.2673 = 37.9, which floors to 37 and is shifted
        // one past the underflow slot to bucket 38. Anything under 6.54 ms gives a negative index.
        int bucketIndex = (int) Math.floor((diff - frameHistogram.minValue) / frameHistogram.bucketWidth);
        if (bucketIndex < 0) {
            frameHistogram.buckets[0]++;
        } else {
            bucketIndex++;
            int bucketCount = frameHistogram.bucketCount;
            // Frames of 60 ms or longer, past the last in-range slot 200, are all counted in the
            // overflow slot 201.
            if (bucketIndex > bucketCount) {
                frameHistogram.buckets[bucketCount + 1]++;
            } else {
                frameHistogram.buckets[bucketIndex]++;
            }
        }

        // Reposting on every frame keeps the chain going; stopPlugin ends it by removing the
        // callback.
        lastFrameTimeNanos = frameTimeNanos;
        Choreographer.getInstance().postFrameCallback(this);
    }
}
