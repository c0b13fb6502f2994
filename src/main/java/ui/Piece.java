/*
 * Tracks one piece's index on its player's path and animates it with scene2d actions. move()
 * changes the state at once and queues one moveTo per cell, ending in a run action that calls
 * arrive(); arrive() sends hit opponents home, records finishing and rank, then shows the result
 * or hands the turn on through the shared LudoScreen.instance, reading and writing Player counts
 * and static LudoGame fields.
 */
package ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

import ludo.LudoScreen;
import ludo.game.LudoGame;
import util.TrackCell;

/**
 * One piece: in its yard until a 6 brings it to index 0 of its player's path, then it steps along
 * that path to index 56, where it is finished. A tap moves it while it is marked selectable.
 */
public class Piece {

    public Image image;
    /** Has left the yard; stays true once finished. */
    public boolean active;
    public boolean finished;
    /** Index on the player's path, 0 to 56. */
    public int distance;

    final Player player;
    private final float yardX, yardY;
    private boolean selectable;

    Piece(Player player, Image image, float yardX, float yardY) {
        this.player = player;
        this.image = image;
        this.yardX = yardX;
        this.yardY = yardY;
        image.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer counts, and only after markSelectable; returning false
                // leaves the touch unclaimed.
                if (pointer == 0 && selectable) move();
                return false;
            }
        });
    }

    static float cellX(float col) {
        return LudoScreen.margin + col * LudoScreen.cellSize;
    }

    /**
     * Rows grow downward from topY; the row + 1 makes the result the cell's lower edge, since
     * stage y is the bottom.
     */
    static float cellY(float row) {
        return LudoScreen.topY - LudoScreen.margin - (row + 1) * LudoScreen.cellSize;
    }

    public void markSelectable() {
        selectable = true;
    }

    /**
     * Moves this piece by LudoGame.diceFaces, or out of the yard, then settles captures, the
     * finish and whose turn comes next.
     */
    public void move() {
        // Clears the pulse, scale and touchability of all the player's pieces first, so no second
        // tap can start another move during this one.
        for (Piece piece : player.pieces) {
            piece.image.clearActions();
            piece.image.setScale(1);
            piece.image.setTouchable(Touchable.disabled);
            piece.selectable = false;
        }
        // Kept as a final copy so arrive() gets this roll even if diceFaces changes before the
        // walk ends.
        final int dice = LudoGame.diceFaces;
        SequenceAction steps = sequence();
        if (!active) {
            active = true;
            distance = 0;
            player.activeCount++;
            steps.addAction(moveTo(cellX(player.path.get(0).col), cellY(player.path.get(0).row), LudoGame.animSpeed));
        } else {
            // One moveTo per cell so the piece walks: from distance 7 a 3 queues cells 8, 9 and
            // 10.
            for (int i = 1; i <= dice; i++) {
                TrackCell cell = player.path.get(distance + i);
                steps.addAction(moveTo(cellX(cell.col), cellY(cell.row), LudoGame.animSpeed));
            }
            distance += dice;
        }
        steps.addAction(run(new Runnable() {
            @Override
            public void run() {
                arrive(dice);
            }
        }));
        image.addAction(steps);
    }

    private void arrive(int dice) {
        boolean captured = false;
        if (!LudoGame.safeCells.contains(distance)) {
            // Every opponent piece on that square goes home, so one landing can capture several.
            for (Piece piece : opponentsOn(player.path.get(distance))) {
                piece.sendHome();
                captured = true;
            }
        }
        if (captured && !LudoGame.soundOn) LudoGame.killSound.play();
        boolean home = distance == LudoGame.trackSize - 1;
        if (home) {
            finished = true;
            player.activeCount--;
            player.finishedCount++;
            if (!LudoGame.soundOn) LudoGame.clearSound.play();
            // The first player to finish all pieces takes rank 1 from the shared finishCount, the
            // next one 2.
            if (player.finishedCount == player.pieces.length) {
                player.hasFinished = true;
                player.rank = ++LudoScreen.finishCount;
            }
        }
        int playing = 0;
        for (Player other : LudoScreen.instance.players) {
            if (!other.hasFinished) playing++;
        }
        // With two seats and one finished, playing is 1, so the result is shown instead of a next
        // turn.
        if (playing < 2) LudoScreen.instance.showResult();
        else LudoScreen.instance.nextTurn(!(dice == 6 || captured || home));
    }

    /** Other players' pieces on the track at this cell. */
    ArrayList<Piece> opponentsOn(TrackCell cell) {
        // Matched by TrackCell.equals on coordinates, since two paths may hold different objects
        // for one square.
        ArrayList<Piece> found = new ArrayList<>();
        for (Player other : LudoScreen.instance.players) {
            if (other == player) continue;
            for (Piece piece : other.pieces) {
                if (piece.active && !piece.finished && piece.player.path.get(piece.distance).equals(cell)) found.add(piece);
            }
        }
        return found;
    }

    private void sendHome() {
        active = false;
        distance = 0;
        player.activeCount--;
        image.clearActions();
        image.setScale(1);
        image.addAction(moveTo(yardX, yardY, LudoGame.animSpeed));
    }
}
