package tasks;

import com.taltabex.aeaeaengine.graphics.GLRenderer;

import java.util.ArrayList;

import app.content.ContentBatch;
import app.content.ContentItem;
import app.content.ImageJob;
import app.core.GameState;
import com.taltabex.aeaeaengine.graphics.Region;
import com.taltabex.aeaeaengine.graphics.TextureEntry;

/**
 * Finishes a texture once the renderer has it: retries a failed upload up to the given number of
 * times, then puts the texture's regions in the renderer's region list at their ids, pointing at
 * the texture, and takes the item off its batch's queue.
 */
public class UploadTask implements Runnable {
    public final int textureIndex;
    public final int retries;
    public final ContentItem item;

    public UploadTask(int textureIndex, int retries, ContentItem item) {
        this.textureIndex = textureIndex;
        this.retries = retries;
        this.item = item;
    }

    @Override
    public void run() {
        GLRenderer renderer = GameState.renderer;
        synchronized (renderer) {
            TextureEntry texture = (TextureEntry) renderer.textures.get(textureIndex);
            for (int attempt = 0; texture.textureId == 0 && attempt < retries; attempt++) {
                texture.handle = renderer.getObjectPointer(item.data);
                renderer.loadTexture(texture);
            }
            ContentBatch batch = item.owner;
            ArrayList regions = renderer.regions;
            for (Object entry : item.regions) {
                ImageJob job = (ImageJob) entry;
                Region region = (Region) job.data;
                region.textureIndex = textureIndex;
                int id = batch.ids[job.slot];
                while (regions.size() <= id) {
                    regions.add(null);
                }
                regions.set(id, region);
            }
        }
        synchronized (GameState.lock) {
            item.owner.queue.remove(item);
        }
    }
}
