package persist;

/**
 * A saved snapshot being read back; io.DrawBatchImpl is the reader that holds the bytes.
 */
public interface DrawBatch {
}
