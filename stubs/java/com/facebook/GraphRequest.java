// Stand-in for Facebook's GraphRequest: answers on the main looper from an in-memory graph, empty unless a caller adds data.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
    private static final Map<String, JSONObject> graph = new HashMap<>();
    private final AccessToken token;
    private final String path;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken token, String path, Bundle parameters, HttpMethod method, Callback callback) {
        this.token = token;
        this.path = path;
        this.callback = callback;
    }

    /** Puts an object into the graph at path (without a query). */
    public static synchronized void putGraphObject(String path, JSONObject object) {
        graph.put(path, object);
    }

    /** Executes the request; the answer comes on the main looper, an error without a token or data. */
    public void executeAsync() {
        final JSONObject answer;
        synchronized (GraphRequest.class) {
            answer = token == null ? null : graph.get(path.split("\\?")[0]);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(new GraphResponse(answer));
            }
        });
    }
}
