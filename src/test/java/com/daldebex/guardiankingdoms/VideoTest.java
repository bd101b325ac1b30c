/*
 * Robolectric tests of MainActivity's video playback: a full-screen video with a skip button, a
 * missing file, an embedded local file and an embedded YouTube video. Each test calls the static
 * play or stop method, then lets Game.idle run the posted work. It then reads the private
 * videoView and videoLayout fields by reflection and checks the result through the view tree, the
 * native call list and the Cocos2dxRenderer log.
 */
package com.daldebex.guardiankingdoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * Reads a private MainActivity field by name, so renaming the field makes these tests fail
     * with NoSuchFieldException.
     */
    private static Object field(MainActivity activity, String name) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    /**
     * Creates an empty videos/intro.mp4 in the files directory, making its folder first; if the
     * file already exists, createNewFile only returns false and the file is kept.
     */
    private static File videoFile(MainActivity activity) throws Exception {
        File video = new File(activity.getFilesDir(), "videos/intro.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
        return video;
    }

    @Test
    public void fullScreenVideoWithSkipButton() throws Exception {
        ActivityController<MainActivity> controller = Game.launch();
        MainActivity activity = controller.get();
        videoFile(activity);
        MainActivity.playVideo("graphics/videos/intro.mp4", "Skip");
        Game.idle();
        VideoView video = (VideoView) field(activity, "videoView");
        RelativeLayout layout = (RelativeLayout) field(activity, "videoLayout");
        // The skip button is expected as the layout's second child (index 1), so changing the
        // order in which children are added breaks this cast.
        Button skip = (Button) layout.getChildAt(1);
        assertEquals("Skip", skip.getText().toString());
        // The button starts hidden; the ACTION_UP touch on the video at (5, 5) below is what makes
        // it visible.
        assertEquals(View.GONE, skip.getVisibility());
        long now = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, skip.getVisibility());

        skip.performClick();
        Game.idle();
        assertTrue(Game.nativeCalls().contains("nativeVideoFinished()"));
        // Skipping detaches the whole layout from its parent and logs pauseNativeUpdates(false) on
        // the renderer.
        assertNull(layout.getParent());
        assertTrue(Game.logs("Cocos2dxRenderer").contains("pauseNativeUpdates(false)"));

        MainActivity.playVideo("graphics/videos/intro.mp4", "Skip");
        Game.idle();
        // Robolectric's VideoView doesn't prepare media on its own, so the stored
        // OnPreparedListener is invoked by hand to reach the prepared state before pausing.
        shadowOf((VideoView) field(activity, "videoView")).getOnPreparedListener().onPrepared(null);
        // The field is read again because the second playVideo call may have built a new layout.
        layout = (RelativeLayout) field(activity, "videoLayout");
        controller.pause();
        assertNull("pause ends the video", layout.getParent());
        List<String> renderer = Game.logs("Cocos2dxRenderer");
        // The last renderer entry must be the resume, so pausing the activity mid-video must not
        // leave native updates paused.
        assertEquals("pauseNativeUpdates(false)", renderer.get(renderer.size() - 1));
    }

    @Test
    public void missingVideoFinishesAtOnce() {
        Game.launch();
        MainActivity.playVideo("graphics/videos/missing.mp4", "Skip");
        Game.idle();
        assertTrue(Game.nativeCalls().contains("nativeVideoFinished()"));
    }

    @Test
    public void embeddedVideoIsPlacedAndStopped() throws Exception {
        MainActivity activity = Game.launch().get();
        File video = videoFile(activity);
        // Going by the assertions, the last four arguments place the view: width 300 becomes the
        // layout width and 20 becomes the top margin.
        MainActivity.playEmbeddedVideo(video.getAbsolutePath(), 10, 20, 300, 200);
        Game.idle();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((View) field(activity, "videoView")).getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(20, params.topMargin);
        RelativeLayout layout = (RelativeLayout) field(activity, "videoLayout");
        MainActivity.stopEmbeddedVideo();
        Game.idle();
        assertNull(layout.getParent());
        // Stopping also clears the videoView field, not just the layout's attachment.
        assertNull(field(activity, "videoView"));
    }

    @Test
    public void embeddedYoutubeVideoPlaysAndStops() {
        Game.launch();
        MainActivity.playEmbeddedYoutubeVideo("dQw4", 0, 0, 320, 180);
        Game.idle();
        // The audio calls pair up: false once the YouTube video starts, true after
        // stopEmbeddedVideo.
        assertTrue(Game.nativeCalls().contains("nativeUpdateAudio(false)"));
        MainActivity.stopEmbeddedVideo();
        Game.idle();
        assertTrue(Game.nativeCalls().contains("nativeUpdateAudio(true)"));
    }
}
