package resources;

import java.util.HashMap;

/** The registry of loaded content: images by global id, and the loaded tables. */
public final class Color {
    /** The last global id handed out. */
    public static int nextId;
    public static final HashMap<Integer, ResourceEntry> entriesById = new HashMap<>();
    public static final HashMap<Integer, Object> valuesById = new HashMap<>();
    public static final ResourceTable staticTable = new ResourceTable();
    public static final ResourceTable dynamicTable = new ResourceTable();

    private Color() {
    }
}
