// Stand-in for MultiDex: every class is in one dex here, so installing only logs.
package android.support.e;

import android.content.Context;
import android.util.Log;

public class a_2 {
    public static void a(Context context) {
        Log.i("MultiDex", "install " + context.getPackageName());
    }
}
