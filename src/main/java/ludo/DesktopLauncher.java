/*
 * Starts LudoGame on the desktop through the LWJGL3 backend, with a StandInCallback as its host
 * object.
 */
package ludo;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import ludo.game.LudoGame;
import ludo.stub.StandInCallback;

/**
 * The desktop start: a 360 x 640 window running the game.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Ludo");
        config.setWindowedMode(360, 640);
        // The Lwjgl3Application constructor runs the game loop and returns only once the window
        // closes.
        new Lwjgl3Application(new LudoGame(new StandInCallback()), config);
    }
}
