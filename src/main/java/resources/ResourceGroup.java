package resources;

import java.util.List;

/** A loaded table: its named values in file order. */
public class ResourceGroup {
    public List items;
}
