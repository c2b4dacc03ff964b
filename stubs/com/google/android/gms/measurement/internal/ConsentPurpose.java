// Stand-in for Google Analytics for Firebase: the consent purposes.
package com.google.android.gms.measurement.internal;

public enum ConsentPurpose {
}
