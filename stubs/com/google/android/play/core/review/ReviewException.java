// Stand-in for Play Core in-app review: ReviewException.
package com.google.android.play.core.review;

import com.google.android.gms.common.api.Status;

public final class ReviewException extends Exception {
    public ReviewException(Status status) {
        super(status.statusMessage);
    }
}
