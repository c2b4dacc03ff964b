// Stand-in for Google Analytics for Firebase internals: the log level.
package com.google.android.gms.internal.measurement;

public enum zzs {
}
