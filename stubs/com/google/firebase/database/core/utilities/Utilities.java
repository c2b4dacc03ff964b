// Stand-in for Firebase Realtime Database internals: Utilities.
package com.google.firebase.database.core.utilities;

public final class Utilities {
    public static int compareLongs(long first, long second) {
        return Long.compare(first, second);
    }
}
