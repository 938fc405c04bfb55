/*
 * Robolectric tests of the game performance plugin, driven through GameAPM's public calls. They
 * cover plugin loading and enablement, settings kept across simulated restarts, scene-load events,
 * frame sampling into a histogram, and render reports sent on a timer, on stop and when the app
 * goes to the background. restart resets the plugin's static singletons to mimic a new process
 * while stored settings persist. events waits for the agent executor and then reads the bundles
 * the analytics manager collected. The paused Choreographer makes frames arrive only as a test
 * advances the main looper's clock.
 */
package com.huawei.agconnect.apms.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.apms.Agent;
import com.huawei.agconnect.apms.collect.HiAnalyticsManager;
import com.norvidor.jam.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class GameAPMTest {
    private final GameAPM apm = GameAPM.getInstance();

    /** A new process: the plugin's singletons start over, the stored settings stay. */
    private static void restart() {
        // Cancelling the scheduled sampling keeps one test's job from recording frames into the
        // next test's state.
        if (ApmGamePlugin.sampleFuture != null) {
            ApmGamePlugin.sampleFuture.cancel(true);
            ApmGamePlugin.sampleFuture = null;
        }
        // Clearing hasInit lets the next start initialize again instead of being refused as a
        // second start.
        GameAPM.hasInit = false;
        GamePlugin.impl = GamePlugin.NOOP_PLUGIN_IMPL;
        GameState.instance = null;
        FrameRateCollector.instance = null;
        SceneLoadManager.instance = null;
    }

    @Before
    public void setUp() {
        restart();
        // While paused, frame callbacks fire only as idleFor advances the main looper, so a test
        // controls how many frames are sampled.
        ShadowChoreographer.setPaused(true);
        // Clearing the collected events lets each test count its events from zero.
        HiAnalyticsManager.getInstance().getEvents().clear();
        // The SDK is initialized before any start, in the same order MainActivity uses.
        AGConnectInstance.initialize(RuntimeEnvironment.getApplication());
    }

    /** The values of the events of that kind the analytics stand-in received, once the agent's thread is idle. */
    private static List<JsonArray> events(String kind) throws Exception {
        // Waiting for an empty task on the agent's thread means every task queued before it has
        // run, so all pending events have been sent.
        Agent.getExecutor().submit(() -> { }).get();
        List<JsonArray> found = new ArrayList<>();
        for (Pair<String, Bundle> event : HiAnalyticsManager.getInstance().getEvents()) {
            // Every event must arrive under the APMS name; the event kind is only a key inside its
            // bundle.
            assertEquals("APMS", event.first);
            // Bundles that hold a different kind return null here and are skipped.
            String value = event.second.getString(kind);
            if (value != null) {
                found.add(JsonParser.parseString(value).getAsJsonArray());
            }
        }
        return found;
    }

    /** Waits for the sampler's report that a start runs at once, so it can't land amid a test. */
    private static void samplerIdle() throws Exception {
        // The same empty-task barrier, applied to the sampler's executor.
        ApmGamePlugin.samplerExecutor.submit(() -> { }).get();
    }

    private static int sampledFrames() {
        // The sum across all histogram buckets is the number of frames sampled since the last
        // reset.
        return Arrays.stream(GameState.getInstance().frameHistogram.buckets).sum();
    }

    /** Enables the plugin and starts it in a new process with a loading scene set. */
    private void startEnabled() throws Exception {
        // The first start stores the enabled setting; after restart, the second start begins with
        // the plugin already enabled, as a new process would.
        apm.start();
        apm.enableGamePlugin(true);
        restart();
        apm.start();
        // A loading scene is set next because sampling waits while nothing is loading.
        samplerIdle();
        apm.setCurrentGameAttribute(new GameAttribute("menu", GameAttribute.LoadingState.LOADING));
    }

    @Test
    public void startLoadsThePluginOnceAndSamplesWhenEnabled() throws Exception {
        apm.start();
        GamePluginImpl plugin = GamePlugin.getGamePlugin();
        assertTrue(plugin instanceof ApmGamePlugin);
        // A null future means no sampling job is scheduled.
        assertNull("disabled by default: no sampling", ApmGamePlugin.sampleFuture);

        apm.start();
        // The same plugin object shows the second start changed nothing.
        assertSame("a second start is refused", plugin, GamePlugin.getGamePlugin());

        startEnabled();
        assertTrue(GamePlugin.isGamePluginEnabled());
        assertNotNull(ApmGamePlugin.sampleFuture);
    }

    @Test
    public void settingsAreKeptAcrossRestartsAndNonPositiveRateIsOneMinute() {
        apm.start();
        apm.enableGamePlugin(true);
        apm.setReportRate(5);
        restart();
        apm.start();
        assertTrue(GamePlugin.isGamePluginEnabled());
        // The report rate of 5 survives the simulated restart because it was stored.
        assertEquals(5, GameState.getInstance().reportIntervalMin);

        apm.setReportRate(0);
        // For example, setReportRate(0) gives an interval of 1, and that value is also what a
        // restart reads back.
        assertEquals(1, GameState.getInstance().reportIntervalMin);
        apm.enableGamePlugin(false);
        restart();
        apm.start();
        assertEquals(1, GameState.getInstance().reportIntervalMin);
        assertTrue(!GamePlugin.isGamePluginEnabled());
        // Once disabled and restarted, no sampling job is scheduled.
        assertNull(ApmGamePlugin.sampleFuture);
    }

    @Test
    public void sceneLoadSendsOneGameLoadEventWithItsDuration() throws Exception {
        startEnabled();
        String id = apm.startLoadingScene(new GameAttribute("level1", GameAttribute.LoadingState.NOT_LOADING));
        // The returned id is the scene name, and stopLoadingScene later takes that same id.
        assertEquals("level1", id);
        // Sleeping 50 ms makes the reported load duration at least 50.
        Thread.sleep(50);
        apm.stopLoadingScene(id);

        List<JsonArray> loads = events("game_load");
        assertEquals(1, loads.size());
        // Element 2 of the event array holds the attribute pair, with the scene name first;
        // element 3 is compared with the 50 ms slept.
        assertEquals("level1", loads.get(0).get(2).getAsJsonArray().get(0).getAsString());
        assertTrue(loads.get(0).get(3).getAsLong() >= 50);
    }

    @Test
    public void stoppedSceneIsNoLongerLoadingAndItsEventReadsTheStateAtSendTime() throws Exception {
        startEnabled();
        String id = apm.startLoadingScene(new GameAttribute("level1", GameAttribute.LoadingState.LOADING));
        // Advancing 100 ms samples frames while level1 is loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        apm.stopLoadingScene(id);
        ((ApmGamePlugin) GamePlugin.getGamePlugin()).run();
        // Calling run directly, as the line above does, sends a render report without waiting for
        // the schedule; the render and load events carry the same name and state pair.
        assertEquals("[\"level1\",1]", events("game_render").get(0).get(3).toString());
        assertEquals("[\"level1\",1]", events("game_load").get(0).get(2).toString());

        // the game sets an attribute with no state before the event is sent
        CountDownLatch busy = new CountDownLatch(1);
        // The latch blocks the agent's thread, so the boss load event is still queued when the
        // attribute changes to menu with no state.
        Agent.getExecutor().execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
            }
        });
        apm.stopLoadingScene(apm.startLoadingScene(new GameAttribute("boss", GameAttribute.LoadingState.LOADING)));
        apm.setCurrentGameAttribute(new GameAttribute("menu", null));
        busy.countDown();
        // Even though the attribute changed before the event was sent, the event still names boss
        // with state 1.
        assertEquals("[\"boss\",1]", events("game_load").get(1).get(2).toString());
    }

    @Test
    public void sceneLoadRefusals() throws Exception {
        apm.start();
        // An empty string is the refusal result; here the plugin is not yet enabled.
        assertEquals("disabled plugin", "", apm.startLoadingScene(new GameAttribute("a", null)));
        startEnabled();
        assertEquals("", apm.startLoadingScene(null));
        assertEquals("", apm.startLoadingScene(new GameAttribute(null, null)));
        // The name limit is 100 characters: 101 is refused and exactly 100 is accepted, as the
        // next lines show.
        assertEquals("", apm.startLoadingScene(new GameAttribute("x".repeat(101), null)));
        // A name containing a hyphen is refused.
        assertEquals("", apm.startLoadingScene(new GameAttribute("level-1", null)));
        assertEquals("x".repeat(100), apm.startLoadingScene(new GameAttribute("x".repeat(100), null)));
        assertEquals("boss", apm.startLoadingScene(new GameAttribute("boss", GameAttribute.LoadingState.NOT_LOADING)));
        // A name that is already started is refused, whatever state is given.
        assertEquals("already started", "", apm.startLoadingScene(new GameAttribute("boss", null)));
        // Stopping an unknown, null or empty id sends nothing, as the zero count confirms.
        apm.stopLoadingScene("unknown");
        apm.stopLoadingScene(null);
        apm.stopLoadingScene("");
        assertEquals(0, events("game_load").size());
        apm.stopLoadingScene("boss");
        assertEquals(1, events("game_load").size());
    }

    @Test
    public void framesAreSampledAndReportedPeriodicallyAndOnStop() throws Exception {
        startEnabled();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // 500 ms of advanced frames should have produced samples.
        assertTrue(sampledFrames() > 0);

        ((ApmGamePlugin) GamePlugin.getGamePlugin()).run();
        // The directly run report above sends one render event and empties the histogram.
        List<JsonArray> renders = events("game_render");
        assertEquals(1, renders.size());
        assertEquals("menu", renders.get(0).get(3).getAsJsonArray().get(0).getAsString());
        assertEquals(0, sampledFrames());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // stop sends a final report, empties the histogram and drops the scheduled job.
        apm.stop();
        assertEquals(2, events("game_render").size());
        assertEquals(0, sampledFrames());
        assertNull(ApmGamePlugin.sampleFuture);
    }

    @Test
    public void framesWaitWhileNothingLoadsAndLongFramesOverflow() throws Exception {
        startEnabled();
        apm.setCurrentGameAttribute(new GameAttribute("menu", GameAttribute.LoadingState.NOT_LOADING));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // While the scene is not loading, no frames are sampled.
        assertEquals(0, sampledFrames());
        apm.setCurrentGameAttribute(new GameAttribute("menu", GameAttribute.LoadingState.LOADING));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("sampling goes on once a scene loads", sampledFrames() > 0);

        int[] buckets = GameState.getInstance().frameHistogram.buckets;
        Arrays.fill(buckets, 0);
        FrameRateCollector collector = FrameRateCollector.getInstance();
        // Frame times are in nanoseconds: 1,059,900,000 minus 1,000,000,000 is a 59.9 ms frame,
        // which lands in slot 200; the next frame, 100 ms later, lands in the overflow slot 201.
        collector.lastFrameTimeNanos = 1_000_000_000L;
        collector.doFrame(1_059_900_000L);
        collector.doFrame(1_159_900_000L);
        assertEquals("last in-range slot", 1, buckets[200]);
        assertEquals("overflow slot", 1, buckets[201]);
    }

    @Test
    public void backgroundReportsAndPausesForegroundResumes() throws Exception {
        apm.start();
        apm.enableGamePlugin(true);
        restart();
        // setup runs MainActivity.onCreate, whose GameAPM start loads the plugin already enabled.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        samplerIdle();
        apm.setCurrentGameAttribute(new GameAttribute("menu", GameAttribute.LoadingState.LOADING));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(sampledFrames() > 0);

        // Moving to the background sends one render report and stops sampling.
        app.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, events("game_render").size());
        assertEquals("no sampling in the background", 0, sampledFrames());

        // Returning to the foreground reschedules sampling, and frames are counted again.
        app.start().resume();
        samplerIdle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(ApmGamePlugin.sampleFuture);
        assertTrue(sampledFrames() > 0);
    }
}
