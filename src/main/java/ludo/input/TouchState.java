package ludo.input;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Android input whose touches TouchInputHandler turns into this class's own queue and pointer slots
 * (DefaultAndroidInput keeps its own out of reach); keys are left to DefaultAndroidInput.
 */
public class TouchState extends DefaultAndroidInput {
    final Pool<TouchEvent> eventPool = new Pool<TouchEvent>(16, 1000) {
        @Override
        protected TouchEvent newObject() {
            return new TouchEvent();
        }
    };
    final ArrayList<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
    final int[] realId = new int[NUM_TOUCHES];
    final int[] touchX = new int[NUM_TOUCHES];
    final int[] touchY = new int[NUM_TOUCHES];
    final int[] deltaX = new int[NUM_TOUCHES];
    final int[] deltaY = new int[NUM_TOUCHES];
    final int[] button = new int[NUM_TOUCHES];
    final boolean[] touched = new boolean[NUM_TOUCHES];
    final float[] pressure = new float[NUM_TOUCHES];
    private final TouchInputHandler touchInputHandler = new TouchInputHandler();

    public TouchState(Application activity, Context context, Object view, AndroidApplicationConfiguration config) {
        super(activity, context, view, config);
        Arrays.fill(realId, -1);
    }

    /** The first slot with no pointer, or the number of slots when all are taken. */
    @Override
    public int getFreePointerIndex() {
        for (int i = 0; i < realId.length; i++) {
            if (realId[i] == -1) {
                return i;
            }
        }
        return realId.length;
    }

    /** The slot of the pointer, or -1 when it has none. */
    @Override
    public int lookUpPointerIndex(int pointerId) {
        for (int i = 0; i < realId.length; i++) {
            if (realId[i] == pointerId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touchInputHandler.handleTouch(event, this);
        return true;
    }

    @Override
    public void processEvents() {
        synchronized (this) {
            InputProcessor processor = getInputProcessor();
            for (TouchEvent event : touchEvents) {
                switch (event.type) {
                    case 0:
                        processor.touchDown(event.x, event.y, event.pointer, event.button);
                        break;
                    case 1:
                    case 5:
                        // InputProcessor has no cancel: a cancelled touch ends as an up.
                        processor.touchUp(event.x, event.y, event.pointer, event.button);
                        break;
                    case 2:
                        processor.touchDragged(event.x, event.y, event.pointer);
                        break;
                    case 4:
                        processor.mouseMoved(event.x, event.y);
                        break;
                }
                eventPool.free(event);
            }
            touchEvents.clear();
        }
        super.processEvents();
    }

    /** One queued touch: type 0 down, 1 up, 2 dragged, 4 moved, 5 cancelled. */
    static class TouchEvent {
        long timeStamp;
        int type;
        int x;
        int y;
        int pointer;
        int button;
    }
}
