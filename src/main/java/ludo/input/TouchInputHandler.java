/*
 * Turns Android MotionEvents into per-pointer state and queued events on a shared TouchState. Each
 * Android pointer id is bound to one of 20 slots through realId: a press claims a free slot, a
 * release, cancel or outside action frees it, and a move updates position, delta and pressure for
 * every bound pointer. All writes happen while holding the TouchState lock, and each call ends by
 * requesting a render.
 */
package ludo.input;

import android.content.Context;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;

import java.util.Arrays;

public class TouchInputHandler {
    /**
     * Takes a pooled event from the state rather than allocating one, then appends it to
     * touchEvents; callers hold the TouchState lock.
     */
    private void addTouchEvent(TouchState state, int eventType, int x, int y, int pointer, int button, long timestamp) {
        TouchState.TouchEvent event = state.eventPool.obtain();
        event.timeStamp = timestamp;
        event.pointer = pointer;
        event.x = x;
        event.y = y;
        event.type = eventType;
        event.button = button;
        state.touchEvents.add(event);
    }

    /**
     * Maps Android's single-button bits 1, 2, 4, 8 and 16 to 0 through 4, and no button (0) also
     * gives 0; any combination, such as 3, gives -1.
     */
    private int mapButtonState(int androidButton) {
        if (androidButton == 0 || androidButton == 1) {
            return 0;
        }
        if (androidButton == 2) {
            return 1;
        }
        if (androidButton == 4) {
            return 2;
        }
        if (androidButton == 8) {
            return 3;
        }
        return androidButton == 16 ? 4 : -1;
    }

    public void handleTouch(MotionEvent motionEvent, TouchState touchState) {
        // The low byte is the action code and bits 8 to 15 are the pointer index; e.g. 0x0105
        // gives action 5, a secondary pointer going down, at index 1.
        int action = motionEvent.getAction() & 255;
        int pointerIndex = (motionEvent.getAction() & 65280) >> 8;
        int pointerId = motionEvent.getPointerId(pointerIndex);
        long timestamp = System.nanoTime();
        synchronized (touchState) {
            switch (action) {
                case 0:
                case 5:
                    int poolLocked = touchState.getFreePointerIndex();
                    // At most 20 pointers are tracked.
                    if (poolLocked < 20) {
                        // Binding the Android id to the slot lets later up and move events find it
                        // with lookUpPointerIndex.
                        touchState.realId[poolLocked] = pointerId;
                        int x = (int) motionEvent.getX(pointerIndex);
                        int y = (int) motionEvent.getY(pointerIndex);
                        int button = mapButtonState(motionEvent.getButtonState());
                        if (button != -1) {
                            addTouchEvent(touchState, 0, x, y, poolLocked, button, timestamp);
                        }
                        touchState.touchX[poolLocked] = x;
                        touchState.touchY[poolLocked] = y;
                        touchState.deltaX[poolLocked] = 0;
                        touchState.deltaY[poolLocked] = 0;
                        // With an unmapped button (-1), no press is queued and the slot is not
                        // marked touched, though it stays bound.
                        touchState.touched[poolLocked] = button != -1;
                        touchState.button[poolLocked] = button;
                        touchState.pressure[poolLocked] = motionEvent.getPressure(pointerIndex);
                        break;
                    }
                    break;
                case 1:
                case 3:
                case 4:
                case 6:
                    // Covers up, cancel, outside and secondary pointer up; an id with no slot is
                    // ignored.
                    int poolIndex = touchState.lookUpPointerIndex(pointerId);
                    if (poolIndex != -1 && poolIndex < 20) {
                        touchState.realId[poolIndex] = -1;
                        int x = (int) motionEvent.getX(pointerIndex);
                        int y = (int) motionEvent.getY(pointerIndex);
                        int button = touchState.button[poolIndex];
                        if (button != -1) {
                            // A cancel is queued as type 5 and every other release as type 1.
                            if (action == 3) {
                                addTouchEvent(touchState, 5, x, y, poolIndex, button, timestamp);
                            } else {
                                addTouchEvent(touchState, 1, x, y, poolIndex, button, timestamp);
                            }
                        }
                        touchState.touchX[poolIndex] = x;
                        touchState.touchY[poolIndex] = y;
                        touchState.deltaX[poolIndex] = 0;
                        touchState.deltaY[poolIndex] = 0;
                        touchState.touched[poolIndex] = false;
                        touchState.button[poolIndex] = 0;
                        touchState.pressure[poolIndex] = 0.0f;
                        // A cancel then unbinds and clears every slot, not only this pointer's,
                        // and no events are queued for the others.
                        if (action == 3) {
                            Arrays.fill(touchState.realId, -1);
                            Arrays.fill(touchState.touched, false);
                            break;
                        }
                    }
                    break;
                case 2:
                    // A move event carries every active pointer, so each one is looked up; ids
                    // with no slot are skipped, and a slot index of 20 or more ends the loop.
                    int pointerCount = motionEvent.getPointerCount();
                    for (int i = 0; i < pointerCount; i++) {
                        int pointId = motionEvent.getPointerId(i);
                        int x = (int) motionEvent.getX(i);
                        int y = (int) motionEvent.getY(i);
                        int poolLocked2 = touchState.lookUpPointerIndex(pointId);
                        if (poolLocked2 != -1) {
                            if (poolLocked2 >= 20) {
                                break;
                            }
                            // A pointer with a mapped button queues type 2; one bound with button
                            // -1 queues type 4 with button 0.
                            int button = touchState.button[poolLocked2];
                            if (button != -1) {
                                addTouchEvent(touchState, 2, x, y, poolLocked2, button, timestamp);
                            } else {
                                addTouchEvent(touchState, 4, x, y, poolLocked2, 0, timestamp);
                            }
                            // Deltas use the stored position before it is overwritten; e.g. moving
                            // from x 100 to 112 gives deltaX 12.
                            touchState.deltaX[poolLocked2] = x - touchState.touchX[poolLocked2];
                            touchState.deltaY[poolLocked2] = y - touchState.touchY[poolLocked2];
                            touchState.touchX[poolLocked2] = x;
                            touchState.touchY[poolLocked2] = y;
                            touchState.pressure[poolLocked2] = motionEvent.getPressure(i);
                        }
                    }
                    break;
            }
        }
        // Called outside the lock after every event, whether or not any state changed.
        Gdx.app.getGraphics().requestRendering();
    }

    /**
     * Asks the package manager whether the device declares the multitouch touchscreen feature.
     */
    public boolean hasMultitouch(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch");
    }
}
