// Stand-in for Material SwipeDismissBehavior (canSwipeDismissView, swipeDirection).
package com.google.android.material.behavior;

import android.view.View;

public abstract class SwipeDismissBehavior {
    public int swipeDirection;

    public abstract boolean canSwipeDismissView(View view);
}
