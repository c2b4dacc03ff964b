// Stand-in for two library classes under one obfuscated name: Play Billing's
// QueryPurchasesParams.Builder (a = product type) and Play Core's logger (a = tag, b(...), d(...)).
package C2;

import android.util.Log;

import java.util.Locale;

public final class f_2 {
    public String a;

    public f_2() {
    }

    public f_2(String tag) {
        this.a = tag;
    }

    public static String d(String tag, String format, Object[] args) {
        String message = args.length > 0 ? String.format(Locale.US, format, args) : format;
        return tag + " : " + message;
    }

    public void b(String format, Object... args) {
        if (Log.isLoggable("PlayCore", 4)) {
            Log.i("PlayCore", d(a, format, args));
        }
    }
}
