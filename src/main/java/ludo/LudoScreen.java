/*
 * Runs one Ludo match on a libGDX Stage: show() loads the dice frames and calls buildBoard, which
 * lays out the board, seats, labels and dice, picks a random human seat and starts play through
 * nextTurn. Each turn flows nextTurn → rollDice → chooseMove → Piece.move. Human seats wait for a
 * tap on the dice and sometimes on a piece, while automated seats roll and move on timed actions.
 * Turn and dice state lives in static fields of LudoGame (currentTurn, diceFaces, seatCount,
 * humanCount) and in the per-piece flag arrays that chooseMove fills and rollDice reads right
 * after. showPauseMenu and showResult slide extra groups onto the stage, and every timed step is a
 * scene2d action that advances only while render() calls act().
 */
package ludo;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import ludo.game.LudoGame;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import ui.DiceRoller;
import ui.ParticleEffectActor;
import ui.Piece;
import ui.Player;
import ui.UiFactory;

import assets.AssetStore;

/**
 * Extends InputAdapter so the screen itself can sit ahead of the stage in the InputMultiplexer
 * built in show(); keyDown is the only input method it overrides.
 */
public class LudoScreen extends InputAdapter implements Screen {

    //ludo boardGroup stage actor and ludo different actors
    public Stage stage;
    /**
     * boardGroup holds the board image, labels, highlights and the back button, and carries the
     * listener that reacts to named actors. diceGroup holds the dice image and roller and is also
     * the group handed to each Player.
     */
    public Group boardGroup, diceGroup;
    /**
     * Built in buildBoard from the sprites array, reset at the start of every roll, and moved by
     * nextTurn to the current seat's dice position.
     */
    public DiceRoller diceRoller;
    /**
     * diceImage shows the settled face and is named "diceanim" so the diceGroup listener can
     * recognise taps on it. highlightA and highlightB are the turn markers that positionHighlight
     * shows one at a time.
     */
    public Image diceImage, highlightA, highlightB;
    /**
     * Six frames loaded in show() from spr0 to spr5 and played by DiceRoller at 0.1 seconds each.
     */
    TextureRegion[] sprites;

    /**
     * A non-null resultGroup means the result panel is up: nextTurn returns at once and showResult
     * will not build a second one. A non-null pauseGroup likewise makes showPauseMenu and keyDown
     * do nothing.
     */
    Group resultGroup, pauseGroup;

    /**
     * Set by the constructor, so it always refers to the most recently created LudoScreen.
     */
    public static LudoScreen instance;
    // local ludo game variable
    public static float margin, cellSize, topY;
    /**
     * Reset to 0 by clearBoard and showResult; showPauseMenu adds a Finish button only while this
     * is above 0.
     */
    public static byte finishCount;

    /**
     * Number of pieces chooseMove found inactive on a roll of 6. rollDice auto-activates a piece
     * only when this is exactly 1 and no other move or capture exists.
     */
    byte inactiveCount;
    /**
     * Indexed by seat; nextTurn places the dice relative to the current seat's icon.
     */
    private Image[] homeIcons;
    /**
     * One face image per seat, built only for the seats that exist in this match.
     */
    private Image[] avatars;

    /**
     * While paused is true, render() skips act(), so dice timers, slides and pulses freeze while
     * frames are still drawn. menuOpen is true while a pause or result panel owns the screen, and
     * it keeps keyDown from opening another pause menu.
     */
    boolean paused, menuOpen;
    //ludo game flags
    boolean[] canMove = new boolean[4];
    /**
     * True where player.canCapture reports a capture for that piece with the current roll; these
     * beat every other choice.
     */
    boolean[] canCut = new boolean[4];
    /**
     * True for each inactive piece when the roll is 6.
     */
    boolean[] canActivate = new boolean[4];
    /**
     * Distance already travelled by each movable piece, and 0 for the rest, so chooseMove can
     * prefer the furthest piece.
     */
    int[] moveDistances = new int[4];

    //ludo player class
    public  Player[] players;
    /**
     * Seat name labels; buildBoard copies their text into each Player's name.
     */
    public Label[] playerLabels;
    public Label nameLabel;
    /**
     * Lives on LudoGame.overlayStage rather than this stage and holds the full-screen background,
     * which render() draws before the board.
     */
    private Group overlayGroup;

    /**
     * Asset store passed to every UiFactory load and to the next screen created from the menus.
     */
    public AssetStore model;

    /**
     * Only the groups are made here; board content comes from buildBoard when show() runs.
     * overlayGroup goes on the overlay stage, which render() draws first.
     */
    public LudoScreen(Stage stage,AssetStore model) {
        this.stage = stage;
        this.model =model;

        // Publishes this screen through the static field before any board content exists.
        instance = this;

        boardGroup = new Group();

        stage.addActor(boardGroup);

        diceGroup = new Group();
        // The dice cannot be tapped until nextTurn hands the turn to a human seat.
        diceGroup.setTouchable(Touchable.disabled);
        stage.addActor(diceGroup);

        overlayGroup = new Group();
        // Added to the shared overlay stage; dispose() detaches it again.
        LudoGame.overlayStage.addActor(overlayGroup);

    }

    /**
     * Slots below humanCount belong to humans; higher slots are played automatically by rollDice.
     */
    public static boolean isHumanTurn(int t) {
        // For example, with humanCount 1 and four seats, slot 0 is the human and slots 1 to 3 are
        // automated.
        return t < LudoGame.humanCount;
    }


    @Override
    public void hide() {
        // Pieces, dice and labels are detached first, then dispose() clears and removes the groups
        // themselves.
        clearBoard();
        menuOpen = false;
        dispose();
    }

    public void pulsePiece(Piece piece) {
        // Adds an endless pulse that grows to 1.1 and back, 0.2 seconds each way, then lets the
        // piece mark itself selectable.
        piece.image.addAction(forever(sequence(
                scaleTo(1.1f, 1.1f, 0.2f),
                scaleTo(1.0f, 1.0f, 0.2f)
        )));
        piece.markSelectable();
    }

    // ---------------- TURN HANDLING ----------------
    public void nextTurn(boolean goNext) {
        // No turn advances once the result panel exists.
        if (resultGroup != null) return;

        // With goNext false the current seat is kept, which is how buildBoard starts the first
        // turn on the seat it picked.
        if (goNext) LudoGame.currentTurn++;
        // Wraps round: with three seats, seat 2 advances to 3 and is reset to 0.
        if (LudoGame.currentTurn >= LudoGame.seatCount) LudoGame.currentTurn = 0;

        System.out.println(" inside changing turn " +LudoGame.currentTurn );
        // skip players who have already finished
        if (players[LudoGame.currentTurn].hasFinished) {
            nextTurn(true);
            return;
        }
        // positionHighlight reads LudoGame.currentTurn itself, so the argument only names the
        // seat.
        positionHighlight(LudoGame.currentTurn );
        // The dice sits 0.55 of a cell right of and 0.7 of a cell above the current seat's home
        // icon. The roller is moved to the same spot so its animation plays where the face will
        // appear.
        diceImage.setPosition(homeIcons[LudoGame.currentTurn].getX() + cellSize * 0.55f,
                homeIcons[LudoGame.currentTurn].getY() + cellSize * 0.7f);
        diceRoller.placeAt(diceImage.getX(), diceImage.getY());

        // A human seat only gets touch enabled and waits for the diceGroup listener to call
        // rollDice. An automated seat has its dice made untouchable and rolls straight away.
        if (isHumanTurn( LudoGame.currentTurn)) {
            System.out.println("   user only turn  ");
            diceGroup.setTouchable(Touchable.enabled);
            diceImage.setTouchable(Touchable.enabled);

        }else {
            diceImage.setTouchable(Touchable.disabled);
            System.out.println("system only so animating ludo  current turn "  +LudoGame.currentTurn );

            rollDice();
        }

    }

