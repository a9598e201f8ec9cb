/*
 * Runs HTTP requests on behalf of another process: invoke hands both request methods to
 * handleRequest, which builds a GET or form POST with extra headers and enqueues it on a lazily
 * created OkHttpClient. The Binder call returns an empty Bundle at once. The outcome arrives later
 * through ResultDispatcher, keyed by the caller's uniqueKey and tagged with the caller's mark so
 * replies can be matched to requests.
 */
package com.belrinex.cleanmaster.ipc;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qihoo.utils.DeviceUtils;
import com.qihoo360.appstore.aidl.IRequestBridge;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestBridge extends IRequestBridge.Stub {

    private ResultDispatcher dispatcher = new ResultDispatcher();

    @Override
    public Bundle invoke(String method, String uniqueKey, Bundle args) throws RemoteException {
        Bundle ret = new Bundle();
        if (!TextUtils.isEmpty(method)) {
            BundleUtils.sanitize(args);
            switch (method) {
                case "METHOD_ASYNC_REQUEST":
                    ret = handleRequest(uniqueKey, args);
                    break;
                // The force-cache method takes exactly the same path as the plain one; no cache
                // setting is applied to the request.
                case "METHOD_ASYNC_FORCE_CACHE_REQUEST":
                    ret = handleRequest(uniqueKey, args);
                    break;
            }
        }
        return ret;
    }

    public Bundle handleRequest(String uniqueKey, Bundle args) {
        // Without a uniqueKey the result would have nowhere to be dispatched, so such calls, like
        // those with null args, are dropped with an empty reply.
        if (!TextUtils.isEmpty(uniqueKey) && args != null) {
            int requestMethod = args.getInt("KEY_REQUEST_METHOD");
            String postData =
                    args.getString("KEY_REQUEST_POST_BODY_DATA_KEY");
            String url = args.getString("KEY_REQUEST_URL");
            // mark plays no part in the request; it is copied into every result Bundle so the
            // caller can tell concurrent replies apart.
            long mark = args.getLong("key_mark");
            String[] headersExt = args.getStringArray("KEY_HEADER_EXT");

            String requestUrl = appendOaid(url, args);
            Request request;
            // method 1 sends the post body data
            if (1 == requestMethod) {
                request = buildPostRequest(requestUrl, headersExt, postData);
            } else {
                request = buildGetRequest(requestUrl, headersExt);
            }
            enqueueRequest(request, uniqueKey, mark);
        }
        return new Bundle();
    }

    private Request buildGetRequest(String url, String[] headersExt) {
        Map<String, String> extHeaders = parseHeaders(headersExt);
        Request.Builder builder = new Request.Builder().url(url).get();
        builder.headers(buildHeaders(extHeaders));
        return builder.build();
    }

    private Request buildPostRequest(String url, String[] headersExt, String postData) {
        // The string is sent as the form body as given, with no encoding applied here.
        RequestBody formBody = RequestBody
                .create(MediaType.parse("application/x-www-form-urlencoded"), postData);
        Map<String, String> extHeaders = parseHeaders(headersExt);
        Request.Builder builder =
                new Request.Builder().url(url).post(formBody);
        builder.headers(buildHeaders(extHeaders));
        return builder.build();
    }

    private void enqueueRequest(Request request, final String uniqueKey, final long mark) {
        // With enqueue these callbacks run on an OkHttp worker thread, not the Binder thread, so
        // dispatch happens from that thread.
        final Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Bundle result = buildResultBundle(mark);
                // Type 2 with success false marks a transport failure; the result text is the
                // exception message.
                result.putInt("key_response_type", 2);
                result.putBoolean("key_success", false);
                result.putString("key_result", e.getMessage());
                dispatcher.dispatch(uniqueKey, result);
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // onResponse runs for any HTTP status, so success true below means a response
                // arrived, not that it was 2xx; string() reads the whole body into memory and
                // closes it.
                String body = response.body().string();
                Bundle result = buildResultBundle(mark);
                result.putInt("key_response_type", 0);
                result.putBoolean("key_success", true);
                result.putString("key_result", body);
                dispatcher.dispatch(uniqueKey, result);
            }
        };

        getClient().newCall(request).enqueue(callback);
    }

    // Only requests of queue type 0 get the oaid parameter appended.
    private String appendOaid(String url, Bundle args) {
        if (args == null)
            return url;
        int queueType = args.getInt("KEY_QUEUE_TYPE", 0);
        // An absent KEY_QUEUE_TYPE counts as 0. Example: with queue type 0 and a url ending in
        // ?a=1, the result ends in ?a=1&oaid= followed by the device value; a url already holding
        // &oaid=, or an empty oaid, leaves the url unchanged.
        if (!TextUtils.isEmpty(url) && queueType == 0) {
            StringBuilder sb = new StringBuilder(url);
            if (!url.contains("&oaid=") && !TextUtils.isEmpty(DeviceUtils.getOaid()))
                url = sb.append("&oaid=").append(DeviceUtils.getOaid()).toString();
        }
        return url;
    }

    private Bundle buildResultBundle(long mark) {
        Bundle result = new Bundle();
        result.putLong("key_mark", mark);
        return result;
    }

    // Each entry has the form "name:value".
    private Map<String, String> parseHeaders(String[] headersExt) {
        Map<String, String> map = new HashMap<>();
        if (headersExt != null && headersExt.length > 0) {
            for (String header : headersExt) {
                if (header.contains(":")) {
                    // The limit of 2 cuts at the first colon only, so "X-Time:12:30" gives name
                    // "X-Time" and value "12:30"; entries with no colon are skipped, and a
                    // repeated name keeps its last value.
                    String[] headerArray = header.split(":", 2);
                    if (headerArray != null && headerArray.length > 1)
                        map.put(headerArray[0], headerArray[1]);
                }
            }
        }
        return map;
    }

    private Headers buildHeaders(Map<String, String> extHeaders) {
        Headers.Builder hb = new Headers.Builder();
        if (extHeaders != null && !extHeaders.isEmpty()) {
            // Iteration follows HashMap order, so the headers are not added in the order the
            // caller listed them.
            for (String key : extHeaders.keySet()) {
                hb.add(key, extHeaders.get(key));
            }
        }
        return hb.build();
    }

    /**
     * One client serves every request from this bridge instance, created on first use by
     * getClient, so requests share its connection pool and dispatcher.
     */
    private OkHttpClient httpClient;

    private OkHttpClient getClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }
}
