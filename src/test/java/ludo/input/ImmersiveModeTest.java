/*
 * Checks, under Robolectric, how ImmersiveModeHelper works with GameActivity. After a system UI
 * visibility change, the sticky-immersive and hide-navigation flags come back only once the main
 * looper runs the work posted to the activity's handler. A failure while getting the activity's
 * window is passed to the activity's error method under the tag "AndroidApplication".
 */
package ludo.input;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.same;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 15: immersive mode comes back after system UI visibility changes. */
@RunWith(RobolectricTestRunner.class)
public class ImmersiveModeTest {
    @Test
    public void visibilityChangeReappliesImmersiveModeThroughHandler() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).get();
        // The handler runs on the main looper, so the test controls when the re-apply runs by
        // idling that looper.
        activity.handler = new Handler(Looper.getMainLooper());
        new ImmersiveModeHelper().enableImmersiveMode(activity);
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // A value of 0 means the system bars are showing; right after the change, neither flag is
        // set.
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(0, decor.getSystemUiVisibility() & flags);
        // Running the queued work sets both flags again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(flags, decor.getSystemUiVisibility() & flags);
    }

    @Test
    public void listenerFailureIsLogged() {
        GameActivity activity = mock(GameActivity.class);
        IllegalStateException failure = new IllegalStateException();
        // The exception from getApplicationWindow must reach error() as the same object, not a
        // wrapped copy.
        when(activity.getApplicationWindow()).thenThrow(failure);

        new ImmersiveModeHelper().enableImmersiveMode(activity);

        verify(activity).error(eq("AndroidApplication"), anyString(), same(failure));
    }
}
