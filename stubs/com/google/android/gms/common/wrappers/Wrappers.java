// Stand-in for Google Play services common: Wrappers (packageManager = the wrapper of a context's package manager).
package com.google.android.gms.common.wrappers;

import android.content.Context;

public final class Wrappers {
    public static PackageManagerWrapper packageManager(Context context) {
        return new PackageManagerWrapper(context);
    }
}
