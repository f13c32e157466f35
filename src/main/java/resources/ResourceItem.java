package resources;

/** A named value of a loaded table. */
public class ResourceItem {
    public String name;
    public String value;
}
