/*
 * Drives the main menu, player setup, battle, face, exit, daily-reward and reward-video flows of
 * LudoGame through GameHarness. Each test gets a fresh harness and game, taps actors by name,
 * advances time with step, and then checks LudoGame's static fields, the current screen and the
 * visible labels. Every screen is shown on the one stage the harness keeps, so root() still finds
 * actors after a screen change. Restarts are done by pause() followed by start(), which reads back
 * what pause saved.
 */
package ludo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import ludo.game.LudoGame;
import ludo.stub.StandInCallback;

public class MenuTest {

    GameHarness h;

    /**
     * Runs before every test, so each test starts on a newly created main menu.
     */
    @Before
    public void start() throws Exception {
        h = new GameHarness();
        h.start();
    }

    Group root() {
        return h.stage.getRoot();
    }

    @Test
    public void createBuildsTheMainMenu() {
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
        assertEquals(1000, LudoGame.coins);
        assertEquals("p0", LudoGame.faceSet[0]);
        assertEquals(57, LudoGame.path4.size());
        for (String name : new String[]{"ludo-off", "ludo-bat", "exit", "face", "daily", "reward"}) {
            assertNotNull(name, GameHarness.find(root(), name));
        }
        assertTrue(GameHarness.shows(root(), "1000"));
        // One frame is rendered against the mocked GL, which must not throw.
        h.game.render();
    }

    @Test
    public void offlineSetupOpensTheBoardWithTheBid() {
        h.tap("ludo-off");
        h.step(0.5f);
        assertTrue(h.game.getScreen() instanceof PlayerSetupScreen);
        // The CPU row is absent until a player count is tapped.
        assertNull(GameHarness.find(root(), "s1"));
        h.tap("u1");
        // With one player, CPU 0 is locked: at least two seats.
        assertEquals(Touchable.disabled, GameHarness.find(root(), "s0").getTouchable());
        assertNull(GameHarness.find(root(), "color0"));
        h.tap("s2");
        assertEquals(Touchable.disabled, GameHarness.find(root(), "s3").getTouchable());
        h.tap("color1");
        assertEquals(1, LudoGame.startColor);
        assertEquals(Touchable.disabled, GameHarness.find(root(), "color2").getTouchable());
        // minus goes no lower than 100 here. With coins at 350, plus goes 100, 200, 300 and then
        // stays, since 400 is more than the coins. The last minus brings the bid to 200, so paying
        // it leaves 150.
        h.tap("minus");
        assertEquals(100, LudoGame.bidAmount);
        LudoGame.coins = 350;
        for (int i = 0; i < 4; i++) h.tap("plus");
        assertEquals(300, LudoGame.bidAmount);
        h.tap("minus");
        // A quick second tap on PLAY takes no second bid.
        h.tap(GameHarness.find(root(), "play"));
        h.tap("play");
        h.step(0.5f);
        assertEquals(150, LudoGame.coins);
        assertEquals(3, LudoGame.seatCount);
        assertArrayEquals(new String[]{"You", "Cpu 1", "Cpu 2", ""}, LudoGame.nameLabels);
        // The status labels begin at the picked colour 1 and wrap round: cir1, cir2, cir3, then
        // cir0.
        assertArrayEquals(new String[]{"cir1", "cir2", "cir3", "cir0"}, LudoGame.statusLabels);
        assertTrue(h.game.getScreen() instanceof LudoScreen);
    }

    @Test
    public void setupRowsFollowThePlayerCount() {
        h.tap("ludo-off");
        h.step(0.5f);
        h.tap("u4");
        // Four players: no CPU can be picked, and the colour row opens at once.
        for (int i = 0; i < 4; i++) {
            assertEquals(Touchable.disabled, GameHarness.find(root(), "s" + i).getTouchable());
        }
        assertNotNull(GameHarness.find(root(), "color3"));
        h.tap("color3");
        h.tap("play");
        assertArrayEquals(new String[]{"You", "Player 1", "Player 2", "Player 3"}, LudoGame.nameLabels);
        assertArrayEquals(new String[]{"4", "1", "2", "3"}, LudoGame.playerIds);
        // The avatars are rotated from the picked colour 3 in the same way: box3, box0, box1,
        // box2.
        assertArrayEquals(new String[]{"box3", "box0", "box1", "box2"}, LudoGame.avatarLabels);
    }

