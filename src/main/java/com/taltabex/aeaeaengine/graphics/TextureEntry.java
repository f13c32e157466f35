package com.taltabex.aeaeaengine.graphics;

import app.content.Callback;

/** A texture known to the renderer: its file, the decoded data handle and its GL id. */
public class TextureEntry {
    public String path;
    public long handle;
    public int textureId;
    public Callback callback;
}
