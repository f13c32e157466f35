package app.config;

import java.util.HashMap;

/** The game's settings; a snapshot is a copy that later changes do not reach. */
public class Config {
    public final HashMap<String, Integer> values = new HashMap<>();

    public Config snapshot() {
        Config copy = new Config();
        copy.values.putAll(values);
        return copy;
    }
}