    /**
     * Fills canMove, canCut, canActivate and moveDistances for the current roll and pulses every
     * piece that can move or be activated. It returns the first capturing piece by slot, else the
     * first activatable one, else the movable piece with the greatest distance, else null. Callers
     * always pass players[LudoGame.currentTurn], which the last step reads directly.
     */
    public Piece chooseMove(Player player) {
        // Clearing all four arrays first keeps flags from the previous roll from leaking into this
        // one.
        for (int i = 0; i < canMove.length; i++) canMove[i] = false;
        for (int i = 0; i < canCut.length; i++) canCut[i] = false;
        for (int i = 0; i < canActivate.length; i++) canActivate[i] = false;
        for (int i = 0; i < moveDistances.length; i++) moveDistances[i] = 0;

        inactiveCount = 0;
        for (int i = 0; i < player.pieces.length; i++) {
            Piece piece =player.pieces[i];
            if (player.pieces[i] != null) {
                if (player.pieces[i].active && !player.pieces[i].finished) {
                    int traveledLength = player.pieces[i].distance;
                    // Strict less-than: a move must end short of trackSize to count. With
                    // trackSize T, a piece at T minus 3 cannot use a roll of 3 but can use a roll
                    // of 2.
                    if (LudoGame.diceFaces + traveledLength  < LudoGame.trackSize) {
                        canMove[i] = true;
                        moveDistances[i] = traveledLength;
                        canCut[i] = player.canCapture(piece, LudoGame.diceFaces);
                    }
                }
            }
            // Any inactive piece can be brought in on a 6, and each one is counted in
            // inactiveCount.
            if (!player.pieces[i].active && LudoGame.diceFaces == 6) {
                inactiveCount++;
                canActivate[i] = true;
            }
        }

        // Every legal option is pulsed, not only the returned one, so a human can see all the
        // pieces worth tapping.
        for (int i = 0; i < player.pieces.length; i++) {
            if (canMove[i] || canActivate[i]) {
                Piece piece1 = player.pieces[i];
                if (!piece1.finished) pulsePiece(piece1);
            }
        }

        System.out.println("cutting boolean  "+ canCut[0] + "  "+ canCut[1] + "  "+ canCut[2] + "  "+ canCut[3] + "  ");

        // Captures come first, taken in slot order, so two capturing pieces resolve to the lower
        // slot.
        if (canCut[0]) return player.pieces[0];
        if (canCut[1]) return player.pieces[1];
        if (canCut[2]) return player.pieces[2];
        if (canCut[3]) return player.pieces[3];

        System.out.println("nonactive boolean  "+ canActivate[0] + "  "+ canActivate[1] + "  "+ canActivate[2] + "  "+ canActivate[3] + "  ");

        // Bringing a piece in ranks above an ordinary move.
        if (canActivate[0]) return player.pieces[0];
        if (canActivate[1]) return player.pieces[1];
        if (canActivate[2]) return player.pieces[2];
        if (canActivate[3]) return player.pieces[3];

        System.out.println("normal childAr boolean  "+ canMove[0] + "  "+ canMove[1] + "  "+ canMove[2] + "  "+ canMove[3] + "  ");


        // Picks the movable piece whose distance is at least every other entry; non-movable slots
        // hold 0, so they never block it. For example, movable distances 10, 30, none and 30 fail
        // slot 0 (10 is below 30) and pick slot 1, the lower of the tied pair.
        Piece best = null;
        if(canMove[0] && moveDistances[0] >= moveDistances[1] && moveDistances[0] >= moveDistances[2] && moveDistances[0] >= moveDistances[3]){
            best = players[LudoGame.currentTurn].pieces[0];
        } else if(canMove[1] && moveDistances[1] >= moveDistances[0] && moveDistances[1] >= moveDistances[2] && moveDistances[1] >= moveDistances[3]){
            best = players[LudoGame.currentTurn].pieces[1];
        }  else if(canMove[2] && moveDistances[2] >= moveDistances[1] && moveDistances[2] >= moveDistances[0] && moveDistances[2] >= moveDistances[3]){
            best = players[LudoGame.currentTurn].pieces[2];
        }  else if(canMove[3] && moveDistances[3] >= moveDistances[0] && moveDistances[3] >= moveDistances[1] && moveDistances[3] >= moveDistances[2]){
            best = players[LudoGame.currentTurn].pieces[3];
        }

        if (best != null) pulsePiece(best);
        return best;
    }

    /**
     * Detaches everything buildBoard created inside the groups: each piece image (its slot set to
     * null), the roller, the dice image, the labels, and all board children and listeners, then
     * zeroes finishCount. The players array itself stays allocated with empty piece slots.
     */
    public void clearBoard() {
        if (players != null) {
            for (byte s = 0; s < players.length; s++) {
                // Four piece slots per player, matching the four-entry flag arrays.
                for (int t =0; (t < 4); t++) {
                    Piece piece = players[s].pieces[t];
                    if (piece != null) {
                        piece.image.remove();
                        players[s].pieces[t].image = null;
                        players[s].pieces[t] = null;
                    }
                }
            }
        }
        if (diceRoller != null) {
            diceRoller.clear();
            diceRoller.remove();
            diceRoller = null;
        }

        if (nameLabel != null) {
            nameLabel.clear();
            nameLabel.remove();
            nameLabel = null;
        }

        if (diceImage != null) {
            diceImage.clear();
            diceImage.remove();
            diceImage = null;
        }

        if (playerLabels != null) {
            for (int t =0; t < playerLabels.length; t++) {
                if (playerLabels[t] != null) {
                    playerLabels[t].remove();
                    playerLabels[t] = null;
                }
            }
        }

        if (boardGroup != null) {
            boardGroup.clear();
            // Removing listeners as well as children leaves no earlier board listener attached to
            // boardGroup.
            boardGroup.clearListeners();
        }
        finishCount = 0;
    }

