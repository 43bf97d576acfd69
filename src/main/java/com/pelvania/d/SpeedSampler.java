package com.pelvania.d;

import android.net.TrafficStats;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Samples the device's total network traffic at a fixed interval for a fixed duration
 */
public class SpeedSampler extends Thread {

    /**
     * interface for getting network speeds sampled
     */
    public interface SamplerListener {

        /**
         * called once on the sampler thread after the baseline byte counts are read and before the
         * first sleep; all callbacks run on the sampler thread
         */
        public void onStarted();

        public void onSample(Sample s);

        public void onFinished(Sample lastSample);

    }

    /**
     * rates are the byte delta of one interval times 8, so they are bits per second only when the
     * interval is 1000 ms. For example, 125000 bytes in one 1000 ms interval gives 1000000.
     */
    public static class Sample {

        public long avgRxBitsPerSec;
        public long avgTxBitsPerSec;
        public long rxBitsPerSec;
        public long txBitsPerSec;

        public Sample() {
            // empty
        }

    }

    /**
     * sample interval in millis
     */
    private long intervalMillis;

    /**
     * sampler Duration for control thread exit time
     */
    private long durationMillis;

    /**
     * last samples rx bytes count
     */
    private long lastRxBytes;

    /**
     * last samples tx bytes count
     */
    private long lastTxBytes;

    /**
     * listener for sampling
     */
    private SamplerListener listener;

    /**
     * sample holder for avg count (only for current sample batch)
     */
    private List<Sample> samples = new ArrayList<Sample>();

    public SpeedSampler(long durationMillis, long intervalMillis) {
        this.intervalMillis = intervalMillis;
        this.durationMillis = durationMillis;
    }

    public void setListener(SamplerListener listener) {
        this.listener = listener;
    }

    /**
     * total received bytes of the device, 0 when unsupported
     */
    private long readRxBytes() {
        // UNSUPPORTED gives 0, while an exception keeps the last value so the next delta is 0
        // rather than negative
        long rx;
        try {
            rx = TrafficStats.getTotalRxBytes();
            if (rx == TrafficStats.UNSUPPORTED) {
                rx = 0;
            }
        } catch (Exception e) {
            rx = lastRxBytes;
        }
        return rx;
    }

    /**
     * total transmitted bytes of the device, last value when unsupported
     */
    private long readTxBytes() {
        // getTotalTxBytes is read twice, so the check and the returned value can come from
        // different moments
        return TrafficStats.getTotalTxBytes() == TrafficStats.UNSUPPORTED ? lastTxBytes
                : TrafficStats.getTotalTxBytes();
    }

    @Override
    public void run() {
        super.run();

        Thread.currentThread().setName("Sampler Thread");
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // the baseline is taken before onStarted so the first delta covers only the first interval
        lastRxBytes = readRxBytes();
        lastTxBytes = readTxBytes();
        long sampleStartOn = System.currentTimeMillis();

        if (listener != null) {
            listener.onStarted();
        }

        /**
         * loop for sample, first wait interval then sample
         */
        while (System.currentTimeMillis() < sampleStartOn + durationMillis) {
            // an interrupt is ignored; that pass just samples early and the loop keeps going until
            // the duration ends
            try {
                Thread.sleep(intervalMillis);
            } catch (InterruptedException e) {
                // empty
            }

            // without a listener no samples are recorded and the counters are not advanced; the
            // loop only sleeps
            if (listener != null) {

                Sample sample = new Sample();

                long currentRxBytes = readRxBytes();
                long currentTxBytes = readTxBytes();

                sample.rxBitsPerSec = currentRxBytes - lastRxBytes;
                sample.rxBitsPerSec *= 8;
                lastRxBytes = currentRxBytes;

                sample.txBitsPerSec = currentTxBytes - lastTxBytes;
                sample.txBitsPerSec *= 8;
                lastTxBytes = currentTxBytes;

                // the average covers the earlier samples and this one, so rates 800, 1600 and then
                // 2400 give an avg of 1600 on the third sample
                samples.add(sample);
                long rx = 0, tx = 0;
                int count = samples.size();
                for (Sample taken : samples) {
                    rx += taken.rxBitsPerSec;
                    tx += taken.txBitsPerSec;
                }
                if (count != 0) {
                    sample.avgRxBitsPerSec = rx / count;
                    sample.avgTxBitsPerSec = tx / count;
                }

                listener.onSample(sample);
            }
        }

        if (listener != null) {
            // onFinished gets null when no sample was taken, for example when durationMillis is 0
            // or less
            if (samples.size() > 0) {
                listener.onFinished(samples.get(samples.size() - 1));
            } else {
                listener.onFinished(null);
            }
        }

        samples.clear();
    }
}
