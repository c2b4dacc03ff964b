// Stand-in for Google Play services common: Api (an API descriptor, here the Google sign-in API).
package com.google.android.gms.common.api;

public final class Api {
    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
