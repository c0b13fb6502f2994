/*
 * Plays the game end to end through GameHarness taps, key presses and stepped time, checking board
 * layout, turns, captures, finishing and menus. dice() swaps LudoGame.random for a scripted
 * sequence, and put() writes a piece's index, counts and image position directly, setting up a
 * position without playing to it.
 */
package ludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;

import ludo.game.LudoGame;
import ludo.stub.StandInCallback;
import ui.Piece;
import ui.Player;
import util.TrackCell;

public class BoardTest {

    GameHarness h;

    @Before
    public void start() throws Exception {
        h = new GameHarness();
        h.start();
    }

    /**
     * From the menu into an offline game: mode, human count, CPU count, first colour, then play;
     * each string is the name of the actor tapped.
     */
    LudoScreen offline(String humans, String cpus) {
        h.tap("ludo-off");
        h.step(1);
        h.tap(humans);
        h.tap(cpus);
        h.tap("color0");
        h.tap("play");
        h.step(1);
        return (LudoScreen) h.game.getScreen();
    }

    LudoScreen battle() {
        h.tap("ludo-bat");
        h.tap("start");
        h.step(1.5f);
        return (LudoScreen) h.game.getScreen();
    }

    /** Dice faces in turn (the last one repeats); a CPU's 6 is never redrawn. */
    static void dice(int... faces) {
        // Each call with bound 5 or more returns the next face minus one, capped at the bound:
        // dice(1, 2) gives 0, then 1, then 1 forever; smaller bounds always get 0.
        LudoGame.random = new Random() {
            int k;

            @Override
            public int nextInt(int bound) {
                if (bound < 5) return 0;
                // The index stops at the last face, and Math.min keeps a face within the bound:
                // face 6 with bound 6 gives 5.
                return Math.min(faces[Math.min(k++, faces.length - 1)], bound) - 1;
            }
        };
    }

    /**
     * Taps the dice image, then lets the given seconds of roll, moves and CPU turns play out.
     */
    void roll(LudoScreen s, float seconds) {
        h.tap(s.diceImage);
        h.step(seconds);
    }

    /**
     * Same mapping as Piece.cellX and cellY, which are not visible from this package.
     */
    static float x(float col) {
        return LudoScreen.margin + col * LudoScreen.cellSize;
    }

    static float y(float row) {
        return LudoScreen.topY - LudoScreen.margin - (row + 1) * LudoScreen.cellSize;
    }

    /**
     * Puts a piece at index d with no animation, updating the counts as move and arrive would: a
     * yard piece adds one to activeCount, and d = 56 then moves it to finishedCount.
     */
    static void put(Player pl, Piece p, List<TrackCell> path, int d) {
        if (!p.active) pl.activeCount++;
        p.active = true;
        p.distance = d;
        p.finished = d == 56;
        if (p.finished) {
            pl.activeCount--;
            pl.finishedCount++;
        }
        p.image.setPosition(x(path.get(d).col), y(path.get(d).row));
    }

    static void at(Piece p, TrackCell c) {
        assertEquals(x(c.col), p.image.getX(), 0.01f);
        assertEquals(y(c.row), p.image.getY(), 0.01f);
    }

    /**
     * The image must lie inside the 6 x 6 yard whose top-left cell is (row, col): y(row + 5) is
     * its bottom edge and y(row - 1) its top.
     */
    static void inYard(Piece p, int row, int col) {
        Image i = p.image;
        assertTrue(i.getX() >= x(col) && i.getX() + i.getWidth() <= x(col + 6));
        assertTrue(i.getY() >= y(row + 5) && i.getY() + i.getHeight() <= y(row - 1));
    }

    /**
     * get throws if no texture was loaded under that key.
     */
    Texture texture(String file) {
        return h.game.board.get(LudoGame.assetDir + file, Texture.class);
    }

    static Texture texture(Image i) {
        Drawable d = i.getDrawable();
        return d instanceof SpriteDrawable ? ((SpriteDrawable) d).getSprite().getTexture()
                : ((TextureRegionDrawable) d).getRegion().getTexture();
    }

