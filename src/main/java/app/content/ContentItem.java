package app.content;

import java.util.ArrayList;

/** One texture file of a batch, with the regions cut from it; data holds the file once read. */
public class ContentItem {
    public final String path;
    public final int width, height;
    /** The image jobs of the regions cut from this texture. */
    public final ArrayList regions = new ArrayList();
    public byte[] data;
    public ContentBatch owner;

    public ContentItem(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }
}