    @Test
    public void twoSeatsTakeOppositeColours() {
        h.tap("ludo-off");
        h.step(0.5f);
        h.tap("u2");
        assertEquals(Touchable.disabled, GameHarness.find(root(), "s3").getTouchable());
        // s0 adds no CPU, so the board has two seats: you and Player 1.
        h.tap("s0");
        h.tap("color1");
        h.tap("play");
        assertArrayEquals(new String[]{"You", "Player 1", "", ""}, LudoGame.nameLabels);
        assertArrayEquals(new String[]{"2", "4", "4", "1"}, LudoGame.playerIds);
        // The second seat's highlight is the same object as colour 3, two steps round from the
        // picked colour 1.
        assertSame(LudoGame.playerColors[3], LudoGame.highlightColors[1]);
    }

    @Test
    public void backKeyOnSetupReturnsToTheMenu() {
        h.tap("ludo-off");
        h.step(0.5f);
        // The game's own key processor gets the key, as the system would deliver it.
        h.key(111);
        h.step(1);
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
        h.tap("ludo-off");
        h.step(0.5f);
        // A second tap on Back while the screen fades switches no second menu in.
        h.tap(GameHarness.find(root(), "close"));
        // 0.25 s is five frames, so the second close tap arrives while the first is still fading.
        h.step(0.25f);
        h.tap("close");
        h.step(0.5f);
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
        h.tap("ludo-off");
        h.step(0.5f);
        assertTrue(h.game.getScreen() instanceof PlayerSetupScreen);
    }

    @Test
    public void battleTakesTheStakeAndOpensATwoSeatBoard() {
        // With 250 coins, plus stops at 200; starting pays it and leaves 50.
        LudoGame.coins = 250;
        h.tap("ludo-bat");
        h.tap("minus");
        assertEquals(100, LudoGame.bidAmount);
        h.tap("plus");
        h.tap("plus");
        assertEquals(200, LudoGame.bidAmount);
        h.tap("start");
        h.step(0.5f);
        assertEquals(50, LudoGame.coins);
        assertEquals(2, LudoGame.seatCount);
        assertEquals(0, LudoGame.startColor);
        // The opponent's name is taken from playerNames, so the test checks membership, not a
        // fixed name.
        assertTrue(Arrays.asList(LudoGame.playerNames).contains(LudoGame.nameLabels[1]));
        assertTrue(h.game.getScreen() instanceof LudoScreen);
    }

    @Test
    public void battleWithoutCoinsOffersNoStartAndCloses() {
        // 50 coins is below the 100 floor that minus reaches in the other tests, so no stake can
        // be made.
        LudoGame.coins = 50;
        h.tap("ludo-bat");
        assertNull(GameHarness.find(root(), "start"));
        assertTrue(GameHarness.shows(root(), " You  do  not  have  enough"));
        h.tap("close");
        assertNull(((MainMenuScreen) h.game.getScreen()).battleDialog);
        assertEquals(50, LudoGame.coins);
    }

    @Test
    public void pickedFaceShowsAndSurvivesARestart() {
        h.tap("face");
        h.tap("p6");
        // Picking p6 fills the set with the faces after it, wrapping after p7 back to p0.
        assertArrayEquals(new String[]{"p6", "p7", "p0", "p1"}, LudoGame.faceSet);
        SpriteDrawable avatar = (SpriteDrawable) MainMenuScreen.getFaceImage((MainMenuScreen) h.game.getScreen()).getDrawable();
        assertSame(h.game.board.get("onlineludo/p6.png", Texture.class), avatar.getSprite().getTexture());
        // pause saves the set and start reads it back in a new game.
        h.game.pause();
        h.start();
        assertArrayEquals(new String[]{"p6", "p7", "p0", "p1"}, LudoGame.faceSet);
        h.game.setFaces("p9");
        assertArrayEquals(new String[]{"p7", "p0", "p1", "p2"}, LudoGame.faceSet);
    }

