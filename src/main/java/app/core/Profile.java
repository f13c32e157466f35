/*
 * Loads the integer entries of the "profile" preferences into values at construction and writes
 * values back on save(); callers change the map in between. Entries that are not integers are
 * skipped on load.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** The player's saved values, kept in the app's preferences. */
public class Profile {
    public final HashMap<String, Integer> values = new HashMap<>();
    private final SharedPreferences preferences;

    public Profile(Context context) {
        preferences = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof Integer) {
                values.put(entry.getKey(), (Integer) entry.getValue());
            }
        }
    }

    public void save() {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, Integer> entry : values.entrySet()) {
            editor.putInt(entry.getKey(), entry.getValue());
        }
        // apply() writes in the background; a key removed from values stays stored, since save()
        // only puts.
        editor.apply();
    }
}
