// Stand-in for the FIDO client: RequestOptions, a request's argument (the type only).
package com.google.android.gms.fido.fido2.api.common;

public abstract class RequestOptions {
}
