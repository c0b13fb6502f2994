/*
 * Listens for system UI visibility changes on the activity's window and, on each one, posts a task
 * through the activity's handler that turns immersive mode back on. If setting the listener
 * throws, the failure is logged through the activity's error method and the call returns normally.
 */
package ludo.input;

import android.view.View;

public class ImmersiveModeHelper {
    public void enableImmersiveMode(final GameActivity gameActivity) {
        try {
            gameActivity.getApplicationWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    gameActivity.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            gameActivity.useImmersiveMode(true);
                        }
                    });
                }
            });
        } catch (Throwable th) {
            gameActivity.error("AndroidApplication", "Can't create OnSystemUiVisibilityChangeListener, unable to use immersive mode.", th);
        }
    }
}
