package resources;

import java.util.ArrayList;

/** The loaded tables, looked up by their index. */
public class ResourceTable {
    public final ArrayList<ResourceGroup> groups = new ArrayList<>();
}
