package textures;

import app.content.ContentItem;
import app.core.GameState;
import com.taltabex.aeaeaengine.graphics.TextureEntry;

/** A loaded texture file handed to the renderer; handle points the native upload at its data. */
public class TextureHandle extends TextureEntry {
    public TextureHandle(ContentItem item) {
        path = item.path;
        handle = GameState.renderer.getObjectPointer(item.data);
    }
}
