// Stand-in for the FIDO client: Fido2ApiClient (the type only).
package com.google.android.gms.fido.fido2;

public abstract class Fido2ApiClient {
}
