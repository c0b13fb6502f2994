/*
 * Sends MotionEvents through a real View into the TouchState returned by GameActivity.createInput,
 * and checks what a mocked InputProcessor receives. Events are queued as they arrive and reach the
 * processor only when processEvents runs, in the order they were sent. The tests cover mapping
 * Android pointer ids to slots, button mapping, cancel, a limit of 20 slots, events for unknown
 * pointers, and the multitouch feature check.
 */
package ludo.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Job 14: MotionEvents on the game's view reach its input processor through TouchState. */
@RunWith(RobolectricTestRunner.class)
public class TouchInputTest {
    private final InputProcessor processor = mock(InputProcessor.class);
    private View view;
    private TouchState input;

    @Before
    public void setUp() {
        // Deep stubs make calls through Gdx.app return mocks instead of null while the input is
        // built and used.
        Application app = mock(Application.class, RETURNS_DEEP_STUBS);
        Gdx.app = app;
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).get();
        view = new View(activity);
        // The cast holds because createInput returns a TouchState; the processor is set before any
        // event is sent.
        input = (TouchState) activity.createInput(app, activity, view, new AndroidApplicationConfiguration());
        input.setInputProcessor(processor);
    }

    /** Sends one MotionEvent to the view; pointers come as id, x, y triples. */
    private void send(int action, int buttonState, int... pointers) {
        // For example, 7, 10, 20, 9, 30, 40 gives two pointers: id 7 at (10, 20) and id 9 at (30,
        // 40).
        int count = pointers.length / 3;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = pointers[3 * i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pointers[3 * i + 1];
            coords[i].y = pointers[3 * i + 2];
        }
        // The arguments after the coordinates are meta state 0, the given button state, precision
        // 1 on both axes, device 0, no edge flags, a touchscreen source and no flags.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, buttonState,
                1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void touchReachesInputProcessor() {
        send(MotionEvent.ACTION_DOWN, 0, 0, 100, 200);
        send(MotionEvent.ACTION_MOVE, 0, 0, 112, 190);
        send(MotionEvent.ACTION_UP, 0, 0, 112, 190);
        input.processEvents();
        // The second call finds nothing new, and verifyNoMoreInteractions shows that no event is
        // delivered twice.
        input.processEvents();

        InOrder order = inOrder(processor);
        // The arguments are x, y, slot and button; button state 0 maps to button 0.
        order.verify(processor).touchDown(100, 200, 0, 0);
        order.verify(processor).touchDragged(112, 190, 0);
        order.verify(processor).touchUp(112, 190, 0, 0);
        verifyNoMoreInteractions(processor);
    }

    @Test
    public void secondPointerTakesNextSlotAndCancelFreesEverySlot() {
        send(MotionEvent.ACTION_DOWN, 0, 7, 10, 20);
        // Pointer 7 holds slot 0, and pointer 9, at index 1 in the shifted action bits, takes slot
        // 1. Button state 2 (Android's secondary button) maps to libGDX button 1.
        send(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 7, 10, 20, 9, 30, 40);
        // Pointer 5 was never down: its move is skipped, and the pointer after it still moves.
        send(MotionEvent.ACTION_MOVE, 2, 7, 11, 21, 5, 50, 60, 9, 31, 41);
        // Only slot 0 gets a touchUp, but afterwards pointer 9 has no slot either.
        send(MotionEvent.ACTION_CANCEL, 2, 7, 11, 21, 9, 31, 41);
        input.processEvents();

        InOrder order = inOrder(processor);
        order.verify(processor).touchDown(10, 20, 0, 0);
        order.verify(processor).touchDown(30, 40, 1, 1);
        order.verify(processor).touchDragged(11, 21, 0);
        order.verify(processor).touchDragged(31, 41, 1);
        order.verify(processor).touchUp(11, 21, 0, 0);
        verifyNoMoreInteractions(processor);
        assertEquals(-1, input.lookUpPointerIndex(9));
    }

    @Test
    public void unmappedButtonClaimsSlotWithoutDownOrUp() {
        // Button state 3 maps to no button, so neither the down nor the up reaches the processor,
        // and the move arrives as mouseMoved.
        send(MotionEvent.ACTION_DOWN, 3, 4, 10, 20);
        send(MotionEvent.ACTION_MOVE, 3, 4, 15, 25);
        send(MotionEvent.ACTION_UP, 3, 4, 15, 25);
        input.processEvents();

        verify(processor).mouseMoved(15, 25);
        verifyNoMoreInteractions(processor);
    }

    @Test
    public void twentyPointersAtMostAndUnknownUpChangesNothing() {
        // Ids 0 to 20 make 21 downs; ids 0 to 19 take slots 0 to 19, and id 20 finds none.
        for (int id = 0; id <= 20; id++) {
            send(MotionEvent.ACTION_DOWN, 0, id, id, 0);
        }
        // Id 30 holds no slot, so its up produces no call.
        send(MotionEvent.ACTION_UP, 0, 30, 5, 5);
        input.processEvents();

        verify(processor, times(20)).touchDown(anyInt(), anyInt(), anyInt(), anyInt());
        verify(processor).touchDown(19, 0, 19, 0);
        verifyNoMoreInteractions(processor);
        assertEquals(-1, input.lookUpPointerIndex(20));
        // With every slot taken, the free-slot lookup returns 20, the slot count, not a usable
        // index.
        assertEquals(20, input.getFreePointerIndex());
    }

    @Test
    public void hasMultitouchAsksPackageManager() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
        // The answer follows the package manager's multitouch feature each time it is asked.
        assertTrue(new TouchInputHandler().hasMultitouch(context));
        packageManager.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, false);
        assertFalse(new TouchInputHandler().hasMultitouch(context));
    }
}
