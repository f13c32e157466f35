package app.content;

/** A named value of a table. */
public class ConvertEntry {
    public String name;
    public String value;
}
