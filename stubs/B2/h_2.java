// Stand-in for Play Core in-app review: the review service client (a = its connection, b = the package name, c = its logger).
package B2;

import android.content.Context;

import C2.f_2;
import C2.l_2;

public final class h_2 {
    public static final f_2 c = new f_2("ReviewService");

    public final l_2 a;
    public final String b;

    public h_2(Context context) {
        this.b = context.getPackageName();
        this.a = new l_2(c);
    }
}
