/*
 * Holds a non-null Throwable as a serializable value; equality, hash and text all come from that
 * throwable, and Result.exceptionOrNull finds a failed result by testing for this type.
 */
package app.kotlin;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        // Rejecting null here lets hashCode call exception.hashCode() without a null check.
        Intrinsics.checkNotNullParameter(exception, "exception");
        this.exception = exception;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Failure && Intrinsics.areEqual(this.exception, ((Failure) o).exception);
    }

    @Override
    public int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Failure(");
        builder.append(this.exception);
        builder.append(')');
        return builder.toString();
    }
}
