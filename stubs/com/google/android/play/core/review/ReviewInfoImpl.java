// Stand-in for Play Core in-app review: the ReviewInfo implementation (pendingIntent = the confirmation intent, isNoOp = no dialog to show).
package com.google.android.play.core.review;

import android.app.PendingIntent;

public final class ReviewInfoImpl extends ReviewInfo {
    public final PendingIntent pendingIntent;
    public final boolean isNoOp;

    public ReviewInfoImpl(PendingIntent confirmationIntent, boolean noOp) {
        this.pendingIntent = confirmationIntent;
        this.isNoOp = noOp;
    }
}
