/*
 * Groups the sign-in settings into final fields. equals and hashCode both cover flags, scopes,
 * account and accountName. sessionType is left out of both, so two options that differ only in
 * session type are equal.
 */
package auth.signin;

import android.text.TextUtils;
import c5.n_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import java.util.ArrayList;
import x5.i_2;

public final class SignInOptions implements z4.b_2 {
    public final int flags;
    public final ArrayList scopes;
    public final GoogleSignInAccount account;
    public final String accountName;
    public final i_2 sessionType;

    public SignInOptions(int flags, ArrayList scopes, GoogleSignInAccount account, String accountName, i_2 sessionType) {
        this.flags = flags;
        this.scopes = scopes;
        this.account = account;
        this.accountName = accountName;
        this.sessionType = sessionType;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }

		if (!(o instanceof SignInOptions)) {
            return false;
        } else {
            SignInOptions other = (SignInOptions) o;

			if (this.flags == other.flags && this.scopes.equals(other.scopes)) {
                GoogleSignInAccount otherAccount = other.account;
                GoogleSignInAccount ownAccount = this.account;
                boolean sameAccount;

				// A null account matches only another null account. Otherwise the account's own
				// equals decides.
				if (ownAccount == null) {
                    sameAccount = otherAccount == null;
                } else {
                    sameAccount = ownAccount.equals(otherAccount);
                }

				if (sameAccount && TextUtils.equals(null, null) && n_2.h(this.accountName, other.accountName)) {

					return true;
                }
            }

			return false;
        }
    }

    @Override
    public final int hashCode() {
        int nameHash = 0;
        // The fields are chained with powers of 31: 961 is 31 squared, 29791 is 31 cubed and
        // 923521 is 31 to the fourth.
        int base = (this.flags + 486741695) * 961;
        int scopesHash = this.scopes.hashCode() + base;
        GoogleSignInAccount account = this.account;
        int accountHash;
        if (account != null) {
            accountHash = account.hashCode();
        } else {
            accountHash = 0;
        }

		if (this.accountName != null) {
            nameHash = this.accountName.hashCode();
        }

		// A null account or accountName contributes 0. For example, with both null the result is
		// (scopesHash * 923521 * 29791 + 9) * 31.
		return ((scopesHash * 923521 + accountHash) * 29791 + 9) * 31 + nameHash;
    }
}
