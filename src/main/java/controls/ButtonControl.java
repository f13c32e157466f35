package controls;

/**
 * Shows one button of a side's controls (button 0 when not given).
 */
public final class ButtonControl extends Control {
    public final int side;
    public final int button;

    public ButtonControl(ControlHost<?> host, int[] ids, int side) {
        this(host, ids, side, 0);
    }

    public ButtonControl(ControlHost<?> host, int[] ids, int side, int button) {
        super(host, ids);
        this.side = side;
        this.button = button;
    }
}
