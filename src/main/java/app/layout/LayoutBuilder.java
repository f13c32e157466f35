package app.layout;

import java.util.ArrayList;

import app.character.PlayerCharacter;
import app.ui.LayoutRow;

/**
 * Collects the rows of a bonus-effect layout for its owner.
 */
public final class LayoutBuilder {
    public PlayerCharacter owner;
    public final ArrayList<LayoutRow> rows;

    public LayoutBuilder(int capacity) {
        rows = new ArrayList<>(capacity);
    }

    public void add(LayoutRow row) {
        rows.add(row);
    }
}
