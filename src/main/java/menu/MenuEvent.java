package menu;

/** A chosen menu option. */
public class MenuEvent {
    public final int option;

    public MenuEvent(int option) {
        this.option = option;
    }
}
