/*
 * Stand-in for the licence check, whose licence server can't be had here: it always refuses,
 * and a refused licence finishes the activity.
 */
package android.system.licensing;

import android.app.Activity;
import android.util.Log;

public final class support {
    private support() {
    }

    public static boolean supportsystem(Activity activity) {
        Log.w("Licence", "licence refused");
        activity.finish();
        return false;
    }
}
