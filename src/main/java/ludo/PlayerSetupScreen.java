/*
 * Shows the game-setup menu and runs its frame loop, back-key handling and teardown. show() builds
 * every widget inside menuGroup on the main stage and a background image on LudoGame.overlayStage,
 * with the later rows hidden. It hands those widgets to a single TouchListener, which reveals them
 * as choices are made. render draws the overlay stage before the main stage, so the background
 * sits behind the menu, and it advances actions only while not paused. Both exits, the back key
 * and ButtonClickTask, set a new screen that reuses this stage and asset store.
 */
package ludo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import assets.AssetStore;
import ludo.game.LudoGame;
import ui.ParticleEffectActor;
import ui.UiFactory;

/**
 * Extending InputAdapter lets the screen be its own input processor, placed ahead of the stage so
 * it sees key presses first.
 */
public class PlayerSetupScreen extends InputAdapter implements Screen {

    /**
     * Kept for the whole session: the screen that follows is built on this same stage and asset
     * store.
     */
    public Stage stage;
    public AssetStore assets;
    /**
     * Set by pause and cleared by resume; while it is set, render still draws but skips act, so
     * animations freeze in place.
     */
    boolean paused;
    /**
     * Lets only the first back press start a transition; hide clears it again.
     */
    boolean exiting;

    /**
     * Holds every setup widget; package access lets TouchListener and ButtonClickTask hit-test it
     * and switch its touchable state.
     */
    Group menuGroup;
    /**
     * Lives on LudoGame.overlayStage rather than on stage, so it is drawn first and isn't touched
     * by actions on stage's root, such as the exit fades.
     */
    private Group backgroundGroup;
    /**
     * Each entry is removed and disposed, when the array is non-null, both in dispose and before
     * the back-key screen switch.
     */
    private ParticleEffectActor[] pieces;

    /**
     * Both groups are attached here, so they are already on their stages when show() fills them.
     */
    public PlayerSetupScreen(Stage gameStage, AssetStore aStore) {
        this.stage = gameStage;
        assets = aStore;
        menuGroup = new Group();
        stage.addActor(menuGroup);
        backgroundGroup = new Group();
        LudoGame.overlayStage.addActor(backgroundGroup);
    }

    // Runs the hide hook, clears the exit flag and releases the UI.
    @Override
    public void hide() {
        onHide();
        exiting = false;
        // Disposing on hide removes both groups from their stages once the screen is left.
        dispose();
    }

    /**
     * Empty hook that hide calls first.
     */
    public void onHide() {
    }

    // Clears the paused flag.
    @Override
    public void resume() {
         paused = false;
    }

    // Sets the paused flag so the stages stop acting.
    @Override
    public void pause() {
        paused = true;
    }

