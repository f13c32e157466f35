package app.input;

/** Takes a layer's input: keys as the pressed key code and its game action, and touches. */
public interface Input {
    boolean onKeyPressed(int keyCode, int action);

    boolean onTouchDown(int pointerId, float x, float y);

    boolean onTouchMove(int pointerId, float x, float y, float dx, float dy, float distance);

    boolean onTouchUp(int pointerId, float x, float y, float dx, float dy, float distance);

    boolean onFling(int pointerId, int direction);
}
