/*
 * Turns a tap on the setup menu into a button press. touchDown hit-tests menuGroup, and when it
 * finds a named actor it locks the menu, plays the touch sound and gives the button and its label
 * container a brief shrink-and-restore. It then queues a ButtonClickTask on the actor, so the
 * press only takes effect after the animation. The widget references stored here are the ones
 * ButtonClickTask reveals, dims and updates as setup moves on.
 */
package ludo;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ludo.game.LudoGame;

class TouchListener extends InputListener {

    /**
     * The owning screen, whose menuGroup is hit-tested and locked on every press.
     */
    final PlayerSetupScreen screen;

    /**
     * Shows LudoGame.bidAmount; the plus and minus branches rewrite it.
     */
    final Label bidAmountLabel;
    final Image plusButton;
    final Image minusButton;
    final Image bidCoinIcon;
    final Image bidCoinButton;
    final Label colorLabel;
    /**
     * The arrays are indexed in on-screen order, so the index matches the digit in each button's
     * name.
     */
    final Image[] colorBoxes;
    final Label bidLabel;
    final Image[] humanButtons;
    final Label cpuLabel;
    final Image[] cpuButtons;
    final Image playButton;
    final Label coinsLabel;

    TouchListener(PlayerSetupScreen screen, Label bidAmountLabel, Image[] colorBoxes, Image playButton, Label bidLabel, Image bidCoinIcon,
                  Image bidCoinButton, Image plusButton, Image minusButton, Image[] cpuButtons, Label colorLabel, Image[] humanButtons, Label cpuLabel, Label coinsLabel) {
        this.screen = screen;
        this.bidAmountLabel = bidAmountLabel;
        this.colorBoxes = colorBoxes;
        this.playButton = playButton;
        this.bidLabel = bidLabel;
        this.bidCoinIcon = bidCoinIcon;
        this.bidCoinButton = bidCoinButton;
        this.plusButton = plusButton;
        this.minusButton = minusButton;
        this.cpuButtons = cpuButtons;
        this.colorLabel = colorLabel;
        this.humanButtons = humanButtons;
        this.cpuLabel = cpuLabel;
        this.coinsLabel = coinsLabel;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

        // Only the first pointer presses buttons; other fingers are ignored.
        if (pointer == 0) {
            // x and y are in menuGroup's local space, since the listener is attached there; with
            // touchable set to true, only actors with touch enabled can be hit, so labels,
            // decorations and locked rows are skipped.
            Actor actor = screen.menuGroup.hit(x, y, true);
            // A miss returns null, and only named actors are treated as buttons.
            if (actor != null && actor.getName() != null) {
                // The menu takes no other tap until this click has run, so a quick second tap
                // can't repeat it.
                screen.menuGroup.setTouchable(Touchable.disabled);
                if (!LudoGame.soundOn) LudoGame.touchSound.play();
                // Colour boxes and the plus and minus buttons carry no label container, which is
                // why the result is checked for null.
                Container ct = (Container) actor.getUserObject();
                if (ct!= null)
                    ct.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                // A 0.1 s shrink to 95% and a 0.1 s return, then the click task; the menu stays
                // locked for these 0.2 s.
                actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),  Actions.scaleTo(1f, 1f, 0.1f),
                        Actions.run(new ButtonClickTask(TouchListener.this, actor))));
            }
        }
        // Returning false means the listener doesn't claim the touch, so it receives no touchUp or
        // drag for it.
        return false;
    }
}
