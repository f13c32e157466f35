package app.params;

/** One handed-on value: a number and its text. */
public class ParamValue {
    public final int number;
    public final String text;

    public ParamValue(int number, String text) {
        this.number = number;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
