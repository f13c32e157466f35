package util;

/** A 2D offset or size in screen units. */
public class Vec2 {
    public float x, y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
