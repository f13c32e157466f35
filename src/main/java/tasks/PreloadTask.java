/*
 * Loads one asset file's bytes into its content item: call opens item.path from the activity's
 * assets, copies it in chunks, stores the bytes in item.data and returns the same item.
 */
package tasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import app.content.ContentItem;
import app.core.GameState;

/** Reads a texture file from the app's assets into its item, chunkKilobytes at a time. */
public class PreloadTask implements Callable<ContentItem> {
    public final ContentItem item;
    public final int chunkKilobytes;

    public PreloadTask(ContentItem item, int chunkKilobytes) {
        this.item = item;
        this.chunkKilobytes = chunkKilobytes;
    }

    @Override
    public ContentItem call() throws IOException {
        try (InputStream in = GameState.activity.getAssets().open(item.path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[chunkKilobytes * 1024];
            // read returns -1 at the end of the file, which ends the loop; an IOException leaves
            // item.data unchanged and the stream is still closed.
            for (int read; (read = in.read(chunk)) > 0; ) {
                out.write(chunk, 0, read);
            }
            item.data = out.toByteArray();
        }
        return item;
    }
}