    boolean showsImage(Group g, String file) {
        for (Actor a : g.getChildren()) {
            // Compared by identity, as the AssetStore returns one Texture per path; hidden images
            // do not count.
            if (a instanceof Image && a.isVisible() && texture((Image) a) == texture(file)) return true;
        }
        return false;
    }

    /** Job 9, and a 6 that offers several pieces, through taps and time. */
    @Test
    public void boardShowsSeatsAndTurnsRollAndMove() {
        LudoScreen s = offline("u1", "s3");
        assertEquals(4, s.players.length);
        String[] names = {"YOU", "CPU 1", "CPU 2", "CPU 3"};
        int[][] yards = {{9, 0}, {0, 0}, {0, 9}, {9, 9}};
        List<?>[] paths = {LudoGame.mainPath, LudoGame.path2, LudoGame.path3, LudoGame.path4};
        for (int i = 0; i < 4; i++) {
            assertTrue(names[i], GameHarness.shows(s.boardGroup, names[i]));
            assertEquals(names[i], s.players[i].name);
            assertTrue(showsImage(s.boardGroup, "box" + i + ".png"));
            assertTrue(showsImage(s.boardGroup, "p" + i + ".png"));
            for (Piece p : s.players[i].pieces) {
                assertFalse(p.active);
                inYard(p, yards[i][0], yards[i][1]);
                assertTrue(p.image.isVisible());
            }
        }
        assertTrue(GameHarness.shows(s.boardGroup, "400"));
        assertEquals(900, LudoGame.coins);
        assertEquals(0, LudoGame.currentTurn);
        assertEquals(Touchable.enabled, s.diceImage.getTouchable());

        // The first face is raised to 6: all four may come out, so they pulse and wait.
        dice(1, 2);
        h.tap(s.diceImage);
        assertTrue(s.diceRoller.isVisible());
        assertFalse(s.diceImage.isVisible());
        assertEquals(s.diceImage.getX(), s.diceRoller.getX(), 0.01f);
        h.step(0.5f);
        assertTrue(s.diceImage.isVisible());
        assertSame(texture("6.png"), texture(s.diceImage));
        // By two seconds the roll animation has run out and the roller hides itself.
        h.step(1.5f);
        assertFalse(s.diceRoller.isVisible());
        Player you = s.players[0];
        for (Piece p : you.pieces) {
            assertFalse(p.active);
            // A pending action is the pulse marking each piece as a choice; none moves until one
            // is tapped.
            assertTrue(p.image.hasActions());
        }
        h.tap(you.pieces[2].image);
        h.step(0.5f);
        assertTrue(you.pieces[2].active);
        assertFalse(you.pieces[0].active);
        assertEquals(1, you.activeCount);
        at(you.pieces[2], LudoGame.mainPath.get(0));
        // After the 6 the same seat rolls again; a 2 with one piece out moves it by itself.
        assertEquals(0, LudoGame.currentTurn);
        roll(s, 1.5f);
        assertEquals(2, you.pieces[2].distance);
        at(you.pieces[2], LudoGame.mainPath.get(2));
        // Each CPU then rolls a 6, brings a piece out, rolls a 2 and steps it along its own path.
        h.step(12);
        for (int i = 1; i < 4; i++) {
            Piece p = s.players[i].pieces[0];
            assertTrue(p.active);
            assertEquals(2, p.distance);
            at(p, (TrackCell) paths[i].get(2));
            assertFalse(s.players[i].pieces[1].active);
        }
        assertEquals(0, LudoGame.currentTurn);
        assertEquals(Touchable.enabled, s.diceImage.getTouchable());
    }

