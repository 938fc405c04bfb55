/*
 * Drives the game plugin's frame-rate sampling and reporting, and hands scene-loading calls to
 * SceneLoadManager. The constructor reads the enabled flag and report interval from
 * GamePreferences into the shared GameState. init installs the instance into GamePlugin and starts
 * it when it is enabled. startPlugin posts FrameRateCollector onto the main thread's Choreographer
 * and schedules run on one sampler thread every reportIntervalMin minutes; each run reports the
 * histogram and then zeroes it. Backgrounding the app stops both, foregrounding starts them again,
 * and the static sampleFuture records whether sampling is active.
 */
package com.huawei.agconnect.apms.game;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.huawei.agconnect.apms.Agent;
import com.huawei.agconnect.apms.lifestyle.ApplicationStateEvent;
import com.huawei.agconnect.apms.lifestyle.ApplicationStateListener;
import com.huawei.agconnect.apms.lifestyle.ApplicationStateMonitor;
import com.huawei.agconnect.apms.log.AgentLog;
import com.huawei.agconnect.apms.log.AgentLogManager;
import com.huawei.agconnect.apms.util.NamedThreadFactory;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ApmGamePlugin implements GamePluginImpl, ApplicationStateListener, Runnable {

    public static final AgentLog log = AgentLogManager.getAgentLog();

    /**
     * One named thread runs every periodic report; because it is static, it and sampleFuture are
     * shared by all instances.
     */
    public static final ScheduledExecutorService samplerExecutor =
            Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("GamePluginInternal"));

    /**
     * Set by startPlugin and cleared by stopPlugin, so a repeated start or stop is ignored.
     */
    public static Future sampleFuture = null;

    public GamePreferences preferences;

    public Handler mainHandler;

    public ApmGamePlugin() {
        // The instance is registered as a listener before the context check, so it is registered
        // even when the setup below is skipped and preferences and mainHandler stay null.
        ApplicationStateMonitor.getInstance().addApplicationStateListener(this);

        if (Agent.getContext() == null) {
            log.error("can not init game plugin, the context is null.");
            return;
        }

        this.mainHandler = new Handler(Looper.getMainLooper());

        this.preferences = new GamePreferences(Agent.getContext());

        GameState.getInstance().pluginEnabled = this.preferences.isPluginEnabledStored();

        int reportIntervalMin = this.preferences.getReportIntervalMin();
        // A missing stored interval is read back as 0, and it or any negative value becomes 1
        // minute.
        if (reportIntervalMin <= 0) {
            reportIntervalMin = 1;
        }

        GameState.getInstance().reportIntervalMin = reportIntervalMin;
    }

    public static void init() {
        try {
            // The no-op implementation is replaced first, so the enabled check below reads the
            // flag just loaded from preferences.
            GamePlugin.setGamePlugin(new ApmGamePlugin());
            if (!GamePlugin.isGamePluginEnabled()) {
                log.info("APM game agent plugin is disabled, please call the api to enable the plugin.");
                return;
            }

            GamePlugin.start();
        } catch (Throwable e) {
            log.error("failed to init APMS game plugin: " + e.getMessage());
        }
    }

    @Override
    public boolean isPluginEnabled() {
        return GameState.getInstance().pluginEnabled;
    }

    @Override
    public void setPluginEnabled(boolean enabled) {
        GameState.getInstance().pluginEnabled = enabled;
        // The editor is shared through GamePreferences, so its lock keeps the put and apply of one
        // call together.
        this.preferences.lock.lock();
        try {
            this.preferences.editor.putBoolean("game.enable_plugin", enabled);
            this.preferences.editor.apply();
        } finally {
            this.preferences.lock.unlock();
        }
    }

    @Override
    public void applicationBackgrounded(ApplicationStateEvent event) {
        this.stopPlugin();
    }

    @Override
    public void applicationForegrounded(ApplicationStateEvent event) {
        this.startPlugin();
    }

    @Override
    public void stopPlugin() {
        if (!isPluginEnabled()) {
            return;
        }

        if (sampleFuture == null) {
            return;
        }

        // The last partial interval is reported and cleared on the agent executor instead of being
        // dropped.
        Agent.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FrameRateCollector.getInstance().reportFrameRate();
                // reset the buckets.
                Arrays.fill(FrameRateCollector.getInstance().histogram.buckets, 0);
            }
        });

        // Choreographer.getInstance is per thread, so the callback posted on the main thread must
        // be removed there; resetting lastFrameTimeNanos keeps the stopped time from being
        // measured as one frame.
        this.mainHandler.post(new Runnable() {
            public void run() {
                FrameRateCollector collector = FrameRateCollector.getInstance();
                collector.lastFrameTimeNanos = 0L;
                Choreographer.getInstance().removeFrameCallback(collector);
            }
        });

        // Passing true interrupts a report that is already running on the sampler thread.
        sampleFuture.cancel(true);
        sampleFuture = null;
    }

    @Override
    public void startPlugin() {
        if (!isPluginEnabled()) {
            return;
        }

        if (sampleFuture != null) {
            return;
        }

        // An initial delay of 0 runs a report at once, and reportFrameRate sends nothing if the
        // buckets are empty then. For example, an interval of 5 gives a period of 5 * 60 * 1000 =
        // 300000 ms. The period is fixed for this schedule, so a changed interval applies from the
        // next start.
        sampleFuture = samplerExecutor.scheduleAtFixedRate(
                this,
                0,
                GameState.getInstance().reportIntervalMin * 60 * 1000L,
                TimeUnit.MILLISECONDS);

        this.mainHandler.post(new Runnable() {
            public void run() {
                FrameRateCollector.getInstance().scheduleNextFrame();
            }
        });
    }

    @Override
    public void run() {
        FrameRateCollector.getInstance().reportFrameRate();

        // reset the buckets.
        Arrays.fill(FrameRateCollector.getInstance().histogram.buckets, 0);
    }

    @Override
    public void stopLoadingScene(String id) {
        SceneLoadManager.getInstance().stopScene(id);
    }

    @Override
    public void setCurrentAttribute(GameAttribute attribute) {
        GameState.getInstance().currentAttribute = attribute;
    }

    @Override
    public void setReportInterval(int interval) {
        int reportIntervalMin;
        // Zero or negative intervals become 1 minute in GameState, but the argument itself is
        // persisted, and the constructor applies the same rule when it reads it back.
        if (interval <= 0) {
            reportIntervalMin = 1;
        } else {
            reportIntervalMin = interval;
        }

        GameState.getInstance().reportIntervalMin = reportIntervalMin;
        this.preferences.lock.lock();
        try {
            this.preferences.editor.putInt("game.report_interval_min", interval);
            this.preferences.editor.apply();
        } finally {
            this.preferences.lock.unlock();
        }
    }

    @Override
    public String startLoadingScene(GameAttribute attribute) {
        return SceneLoadManager.getInstance().startScene(attribute);
    }
}
