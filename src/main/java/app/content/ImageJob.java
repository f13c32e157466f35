package app.content;

/** One image of a batch, waiting for its global id: data is its region. */
public class ImageJob {
    public Object name;
    public Object data;
    public int width, height;
    public Object owner;
    public int slot;
}
