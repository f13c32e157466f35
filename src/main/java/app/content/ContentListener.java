package app.content;

/** Told the name of a loaded batch and the ids of its entries, in the batch's slot order. */
public interface ContentListener {
    void onContentReady(String name, int[] ids);
}
