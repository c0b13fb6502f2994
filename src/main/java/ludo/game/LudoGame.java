/*
 * Starts the game and holds its shared state in static fields. create() allocates the face array
 * and loads stored settings. It then builds the four 57-cell tracks and the safe-cell list, makes
 * fonts, sounds, a stretch-viewport stage and an overlay stage, and finally shows MainMenuScreen
 * with that stage and the asset store. Settings go through the "ludo_on" preferences: they are
 * read in create() and resume() and written in pause(). resize() and dispose() dereference objects
 * built in create(), so create() must run first.
 */
package ludo.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.graphics.OrthographicCamera;

import java.util.ArrayList;
import java.util.Random;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import assets.AssetStore;

import util.TrackCell;
import ui.UiFactory;

import ludo.MainMenuScreen;

/**
 * Shared game state is kept in static fields, and most of them stay null until create() runs. instance
 * points at the last object whose create() ran.
 */
public class LudoGame extends Game {
    /**
     * Prefix for the three font files loaded in create(); the sounds are loaded from "sound/"
     * without it.
     */
    public static String assetDir = "onlineludo/";
    public static float animSpeed;
    public static float dragThreshold;

    public static BitmapFont fontTitle;
    public static BitmapFont fontHeading;
    public static BitmapFont fontBody;
    public static BitmapFont fontBodyLarge;
    public static BitmapFont fontCaption;
    public static BitmapFont fontSubtitle;
    public static BitmapFont fontNumber;
    public static BitmapFont fontNumberSmall;
    public static BitmapFont fontNumberTiny;
    public static int boardColumns;
    public static int boardRows;
    public static int currentTurn;
    public static int diceFaces;
    public static int trackSize;
    public static int playerCount;

    public static int gameType;
    public static int battleMode;
    public static int bidAmount;
    public static Color[] playerColors;
    public static Color[] highlightColors;
    public static String[] nameLabels;
    public static String[] avatarLabels;
    public static String[] statusLabels;
    public static String[] faceSet;
    public static String[] playerIds;

    public static ArrayList<Integer> safeCells;
    public static long coins;
    public static long dailyTime;
    public static Stage overlayStage;
    public static Color brownColor;
    public static float gameScale;
    public static Color lightBrownColor;
    /**
     * The 720 x 1280 design size sets both the stage's StretchViewport and the overlay camera, and
     * resize() recentres the camera at half of it, (360, 640).
     */
    public static final float designWidth = 720.0f;
    public static String[] playerNames;
    public static final float designHeight = 1280.0f;
    public static String backgroundImage;
    public static LudoGame instance;

    public static boolean musicOn;
    public static boolean soundOn;
    public static Sound touchSound;
    public static Sound clearSound;
    public static Sound coinSound;
    public static Sound killSound;
    public static Sound redSound;
    public static Sound diceSound;
    public static int seatCount;
    public static int humanCount;
    public static int cpuCount;
    public static int startColor;

    public static ArrayList<TrackCell> mainPath;
    public static ArrayList<TrackCell> path2;
    public static ArrayList<TrackCell> path3;
    public static ArrayList<TrackCell> path4;
    public static Random random;

    /**
     * Used only as the overlay stage's camera, sized to the design area.
     */
    private OrthographicCamera camera;
    /**
     * Passed to MainMenuScreen in create() and released in dispose().
     */
    public AssetStore board = new AssetStore();

    /**
     * May be null; create() checks it before calling it.
     */
    public GameCallback listener;
    /**
     * Main stage, built in create() and handed to the main menu screen; resize() and dispose() use
     * it directly.
     */
    private Stage stage;

    static {
        // Matches the length of every list buildTrack() fills: 51 ring cells plus 6 end cells,
        // e.g. for mainPath 5+6+1+6+6+1+6+6+1+6+6+7 = 57.
        trackSize = 57;
        gameScale = 2.0f;
    }

    /**
     * Only stores the callback; all other setup waits for create().
     */
    public LudoGame(GameCallback gameCallback) {
        this.listener = gameCallback;
    }

