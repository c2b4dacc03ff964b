/*
 * Wraps one stored value that is either a success value or a Failure. Failure is detected by a
 * type test on that stored value, both in exceptionOrNull and in toString.
 */
package app.kotlin;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Encapsulates either a successful value or a {@link Failure} holding a {@link Throwable}.
 */
public final class Result implements Serializable {
    public final Object value;

    public Result(Object value) {
        this.value = value;
    }

    /**
     * Takes the raw stored value, not a Result, and returns null for any success value, including
     * null itself.
     */
    public static Throwable exceptionOrNull(Object o) {
        return o instanceof Failure ? ((Failure) o).exception : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Result && Intrinsics.areEqual(this.value, ((Result) o).value);
    }

    public int hashCode() {
        Object value = this.value;
        return value == null ? 0 : value.hashCode();
    }

    public String toString() {
        Object value = this.value;
        String text;
        // A Failure prints as Failure(...) with no Success prefix, while a stored 5 prints as
        // Success(5).
        if (value instanceof Failure) {
            text = ((Failure) value).toString();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("Success(");
            builder.append(value);
            builder.append(')');
            text = builder.toString();
        }

        return text;
    }
}
