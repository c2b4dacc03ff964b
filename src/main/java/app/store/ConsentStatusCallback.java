/*
 * When the consent form closes, reads the consent status from the app reached through
 * holder.action. Status 3 sets adsStatus to 5, shows ads unless the "no_ads" purchase is restored,
 * and refreshes ad visibility. Whatever the status, it then posts a DeferredAction built with
 * false and 1 on the activity's UI thread.
 */
package app.store;

import android.util.Log;

import app.delegate.QueryBuilder;
import com.google.android.ump.ConsentForm.OnConsentFormDismissedListener;
import com.google.android.ump.FormError;
import island.logic.GameScreen;

/** Enables ads once consent is obtained, then posts a follow-up action to the UI thread. */
public final class ConsentStatusCallback implements OnConsentFormDismissedListener {
  public final QueryBuilder holder;

  public ConsentStatusCallback(final QueryBuilder holder) {
    this.holder = holder;
  }

  public final void onConsentFormDismissed(FormError formError) {
    final QueryBuilder holder = this.holder;
    // holder.action must be a DeferredAction whose target is a GameAppBase; the casts throw
    // otherwise.
    final int consentStatus = ((GameAppBase) ((DeferredAction) holder.action).target).consentInfo.getConsentStatus();
    final DeferredAction action = (DeferredAction) holder.action;
    if (consentStatus == 3) {
      Log.d("GDPR", "3 OK - load ads");
      final GameAppBase app = (GameAppBase) action.target;
      app.adsStatus = 5;
      // The same target must also be a GameScreen for the ad fields used here.
      GameScreen game = (GameScreen) app;
      game.showAds = game.storeManager.isRestored("no_ads") == false;
      game.refreshAdsVisibility(false);
    }
    
    final GameAppBase app = (GameAppBase) action.target;
    final DeferredAction loadForm = new DeferredAction(app, false, 1);
    app.activity.runOnUiThread(loadForm);
  }
}
