package overlay;

import panels.Panel;
import players.PlayerSlot;
import ui.Element;

/** A panel shown over a screen, with the two player slots it is about. */
public class Overlay implements Element {
    public boolean visible;
    public final Panel panel = new Panel(this);
    public final PlayerSlot[] slots = {new PlayerSlot(), new PlayerSlot()};
}