    // Builds the player setup UI: player count, cpu count, start colour, bid and play button.
    @Override
    public void show() {
        if(LudoGame.instance.listener!=null) LudoGame.instance.listener.setInputEnabled(false, true);

        float width = LudoGame.designWidth;
        float height = LudoGame.designHeight;
        // Full design-size background on the overlay stage, with touch disabled so it never takes
        // a tap.
        UiFactory.addImage(backgroundGroup, LudoGame.assetDir+LudoGame.backgroundImage, 0, 0, LudoGame.designWidth, LudoGame.designHeight, 1, 1, true, Touchable.disabled, assets);
        // Each visit starts the bid at 100, the same floor the minus button keeps.
        LudoGame.bidAmount = 100;
        // Top-right coin badge: the button image, the coin icon and the balance label that
        // follows.
        UiFactory.createAndAddImage(menuGroup, LudoGame.assetDir+"coinbtn.png", width*0.725f, height*0.895f, width*0.275f, width*0.125f, 1,
                true, Touchable.disabled, "ludo", assets);
        UiFactory.createAndAddImage(menuGroup, LudoGame.assetDir+"coin.png", width*0.735f, height*0.904f, width*0.1f, width*0.1f, 1,
                true, Touchable.disabled, "ludo", assets);
        // Kept so TouchListener can pass it on, and play shows the balance after the bid is taken.
        Label coinsLabel = UiFactory.addLabel(menuGroup, ""+LudoGame.coins, LudoGame.fontNumberSmall, Color.WHITE, width*0.89f, height*0.967f, width*0.02f, width*0.02f, true, Touchable.disabled, false, 2);
        // Named "close", so a press runs ButtonClickTask's close branch.
        Image backBtn = UiFactory.createAndAddImage(menuGroup, LudoGame.assetDir+"btn1.png", width*0f, height*0.92f, width*0.2f, width*0.1f, 1, true, Touchable.enabled, "close", assets);
        // The button's label is stored as its user object; TouchListener and ButtonClickTask read
        // it back to scale and dim the label along with the button.
        backBtn.setUserObject(UiFactory.addButtonLabel(menuGroup, "Back", LudoGame.fontSubtitle,Color.WHITE, backBtn.getX()+backBtn.getWidth()*0.36f, backBtn.getY()+backBtn.getHeight()*0.375f, width*0.05f, true, Touchable.disabled, false, 2, ""));

        // gameType 0 titles the screen "LUDO"; any other value gives the second title.
        String title = LudoGame.gameType==0?"LUDO":"SNAKES N LADDERS";
        UiFactory.addText(menuGroup, title, LudoGame.fontCaption,Color.WHITE, width*0.47f, height*0.96f, width*0.05f, 1, true, Touchable.disabled);
        UiFactory.addText(menuGroup, " Select   Your   Player ", LudoGame.fontTitle,Color.WHITE, width*0.47f, height*0.85f, width*0.05f, 1, true, Touchable.disabled);
        Image[] btns = new Image[4];
        // Four buttons named u1 to u4, stepped 0.2 width apart from 0.125 width. Example: j = 3
        // puts x at 0.725 width, and at 0.15 width wide it ends at 0.875.
        for(byte j = 0; j < 4; j ++){
            btns[j] = UiFactory.createAndAddImage(menuGroup, LudoGame.assetDir+"btn1.png", width*0.125f+j*(width*0.2f), height*0.73f, width*0.15f, width*0.15f,
                    1, true, Touchable.enabled, "u"+(j+1), assets);
            btns[j].setUserObject(UiFactory.addButtonLabel(menuGroup, (j+1)+" P", LudoGame.fontTitle,Color.WHITE, btns[j].getX()+btns[j].getWidth()*0.32f,
                    btns[j].getY()+btns[j].getHeight()*0.425f, width*0.05f, true, Touchable.disabled, false, 2, ""));
        }
        // Created hidden; the player-count branch makes it visible.
        Label cpuLbl = UiFactory.addText(menuGroup, " Select   Cpu    Player ", LudoGame.fontTitle,Color.WHITE, width*0.47f, height*0.68f, width*0.05f, 1, false, Touchable.disabled);
        Image[] cBtns = new Image[4];
        for(byte j = 0; j < 4; j ++){
            // CPU buttons are named s0 to s3, so each name's digit is the CPU count, and they
            // start hidden.
            cBtns[j] = UiFactory.createAndAddImage(menuGroup, LudoGame.assetDir+"btn1.png", width*0.125f+j*(width*0.2f), height*0.56f, width*0.15f, width*0.15f,
                    1, false, Touchable.enabled, "s"+j, assets);
            // The label copies its button's visibility, so it also starts hidden.
            cBtns[j].setUserObject(UiFactory.addButtonLabel(menuGroup, j+" P", LudoGame.fontTitle,Color.WHITE, cBtns[j].getX()+cBtns[j].getWidth()*0.32f,
                    cBtns[j].getY()+cBtns[j].getHeight()*0.425f, width*0.05f, cBtns[j].isVisible(), Touchable.disabled, false, 2, ""));
        }
        Label colorLbl = UiFactory.addText(menuGroup, " Select   Start   Color ", LudoGame.fontTitle,Color.WHITE, width*0.47f, height*0.51f, width*0.05f, 1, false, Touchable.disabled);
        Image[] colorBoxes = new Image[4];
        for(byte j = 0; j < 4; j ++){
            // Each box is tinted with playerColors[j] and named "color" plus j, so the index
            // stored as startColor matches the colour shown.
            colorBoxes[j] = UiFactory.createAndAddPanel(menuGroup, LudoGame.assetDir+"box.png", LudoGame.playerColors[j], width*0.125f+j*(width*0.2f), height*0.39f, width*0.15f, width*0.15f,
                    1, false, Touchable.enabled, "color"+j, assets);
        }
        // The bid controls start hidden and appear once a colour is chosen.
        Label betLbl = UiFactory.addText(menuGroup, " Select   Coins   to   Bid ", LudoGame.fontTitle, Color.WHITE, width*0.47f, height*0.32f, width*0.05f, 1, false, Touchable.disabled);
        Image coinbtn = UiFactory.createAndAddImage(menuGroup, LudoGame.assetDir+"coinbtn.png", width*0.375f, height*0.22f, width*0.25f, width*0.125f, 1, false, Touchable.disabled, "ludo", assets);
        Image coinImg = UiFactory.createAndAddImage(menuGroup, LudoGame.assetDir+"coin.png", width*0.39f, height*0.228f, width*0.1f, width*0.1f, 1, false, Touchable.disabled, "ludo", assets);
        Label coinLabel = UiFactory.addLabel(menuGroup, ""+LudoGame.bidAmount, LudoGame.fontNumberSmall, Color.WHITE, width*0.53f, height*0.292f, width*0.02f, width*0.02f, false, Touchable.disabled, false, 2);
        Image incBtn = UiFactory.createAndAddImage(menuGroup, LudoGame.assetDir+"inc1.png", width*0.65f, height*0.228f, width*0.1f, width*0.1f, 1, false, Touchable.enabled, "plus", assets);
        Image decBtn = UiFactory.createAndAddImage(menuGroup, LudoGame.assetDir+"inc2.png", width*0.25f, height*0.228f, width*0.1f, width*0.1f, 1, false, Touchable.enabled, "minus", assets);
        Image playBtn = UiFactory.createAndAddImage(menuGroup, LudoGame.assetDir+"btn1.png", width*0.35f, height*0.1f, width*0.3f, width*0.15f, 1, false, Touchable.enabled, "play", assets);
        playBtn.setUserObject(UiFactory.addButtonLabel(menuGroup, "PLAY", LudoGame.fontTitle, Color.WHITE, playBtn.getX()+playBtn.getWidth()*0.41f, playBtn.getY()+playBtn.getHeight()*0.45f, width*0.05f, playBtn.isVisible(), Touchable.disabled, false, 2, ""));

        TouchListener listener;
        // A single listener on the group serves every button and keeps the references it needs to
        // reveal and update them.
        menuGroup.addListener(listener = new TouchListener(this, coinLabel, colorBoxes, playBtn, betLbl, coinImg, coinbtn, incBtn, decBtn, cBtns, colorLbl, btns, cpuLbl, coinsLabel));
        // Moves the group to the origin over 0.5 s with a swing curve.
        menuGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
            @Override
            public void run() {
            }
        })));
        // This screen comes first in the multiplexer, so keyDown sees Back and Escape before the
        // stage does.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Catching the back key keeps the platform's Back from leaving the app, so keyDown can
        // fade to the main menu instead.
        Gdx.input.setCatchBackKey(true);

    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        // fixed 360x640 camera viewport
        stage.getCamera().position.x = 360.0F;
        stage.getCamera().position.y = 640.0F;
        // Applies the new camera position to its matrices.
        stage.getCamera().update();
    }

    public void dispose() {
        // Each group is cleared, detached and set to null, and the null checks make a second call
        // do nothing.
        if(menuGroup!=null) {
            menuGroup.clear();
            menuGroup.remove();
            menuGroup = null;
        }
        if(backgroundGroup!=null){
            backgroundGroup.clear();
            backgroundGroup.remove();
            backgroundGroup = null;
        }
        if(pieces != null) {
            for (byte i = 0; i < pieces.length; i++) {
                pieces[i].remove();
                pieces[i].dispose();
            }
        }
    }

    @Override
    public void render(float delta) {
        // Clears to opaque black before both stages draw.
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // While paused, nothing moves, but the last state is still drawn.
        if(!paused) {
            LudoGame.overlayStage.act();
            stage.act();
        }
        // Overlay first, so the background image is drawn beneath the menu.
        LudoGame.overlayStage.draw();
        stage.draw();
    }

    @Override
    public boolean keyDown(int keycode) {

        // Handles both the Android back key and the desktop Escape key.
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            // Without this guard, each further press would queue another fade and screen switch.
            if (!exiting) {
                exiting = true;
                stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (pieces != null) {
                            for (byte i = 0; i < pieces.length; i++) {
                                pieces[i].remove();
                                pieces[i].dispose();
                            }
                        }
                        // The main menu reuses this stage and asset store.
                        LudoGame.instance.setScreen(new MainMenuScreen(stage, assets));
                    }
                }), Actions.fadeIn(0.35f)));
            }
        }
        // Returning false lets the key event go on to the stage.
        return false;
    }

}
