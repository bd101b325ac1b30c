// Stand-in for MultiDexApplication.
package android.support.e;

import android.app.Application;
import android.content.Context;

public class b_2 extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a_2.a(this);
    }
}
