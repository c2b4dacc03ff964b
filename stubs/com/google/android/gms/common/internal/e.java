// Stand-in for a Google Play services common callback interface (no member is called).
package com.google.android.gms.common.internal;

public interface e {
}
