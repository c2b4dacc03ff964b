/*
 * Computes a value once, on first demand, and caches it for every later caller on any thread.
 * getValue reads the volatile field without locking on the fast path and takes the lock only while
 * the sentinel is still present. The second check inside the lock stops two racing threads from
 * both running the initializer.
 */
package app.kotlin;

import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * UNINITIALIZED_VALUE marks "not computed yet", so a null result is still cached and not recomputed.
 */
public final class SynchronizedLazyImpl implements Serializable {
    public Function0 initializer;
    public volatile Object _value;
    public final Object lock;

    public SynchronizedLazyImpl(Function0 initializer) {
        this.initializer = initializer;
        this._value = UNINITIALIZED_VALUE.INSTANCE;
        this.lock = this;
    }

    public final Object getValue() {
        Object currentValue = this._value;
        Object result;
        if (currentValue != UNINITIALIZED_VALUE.INSTANCE) {
            result = currentValue;
        } else {
            synchronized (this.lock) {
                Object value = this._value;
                if (value == UNINITIALIZED_VALUE.INSTANCE) {
                    Function0 pendingInitializer = this.initializer;
                    Intrinsics.checkNotNull(pendingInitializer);
                    value = pendingInitializer.invoke();
                    this._value = value;
                    // Dropping the initializer after success lets whatever it captured be
                    // collected. If invoke throws, the sentinel and the initializer both stay, so
                    // the next call retries.
                    this.initializer = null;
                }

                result = value;
            }
        }

        return result;
    }

    public String toString() {
        String text;
        if (this._value != UNINITIALIZED_VALUE.INSTANCE) {
            // getValue is called only once a value exists, so printing never triggers the
            // computation.
            text = String.valueOf(this.getValue());
        } else {
            text = "Lazy value not initialized yet.";
        }

        return text;
    }
}
