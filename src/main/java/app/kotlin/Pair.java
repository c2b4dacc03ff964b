/*
 * Immutable, serializable holder of two values of any types, either of which may be null. Equality
 * compares both parts with null-aware checks, and hashCode and toString use the same two fields,
 * so equal pairs always hash alike.
 */
package app.kotlin;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Represents a generic pair of two values.
 */
public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        else {
            if (!(o instanceof Pair)) return false;
            else {
                Pair pair = (Pair) o;
                if (!Intrinsics.areEqual(this.first, pair.first)) return false;
                else {
                    if (!Intrinsics.areEqual(this.second, pair.second)) return false;
                    return true;
                }
            }
        }
    }

    public int hashCode() {
        Object first = this.first;
        // A null part hashes as 0, and the first hash is scaled by 31 before the second is added;
        // for example, hashes 2 and 5 give 67, while the swapped pair gives 157.
        int result = (first == null ? 0 : first.hashCode()) * 31;
        Object second = this.second;
        return result + (second == null ? 0 : second.hashCode());
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append('(');
        builder.append(this.first);
        builder.append(", ");
        builder.append(this.second);
        builder.append(')');
        return builder.toString();
    }
}
