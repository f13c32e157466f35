package controls;

import java.util.Arrays;

import app.character.PlayerCharacter;

/**
 * The sprite set of a fighter (its world): the content ids its controls draw from, filled when
 * the fighter's content arrives, and its control groups, run every frame.
 */
public class ControlHost<G extends ControlGroup> {
    /** Entries in the content id table a fighter's content file delivers. */
    public static final int ID_COUNT = 356;

    public final PlayerCharacter world;
    public final int[] ids = new int[ID_COUNT];
    public G[] groups;

    public ControlHost(PlayerCharacter world) {
        this.world = world;
        Arrays.fill(ids, -1);
    }

    /** Copies the delivered content ids into the table the controls hold. */
    public void setIds(int[] delivered) {
        System.arraycopy(delivered, 0, ids, 0, Math.min(delivered.length, ids.length));
    }

    public void update(float delta) {
        if (groups != null)
            for (ControlGroup group : groups)
                group.update(delta);
    }

    /** Draws the controls that no layer draws. */
    public void draw(float delta) {
        if (groups != null)
            for (ControlGroup group : groups)
                for (Control control : group.controls)
                    if (control.layer < 0)
                        control.drawFrame(delta);
    }

    public void setGroupTime(int group, float time) {
        groups[group].setTime(time);
    }

    /** Starts the first free control of group at x, y (z is the depth, unused in 2D). */
    public void spawn(int group, float time, float x, float y, float z) {
        groups[group].spawn(x, y, !world.physicsX.facingLeft, time);
    }
}
