// Stand-in for Branch's session: referring params come from the opening link's query parameters.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static Branch instance;
    private final SharedPreferences prefs;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public interface BranchLinkShareListener {
        void onChannelSelected(String channelName);

        void onShareLinkDialogLaunched();

        void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error);

        void onShareLinkDialogDismissed();
    }

    private Branch(Context context) {
        prefs = context.getSharedPreferences("branch_session", Context.MODE_PRIVATE);
    }

    /** Starts the session of this process. */
    public static Branch getAutoInstance(Context context) {
        // Makes a new instance on each call and replaces the last one, whereas Branch's
        // getAutoInstance returns its existing singleton.
        instance = new Branch(context.getApplicationContext());
        return instance;
    }

    public static Branch getInstance() {
        return instance;
    }

    /**
     * Answers on the main looper with the link's query parameters, "+clicked_branch_link" (a link
     * opened the session) and "+is_first_session" (true only on the install's first session).
     */
    public void initSession(final BranchReferralInitListener callback, Uri link, Activity activity) {
        final JSONObject params = new JSONObject();
        BranchError error = null;
        try {
            if (link != null && link.isHierarchical()) {
                for (String key : link.getQueryParameterNames()) {
                    params.put(key, link.getQueryParameter(key));
                }
            }
            // True for any non-null link, not only Branch links.
            params.put(Defines.Jsonkey.Clicked_Branch_Link.getKey(), link != null);
            params.put(Defines.Jsonkey.IsFirstSession.getKey(), !prefs.getBoolean("session_seen", false));
        } catch (JSONException ex) {
            error = new BranchError(ex.getMessage());
        }
        prefs.edit().putBoolean("session_seen", true).apply();
        final BranchError sessionError = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onInitFinished(sessionError == null ? params : null, sessionError);
            }
        });
    }

    public void setIdentity(String identity, BranchReferralInitListener callback) {
        Log.i("Branch", "identity " + identity);
        prefs.edit().putString("identity", identity).apply();
        // Runs the callback at once on the caller's thread with an empty object, whereas Branch
        // answers after a server request.
        callback.onInitFinished(new JSONObject(), null);
    }
}
