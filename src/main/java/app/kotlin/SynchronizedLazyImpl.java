package app.kotlin;

import androidx.lifecycle.N_2;

import app.kotlin.g_2;

import n3.a_2;

import o3.h_2;

import java.io.Serializable;

/**
 * g_2.a marks "not computed yet", so a null result is still cached and not recomputed.
 */
public final class SynchronizedLazyImpl implements Serializable {
    public a_2 initializer;
    public volatile Object _value;
    public final Object lock;

    public SynchronizedLazyImpl(N_2 initializer) {
        this.initializer = initializer;
        this._value = g_2.a;
        this.lock = this;
    }

    public final Object getValue() {
        Object currentValue = this._value;
        Object result;
        // Lock-free fast path: once set, _value never returns to the sentinel.
        if (currentValue != g_2.a) {
            result = currentValue;
        } else {
            synchronized (this.lock) {
                Object value = this._value;
                // Checked again under the lock so only one thread runs the initializer. Clearing
                // it afterwards drops whatever it captured.
                if (value == g_2.a) {
                    a_2 pendingInitializer = this.initializer;
                    h_2.b(pendingInitializer);
                    value = pendingInitializer.b();
                    this._value = value;
                    this.initializer = null;
                }

                result = value;
            }
        }

        return result;
    }

    public String toString() {
        String text;
        // Checks the sentinel first so printing never triggers initialization.
        if (this._value != g_2.a) {
            text = String.valueOf(this.getValue());
        } else {
            text = "Lazy value not initialized yet.";
        }

        return text;
    }
}
