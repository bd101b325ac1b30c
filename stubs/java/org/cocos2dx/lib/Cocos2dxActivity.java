// Stand-in for cocos2d-x's Cocos2dxActivity: lays out the game view and a splash over it; no engine runs here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;
    protected static boolean successfullyInit = false;
    protected Cocos2dxGLSurfaceView mGLSurfaceView;
    protected View splash;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        FrameLayout layout = new FrameLayout(this);
        // The view gets no Cocos2dxRenderer here, though cocos2d-x's activity sets one on it
        // during setup.
        mGLSurfaceView = onCreateView();
        layout.addView(mGLSurfaceView);
        splash = new View(this);
        splash.setBackgroundColor(Color.rgb(20, 40, 90));
        layout.addView(splash);
        setContentView(layout);
        successfullyInit = true;
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(this);
        view.setEGLConfigChooser(new EglConfigChooser(5, 6, 5, 0, 16, 8));
        return view;
    }

    public void runOnGLThread(Runnable runnable) {
        mGLSurfaceView.queueEvent(runnable);
    }
}
