/*
 * Holds the data for one pending Play Billing, ads or consent step. kind is fixed at construction
 * and decides which of action and target matter. The no-argument constructor gives kind 0, and the
 * ContentInfo constructor gives kind 1 with the info kept in target. setItems overwrites target
 * with a value built from the given list. As a consent load listener it depends on action being a
 * DeferredAction whose target is the GameAppBase.
 */
package app.delegate;

import android.util.Log;
import android.view.ContentInfo;

import app.store.ConsentStatusCallback;
import app.store.DeferredAction;
import app.store.GameAppBase;

import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener;

import java.util.List;

/**
 * Multi-purpose builder; kind selects what it builds and what target holds. Kind 0 is the ad
 * request builder, kind 6 the product-details query (target holds the product list), kind 10
 * the consent form's load listener (action holds the DeferredAction that loaded the form), kind 1
 * holds a ContentInfo.
 */
public final class QueryBuilder implements OnConsentFormLoadSuccessListener {
    public final int kind;
    public final Object action;
    public Object target;

    public QueryBuilder() {
        this.kind = 0;
        this.action = null;
    }

    public QueryBuilder(int kind) {
        this.kind = kind;
        this.action = null;
    }

    public QueryBuilder(Object action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    public QueryBuilder(ContentInfo contentInfo) {
        this.kind = 1;
        this.action = null;
        this.target = contentInfo;
    }

    public void setItems(List list) {
        this.target = zzai.zzj(list);
    }

    /**
     * Kind 10: the form is shown when consent is required or asked again; otherwise ads are
     * switched on as after a dismissed form with consent obtained.
     */
    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // Both casts throw ClassCastException unless this builder was made with a DeferredAction
        // that holds a GameAppBase.
        DeferredAction action = (DeferredAction) this.action;
        GameAppBase app = (GameAppBase) action.target;
        Log.d("GDPR", "2 OK");
        // action.flag forces the form even when the stored status does not ask for consent.
        if (app.consentInfo.getConsentStatus() == 2 || action.flag) {
            // The callback receives this builder, so it reaches the same action and app.
            consentForm.show(app.activity, new ConsentStatusCallback(this));
            return;
        }
        DeferredAction.adsOn(app);
    }
}
