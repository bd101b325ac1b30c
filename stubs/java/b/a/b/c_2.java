// Stand-in for Branch's session: referring params come from the opening link's query parameters.
package b.a.b;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 {
    private static c_2 instance;
    private final SharedPreferences prefs;

    public interface f {
        void a(JSONObject referringParams, e error);
    }

    public interface b_2 {
        void a(String url, e error);
    }

    public interface c {
        void a(String channelName);

        void b();

        void a(String sharedLink, String sharedChannel, e error);

        void a();
    }

    private c_2(Context context) {
        prefs = context.getSharedPreferences("branch_session", Context.MODE_PRIVATE);
    }

    /** Starts the session of this process. */
    public static c_2 a(Context context) {
        instance = new c_2(context.getApplicationContext());
        return instance;
    }

    public static c_2 b() {
        return instance;
    }

    /**
     * Answers on the main looper with the link's query parameters, "+clicked_branch_link" (a link
     * opened the session) and "+is_first_session" (true only on the install's first session).
     */
    public void a(final f callback, Uri link, Activity activity) {
        final JSONObject params = new JSONObject();
        e error = null;
        try {
            if (link != null && link.isHierarchical()) {
                for (String key : link.getQueryParameterNames()) {
                    params.put(key, link.getQueryParameter(key));
                }
            }
            params.put(m.a_2.Clicked_Branch_Link.a(), link != null);
            params.put(m.a_2.IsFirstSession.a(), !prefs.getBoolean("session_seen", false));
        } catch (JSONException ex) {
            error = new e(ex.getMessage());
        }
        prefs.edit().putBoolean("session_seen", true).apply();
        final e sessionError = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(sessionError == null ? params : null, sessionError);
            }
        });
    }

    public void a(String identity, f callback) {
        Log.i("Branch", "identity " + identity);
        prefs.edit().putString("identity", identity).apply();
        callback.a(new JSONObject(), null);
    }
}
