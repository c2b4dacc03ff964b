// Stand-in for Firebase Auth: GetTokenResult.
package com.google.firebase.auth;

public abstract class GetTokenResult {
    public abstract String getToken();
}
