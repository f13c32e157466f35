package app.params;

import java.util.Hashtable;

import app.config.Config;

/** Named values one screen hands to the next, with the settings they were made under. */
public class ParamSet {
    public final Hashtable<String, ParamValue> values = new Hashtable<>();
    public Config settings;

    public void putInt(int value, String key) {
        values.put(key, new ParamValue(value, String.valueOf(value)));
    }

    public void putByte(String key, byte value) {
        putInt(value, key);
    }

    public int getInt(String key, int fallback) {
        ParamValue value = values.get(key);
        return value == null ? fallback : value.number;
    }

    public void setSettings(Config settings) {
        this.settings = settings;
    }
}
