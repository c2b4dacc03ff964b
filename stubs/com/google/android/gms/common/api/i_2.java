// Stand-in for Google Play services common: Api (an API descriptor, here the Google sign-in API).
package com.google.android.gms.common.api;

public final class i_2 {
    public final String name;

    public i_2(String name) {
        this.name = name;
    }
}
