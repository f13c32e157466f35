/*
 * Holds mutable defaults for sign-in options, and build copies them into a SignInOptions. The
 * scopes list is passed by reference, so later changes through the builder also reach options that
 * were already built.
 */
package auth.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import x5.i_2;

public final class SignInOptionsBuilder {
    public int flags = 4368;
    public final ArrayList scopes = new ArrayList();
    public GoogleSignInAccount account = null;
    public String accountName = null;
    public i_2 sessionType = i_2.d;

    static {
        new AtomicInteger(0);
    }

    public final SignInOptions build() {
        return new SignInOptions(flags, scopes, account, accountName, sessionType);
    }
}
