// Stand-in for Google Analytics for Firebase: the consent sources, each with its one-character code.
package com.google.android.gms.measurement.internal;

public enum ConsentSource {
    UNSET('-'), API('1'), MANIFEST('2'), TCF('3'), INITIALIZATION('4');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}