    @Test
    public void capturesOffSafeCellsExtraRollsAndMoveOrder() {
        // In battle the CPU at players[1] follows path3, the path of seat 2.
        LudoScreen s = battle();
        Player you = s.players[0], cpu = s.players[1];
        Piece mine = you.pieces[0], prey = cpu.pieces[0], safe = cpu.pieces[1];
        float yardX = prey.image.getX(), yardY = prey.image.getY();
        put(you, mine, LudoGame.mainPath, 7);
        // The CPU piece is put at whichever path3 index names mainPath's cell 10, so mine at 7
        // meets it with a 3.
        put(cpu, prey, LudoGame.path3, LudoGame.path3.indexOf(LudoGame.mainPath.get(10)));
        put(cpu, safe, LudoGame.path3, LudoGame.path3.indexOf(LudoGame.mainPath.get(13)));
        // safeCells is checked against the mover's own index, so mainPath index 13 shields the CPU
        // piece there.
        assertTrue(LudoGame.safeCells.contains(13));

        // A 3 lands on the CPU's piece off the safe cells: it goes back to its yard, and the capture
        // gives another roll.
        dice(3, 3, 2, 6, 1);
        roll(s, 2);
        assertEquals(10, mine.distance);
        at(mine, LudoGame.mainPath.get(10));
        assertFalse(prey.active);
        assertEquals(1, cpu.activeCount);
        assertEquals(yardX, prey.image.getX(), 0.01f);
        assertEquals(yardY, prey.image.getY(), 0.01f);
        assertEquals(0, LudoGame.currentTurn);

        // A 3 onto a safe cell captures nothing and passes the turn: the CPU moves its piece 2.
        roll(s, 4);
        assertEquals(13, mine.distance);
        assertTrue(safe.active);
        // The CPU's only active piece, prey being home, went from 39 to 41 with its 2.
        assertEquals(41, safe.distance);
        assertEquals(0, LudoGame.currentTurn);

        // No third 6 in a row with a piece out.
        you.lastRolls[0] = you.lastRolls[1] = 6;
        roll(s, 0.5f);
        assertEquals(5, LudoGame.diceFaces);
        assertSame(texture("5.png"), texture(s.diceImage));
        // Five seconds cover your 5 from 13 to 18, then the CPU's 1 from 41 to 42.
        h.step(5);
        assertEquals(18, mine.distance);
        assertEquals(42, safe.distance);
        assertEquals(0, LudoGame.currentTurn);

        // A 6 with pieces in the yard: the choices pulse and wait; a tap on a piece that cannot move
        // now (52 + 6 > 56), though it was a choice before, does nothing; a tap on a choice moves it.
        Piece near = you.pieces[3];
        // With near out and mine moved to 52, pieces[1] and [2] stay in the yard, so a 6 also
        // offers bringing one out.
        put(you, near, LudoGame.mainPath, 18);
        put(you, mine, LudoGame.mainPath, 52);
        dice(6);
        roll(s, 1.5f);
        h.tap(mine.image);
        h.step(0.5f);
        assertEquals(52, mine.distance);
        assertEquals(18, near.distance);
        assertTrue(near.image.hasActions());
        h.tap(near.image);
        h.step(1.5f);
        assertEquals(24, near.distance);
        assertFalse(you.pieces[1].active);
        assertEquals(0, LudoGame.currentTurn);

        // chooseMove: a capture first, then a piece to bring out, then the furthest; a CPU piece on
        // a safe cell is no capture.
        int[][] cases = {{6, 30}, {4, 28}, {6, 28}, {2, 26}};
        Piece[] chosen = {near, near, you.pieces[1], mine};
        for (int i = 0; i < 4; i++) {
            LudoGame.diceFaces = cases[i][0];
            safe.distance = LudoGame.path3.indexOf(LudoGame.mainPath.get(cases[i][1]));
            assertSame(chosen[i], s.chooseMove(you));
        }
    }

