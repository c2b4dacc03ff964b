// Stand-in for Google sign-in: GoogleSignInOptions (the options of a sign-in request).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;

public class GoogleSignInOptions {
    public static final Scope SCOPE_PROFILE = new Scope("profile");
    public static final Scope SCOPE_EMAIL = new Scope("email");
    public static final Scope SCOPE_OPEN_ID = new Scope("openid");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(3, new ArrayList(), null, false, false, false, null, null, new HashMap(), null);

    public final ArrayList scopes;
    public final Account account;
    public final boolean forceCodeForRefreshToken;
    public final boolean serverAuthCodeRequested;
    public final String serverClientId;
    public final String hostedDomain;
    public final ArrayList extensions;
    public final String logSessionId;

    /**
     * The version and idTokenRequested arguments are ignored here, while Play services'
     * GoogleSignInOptions keeps both.
     */
    public GoogleSignInOptions(int version, ArrayList scopes, Account account, boolean idTokenRequested, boolean forceCodeForRefreshToken, boolean serverAuthCodeRequested, String serverClientId, String hostedDomain, HashMap extensions, String logSessionId) {
        this.scopes = scopes;
        this.account = account;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
        this.serverAuthCodeRequested = serverAuthCodeRequested;
        this.serverClientId = serverClientId;
        this.hostedDomain = hostedDomain;
        this.extensions = new ArrayList(extensions.values());
        this.logSessionId = logSessionId;
    }

    public static HashMap extensionMap(ArrayList extensions) {
        HashMap map = new HashMap();
        if (extensions != null) {
            for (int index = 0; index < extensions.size(); index++) {
                map.put(index, extensions.get(index));
            }
        }
        return map;
    }
}
