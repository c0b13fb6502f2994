/*
 * Carries out a setup-menu button press after its press animation ends, choosing the action from
 * the pressed actor's name. The menu opens in stages: a player count reveals the CPU row, a CPU
 * count reveals the colour row, and a colour reveals the bid controls and the play button. Each
 * choice writes a static field on LudoGame. Play turns those fields into per-seat names, colours
 * and ids, then fades to the game screen, while close fades back to the main menu. TouchListener
 * locks the menu before it queues this task, and run unlocks it unless the press leaves the
 * screen.
 */
package ludo;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ludo.game.LudoGame;

/**
 * A new instance is made for each press by TouchListener and queued on the pressed actor behind
 * its shrink animation, so the reaction always follows the visual feedback.
 */
class ButtonClickTask implements Runnable {

    /**
     * Gives access to the screen and to every setup widget; ExitToMenuTask and StartGameTask read
     * the stage and assets through it.
     */
    final TouchListener listener;
    /**
     * The pressed actor: its name picks the branch, and it is the one widget in its row that is
     * not dimmed.
     */
    final Actor button;

    ButtonClickTask(TouchListener listener, Actor button) {
        this.listener = listener;
        this.button = button;
    }

    @Override
    public void run() {
        // TouchListener locked the menu for the press. Close and play keep it locked while the
        // screen fades away.
        listener.screen.menuGroup.setTouchable(Touchable.enabled);
        if ("close".equals(button.getName())) {
            listener.screen.menuGroup.setTouchable(Touchable.disabled);
            // Fade out, run the screen switch, then fade in, so the main menu is set while the
            // stage is fully transparent.
            listener.screen.stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new ExitToMenuTask(this)), Actions.fadeIn(0.35f)));
        } else if ("plus".equals(button.getName())) {
            // The bid rises only if the coins cover the new amount. Example: coins 500 and bid 400
            // give 500 >= 500, so the bid becomes 500; the next press needs 600 and changes
            // nothing.
            if (LudoGame.coins >= (LudoGame.bidAmount + 100)) {
                LudoGame.bidAmount += 100;
                // The label is rewritten only when the value actually changed.
                listener.bidAmountLabel.setText("" + LudoGame.bidAmount);
            }
        } else if ("minus".equals(button.getName())) {
            // The bid falls by 100 but never below 100, the value show() starts it at. Example:
            // bid 200 becomes 100; at bid 100 the test 0 >= 100 fails and it stays.
            if (LudoGame.bidAmount - 100 >= 100) {
                LudoGame.bidAmount -= 100;
                listener.bidAmountLabel.setText("" + LudoGame.bidAmount);
            }
        }else if(button.getName().startsWith("color")){
            // "colorN" stores N as startColor, which later fixes seat 0's colour and the rotation
            // that play applies to the other seats.
            if("color0".equals(button.getName())) LudoGame.startColor = 0;
            else if("color1".equals(button.getName())) LudoGame.startColor = 1;
            else if("color2".equals(button.getName())) LudoGame.startColor = 2;
            else if("color3".equals(button.getName())) LudoGame.startColor = 3;

            // Locks the whole colour row so the choice can't change, and fades every box except
            // the pressed one to 25% alpha.
            for(byte i = 0; i< listener.colorBoxes.length; i++){
                Actor actor = listener.colorBoxes[i];
                actor.setTouchable(Touchable.disabled);
                if(actor !=button) actor.addAction(Actions.alpha(0.25f));
            }
            // These widgets were created hidden in show(); picking a colour is the last step
            // before bidding and play.
            listener.playButton.setVisible(true);
            ((Container)listener.playButton.getUserObject()).setVisible(true);
            listener.bidLabel.setVisible(true);
            listener.bidAmountLabel.setVisible(true);
            listener.bidCoinIcon.setVisible(true);
            listener.bidCoinButton.setVisible(true);
            listener.plusButton.setVisible(true);
            listener.minusButton.setVisible(true);
        }else if(button.getName().startsWith("s")){
            // s0..s3 pick a CPU count from 0 to 3.
            if("s0".equals(button.getName())) LudoGame.cpuCount = 0;
            else if("s1".equals(button.getName())) LudoGame.cpuCount = 1;
            else if("s2".equals(button.getName())) LudoGame.cpuCount = 2;
            else if("s3".equals(button.getName())) LudoGame.cpuCount = 3;
            // Locks all four CPU buttons and dims each unchosen one together with its label
            // container, leaving the chosen one at full alpha.
            for(byte i = 0; i< listener.cpuButtons.length; i++){
                Image actor = listener.cpuButtons[i];
                actor.setTouchable(Touchable.disabled);
                if(actor !=button){
                    Container ct = (Container)actor.getUserObject();
                    actor.addAction(Actions.alpha(0.25f));
                    ct.addAction(Actions.alpha(0.25f));
                }
            }
            // The colour row appears here, after the CPU count, or straight from the player-count
            // branch when four players leave no CPU choice.
            listener.colorLabel.setVisible(true);
            for(byte i = 0; i< listener.colorBoxes.length; i++){
                listener.colorBoxes[i].setVisible(true);
            }
        }else if(button.getName().startsWith("u")){
            // u1..u4 pick a player count from 1 to 4.
            if("u1".equals(button.getName())){
                LudoGame.humanCount = 1;
            }else if("u2".equals(button.getName())){
                LudoGame.humanCount = 2;
            }else if("u3".equals(button.getName())){
                LudoGame.humanCount = 3;
            }else if("u4".equals(button.getName())){
                LudoGame.humanCount = 4;
            }
            // Each human button's user object is cast to Container, which relies on show() having
            // attached a label to every button in the row.
            for(byte i = 0; i < listener.humanButtons.length; i++){
                Actor actor = listener.humanButtons[i];
                actor.setTouchable(Touchable.disabled);
                if(actor !=button){
                    Container ct = (Container)actor.getUserObject();
                    actor.addAction(Actions.alpha(0.25f));
                    ct.addAction(Actions.alpha(0.25f));
                }
            }
            listener.cpuLabel.setVisible(true);
            // The CPU buttons left open keep the total seat count (humanCount + cpuCount)
            // between 2 and 4. With 1 player, CPU 0 is off; with 2, CPU 3 is off; with 3, CPUs 2
            // and 3 are off; with 4, only 0 stays bright.
            for(byte i = 0; i< listener.cpuButtons.length; i++){
                Actor actor = listener.cpuButtons[i];
                Container ct = (Container) actor.getUserObject();
                // Buttons and labels were both created hidden, so both are made visible before any
                // is dimmed.
                actor.setVisible(true);
                ct.setVisible(true);
                // With four players every CPU button is locked, so no CPU count can be pressed at
                // all.
                if(LudoGame.humanCount ==4){
                    actor.setTouchable(Touchable.disabled);
                }
                if(LudoGame.humanCount==1 && i==0){
                    actor.setTouchable(Touchable.disabled);
                    // 0.1 alpha marks a count that isn't allowed, darker than the 0.25 used for
                    // merely unchosen buttons.
                    actor.addAction(Actions.alpha(0.1f));
                    ct.addAction(Actions.alpha(0.1f));
                }else if(LudoGame.humanCount==2 && i==3){
                    actor.setTouchable(Touchable.disabled);
                    actor.addAction(Actions.alpha(0.1f));
                    ct.addAction(Actions.alpha(0.1f));
                }else if(LudoGame.humanCount==3 && i>1){
                    actor.setTouchable(Touchable.disabled);
                    actor.addAction(Actions.alpha(0.1f));
                    ct.addAction(Actions.alpha(0.1f));
                }else if(LudoGame.humanCount==4 && i>0){
                    actor.setTouchable(Touchable.disabled);
                    actor.addAction(Actions.alpha(0.1f));
                    ct.addAction(Actions.alpha(0.1f));
                }

            }
            // Since no CPU press can follow with four players, the colour row is shown here
            // instead of in the CPU branch.
            if(LudoGame.humanCount==4) {
                listener.colorLabel.setVisible(true);
                for(byte i = 0; i< listener.colorBoxes.length; i++){
                    listener.colorBoxes[i].setVisible(true);
                }
            }
        }else if("play".equals(button.getName())){
            listener.screen.menuGroup.setTouchable(Touchable.disabled);
            // seatCount is the total seat count. Example: humanCount 2 plus cpuCount 1 gives 3
            // seats.
            LudoGame.seatCount = LudoGame.humanCount+LudoGame.cpuCount;
            // The bid is charged when play is pressed. Example: coins 1000 and bid 300 leave 700,
            // which is shown in coinsLabel.
            LudoGame.coins -= LudoGame.bidAmount;
            listener.coinsLabel.setText(""+LudoGame.coins);
            // In every listed case, seat 0 is "You" and the next humanCount−1 seats are players.
            // The remaining seats are Cpu, and unused seats get an empty name.
            if(LudoGame.seatCount ==2 && LudoGame.humanCount==1){
                LudoGame.nameLabels[0]="You"; LudoGame.nameLabels[1]="Cpu"; LudoGame.nameLabels[2]=""; LudoGame.nameLabels[3]="";
            }else if(LudoGame.seatCount ==2 && LudoGame.humanCount==2){
                LudoGame.nameLabels[0]="You"; LudoGame.nameLabels[1]="Player 1"; LudoGame.nameLabels[2]=""; LudoGame.nameLabels[3]="";
            }
            else if(LudoGame.seatCount ==3 && LudoGame.humanCount==1){
                LudoGame.nameLabels[0]="You"; LudoGame.nameLabels[1]="Cpu 1"; LudoGame.nameLabels[2]="Cpu 2"; LudoGame.nameLabels[3]="";
            }else if(LudoGame.seatCount ==3 && LudoGame.humanCount==2){
                LudoGame.nameLabels[0]="You"; LudoGame.nameLabels[1]="Player 1"; LudoGame.nameLabels[2]="Cpu "; LudoGame.nameLabels[3]="";
            }
            else if(LudoGame.seatCount ==3 && LudoGame.humanCount==3){
                LudoGame.nameLabels[0]="You"; LudoGame.nameLabels[1]="Player 1"; LudoGame.nameLabels[2]="Player 2"; LudoGame.nameLabels[3]="";
            }
            else if(LudoGame.seatCount ==4 && LudoGame.humanCount==1){
                LudoGame.nameLabels[0]="You"; LudoGame.nameLabels[1]="Cpu 1"; LudoGame.nameLabels[2]="Cpu 2"; LudoGame.nameLabels[3]="Cpu 3";
            }else if(LudoGame.seatCount ==4 && LudoGame.humanCount==2){
                LudoGame.nameLabels[0]="You"; LudoGame.nameLabels[1]="Player 1"; LudoGame.nameLabels[2]="Cpu 1"; LudoGame.nameLabels[3]="Cpu 2";
            }
            else if(LudoGame.seatCount ==4 && LudoGame.humanCount==3){
                LudoGame.nameLabels[0]="You"; LudoGame.nameLabels[1]="Player 1"; LudoGame.nameLabels[2]="Player 2"; LudoGame.nameLabels[3]="Cpu";
            }else if(LudoGame.seatCount ==4 && LudoGame.humanCount==4){
                LudoGame.nameLabels[0]="You"; LudoGame.nameLabels[1]="Player 1"; LudoGame.nameLabels[2]="Player 2"; LudoGame.nameLabels[3]="Player 3";
            }
            // For 3 or 4 seats, seat k gets colour (startColor + k) mod 4, and playerIds holds
            // that colour index plus one as text. Example: startColor 2 gives colours 2, 3, 0, 1
            // and ids "3", "4", "1", "2".
            if(LudoGame.startColor ==0){
                // Two seats sit opposite: seat 1 gets colour (startColor + 2) mod 4, seat 2
                // repeats it and seat 3 gets (startColor + 3) mod 4. Example: startColor 1 gives
                // 1, 3, 3, 0 and ids "2", "4", "4", "1".
                if (LudoGame.seatCount ==2) {
                    // In every row the four arrays follow one colour index per seat: "box" plus
                    // the index, "cir" plus the index, and playerColors at that index.
                    LudoGame.avatarLabels[0]="box0"; LudoGame.avatarLabels[1]="box2"; LudoGame.avatarLabels[2]="box2"; LudoGame.avatarLabels[3]="box3";
                    LudoGame.statusLabels[0]="cir0"; LudoGame.statusLabels[1]="cir2"; LudoGame.statusLabels[2]="cir2"; LudoGame.statusLabels[3]="cir3";
                    LudoGame.highlightColors[0] = LudoGame.playerColors[0]; LudoGame.highlightColors[1] = LudoGame.playerColors[2]; LudoGame.highlightColors[2] = LudoGame.playerColors[2]; LudoGame.highlightColors[3] = LudoGame.playerColors[3];
                    LudoGame.playerIds[0] = "1"; LudoGame.playerIds[1] = "3"; LudoGame.playerIds[2] = "3"; LudoGame.playerIds[3] = "4";
                }else{
                    LudoGame.avatarLabels[0]="box0"; LudoGame.avatarLabels[1]="box1"; LudoGame.avatarLabels[2]="box2"; LudoGame.avatarLabels[3]="box3";
                    LudoGame.statusLabels[0]="cir0"; LudoGame.statusLabels[1]="cir1"; LudoGame.statusLabels[2]="cir2"; LudoGame.statusLabels[3]="cir3";
                    LudoGame.highlightColors[0] = LudoGame.playerColors[0]; LudoGame.highlightColors[1] = LudoGame.playerColors[1]; LudoGame.highlightColors[2] = LudoGame.playerColors[2]; LudoGame.highlightColors[3] = LudoGame.playerColors[3];
                    LudoGame.playerIds[0] = "1"; LudoGame.playerIds[1] = "2"; LudoGame.playerIds[2] = "3"; LudoGame.playerIds[3] = "4";
                }
            }else if(LudoGame.startColor ==1){
                if (LudoGame.seatCount ==2) {
                    LudoGame.avatarLabels[0]="box1"; LudoGame.avatarLabels[1]="box3"; LudoGame.avatarLabels[2]="box3"; LudoGame.avatarLabels[3]="box0";
                    LudoGame.statusLabels[0]="cir1"; LudoGame.statusLabels[1]="cir3"; LudoGame.statusLabels[2]="cir3"; LudoGame.statusLabels[3]="cir0";
                    LudoGame.highlightColors[0] = LudoGame.playerColors[1]; LudoGame.highlightColors[1] = LudoGame.playerColors[3]; LudoGame.highlightColors[2] = LudoGame.playerColors[3]; LudoGame.highlightColors[3] = LudoGame.playerColors[0];
                    LudoGame.playerIds[0] = "2"; LudoGame.playerIds[1] = "4"; LudoGame.playerIds[2] = "4"; LudoGame.playerIds[3] = "1";
                }else{
                    LudoGame.avatarLabels[0]="box1"; LudoGame.avatarLabels[1]="box2"; LudoGame.avatarLabels[2]="box3"; LudoGame.avatarLabels[3]="box0";
                    LudoGame.statusLabels[0]="cir1"; LudoGame.statusLabels[1]="cir2"; LudoGame.statusLabels[2]="cir3"; LudoGame.statusLabels[3]="cir0";
                    LudoGame.highlightColors[0] = LudoGame.playerColors[1]; LudoGame.highlightColors[1] = LudoGame.playerColors[2]; LudoGame.highlightColors[2] = LudoGame.playerColors[3]; LudoGame.highlightColors[3] = LudoGame.playerColors[0];
                    LudoGame.playerIds[0] = "2"; LudoGame.playerIds[1] = "3"; LudoGame.playerIds[2] = "4"; LudoGame.playerIds[3] = "1";
                }
            }else if(LudoGame.startColor ==2){
                if (LudoGame.seatCount ==2) {
                    LudoGame.avatarLabels[0]="box2"; LudoGame.avatarLabels[1]="box0"; LudoGame.avatarLabels[2]="box0"; LudoGame.avatarLabels[3]="box1";
                    LudoGame.statusLabels[0]="cir2"; LudoGame.statusLabels[1]="cir0"; LudoGame.statusLabels[2]="cir0"; LudoGame.statusLabels[3]="cir1";
                    LudoGame.highlightColors[0] = LudoGame.playerColors[2]; LudoGame.highlightColors[1] = LudoGame.playerColors[0]; LudoGame.highlightColors[2] = LudoGame.playerColors[0]; LudoGame.highlightColors[3] = LudoGame.playerColors[1];
                    LudoGame.playerIds[0] = "3"; LudoGame.playerIds[1] = "1"; LudoGame.playerIds[2] = "1"; LudoGame.playerIds[3] = "2";
                }else{
                    LudoGame.avatarLabels[0]="box2"; LudoGame.avatarLabels[1]="box3"; LudoGame.avatarLabels[2]="box0"; LudoGame.avatarLabels[3]="box1";
                    LudoGame.statusLabels[0]="cir2"; LudoGame.statusLabels[1]="cir3"; LudoGame.statusLabels[2]="cir0"; LudoGame.statusLabels[3]="cir1";
                    LudoGame.highlightColors[0] = LudoGame.playerColors[2]; LudoGame.highlightColors[1] = LudoGame.playerColors[3]; LudoGame.highlightColors[2] = LudoGame.playerColors[0]; LudoGame.highlightColors[3] = LudoGame.playerColors[1];
                    LudoGame.playerIds[0] = "3"; LudoGame.playerIds[1] = "4"; LudoGame.playerIds[2] = "1"; LudoGame.playerIds[3] = "2";
                }
            }else if(LudoGame.startColor ==3){
                if (LudoGame.seatCount ==2) {
                    LudoGame.avatarLabels[0]="box3"; LudoGame.avatarLabels[1]="box1"; LudoGame.avatarLabels[2]="box1"; LudoGame.avatarLabels[3]="box2";
                    LudoGame.statusLabels[0]="cir3"; LudoGame.statusLabels[1]="cir1"; LudoGame.statusLabels[2]="cir1"; LudoGame.statusLabels[3]="cir2";
                    LudoGame.highlightColors[0] = LudoGame.playerColors[3]; LudoGame.highlightColors[1] = LudoGame.playerColors[1]; LudoGame.highlightColors[2] = LudoGame.playerColors[1]; LudoGame.highlightColors[3] = LudoGame.playerColors[2];
                    LudoGame.playerIds[0] = "4"; LudoGame.playerIds[1] = "2"; LudoGame.playerIds[2] = "2"; LudoGame.playerIds[3] = "3";
                }else{
                    LudoGame.avatarLabels[0]="box3"; LudoGame.avatarLabels[1]="box0"; LudoGame.avatarLabels[2]="box1"; LudoGame.avatarLabels[3]="box2";
                    LudoGame.statusLabels[0]="cir3"; LudoGame.statusLabels[1]="cir0"; LudoGame.statusLabels[2]="cir1"; LudoGame.statusLabels[3]="cir2";
                    LudoGame.highlightColors[0] = LudoGame.playerColors[3]; LudoGame.highlightColors[1] = LudoGame.playerColors[0]; LudoGame.highlightColors[2] = LudoGame.playerColors[1]; LudoGame.highlightColors[3] = LudoGame.playerColors[2];
                    LudoGame.playerIds[0] = "4"; LudoGame.playerIds[1] = "1"; LudoGame.playerIds[2] = "2"; LudoGame.playerIds[3] = "3";
                }
            }

            // A shorter 0.25 s fade; LudoScreen is set while the stage is transparent, and the
            // same stage then fades back in.
            listener.screen.stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new StartGameTask(this)), Actions.fadeIn(0.25f)));
        }
    }
}
