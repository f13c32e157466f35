package menu;

/** Told when a menu option is chosen. */
public interface MenuListener {
    void onMenuEvent(MenuEvent event);
}
