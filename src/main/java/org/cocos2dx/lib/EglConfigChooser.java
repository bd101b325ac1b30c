/*
 * Picks an EGL config for a GLSurfaceView. chooseConfig lists every config on the display, keeps
 * only those that can render OpenGL ES 2, and returns the one whose depth, stencil and colour
 * sizes meet the requested sizes with the least excess. isConfigAvailable runs the same search on
 * the default display to report whether any config qualifies.
 */
package org.cocos2dx.lib;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses the EGL config with the smallest attribute sizes that still meet the requested ones.
 */
class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    private int redSize = 0;
    private int greenSize = 0;
    private int blueSize = 0;
    private int alphaSize = 0;
    private int depthSize = 0;
    private int stencilSize = 0;

    EglConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
    }

    /**
     * Returns the attribute value, or the given fallback when the lookup fails or throws; callers
     * pass 0, so an unreadable attribute fails any request above 0.
     */
    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int printResult) {
        try{
            int[] value = new int[1];
            if( egl.eglGetConfigAttrib(display, config, attribute, value)){
                return value[0];
            }
        }catch(Exception e){
            Log.e("PA_EGLCONFIG", "BAD CONFIG ATTRIBUTE LOOKUP");
        }
        return printResult;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        Log.d("EGLConfigChooser", "starting chooseConfig");
        int[] num_config = new int[1];
        // A call with a null array only counts the configs, which sizes the array filled by the
        // second call.
        if (!egl.eglGetConfigs(display, null, 0, num_config)) {
            Log.d("EGLConfigChooser", "eglChooseConfig failed - no configs available");
            throw new IllegalArgumentException("eglChooseConfig failed - no configs available");
        }

        int numConfigs = num_config[0];
        EGLConfig[] configs = new EGLConfig[numConfigs];
        if (!egl.eglGetConfigs(display, configs, numConfigs, num_config)) {
            Log.d("EGLConfigChooser", "eglChooseConfig failed - failed to get all configs");
            throw new IllegalArgumentException("eglChooseConfig failed - failed to get all configs");
        }

        // attribNames and attribValues are parallel: index j pairs an attribute with its requested
        // minimum.
        int[] attribNames = { EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE, EGL10.EGL_RED_SIZE,
                EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE, EGL10.EGL_ALPHA_SIZE};
        int[] attribValues = new int[] { depthSize, stencilSize, redSize, greenSize, blueSize, alphaSize };

        // Starting at MAX_VALUE lets the first qualifying config always become bestFit.
        int[] minAttribValues = new int[] { Integer.MAX_VALUE,Integer.MAX_VALUE,Integer.MAX_VALUE,Integer.MAX_VALUE,Integer.MAX_VALUE,Integer.MAX_VALUE};
        // pick the config that most minimally matches our request
        EGLConfig bestFit = null;

        for (int i = 0; i < numConfigs; i++) {
            EGLConfig curConfig = configs[i];

            int actualVal = 0;

            actualVal = getConfigAttrib(egl, display, curConfig, EGL10.EGL_RENDERABLE_TYPE, 0);
            if ((actualVal & EGL14.EGL_OPENGL_ES2_BIT) != 0) {
                boolean allAtLeastMini = true;
                // Candidates are tested on a copy, so a config rejected partway leaves the current
                // minima unchanged.
                int[] actualAttribs = minAttribValues.clone();

                for (int j = 0; j < attribNames.length; j++) {
                    actualVal = getConfigAttrib(egl, display, curConfig, attribNames[j], 0);
                    // A config replaces bestFit only if every attribute meets the request and is
                    // not above the current best.
                    if (actualVal >= attribValues[j] && actualVal <= actualAttribs[j]) {
                        actualAttribs[j] = actualVal;
                    }
                    else
                    {
                        allAtLeastMini = false;
                        break;
                    }
                }

                if (allAtLeastMini)
                {
                    minAttribValues = actualAttribs;
                    bestFit = configs[i];
                }
            }
            else
            {
                // actualVal still holds the renderable type at this point, because the attribute
                // loop only runs for ES 2 configs.
                Log.d("EGLConfigChooser", "Skipping config with renderable type " + actualVal);
            }
        }

        // bestFit stays null when no config offers ES 2 or meets every requested size.
        if (bestFit != null)
        {
            return bestFit;
        }
        else
        {
            Log.d("EGLConfigChooser", "No config chosen from " + numConfigs + " configs");
            throw new IllegalArgumentException("No config chosen from " + numConfigs + " configs");
        }

    }

    // tests if we can get a valid config on this device
    public boolean isConfigAvailable()  {
        // Initializes the default display and runs chooseConfig; an IllegalArgumentException from
        // either step leaves config null, so the result is false, while other exceptions
        // propagate.
        EGLConfig config = null;
        try
        {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

            int[] versions = new int[2];
            if (!egl.eglInitialize(display, versions)) {
                throw new IllegalArgumentException("Unable to initialize egl");
            }

            config = chooseConfig(egl, display);
        }
        catch(IllegalArgumentException e)
        {
            //ignore - caught below in return, but we don't spew exception messages
        }

        return config != null;
    }
}
