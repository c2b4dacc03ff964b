// Stand-in for kotlinx.coroutines: the names of the BufferOverflow values by their number (nameOf).
package kotlinx.coroutines.channels;

public final class BufferOverflowNames {
    public static String nameOf(int value) {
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
