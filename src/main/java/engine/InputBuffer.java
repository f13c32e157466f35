package engine;

/**
 * The input history an action state keeps; states made by copying share their source's buffer.
 * No file reads it yet, so it holds nothing.
 */
public final class InputBuffer {
}