    @Test
    public void exitDialogQuitsRatesOrSlidesAway() {
        h.key(111);
        h.step(0.5f);
        // Not closes the dialog and clears exitDialog; rate opens the store page from the
        // callback's getLabel.
        h.tap("not");
        h.step(0.5f);
        assertNull(((MainMenuScreen) h.game.getScreen()).exitDialog);
        h.tap("exit");
        h.step(0.5f);
        h.tap("rate");
        verify(h.net).openURI(new StandInCallback().getLabel());
        h.step(0.5f);
        h.tap("exit");
        h.step(0.5f);
        // Neither not nor rate quits; only yes calls exit, once.
        verify(h.app, never()).exit();
        h.tap("yes");
        h.step(0.5f);
        verify(h.app).exit();
    }

    @Test
    public void dailyRewardAddsCoinsAndRestartsTheWindow() {
        h.tap("daily");
        // A tap on a flying coin, named "daily" too, grants nothing more.
        h.tap("daily");
        h.step(1.5f);
        long gain = LudoGame.coins - 1000;
        // The reward is random, so any of the three sums is accepted.
        assertTrue(gain == 750 || gain == 1250 || gain == 1750);
        assertTrue(GameHarness.shows(root(), "" + LudoGame.coins));
        assertTrue(System.currentTimeMillis() - LudoGame.dailyTime < 5000);
        h.tap("ludo-bat");
        // Opening the battle dialog shows that the menu still takes taps after the reward.
        assertNotNull(((MainMenuScreen) h.game.getScreen()).battleDialog);
        h.game.pause();
        h.start();
        assertNull(GameHarness.find(root(), "daily"));
        // A claim time 20 hours back is old enough for the reward to be offered again on the next
        // start.
        Gdx.app.getPreferences("ludo_on").putLong("dailytime", System.currentTimeMillis() - 20 * 60 * 60 * 1000L).flush();
        h.start();
        assertNotNull(GameHarness.find(root(), "daily"));
    }

    @Test
    public void rewardVideoGivesCoinsAndComesBack() {
        // A quick second tap plays no second video.
        h.tap(GameHarness.find(root(), "reward"));
        // StandInCallback reports a ready video and posts awardCoins; the step inside tap runs it,
        // so 500 coins arrive exactly once.
        h.tap("reward");
        assertEquals(1500, LudoGame.coins);
        assertTrue(GameHarness.shows(root(), "Congrats  for 500  Coins "));
        assertNull(GameHarness.find(root(), "reward"));
        // The reward button is hidden until about ten seconds have passed.
        h.step(10.5f);
        assertNotNull(GameHarness.find(root(), "reward"));
        // The video is no longer ready when the shown dialog is tapped: the menu stays usable.
        h.game.listener = new StandInCallback() {
            @Override
            public boolean isReady() {
                return false;
            }
        };
        // With the video not ready, the tap grants nothing, and the next check shows the menu
        // still works.
        h.tap("reward");
        assertEquals(1500, LudoGame.coins);
        h.tap("ludo-bat");
        assertNotNull(((MainMenuScreen) h.game.getScreen()).battleDialog);
    }

    @Test
    public void settingsAreSavedOnPauseAndReadOnResume() {
        LudoGame.coins = 4200;
        LudoGame.soundOn = true;
        h.game.pause();
        Preferences prefs = Gdx.app.getPreferences("ludo_on");
        assertEquals(4200, prefs.getLong("coin"));
        assertTrue(prefs.getBoolean("sound"));
        // Written straight to storage so that resume, not the running game, must be what loads 77.
        prefs.putLong("coin", 77).flush();
        final boolean[] ran = {false};
        h.stage.addAction(Actions.run(() -> ran[0] = true));
        // While paused, render does not act the stage, so the queued action stays pending until
        // after resume.
        h.game.render();
        assertFalse(ran[0]);
        h.game.resume();
        assertEquals(77, LudoGame.coins);
        h.game.render();
        assertTrue(ran[0]);
    }
}
