// Stand-in for Play Core in-app review: the error-code tables (names = code to name, anchors = code to documentation anchor).
package com.google.android.play.core.review.model;

import java.util.HashMap;

public final class ReviewErrorNames {
    public static final HashMap names = new HashMap();
    public static final HashMap anchors = new HashMap();

    static {
        // Only code -1 here; the library lists more codes.
        names.put(-1, "The Play Store app is not installed or is not the official version.");
        anchors.put(-1, "PLAY_STORE_NOT_FOUND");
    }
}
