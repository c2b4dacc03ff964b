// Stand-in for Google sign-in: GoogleSignInOptions (the options of a sign-in request).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;

public class GoogleSignInOptions {
    public static final Scope m = new Scope("profile");
    public static final Scope n = new Scope("email");
    public static final Scope o = new Scope("openid");
    public static final Scope p = new Scope("https://www.googleapis.com/auth/games");
    public static final GoogleSignInOptions l = new GoogleSignInOptions(3, new ArrayList(), null, false, false, false, null, null, new HashMap(), null);

    public final ArrayList b;
    public final Account c;
    public final boolean e;
    public final boolean f;
    public final String h;
    public final String i;
    public final ArrayList j;
    public final String k;

    public GoogleSignInOptions(int version, ArrayList scopes, Account account, boolean idTokenRequested, boolean forceCodeForRefreshToken, boolean serverAuthCodeRequested, String serverClientId, String hostedDomain, HashMap extensions, String logSessionId) {
        this.b = scopes;
        this.c = account;
        this.e = forceCodeForRefreshToken;
        this.f = serverAuthCodeRequested;
        this.h = serverClientId;
        this.i = hostedDomain;
        this.j = new ArrayList(extensions.values());
        this.k = logSessionId;
    }

    public static HashMap b(ArrayList extensions) {
        HashMap map = new HashMap();
        if (extensions != null) {
            for (int index = 0; index < extensions.size(); index++) {
                map.put(index, extensions.get(index));
            }
        }
        return map;
    }
}
