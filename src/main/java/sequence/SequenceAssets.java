package sequence;

import assets.ResourceSet;

/** The resources every story sequence shares. */
public final class SequenceAssets {
    public static ResourceSet shared;
}
