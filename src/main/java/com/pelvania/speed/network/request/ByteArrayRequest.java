/*
 * Defines a Volley POST request whose result is the raw response body as bytes. Volley reads the
 * form body from getParams and extra headers from getHeaders, and the constructor swaps null maps
 * for empty ones so neither getter returns null. parseNetworkResponse wraps the bytes with cache
 * data from the headers, and deliverResponse hands them to the listener, which may be absent.
 * ApiClient passes null for both listeners because it runs the request synchronously and reads the
 * NetworkResponse itself.
 */
package com.pelvania.speed.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class ByteArrayRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> listener;
    private Map<String, String> params;
    private Map<String, String> headers;

    @Override
    protected void deliverResponse(byte[] response) {
        notifyListener(response);
    }

    public ByteArrayRequest(String url, Map<String, String> params,
                            Map<String, String> headers, Response.Listener<byte[]> listener,
                            Response.ErrorListener errorListener) {
        // The method is always POST; the error listener goes to Volley's base class unchanged and
        // may be null.
        super(Method.POST, url, errorListener);
        this.listener = listener;

        this.params = params;
        this.headers = headers;

        // Replacing null with an empty map means Volley sends an empty form body instead of
        // failing on a null map.
        if (this.params == null) {
            this.params = new HashMap<String, String>();
        }
        if (this.headers == null) {
            this.headers = new HashMap<String, String>();
        }
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Passes the body through unparsed and derives the cache entry from the response headers.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    protected void notifyListener(byte[] response) {
        // listener may be null
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
