// Stand-in for Firebase Auth API internals: a response (the type only).
package com.google.android.gms.internal.firebase_auth_api;

public interface zzagi {
}
