package widgets;

import app.core.GameState;
import app.tutorial.BaseScreen;

/** A side of the match that a player joins; it then listens to that player's devices. */
public class PlayerSelect extends MenuWidget {
    public int player = -1;

    public PlayerSelect(BaseScreen screen, int[] resources, float x, float y) {
        super(screen, resources, x, y);
    }

    public void assignPlayer(int player) {
        this.player = player;
        devices.clear();
        addDevices(GameState.input.getDevicesForPlayer(player));
    }
}
