/*
 * Creates the sign-in client from the API options, falling back to builder defaults when none are
 * supplied. If the session type's a flag is set, the client's callback is added to a
 * per-application service under that service's lock. It is then given an Activity from the service
 * at once on the main thread, or handed off through execute from any other thread.
 */
package auth.signin;

import a5.s_2;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import c5.n_2;
import com.google.android.play.core.assetpacks.q_2;
import java.util.concurrent.atomic.AtomicReference;
import n6.i_2;

public final class AuthClientFactory extends n0.d_2 {
    @Override
    public final z4.c l(Context realContext, Looper looper, q_2 clientSettings, Object apiOptions, z4.g_2 connectedListener, z4.h_2 connectionFailedListener) {
        SignInOptions options = (SignInOptions) apiOptions;

		// Filling in defaults here means options is never null when it is read below.
		if (options == null) {
            options = new SignInOptionsBuilder().build();
        }

		x5.e_2 defaults = x5.e_2.b;
        x5.a_2 signInClient = new x5.a_2(realContext, looper, clientSettings, options, connectedListener, connectionFailedListener);

		if (options.sessionType.a) {
            AtomicReference instanceRef = x5.g_2.g;
            x5.g_2 service = x5.g_2.b(((Application) realContext.getApplicationContext()));
            x5.d_2 callback = signInClient.D;

            n_2.d(callback);
            // The callback list is changed only while holding service.c.
            synchronized (service.c) {
                service.d.add(callback);
            }

			if (Looper.myLooper() == Looper.getMainLooper()) {
                Activity topActivity = service.a();

				// On the main thread the callback runs inline, and only when the service returns
				// an Activity.
				if (topActivity != null) {
                    callback.a(topActivity);
                }
            } else {
                i_2.a.execute(new s_2(service, callback, 17, false));
            }
        }

		return signInClient;
    }

    public AuthClientFactory() {
        super(0);
    }
}
