package app.content;

/** Something that draws with loaded content and so listens for it. */
public interface Renderable extends ContentListener {
}
