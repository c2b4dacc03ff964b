// Stand-in for Firebase Realtime Database internals: TrackedQuery (id, lastUse).
package com.google.firebase.database.core.persistence;

public final class TrackedQuery {
    public final long id;
    public final long lastUse;

    public TrackedQuery(long id, long lastUse) {
        this.id = id;
        this.lastUse = lastUse;
    }
}
