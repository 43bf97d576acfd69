/*
 * Pulls data from the settings' URLs on a background thread, reading and dropping 1 KB chunks
 * until the settings' duration has passed since run began. It makes up to 10 attempts and cycles
 * through the URLs. Any exception from an attempt is swallowed and the loop moves on to the next
 * attempt.
 */
package com.pelvania.d.a;

import android.os.Process;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * thread class for probe
 * 
 */
public class ProbeThread extends Thread {

    private boolean running = true;

    private SettingsHolder settings;

    public ProbeThread(SettingsHolder settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        super.run();

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // One deadline is taken at run start and shared by all attempts, so time lost on earlier
        // failures shortens the later ones.
        long lastRunOn = System.currentTimeMillis();
        long duration = settings.getDurationMillis();

        List<String> urls = settings.getUrls();
        /**
         * support 10 times retry for every probe thread, cycling through the urls
         */
        for (int i = 0; i < 10; ++i) {
            try {
                // With 3 URLs the attempts use indexes 0,1,2,0,1,2,0,1,2,0. An empty list makes i
                // % 0 throw ArithmeticException, which the catch swallows on each of the 10
                // attempts.
                URL url = new URL(urls.get(i % urls.size()));
                URLConnection conn = url.openConnection();
                conn.setUseCaches(false);
                // Connect and each read wait at most 1000 ms before throwing, which ends this
                // attempt.
                conn.setReadTimeout(1000);
                conn.setConnectTimeout(1000);

                conn.connect();
                InputStream is = conn.getInputStream();
                try {
                    byte[] data = new byte[1024];
                    // The bytes are discarded; only the traffic the reads cause is used.
                    while (is.read(data) != -1) {
                        if (!running) {
                            break;
                        }
                        // stop reading once the test exit time is reached
                        if (lastRunOn + duration <= System.currentTimeMillis()) {
                            break;
                        }
                    }
                } finally {
                    // is should be close
                    is.close();
                }

                // Reached when the stream ends or the reading loop breaks. If time remains, the
                // next URL is tried.
                if (lastRunOn + duration < System.currentTimeMillis() || !running) {
                    break;
                }

            } catch (Throwable ex) {
                // on purpose
            }
        }

    }

}
