/*
 * Sets up the game's OpenGL ES 1.0 drawing for an 854x480 logical screen and acts as the GL view's
 * renderer. The constructor sizes the shared vertex, colour and glyph arrays and fills a fixed
 * index buffer once. When a surface is created, prepare() points GL at the interleaved vertex
 * buffer before start(). Each frame, drawFrame() clears the screen, draws the game, then flushes
 * the batch, but only while ready is set. shutdown() clears ready and running, releases textures
 * and stops the font-loader thread.
 */
package com.taltabex.aeaeaengine.graphics;

import android.opengl.GLES10;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.core.GameState;
import app.threads.NamedThreadFactory;

/**
 * The game's renderer: allocates GLRenderer's batch arrays for the 854x480 logical screen and is
 * the GL view's renderer, drawing the current scene on each frame the view renders.
 */
public class GameRenderer extends GLRenderer implements GLSurfaceView.Renderer {
    static {
        System.loadLibrary("aeaea");
    }

    public GameRenderer() {
        screenWidth = 854;
        screenHeight = 480;
        aspectRatio = screenWidth / screenHeight;
        labelName = "Font";
        linearFilter = true;
        textures = new ArrayList();
        regions = new ArrayList();
        batchCapacity = 512;
        // Each quad has 4 vertices of 8 floats (x, y, r, g, b, a, u, v), so it takes 32 floats.
        vertexArray = new float[batchCapacity * 32];
        colorArray = new float[16];
        glyphQuads = new GlyphQuad[512];
        for (int i = 0; i < glyphQuads.length; i++) {
            glyphQuads[i] = new GlyphQuad();
        }
        vertexBuffer = ByteBuffer.allocateDirect(vertexArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Each quad uses 6 short indices of 2 bytes, which is 12 bytes a quad.
        indexBuffer = ByteBuffer.allocateDirect(batchCapacity * 12).order(ByteOrder.nativeOrder()).asShortBuffer();
        for (int quad = 0; quad < batchCapacity; quad++) {
            // Each quad becomes two triangles, first-first+1-first+2 and first+2-first+3-first;
            // quad 3 gives 12,13,14,14,15,12. The highest index, 2047, fits in a short.
            short first = (short) (quad * 4);
            indexBuffer.put(first).put((short) (first + 1)).put((short) (first + 2))
                    .put((short) (first + 2)).put((short) (first + 3)).put(first);
        }
        // The puts move the buffer's position forward, so it is rewound here for GL to read from
        // the start.
        indexBuffer.position(0);
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(GameState.threads, "font-loader", 0));
        resetState();
    }

    @Override
    public void prepare() {
        // Interleaved x, y, r, g, b, a, u, v: 32 bytes a vertex.
        vertexBuffer.position(0);
        GLES10.glVertexPointer(2, GL10.GL_FLOAT, 32, vertexBuffer);
        // Positions count floats, not bytes: colour starts at float 2 and texture coordinates at
        // float 6.
        vertexBuffer.position(2);
        GLES10.glColorPointer(4, GL10.GL_FLOAT, 32, vertexBuffer);
        vertexBuffer.position(6);
        GLES10.glTexCoordPointer(2, GL10.GL_FLOAT, 32, vertexBuffer);
        vertexBuffer.position(0);
        GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        GLES10.glEnableClientState(GL10.GL_COLOR_ARRAY);
        GLES10.glEnable(GL10.GL_TEXTURE_2D);
        GLES10.glEnable(GL10.GL_BLEND);
        // This blend mode expects colours with alpha already multiplied in.
        GLES10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    /** Draws the current scene and the menu overlay, then sends what is left in the batch. */
    public void drawFrame() {
        if (!ready) {
            return;
        }
        // finally clears busy even if drawing throws.
        busy = true;
        try {
            GLES10.glClear(GL10.GL_COLOR_BUFFER_BIT);
            GameState.draw(this);
            flushBatch();
        } finally {
            busy = false;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        renderThread = Thread.currentThread();
        prepare();
        start();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        setViewport(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        drawFrame();
    }

    @Override
    public void shutdown() {
        // ready is cleared first so any later drawFrame returns at once.
        ready = false;
        running = false;
        releaseTextures(true);
        executor.shutdownNow();
    }
}
