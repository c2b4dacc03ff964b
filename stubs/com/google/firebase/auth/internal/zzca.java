// Stand-in for Firebase Auth internals: TotpSecret.
package com.google.firebase.auth.internal;

import com.google.firebase.auth.FirebaseAuth;

public final class zzca {
    public final String secretKey;

    public zzca(String secretKey, String hashAlgorithm, int codeLength, int interval, long deadline, String sessionInfo, FirebaseAuth auth) {
        // Keeps only the secret key; Firebase's TotpSecret also keeps the algorithm, code length,
        // interval and deadline.
        this.secretKey = secretKey;
    }
}
