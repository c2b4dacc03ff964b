// Stand-in for two library classes under one obfuscated name: Play Core's ReviewManager
// (ctor(ReviewServiceClient): b = the review service, l = its Handler) and Play Billing's
// ProductDetailsParams.Builder (ctor(int): b = product details, l = offer token).
package B2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.review.ReviewServiceClient;

public final class e {
    public Object b;
    public Object l;

    public e(int kind) {
    }

    public e(ReviewServiceClient service) {
        this.b = service;
        this.l = new Handler(Looper.getMainLooper());
    }
}
