// Stand-in for Google Play services location: ActivityTransition (an activity type and a transition type, compared in that order).
package com.google.android.gms.location;

public final class ActivityTransition {
    private final int activityType;
    private final int transitionType;

    public ActivityTransition(int activityType, int transitionType) {
        this.activityType = activityType;
        this.transitionType = transitionType;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getTransitionType() {
        return transitionType;
    }
}
