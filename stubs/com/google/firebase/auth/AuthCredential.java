// Stand-in for Firebase Auth: AuthCredential (carries the Google id token).
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
