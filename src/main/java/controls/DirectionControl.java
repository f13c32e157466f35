package controls;

/**
 * Shows one direction of a side's controls.
 */
public final class DirectionControl extends Control {
    public final int side;
    public final int direction;

    public DirectionControl(ControlHost<?> host, int[] ids, int side, int direction) {
        super(host, ids);
        this.side = side;
        this.direction = direction;
    }
}
