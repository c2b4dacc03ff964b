// Stand-in for Google Play services common: ApiExceptionMapper.
package Y1;

public final class C_2 {
    public C_2(int kind) {
    }
}
