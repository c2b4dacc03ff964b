// Stand-in for Google sign-in: Auth (a = the GOOGLE_SIGN_IN_API descriptor).
package x1;

import com.google.android.gms.common.api.i_2;

public final class a_2 {
    public static final i_2 a = new i_2("Auth.GOOGLE_SIGN_IN_API");
}
