// Stand-in for Mobile Ads internals: the initialization listener of the settings manager.
package com.google.android.gms.ads.internal.client;

import i1.C0_2;

public final class InitializationListener {
    public InitializationListener(C0_2 manager) {
    }
}
