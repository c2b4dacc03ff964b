// Stand-in for Play Core in-app review: the ResultReceiver that finishes the review flow task.
package com.google.android.play.core.review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReviewFlowResultReceiver extends ResultReceiver {
    private final TaskCompletionSource source;

    public ReviewFlowResultReceiver(Handler handler, TaskCompletionSource source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.trySetResult(null);
    }
}
