package app.store;

import Y1.I0_2;

import android.app.Activity;
import android.util.Log;

import app.delegate.TypedDelegate;
import app.delegate.QueryBuilder;

import com.ralbenex.treasureisland.MainActivity;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.ump.OnConsentInfoUpdateSuccessListener;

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
                // The flag says whether ads may be shown. When false, both the banner and the
                // placeholder are hidden.
                mainActivity.adsReady = hasAds;
                if (hasAds) {
                    if (mainActivity.interstitialShown && mainActivity.adsRequested) {
                        mainActivity.adView.setVisibility(0);
                        mainActivity.bannerImage.setVisibility(8);
                    } else {
                        // The ad request is made only once, and only with a non-empty ad unit id
                        // and a computed size. The placeholder stays visible until the ad loads.
                        if (!mainActivity.interstitialShown && !mainActivity.bannerId
                                .equals("") && mainActivity.interstitialAd != null) {
                            Log.d("MainActivity", "AdView load");
                            mainActivity.adView.setAdUnitId(mainActivity.bannerId);
                            mainActivity.adView.setAdSize(mainActivity.interstitialAd);

                            QueryBuilder builder = new QueryBuilder();
                            mainActivity.adView.a(new b1.g_2(builder));
                            mainActivity.interstitialShown = true;
                        }
                        mainActivity.bannerImage.setVisibility(0);
                    }
                } else {
                    if (mainActivity.adView.getVisibility() == 0) {
                        mainActivity.adView.setVisibility(8);
                    }
                    if (mainActivity.bannerImage.getVisibility() == 0) {
                        mainActivity.bannerImage.setVisibility(8);
                    }
                }
                return;
            case 1:
                // loads the consent form for the app's activity
                Activity activity = ((GameAppBase) this.target).activity;
                // The callbacks carry this action with fixed codes.
                QueryBuilder onLoaded = new QueryBuilder(this, 10);
                TypedDelegate onFailed = new TypedDelegate(this, 8);
                zza.zza(activity).zzc().zzb(onLoaded, onFailed);
                return;
            default:
                I0_2 measurement = (I0_2) this.target;
                boolean isGoogleAnalyticsAllowed = measurement.a.e();
                Boolean bool = measurement.a.J;
                boolean hasAssignedValue = bool != null && bool;
                Y1.n0_2 state = measurement.a;
                state.J = this.flag;
                // Only logs when the stored default already equals the new flag. The value is
                // stored either way.
                if (hasAssignedValue == this.flag) {
                    Y1.L_2 stateLogger = measurement.a.r;
                    Y1.n0_2.d(stateLogger);
                    stateLogger.w.c("Default data collection state already set to", Boolean.valueOf(this.flag));
                }
                if (measurement.a.e() != isGoogleAnalyticsAllowed) {
                    boolean isAllowedNow = measurement.a.e();
                    Y1.n0_2 current = measurement.a;
                    Boolean assigned = current.J;
                    // The status changed and now matches the flag, so the mismatch warning is
                    // skipped.
                    if (isAllowedNow == (assigned != null && assigned)) {
                        measurement.F();
                        return;
                    }
                }
                // Reached when the status did not change or does not match the flag. F() runs on
                // both paths.
                Y1.L_2 statusLogger = measurement.a.r;
                Y1.n0_2.d(statusLogger);
                statusLogger.t.a(Boolean.valueOf(this.flag), "Default data collection is different than actual status", Boolean.valueOf(isGoogleAnalyticsAllowed));
                measurement.F();
        }
    }
}
