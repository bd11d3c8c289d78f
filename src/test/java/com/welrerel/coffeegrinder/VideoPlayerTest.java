/*
 * Launches a minimal subclass of BaseVideoPlayerActivity with "url" and "orientation" extras and
 * checks what setup builds: a VideoView playing the url, the requested landscape orientation, and
 * a spinner. The test then fires the VideoView's prepared and completion listeners by hand to
 * check that the spinner hides and the subclass's completion hook runs. A second test shows that a
 * launch without "url" throws ParameterNotSentException.
 */
package com.welrerel.coffeegrinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.welrerel.coffeegrinder.exceptions.ParameterNotSentException;
import com.welrerel.coffeegrinder.mvc.activities.BaseVideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/**
 * L5: a caller's small subclass of BaseVideoPlayerActivity plays the "url" extra.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Records in ended that the base called onVideoCompletion.
     */
    public static class TrailerScreen extends BaseVideoPlayerActivity {
        boolean ended;

        @Override public void onVideoCompletion() { ended = true; }
    }

    @Test
    public void playsTheUrlExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrailerScreen.class)
                .putExtra("url", "http://127.0.0.1/trailer.mp4")
                .putExtra("orientation", BaseVideoPlayerActivity.Orientation.LANDSCAPE);
        TrailerScreen activity = Robolectric.buildActivity(TrailerScreen.class, intent).setup().get();
        // Assumes the content view's first child is a ViewGroup holding the VideoView at index 0
        // and the spinner at index 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowVideoView video = shadowOf((VideoView) layout.getChildAt(0));
        View spinner = layout.getChildAt(1);

        assertEquals("http://127.0.0.1/trailer.mp4", video.getVideoURIString());
        // START means the base called start() on the VideoView during setup.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Preparation is simulated by calling the listener the base registered; null stands in for
        // no MediaPlayer.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, spinner.getVisibility());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.ended);
    }

    @Test(expected = ParameterNotSentException.class)
    public void withoutUrlThrows() {
        // The intent has extras but no "url", so setup throws.
        Robolectric.buildActivity(TrailerScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), TrailerScreen.class).putExtra("title", "x")).setup();
    }
}
