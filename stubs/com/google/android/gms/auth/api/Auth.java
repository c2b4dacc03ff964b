// Stand-in for Google sign-in: Auth (GOOGLE_SIGN_IN_API = the Google sign-in API descriptor).
package com.google.android.gms.auth.api;

import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final Api GOOGLE_SIGN_IN_API = new Api("Auth.GOOGLE_SIGN_IN_API");
}
