/*
 * Batches sprite quads, untextured shapes and bitmap-font text into one interleaved float array
 * and draws them with OpenGL ES 1.0. Each vertex is eight floats (x, y, premultiplied r, g, b, a,
 * u, v), so every quad takes 32 floats and six indices. A draw call first picks a region or
 * texture through selectRegion/bindTexture, which flushes whenever the texture changes. It then
 * fills colorArray through setColor and appends a quad with addQuad or addGlyphQuad, which flush
 * when the batch or array is nearly full. Bound texture, region, font size and colour are cached
 * in fields, and resetState sets sentinels so the next call re-applies them. Text methods map a
 * character c to glyph c - 32 and turn <<CID...>> markers into inline icons.
 */
package com.taltabex.aeaeaengine.graphics;

import android.opengl.GLES10;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import app.core.GameState;

import com.taltabex.aeaeaengine.platform.Lifecycle;

import app.content.Callback;
import app.content.Renderable;

public abstract class GLRenderer implements Lifecycle, Renderable {
    /**
     * Shared with other threads, hence volatile: stop() clears ready and then spins until busy is
     * false, and clearAll() sets ready again only when running is false.
     */
    public volatile boolean running, paused, ready, busy;

    public ExecutorService executor;

    /**
     * Logical drawing size: applyProjection maps 0..screenWidth by 0..screenHeight onto the
     * viewport, and the text methods skip glyphs whose pen x is at or past screenWidth.
     */
    public float screenWidth, screenHeight;
    public float pixelScale;
    public float cachedScale;
    public float lastFrameTime;
    public long frameStamp;
    /**
     * Added to the viewport's x position after being multiplied by scaleX in setViewport.
     */
    public int baseScaleX;
    public double aspectRatio;
    public boolean dirty;

    // Viewport management
    public int viewportX, viewportY;
    public int viewportWidth, viewportHeight;
    /**
     * Logical units per viewport pixel on each axis, recomputed by setViewport from the
     * letterboxed viewport size.
     */
    public float scaleX, scaleY;

    // Texture loading
    public ArrayList textures;
    public String labelName;
    /**
     * Maps a glyph's textureIndex to an index into regions; setResourceIds sets it when the
     * resource name is Font.
     */
    public int[] glyphTextureIds;
    /**
     * Every drawable rectangle, looked up by index; each Region names its GL texture through
     * textureIndex into textures.
     */
    public ArrayList regions;
    /**
     * Maps an icon number to a region index; getIconWidth, getIconHeight and drawIcon all go
     * through it.
     */
    public int[] iconIds;
    /**
     * Passed to the native CGG upload in loadTexture.
     */
    public boolean linearFilter;

    // Text rendering
    public String fontPath;
    public int fontIndex;
    public float fontSize;
    public float fontScale;
    /**
     * fontScale times the font's advanceFactor; it scales glyph offsetX and width, while fontScale
     * scales advance and offsetY.
     */
    public float advanceScale;
    /**
     * Vertical step between text lines; drawWrappedText steps by 1.18 times this value.
     */
    public float lineHeight;
    public BitmapFont[] fonts;
    public BitmapFont currentFont;
    /**
     * Pen position shared by the text methods: each glyph moves cursorX by lastAdvance, and each
     * newline lowers textY.
     */
    public float cursorX;
    public float textY;
    public float lastAdvance;
    /**
     * One layout slot per character. Every text method that uses it stops after glyphQuads.length
     * characters, so longer strings are cut short.
     */
    public GlyphQuad[] glyphQuads;

    // Batch rendering
    public FloatBuffer vertexBuffer;
    /**
     * flushBatch draws batchCount * 6 unsigned-short indices from this buffer, so it must already
     * hold six indices for each quad slot.
     */
    public ShortBuffer indexBuffer;
    /**
     * Staging array for queued vertices, eight floats each; vertexOffset is the next free float,
     * and flushBatch copies the used part into vertexBuffer.
     */
    public float[] vertexArray;
    public int vertexOffset;
    public int batchCount;
    /**
     * Upper bound on queued quads: addQuad, addGlyphQuad and drawRegionQuad flush once batchCount
     * reaches batchCapacity - 1.
     */
    public int batchCapacity;
    /**
     * Texture id last passed to glBindTexture; 0 means untextured, and -1 after resetState forces
     * the next bind.
     */
    public int boundTexture;
    public int currentRegionIndex;
    public TextureEntry currentTexture;
    public Region currentRegion;
    /**
     * applyProjection does nothing unless it is called on this thread.
     */
    public Thread renderThread;

    // Word wrapping state
    public int lineIndex;
    /**
     * Character index where the current wrapped line began; markWrapPoint copies it into wrapStart
     * once lineIndex reaches maxLines.
     */
    public int lineStart;
    public int wrapStart;
    /**
     * Set once any line in drawWrappedText has wrapped; with wrapMode 1 it makes later newlines
     * act like spaces.
     */
    public boolean overflowed;
    public boolean pendingWrap;

    // Temp math state for addQuad
    public float halfWidth, halfHeight, cosAngle;
    /**
     * Kept at zero or above by decrementNestingDepth.
     */
    public int nestingDepth;
    /**
     * Width of the word after a space, measured by wrapWord to decide whether that word still fits
     * on the line.
     */
    public float wordWidth;

    // Color state
    public int colorMode;
    public float colorRed, colorGreen, colorBlue, colorAlpha;
    public float lastAlpha;
    /**
     * Colours for the four vertices of the next quad, four floats each in vertex order; every quad
     * writer copies these into the vertex array.
     */
    public float[] colorArray;
    /**
     * With colorMode, lastAlpha and lastGradient, these are the arguments of the last setColor
     * call that filled colorArray; a repeated call with the same values returns without
     * recomputing.
     */
    public int colorKeyA, colorKeyB;
    public boolean lastGradient;

    @Override
    public final void start() {
        // Clears every cached binding before ready is raised, so the first bind, region and colour
        // calls after starting issue real work.
        resetState();
        ready = true;
    }

    /** Draws a filled arc as a fan of quads around (cx, cy); angles are in degrees. */
    public final void drawArc(int colorIndex, float cx, float cy, float radius, float startAngle, float endAngle) {
        // Arcs are untextured, so texture 0 is bound, which also turns texture coordinates off if
        // a texture was bound. Mode 1 fills only the first two colour slots, which the centre and
        // rim vertices use.
        bindTexture(0);
        setColor(1.0F, 1, colorIndex, colorIndex, true);

        // Ensure startAngle to endAngle is the correct sweep
        if (endAngle < startAngle) {
            float temp = startAngle;
            startAngle = endAngle;
            endAngle = temp;
        }

        // The sweep is split into 20 segments. For example, 0 to 90 degrees gives a step of 4.5.
        float angleStep = (endAngle - startAngle) / 20.0F; // Segments of the arc
        float angle = startAngle;
        float[] v;

        // Each pass writes one four-vertex quad: the centre and three rim points covering two
        // segments. The loop ends once angle reaches endAngle.
        while (true) {
            v = vertexArray;
            if (!(angle < endAngle)) {
                break;
            }
            int vi = vertexOffset;
            float[] c = colorArray;

            // Centre vertex
            v[vi] = cx;
            v[vi + 1] = cy;
            v[vi + 2] = c[0];
            v[vi + 3] = c[1];
            v[vi + 4] = c[2];
            v[vi + 5] = c[3];
            v[vi + 6] = 0.0F;
            v[vi + 7] = 0.0F;

            // Degrees are converted to radians. Sine drives x and cosine drives y, so 0 degrees
            // points along +y and 90 along +x, and angles run clockwise on a y-up screen.
            double first = angle * 0.017453292F;
            v[vi + 8] = (float) Math.sin(first) * radius + cx;
            v[vi + 9] = (float) Math.cos(first) * radius + cy;
            v[vi + 10] = c[4];
            v[vi + 11] = c[5];
            v[vi + 12] = c[6];
            v[vi + 13] = c[7];
            v[vi + 14] = 0.0F;
            v[vi + 15] = 0.0F;

            // Calculate next points on the arc
            double second = (angle + angleStep) * 0.017453292F;
            v[vi + 16] = (float) Math.sin(second) * radius + cx;
            v[vi + 17] = (float) Math.cos(second) * radius + cy;
            v[vi + 18] = c[4];
            v[vi + 19] = c[5];
            v[vi + 20] = c[6];
            v[vi + 21] = c[7];
            v[vi + 22] = 0.0F;
            v[vi + 23] = 0.0F;

            // The angle moves by two steps, so 20 segments make ten quads. With 0 to 90, the quads
            // start at 0, 9, 18 and so on up to 81.
            angle += 2.0F * angleStep;
            double third = 0.017453292F * angle;
            v[vi + 24] = (float) Math.sin(third) * radius + cx;
            v[vi + 25] = (float) Math.cos(third) * radius + cy;
            v[vi + 26] = c[4];
            v[vi + 27] = c[5];
            v[vi + 28] = c[6];
            v[vi + 29] = c[7];
            v[vi + 30] = 0.0F;
            v[vi + 31] = 0.0F;
            vertexOffset = vi + 32;
            // Each quad is counted and the batch flushed when nearly full, as the other writers do.
            if (++batchCount >= batchCapacity - 1 || v.length - vertexOffset < 32) {
                flushBatch();
            }
        }
    }

