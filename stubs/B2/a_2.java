// Stand-in for Play Core in-app review: ReviewException.
package B2;

import com.google.android.gms.common.api.Status;

public final class a_2 extends Exception {
    public a_2(Status status) {
        super(status.statusMessage);
    }
}
