/*
 * Callbacks the host gives the game for input, readiness, finish, reset and a label.
 */
package ludo.game;

public interface GameCallback {
    void setInputEnabled(boolean enabled, boolean animated);

    boolean isReady();

    void onFinish();

    void onReset();

    String getLabel();
}
