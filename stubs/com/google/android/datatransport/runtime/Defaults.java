// Stand-in for the data-transport runtime: a shared default instance.
package com.google.android.datatransport.runtime;

public final class Defaults {
    public static final Object instance = new Object();
}
