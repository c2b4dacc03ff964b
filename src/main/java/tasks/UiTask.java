/*
 * Runs one of a few small UI jobs chosen by kind, casting target to the type that job needs. Any
 * kind other than 5 or 3 only writes a log line.
 */
package tasks;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.store.BillingStore;

import com.ralbenex.treasureisland.MainActivity;

/**
 * Small piece of work posted to the UI thread; kind picks what it does and what target holds.
 * Kind 5: target is the loading activity, which opens MainActivity and closes itself. Kind 3:
 * target is a BillingStore, which loads its rewarded ad. Kind 2: target is the failed ad load
 * callback; only logged.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                Activity activity = (Activity) this.target;
                // The next activity is requested before this one finishes.
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                return;
            // target must be a BillingStore here, or the cast throws.
            case 3:
                ((BillingStore) this.target).loadRewardedAd();
                return;
            default:
                Log.d("Store", "loadRewardedAd - no ad");
        }
    }
}
