// Stand-in for Google sign-in internals: the sign-in intent helper (its logger a, and the sign-in intent a(...)).
package D1;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import H1.a_2;

public final class h_2 {
    public static final a_2 a = new a_2("GoogleSignInCommon");

    public static Intent a(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
