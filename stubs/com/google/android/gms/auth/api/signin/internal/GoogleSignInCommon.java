// Stand-in for Google sign-in internals: the sign-in intent helper (its logger, and getSignInIntent).
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.logging.Logger;

public final class GoogleSignInCommon {
    public static final Logger logger = new Logger("GoogleSignInCommon");

    /**
     * The options are ignored here, while Play services packs them into the intent's extras.
     */
    public static Intent getSignInIntent(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
