/*
 * Sends feedback to the server as a blocking HTTP POST and returns the raw reply body as text.
 * sendFeedback turns the list into JSON, postInfo wraps it with the device id and app version
 * fields, and post builds a ByteArrayRequest and runs it through RequestExecutor on the calling
 * thread. Any failure along the way yields null instead of an exception.
 */
package com.pelvania.speed.network;

import com.android.volley.NetworkResponse;
import com.pelvania.speed.util.JsonUtils;
import com.pelvania.speed.mvp.model.FeedbackEntity;
import com.pelvania.speed.network.request.ByteArrayRequest;
import com.pelvania.speed.network.request.RequestExecutor;
import com.pelvania.utils.AppContextHolder;
import com.pelvania.utils.AppLauncher;
import com.pelvania.utils.DebugUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiClient {
    public static String getApiUrl(String api) {
        // Joins the fixed base and the api path with a slash, so "v3/feedback" becomes the base
        // followed by "/v3/feedback"; getApiEndpoint builds the same string.
        return String.format("%s/%s", "http://www.api.example/api", api);
    }

    public static String getApiEndpoint(String api) {
        return String.format("%s/%s", "http://www.api.example/api", api);
    }

    public static String sendFeedback(List<FeedbackEntity> entityList) {
        // A null list returns null without any network call.
        if (entityList == null) {
            return null;
        }
        String params = JsonUtils.toJson(entityList);
        return postInfo("v3/feedback", params);
    }

    private static Map<String, String> buildParams(String info) {
        final Map<String, String> params = new HashMap<String, String>();
        // A null info string leaves the "info" key out rather than sending a null value.
        if (info != null) {
            params.put("info", info);
        }
        // The device id comes from AppContextHolder and is null until its init has run.
        params.put("udid", AppContextHolder.getUdid());
        params.put("versionName", AppLauncher.getVersionName());
        params.put("versionCode", String.valueOf(AppLauncher.getVersionCode()));
        return params;
    }

    private static String postInfo(String url, String params) {
        return post(url, buildParams(params));
    }

    private static String post(String url, Map<String, String> params) {
        String ret = null;
        DebugUtils.trace();
        ByteArrayRequest request = null;
        // Both branches yield the same URL, because getApiUrl and getApiEndpoint format
        // identically.
        if (url.contains("feedback")) {
            request = new ByteArrayRequest(getApiEndpoint(url), params, null, null, null);
        } else {
            request = new ByteArrayRequest(getApiUrl(url), params, null, null, null);
        }
        try {
            NetworkResponse response = RequestExecutor.executeRequest(request);
            // The body bytes are decoded with the platform default charset.
            ret = new String(response.data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


}
