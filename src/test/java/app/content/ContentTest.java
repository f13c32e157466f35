/*
 * Loads packed content through the shared resource manager while the activity runs under
 * Robolectric, and checks what the renderer then holds. A load started with load(name, path,
 * listener) is only seen to finish as update is called, so each loading test pairs it with
 * updateUntil, which pumps frames until the listener has recorded enough names. The delivered ids
 * are then looked up in the renderer's region and texture tables. The arc, quad and text case
 * drives the renderer directly and reads its batch count, cursor, glyph slots and vertex array.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.core.GameState;
import com.taltabex.aeaeaengine.graphics.GLRenderer;
import com.taltabex.konsuifighter.KonsuiFighterActivity;
import com.taltabex.aeaeaengine.graphics.Region;
import com.taltabex.aeaeaengine.graphics.TextureEntry;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    /**
     * Deliveries keyed by load name; a second delivery under the same name replaces the first, so
     * the size counts distinct names.
     */
    private final HashMap<String, int[]> delivered = new HashMap<>();
    /**
     * Shared by every load in a test and only records, so assertions read delivered after the
     * frames have run.
     */
    private final ContentListener listener = (name, ids) -> delivered.put(name, ids);

    @Before
    public void start() {
        // Building the activity sets up GameState.renderer and GameState.resources, which every
        // test here reads.
        Robolectric.buildActivity(KonsuiFighterActivity.class).setup();
    }

    /**
     * Steps update in 16 ms frames until count names are delivered or 500 frames pass, sleeping 2
     * ms a frame so loader threads get real time; reaching the cap does not fail, so a missing
     * delivery shows up in the assertions that follow.
     */
    private void updateUntil(int count) throws InterruptedException {
        for (int frame = 0; frame < 500 && delivered.size() < count; frame++) {
            GameState.resources.update(16);
            Thread.sleep(2);
        }
    }

    @Test
    public void shippedFileDeliversItsIdsAndTheRendererKnowsTheirRegions() throws Exception {
        GameState.resources.load("Glyphs", "Interface/Font/Font.cbin", listener);
        updateUntil(1);
        int[] ids = delivered.get("Glyphs");
        assertEquals(95, ids.length);
        for (int id : ids) {
            Region region = (Region) GameState.renderer.regions.get(id);
            assertNotNull(region);
            TextureEntry texture = (TextureEntry) GameState.renderer.textures.get(region.textureIndex);
            assertTrue(texture.textureId > 0);
        }
        assertEquals(12f, GameState.renderer.getRegionWidth(ids[0]), 0f);
        assertEquals(16f, GameState.renderer.getRegionHeight(ids[1]), 0f);
        // The font loaded at start is built from its delivered glyph regions.
        for (int wait = 0; wait < 2000 && GameState.renderer.fonts == null; wait++) {
            Thread.sleep(5);
        }
        assertEquals(95, GameState.renderer.fonts[0].glyphs.length);
    }

    @Test
    public void aFailedLoadDoesNotStopTheLoadsAfterIt() throws Exception {
        // Nothing is delivered for this path, so this wait runs to its 500-frame cap; the load
        // after it must still arrive.
        GameState.resources.load("Missing", "Interface/Missing/Missing.cbin", listener);
        updateUntil(1);
        GameState.resources.load("Glyphs", "Interface/Font/Font.cbin", listener);
        updateUntil(1);
        assertNotNull(delivered.get("Glyphs"));
    }

    @Test
    public void arcsCountTheQuadsTheyWriteAndTextLaysOutEachLine() throws Exception {
        GLRenderer renderer = GameState.renderer;
        // Start and end angles are both 0, so the arc adds nothing to the batch.
        renderer.drawArc(-1, 100, 100, 50, 0, 0);
        assertEquals(0, renderer.batchCount);
        for (int i = 0; i < 600; i++) {
            renderer.drawQuad(0, 0, 10, 0, 10, 10, 0, 10, -1, -1);
            renderer.drawArc(-1, 100, 100, 50, 0, 90);
            // Each quad is counted as 32 floats of vertex data, so after any mix of quads and arcs
            // the count must equal the floats written divided by 32.
            assertEquals(renderer.vertexOffset / 32, renderer.batchCount);
        }
        for (int wait = 0; wait < 2000 && renderer.fonts == null; wait++) {
            GameState.resources.update(16);
            Thread.sleep(5);
        }
        // Each line of centred text starts half its own width left of the centre.
        renderer.drawTextCentered(400, 200, 1, -1, "AB\nA");
        // The second line "A" starts half its width left of 400 and ends half its width right of
        // it; if "A" measured 10, the cursor would end at 405.
        assertEquals(400 + renderer.measureText(1, "A") / 2, renderer.cursorX, 0.01f);
        // A glyph laid out off screen leaves no glyph from earlier text in its slot.
        renderer.drawWrappedText(0, "AB", 100, 200, 100, 800, 1, -1, 2, -1, -1, -1, 0, false);
        // The same text placed at x -1000 lies off screen, so slot 0 must be cleared to -1 rather
        // than keep the glyph from the call at x 100.
        renderer.drawWrappedText(0, "AB", -1000, 200, -1000, 800, 1, -1, 2, -1, -1, -1, 0, false);
        assertEquals(-1, renderer.glyphQuads[0].regionIndex);
        // Wrapped text whose first glyph was the last one drawn draws it, not the text's last glyph.
        Region b = (Region) renderer.regions.get(renderer.glyphTextureIds[renderer.currentFont.glyphs['B' - 32].textureIndex]);
        b.uMin = 0.5f;
        renderer.flushBatch();
        // Leaves B as the last glyph drawn, and the wrapped text "BA" then begins with B.
        renderer.drawText(100, 100, 1, -1, "AB");
        int start = renderer.vertexOffset;
        renderer.drawWrappedText(0, "BA", 100, 200, 100, 800, 1, -1, 2, -1, -1, -1, 0, false);
        // Restored right after drawing so the shared region is back to normal whether or not the
        // check below passes.
        b.uMin = 0;
        // A float of the first quad the wrapped text wrote, which holds 0.5 only if B's region was
        // used for it.
        assertEquals(0.5f, renderer.vertexArray[start + 6], 0f);
    }

    @Test
    public void twoLoadsInOneFrameBothArriveAndOtherPathsAreNotQueued() throws Exception {
        // A .png path leaves pendingTasks at the same size, while the .cbin loads below are
        // queued.
        int queued = ContentManager.pendingTasks.size();
        GameState.resources.load("Other", "Interface/Font/Font.png", listener);
        assertEquals(queued, ContentManager.pendingTasks.size());
        GameState.resources.load("First", "Interface/Font/Font.cbin", listener);
        GameState.resources.load("Second", "Interface/Font/Font.cbin", listener);
        updateUntil(2);
        assertEquals(2, delivered.size());
        // Two loads of the same file in one frame each get their own ids.
        assertTrue(delivered.get("First")[0] != delivered.get("Second")[0]);
    }
}
