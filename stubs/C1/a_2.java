// Stand-in for Google sign-in: GoogleSignInClient (plain: nothing to sign out of).
package C1;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.i_2;

import Y1.C_2;

public class a_2 {
    private final Activity activity;
    private final GoogleSignInOptions options;

    public a_2(Activity activity, i_2 api, GoogleSignInOptions options, C_2 mapper) {
        this.activity = activity;
        this.options = options;
    }

    public Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    public int c() {
        return 4;
    }

    public Object getApiOptions() {
        return options;
    }

    public void signOut() {
    }
}