    // ---------------- DICE ----------------
    public void rollDice() {

        // Restarts the roller animation and hides the still face while it plays; the first timed
        // step makes it visible again.
        if (diceRoller != null) {diceRoller.reset();}
        diceImage.setVisible(false);

        System.out.println(" ludo dice animation working ");
        // The click plays only while LudoGame.soundOn is false; the pause menu sets soundOn true
        // in the same tap that greys its sound button.
        if (!LudoGame.soundOn) {
            LudoGame.diceSound.play();
        }

        if (diceImage != null) {

            diceImage.addAction(sequence(delay(0.39999998f), run(new Runnable() {
                public void run() {
                    Player player = players[LudoGame.currentTurn];
                    // With at least one active piece and the last two rolls both 6, the face comes
                    // from 1..5, so a third 6 in a row cannot come from this draw. Otherwise
                    // nextInt(6) + 1 gives 1..6.
                    if ((player.activeCount == 0) || (player.lastRolls[0] != 6) || (player.lastRolls[1] != 6))
                        LudoGame.diceFaces = LudoGame.random.nextInt(6) + 1;
                    else
                        LudoGame.diceFaces = LudoGame.random.nextInt(5) + 1;
                    diceImage.setVisible(true);
                    // Keeps the face in 1..6 before it is used to name an image.
                    if ((LudoGame.diceFaces < 1) || (LudoGame.diceFaces > 6)) LudoGame.diceFaces = 1;
                    // A seat with no active piece gets a 6 whenever neither of its previous two
                    // rolls was a 6. For example, lastRolls 3 and 5 with a draw of 2 becomes 6,
                    // while lastRolls 6 and 2 with a draw of 2 stays 2.
                    if ((players[LudoGame.currentTurn].activeCount == 0) && ((players[LudoGame.currentTurn].lastRolls[0] < 6) && (players[LudoGame.currentTurn].lastRolls[1] < 6)&& (LudoGame.diceFaces < 6)))
                    {
                        LudoGame.diceFaces = 6;
                        System.out.println(" at 3rd attempt making active ");
                    }
                    // When battleMode is 0, a 6 rolled by an automated player with an active piece
                    // is redrawn half the time. The redraw is 1..6, so it can land on 6 again.
                    if (LudoGame.diceFaces == 6 && LudoGame.battleMode == 0) {
                        if (1 == LudoGame.random.nextInt(2)) {
                            if (( players[LudoGame.currentTurn].activeCount > 0) && (!isHumanTurn(LudoGame.currentTurn))) {
                                LudoGame.diceFaces =  LudoGame.random.nextInt(6) + 1;
                            }
                        }
                    }
                    // The face picks its image by number, so a face of 4 loads assetDir + "4.png".
                    if ((LudoGame.diceFaces > 0) && (LudoGame.diceFaces <= 6)) {
                        diceImage.setDrawable(new SpriteDrawable(new Sprite(UiFactory.loadTexture(LudoGame.assetDir+ LudoGame.diceFaces + ".png", model))));
                    }
                    System.out.println(" dice animation  finished "+ LudoGame.diceFaces);
                }
            }), delay(0.51f), run(new Runnable() {
                public void run() {
                    // Shifts the two-roll history that the next roll's rules read: lastRolls 3 and
                    // 5 followed by a 6 become 5 and 6.
                    players[LudoGame.currentTurn].lastRolls[0] = players[LudoGame.currentTurn].lastRolls[1];
                    players[LudoGame.currentTurn].lastRolls[1] = LudoGame.diceFaces;
                    // The turn markers are hidden once the roll settles; positionHighlight shows
                    // one again when nextTurn runs.
                    if (highlightA != null) {
                        highlightA.clearActions();
                        highlightA.setVisible(false);
                    }
                    if (highlightB != null) {
                        highlightB.clearActions();
                        highlightB.setVisible(false);
                    }
                    if (isHumanTurn(LudoGame.currentTurn))
                        if ((players[LudoGame.currentTurn].activeCount == 1) && (LudoGame.diceFaces != 6)) {

                            System.out.println(" user MODE  and only one active active and finish "+ players[LudoGame.currentTurn].activeCount + "  "+ players[LudoGame.currentTurn].finishedCount);
                            players[LudoGame.currentTurn].setPiecesTouchable(Touchable.disabled);

                            Piece ppp = chooseMove(players[LudoGame.currentTurn]);
                            if (ppp != null) {
                               ppp.move();
                            } else {
                                nextTurn(true);
                            }
                        } else
                        {
                            System.out.println(" user turn >1 active or none active  ");
                            // Reached with no active piece, several active pieces, or a 6. A null
                            // result means nothing can move or be brought in, and the turn passes
                            // at the end of this branch.
                            Piece piece = chooseMove(players[LudoGame.currentTurn]);
                            if (piece != null) {
                                // No piece can be activated, so only ordinary moves are in play.
                                if (!canActivate[0] && !canActivate[1] && !canActivate[2] && !canActivate[3]) {
                                    if (canMove[0] || canMove[1] || canMove[2] || canMove[3]) {
                                        // Takes the distance of the first movable piece as the
                                        // reference, counts movable pieces at that distance
                                        // (keeping the last in tp), and counts those at other
                                        // distances. When two or more movable pieces share one
                                        // distance and none stands elsewhere, moving any of them
                                        // reaches the same distance, so tp moves without asking.
                                        // Pieces 0 and 2 both movable at 12 give ttcount 2 and
                                        // otherCount 0, so piece 2 moves.
                                        int ttcount = 0;
                                        int otherCount = 0;
                                        byte minLength = -1;
                                        Piece tp = null;
                                        for (byte l = 0; l < players[LudoGame.currentTurn].pieces.length; l++) {

                                            Piece[] piece1 = players[LudoGame.currentTurn].pieces;
                                            Piece piece2 = piece1[l];
                                            boolean flag = canMove[l];
                                            if ((flag) && (piece2.active) && (!piece2.finished) && (minLength == -1)) {
                                                minLength = (byte) piece2.distance;
                                            }
                                            if ((flag) && (piece2.active) && (!piece2.finished) && (piece2.distance == minLength)) {
                                                ttcount++;
                                                tp = piece2;
                                            } else if ((flag) && (piece2.active) && (!piece2.finished) && (piece2.distance != minLength)) {
                                                otherCount++;
                                            }
                                        }
                                        System.out.println((int)minLength + " ttcount and other count "+ ttcount + "  "+ otherCount);
                                        if (ttcount > 1 && otherCount == 0 && tp != null) {
                                            tp.move();
                                            return;
                                        }
                                        // A single movable piece moves without asking.
                                        if (canMove[0] && !canMove[1] && !canMove[2] && !canMove[3]) {
                                            players[LudoGame.currentTurn].pieces[0].move();
                                            return;
                                        }
                                        if (canMove[1] && !canMove[0] && !canMove[2] && !canMove[3]) {
                                            players[LudoGame.currentTurn].pieces[1].move();
                                            return;
                                        }
                                        if (canMove[2] && !canMove[0] && !canMove[1] && !canMove[3]) {
                                            players[LudoGame.currentTurn].pieces[2].move();
                                            return;
                                        }
                                        if (canMove[3] && !canMove[0] && !canMove[1] && !canMove[2]) {
                                            players[LudoGame.currentTurn].pieces[3].move();
                                            return;
                                        }
                                        // Several pieces at different distances can move, so the
                                        // diceGroup and this seat's pieces become touchable for
                                        // the human to pick one. The dice image stays untouchable
                                        // from the tap that started the roll.
                                        diceGroup.setTouchable(Touchable.enabled);
                                        players[LudoGame.currentTurn].setPiecesTouchable( Touchable.enabled);
                                        return;
                                    }
                                    if (canMove[0] && !canMove[1] && !canMove[2] && !canMove[3]) {
                                        players[LudoGame.currentTurn].pieces[0].move();
                                        return;
                                    }
                                    if (canMove[1] && !canMove[0] && !canMove[2] && !canMove[3]) {
                                        players[LudoGame.currentTurn].pieces[1].move();
                                        return;
                                    }
                                    if (canMove[2] && !canMove[0] && !canMove[1] && !canMove[3]) {
                                        players[LudoGame.currentTurn].pieces[2].move();
                                        return;
                                    }
                                    if (canMove[3] && !canMove[0] && !canMove[1] && !canMove[2]) {
                                        players[LudoGame.currentTurn].pieces[3].move();
                                        return;
                                    }
                                    diceGroup.setTouchable(Touchable.enabled);
                                    players[LudoGame.currentTurn].setPiecesTouchable(Touchable.enabled);
                                    return;
                                }
                                // At least one piece can be brought in on this 6; the next two
                                // loops check whether an ordinary move or a capture is also
                                // possible.
                                boolean canPlayNormal = false;
                                boolean canCutAny = false;
                                for (byte f = 0; f < canMove.length; f++) {
                                    if (canMove[f]) {
                                        canPlayNormal = true;
                                        break;
                                    }
                                }
                                for (byte e = 0; e < canCut.length; e++) {
                                    if (canCut[e]) {
                                        canCutAny = true;
                                        break;
                                    }
                                }
                                // With only one inactive piece and no move or capture available,
                                // that piece's move() is called at once instead of waiting for a
                                // tap.
                                if ((inactiveCount == 1) && (!canPlayNormal) && (!canCutAny)) {
                                    System.out.println(" only 1 remaining so activating it ");
                                    int index = -1;
                                    for (byte e = 0; e < canActivate.length; e++) {
                                        if (canActivate[e]) {
                                            index = e;
                                            break;
                                        }
                                    }
                                    if (index > -1) {
                                        players[LudoGame.currentTurn].pieces[index].move();
                                        return;
                                    }
                                    return;
                                }
                                // Otherwise the human chooses between bringing a piece in and the
                                // other options, so the pieces and the dice group become
                                // touchable.
                                System.out.println(" someone is non active and having 6");
                                diceGroup.setTouchable(Touchable.enabled);
                                players[LudoGame.currentTurn].setPiecesTouchable( Touchable.enabled);
                                return;
                            }
                            nextTurn(true);
                        }
                    else if (!isHumanTurn(LudoGame.currentTurn)) {
                        Piece chosen = chooseMove(players[LudoGame.currentTurn]);
                        if (chosen != null) {
                            boardGroup.addAction(sequence(delay(0.5f), Actions.run(new Runnable() {
                                public void run() {
                                    chosen.move();
                                }
                            })));
                        } else
                            nextTurn(true);
                    }
                }
            })));
        }
    }

