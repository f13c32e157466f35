package app.content;

import java.util.ArrayList;

/** One table of named values of a batch, waiting to be added to the resource tables. */
public class ConvertJob {
    public final ArrayList<ConvertEntry> items = new ArrayList<>();
    public Object owner;
    public int slot;
}
