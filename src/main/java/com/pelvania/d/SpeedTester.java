/*
 * Runs one network speed test. start builds a ProbeThread and a SpeedSampler from the settings,
 * falling back to SettingsHolder.createDefault when none are set, and then starts them with a
 * ResultThread. The sampler's callbacks are passed on to the listener given to setListener. The
 * running flag makes a second start return false until the sampler's onFinished clears it.
 */
package com.pelvania.d;

import com.pelvania.d.a.ProbeThread;
import com.pelvania.d.a.SettingsHolder;
import com.pelvania.d.c.ResultThread;

/**
 * class for control, #start starts the probe, result and sampler threads; duration is controlled
 * by SpeedSampler
 * 
 */
public class SpeedTester {

    private ProbeThread probe;
    private ResultThread resultThread;
    private SpeedSampler sampler;
    private SpeedSampler.SamplerListener listener;
    private SettingsHolder settings;
    /**
     * volatile because the sampler thread clears it in onFinished while start reads it on the
     * caller's thread.
     */
    private volatile boolean running = false;

    public SpeedTester() {

    }

    /**
     * Returns false and starts nothing while a test is in progress.
     */
    public boolean start() {
        if (running) {
            return false;
        } else {
            running = true;
        }
        if (settings == null) {
            settings = SettingsHolder.createDefault();
        }

        probe = new ProbeThread(settings);
        sampler = new SpeedSampler(settings.getDurationMillis(), settings.getIntervalMillis());
        // The wrapper reads the listener field at each callback, so a setListener call made during
        // a run affects the callbacks that come after it.
        sampler.setListener(new SpeedSampler.SamplerListener() {

            @Override
            public void onStarted() {
                if (listener != null) {
                    listener.onStarted();
                }
            }

            @Override
            public void onSample(SpeedSampler.Sample s) {
                if (listener != null) {
                    listener.onSample(s);
                }
            }

            @Override
            public void onFinished(SpeedSampler.Sample lastSample) {
                if (listener != null) {
                    listener.onFinished(lastSample);
                }

                // Cleared only after the listener is told, so a start called from inside the
                // listener's onFinished still returns false.
                running = false;
            }
        });

        probe.start();
        resultThread = new ResultThread();
        resultThread.start();
        
        // Started after the probe and result threads.
        sampler.start();

        return true;
    }

    public void setListener(SpeedSampler.SamplerListener listener) {
        this.listener = listener;
    }
}
