// Stand-in for Fabric's AsyncTask: c(params) runs a(params) off the main thread, then a(result) on it.
package b.b.a.a.a.c;

import android.os.Handler;
import android.os.Looper;

public abstract class a_2<Params, Progress, Result> {
    protected abstract Result a(Params... params);

    protected void a(Result result) {
    }

    @SafeVarargs
    public final void c(final Params... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = a(params);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        a(result);
                    }
                });
            }
        }).start();
    }
}
