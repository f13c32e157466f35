package parsing;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import app.content.ContentBatch;
import app.content.ContentItem;
import app.content.ConvertEntry;
import app.content.ConvertJob;
import app.content.ImageJob;
import app.core.GameState;
import com.taltabex.aeaeaengine.graphics.Region;

/**
 * Reads a .cbin content file (from data at offset, or from the app's assets when data is null)
 * into its batch. The file is big-endian: a count of textures, each a path, width, height and a
 * count of images (name, x, y, width, height in pixels); then a count of tables, each a count of
 * name and value pairs. Images take the batch's first slots in file order, tables the next.
 */
public class DecodeTask implements Callable<ContentBatch> {
    public final String path;
    public final byte[] data;
    public final int offset;
    public ContentBatch onDone;

    public DecodeTask(String path, byte[] data, int offset) {
        this.path = path;
        this.data = data;
        this.offset = offset;
    }

    @Override
    public ContentBatch call() throws IOException {
        try (InputStream stream = data == null ? GameState.activity.getAssets().open(path)
                : new ByteArrayInputStream(data, offset, data.length - offset)) {
            DataInputStream in = new DataInputStream(stream);
            int slot = 0;
            for (int t = in.readInt(); t > 0; t--) {
                ContentItem item = addTexture(onDone, in.readUTF(), in.readShort(), in.readShort());
                for (int i = in.readInt(); i > 0; i--) {
                    addImage(item, in.readUTF(), in.readShort(), in.readShort(), in.readShort(), in.readShort(), slot++);
                }
            }
            for (int t = in.readInt(); t > 0; t--) {
                ConvertJob table = addTable(onDone, slot++);
                for (int i = in.readInt(); i > 0; i--) {
                    addEntry(table, in.readUTF(), in.readUTF());
                }
            }
            onDone.ids = new int[slot];
            return onDone;
        }
    }

    /** Adds a texture file to the batch; the batch is delivered only once it is uploaded. */
    public static ContentItem addTexture(ContentBatch batch, String file, int width, int height) {
        ContentItem item = new ContentItem(file, width, height);
        item.owner = batch;
        batch.items.add(item);
        batch.queue.add(item);
        return item;
    }

    /** Adds an image cut from a texture at (x, y) from the texture's top left. */
    public static void addImage(ContentItem item, String name, int x, int y, int width, int height, int slot) {
        Region region = new Region();
        region.width = region.originalWidth = width;
        region.height = region.originalHeight = height;
        region.uMin = (float) x / item.width;
        region.vMin = (float) y / item.height;
        region.uMax = (float) width / item.width;
        region.vMax = (float) height / item.height;
        ImageJob job = new ImageJob();
        job.name = name;
        job.data = region;
        job.width = width;
        job.height = height;
        job.owner = item.owner;
        job.slot = slot;
        item.regions.add(job);
        item.owner.entries.add(job);
        item.owner.queue.add(job);
    }

    public static ConvertJob addTable(ContentBatch batch, int slot) {
        ConvertJob job = new ConvertJob();
        job.owner = batch;
        job.slot = slot;
        batch.converted.add(job);
        batch.queue.add(job);
        return job;
    }

    public static void addEntry(ConvertJob table, String name, String value) {
        ConvertEntry entry = new ConvertEntry();
        entry.name = name;
        entry.value = value;
        table.items.add(entry);
    }
}
