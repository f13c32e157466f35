package controls;

/**
 * Controls that run together; spawn starts the first one not running (or the first one when
 * shared, so one control is restarted each time).
 */
public class ControlGroup {
    public final Control[] controls;
    public final boolean shared;

    public ControlGroup(Control[] controls, boolean shared) {
        this.controls = controls;
        this.shared = shared;
    }

    public void update(float delta) {
        for (Control control : controls)
            control.updateState(delta);
    }

    public void setTime(float time) {
        for (Control control : controls) {
            control.time = time;
            control.phaseTime = time;
        }
    }

    public Control spawn(float x, float y, boolean forward, float time) {
        for (Control control : controls) {
            if (shared || !control.active) {
                control.moveAlongPath(x, y, forward, time);
                return control;
            }
        }
        return null;
    }
}
