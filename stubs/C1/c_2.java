// Stand-in for Google sign-in: GoogleSignInResult (status a, account b).
package C1;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public final class c_2 {
    public final Status a;
    public final GoogleSignInAccount b;

    public c_2(GoogleSignInAccount account, Status status) {
        this.b = account;
        this.a = status;
    }
}
