/*
 * Parses an XML asset with a pull parser and fills the batch already set in onDone through
 * DecodeTask. Textures hold the images that follow them, and tables hold the entries that follow
 * them. Images and tables share one running slot counter, and its final count sizes the batch's
 * ids array. onDone must be set before call runs, because every add and the final ids assignment
 * go to it.
 */
package parsing;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.concurrent.Callable;

import app.content.ContentBatch;
import app.content.ContentItem;
import app.content.ConvertJob;
import app.core.GameState;

/**
 * Reads a .cxml content file from the app's assets into its batch: the same content as a .cbin,
 * as texture elements (path, width, height) holding image elements (name, x, y, width, height)
 * and table elements holding entry elements (name, value).
 */
public class ParseTask implements Callable<ContentBatch> {
    public final String path;
    public ContentBatch onDone;

    public ParseTask(String path) {
        this.path = path;
    }

    @Override
    public ContentBatch call() throws Exception {
        try (InputStream stream = GameState.activity.getAssets().open(path)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "UTF-8");
            // Shared by images and tables in document order. For example, texture, image, image,
            // table gives the images slots 0 and 1 and the table slot 2, so ids has length 3.
            int slot = 0;
            ContentItem item = null;
            ConvertJob table = null;
            // Only start tags matter, and tags not named below are skipped. Images and entries
            // therefore attach to the latest texture or table read, not to an enclosing element.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "texture":
                        item = DecodeTask.addTexture(onDone, parser.getAttributeValue(null, "path"), number(parser, "width"),
                                number(parser, "height"));
                        break;
                    case "image":
                        DecodeTask.addImage(item, parser.getAttributeValue(null, "name"), number(parser, "x"), number(parser, "y"),
                                number(parser, "width"), number(parser, "height"), slot++);
                        break;
                    case "table":
                        table = DecodeTask.addTable(onDone, slot++);
                        break;
                    case "entry":
                        DecodeTask.addEntry(table, parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                        break;
                    default:
                        break;
                }
            }
            onDone.ids = new int[slot];
            return onDone;
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException when the attribute is missing or not a whole
     * number, and that ends the parse.
     */
    private static int number(XmlPullParser parser, String attribute) {
        return Integer.parseInt(parser.getAttributeValue(null, attribute));
    }
}
