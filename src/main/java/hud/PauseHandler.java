package hud;

/** Told when the pause control is pressed. */
public interface PauseHandler {
    boolean isPaused();

    void onPausePressed();
}
