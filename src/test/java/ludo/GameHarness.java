/*
 * Runs the game on libGDX's headless backend with mocked GL, Input and Net, so the menus can be
 * driven from a unit test without a display. The constructor installs these globals and must run
 * before start(), because creating LudoGame reads them. start() builds the game and keeps the main
 * menu's stage, and step, tap and key all act on that stage. Time moves only when the test calls
 * step, which drains posted runnables and acts the overlay stage and then the screen stage. find
 * and shows walk the actor tree and skip invisible actors together with everything inside them.
 */
package ludo;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.io.IOException;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.mockito.ArgumentCaptor;

import ludo.game.LudoGame;
import ludo.stub.StandInCallback;

/**
 * Runs the game on the headless backend with a mocked GL; the test's thread drives time and taps.
 */
class GameHarness {

    /**
     * A Mockito spy runs the real headless application while letting tests verify calls such as
     * exit().
     */
    final HeadlessApplication app;
    /**
     * Mocked so that key() can read back, through verify, the processor the game registered.
     */
    final Input input = mock(Input.class);
    final Net net = mock(Net.class);
    LudoGame game;
    /** The one stage that every screen is handed. */
    Stage stage;

    /**
     * Each harness gets its own empty temporary preferences directory, so no saved coins or faces
     * carry over from an earlier harness.
     */
    GameHarness() throws IOException {
        Path prefs = Files.createTempDirectory("ludo");
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate keeps the headless loop thread from rendering by itself, so frames
        // advance only through step().
        config.updatesPerSecond = -1;
        // The backend resolves this directory against the user's home, so the temp path is made
        // relative to it; the trailing slash lets file names be appended.
        config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(prefs) + "/";
        // The listener is empty: LudoGame is not run by the backend, and tests call its create,
        // render, pause and resume themselves.
        app = spy(new HeadlessApplication(new ApplicationAdapter() {
        }, config));
        // These assignments replace the backend's own globals with the mocks that the game and the
        // tests then share.
        Gdx.app = app;
        Gdx.input = input;
        Gdx.net = net;
        GL20 gl = mock(GL20.class);
        // ShaderProgram treats a handle of 0 as failure, so the mock hands out 1.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Writes 1 into slot 0 of the IntBuffer passed as the third argument, so shader compile
        // and program link checks read as success.
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
    }

    /**
     * Can run again after game.pause() to act as a restart, because it builds a new LudoGame that
     * reloads saved preferences; the first screen must be MainMenuScreen, or the cast throws.
     */
    LudoGame start() {
        game = new LudoGame(new StandInCallback());
        game.create();
        stage = ((MainMenuScreen) game.getScreen()).stage;
        return game;
    }


    /** Advances both stages and the posted runnables in 50 ms frames. */
    void step(float seconds) {
        // The frame count is seconds / 0.05, rounded: 0.5 gives 10 frames and 0.25 gives 5.
        // Runnables run before each act, so work posted in one frame is done before the next frame
        // acts.
        for (int frame = 0; frame < Math.round(seconds / 0.05f); frame++) {
            app.executeRunnables();
            LudoGame.overlayStage.act(0.05f);
            stage.act(0.05f);
        }
        // Drains anything posted by the last act; step(0) does only this.
        app.executeRunnables();
    }

    /** A touch at the actor's centre, delivered to what the stage hits there, as Stage.touchDown does. */
    void tap(Actor actor) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // Passing true respects Touchable, so a disabled or covered actor is not the one hit; when
        // nothing is hit the tap silently does nothing.
        Actor hit = stage.hit(at.x, at.y, true);
        if (hit == null) return;
        // Only touchDown is fired, with no touchUp after it, so just listeners that react on
        // touchDown respond.
        InputEvent event = new InputEvent();
        event.setType(InputEvent.Type.touchDown);
        event.setStage(stage);
        event.setStageX(at.x);
        event.setStageY(at.y);
        hit.fire(event);
    }

    /**
     * An unknown or hidden name makes find return null, and tap(null) then throws; the half second
     * afterwards lets transitions and posted work finish.
     */
    void tap(String name) {
        tap(find(stage.getRoot(), name));
        step(0.5f);
    }

    void key(int keycode) {
        ArgumentCaptor<InputProcessor> processor = ArgumentCaptor.forClass(InputProcessor.class);
        // getValue gives the last processor captured; if setInputProcessor was never called,
        // verify fails the test.
        verify(input, atLeastOnce()).setInputProcessor(processor.capture());
        processor.getValue().keyDown(keycode);
    }

    /** The last visible actor with this name, the topmost. */
    static Actor find(Group group, String name) {
        // A later sibling replaces an earlier match, and a match inside a child group replaces
        // that group, so with two visible actors named "daily" the later one, drawn on top, is
        // returned.
        Actor found = null;
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) continue;
            if (name.equals(actor.getName())) found = actor;
            if (actor instanceof Group && find((Group) actor, name) != null) found = find((Group) actor, name);
        }
        return found;
    }

    /** Whether a visible label shows this text. */
    static boolean shows(Group group, String text) {
        // Needs exact text equality and stops at the first visible match found depth-first.
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) continue;
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return true;
            if (actor instanceof Group && shows((Group) actor, text)) return true;
        }
        return false;
    }
}