    public native long getObjectPointer(Object object);

    public final void drawText(float x, float y, float scale, int color, String text) {
        drawTextInternal(text, x, y, scale, color, text.length(), false, 0);
    }

    @Override
    public final void stop() {
        // Lowering ready first stops new work, then the loop spins until the drawing thread clears
        // busy; the caches are reset only after that.
        ready = false;
        while (busy) {
        }
        resetState();
    }

    public final float getRegionHeight(int regionIndex) {
        return ((Region) regions.get(regionIndex)).height;
    }

    public final void drawTextDefault(String text, float x, float y, float scale) {
        drawTextInternal(text, x, y, scale, -1, text.length(), false, 0);
    }

    public final float getIconHeight(int iconIndex) {
        // Icon numbers go through iconIds to a region index; an index outside iconIds throws.
        return ((Region) regions.get(iconIds[iconIndex])).height;
    }

    public final float getRegionWidth(int regionIndex) {
        return ((Region) regions.get(regionIndex)).width;
    }

    public final float getIconWidth(int iconIndex) {
        return ((Region) regions.get(iconIds[iconIndex])).width;
    }

    public final void selectFont(int fontIndex, float targetSize) {
        BitmapFont[] fonts = this.fonts;
        // Nothing changes when fonts is not loaded or fontIndex is negative. Switching fonts and
        // changing size are handled separately, and size-derived values are recomputed only when
        // targetSize differs from the cached fontSize.
        if (fonts != null && fontIndex > -1) {
            if (fontIndex != this.fontIndex) {
                this.fontIndex = fontIndex;
                this.currentFont = fonts[fontIndex];
            }
            if (targetSize != fontSize) {
                fontSize = targetSize;
                BitmapFont font = currentFont;
                // For example, a baseScale of 2 and a size of 0.4 give a fontScale of 0.8.
                // lineHeight and advanceScale are then derived from that fontScale.
                fontScale = font.baseScale * targetSize;
                lineHeight = font.lineHeightRatio * fontScale * font.lineSpacing * font.heightFactor;
                advanceScale = fontScale * font.advanceFactor;
            }
        }
    }

    public final boolean isFontReady() {
        return (labelName.equalsIgnoreCase("") || fonts != null);
    }

    public final void releaseTextures(boolean detachBitmaps) {
        // Binding 0 first flushes any quads still using these textures and makes sure none of them
        // stays bound when they are deleted.
        bindTexture(0);

        if (textures.isEmpty()) {
            return;
        }

        int count = textures.size();
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = ((TextureEntry) textures.get(i)).textureId;
        }

        // Every GL texture in the list is deleted in one call.
        GLES10.glDeleteTextures(count, ids, 0);

