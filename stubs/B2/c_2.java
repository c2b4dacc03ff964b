// Stand-in for Play Core in-app review: the ReviewInfo implementation (a = the confirmation intent, b = no dialog to show).
package B2;

import android.app.PendingIntent;

public final class c_2 extends b_2 {
    public final PendingIntent a;
    public final boolean b;

    public c_2(PendingIntent confirmationIntent, boolean noOp) {
        this.a = confirmationIntent;
        this.b = noOp;
    }
}
