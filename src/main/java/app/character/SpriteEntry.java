package app.character;

import controls.Control;

/**
 * One pooled entry of a SpriteSet. playerId is its mode: IDLE (2) when free, 1 while it plays;
 * timer and delay count down the frames before it is free again.
 */
public final class SpriteEntry extends Control {
    public static final int IDLE = 2;
    public static final int FRAMES = 30;

    public int playerId = IDLE;
    public int timer;
    public int delay;

    public SpriteEntry(SpriteSet set, int[] ids) {
        super(set, ids);
    }

    @Override
    public void moveAlongPath(float x, float y, boolean forward, float time) {
        super.moveAlongPath(x, y, forward, time);
        playerId = 1;
        timer = FRAMES;
    }

    @Override
    public void updateState(float delta) {
        super.updateState(delta);
        if (delay > 0)
            delay--;
        else if (timer > 0 && --timer == 0) {
            playerId = IDLE;
            if (((SpriteSet) host).looping)
                moveAlongPath(body.posX, body.posY, !body.facingLeft, 0.0f);
            else
                remove();
        }
    }
}