    /**
     * This needs faceSet allocated first because it writes faceSet[0]; create() allocates it just
     * before calling this. When pref is null, every value keeps its current setting. Keys must
     * match those written in saveSettings.
     */
    public static void loadSettings() {
        Preferences pref = Gdx.app.getPreferences("ludo_on");
        if (pref != null) {
            // Missing keys fall back to sound and music off, 1000 coins, face "p0" and a daily
            // time of 0.
            soundOn = pref.getBoolean("sound", false);
            musicOn = pref.getBoolean("music", false);
            coins = pref.getLong("coin", 1000L);
            faceSet[0] = pref.getString("face", "p0");
            dailyTime = pref.getLong("dailytime", 0L);
        }
    }

    /**
     * Writes the same five keys that loadSettings() reads, and like it needs faceSet allocated
     * because it reads faceSet[0].
     */
    public static void saveSettings() {
        Preferences pref = Gdx.app.getPreferences("ludo_on");
        pref.putBoolean("sound", soundOn);
        pref.putBoolean("music", musicOn);
        pref.putLong("coin", coins);
        pref.putString("face", faceSet[0]);
        pref.putLong("dailytime", dailyTime);
        // Values put on Preferences are only persisted once flush() is called.
        pref.flush();
    }

    // Reloads the stored settings.
    @Override
    public void resume() {
        super.resume();
        loadSettings();
    }

    // Stores the current settings.
    @Override
    public void pause() {
        super.pause();
        saveSettings();
    }

