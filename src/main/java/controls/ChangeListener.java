package controls;

/**
 * Shared by controls that change together: counts the frame changes its controls make.
 */
public final class ChangeListener {
    public int changes;

    public void onChange(Control control) {
        changes++;
    }
}
