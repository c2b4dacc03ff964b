// Stand-in for Firebase Auth internals: the reCAPTCHA-config failure.
package com.google.firebase.auth.internal;

public class zzbr extends Exception {
}