    // Updates the viewport to the new size and centres the camera on the design area.
    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = designWidth / 2.0f;
        stage.getCamera().position.y = designHeight / 2.0f;
        stage.getCamera().update();
    }

    @Override
    public void dispose() {
        // Everything released here is created in create(), so this assumes create() has run.
        super.dispose();
        stage.clear();
        stage.dispose();
        overlayStage.clear();
        overlayStage.dispose();
        clearSound.dispose();
        touchSound.dispose();
        killSound.dispose();
        diceSound.dispose();
        redSound.dispose();
        coinSound.dispose();
        board.dispose();
    }

    // Sets up settings, board paths, fonts, sounds and stages, then opens the main menu.
    @Override
    public void create() {
        instance = this;
        faceSet = new String[4];
        loadSettings();
        dragThreshold = 0.01f;
        animSpeed = 0.15f;
        backgroundImage = "behind2.jpg";
        brownColor = new Color(0.7058824f, 0.34901962f, 0.105882354f, 1.0f);
        lightBrownColor = new Color(0.94509804f, 0.7921569f, 0.49019608f, 1.0f);
        buildTrack();
        nameLabels = new String[4];
        avatarLabels = new String[4];
        statusLabels = new String[4];
        playerIds = new String[4];
        // Rebuilds all four faces from the loaded first face, so a stored "p6" yields p6, p7, p0,
        // p1.
        setFaces(faceSet[0]);
        initSafeCells();
        playerNames = new String[]{"Samuel", "Rohit", "Kevin", "Mark", "Smith", "Irfan", "Shqib", "Robert", "Jack", "Chris", "Jackie", "Danzel"};
        playerIds[0] = "1";
        playerIds[1] = "2";
        playerIds[2] = "3";
        playerIds[3] = "4";
        // Each size is a fraction of designWidth, e.g. 0.0018 * 720 = 1.296 for fontTitle and
        // 0.0006 * 720 = 0.432 for fontNumberTiny; wf.fnt backs four fonts, f.fnt two and fnt.fnt
        // three.
        fontTitle = UiFactory.createFont(assetDir + "wf.fnt", 0.0018f * designWidth);
        fontHeading = UiFactory.createFont(assetDir + "wf.fnt", 0.00125f * designWidth);
        fontCaption = UiFactory.createFont(assetDir + "wf.fnt", 0.001f * designWidth);
        fontSubtitle = UiFactory.createFont(assetDir + "wf.fnt", 0.0015f * designWidth);
        fontBody = UiFactory.createFont(assetDir + "f.fnt", 0.00175f * designWidth);
        fontBodyLarge = UiFactory.createFont(assetDir + "f.fnt", 0.0023f * designWidth);
        fontNumber = UiFactory.createFont(assetDir + "fnt.fnt", 0.001f * designWidth);
        fontNumberSmall = UiFactory.createFont(assetDir + "fnt.fnt", 0.0009f * designWidth);
        fontNumberTiny = UiFactory.createFont(assetDir + "fnt.fnt", 0.0006f * designWidth);
        random = new Random();
        playerColors = new Color[]{new Color(0.9882353f, 0.69411767f, 0.02745098f, 1.0f), new Color(0.03529412f, 0.58431375f, 0.24705882f, 1.0f), new Color(0.92941177f, 0.078431375f, 0.101960786f, 1.0f), new Color(0.11764706f, 0.64705884f, 1.0f, 1.0f)};
        // Allocated with four null entries; nothing here fills them.
        highlightColors = new Color[4];
        GameCallback gameCallback = this.listener;
        if (gameCallback != null) {
            // Host input is switched off before the sounds and stages load; with no callback this
            // step is skipped.
            gameCallback.setInputEnabled(false, true);
        }
        touchSound = Gdx.audio.newSound(Gdx.files.internal("sound/touch.mp3"));
        clearSound = Gdx.audio.newSound(Gdx.files.internal("sound/clear.mp3"));
        coinSound = Gdx.audio.newSound(Gdx.files.internal("sound/coin.wav"));
        killSound = Gdx.audio.newSound(Gdx.files.internal("sound/kill.mp3"));
        diceSound = Gdx.audio.newSound(Gdx.files.internal("sound/dice.ogg"));
        redSound = Gdx.audio.newSound(Gdx.files.internal("sound/red.mp3"));
        this.stage = new Stage(new StretchViewport(designWidth, designHeight));
        // The viewport starts at the full design size, 720 x 1280, until resize() passes the real size.
        this.stage.getViewport().update((int) designWidth, (int) designHeight);
        this.stage.getCamera().update();
        // Starts with a default viewport whose camera is swapped below for the design-sized one,
        // so the overlay also works in 720 x 1280 units.
        overlayStage = new Stage();
        this.camera = new OrthographicCamera(designWidth, designHeight);
        // Centring at half the viewport, (360, 640), puts the design area's lower-left corner at
        // the origin.
        this.camera.position.set(this.camera.viewportWidth / 2.0f, this.camera.viewportHeight / 2.0f, 0.0f);
        this.camera.update();
        overlayStage.getViewport().setCamera(this.camera);
        // Runs last, so the screen is created after all of the setup above.
        setScreen(new MainMenuScreen(this.stage, this.board));
    }

    @Override
    public void render() {
        // Game.render() draws the current screen, the one set in create().
        super.render();
    }

    // Board cells along the path of each of the four players.
    public void buildTrack() {
        mainPath = new ArrayList<>(57);
        path2 = new ArrayList<>(57);
        path3 = new ArrayList<>(57);
        path4 = new ArrayList<>(57);
        // mainPath begins at TrackCell(13, 6), and its loops follow the ring in order up to index
        // 50, (14, 7); the six cells after that, (13, 7) to (8, 7), are off the ring.
        for (int i = 13; i >= 9; i--) {
            mainPath.add(new TrackCell(i, 6));
        }
        for (int i2 = 5; i2 >= 0; i2--) {
            mainPath.add(new TrackCell(8, i2));
        }
        mainPath.add(new TrackCell(7, 0));
        for (int i3 = 0; i3 <= 5; i3++) {
            mainPath.add(new TrackCell(6, i3));
        }
        for (int i4 = 5; i4 >= 0; i4--) {
            mainPath.add(new TrackCell(i4, 6));
        }
        mainPath.add(new TrackCell(0, 7));
        for (int i5 = 0; i5 <= 5; i5++) {
            mainPath.add(new TrackCell(i5, 8));
        }
        for (int i6 = 9; i6 <= 14; i6++) {
            mainPath.add(new TrackCell(6, i6));
        }
        mainPath.add(new TrackCell(7, 14));
        for (int i7 = 14; i7 >= 9; i7--) {
            mainPath.add(new TrackCell(8, i7));
        }
        for (int i8 = 9; i8 <= 14; i8++) {
            mainPath.add(new TrackCell(i8, 8));
        }
        for (int i9 = 14; i9 >= 8; i9--) {
            mainPath.add(new TrackCell(i9, 7));
        }
        // Each later path reuses the previous one from index 13 to 50, which is 38 cells, so its
        // index 0 is the previous path's index 13. These are the same TrackCell objects, not
        // copies, so a change to one shows in every list that holds it.
        for (int i10 = 13; i10 < 51; i10++) {
            path2.add(mainPath.get(i10));
        }
        // path2 then closes the ring with (14, 6), which mainPath never visits, plus fresh copies
        // of mainPath's first 12 cells, reaching 51 before its six end cells (7, 1) to (7, 6).
        path2.add(new TrackCell(14, 6));
        for (int i11 = 13; i11 >= 9; i11--) {
            path2.add(new TrackCell(i11, 6));
        }
        for (int i12 = 5; i12 >= 0; i12--) {
            path2.add(new TrackCell(8, i12));
        }
        path2.add(new TrackCell(7, 0));
        for (int i13 = 1; i13 <= 6; i13++) {
            path2.add(new TrackCell(7, i13));
        }
        // path3 must be built after path2, and path4 after path3, since each copies from the one
        // before.
        for (int i14 = 13; i14 < 51; i14++) {
            path3.add(path2.get(i14));
        }
        for (int i15 = 0; i15 <= 5; i15++) {
            path3.add(new TrackCell(6, i15));
        }
        for (int i16 = 5; i16 >= 0; i16--) {
            path3.add(new TrackCell(i16, 6));
        }
        path3.add(new TrackCell(0, 7));
        for (int i17 = 1; i17 <= 6; i17++) {
            path3.add(new TrackCell(i17, 7));
        }
        for (int i18 = 13; i18 < 51; i18++) {
            path4.add(path3.get(i18));
        }
        for (int i19 = 0; i19 <= 5; i19++) {
            path4.add(new TrackCell(i19, 8));
        }
        for (int i20 = 9; i20 <= 14; i20++) {
            path4.add(new TrackCell(6, i20));
        }
        // path4's index 50 is (7, 14), followed by its end cells (7, 13) to (7, 8).
        for (int i21 = 14; i21 >= 8; i21--) {
            path4.add(new TrackCell(7, i21));
        }
    }

    /**
     * Fills faceSet with four consecutive faces from p0 to p7, starting at str and wrapping after
     * p7, e.g. "p5" gives p5, p6, p7, p0. Any other value is treated like "p7", and str must not
     * be null because equals is called on it.
     */
    public void setFaces(String str) {
        if (str.equals("p0")) {
            faceSet[0] = "p0";
            faceSet[1] = "p1";
            faceSet[2] = "p2";
            faceSet[3] = "p3";
        } else if (str.equals("p1")) {
            faceSet[0] = "p1";
            faceSet[1] = "p2";
            faceSet[2] = "p3";
            faceSet[3] = "p4";
        } else if (str.equals("p2")) {
            faceSet[0] = "p2";
            faceSet[1] = "p3";
            faceSet[2] = "p4";
            faceSet[3] = "p5";
        } else if (str.equals("p3")) {
            faceSet[0] = "p3";
            faceSet[1] = "p4";
            faceSet[2] = "p5";
            faceSet[3] = "p6";
        } else if (str.equals("p4")) {
            faceSet[0] = "p4";
            faceSet[1] = "p5";
            faceSet[2] = "p6";
            faceSet[3] = "p7";
        } else if (str.equals("p5")) {
            faceSet[0] = "p5";
            faceSet[1] = "p6";
            faceSet[2] = "p7";
            faceSet[3] = "p0";
        } else if (str.equals("p6")) {
            faceSet[0] = "p6";
            faceSet[1] = "p7";
            faceSet[2] = "p0";
            faceSet[3] = "p1";
        } else if (str.equals("p7")) {
            faceSet[0] = "p7";
            faceSet[1] = "p0";
            faceSet[2] = "p1";
            faceSet[3] = "p2";
        } else {
            faceSet[0] = "p7";
            faceSet[1] = "p0";
            faceSet[2] = "p1";
            faceSet[3] = "p2";
        }
    }

    /**
     * Values are path indices, not grid cells. 0, 13, 26 and 39 are 13 apart, matching the offset
     * between successive paths, and each has another entry 8 further on. 51 to 55 are end cells
     * past the ring, and 56, the last index, is left out.
     */
    public void initSafeCells() {
        safeCells = new ArrayList<>();
        safeCells.add(0);
        safeCells.add(8);
        safeCells.add(13);
        safeCells.add(21);
        safeCells.add(26);
        safeCells.add(34);
        safeCells.add(39);
        safeCells.add(47);
        safeCells.add(51);
        safeCells.add(52);
        safeCells.add(53);
        safeCells.add(54);
        safeCells.add(55);
    }
}
