// Stand-in for Play Core in-app review: the review service client (its connection, the package name, and its logger).
package com.google.android.play.core.review;

import android.content.Context;

import C2.f_2;

import com.google.android.play.core.review.internal.ServiceConnectionManager;

public final class ReviewServiceClient {
    public static final f_2 logger = new f_2("ReviewService");

    public final ServiceConnectionManager connection;
    public final String packageName;

    public ReviewServiceClient(Context context) {
        this.packageName = context.getPackageName();
        this.connection = new ServiceConnectionManager(logger);
    }
}
