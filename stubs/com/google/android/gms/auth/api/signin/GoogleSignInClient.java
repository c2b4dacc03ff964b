// Stand-in for Google sign-in: GoogleSignInClient (plain: nothing to sign out of; implementationMode 4 = the plain sign-in intent).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiExceptionMapper;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    public GoogleSignInClient(Activity activity, Api api, GoogleSignInOptions options, ApiExceptionMapper mapper) {
        this.activity = activity;
        this.options = options;
    }

    public Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    public int implementationMode() {
        return 4;
    }

    public Object getApiOptions() {
        return options;
    }

    /**
     * Empty in this stub, unlike Play services, whose signOut signs out and returns a Task.
     */
    public void signOut() {
    }
}
