// Stand-in for Play Core in-app review: ReviewManager (the type of a field only).
package com.google.android.play.core.review;

public interface ReviewManager {
}
