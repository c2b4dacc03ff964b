/*
 * Carries one deferred step whose action is picked by kind. As a Runnable, kind 0 applies ad
 * readiness to the activity's banner views, kind 1 starts loading the consent form, and any other
 * kind updates the default data-collection setting of the measurement service. As a consent
 * listener it expects a GameAppBase target: a successful update either queues a kind-1 instance on
 * the UI thread, passing the flag along, or switches ads on directly. Target and flag are final,
 * so each instance repeats the same work.
 */
package app.store;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import app.delegate.TypedDelegate;
import app.delegate.QueryBuilder;

import com.google.android.gms.ads.AdRequest;
import com.ralbenex.treasureisland.MainActivity;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.measurement.internal.MeasurementFrontend;
import com.google.android.gms.measurement.internal.MeasurementLogger;
import com.google.android.gms.measurement.internal.MeasurementService;
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener;

public final class DeferredAction implements Runnable, OnConsentInfoUpdateSuccessListener {
    public final int kind;
    public final Object target;
    public final boolean flag;


    public DeferredAction(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    /**
     * Kind 2: the consent information is up to date. An available form is loaded on the UI
     * thread (flag asks again); without a form, ads are switched on.
     */
    @Override
    public final void onConsentInfoUpdateSuccess() {
        GameAppBase app = (GameAppBase) this.target;
        Log.d("GDPR", "1 OK");
        if (app.consentInfo.isConsentFormAvailable()) {
            // The new instance keeps this flag and is itself the object wrapped into the form
            // callbacks in kind 1.
            app.activity.runOnUiThread(new DeferredAction(app, this.flag, 1));
            return;
        }
        adsOn(app);
    }

    /** Ads are switched on as in ConsentStatusCallback; they stay hidden if "no_ads" was bought. */
    public static void adsOn(GameAppBase app) {
        app.adsStatus = 5;
        app.showAds = !app.storeManager.isRestored("no_ads");
        app.refreshAdsVisibility(false);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                boolean hasAds = this.flag;
                mainActivity.adsReady = hasAds;
                if (hasAds) {
                    // The ad view is made visible only after a load has been started and ads were
                    // requested; until then the placeholder image stays shown.
                    if (mainActivity.interstitialShown && mainActivity.adsRequested) {
                        mainActivity.adView.setVisibility(View.VISIBLE);
                        mainActivity.bannerImage.setVisibility(View.GONE);
                    } else {
                        // A load starts only if none has started yet, a banner id is set and
                        // interstitialAd holds a size; setting interstitialShown afterwards keeps
                        // later runs from loading again.
                        if (!mainActivity.interstitialShown && !mainActivity.bannerId
                                .equals("") && mainActivity.interstitialAd != null) {
                            Log.d("MainActivity", "AdView load");
                            mainActivity.adView.setAdUnitId(mainActivity.bannerId);
                            mainActivity.adView.setAdSize(mainActivity.interstitialAd);

                            QueryBuilder builder = new QueryBuilder();
                            mainActivity.adView.loadAd(new AdRequest(builder));
                            mainActivity.interstitialShown = true;
                        }
                        mainActivity.bannerImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without ads both views are hidden; the visibility checks skip calls that
                    // would change nothing.
                    if (mainActivity.adView.getVisibility() == View.VISIBLE) {
                        mainActivity.adView.setVisibility(View.GONE);
                    }
                    if (mainActivity.bannerImage.getVisibility() == View.VISIBLE) {
                        mainActivity.bannerImage.setVisibility(View.GONE);
                    }
                }
                return;
            case 1:
                // loads the consent form for the app's activity
                Activity activity = ((GameAppBase) this.target).activity;
                // This action is wrapped into two callbacks, of kinds 10 and 8, that are passed to
                // the load call.
                QueryBuilder onLoaded = new QueryBuilder(this, 10);
                TypedDelegate onFailed = new TypedDelegate(this, 8);
                zza.zza(activity).zzc().zzb(onLoaded, onFailed);
                return;
            default:
                MeasurementFrontend measurement = (MeasurementFrontend) this.target;
                // The enabled state is read before the default changes, so the comparison below
                // can tell whether the write changed it.
                boolean isGoogleAnalyticsAllowed = measurement.service.isDataCollectionEnabled();
                Boolean defaultValue = measurement.service.defaultDataCollection;
                // A null default counts as false, so with no default stored and a flag of false
                // the debug line below reports the value as already set.
                boolean hasAssignedValue = defaultValue != null && defaultValue;
                MeasurementService service = measurement.service;
                service.defaultDataCollection = this.flag;
                if (hasAssignedValue == this.flag) {
                    MeasurementLogger stateLogger = measurement.service.logger;
                    MeasurementService.checkInitialized(stateLogger);
                    stateLogger.debug.logWithArg("Default data collection service already set to", Boolean.valueOf(this.flag));
                }
                // The state is applied without a warning only when the enabled state changed and
                // now equals the new default; for example, enabled false before, flag true and
                // enabled true after skips the warning.
                if (measurement.service.isDataCollectionEnabled() != isGoogleAnalyticsAllowed) {
                    boolean isAllowedNow = measurement.service.isDataCollectionEnabled();
                    MeasurementService updatedService = measurement.service;
                    Boolean assigned = updatedService.defaultDataCollection;
                    if (isAllowedNow == (assigned != null && assigned)) {
                        measurement.applyDataCollectionState();
                        return;
                    }
                }
                // Reached when the status did not change or does not match the flag.
                // applyDataCollectionState() runs on both paths.
                MeasurementLogger statusLogger = measurement.service.logger;
                MeasurementService.checkInitialized(statusLogger);
                statusLogger.warning.logWithTwoArgs(Boolean.valueOf(this.flag), "Default data collection is different than actual status", Boolean.valueOf(isGoogleAnalyticsAllowed));
                measurement.applyDataCollectionState();
        }
    }
}
