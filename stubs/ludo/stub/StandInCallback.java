package ludo.stub;

import com.badlogic.gdx.Gdx;

import ludo.MainMenuScreen;
import ludo.game.GameCallback;

/**
 * Stand-in for the host's ad network and store page, which can't be had here; both starts use it.
 * A reward video is always loaded: playing it grants the reward at once. Interstitials and the
 * banner show nothing.
 */
public class StandInCallback implements GameCallback {

    /** The application id that src/main/AndroidManifest.xml declares. */
    public static final String APP_ID = "ludo.game";

    @Override
    public void setInputEnabled(boolean enabled, boolean animated) {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onReset() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                MainMenuScreen.awardCoins();
            }
        });
    }

    @Override
    public String getLabel() {
        return "https://play.google.com/store/apps/details?id=" + APP_ID;
    }
}
