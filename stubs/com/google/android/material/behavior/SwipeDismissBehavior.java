// Stand-in for Material SwipeDismissBehavior (r = can swipe-dismiss the view, d = swipe direction).
package com.google.android.material.behavior;

import android.view.View;

public abstract class SwipeDismissBehavior {
    public int d;

    public abstract boolean r(View view);
}
