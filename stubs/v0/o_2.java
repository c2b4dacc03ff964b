// Stand-in for kotlinx.coroutines: BufferOverflow names (j = the name of a value).
package v0;

public final class o_2 {
    public static String j(int value) {
        switch (value) {
            case 1:
                return "SUSPEND";
            case 2:
                return "DROP_OLDEST";
            case 3:
                return "DROP_LATEST";
            default:
                return "null";
        }
    }
}
