/*
 * Tests EglConfigChooser's choice among EGL configs against a fake EGL10 that serves a fixed table
 * of attributes. Egl creates one anonymous EGLConfig per row and answers eglGetConfigAttrib by
 * looking up the config's row and the attribute's column in NAMES; every other EGL call does
 * nothing. The chooser gets the request (5, 6, 5, 0, 16, 8). The tests check that the smallest
 * config meeting it is returned, and that IllegalArgumentException is thrown when none does.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

@RunWith(RobolectricTestRunner.class)
public class EglConfigChooserTest {
    /**
     * An attribute missing from this list leaves the caller's value untouched in
     * eglGetConfigAttrib.
     */
    private static final int[] NAMES = {EGL10.EGL_RENDERABLE_TYPE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE,
            EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE, EGL10.EGL_ALPHA_SIZE};

    /** Configs with, in NAMES order: renderable type, depth, stencil, red, green, blue, alpha. */
    private static class Egl implements EGL10 {
        final EGLConfig[] configs;
        /**
         * One row per config, at the same index as configs.
         */
        final int[][] attributes;

        Egl(int[]... attributes) {
            this.attributes = attributes;
            configs = new EGLConfig[attributes.length];
            for (int i = 0; i < configs.length; i++) {
                // Each config is a distinct anonymous object whose equals is identity, so indexOf
                // and assertSame tell them apart.
                configs[i] = new EGLConfig() { };
            }
        }

        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] out, int size, int[] count) {
            // A null array is a count-only query: only count is filled, so a caller can size its
            // array before the second call.
            if (out != null) {
                System.arraycopy(configs, 0, out, 0, configs.length);
            }
            count[0] = configs.length;
            return true;
        }

        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig config, int attribute, int[] value) {
            for (int i = 0; i < NAMES.length; i++) {
                if (NAMES[i] == attribute) {
                    // config must be one of this Egl's own configs; otherwise indexOf returns -1
                    // and the row read throws.
                    value[0] = attributes[Arrays.asList(configs).indexOf(config)][i];
                }
            }
            return true;
        }

        /**
         * The remaining EGL10 calls do nothing and return false, null or 0.
         */
        public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int s, int[] n) { return false; }
        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
        public EGLContext eglGetCurrentContext() { return null; }
        public EGLDisplay eglGetCurrentDisplay() { return null; }
        public EGLSurface eglGetCurrentSurface(int r) { return null; }
        public EGLDisplay eglGetDisplay(Object d) { return null; }
        public int eglGetError() { return 0; }
        public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { return false; }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
        public String eglQueryString(EGLDisplay d, int n) { return null; }
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
        public boolean eglReleaseThread() { return false; }
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglTerminate(EGLDisplay d) { return false; }
        public boolean eglWaitGL() { return false; }
        public boolean eglWaitNative(int e, Object b) { return false; }
    }

    @Test
    public void smallestConfigMeetingTheRequestIsChosen() {
        // Rows 0 and 2 both qualify. Row 2 has the same stencil as row 0 but less depth (16
        // against 24) and fewer colour bits (5/6/5 against 8/8/8), so it is the one expected.
        Egl egl = new Egl(
                new int[] {68, 24, 8, 8, 8, 8, 8},
                new int[] {68, 16, 0, 5, 6, 5, 0},  // no stencil
                new int[] {4, 16, 8, 5, 6, 5, 0},   // OpenGL ES 2 only, smaller, equal in stencil
                new int[] {1, 16, 8, 5, 6, 5, 0},   // OpenGL ES 1 only: skipped
                new int[] {68, 16, 4, 4, 4, 4, 0}); // below the request
        // assertSame demands the exact config object, not merely an equal one.
        assertSame(egl.configs[2], new EglConfigChooser(5, 6, 5, 0, 16, 8).chooseConfig(egl, null));
    }

    @Test
    public void noMatchingConfigThrows() {
        // The only config has stencil 0, which the first test shows is rejected, so nothing
        // qualifies.
        Egl egl = new Egl(new int[] {68, 16, 0, 8, 8, 8, 8});
        assertThrows(IllegalArgumentException.class, () -> new EglConfigChooser(5, 6, 5, 0, 16, 8).chooseConfig(egl, null));
    }
}
