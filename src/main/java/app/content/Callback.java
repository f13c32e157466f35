package app.content;

/** Told when a texture has been uploaded. */
public interface Callback {
    void onLoaded(int status);
}
