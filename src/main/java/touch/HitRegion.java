package touch;

/** A rectangle that takes taps, in bottom-up screen coordinates. */
public class HitRegion {
    public float left, bottom, right, top;

    public HitRegion(float left, float bottom, float right, float top) {
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
    }

    public boolean contains(float x, float y) {
        return x >= left && x <= right && y >= bottom && y <= top;
    }
}
