// Stand-in for Firebase Realtime Database internals: ChildKey (ordered by name).
package com.google.firebase.database.snapshot;

public final class ChildKey implements Comparable<ChildKey> {
    public final String key;

    public ChildKey(String key) {
        this.key = key;
    }

    @Override
    public int compareTo(ChildKey other) {
        // Plain string order; Firebase sorts integer-like keys numerically first.
        return key.compareTo(other.key);
    }
}
