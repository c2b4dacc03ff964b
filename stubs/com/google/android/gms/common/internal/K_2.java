// Stand-in for Google Play services common internals: Preconditions / ApiExceptionUtil helpers.
package com.google.android.gms.common.internal;

import android.text.TextUtils;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.j_2;

public final class K_2 {
    public static Exception m(Status status) {
        return new j_2(status);
    }

    public static Object i(Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static String e(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }
}
