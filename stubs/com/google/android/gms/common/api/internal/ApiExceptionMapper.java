// Stand-in for Google Play services common: ApiExceptionMapper.
package com.google.android.gms.common.api.internal;

public final class ApiExceptionMapper {
}
