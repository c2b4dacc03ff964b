// Stand-in for Mobile Ads internals: the mediation adapter creator.
package com.google.android.gms.internal.ads;

public final class zzbqk {
}