    /**
     * highlightA marks the left-hand homes, slot 0 and slot 1 when there are more than two
     * players. The flipped highlightB marks slot 2, slot 1 in two-player games, and slot 3.
     * Position always comes from LudoGame.currentTurn.
     */
    public void positionHighlight(int turn) {


        // Both markers are hidden and their sway actions cleared before one is placed, so only the
        // current seat's marker moves.
        highlightA.setVisible(false);
        highlightB.setVisible(false);
        highlightA.clearActions();
        highlightB.clearActions();
        Player player = players[LudoGame.currentTurn];
        // Offsets are fractions of designWidth from the seat's home point. A sits 0.40 widths
        // right of it, and 0.15 widths below for slot 0 or 0.485 widths above for slot 1.
        if ((LudoGame.currentTurn == 0) && (highlightA != null)){
            highlightA.setVisible(true);
            highlightA.setPosition(player.homeX +LudoGame.designWidth* 0.40f, player.homeY -LudoGame.designWidth* 0.15f);}
        else if ((LudoGame.currentTurn == 1) && (LudoGame.seatCount > 2) && (highlightA != null)) {
            highlightA.setVisible(true);
            highlightA.setPosition(player.homeX + 0.40f*LudoGame.designWidth, player.homeY + 0.485f*LudoGame.designWidth);}
        else if (highlightB != null && ((LudoGame.currentTurn == 2) || ((LudoGame.currentTurn == 1) && (LudoGame.seatCount == 2)))) {
            highlightB.setVisible(true);
            highlightB.setPosition(player.homeX - 0.125f*LudoGame.designWidth,player.homeY + 0.485f*LudoGame.designWidth );}
        else if (highlightB != null){
            highlightB.setVisible(true);
            highlightB.setPosition(player.homeX - (LudoGame.designWidth* 0.125f),player.homeY -LudoGame.designWidth* 0.15f);
        }

        // A sways left by one cell and back, and B sways right and back. Each leg takes 0.25
        // seconds, and the sway repeats until the next call clears it.
        if ((highlightA != null) && (highlightA.isVisible())) {
            highlightA.addAction(forever(sequence(moveBy(-cellSize, 0.0f, 0.25f), moveBy(cellSize, 0.0f, 0.25f))));
        }
        else if ((highlightB != null) && (highlightB.isVisible())) {
            highlightB.addAction(forever(sequence(moveBy(cellSize, 0.0f, 0.25f), moveBy(-cellSize, 0.0f, 0.25f))));
        }

    }
    /**
     * Lays out the whole match for LudoGame.seatCount seats and starts the first turn. sprites
     * must already be loaded, and seatCount, humanCount and the per-seat name arrays must cover
     * every seat used.
     */
    public void buildBoard() {

        LudoGame.boardColumns = 15;
        LudoGame.boardRows = 15;

        // For a 720 by 1280 design size, margin is 7.2, cellSize is (720 - 14.4) / 15 = 47.04, and
        // topY is 1280 - 280 + 25.6 = 1025.6; the board's top edge then sits one margin below
        // topY.
        margin = 0.01f * LudoGame.designWidth;
        cellSize = (LudoGame.designWidth - 2*margin) / LudoGame.boardColumns;
        topY = LudoGame.designHeight - (LudoGame.designHeight - LudoGame.designWidth) / 2 + (0.02f * LudoGame.designHeight);
        // The dice stays untouchable until nextTurn below gives a human seat the turn.
        diceGroup.setTouchable( Touchable.disabled);

        // The background goes on the overlay stage, which render() draws first, so it stays behind
        // the board.
        UiFactory.addImage(overlayGroup,LudoGame.assetDir + LudoGame.backgroundImage, 0, 0, LudoGame.designWidth, LudoGame.designHeight, 1.0f, 1.0f, true,  Touchable.disabled,model);

        UiFactory.createAndAddImage(boardGroup,  LudoGame.assetDir + "coinbtn.png", 0.40f*LudoGame.designWidth, 0.94f*LudoGame.designHeight, 0.2f*LudoGame.designWidth, 0.1f*LudoGame.designWidth, 1.0f, true, Touchable.disabled,"ludo", model);
        UiFactory.createAndAddImage(boardGroup, LudoGame.assetDir + "coin.png", 0.42f*LudoGame.designWidth, 0.9525f*LudoGame.designHeight, 0.06f*LudoGame.designWidth, 0.06f*LudoGame.designWidth, 1.0f, true,Touchable.disabled, "ludo",model);

        // The prize shown is bidAmount times seatCount, the same amount showResult adds to coins.
        UiFactory.addLabel(boardGroup, "" + (LudoGame.bidAmount*LudoGame.seatCount), LudoGame.fontNumber, Color.WHITE,0.52f*LudoGame.designWidth,  1.005f*LudoGame.designHeight,0.02f*LudoGame.designWidth, 0.02f*LudoGame.designWidth, true, Touchable.disabled, false,2);

        UiFactory.addLabel(boardGroup, "Winner   get ", LudoGame.fontNumberTiny, Color.WHITE, 0.30f*LudoGame.designWidth , 0.995f*LudoGame.designHeight, 0.02f*LudoGame.designWidth, 0.02f*LudoGame.designWidth, true,  Touchable.disabled, false, 2);

        // Named "back" and given its label container as user object, so the board listener scales
        // both on a tap and opens the pause menu.
        Actor back = UiFactory.createAndAddImage(boardGroup, LudoGame.assetDir + "btn1.png", 0.01f*LudoGame.designWidth, 0.94f*LudoGame.designHeight, 0.12f*LudoGame.designWidth, 0.08f*LudoGame.designWidth, 1.0f, true,Touchable.enabled, "back", model);
        Container backl  =    UiFactory.addButtonLabel(boardGroup, "Back", LudoGame.fontCaption, Color.WHITE, back.getX() + back.getWidth()*0.25f, back.getY() + back.getHeight()*0.275f, 0.05f*LudoGame.designWidth, true,Touchable.disabled, false, 2, "");
        back.setUserObject(backl);


        //board creation
        Image board = UiFactory.addImage(boardGroup, LudoGame.assetDir + "board.png", margin, topY - (LudoGame.designWidth - margin), LudoGame.designWidth -2*margin,LudoGame.designWidth-2*margin, 1.0f,1.0f, true,Touchable.enabled, model);
        // startColor counts quarter turns.
        board.setRotation(LudoGame.startColor*90);

        players = new Player[LudoGame.seatCount];

        // CHARACTER POSITIONS
        homeIcons = new Image[LudoGame.seatCount];
        avatars = new Image[LudoGame.seatCount];

        // Avatars are 1.1 cells and frames are 1.4 cells, placed 0.15 cells lower-left, so each
        // frame is centred on its avatar.
        float ww = 1.1f*cellSize;
        float qq = 1.4f*cellSize;
        // Two seats use the bottom-left (seat 0) and top-right (seat 1) corners; three or four
        // seats go bottom-left, top-left, top-right, then bottom-right.
        if (LudoGame.seatCount == 2) {
            UiFactory.addImage(boardGroup,LudoGame.assetDir + "facei.png", LudoGame.designWidth*0.04f-cellSize*0.15f, LudoGame.designHeight*0.15f-cellSize*0.15f,qq ,qq, 1.0f,1.0f, true,Touchable.disabled, model);
            UiFactory.addImage(boardGroup,LudoGame.assetDir + "facei.png", LudoGame.designWidth*0.86f-cellSize*0.15f, LudoGame.designHeight*0.83f-cellSize*0.15f, qq,qq, 1.0f,1.0f, true,Touchable.disabled, model);
            avatars[0] = UiFactory.addTintedImage(boardGroup,LudoGame.assetDir + LudoGame.faceSet[0] + ".png", Color.WHITE, LudoGame.designWidth*0.04f, LudoGame.designHeight*0.15f, ww,ww, 1.0f,1.0f, true,Touchable.disabled, model);
            avatars[1] = UiFactory.addTintedImage(boardGroup,LudoGame.assetDir + LudoGame.faceSet[1] + ".png", Color.WHITE, LudoGame.designWidth*0.86f, LudoGame.designHeight*0.83f, ww,ww, 1.0f,1.0f, true,Touchable.disabled, model);
        }
        else if (LudoGame.seatCount >= 3) {

            // FACES AND AVATAR
            UiFactory.addImage(boardGroup,LudoGame.assetDir + "facei.png", LudoGame.designWidth*0.04f-cellSize*0.15f, LudoGame.designHeight*0.15f-cellSize*0.15f, qq,qq, 1.0f,1.0f, true,Touchable.disabled, model);
            UiFactory.addImage(boardGroup,LudoGame.assetDir + "facei.png", LudoGame.designWidth*0.04f-cellSize*0.15f, LudoGame.designHeight*0.83f-cellSize*0.15f, qq,qq, 1.0f,1.0f, true,Touchable.disabled, model);
            UiFactory.addImage(boardGroup,LudoGame.assetDir + "facei.png", LudoGame.designWidth*0.86f-cellSize*0.15f, LudoGame.designHeight*0.83f-cellSize*0.15f, qq,qq,1.0f,1.0f, true,Touchable.disabled, model);
            avatars[0] = UiFactory.addTintedImage(boardGroup,LudoGame.assetDir + LudoGame.faceSet[0] + ".png", Color.WHITE, LudoGame.designWidth*0.04f, LudoGame.designHeight*0.15f, ww,ww, 1.0f,1.0f, true,Touchable.disabled, model);
            avatars[1] = UiFactory.addTintedImage(boardGroup,LudoGame.assetDir + LudoGame.faceSet[1] + ".png", Color.WHITE, LudoGame.designWidth*0.04f, LudoGame.designHeight*0.83f, ww,ww,1.0f,1.0f, true,Touchable.disabled, model);
            avatars[2] = UiFactory.addTintedImage(boardGroup,LudoGame.assetDir + LudoGame.faceSet[2] + ".png", Color.WHITE, LudoGame.designWidth*0.86f, LudoGame.designHeight*0.83f, ww,ww, 1.0f,1.0f, true,Touchable.disabled, model);

            if (LudoGame.seatCount > 3) {
                UiFactory.addImage(boardGroup,LudoGame.assetDir + "facei.png",LudoGame.designWidth*0.86f-cellSize*0.15f, LudoGame.designHeight*0.15f-cellSize*0.15f,qq,qq,1.0f,1.0f, true,Touchable.disabled, model);
                avatars[3] = UiFactory.addTintedImage(boardGroup,LudoGame.assetDir + LudoGame.faceSet[3] + ".png", Color.WHITE,LudoGame.designWidth*0.86f,  LudoGame.designHeight*0.15f, ww,ww,1.0f,1.0f, true,Touchable.disabled, model);
            }
        }

        // Home icons are 3 cells square, in the same corners as the avatars; nextTurn anchors the
        // dice to them.
        if (LudoGame.seatCount == 2) {
            homeIcons[0] = UiFactory.addImage(boardGroup,LudoGame.assetDir + LudoGame.avatarLabels[0] + ".png", 0.14f*LudoGame.designWidth, 0.12f*LudoGame.designHeight, 3.0f*cellSize,3.0f*cellSize, 1.0f,1.0f, true,Touchable.disabled, model);
            homeIcons[1] = UiFactory.addImage(boardGroup,LudoGame.assetDir + LudoGame.avatarLabels[1] + ".png", 0.65f*LudoGame.designWidth, 0.80f*LudoGame.designHeight, 3.0f*cellSize,3.0f*cellSize, 1.0f,1.0f, true,Touchable.disabled, model);
        }
        else if (LudoGame.seatCount >= 3) {
            homeIcons[0]  = UiFactory.addImage(boardGroup,LudoGame.assetDir + LudoGame.avatarLabels[0] + ".png", 0.14f*LudoGame.designWidth, 0.12f*LudoGame.designHeight, 3.0f*cellSize,3.0f*cellSize, 1.0f,1.0f, true,Touchable.disabled, model);
            homeIcons[1]  = UiFactory.addImage(boardGroup,LudoGame.assetDir + LudoGame.avatarLabels[1] + ".png", 0.14f*LudoGame.designWidth, 0.80f*LudoGame.designHeight, 3.0f*cellSize,3.0f*cellSize, 1.0f,1.0f, true,Touchable.disabled, model);
            homeIcons[2]  = UiFactory.addImage(boardGroup,LudoGame.assetDir + LudoGame.avatarLabels[2] + ".png", 0.65f*LudoGame.designWidth, 0.80f*LudoGame.designHeight, 3.0f*cellSize,3.0f*cellSize, 1.0f,1.0f, true,Touchable.disabled, model);
            if ((LudoGame.seatCount > 3)) {
                homeIcons[3] = UiFactory.addImage(boardGroup,LudoGame.assetDir + LudoGame.avatarLabels[3] + ".png", 0.65f*LudoGame.designWidth, 0.12f*LudoGame.designHeight, 3.0f*cellSize,3.0f*cellSize, 1.0f,1.0f, true,Touchable.disabled, model);
            }
        }

        playerLabels = new Label[LudoGame.seatCount];
        // The left name column is at 3.2 cells and the right one at 11.1 cells. The bottom row is
        // 18.25 cells below topY and the top row 3.75 cells above it, following the same corner
        // order.
        if (LudoGame.seatCount == 2) {

            playerLabels[0] = UiFactory.addLabel(boardGroup, LudoGame.nameLabels[0].toUpperCase(), LudoGame.fontHeading, Color.WHITE, 3.2f*cellSize , topY - 18.25f*cellSize, cellSize, cellSize, true, Touchable.disabled, false, 2);
            playerLabels[1] = UiFactory.addLabel(boardGroup, LudoGame.nameLabels[1].toUpperCase(), LudoGame.fontHeading, Color.WHITE,  11.1f*cellSize, topY + 3.75f*cellSize, cellSize, cellSize, true, Touchable.disabled, false, 2);
        } else {

            playerLabels[0] = UiFactory.addLabel(boardGroup, LudoGame.nameLabels[0].toUpperCase(), LudoGame.fontHeading, Color.WHITE, 3.2f*cellSize , topY - cellSize*18.25f, cellSize, cellSize, true, Touchable.disabled, false, 2);
            playerLabels[1] = UiFactory.addLabel(boardGroup, LudoGame.nameLabels[1].toUpperCase(), LudoGame.fontHeading, Color.WHITE,  3.2f*cellSize , topY + cellSize*3.75f, cellSize, cellSize, true, Touchable.disabled, false, 2);

            playerLabels[2] = UiFactory.addLabel(boardGroup, LudoGame.nameLabels[2].toUpperCase(), LudoGame.fontHeading, Color.WHITE,  11.1f *cellSize, topY + 3.75f*cellSize, cellSize, cellSize, true, Touchable.disabled, false, 2);

            if (LudoGame.seatCount == 4) {
                playerLabels[3] = UiFactory.addLabel(boardGroup, LudoGame.nameLabels[3].toUpperCase(), LudoGame.fontHeading, Color.WHITE,  11.1f *cellSize, topY - cellSize*18.25f, cellSize, cellSize, true, Touchable.disabled, false, 2);
            }
        }


        // Both markers start hidden; highlightB is the mirrored copy used on the right side.
        highlightA = UiFactory.addImage(boardGroup, LudoGame.assetDir + "select.png",0, 0 ,  cellSize*2,  cellSize*1.3f, 1.0f,1.0f, false, Touchable.disabled, model);

        highlightB = UiFactory.addFlippedImage(boardGroup, LudoGame.assetDir + "select.png",0, 0 ,  cellSize*2, cellSize*1.3f, 1.0f,1.0f,false, Touchable.disabled, model,true,false);


        // Dice random animation group
        diceImage = UiFactory.addImage(diceGroup,  LudoGame.assetDir + (LudoGame.random.nextInt (6) + 1 ) + ".png", 0.5f*LudoGame.designWidth - cellSize, 0.1f*LudoGame.designHeight, 1.8f*cellSize, 1.8f*cellSize,1.0f,1.0f, true,Touchable.disabled, model);
        // DiceRoller uses the sprites loaded in show(), which must run before buildBoard.
        diceRoller = new DiceRoller(diceGroup,sprites,0.1f,Animation.PlayMode.NORMAL, 0.5f*LudoGame.designWidth - cellSize, 0.1f*LudoGame.designHeight, 1.8f*cellSize, 1.8f*cellSize);

        // This name is what the diceGroup listener checks for a roll tap.
        diceImage.setName("diceanim");

        // In two-seat games, seat 1 is built with last argument 2, the value seat 2 gets with
        // three or more seats, matching its top-right corner.
        if (LudoGame.seatCount == 2) {
            players[0] = new Player(0, diceGroup, LudoGame.assetDir + LudoGame.statusLabels[0],model,0);
            players[1] = new Player(1, diceGroup, LudoGame.assetDir + LudoGame.statusLabels[1],model,2);
        } else if (LudoGame.seatCount > 2) {
            players[0] = new Player(0, diceGroup, LudoGame.assetDir + LudoGame.statusLabels[0],model,0);
            players[1] = new Player(1, diceGroup, LudoGame.assetDir + LudoGame.statusLabels[1],model,1);
            players[2] = new Player(2, diceGroup, LudoGame.assetDir + LudoGame.statusLabels[2],model,2);
            if (LudoGame.seatCount == 4) {
                players[3] = new Player(3, diceGroup, LudoGame.assetDir + LudoGame.statusLabels[3],model,3);
            }
        }

        // Names come from the upper-cased labels; showResult compares them with "you" ignoring
        // case.
        for (byte k = 0; k < LudoGame.seatCount; k++) {
            players[k].name = playerLabels[k].getText().toString();
        }

        System.out.println(" total is "+  LudoGame.seatCount  + " mu and ms "+ LudoGame.humanCount + "  "+ LudoGame.cpuCount);



        // The first turn goes to a random slot in 0..humanCount-1, which are the human slots per
        // isHumanTurn. humanCount must be above 0 or nextInt throws IllegalArgumentException.
        LudoGame.currentTurn = LudoGame.random.nextInt(LudoGame.humanCount);

        // Starts the first turn without advancing; on a human seat it then waits for a dice tap.
        nextTurn(false);

        // Add listener to board
        boardGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return false;
                Actor ab = boardGroup.hit(x, y, true);

                if (ab == null || ab.getName()==null) return false;
                boardGroup.setTouchable( Touchable.disabled);

                if (!LudoGame.soundOn)
                    LudoGame.touchSound.play();

                // Labels attached as user objects pulse along with their button.
                Container ccc= (Container) ab.getUserObject();
                if(ccc!=null)
                    ccc.addAction(sequence(
                            scaleTo(0.95f, 0.95f, 0.1f),
                            scaleTo(1f, 1f, 0.1f)
                    ));

                ab.addAction(sequence(
                        scaleTo(0.95f, 0.95f, 0.10f),
                        scaleTo(1f, 1f, 0.10f),
                        run(new Runnable() {
                            public void run() {

                                        // "setting" opens the pause menu only when no menu is
                                        // open. "back" always calls it, and showPauseMenu ignores
                                        // a second call while one is showing.
                                        if("setting".equalsIgnoreCase(ab.getName()) && !menuOpen){
                                            System.out.println(" touch on setting btn  ");
                                            showPauseMenu();
                                        }else if("back".equalsIgnoreCase(ab.getName()) ) {
                                            showPauseMenu();
                                        }
                            }
                        })));
                // Returning false means this listener does not receive the rest of the touch, such
                // as touchUp or drag.
                return false;
            }
        });

        // Dice tap listener
        diceGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return false;
                Actor a = diceGroup.hit(x, y, true);

                System.out.println(" touch x and y "+x/LudoGame.designWidth +"  " +y/LudoGame.designHeight);
                if (a == null || a.getName() == null) return false;
                if (a.getName().equals("diceanim") && isHumanTurn(LudoGame.currentTurn)) {
                    System.out.println(" touch on animation ");
                    diceImage.setTouchable(Touchable.disabled);
                    diceGroup.setTouchable( Touchable.disabled);
                    rollDice();
                }
                return false;
            }
        });
    }

    /**
     * Builds the result panel below the screen and slides it up. The winner is the first seat with
     * rank 1, and coins are paid only when that seat is named "you".
     */
    public void showResult() {
        if (resultGroup != null) return;

        // menuOpen keeps the back key from opening a pause menu over the results.
        menuOpen = true;
        finishCount = 0;
        boardGroup.setTouchable( Touchable.disabled);
        resultGroup = new Group();
        // Starts one scaled screen height below and slides to 0 with a 0.45 second swing.
        resultGroup.setPosition(0.0f, -LudoGame.designHeight*LudoGame.gameScale);
        stage.addActor(resultGroup);

        if (highlightA != null) {
            highlightA.clearActions();
            highlightA.setVisible(false);
        }
        if (highlightB != null) {
            highlightB.clearActions();
            highlightB.setVisible(false);
        }

        // The dark backdrop is twice the scaled screen in each direction, offset by one screen so
        // it covers the whole view; it stays hidden until the slide ends.
        Image ov = UiFactory.createAndAddImage(resultGroup, LudoGame.assetDir + "dark.png", -LudoGame.designWidth *LudoGame.gameScale, -LudoGame.designHeight *LudoGame.gameScale, LudoGame.designWidth*2 *LudoGame.gameScale,LudoGame.designHeight *2 *LudoGame.gameScale, 1.0f, false, Touchable.disabled,null, model);

        // Level-complete particles centred on the screen, running for 2.1 seconds.
        final ParticleEffectActor effect = new ParticleEffectActor(false);
        effect.load(Gdx.files.internal("particle/levelcomplete"), Gdx.files.internal("particle/"));
        effect.setPosition(LudoGame.designWidth*0.5f,   LudoGame.designHeight*0.5f +  0.325f*LudoGame.designHeight*0f);
        effect.setDuration(2.1f);
        effect.start();
        resultGroup.addActor(effect);

        UiFactory.addImage(resultGroup, LudoGame.assetDir + "panel.png", 0.1f*LudoGame.designWidth, 0.4f*LudoGame.designHeight, 0.8f*LudoGame.designWidth,0.5f*LudoGame.designWidth, 1.0f,1.0f, true, Touchable.disabled,model);
        UiFactory.addImage(resultGroup, LudoGame.assetDir + "ribbon.png", 0.f*LudoGame.designWidth, 0.63f*LudoGame.designHeight, LudoGame.designWidth,0.2f*LudoGame.designWidth, 1.0f,1.0f, true, Touchable.disabled,model);

        int winnerSlot =-1;

        // With no rank-1 seat, winnerSlot stays -1, so no winner name is shown and no coins
        // change.
        for (byte h = 0; h < LudoGame.seatCount; h++) {
            Player player = players[h];
            if ((player == null) || (player.rank != 1)) continue;
            winnerSlot = h;
            break;
        }

        if ((winnerSlot >= 0)&& ("you".equalsIgnoreCase(players[winnerSlot].name))) {
            System.out.println(" you win so coins are increasing ");
            // Pays the same prize shown at the top of the board: a bidAmount of 100 with four
            // seats adds 400.
            LudoGame.coins +=  (LudoGame.bidAmount*LudoGame.seatCount);
            UiFactory.createAndAddImage(resultGroup,  LudoGame.assetDir + "coinbtn.png", 0.05f*LudoGame.designWidth, 0.74f*LudoGame.designHeight, 0.2f*LudoGame.designWidth, 0.1f*LudoGame.designWidth, 1.0f, true, Touchable.disabled,"ludo", model);
            UiFactory.createAndAddImage(resultGroup, LudoGame.assetDir + "coin.png", 0.06f*LudoGame.designWidth, 0.7525f*LudoGame.designHeight, 0.06f*LudoGame.designWidth, 0.06f*LudoGame.designWidth, 1.0f, true,Touchable.disabled, "ludo",model);
            UiFactory.addLabel(resultGroup, "" + (LudoGame.coins), LudoGame.fontNumber, Color.WHITE, 0.16f*LudoGame.designWidth, 0.805f*LudoGame.designHeight, 0.02f*LudoGame.designWidth, 0.02f*LudoGame.designWidth, true, Touchable.disabled, false,2);
            UiFactory.addLabel(resultGroup, "new   coin   value", LudoGame.fontNumberTiny, Color.WHITE,  0.16f*LudoGame.designWidth, 0.83f*LudoGame.designHeight, 0.02f*LudoGame.designWidth, 0.02f*LudoGame.designWidth, true, Touchable.disabled, false,2);


        }
        if (winnerSlot >= 0)
            UiFactory.addLabel(resultGroup, (" " + (players[winnerSlot].name +" WIN")).toUpperCase(), LudoGame.fontBodyLarge, Color.WHITE, 0.46f*LudoGame.designWidth, 0.58f*LudoGame.designHeight, cellSize, cellSize, true, Touchable.disabled, false, 2);

        UiFactory.addLabel(resultGroup, ( " winner ").toUpperCase(), LudoGame.fontBodyLarge, Color.WHITE,  0.46f*LudoGame.designWidth, 0.705f*LudoGame.designHeight, cellSize, cellSize, true, Touchable.disabled, false, 2);

        // Buttons are named by their lower-cased labels, "home" and "rate", and placed 0.4 widths
        // apart.
        String[] buttonLabels = { "Home","Rate"};
        for (byte f = 0; f <2; f++) {
            Actor resultBtn = UiFactory.createAndAddImage(resultGroup,  LudoGame.assetDir + "coinbtn.png", 0.175f*LudoGame.designWidth+(f *(LudoGame.designWidth*0.4f)), 0.46f*LudoGame.designHeight, 0.25f*LudoGame.designWidth, 0.12f*LudoGame.designWidth, 1.0f, true, Touchable.enabled, buttonLabels[f].toLowerCase(),model);
            Container resultbt  = UiFactory.addButtonLabel(resultGroup, buttonLabels[f] , LudoGame.fontSubtitle, Color.WHITE, resultBtn.getX() + resultBtn.getWidth()*0.38f, resultBtn.getY() + resultBtn.getHeight()*0.35f, 0.05f*LudoGame.designWidth, true, Touchable.disabled, false, 2,"");
            resultBtn.setUserObject(resultbt);

        }

        // After the first tap on a named actor the whole group becomes untouchable, so only one
        // choice is acted on.
        resultGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return false;
                Actor a = resultGroup.hit(x, y, true);
                if (a == null || a.getName()==null) return false;
                resultGroup.setTouchable( Touchable.disabled);
                Container ccc= (Container) a.getUserObject();
                if(ccc!=null)
                    ccc.addAction(sequence(
                            scaleTo(0.95f, 0.95f, 0.1f),
                            scaleTo(1f, 1f, 0.1f)
                    ));
                a.addAction(sequence(
                        scaleTo(0.95f, 0.95f, 0.10f),
                        scaleTo(1f, 1f, 0.10f),
                        run(new Runnable() {
                            public void run() {
                                if(a.getName().equals("replay")) {
                                    stage.addAction(sequence(
                                            fadeOut(0.2f),
                                            Actions.run(new Runnable() {
                                                public void run() {
                                                    if (resultGroup != null) {
                                                        resultGroup.clear();
                                                        resultGroup.remove();
                                                        resultGroup = null;
                                                    }
                                                    clearBoard();
                                                    menuOpen = false;
                                                    LudoGame.instance.setScreen(new LudoScreen(stage, model));
                                                }
                                            }),
                                            fadeIn(0.2f)
                                    ));
                                } else {
                                    // "rate" opens the URI from listener.getLabel() when a
                                    // listener exists, then takes the same path as "home".
                                    if((("rate").equals(a.getName()))){
                                        if(LudoGame.instance.listener!=null){
                                            Gdx.net.openURI(LudoGame.instance.listener.getLabel());
                                        }
                                    }
                                    // The particle effect is removed and disposed before the fade
                                    // starts.
                                    if (effect!=null) {
                                        effect.remove();
                                        effect.dispose();
                                    }
                                    // Fades the stage out, clears the board and the result group,
                                    // switches to MainMenuScreen, then fades back in.
                                    stage.addAction(sequence(
                                            fadeOut(0.2f),
                                            Actions.run(new Runnable() {
                                                public void run() {
                                                    clearBoard();

                                                    if (resultGroup != null) {
                                                        resultGroup.clear();
                                                        resultGroup.remove();
                                                        resultGroup = null;
                                                    }
                                                    LudoGame.instance.setScreen(new MainMenuScreen(stage, model));
                                                    menuOpen = false;
                                                }
                                            }),
                                            fadeIn(0.2f)
                                    ));
                                }
                            }
                        })));
                return false;
            }
        });

        // The backdrop and listener.onFinish come only after the slide reaches its place.
        resultGroup.addAction(sequence(
                moveTo(0.0f, 0.0f, 0.45f, Interpolation.swing),
                run(new Runnable() {
                    public void run() {
                        ov.setVisible(true);
                        if(LudoGame.instance.listener!=null){
                            LudoGame.instance.listener.onFinish();
                        }
                    }
                })
        ));
    }

    /**
     * Slides a confirmation panel in from the left with Yes ("home"), No ("back"), Sound and, when
     * finishCount is above 0, Finish. Its listener is added only after the slide ends, so taps
     * during the slide do nothing.
     */
    public void showPauseMenu() {
        if (pauseGroup != null) return;

        pauseGroup = new Group();
        stage.addActor(pauseGroup);
        pauseGroup.setPosition(-LudoGame.designWidth *LudoGame.gameScale, 0.0f);
       // The backdrop is touchable but unnamed, so taps on it reach the listener and are ignored
       // there.
       Image ov = UiFactory.createAndAddImage(pauseGroup, LudoGame.assetDir + "dark.png", -LudoGame.designWidth *LudoGame.gameScale, -LudoGame.designHeight *LudoGame.gameScale, LudoGame.designWidth*2 *LudoGame.gameScale,LudoGame.designHeight *2 *LudoGame.gameScale, 1.0f, false, Touchable.enabled,null, model);

        UiFactory.addImage(pauseGroup,  LudoGame.assetDir + LudoGame.backgroundImage, 0.05f*LudoGame.designWidth, 0.45f*LudoGame.designHeight, 0.9f*LudoGame.designWidth,0.35f*LudoGame.designWidth, 1.0f,1.0f, true, Touchable.enabled,model);

        UiFactory.addText(pauseGroup, "Lose Coins ?", LudoGame.fontTitle, Color.WHITE, LudoGame.designWidth*0.47f, LudoGame.designHeight*0.6f, LudoGame.designWidth*0.025f, 1,true,Touchable.disabled);


        Actor backBtn = UiFactory.createAndAddImage(pauseGroup, LudoGame.assetDir + "btn1.png", 0.075f*LudoGame.designWidth, 0.49f*LudoGame.designHeight, 0.25f*LudoGame.designWidth, 0.12f*LudoGame.designWidth, 1.0f, true,Touchable.enabled, "home", model);
        Container backl  =    UiFactory.addButtonLabel(pauseGroup, "Yes", LudoGame.fontSubtitle, Color.WHITE, backBtn.getX() + backBtn.getWidth()*0.4f, backBtn.getY() + backBtn.getHeight()*0.42f, 0.05f*LudoGame.designWidth, true,Touchable.disabled, false, 2,"");
        backBtn.setUserObject(backl);

        Actor restartBtn = UiFactory.createAndAddImage(pauseGroup, LudoGame.assetDir + "btn1.png", 0.675f*LudoGame.designWidth, 0.49f*LudoGame.designHeight, 0.25f*LudoGame.designWidth, 0.12f*LudoGame.designWidth, 1.0f, true,Touchable.enabled, "back", model);
        Container backl1  =    UiFactory.addButtonLabel(pauseGroup, "No", LudoGame.fontSubtitle, Color.WHITE, restartBtn.getX() + restartBtn.getWidth()*0.4f, restartBtn.getY() + restartBtn.getHeight()*0.42f, 0.05f*LudoGame.designWidth, true,Touchable.disabled, false, 2,"");
        restartBtn.setUserObject(backl1);

        // The name reflects the current state, "soff" while soundOn is true and "son" otherwise,
        // and the listener swaps it on each tap.
        Actor soundBtn = UiFactory.createAndAddImage(pauseGroup, LudoGame.assetDir + "btn1.png", 0.375f*LudoGame.designWidth, 0.49f*LudoGame.designHeight, 0.25f*LudoGame.designWidth, 0.12f*LudoGame.designWidth, 1.0f, true,Touchable.enabled, (LudoGame.soundOn ? "soff" : "son"), model);
        Container backl2  =    UiFactory.addButtonLabel(pauseGroup, "Sound", LudoGame.fontSubtitle, Color.WHITE, soundBtn.getX() + soundBtn.getWidth()*0.4f, soundBtn.getY() + soundBtn.getHeight()*0.42f, 0.05f*LudoGame.designWidth, true,Touchable.disabled, false, 2,"");
        soundBtn.setUserObject(backl2);

        // Grey marks the button while soundOn is true.
        if(LudoGame.soundOn){
            soundBtn.setColor(Color.DARK_GRAY);
            ((Label) backl2.getActor()).setColor(Color.DARK_GRAY);
        }

        if(finishCount>0){
            Actor cancelBtn = UiFactory.createAndAddImage(pauseGroup, LudoGame.assetDir + "btn1.png", 0.375f*LudoGame.designWidth, 0.42f*LudoGame.designHeight, 0.25f*LudoGame.designWidth, 0.12f*LudoGame.designWidth, 1.0f, true,Touchable.enabled, "finish", model);
            Container backl3  =    UiFactory.addButtonLabel(pauseGroup, "Finish", LudoGame.fontSubtitle, Color.WHITE, cancelBtn.getX() + cancelBtn.getWidth()*0.4f, cancelBtn.getY() + cancelBtn.getHeight()*0.42f, 0.05f*LudoGame.designWidth, true,Touchable.disabled, false, 2,"");
            cancelBtn.setUserObject(backl3);
        }

        final Image c =ov;
        pauseGroup.addAction(sequence(
                moveTo(0.0f, 0.0f, 0.35f, Interpolation.swing),
                run(new Runnable() {
                    public void run() {
                        c.setVisible(true);
                        pauseGroup.addListener(new InputListener() {
                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                if (pointer != 0) return false;
                                final Actor a = pauseGroup.hit(x, y, true);
                                if (a == null || a.getName()==null) return false;
                                Container ccc= (Container) a.getUserObject();
                                if(ccc!=null)
                                    ccc.addAction(sequence(
                                            scaleTo(0.95f, 0.95f, 0.1f),
                                            scaleTo(1f, 1f, 0.1f)
                                    ));
                                a.addAction(sequence(
                                        scaleTo(0.95f, 0.95f, 0.10f),
                                        scaleTo(1f, 1f, 0.10f),
                                        Actions.run(new Runnable() {
                                            public void run() {

                                                // Yes removes the pause group at once, then fades
                                                // the stage into MainMenuScreen.
                                                if((("home").equals(a.getName()))) {
                                                    if (pauseGroup != null) {
                                                        pauseGroup.clear();
                                                        pauseGroup.remove();
                                                        pauseGroup = null;
                                                    }
                                                        System.out.println(" back has been pressed ");

                                                        stage.addAction(sequence(
                                                                fadeOut(0.25f),
                                                                Actions.run(new Runnable() {
                                                                    public void run() {
                                                                        LudoGame.instance.setScreen(new MainMenuScreen(stage, model));
                                                                        menuOpen = false;
                                                                    }
                                                                }),
                                                                fadeIn(0.25f)
                                                        ));
                                                }else if(("back").equals(a.getName())) {
                                                        c.setVisible(false);
                                                        pauseGroup.addAction(sequence(
                                                                moveTo(LudoGame.designWidth *LudoGame.gameScale, 0.0f, 0.351f, Interpolation.swing),
                                                                Actions.run(new Runnable() {
                                                                    public void run() {
                                                                        if (pauseGroup != null) {
                                                                            pauseGroup.clear();
                                                                            pauseGroup.remove();
                                                                            pauseGroup = null;
                                                                        }
                                                                        menuOpen = false;
                                                                        boardGroup.setTouchable( Touchable.enabled);
                                                                    }
                                                                })
                                                        ));
                                                    }else if(("finish").equals(a.getName())) {
                                                        c.setVisible(false);
                                                        boardGroup.setTouchable( Touchable.disabled);
                                                        pauseGroup.addAction(sequence(
                                                                moveTo(LudoGame.designWidth, 0.0f, 0.351f, Interpolation.swing),
                                                                Actions.run(new Runnable() {
                                                                    public void run() {
                                                                        if (pauseGroup != null) {
                                                                            pauseGroup.clear();
                                                                            pauseGroup.remove();
                                                                            pauseGroup = null;
                                                                        }
                                                                        showResult();
                                                                    }
                                                                })
                                                        ));
                                                    } else if(("soff").equals(a.getName())){
                                                        a.setName("son");
                                                        LudoGame.soundOn = false;
                                                        a.setColor(Color.WHITE);
                                                    ((Label)(((Container)a.getUserObject())).getActor()).setColor(Color.WHITE);
                                                    menuOpen = false;
                                                }else if(("son").equals(a.getName())){
                                                    a.setName("soff");
                                                    LudoGame.soundOn = true;
                                                    a.setColor(Color.DARK_GRAY);
                                                    ((Label)(((Container)a.getUserObject())).getActor()).setColor(Color.DARK_GRAY);
                                                    menuOpen = false;
                                                }
                                            }
                                        })));
                                return false;
                            }
                        });

                    }
                })
        ));

    }

    // ---------------- GAME LOOP ----------------
    @Override
    public void resume() {
        // render() reads this flag to resume acting on both stages.
        paused = false;
    }

    @Override
    public void pause() {
        // render() stops calling act(), freezing every timed action until resume().
        paused = true;
    }

    @Override
    public void show() {

        // Asks the listener to disable its input before the board is built.
        if(LudoGame.instance.listener!=null){
            LudoGame.instance.listener.setInputEnabled(false,true);
        }
        // The frames must exist before buildBoard, which hands them to the DiceRoller.
        sprites = new TextureRegion[6];
        for (int i = 0; i < 6; i++) {
            sprites[i] = new TextureRegion(UiFactory.loadRegion( LudoGame.assetDir +  "spr" + i + ".png",model));
        }

        buildBoard();
        // This screen comes first in the multiplexer, so keyDown sees Back and Escape before the
        // stage. Catching the back key keeps Android from handling it itself.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void resize(int width, int height) {
        // After the viewport update, the camera is recentred on (360, 640), the middle of a 720 by
        // 1280 area.
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360.0f;
        stage.getCamera().position.y = 640.0f;
        stage.getCamera().update();
    }

    /**
     * Detaches all groups. overlayGroup lives on LudoGame.overlayStage, not this stage.
     */
    public void dispose() {
        // hide() also calls this, so the groups are detached whenever the screen is hidden.
        if (boardGroup != null) {
            boardGroup.clear();
            boardGroup.remove();
        }
        if (resultGroup != null) {
            resultGroup.clear();
            resultGroup.remove();
        }
        if (pauseGroup != null) {
            pauseGroup.clear();
            pauseGroup.remove();
        }
        if (diceGroup != null) {
            diceGroup.clear();
            diceGroup.remove();
        }
        if (overlayGroup != null) {
            overlayGroup.clear();
            overlayGroup.remove();
        }
    }

    @Override
    public void render(float delta) {

        // Clears to black, advances both stages only when not paused, then draws the overlay stage
        // first so its background lies behind the board. act() with no argument uses the frame's
        // delta time.
        Gdx.gl.glClearColor(0, 0, 0, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!paused) {
            LudoGame.overlayStage.act();
            stage.act();
        }
        LudoGame.overlayStage.draw();
        stage.draw();
    }



    @Override
    public boolean keyDown(int keycode) {
        // Back and Escape open the pause menu unless a menu is already open. Returning false lets
        // the stage see the key as well.
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {

            if(!menuOpen && pauseGroup==null) {
                menuOpen = true;
                showPauseMenu();
            }
        }
        return false;
    }
}
