package ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;

import assets.AssetStore;
import ludo.LudoScreen;
import ludo.game.LudoGame;
import util.TrackCell;

/**
 * One seat on the board: its four pieces, the path they follow and the yard they start in. Seat 0
 * is bottom-left on mainPath, 1 top-left on path2, 2 top-right on path3, 3 bottom-right on path4.
 */
public class Player {

    public Piece[] pieces = new Piece[4];
    public boolean hasFinished;
    /** Pieces on the track that have not finished. */
    public int activeCount;
    public int finishedCount;
    public int[] lastRolls = new int[2];
    /** Lower-left corner of the seat's yard. */
    public float homeX, homeY;
    public String name;
    public int rank;

    final ArrayList<TrackCell> path;

    public Player(int index, Group group, String piecePath, AssetStore assets, int seat) {
        path = seat == 0 ? LudoGame.mainPath : seat == 1 ? LudoGame.path2 : seat == 2 ? LudoGame.path3 : LudoGame.path4;
        int yardRow = seat == 0 || seat == 3 ? 9 : 0;
        int yardCol = seat < 2 ? 0 : 9;
        homeX = Piece.cellX(yardCol);
        homeY = Piece.cellY(yardRow + 5);
        for (int i = 0; i < pieces.length; i++) {
            // Four spots, two by two, in the middle of the 6 x 6 yard.
            float x = Piece.cellX(yardCol + 1.5f + 2 * (i % 2));
            float y = Piece.cellY(yardRow + 1.5f + 2 * (i / 2));
            pieces[i] = new Piece(this, UiFactory.createAndAddImage(group, piecePath + ".png", x, y, LudoScreen.cellSize,
                    LudoScreen.cellSize, 1, true, Touchable.disabled, null, assets), x, y);
        }
    }

    /**
     * Whether the cell dice steps ahead of the piece holds an opponent's piece off the safe cells.
     */
    public boolean canCapture(Piece piece, int dice) {
        int target = piece.distance + dice;
        if (target >= path.size() || LudoGame.safeCells.contains(target)) return false;
        return !piece.opponentsOn(path.get(target)).isEmpty();
    }

    public void setPiecesTouchable(Touchable touchable) {
        for (Piece piece : pieces) {
            if (piece != null) piece.image.setTouchable(touchable);
        }
    }
}