    @Test
    public void exactFinishRanksTheWinnerAndPaysThePrize() {
        LudoScreen s = battle();
        Player you = s.players[0], cpu = s.players[1];
        // Three pieces at 56 count as finished, so only the one at 52 is active.
        for (int i = 0; i < 4; i++) put(you, you.pieces[i], LudoGame.mainPath, i < 3 ? 56 : 52);
        assertEquals(1, you.activeCount);

        // A 5 would pass 56, so nothing moves and the CPU plays: a 6 out, then 5 steps.
        dice(5, 5, 5, 4);
        roll(s, 1.2f);
        assertEquals(52, you.pieces[3].distance);
        assertEquals(1, LudoGame.currentTurn);
        h.step(5);
        assertEquals(5, cpu.pieces[0].distance);
        assertEquals(0, LudoGame.currentTurn);
        assertNull(s.resultGroup);

        // A 4 reaches 56: the last piece home gives rank 1 and, with one seat left, the result.
        roll(s, 3);
        assertTrue(you.pieces[3].finished);
        at(you.pieces[3], LudoGame.mainPath.get(56));
        assertEquals(0, you.activeCount);
        assertEquals(4, you.finishedCount);
        assertTrue(you.hasFinished);
        assertEquals(1, you.rank);
        assertNotNull(s.resultGroup);
        assertEquals(0, s.resultGroup.getY(), 0.01f);
        assertTrue(GameHarness.shows(s.resultGroup, " YOU WIN"));
        // 1100 is the starting 900 plus the 200 this win adds.
        assertEquals(1100, LudoGame.coins);
        h.tap("home");
        h.step(1);
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
        assertTrue(GameHarness.shows(h.stage.getRoot(), "1100"));
    }

    /** A CPU finishes first; play goes on until Finish in the pause menu shows its win; Rate. */
    @Test
    public void finishFromPauseShowsTheFirstRankAndRateOpensTheStore() {
        LudoScreen s = offline("u1", "s2");
        Player you = s.players[0], cpu1 = s.players[1];
        put(you, you.pieces[0], LudoGame.mainPath, 20);
        // CPU 1 gets three pieces finished and one at 54, two short of 56.
        for (int i = 0; i < 4; i++) put(cpu1, cpu1.pieces[i], LudoGame.path2, i < 3 ? 56 : 54);

        // Your 1 takes you from 20 to 21, CPU 1's 2 finishes it, then CPU 2 brings a piece out and
        // moves it 2.
        dice(1, 2);
        roll(s, 8);
        assertEquals(21, you.pieces[0].distance);
        assertTrue(cpu1.hasFinished);
        assertEquals(1, cpu1.rank);
        assertEquals(1, LudoScreen.finishCount);
        assertNull(s.resultGroup);
        assertEquals(2, s.players[2].pieces[0].distance);
        assertEquals(0, LudoGame.currentTurn);

        h.key(111);
        h.step(0.5f);
        // The finish button exists in this offline game; the battle test below finds none in its
        // pause menu.
        h.tap("finish");
        h.step(1);
        assertNotNull(s.resultGroup);
        // Finishing early shows the seat that ranked first.
        assertTrue(GameHarness.shows(s.resultGroup, " CPU 1 WIN"));
        assertEquals(900, LudoGame.coins);
        h.tap("rate");
        // Rate passes a fresh StandInCallback's getLabel() to the mocked net's openURI.
        verify(h.net).openURI(new StandInCallback().getLabel());
        h.step(1);
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void pauseMenuTogglesSoundClosesAndLeaves() {
        LudoScreen s = battle();
        h.key(111);
        assertNotNull(s.pauseGroup);
        h.step(0.5f);
        assertNull(GameHarness.find(s.pauseGroup, "finish"));
        assertFalse(LudoGame.soundOn);
        h.tap("son");
        assertTrue(LudoGame.soundOn);
        assertEquals(Color.DARK_GRAY, GameHarness.find(s.pauseGroup, "soff").getColor());
        h.tap("soff");
        assertFalse(LudoGame.soundOn);
        assertEquals(Color.WHITE, GameHarness.find(s.pauseGroup, "son").getColor());

        // back closes the open pause menu; tapped again below, it opens it.
        h.tap("back");
        h.step(0.5f);
        assertNull(s.pauseGroup);
        assertTrue(h.game.getScreen() == s);

        h.tap("back");
        h.step(0.5f);
        assertNotNull(s.pauseGroup);
        h.tap("home");
        h.step(1);
        assertTrue(h.game.getScreen() instanceof MainMenuScreen);
        assertEquals(900, LudoGame.coins);
    }
}
