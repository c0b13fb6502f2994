/*
 * Android entry point that starts LudoGame in immersive mode and replaces the backend's input with
 * TouchState, so touches reach that class's own queue before the game reads them.
 */
package ludo.input;

import android.content.Context;
import android.os.Bundle;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidInput;

import ludo.game.LudoGame;
import ludo.stub.StandInCallback;

/**
 * The Android start: runs the game with the stand-in host, keeps immersive mode and takes touches
 * through TouchState.
 */
public class GameActivity extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
        // initialize needs the activity that super.onCreate has set up, as it builds the view and
        // the input.
        initialize(new LudoGame(new StandInCallback()), config);
        new ImmersiveModeHelper().enableImmersiveMode(this);
    }

    @Override
    public AndroidInput createInput(Application activity, Context context, Object view, AndroidApplicationConfiguration config) {
        // The backend calls this factory while initializing, so touches of the run go through
        // TouchState.
        return new TouchState(activity, context, view, config);
    }
}
