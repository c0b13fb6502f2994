/*
 * Runs in the middle of the play button's fade and switches to LudoScreen with the setup screen's
 * stage and assets.
 */
package ludo;

import ludo.game.LudoGame;

class StartGameTask implements Runnable {

    final ButtonClickTask task;

    StartGameTask(ButtonClickTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        LudoGame.instance.setScreen(new LudoScreen(task.listener.screen.stage, task.listener.screen.assets));
    }
}
