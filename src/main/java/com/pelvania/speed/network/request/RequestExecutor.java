/*
 * Gives the app one entry point for running Volley requests. executeRequest runs a request
 * straight through a static BasicNetwork on the calling thread and blocks until the reply or an
 * error arrives. A separate disk-cached RequestQueue is also built and started when the class
 * loads. Loading the class reads AppContextHolder's context, so AppContextHolder.init must run
 * before the first use.
 */
package com.pelvania.speed.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.pelvania.utils.AppContextHolder;

import java.io.File;

/**
 * Volley请求入口
 *
 */
public class RequestExecutor {
    private static BasicNetwork network = new BasicNetwork(new HurlStack());
    /**
     * The queue caches up to 20971520 bytes (20 MiB) in the app cache directory and uses 4 network
     * threads; a null context here throws during class loading.
     */
    private static RequestQueue queue =
            createQueue(AppContextHolder.getContext().getCacheDir(), 20971520, 4);

    static {
        queue.start();
    }

    public static NetworkResponse executeRequest(Request<?> request) throws VolleyError {
        // Skips the queue and its cache entirely and throws VolleyError when the request fails.
        return network.performRequest(request);
    }

    private static RequestQueue createQueue(File cacheDir, int maxDiskCacheBytes, int threadPoolSize) {
        BasicNetwork network = new BasicNetwork(new HurlStack());
        DiskBasedCache diskBasedCache = new DiskBasedCache(cacheDir, maxDiskCacheBytes);
        RequestQueue requestQueue = new RequestQueue(diskBasedCache, network, threadPoolSize);
        requestQueue.start();
        return requestQueue;
    }
}