        // Without detachBitmaps the entries stay in the list and still hold the ids that were just
        // deleted.
        if (detachBitmaps) {
            textures.clear();
        }
    }

    /** Uploads a CGG-encoded texture natively and returns its GL texture id. */
    public synchronized native int uploadCGGTexture(long handle, boolean linear);

    public final synchronized void loadTexture(TextureEntry entry) {
        // Only paths ending in cgg are handled; any other entry is left untouched and its callback
        // is never called.
        if (entry.path.endsWith("cgg")) {
            entry.textureId = uploadCGGTexture(entry.handle, linearFilter);
            // Resets the cached binding to untextured; GL calls are issued only if boundTexture
            // was not already 0.
            bindTexture(0);
            Callback callback = entry.callback;
            if (callback != null) {
                callback.onLoaded(0);
            }
        }
    }

    /** Width of the widest line; inline icon markers count as the icon's width. */
    public final float measureText(float scale, String text) {
        // Always measures with font 0; the call changes fontSize, fontScale and the other font
        // state as a side effect that later draws see.
        selectFont(0, scale);

        if (currentFont == null) {
            return 0;
        }

        HashMap inlineIcons = new HashMap();

        // Each marker is replaced by a single space and recorded at that space's index. For
        // "A<<CID3|1.5>>B" the icon is 3 with scale 1.5, the text becomes "A B", and the icon is
        // keyed at 1.
        while (text.contains("<<CID")) {
            int idx = text.indexOf("<<CID");
            int closeIdx = text.indexOf(">>");
            // The close and pipe positions are searched from the start of the whole string, so no
            // earlier ">>" or "|" may appear before the marker. A pipe past the close belongs to
            // later text and is ignored.
            int pipeIdx = text.indexOf("|");
            if (pipeIdx > closeIdx) {
                pipeIdx = -1;
            }
            int iconIdx = Integer.parseInt(text.substring(idx + 5, pipeIdx > -1 ? pipeIdx : closeIdx));
            float iconScale = 1;
            if (pipeIdx > -1) {
                iconScale = Float.parseFloat(text.substring(pipeIdx + 1, closeIdx));
            }
            // Keys are positions in the shortened string, and the loop below looks them up by
            // index in that same string.
            inlineIcons.put(idx, new InlineIcon(iconIdx, iconScale));
            text = text.substring(0, idx) + " " + text.substring(closeIdx + 2);
        }

        float lineWidth = 0;
        float maxWidth = 0;

        // Tracks the current line's width and keeps the widest; a newline ends a line without
        // adding any width.
        for (int i = 0; i < text.length(); i++) {
            InlineIcon icon = (InlineIcon) inlineIcons.get(i);
            float charWidth;
            if (icon == null || icon.iconIndex <= -1) {
                int ch = text.charAt(i);
                if (ch == '\n') {
                    if (lineWidth > maxWidth) {
                        maxWidth = lineWidth;
                    }
                    lineWidth = 0;
                    continue;
                } else if (ch == ' ') {
                    // A space uses glyph 0, which is the space glyph under the c - 32 mapping.
                    charWidth = currentFont.glyphs[0].advance * fontScale + fontScale * 0;
                } else {
                    if (ch > 32) {
                        int glyphIndex = ch - 32;
                        Glyph[] glyphs = currentFont.glyphs;
                        if (glyphIndex < glyphs.length) {
                            Glyph g = glyphs[glyphIndex];
                            // A glyph's width is its offset plus bitmap width, scaled by
                            // advanceScale, plus its advance scaled by fontScale. Control
                            // characters and characters past the glyph table add nothing.
                            lineWidth += (g.offsetX + g.width) * advanceScale + fontScale * g.advance + fontScale * 0;
                        }
                    }
                    continue;
                }
            } else {
                // The icon's region width is scaled by both its own scale and the text scale.
                charWidth = getIconWidth(icon.iconIndex) * icon.scale * scale;
            }
            lineWidth += charWidth;
        }

        if (lineWidth > maxWidth) {
            maxWidth = lineWidth;
        }
        return maxWidth;
    }

    public final float measureNumber(int number) {
        // Numbers are always measured with font 0 at size 0.4, the same settings drawNumber uses.
        selectFont(0, 0.4F);

        if (currentFont == null) {
            return 0;
        }

        float totalWidth = 0;

        if (number < 0) {
            // Glyph 13 is '-' under the c - 32 mapping, and digit d is glyph d + 16.
            Glyph minusGlyph = currentFont.glyphs[13];
            totalWidth += (minusGlyph.offsetX + minusGlyph.width) * advanceScale + fontScale * minusGlyph.advance;
            number = -number;
        }

        // Digits are taken from least significant up; only the sum matters here. For example, -25
        // adds the widths of glyphs 13, 21 and 18.
        while (number > 9) {
            Glyph digitGlyph = currentFont.glyphs[number % 10 + 16];
            totalWidth += (digitGlyph.offsetX + digitGlyph.width) * advanceScale + fontScale * digitGlyph.advance;
            number /= 10;
        }

        Glyph digitGlyph = currentFont.glyphs[number + 16];
        totalWidth = digitGlyph.advance * fontScale + ((digitGlyph.offsetX + digitGlyph.width) * advanceScale + totalWidth);
        return totalWidth;
    }

    /** Width of the first charCount characters, stopping at the first newline. */
    public final float measureTextPrefix(CharSequence text, float scale, int charCount) {
        // drawTextInternal uses this to measure the line being aligned. It stops at the first
        // newline so only that line counts.
        selectFont(0, scale);

        if (currentFont == null) {
            return 0;
        }

        float totalWidth = 0;
        // charCount is clamped so it can exceed the text length.
        if (charCount > text.length()) {
            charCount = text.length();
        }

        for (int i = 0; i < charCount; i++) {
            char ch = text.charAt(i);
            int glyphIndex;

            if (ch == ' ') {
                totalWidth += currentFont.glyphs[0].advance * fontScale;
                continue;
            } else if (ch == '\n') {
                return totalWidth;
            } else if (ch <= 32 || (glyphIndex = ch - 32) >= currentFont.glyphs.length) {
                continue;
            }

            Glyph glyph = currentFont.glyphs[glyphIndex];
            totalWidth += (glyph.offsetX + glyph.width) * advanceScale + fontScale * glyph.advance;
        }
        return totalWidth;
    }

    public final float measureMultilineWidth(CharSequence text, float scale) {
        // Same width rules as measureText, but markers are not parsed, so they are measured as
        // literal characters.
        selectFont(0, scale);

        if (currentFont == null) {
            return 0;
        }

        float lineWidth = 0;
        float maxWidth = 0;

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);

            if (ch == ' ') {
                lineWidth += currentFont.glyphs[0].advance * fontScale + fontScale * 0;
            } else if (ch == '\n') {
                if (lineWidth > maxWidth) {
                    maxWidth = lineWidth;
                }
                lineWidth = 0;
            } else if (ch > 32) {
                int glyphIndex = ch - 32;
                if (glyphIndex < currentFont.glyphs.length) {
                    Glyph glyph = currentFont.glyphs[glyphIndex];
                    lineWidth += (glyph.offsetX + glyph.width) * advanceScale + fontScale * glyph.advance + fontScale * 0;
                }
            }
        }

        if (lineWidth > maxWidth) {
            maxWidth = lineWidth;
        }
        return maxWidth;
    }

    public final float getMultilineHeight(CharSequence text, float scale) {
        selectFont(0, scale);

        if (currentFont == null) {
            return 0;
        }

        // Only newlines are counted, so single-line text reports 0. For example, "a\nb" gives one
        // lineHeight.
        int lineBreaks = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lineBreaks++;
            }
        }

        return lineBreaks == 0 ? 0 : lineBreaks * lineHeight;
    }

    /** Draws text centred on cx, with inline icon markers such as <<CID0|1.5>>. */
    public final void drawTextCentered(float cx, float y, float scale, int colorIndex, String text) {
        selectFont(0, scale);
        int charCount = text.length();

        if (currentFont == null) {
            return;
        }

        // Each line is measured through GameState.renderer, and the pen starts it half its width
        // to the left of cx.
        String[] lines = text.split("\n", -1);
        int line = 0;
        cursorX = cx - GameState.renderer.measureText(scale, lines[0]) / 2f;
        textY = y;

        HashMap inlineIcons = new HashMap();
        String remaining = text;

        while (remaining.contains("<<CID")) {
            int idx = remaining.indexOf("<<CID");
            int closeIdx = remaining.indexOf(">>");
            int pipeIdx = remaining.indexOf("|");
            if (pipeIdx > closeIdx) {
                pipeIdx = -1;
            }
            int iconIdx = Integer.parseInt(remaining.substring(idx + 5, pipeIdx > -1 ? pipeIdx : closeIdx));
            float iconScale = 1;
            if (pipeIdx > -1) {
                iconScale = Float.parseFloat(remaining.substring(pipeIdx + 1, closeIdx));
            }
            inlineIcons.put(idx, new InlineIcon(iconIdx, iconScale));
            remaining = remaining.substring(0, idx) + " " + remaining.substring(closeIdx + 2);
        }

        // Glyphs take colorIndex as an ARGB colour at full alpha.
        setColorIndex(colorIndex);
        int charLimit = Math.min(charCount, remaining.length());
        GlyphQuad[] quads = glyphQuads;
        // Drawing stops at whichever is shortest: the text, charCount, or the number of glyph
        // slots.
        int batchLimit = Math.min(charLimit, quads.length);

        for (int i = 0; i < batchLimit; i++) {
            InlineIcon icon = (InlineIcon) inlineIcons.get(i);

            if (icon == null || icon.iconIndex <= -1) {
                char ch = remaining.charAt(i);

                if (ch == ' ') {
                    cursorX += currentFont.glyphs[0].advance * fontScale + fontScale * 0f;
                } else if (ch == '\n') {
                    cursorX = cx - GameState.renderer.measureText(scale, lines[++line]) / 2f;
                    textY -= lineHeight;
                } else if (ch > 32) {
                    int glyphIndex = ch - 32;
                    if (glyphIndex < currentFont.glyphs.length) {
                        Glyph glyph = currentFont.glyphs[glyphIndex];
                        lastAdvance = (glyph.offsetX + glyph.width) * advanceScale + fontScale * glyph.advance + fontScale * 0f;

                        // Glyphs wholly left of 0 or starting at or past screenWidth are skipped,
                        // but the pen still advances past them.
                        if (cursorX + lastAdvance > 0 && cursorX < screenWidth) {
                            selectRegion(glyphTextureIds[glyph.textureIndex]);
                            // The glyph box's bottom-left is computed, and half the region size is
                            // added so addGlyphQuad receives its centre.
                            float x = cursorX + glyph.offsetX * advanceScale;
                            Region region = currentRegion;
                            float gy = textY + glyph.offsetY * fontScale;
                            float halfW = region.width / 2f * fontScale;
                            float halfH = region.height / 2f * fontScale;
                            addGlyphQuad(x + halfW, gy + halfH, fontScale, fontScale);
                        }

                        cursorX += lastAdvance;
                    }
                }
            } else {
                int iconIndex = icon.iconIndex;
                // The glyph slot at an icon position is cleared, so it holds no stale glyph.
                quads[i].reset();
                float iconWidth = getIconWidth(iconIndex) * icon.scale * scale;
                float iconX = cursorX + iconWidth / 2f;
                float iconY = textY - 4.0f * icon.scale * scale;
                float iconSize = icon.scale * scale;
                if (iconIndex >= 0) {
                    int[] ids = iconIds;
                    if (iconIndex < ids.length) {
                        // Icons are drawn at once at full alpha in colorIndex; the glyph colour
                        // that follows is re-applied by setColor only if these values differ.
                        drawRegionScaledAlpha(ids[iconIndex], iconX, iconY, iconSize, 1.0f, false, colorIndex);
                    }
                }
                cursorX += iconWidth;
            }
        }
    }

    public final float getRegionOriginalWidth(int regionIndex) {
        return ((Region) regions.get(regionIndex)).originalWidth;
    }

    public final void clearAll() {
        // ready stays false while textures, regions and font state are dropped, and comes back
        // only if running is false.
        ready = false;
        releaseTextures(true);
        regions.clear();
        currentFont = null;
        fontIndex = -1;
        fonts = null;
        glyphTextureIds = null;
        iconIds = null;

        if (!running) {
            ready = true;
        }

        resetState();
    }

    /**
     * Word-wrapping text renderer with inline icon support. Lines start at wrapX and break at maxX, or at
     * overrideMaxX on the line numbered overrideLine. Only the last maxLines lines are drawn.
     */
    public final void drawWrappedText(int fontIndex, String text, float x, float y, float wrapX, float maxX, float size, int colorIndex, int charCount, int maxLines, int overrideLine, float overrideMaxX, int wrapMode, boolean uppercase) {
        if (fonts == null) {
            return;
        }

        // Layout is reset. The pen starts 10 units right of x, and the first baseline sits 10
        // units plus one lineHeight below y.
        selectFont(fontIndex, size);
        lineIndex = 0;
        wrapStart = 0;
        lineStart = 0;
        overflowed = false;
        cursorX = x + 10.0f;
        textY = y - 10.0f - lineHeight;

        HashMap inlineIcons = new HashMap();
        String remaining = text;

        // Parse inline icon markers (e.g., <<CID0|1.5>>)
        while (remaining.contains("<<CID")) {
            int idx = remaining.indexOf("<<CID");
            int closeIdx = remaining.indexOf(">>");
            int pipeIdx = remaining.indexOf("|");
            if (pipeIdx > closeIdx) {
                pipeIdx = -1;
            }
            int iconIdx = Integer.parseInt(remaining.substring(idx + 5, pipeIdx > -1 ? pipeIdx : closeIdx));
            float iconScale = 1;
            if (pipeIdx > -1) {
                iconScale = Float.parseFloat(remaining.substring(pipeIdx + 1, closeIdx));
            }
            inlineIcons.put(idx, new InlineIcon(iconIdx, iconScale));
            remaining = remaining.substring(0, idx) + " " + remaining.substring(closeIdx + 2);
        }

        // Characters past charCount or past the glyph slots are neither laid out nor drawn.
        int charLimit = Math.min(charCount, remaining.length());
        GlyphQuad[] quads = glyphQuads;
        int batchLimit = Math.min(charLimit, quads.length);

        // First pass: glyph positions are stored in glyphQuads without drawing, so the lines to
        // show can be chosen afterwards. Icons, however, are drawn during this pass.
        for (int i = 0; i < batchLimit; i++) {
            GlyphQuad quad = quads[i];
            InlineIcon icon = (InlineIcon) inlineIcons.get(i);

            if (icon == null || icon.iconIndex <= -1) {
                char ch = remaining.charAt(i);

                if (ch == ' ') {
                    wrapWord(fontIndex, remaining, i, wrapX, maxX, maxLines, overrideLine, overrideMaxX);
                } else if (ch == '\n') {
                    // With wrapMode 1, once any line has wrapped, a newline is handled like a
                    // space and breaks only if the next word does not fit.
                    if (wrapMode == 1 && overflowed) {
                        wrapWord(fontIndex, remaining, i, wrapX, maxX, maxLines, overrideLine, overrideMaxX);
                    } else {
                        cursorX = wrapX + 10.0f;
                        textY -= lineHeight * 1.18f;
                        quad.reset();
                        markWrapPoint(maxLines, i);
                    }
                } else if (ch > 32 && ch - 32 < currentFont.glyphs.length) {
                    int glyphIndex = ch - 32;
                    Glyph glyph;
                    // With uppercase set, a to z use glyph ch - 64, the same glyph as the capital
                    // letter. For example, 'a' (97) maps to 33, which is 'A' (65) - 32.
                    if (uppercase && ch > 96 && ch < 123) {
                        glyph = currentFont.glyphs[ch - 64];
                    } else {
                        glyph = currentFont.glyphs[glyphIndex];
                    }
                    lastAdvance = (glyph.offsetX + glyph.width) * advanceScale + fontScale * glyph.advance + fontScale * 0f;
                    // Off-screen glyphs clear their slot, so nothing is drawn for them; the pen moves.
                    if (cursorX + lastAdvance > 0 && cursorX < screenWidth) {
                        int regionIndex = glyphTextureIds[glyph.textureIndex];
                        Region region = (Region) regions.get(regionIndex);
                        currentRegion = region;
                        // The cached index no longer names currentRegion, so the next selectRegion looks it up.
                        currentRegionIndex = -1;
                        quad.regionIndex = regionIndex;
                        quad.x = cursorX + glyph.offsetX * advanceScale;
                        quad.y = textY + glyph.offsetY * fontScale;
                        quad.halfWidth = region.width / 2f * fontScale;
                        quad.halfHeight = region.height / 2f * fontScale;
                        quad.scaleX = fontScale;
                        quad.scaleY = fontScale;
                        quad.rotation = 0f;
                    } else {
                        quad.reset();
                    }
                    cursorX += lastAdvance;
                } else {
                    quad.reset();
                }
            } else {
                quad.reset();
                float iconWidth = getIconWidth(icon.iconIndex) * icon.scale * size;
                // An icon that would pass the line limit minus the 10-unit margin moves to the
                // next line first. The limit is overrideMaxX on overrideLine and maxX otherwise.
                if (cursorX + iconWidth > (overrideLine > -1 && lineIndex == overrideLine ? overrideMaxX : maxX) - 10.0f) {
                    overflowed = true;
                    cursorX = wrapX + 10.0f;
                    textY -= lineHeight * 1.18f;
                    markWrapPoint(maxLines, i);
                }
                float iconX = iconWidth / 2f + cursorX;
                float iconY = textY - 4.0f * icon.scale * size;
                // Icon alpha comes from the top byte of colorIndex. For example, 0x80FFFFFF gives
                // 128 / 255, about 0.5.
                drawIcon(icon.iconIndex, iconX, iconY, icon.scale * size, (colorIndex >> 24 & 255) / 255.0f);
                cursorX += iconWidth;
            }
        }

        lineIndex = maxLines > -1 ? Math.max(lineIndex - maxLines + 1, 0) : 0;
        setColorIndex(colorIndex);

        // Second pass: only slots from wrapStart on are drawn, and only when their regionIndex is
        // not negative.
        for (int i = wrapStart; i < batchLimit; i++) {
            GlyphQuad quad = quads[i];
            int regionIndex = quad.regionIndex;
            if (regionIndex > -1) {
                selectRegion(regionIndex);
                // Each glyph is raised by lineHeight * 1.18 for every dropped line, and its stored
                // bottom-left corner is turned into a centre for addQuad.
                addQuad(quad.x + quad.halfWidth, quad.y + quad.halfHeight + lineHeight * 1.18f * lineIndex, 0.0f, 0.0f, quad.scaleX, quad.scaleY, quad.rotation, 0.0f, 0.0f);
            }
        }
    }

    public final void drawWrappedTextSimple(String text, float x, float y, float wrapX, float maxX, float size, int colorIndex) {
        // Draws the whole string with font 0, no line limit or override, wrapMode 0, and lowercase
        // letters drawn as capitals.
        drawWrappedText(0, text, x, y, wrapX, maxX, size, colorIndex, text.length(), -1, -1, -1F, 0, true);
    }

    public final void resetColor() {
        // -1 is 0xFFFFFFFF, opaque white, for both colours.
        setColor(1, 0, -1, -1, false);
    }

    @Override
    public abstract void shutdown();

    public abstract void prepare();

    public final void applyProjection() {
        // Only valid on the GL thread
        if (!Thread.currentThread().equals(renderThread)) {
            return;
        }

        // 5889 is GL_PROJECTION. The orthographic projection spans 0..screenWidth by
        // 0..screenHeight with y pointing up.
        GLES10.glMatrixMode(5889);
        GLES10.glLoadIdentity();
        GLES10.glOrthof(0.0f, screenWidth, 0.0f, screenHeight, 1.0f, -1.0f);
        // 5888 is GL_MODELVIEW; it is reset to identity, so vertices are used in screen units as
        // written.
        GLES10.glMatrixMode(5888);
        GLES10.glLoadIdentity();
    }

    public final void drawRegionRotated(int regionIndex, float x, float y, float scale, boolean flipX, float alpha, float rotation) {
        selectRegion(regionIndex);
        setAlpha(alpha);
        addQuad(x, y, 0, 0, (flipX ? -1.0f : 1.0f) * scale, scale, rotation, 0.0f, 0.0f);
    }

    public final void selectRegion(int regionIndex) {
        // The region and its texture entry are looked up only when the index changes. resetState
        // sets the cached index to -1 so the first call always looks them up.
        if (regionIndex != currentRegionIndex) {
            currentRegion = (Region) regions.get(regionIndex);
            currentTexture = (TextureEntry) textures.get(currentRegion.textureIndex);
        }
        // bindTexture skips the GL work when the id is already bound.
        bindTexture(currentTexture.textureId);
        currentRegionIndex = regionIndex;
    }

    public final void drawRegionScaled(int regionIndex, float x, float y, float scale, float alpha, boolean flipX) {
        selectRegion(regionIndex);
        setAlpha(alpha);
        // (x, y) is the region's bottom-centre: y is raised by half the scaled region height.
        addQuad(x, currentRegion.height * scale / 2.0f + y, 0, 0, (flipX ? -1.0f : 1.0f) * scale, scale, 0.0f, 0.0f, 0.0f);
    }

    public final void drawRegionCentered(int regionIndex, float x, float y) {
        selectRegion(regionIndex);
        resetColor();
        addQuad(x, currentRegion.height / 2.0f + y, 0, 0, 1, 1, 0.0f, 0.0f, 0.0f);
    }

    public final void drawRegionMirrored(float x, float y, int regionIndex, boolean flipX) {
        selectRegion(regionIndex);
        resetColor();
        addQuad(x, currentRegion.height / 2.0f + y, 0, 0, flipX ? -1.0f : 1.0f, 1, 0.0f, 0.0f, 0.0f);
    }

    public final void drawRegionScaledAlpha(int regionIndex, float x, float y, float scale, float alpha, boolean flipX, int colorIndex) {
        selectRegion(regionIndex);
        setColor(alpha, 0, colorIndex, colorIndex, false);
        addQuad(x, currentRegion.height * scale / 2.0f + y, 0, 0, (flipX ? -1.0f : 1.0f) * scale, scale, 0.0f, 0.0f, 0.0f);
    }

    public final void drawRegionScaledFlipAlpha(int regionIndex, float x, float y, boolean flipX, float width, float height, int colorIndex) {
        selectRegion(regionIndex);
        setColor(1, 0, colorIndex, colorIndex, false);
        Region region = currentRegion;
        // Scale factors come from the requested size over the region's size. For example, a
        // 64-unit-wide region drawn 128 wide gets scaleX 2, negated when flipped.
        addQuad(x, height / 2.0f + y, 0, 0, (flipX ? -1.0f : 1.0f) * width / region.width, height / region.height, 0.0f, 0.0f, 0.0f);
    }

    public final void setColorIndex(int colorIndex) {
        setColor(1, 0, colorIndex, colorIndex, false);
    }

    public final void drawRegionTinted(int regionIndex, float x, float y, int colorIndex) {
        selectRegion(regionIndex);
        setColorIndex(colorIndex);
        addQuad(x, currentRegion.height / 2.0f + y, 0, 0, 1, 1, 0.0f, 0.0f, 0.0f);
    }

    public final void drawRegionScaledFlipColor(int regionIndex, float x, float y, float uOffset, float vOffset, float width, float height, float alpha) {
        selectRegion(regionIndex);
        setAlpha(alpha);
        Region region = currentRegion;
        // uOffset and vOffset shift the sampled texture coordinates by that amount without moving
        // the quad.
        addQuad(x, height / 2.0f + y, 0, 0, 1.0f * width / region.width, height / region.height, 0.0f, uOffset, vOffset);
    }

    public final void drawRegionFlipped(int regionIndex, float x, float y, boolean flipX, float alpha) {
        selectRegion(regionIndex);
        setAlpha(alpha);
        addQuad(x, currentRegion.height / 2.0f + y, 0, 0, flipX ? -1.0f : 1.0f, 1, 0.0f, 0.0f, 0.0f);
    }

    public final void drawRegionFlippedTinted(int regionIndex, float x, float y, boolean flipX, float width, float height) {
        selectRegion(regionIndex);
        resetColor();
        Region region = currentRegion;
        addQuad(x, height / 2.0f + y, 0, 0, (flipX ? -1.0f : 1.0f) * width / region.width, height / region.height, 0.0f, 0.0f, 0.0f);
    }

    public final void drawRegionFlippedSized(int regionIndex, float x, float y, boolean flipX, float width, float height, float alpha) {
        selectRegion(regionIndex);
        setAlpha(alpha);
        Region region = currentRegion;
        addQuad(x, height / 2.0f + y, 0, 0, (flipX ? -1.0f : 1.0f) * width / region.width, height / region.height, 0.0f, 0.0f, 0.0f);
    }

    public final void drawRegionColorScale(int regionIndex, float x, float y, float scale, float alpha, int colorIndex) {
        selectRegion(regionIndex);
        setColor(alpha, 0, colorIndex, colorIndex, false);
        // Unlike the bottom-anchored variants, the quad is centred on (x, y).
        addQuad(x, y, 0, 0, 1.0f * scale, scale, 0.0f, 0.0f, 0.0f);
    }

    public final void drawRegionRotatedSized(int regionIndex, float x, float y, float width, float height, float rotation) {
        selectRegion(regionIndex);
        resetColor();
        Region region = currentRegion;
        addQuad(x, y, 0, 0, width / region.width, height / region.height, rotation, 0.0f, 0.0f);
    }

    public final void drawRegionRotatedSizedAlpha(int regionIndex, float x, float y, float width, float height, float rotation, float alpha) {
        selectRegion(regionIndex);
        setAlpha(alpha);
        Region region = currentRegion;
        addQuad(x, y, 0, 0, width / region.width, height / region.height, rotation, 0.0f, 0.0f);
    }

    public final void drawRegionPivotedAlpha(int regionIndex, float x, float y, float pivotX, float pivotY, float scale, float alpha, boolean flipX, float rotation) {
        selectRegion(regionIndex);
        setAlpha(alpha);
        // The pivot is subtracted from the region offset before rotation, so the quad turns about
        // a point that far from its centre.
        addQuad(x, y, pivotX, pivotY, (flipX ? -1.0f : 1.0f) * scale, scale, rotation, 0.0f, 0.0f);
    }

    public final void drawRegionPivoted(int regionIndex, float x, float y, float pivotX, float pivotY, float scale, boolean flipX, float rotation) {
        selectRegion(regionIndex);
        setAlpha(1.0f);
        addQuad(x, y, pivotX, pivotY, (flipX ? -1.0f : 1.0f) * scale, scale, rotation, 0.0f, 0.0f);
    }

    /** Untextured rectangle; with gradient the left edge uses colorA and the right edge colorB. */
    public final void drawRegionQuad(int colorA, float x, float y, float width, float height, boolean gradient, int colorB) {
        // Corners are written bottom-left, bottom-right, top-right, top-left. With gradient the
        // left edge gets colorA and the right colorB; otherwise the bottom gets colorA and the top
        // colorB.
        bindTexture(0);
        setColor(1, 0, colorA, colorB, gradient);
        int vi = vertexOffset;
        float[] v = vertexArray;
        float[] c = colorArray;

        v[vi] = x;
        v[vi + 1] = y;
        v[vi + 2] = c[0];
        v[vi + 3] = c[1];
        v[vi + 4] = c[2];
        v[vi + 5] = c[3];
        v[vi + 6] = 0.0f;
        v[vi + 7] = 0.0f;

        float right = width + x;
        v[vi + 8] = right;
        v[vi + 9] = y;
        v[vi + 10] = c[4];
        v[vi + 11] = c[5];
        v[vi + 12] = c[6];
        v[vi + 13] = c[7];
        v[vi + 14] = 0.0f;
        v[vi + 15] = 0.0f;

        float top = y + height;
        v[vi + 16] = right;
        v[vi + 17] = top;
        v[vi + 18] = c[8];
        v[vi + 19] = c[9];
        v[vi + 20] = c[10];
        v[vi + 21] = c[11];
        v[vi + 22] = 0.0f;
        v[vi + 23] = 0.0f;

        v[vi + 24] = x;
        v[vi + 25] = top;
        v[vi + 26] = c[12];
        v[vi + 27] = c[13];
        v[vi + 28] = c[14];
        v[vi + 29] = c[15];
        v[vi + 30] = 0.0f;
        v[vi + 31] = 0.0f;
        vertexOffset = vi + 32;

        // The flush comes after writing, leaving room for at least one more quad of 32 floats.
        if (++batchCount >= batchCapacity - 1 || (v.length - vertexOffset) < 32) {
            flushBatch();
        }
    }

    /** Untextured quad from four corners; corners 1 and 4 use colorA, corners 2 and 3 colorB. */
    public final void drawQuad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, int colorA, int colorB) {
        bindTexture(0);
        // Mode 0 with gradient is always used, so the colours follow the corner order given.
        setColor(1, 0, colorA, colorB, true);
        int vi = vertexOffset;
        float[] v = vertexArray;
        float[] c = colorArray;

        v[vi] = x1;
        v[vi + 1] = y1;
        v[vi + 2] = c[0];
        v[vi + 3] = c[1];
        v[vi + 4] = c[2];
        v[vi + 5] = c[3];
        v[vi + 6] = 0.0f;
        v[vi + 7] = 0.0f;

        v[vi + 8] = x2;
        v[vi + 9] = y2;
        v[vi + 10] = c[4];
        v[vi + 11] = c[5];
        v[vi + 12] = c[6];
        v[vi + 13] = c[7];
        v[vi + 14] = 0.0f;
        v[vi + 15] = 0.0f;

        v[vi + 16] = x3;
        v[vi + 17] = y3;
        v[vi + 18] = c[8];
        v[vi + 19] = c[9];
        v[vi + 20] = c[10];
        v[vi + 21] = c[11];
        v[vi + 22] = 0.0f;
        v[vi + 23] = 0.0f;

        v[vi + 24] = x4;
        v[vi + 25] = y4;
        v[vi + 26] = c[12];
        v[vi + 27] = c[13];
        v[vi + 28] = c[14];
        v[vi + 29] = c[15];
        v[vi + 30] = 0.0f;
        v[vi + 31] = 0.0f;
        vertexOffset = vi + 32;

        // The batch flushes when the count equals capacity - 1 or fewer than 32 floats remain.
        if (++batchCount == batchCapacity - 1 || (v.length - vertexOffset) < 32) {
            flushBatch();
        }
    }

    public final void drawRegionHeight(int regionIndex, float x, float y, float width, float height, int colorIndex) {
        selectRegion(regionIndex);
        setColorIndex(colorIndex);
        Region region = currentRegion;
        addQuad(x, height / 2.0f + y, 0, 0, 1.0f * width / region.width, height / region.height, 0.0f, 0.0f, 0.0f);
    }

    public final void drawRegionFlippedOffset(int regionIndex, float startX, float startY, float scale, boolean flipX) {
        selectRegion(regionIndex);
        resetColor();
        addQuad(startX, currentRegion.height * scale / 2.0f + startY, 0, 0, (flipX ? -1.0f : 1.0f) * scale, scale, 0.0f, 0.0f, 0.0f);
    }

    /** Draws a region in perspective, turned about the vertical axis by rotation degrees. */
    public final void drawRegionRotated3D(int regionIndex, float x, float y, float rotation, float alpha) {
        selectRegion(regionIndex);
        setAlpha(alpha);
        // The angle is brought into 0..360. For example, -30 becomes 330, which lies within 60
        // degrees of zero and is drawn.
        float normalized = rotation % 360.0f;
        if (normalized < 0) {
            normalized += 360.0f;
        }

        // Drawn only for angles within 60 degrees of zero
        if (normalized >= 60.0f && normalized <= 300.0f) {
            return;
        }

        // Quads already queued are drawn under the current matrices before this quad is drawn
        // under its own.
        flushBatch();

        Region region = currentRegion;
        // Half sizes use the region's original size without scaling, and the quad is built around
        // the origin.
        float regionW = region.originalWidth * 1.0f / 2.0f;
        halfWidth = regionW;
        float regionH = region.originalHeight * 1.0f / 2.0f;
        halfHeight = regionH;

        int vi = vertexOffset;
        float[] v = vertexArray;
        float[] c = colorArray;

        // The corner order and UV layout match addQuad: bottom edges sample vMin + vMax and top
        // edges vMin.
        v[vi] = -regionW;
        v[vi + 1] = -regionH;
        v[vi + 2] = c[0];
        v[vi + 3] = c[1];
        v[vi + 4] = c[2];
        v[vi + 5] = c[3];
        float uLeft = region.uMin;
        v[vi + 6] = uLeft;
        float vTop = region.vMin;
        float vBottom = region.vMax + vTop;
        v[vi + 7] = vBottom;

        v[vi + 8] = regionW;
        v[vi + 9] = -regionH;
        v[vi + 10] = c[4];
        v[vi + 11] = c[5];
        v[vi + 12] = c[6];
        v[vi + 13] = c[7];
        float uRight = region.uMax + uLeft;
        v[vi + 14] = uRight;
        v[vi + 15] = vBottom;

        v[vi + 16] = regionW;
        v[vi + 17] = regionH;
        v[vi + 18] = c[8];
        v[vi + 19] = c[9];
        v[vi + 20] = c[10];
        v[vi + 21] = c[11];
        v[vi + 22] = uRight;
        v[vi + 23] = vTop;

        v[vi + 24] = -regionW;
        v[vi + 25] = regionH;
        v[vi + 26] = c[12];
        v[vi + 27] = c[13];
        v[vi + 28] = c[14];
        v[vi + 29] = c[15];
        v[vi + 30] = uLeft;
        v[vi + 31] = vTop;
        vertexOffset = vi + 32;

        // Both matrices are pushed so the orthographic setup can be restored after this one quad.
        GLES10.glMatrixMode(5889);
        GLES10.glPushMatrix();
        GLES10.glLoadIdentity();
        GLES10.glFrustumf(-screenWidth / 2.0f, screenWidth / 2.0f, -(screenHeight / 2.0f), -(-screenHeight / 2.0f), 1.0f, 1440.0f);
        GLES10.glMatrixMode(5888);
        GLES10.glPushMatrix();
        GLES10.glLoadIdentity();

        // The offset from screen centre is taken from GameState.renderer's screen size, not this
        // object's.
        GLRenderer renderer = GameState.renderer;
        float translateX = (-renderer.screenWidth / 2.0f + x) * 0.9f * 720.0f;
        float translateY = (-renderer.screenHeight / 2.0f + y) * 0.9f * 720.0f;
        GLES10.glTranslatef(translateX, translateY, 0.0f);
        // The quad is translated along z first, then rotated about the y axis, then translated
        // along z again and scaled, so it swings around an axis away from its own plane.
        GLES10.glScalef(648.0f, 648.0f, 1.0f);
        GLES10.glTranslatef(0.0f, 0.0f, -1440.0f);
        GLES10.glRotatef(normalized, 0.0f, 1.0f, 0.0f);
        GLES10.glTranslatef(0.0f, 0.0f, 720.0f);

        // Counting the quad and flushing draws it at once under the perspective matrices.
        ++batchCount;
        flushBatch();

        // The saved projection and modelview matrices are restored for later batched draws.
        GLES10.glMatrixMode(5889);
        GLES10.glPopMatrix();
        GLES10.glMatrixMode(5888);
        GLES10.glPopMatrix();
    }

    public final void setAlpha(float alpha) {
        // The colour is white at the given alpha; since colours are premultiplied, every channel
        // scales with alpha.
        setColor(alpha, 0, -1, -1, false);
    }

    /**
     * Fills the per-vertex colours of the next quad, premultiplied by alpha; unchanged calls are skipped.
     * Mode 0: with gradient, vertices 0 and 3 use colorA and vertices 1 and 2 colorB; otherwise vertices 0 and 1
     * use colorA and vertices 2 and 3 colorB. Mode 1 fills only vertex 0 with colorA and vertex 1 with colorB.
     */
    public final void setColor(float alpha, int mode, int colorA, int colorB, boolean gradient) {
        // Every channel is premultiplied by both the colour's own alpha and the alpha argument.
        float[] vc = this.colorArray;

        if (mode != 0) {
            // Mode 1 compares colours and alpha but not gradient, and fills only slots 0 to 7. Any
            // mode other than 0 or 1 returns without changes.
            if (mode == 1 && (colorMode != 1 || colorA != colorKeyA || colorB != colorKeyB || alpha != lastAlpha)) {
                colorMode = 1;
                colorKeyA = colorA;
                colorKeyB = colorB;
                lastAlpha = alpha;
                lastGradient = gradient;

                setColorFromArgb(colorA);
                // For example, 0x80FF0000 at alpha 1 gives red and alpha of about 0.502, with
                // green and blue 0.
                vc[0] = colorRed * colorAlpha * alpha;
                vc[1] = colorGreen * colorAlpha * alpha;
                vc[2] = colorBlue * colorAlpha * alpha;
                vc[3] = colorAlpha * alpha;

                setColorFromArgb(colorB);
                vc[4] = colorRed * colorAlpha * alpha;
                vc[5] = colorGreen * colorAlpha * alpha;
                vc[6] = colorBlue * colorAlpha * alpha;
                vc[7] = colorAlpha * alpha;
            }
            return;
        }

        // mode 0: colorA and colorB, optional gradient
        if (colorMode != 0 || alpha != lastAlpha || colorA != colorKeyA
                || colorB != colorKeyB || gradient != lastGradient) {
            // Any earlier mode 1 call leaves colorMode at 1, so the next mode 0 call always
            // refills all sixteen slots.
            colorMode = 0;
            colorKeyA = colorA;
            colorKeyB = colorB;
            lastAlpha = alpha;
            lastGradient = gradient;

            setColorFromArgb(colorA);
            if (gradient) {
                // vertex0 = colorA
                float r = colorRed * colorAlpha * alpha;
                vc[0] = r;
                float g = colorGreen * colorAlpha * alpha;
                vc[1] = g;
                float b = colorBlue * colorAlpha * alpha;
                vc[2] = b;
                float a = colorAlpha * alpha;
                vc[3] = a;

                // vertex3 = colorA
                vc[12] = r;
                vc[13] = g;
                vc[14] = b;
                vc[15] = a;

                // vertex1 = colorB
                setColorFromArgb(colorB);
                r = colorRed * colorAlpha * alpha;
                vc[4] = r;
                g = colorGreen * colorAlpha * alpha;
                vc[5] = g;
                b = colorBlue * colorAlpha * alpha;
                vc[6] = b;
                a = colorAlpha * alpha;
                vc[7] = a;

                // vertex2 = colorB
                vc[8] = r;
                vc[9] = g;
                vc[10] = b;
                vc[11] = a;
            } else {
                // vertex0 and vertex1 = colorA
                float r = colorRed * colorAlpha * alpha;
                vc[0] = r;
                float g = colorGreen * colorAlpha * alpha;
                vc[1] = g;
                float b = colorBlue * colorAlpha * alpha;
                vc[2] = b;
                float a = colorAlpha * alpha;
                vc[3] = a;
                vc[4] = r;
                vc[5] = g;
                vc[6] = b;
                vc[7] = a;
                // vertex2 and vertex3 = colorB
                setColorFromArgb(colorB);
                r = colorRed * colorAlpha * alpha;
                vc[8] = r;
                g = colorGreen * colorAlpha * alpha;
                vc[9] = g;
                b = colorBlue * colorAlpha * alpha;
                vc[10] = b;
                a = colorAlpha * alpha;
                vc[11] = a;
                vc[12] = r;
                vc[13] = g;
                vc[14] = b;
                vc[15] = a;
            }
        }
    }

    public final void setColorFromArgb(int color) {
        // Bits 24 to 31 are alpha, 16 to 23 red, 8 to 15 green and 0 to 7 blue, each divided by
        // 255.
        colorRed = (color >> 16 & 255) / 255.0f;
        colorGreen = (color >> 8 & 255) / 255.0f;
        colorBlue = (color & 255) / 255.0f;
        colorAlpha = (color >> 24 & 255) / 255.0f;
    }

    public final void drawNumber(int number, float x, float y, int colorIndex) {
        // Always draws with font 0 at size 0.4, matching measureNumber.
        selectFont(0, 0.4f);
        if (currentFont != null) {
            cursorX = x;
            textY = y;
            setColorIndex(colorIndex);

            boolean negative = number < 0;
            if (negative) {
                number = -number;
            }

            byte[] digits;
            if (number == 0) {
                digits = new byte[]{16};
            } else {
                // Digit count is floor(log10(n)) + 1, plus one for a minus sign. For example, -305
                // gives 3 + 1 = 4 slots: 13, 19, 16, 21.
                byte numChars = (byte) ((negative ? 1 : 0) + (int) (Math.log10(number) + 1.0));
                digits = new byte[numChars];

                int pos = numChars - 1;
                while (number > 0) {
                    // Digits are filled from the right, so slot 0 stays free for the minus sign.
                    digits[pos] = (byte) (number % 10 + 16); // 16 = glyph index of '0'
                    number /= 10;
                    --pos;
                }

                if (negative) {
                    digits[0] = 13; // 13 = glyph index of '-'
                }
            }

            // Digits use the same width, culling and centring rules as drawTextInternal.
            for (byte d : digits) {
                Glyph glyph = currentFont.glyphs[d];
                lastAdvance = (glyph.offsetX + glyph.width) * advanceScale + fontScale * glyph.advance + fontScale * 0f;
                if (cursorX + lastAdvance > 0.0f && cursorX < screenWidth) {
                    selectRegion(glyphTextureIds[glyph.textureIndex]);
                    float px = cursorX + glyph.offsetX * advanceScale;
                    Region region = currentRegion;
                    float py = textY + glyph.offsetY * fontScale;
                    float halfW = region.width / 2f * fontScale;
                    float halfH = region.height / 2f * fontScale;
                    addGlyphQuad(px + halfW, py + halfH, fontScale, fontScale);
                }
                cursorX += lastAdvance;
            }
        }
    }

    public final void drawIcon(int iconIndex, float x, float y, float scale, float alpha) {
        // Out-of-range icon numbers are ignored. The icon is drawn with y as its bottom edge.
        if (iconIndex >= 0 && iconIndex < iconIds.length) {
            drawRegionScaled(iconIds[iconIndex], x, y, scale, alpha, false);
        }
    }

    public final void drawTextCenteredLines(float x, float y, float scale, int colorIndex, String text) {
        drawTextInternal(text, x, y, scale, colorIndex, text.length(), false, 1);
    }

    public final void drawDebugText(StringBuilder text) {
        // Draws at a fixed position and scale, left-aligned, in opaque white.
        drawTextInternal(text.toString(), 10.0F, 390.0F, 0.6F, -1, text.length(), false, 0);
    }

    /** Shared text renderer for drawText/drawTextDefault/drawTextCenteredLines/drawDebugText.
     *  Alignment, applied to each line: 0 = left, 1 = centred on x, 2 = right-aligned to x.
     *  When uppercase is set, lowercase letters are drawn with the uppercase glyphs. */
    public final void drawTextInternal(String text, float x, float y, float scale, int colorIndex, int charCount, boolean uppercase, int alignment) {
        // Always uses font 0. The whole pen and colour state is shared with the other text
        // methods.
        selectFont(0, scale);

        if (currentFont == null) {
            return;
        }

        cursorX = x;
        textY = y;

        // Alignment moves the pen left by the first line's width. For example, at x 200 with a
        // 100-wide line, centring starts at 150 and right alignment at 100.
        if (alignment != 0) {
            int newlineIdx = text.indexOf('\n');
            if (newlineIdx > -1) {
                if (alignment == 1) {
                    cursorX -= GameState.renderer.measureTextPrefix(text.substring(0, newlineIdx), scale, charCount) / 2.0f;
                } else if (alignment == 2) {
                    cursorX -= GameState.renderer.measureTextPrefix(text.substring(0, newlineIdx), scale, charCount);
                }
            } else if (alignment == 1) {
                cursorX -= GameState.renderer.measureTextPrefix(text, scale, charCount) / 2.0f;
            } else if (alignment == 2) {
                cursorX -= GameState.renderer.measureTextPrefix(text, scale, charCount);
            }
        }

        setColorIndex(colorIndex);

        // charCount limits how many characters are drawn; it may exceed the text length.
        if (charCount > text.length()) {
            charCount = text.length();
        }

        for (int i = 0; i < charCount; i++) {
            char ch = text.charAt(i);

            if (ch == ' ') {
                cursorX += currentFont.glyphs[0].advance * fontScale + fontScale * 0f;
            } else if (ch == '\n') {
                // Each new line restarts at x and is re-aligned using the width of that line
                // alone.
                cursorX = x;
                textY -= lineHeight;

                if (alignment != 0) {
                    String afterNewline = text.substring(i + 1);
                    int nextNewline = afterNewline.indexOf('\n');
                    if (nextNewline > -1) {
                        if (alignment == 1) {
                            cursorX -= GameState.renderer.measureTextPrefix(afterNewline.substring(0, nextNewline), scale, charCount) / 2.0f;
                        } else if (alignment == 2) {
                            cursorX -= GameState.renderer.measureTextPrefix(afterNewline.substring(0, nextNewline), scale, charCount);
                        }
                    } else if (alignment == 1) {
                        cursorX -= GameState.renderer.measureTextPrefix(afterNewline, scale, charCount) / 2.0f;
                    } else if (alignment == 2) {
                        cursorX -= GameState.renderer.measureTextPrefix(afterNewline, scale, charCount);
                    }
                }
            } else if (ch > 32) {
                int glyphIndex = ch - 32;
                if (glyphIndex >= currentFont.glyphs.length) {
                    continue;
                }

                Glyph glyph;
                // Lowercase a to z map to the capital glyph at ch - 64, as in drawWrappedText.
                if (uppercase && ch > 96 && ch < 123) {
                    glyph = currentFont.glyphs[ch - 64];
                } else {
                    glyph = currentFont.glyphs[glyphIndex];
                }

                lastAdvance = (glyph.offsetX + glyph.width) * advanceScale + fontScale * glyph.advance + fontScale * 0f;
                // Glyphs wholly off the left or starting at or past screenWidth are skipped, but
                // the pen still advances past them.
                if (cursorX + lastAdvance > 0 && cursorX < screenWidth) {
                    selectRegion(glyphTextureIds[glyph.textureIndex]);
                    float gx = cursorX + glyph.offsetX * advanceScale;
                    Region region = currentRegion;
                    float gy = textY + glyph.offsetY * fontScale;
                    float halfW = region.width / 2f * fontScale;
                    float halfH = region.height / 2f * fontScale;
                    addGlyphQuad(gx + halfW, gy + halfH, fontScale, fontScale);
                }
                cursorX += lastAdvance;
            }
        }
    }

    /**
     * Batch flush — call before scissor changes, state changes, or end of frame.
     */
    public final void flushBatch() {
        if (batchCount > 0) {
            // The vertex buffer is refilled from the start with exactly the floats queued so far,
            // then flipped so GL reads from position 0.
            FloatBuffer buffer = vertexBuffer;
            ((Buffer) buffer).clear();
            buffer.put(vertexArray, 0, vertexOffset);
            ((Buffer) buffer).flip();

            ((Buffer) indexBuffer).position(0);
            // Each quad is two triangles, so six indices; 4 is GL_TRIANGLES and 5123 is
            // GL_UNSIGNED_SHORT.
            int indexCount = batchCount * 6;

            GLES10.glDrawElements(4, indexCount, 5123, indexBuffer);
        }
        // The counters are reset even when nothing was drawn, which drops any floats written
        // without being counted.
        batchCount = 0;
        vertexOffset = 0;
    }

    /** Queues an unrotated region quad centred at (x, y) for glyph drawing. */
    public final void addGlyphQuad(float x, float y, float scaleX, float scaleY) {
        Region region = currentRegion;
        // Half sizes use the region's original size, and the region offset shifts the quad so
        // trimmed images stay in place.
        float halfW = region.originalWidth * scaleX / 2.0f;
        halfWidth = halfW;
        float halfH = region.originalHeight * scaleY / 2.0f;
        halfHeight = halfH;
        float offsetX = region.offsetX * scaleX - 0.0f;
        float offsetY = region.offsetY * scaleY - 0.0f;
        // Shear is always zero here, so the top corners sit directly above the bottom ones.
        float shear = 0.0f * scaleX;
        int vi = vertexOffset;
        float left = offsetX - halfW;
        float[] v = vertexArray;
        v[vi] = left + x;
        float bottom = offsetY - halfH + y;
        v[vi + 1] = bottom;
        float[] c = colorArray;
        v[vi + 2] = c[0];
        v[vi + 3] = c[1];
        v[vi + 4] = c[2];
        v[vi + 5] = c[3];
        // uMax and vMax act as sizes added to uMin and vMin. For example, uMin 0.25 and uMax 0.125
        // sample u from 0.25 to 0.375.
        float uLeft = region.uMin;
        v[vi + 6] = uLeft;
        float vTop = region.vMin;
        float vBottom = region.vMax + vTop;
        v[vi + 7] = vBottom;
        float right = offsetX + halfW;
        v[vi + 8] = right + x;
        v[vi + 9] = bottom;
        v[vi + 10] = c[4];
        v[vi + 11] = c[5];
        v[vi + 12] = c[6];
        v[vi + 13] = c[7];
        float uRight = region.uMax + uLeft;
        v[vi + 14] = uRight;
        v[vi + 15] = vBottom;
        v[vi + 16] = right + shear + x;
        float top = offsetY + halfH + y;
        v[vi + 17] = top;
        v[vi + 18] = c[8];
        v[vi + 19] = c[9];
        v[vi + 20] = c[10];
        v[vi + 21] = c[11];
        v[vi + 22] = uRight;
        v[vi + 23] = vTop;
        v[vi + 24] = left + shear + x;
        v[vi + 25] = top;
        v[vi + 26] = c[12];
        v[vi + 27] = c[13];
        v[vi + 28] = c[14];
        v[vi + 29] = c[15];
        v[vi + 30] = uLeft;
        int end = vi + 32;
        vertexOffset = end;
        v[vi + 31] = vTop;
        // The batch flushes when it is nearly at capacity or the array has no room for another
        // quad.
        if (++batchCount >= batchCapacity - 1 || v.length - end < 32) {
            flushBatch();
        }
    }

    /** Queues the current region as a quad at (x, y), scaled, rotated by rotation degrees and offset in UV space. */
    public final void addQuad(float x, float y, float pivotX, float pivotY, float scaleX, float scaleY, float rotation, float uOffset, float vOffset) {
        Region region = currentRegion;
        // A negative scaleX makes halfWidth negative, which swaps the left and right corners and
        // mirrors the image.
        halfWidth = region.originalWidth * scaleX / 2.0f;
        halfHeight = region.originalHeight * scaleY / 2.0f;
        float offsetX = region.offsetX * scaleX - pivotX;
        float offsetY = region.offsetY * scaleY - pivotY;
        // Positive degrees turn counter-clockwise with y up. For example, at 90 degrees, with
        // halfWidth 10, halfHeight 5 and no offset, the bottom-left corner (-10, -5) ends up at
        // (5, -10) relative to (x, y).
        double radians = 0.017453292F * rotation;
        cosAngle = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        int vi = vertexOffset;
        float cos = cosAngle;
        float left = offsetX - halfWidth;
        float leftCos = left * cos;
        float bottom = offsetY - halfHeight;
        float bottomSin = bottom * sin;
        float[] v = vertexArray;
        v[vi] = leftCos - bottomSin + x;
        float leftSin = left * sin;
        float bottomCos = bottom * cos;
        v[vi + 1] = bottomCos + leftSin + y;
        float[] c = colorArray;
        v[vi + 2] = c[0];
        v[vi + 3] = c[1];
        v[vi + 4] = c[2];
        v[vi + 5] = c[3];
        float uMin = region.uMin;
        // uOffset and vOffset are added to every texture coordinate, shifting the sampled area
        // while the quad stays put.
        float uLeft = uMin + uOffset;
        v[vi + 6] = uLeft;
        float vMin = region.vMin;
        float vBottom = region.vMax + vMin + vOffset;
        v[vi + 7] = vBottom;
        float right = offsetX + halfWidth;
        float rightCos = right * cos;
        v[vi + 8] = rightCos - bottomSin + x;
        float rightSin = right * sin;
        v[vi + 9] = bottomCos + rightSin + y;
        v[vi + 10] = c[4];
        v[vi + 11] = c[5];
        v[vi + 12] = c[6];
        v[vi + 13] = c[7];
        float uRight = uMin + region.uMax + uOffset;
        v[vi + 14] = uRight;
        v[vi + 15] = vBottom;
        float top = offsetY + halfHeight;
        float topSin = sin * top;
        v[vi + 16] = rightCos - topSin + x;
        float topCos = top * cos;
        v[vi + 17] = rightSin + topCos + y;
        v[vi + 18] = c[8];
        v[vi + 19] = c[9];
        v[vi + 20] = c[10];
        v[vi + 21] = c[11];
        v[vi + 22] = uRight;
        float vTop = vMin + vOffset;
        v[vi + 23] = vTop;
        v[vi + 24] = leftCos - topSin + x;
        v[vi + 25] = topCos + leftSin + y;
        v[vi + 26] = c[12];
        v[vi + 27] = c[13];
        v[vi + 28] = c[14];
        v[vi + 29] = c[15];
        v[vi + 30] = uLeft;
        int end = vi + 32;
        vertexOffset = end;
        v[vi + 31] = vTop;
        // The batch flushes when it is nearly at capacity or the array has no room for another
        // quad.
        if (++batchCount >= batchCapacity - 1 || v.length - end < 32) {
            flushBatch();
        }
    }

    public final void bindTexture(int textureId) {
        // Changing texture ends the current batch, because every queued quad is drawn with
        // whatever texture is bound at flush time.
        if (textureId != boundTexture) {
            flushBatch();
            int previous = boundTexture;
            // 32888 is GL_TEXTURE_COORD_ARRAY. It is switched on or off only when moving between
            // id 0 and a positive id.
            if (previous == 0 && textureId > 0) {
                GLES10.glEnableClientState(32888);
            } else if (previous > 0 && textureId == 0) {
                GLES10.glDisableClientState(32888);
            }
            // 3553 is GL_TEXTURE_2D.
            GLES10.glBindTexture(3553, textureId);
            boundTexture = textureId;
        }
    }

    public final void decrementNestingDepth() {
        // Extra decrements stop at zero instead of going negative.
        if (--nestingDepth < 0) {
            nestingDepth = 0;
        }
    }

    @Override
    public final void onContentReady(String name, int[] ids) {
        // Names are compared without case. Font also starts a FontLoader on the executor, so fonts
        // arrive later on another thread. Other names are ignored.
        if (name.equalsIgnoreCase("Font")) {
            glyphTextureIds = ids;
            FontLoader loader = new FontLoader(this, 18);
            executor.submit(loader);
        } else if (name.equalsIgnoreCase("ControlIcons")) {
            iconIds = ids;
        }
    }

    public final void flushPending() {
        flushBatch();
    }

    public final void setViewport(int width, int height) {
        viewportWidth = width;
        viewportHeight = height;

        // Bars are added on the long axis. For example, with a logical 800x480, aspectRatio
        // 800/480 and a 1000x480 surface, viewportX is 200 and the viewport is 800 wide, starting
        // 100 in.
        double viewportRatio = (double) width / height;
        if (viewportRatio > aspectRatio) {
            viewportX = (int) (width - height / screenHeight * screenWidth);
            viewportY = 0;
        } else if (viewportRatio < aspectRatio) {
            viewportX = 0;
            viewportY = (int) (height - width / screenWidth * screenHeight);
        } else {
            viewportX = 0;
            viewportY = 0;
        }

        // Logical units per pixel of the letterboxed area; 1 in the example above.
        scaleX = screenWidth / (width - viewportX);
        scaleY = screenHeight / (height - viewportY);

        // Half of each bar goes on either side, plus the baseScaleX shift, and the projection is
        // rebuilt for the new size.
        GLES10.glViewport((int) (viewportX / 2.0D + baseScaleX * scaleX), (int) (viewportY / 2.0D + 0 * scaleY), width - viewportX, height - viewportY);
        applyProjection();
    }

    /** Advances past a space and moves to the next line if the following word would pass the line's limit. */
    public final void wrapWord(int fontIndex, String text, int index, float wrapX, float maxX, int maxLines, int overrideLine, float overrideMaxX) {
        BitmapFont font = fonts[fontIndex];
        // The pen moves past the space using that font's space glyph, and the slot for the space
        // is cleared so nothing is drawn there.
        this.cursorX = this.fontScale * 0.0F + font.glyphs[0].advance * this.fontScale + this.cursorX;
        glyphQuads[index].reset();
        // A space as the last character needs no lookahead.
        if (index < text.length() - 1) {
            this.wordWidth = 0.0F;

            // The next word runs up to the next space or newline; its width uses the same formula
            // as drawn glyphs.
            for (int i = index + 1; i < text.length(); ++i) {
                int c = text.charAt(i);
                if (c == 32 || c == 10) {
                    break;
                }
                if (c > 32) {
                    c -= 32;
                    if (c < currentFont.glyphs.length) {
                        Glyph glyph = font.glyphs[c];
                        this.wordWidth += (glyph.offsetX + glyph.width) * this.advanceScale + this.fontScale * glyph.advance + this.fontScale * 0.0F;
                    }
                }
            }

            // If the word would pass the limit minus the 10-unit margin, the line breaks at this
            // space. The limit is overrideMaxX on overrideLine and maxX otherwise.
            if (this.cursorX + this.wordWidth > ((overrideLine > -1 && this.lineIndex == overrideLine) ? overrideMaxX : maxX) - 10.0F) {
                this.overflowed = true;
                this.cursorX = wrapX + 10.0F;
                this.textY -= this.lineHeight * 1.18F;
                this.markWrapPoint(maxLines, index);
            }
        }
    }

    public final void markWrapPoint(int maxLines, int index) {
        // Once lineIndex reaches maxLines, wrapStart moves to the start of the line before this
        // break, keeping the last maxLines lines.
        ++this.lineIndex;
        if (maxLines > -1 && this.lineIndex >= maxLines) {
            this.wrapStart = this.lineStart;
        }

        this.lineStart = index;
    }

    public final void resetState() {
        // Clear all cached state
        boundTexture = -1;
        currentRegionIndex = -1;
        currentFont = null;
        fontIndex = -1;
        fontSize = -1.0F;
        colorKeyA = -1;
        colorKeyB = -1;
        colorMode = -1;
        lastAlpha = -1.0F;
        lastGradient = false;

        // Reset batch state
        batchCount = 0;
        vertexOffset = 0;
    }

}
