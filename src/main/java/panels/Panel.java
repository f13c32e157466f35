package panels;

import overlay.Overlay;

/** The panel of an overlay: opening it shows the overlay, closing it hides it. */
public class Panel {
    public final Overlay owner;

    public Panel(Overlay owner) {
        this.owner = owner;
    }

    public void open() {
        owner.visible = true;
    }

    public void close() {
        owner.visible = false;
    }
}
