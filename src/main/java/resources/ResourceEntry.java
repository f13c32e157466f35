package resources;

/** A loaded image: its name, global id, region and size. */
public class ResourceEntry {
    public final String name;
    public final int id;
    public final Object data;
    public final int width, height;

    public ResourceEntry(String name, int id, Object data, int width, int height) {
        this.name = name;
        this.id = id;
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
