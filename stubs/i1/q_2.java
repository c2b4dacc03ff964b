// Stand-in for Mobile Ads: ClientSingletons (d.c = the flag reader).
package i1;

public final class q_2 {
    public static final q_2 d = new q_2();

    public final Flags c = new Flags();

    public static final class Flags {
        public Object zza(Object flag) {
            return Boolean.FALSE;
        }
    }
}
