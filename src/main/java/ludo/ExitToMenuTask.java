/*
 * Runs in the middle of the close button's fade and switches to the main menu, reusing the setup
 * screen's stage and assets.
 */
package ludo;

import ludo.game.LudoGame;

class ExitToMenuTask implements Runnable {

    final ButtonClickTask task;

    ExitToMenuTask(ButtonClickTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        LudoGame.instance.setScreen(new MainMenuScreen(task.listener.screen.stage, task.listener.screen.assets));
    }
}
