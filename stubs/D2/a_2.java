// Stand-in for Play Core in-app review: the error-code tables (a = code to name, b = code to documentation anchor).
package D2;

import java.util.HashMap;

public final class a_2 {
    public static final HashMap a = new HashMap();
    public static final HashMap b = new HashMap();

    static {
        a.put(-1, "The Play Store app is not installed or is not the official version.");
        b.put(-1, "PLAY_STORE_NOT_FOUND");
    }
}
