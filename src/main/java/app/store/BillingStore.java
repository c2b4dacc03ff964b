/*
 * Connects Google Play Billing purchases, a rewarded ad and theme tinting to a game host, and also
 * builds a LogEvent. Purchase updates arrive through onPurchasesUpdated, which passes successful
 * lists to handlePurchases. There each product id is matched to a known product and its signature
 * is checked against the public key. The item is then acknowledged if permanent or consumed if
 * consumable, with restored flags kept in SharedPreferences and the host told through posted or
 * enqueued messages. The six untyped fields are cast to different types by different methods, so
 * each method needs the fields filled in the shape it reads.
 */
package app.store;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.internal.play_billing.zzb;

import billing.BillingResult;
import color.ColorUtils;
import compat.ResourceCompat;
import tasks.PackRunnable;
import tasks.UiTask;
import util.StringUtils;
import transport.EncodedPayload;
import transport.LogEvent;
import widget.DrawableHelper;
import widget.ThemeColors;
import widget.TintDefaults;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered with the billing client as its purchase listener. All state is in the public untyped
 * fields, cast where used, so a field holding the wrong type only throws ClassCastException when
 * the reading method runs.
 */
public final class BillingStore implements PurchasesUpdatedListener {
    /**
     * Cast to GameAppBase for its activity, onDetach, postMessage and enqueueMessage; build()
     * reads it as an Integer.
     */
    public Object host;
    /**
     * Read as ArrayList<Product> by findProduct and as the Long eventMillis by build().
     */
    public Serializable products;
    /**
     * Passed as a String to the signature check and as the transport name in build(); getIconTint
     * reads it as an int[] of resource ids.
     */
    public Serializable publicKey;
    /**
     * Cast to billing.BillingClient for purchase work, to the Long uptimeMillis in build(), and to
     * an int[] in getIconTint.
     */
    public Object billingClient;
    /**
     * Passed as the String ad unit id to RewardedAd.load; setEncodedPayload stores an
     * EncodedPayload here for build().
     */
    public Object adUnitId;
    /**
     * Non-null means an ad is held in ensureAdLoaded and showRewardedAd; read as the metadata Map
     * by putMetadata and build(), and as an int[] by getIconTint.
     */
    public Object rewardedAd;

    /**
     * Linear scan that stops at the first match, for example {5, 7} with 7 is true at index 1. An
     * empty array gives false and a null array throws NullPointerException.
     */
    public static boolean contains(int[] icons, int value) {
        for (int i = 0; i < icons.length; ++i) {
            if (icons[i] == value) {
                return true;
            }
        }

        return false;
    }

    /**
     * ColorStateList takes the first spec that matches, so EMPTY_STATE must stay last or it would
     * match every state. Pressed and focused share one blended colour and the plain icon colour is
     * the fallback.
     */
    public static ColorStateList createColorStateList(Context context, int icon) {
        int highlight = ThemeColors.getColor(context, 2130903293);
        int[] colors = {ThemeColors.getDisabledColor(context, 2130903290), ColorUtils.blend(highlight, icon), ColorUtils.blend(highlight, icon), icon};
        int[][] states = {ThemeColors.DISABLED_STATE, ThemeColors.PRESSED_STATE, ThemeColors.FOCUSED_STATE, ThemeColors.EMPTY_STATE};
        return new ColorStateList(states, colors);
    }

    /**
     * Tags the three layers with the standard background, secondaryProgress and progress ids so a
     * progress-style view can find each one; size is a dimension resource turned into pixels.
     */
    public static LayerDrawable createProgressDrawable(DrawableHelper drawableHelper, Context context, int size) {
        int pixelSize = context.getResources().getDimensionPixelSize(size);
        Drawable background = drawableHelper.getDrawable(context, 2131165287);
        Drawable secondary = drawableHelper.getDrawable(context, 2131165288);
        BitmapDrawable backgroundLayer;
        BitmapDrawable progress;
        // A drawable is reused only if it is a BitmapDrawable exactly pixelSize square. With 48px,
        // a 48x48 bitmap is wrapped as is, while any other drawable is drawn into a new 48x48
        // ARGB_8888 bitmap.
        if (background instanceof BitmapDrawable && background.getIntrinsicWidth() == pixelSize && background.getIntrinsicHeight() == pixelSize) {
            backgroundLayer = (BitmapDrawable) background;
            // Gives the progress layer its own BitmapDrawable over the same bitmap, so setting its
            // tile mode leaves the background layer unchanged.
            progress = new BitmapDrawable(backgroundLayer.getBitmap());
        }
        else {
            Bitmap bitmap = Bitmap.createBitmap(pixelSize, pixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            background.setBounds(0, 0, pixelSize, pixelSize);
            background.draw(canvas);
            backgroundLayer = new BitmapDrawable(bitmap);
            progress = new BitmapDrawable(bitmap);
        }

        // The square image repeats along a wider bar instead of stretching; only the progress
        // layer tiles.
        progress.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondaryProgress;
        // The same exact-size rule applies to the secondary layer, which gets no tile mode.
        if (secondary instanceof BitmapDrawable && secondary.getIntrinsicWidth() == pixelSize && secondary.getIntrinsicHeight() == pixelSize) {
            secondaryProgress = (BitmapDrawable) secondary;
        }
        else {
            Bitmap bitmap = Bitmap.createBitmap(pixelSize, pixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            secondary.setBounds(0, 0, pixelSize, pixelSize);
            secondary.draw(canvas);
            secondaryProgress = new BitmapDrawable(bitmap);
        }
        // Array order fixes the indices used by the setId calls below: 0 background, 1 secondary,
        // 2 progress.
        LayerDrawable layer = new LayerDrawable(new Drawable[]{ backgroundLayer, secondaryProgress, progress });
        layer.setId(0, android.R.id.background);
        layer.setId(1, android.R.id.secondaryProgress);
        layer.setId(2, android.R.id.progress);
        return layer;
    }

    /**
     * mutate() keeps the colour filter from reaching other drawables that share this drawable's
     * constant state. A null mode falls back to TintDefaults.DEFAULT_MODE, and filters are created
     * under the TintDefaults class lock, one caller at a time.
     */
    public static void tintDrawable(Drawable drawable, int color, PorterDuff.Mode tintMode) {
        Drawable wrapper = drawable.mutate();
        if (tintMode == null) {
            tintMode = TintDefaults.DEFAULT_MODE;
        }

        PorterDuffColorFilter filter;
        synchronized (TintDefaults.class) {
            filter = DrawableHelper.createFilter(color, tintMode);
        }
        wrapper.setColorFilter(filter);
    }

    /**
     * Needs the metadata Map already in rewardedAd, or throws IllegalStateException. Putting a
     * name again replaces its earlier option.
     */
    public void putMetadata(String name, String option) {
        Map metadataParams = (Map) this.rewardedAd;
        if (metadataParams != null) {
            metadataParams.put(name, option);
            return;
        }

        throw new IllegalStateException("Property \"autoMetadata\" has not been set");
    }

    /**
     * A negative stored value counts as 0 before delta is added, and the result is clamped at 0.
     * Start -5 with delta 3 gives 3; start 2 with delta -10 gives 0. The host is notified only
     * when the value changes.
     */
    public void scrollBy(OptionsVariable scroll, int delta) {
        int start = scroll.getInt();
        int scrollY = delta + (start < 0 ? 0 : start);
        if (scrollY < 0) {
            scrollY = 0;
        }

        if (scroll.getInt() != scrollY) {
            scroll.setInt(scrollY);
            GameAppBase context = (GameAppBase) this.host;
            context.onDetach();
        }
    }

    /**
     * Collects every missing name before throwing, so one message lists them all. With adUnitId
     * and rewardedAd null it reads "Missing required properties: encodedPayload autoMetadata".
     * host is not checked, so a null host becomes a null Integer.
     */
    public LogEvent build() {
        String missingProperties = this.publicKey == null ? " transportName" : "";
        if (this.adUnitId == null) {
            missingProperties = missingProperties + " encodedPayload";
        }

        if (this.products == null) {
            missingProperties = StringUtils.concat(missingProperties, " eventMillis");
        }

        if (this.billingClient == null) {
            missingProperties = StringUtils.concat(missingProperties, " uptimeMillis");
        }

        if (this.rewardedAd == null) {
            missingProperties = StringUtils.concat(missingProperties, " autoMetadata");
        }

        if (!missingProperties.isEmpty()) {
            String message = "Missing required properties:";
            throw new IllegalStateException(message.concat(missingProperties));
        }

        return new LogEvent((String) this.publicKey, (Integer) this.host, (EncodedPayload) this.adUnitId, (Long) this.products, (Long) this.billingClient, (Map) this.rewardedAd);
    }

    /**
     * Does nothing while an ad is held; otherwise it posts UiTask code 3 to the activity's UI
     * thread.
     */
    public void ensureAdLoaded() {
        if (this.rewardedAd != null) {
            return;
        }

        Activity activity = ((GameAppBase) this.host).activity;
        activity.runOnUiThread(new UiTask(this, 3));
    }

    /**
     * Returns the first product whose id equals the argument, or null when none does; a null
     * product list throws.
     */
    public Product findProduct(String currency) {
        for (Product product : (ArrayList<Product>) this.products) {
            if (product.id.equals(currency)) {
                return product;
            }
        }

        return null;
    }

    /**
     * Reads the key "s_" + id from private preferences named after the package; an id never
     * written reads as false.
     */
    public boolean isRestored(String id) {
        Activity activity = ((GameAppBase) this.host).activity;
        boolean state = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).getBoolean("s_" + id, false);
        return state;
    }

    /**
     * Specific resource ids are checked first, then membership in the three id arrays, so an id
     * found in both gets the explicit mapping; null means no tint.
     */
    public ColorStateList getIconTint(Context context, int resId) {
        if (resId == 2131165244) {
            return ResourceCompat.getColorStateList(context, 2131034133);
        }
        if (resId == 2131165290) {
            return ResourceCompat.getColorStateList(context, 2131034136);
        }
        if (resId == 2131165289) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList controlColors = ThemeColors.getColorList(context, 2130903344);
            // A stateful themed list gives the disabled and default colours; otherwise both come
            // from ThemeColors. The checked colour comes from the same attribute in both branches.
            if (controlColors != null && controlColors.isStateful()) {
                states[0] = ThemeColors.DISABLED_STATE;
                colors[0] = controlColors.getColorForState(states[0], 0);
                states[1] = ThemeColors.CHECKED_STATE;
                colors[1] = ThemeColors.getColor(context, 2130903292);
                states[2] = ThemeColors.EMPTY_STATE;
                colors[2] = controlColors.getDefaultColor();
                return new ColorStateList(states, colors);
            }

            states[0] = ThemeColors.DISABLED_STATE;
            colors[0] = ThemeColors.getDisabledColor(context, 2130903344);
            states[1] = ThemeColors.CHECKED_STATE;
            colors[1] = ThemeColors.getColor(context, 2130903292);
            states[2] = ThemeColors.EMPTY_STATE;
            colors[2] = ThemeColors.getColor(context, 2130903344);
            return new ColorStateList(states, colors);
        }

        if (resId == 2131165232) {
            return createColorStateList(context, ThemeColors.getColor(context, 2130903290));
        }

        if (resId == 2131165226) {
            // A base colour of 0 makes 0 the default entry, and the pressed and focused entries
            // blend the highlight with 0.
            return createColorStateList(context, 0);
        }

        if (resId == 2131165231) {
            return createColorStateList(context, ThemeColors.getColor(context, 2130903288));
        }

        if (resId == 2131165285 || resId == 2131165286) {
            return ResourceCompat.getColorStateList(context, 2131034135);
        }

        if (contains((int[]) this.publicKey, resId)) {
            return ThemeColors.getColorList(context, 2130903294);
        }

        if (contains((int[]) this.billingClient, resId)) {
            return ResourceCompat.getColorStateList(context, 2131034132);
        }

        if (contains((int[]) this.rewardedAd, resId)) {
            return ResourceCompat.getColorStateList(context, 2131034131);
        }

        if (resId == 2131165282) {
            return ResourceCompat.getColorStateList(context, 2131034134);
        }

        return null;
    }

    /**
     * A purchase may name several products through "productIds" or one through "productId". When
     * both keys exist only the array is read, and ids with no matching product are skipped.
     */
    public void handlePurchases(List purchases) {
        for (Purchase purchase : (List<Purchase>) purchases) {
            ArrayList productIds = new ArrayList();
            JSONObject jsonObject = purchase.c;
            if(jsonObject.has("productIds")) {
                JSONArray array = jsonObject.optJSONArray("productIds");
                if(array != null) {
                    for(int index = 0; index < array.length(); ++index) {
                        productIds.add(array.optString(index));
                    }
                }
            }
            else if(jsonObject.has("productId")) {
                productIds.add(jsonObject.optString("productId"));
            }

            for (String sku : (ArrayList<String>) productIds) {
                Product product = this.findProduct(sku);
                if(product == null) {
                    continue;
                }

                // purchaseState 4 marks a pending purchase, anything else counts as purchased
                int purchaseState;
                // A missing purchaseState defaults to 1, so the purchase counts as purchased;
                // state 4 becomes 2 and takes the pending branch below.
                if(jsonObject.optInt("purchaseState", 1) != 4) {
                    purchaseState = 1;
                }
                else {
                    purchaseState = 2;
                }

                GameAppBase game = (GameAppBase) this.host;
                int productType = product.kind;
                if(purchaseState == 0) {
                    Log.d("Store", "handlePurchases - Purchase status unknown");
                    if(productType == 1) {
                        this.setRestored(sku, false);
                        game.postMessage(-1354);
                    }
                    continue;
                }

                if(purchaseState == 1) {
                    String originalJson = purchase.a;
                    String signature = purchase.b;
                    boolean signatureValid;
                    // An IOException from the check counts as a bad signature, so the purchase is
                    // skipped and never acknowledged or consumed.
                    try {
                        signatureValid = security.Check.verify(((String)this.publicKey), originalJson, signature);
                    }
                    catch(IOException ie) {
                        signatureValid = false;
                    }
                    if(!signatureValid) {
                        Log.d("Store", "handlePurchases - Invalid Purchase");
                        continue;
                    }

                    Log.d("Store", "handlePurchases - Signature OK");
                    // type 1: permanent item that is acknowledged, type 2: consumable that is consumed
                    if(productType == 1) {
                        // A missing "acknowledged" key reads as true, so only an explicit false
                        // starts an acknowledge. An acknowledged item is marked restored and
                        // announced once, because isRestored guards later sightings.
                        if(jsonObject.optBoolean("acknowledged", true)) {
                            if(!this.isRestored(sku)) {
                                Log.d("Store", "handlePurchasePermanent - Item restored " + sku);
                                this.setRestored(sku, true);
                                game.postMessage(-1354);
                            }
                            continue;
                        }

                        // The token comes from "token", falling back to "purchaseToken". optString
                        // yields an empty string when both are absent, which the isEmpty branch
                        // below reports.
                        String purchase_token = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
                        if(purchase_token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }

                        acknowledge.AcknowledgeParams acknowledgeParams = new acknowledge.AcknowledgeParams();
                        acknowledgeParams.value = purchase_token;
                        billing.BillingClient client = (billing.BillingClient)this.billingClient;
                        PurchaseCallback callback = new PurchaseCallback(this, sku);
                        // Checks run in order: ready, token, support, then async dispatch with a
                        // 30000 ms timeout. Each failure logs an event and calls the callback at
                        // once, so the callback gets a result even when no request is sent.
                        if(!client.isReady()) {
                            BillingResult result = billing.BillingResults.NOT_READY;
                            client.log(billing.BillingEvents.create(2, 3, result));
                            callback.handlePermanentPurchase(result);
                        }
                        else if(TextUtils.isEmpty(acknowledgeParams.value)) {
                            zzb.zzk("BillingClient", "Please provide a valid purchase token.");
                            BillingResult result = billing.BillingResults.EMPTY_TOKEN;
                            client.log(billing.BillingEvents.create(26, 3, result));
                            callback.handlePermanentPurchase(result);
                        }
                        else if(!client.acknowledgeSupported) {
                            BillingResult result = billing.BillingResults.UNSUPPORTED;
                            client.log(billing.BillingEvents.create(27, 3, result));
                            callback.handlePermanentPurchase(result);
                        }
                        else if(client.runAsync(new billing.PurchaseTask(client, acknowledgeParams, callback, 4), 30000L, new PackRunnable(client, callback, 10, false), client.getHandler()) == null) {
                            BillingResult result = client.currentResult();
                            client.log(billing.BillingEvents.create(25, 3, result));
                            callback.handlePermanentPurchase(result);
                        }
                    }
                    else if(productType == 2) {
                        String purchase_token2 = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
                        if(purchase_token2 == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }

                        consume.ConsumeParams consumeParams = new consume.ConsumeParams();
                        consumeParams.token = purchase_token2;
                        billing.BillingClient client = (billing.BillingClient)this.billingClient;
                        FirebaseEngine firebaseEngine = new FirebaseEngine();
                        firebaseEngine.owner = this;
                        firebaseEngine.language = sku;
                        firebaseEngine.state = product;
                        if(!client.isReady()) {
                            BillingResult result = billing.BillingResults.NOT_READY;
                            client.log(billing.BillingEvents.create(2, 4, result));
                            firebaseEngine.handlePurchaseCount(result);
                        }
                        else if(client.runAsync(new billing.PurchaseTask(client, consumeParams, firebaseEngine, 0), 30000L, new retry.RetryCallable(client, firebaseEngine, consumeParams, 4, false), client.getHandler()) == null) {
                            BillingResult result = client.currentResult();
                            client.log(billing.BillingEvents.create(25, 4, result));
                            firebaseEngine.handlePurchaseCount(result);
                        }
                    }
                    else {
                        Log.d("Store", "handlePurchases - Invalid product");
                    }
                }
                else if(purchaseState == 2) {
                    Log.d("Store", "handlePurchases - Purchase is pending");
                    InputEvent input = new InputEvent(-1352);
                    game.enqueueMessage(input);
                }
            }
        }
    }

    /**
     * Does nothing without a client. Queries one "inapp" product, and BillingResultHandler mode 1
     * receives the details.
     */
    public void queryProductDetails(String productId) {
        if(this.billingClient == null) {
            return;
        }

        ArrayList lstWishes = new ArrayList();
        billing.LevelPattern product = new billing.LevelPattern();
        product.productId = productId;
        product.productType = "inapp";
        lstWishes.add(product.build());
        app.delegate.QueryBuilder builder = new app.delegate.QueryBuilder(6);
        builder.setItems(lstWishes);
        app.delegate.TypedDelegate params = new app.delegate.TypedDelegate(builder);
        ((billing.BillingClient)this.billingClient).queryProductDetails(params, new BillingResultHandler(this, 1));
    }

    /**
     * The same views list goes to the load callback and the full-screen listener, so both work on
     * one shared list. adUnitId must hold a String here, not the EncodedPayload that
     * setEncodedPayload stores.
     */
    public void loadRewardedAd() {
        ArrayList views = new ArrayList();
        AdListenerAdapter fullCallback = new AdListenerAdapter(this, views);
        Activity activity = ((GameAppBase) this.host).activity;
        app.delegate.QueryBuilder requestBuilder = new app.delegate.QueryBuilder();
        request.AdRequest adRequest = new request.AdRequest(requestBuilder);
        RewardedAdCallback loadCallback = new RewardedAdCallback(this, views, fullCallback);
        ads.RewardedAd.load(activity, ((String)this.adUnitId), adRequest, loadCallback);
    }

    /**
     * Code 0 with a list goes to handlePurchases, and 0 with a null list is logged as an error.
     * Code 1 enqueues -1351 for a user cancel, and 7 re-queries owned "inapp" purchases through
     * BillingCallbacks. Any other code is only logged.
     */
    public void onPurchasesUpdated(BillingResult result, List purchases) {
        int retCode = result.responseCode;
        if (retCode != 0) {
            if (retCode != 1) {
                if (retCode != 7) {
                    String message = result.debugMessage;
                    Log.d("Store", "onPurchasesUpdated - Error: " + message);
                } else {
                    Log.d("Store", "onPurchasesUpdated - Item already owned");
                    billing.BillingClient client = (billing.BillingClient) this.billingClient;
                    acknowledge.AcknowledgeParams params = new acknowledge.AcknowledgeParams();
                    // "inapp" is the product type whose owned purchases are queried again.
                    params.value = "inapp";
                    client.queryPurchases(new consume.ConsumeParams(params), new BillingCallbacks(this));
                }
            } else {
                InputEvent event = new InputEvent(-1351);
                GameAppBase host = (GameAppBase) this.host;
                host.enqueueMessage(event);
                Log.d("Store", "onPurchasesUpdated - Purchase canceled by user");
            }
        } else if (purchases != null) {
            Log.d("Store", "onPurchasesUpdated - handlePurchases 1");
            this.handlePurchases(purchases);
        } else {
            String message = result.debugMessage;
            Log.d("Store", "onPurchasesUpdated - Error: " + message);
        }
    }

    /**
     * When the stored value already equals state, it neither writes nor notifies the host.
     * Otherwise apply() writes in the background, so isRestored may read the new value before it
     * reaches disk.
     */
    public void setRestored(String id, boolean state) {
        if (this.isRestored(id) == state) {
            return;
        }

        GameAppBase game = (GameAppBase) this.host;
        Activity activity = game.activity;
        SharedPreferences sharedPrefs = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("s_" + id, state);
        editor.apply();
        game.onDetach();
    }

    /**
     * Rejects null. The payload is stored in adUnitId, which build() reads as encodedPayload.
     */
    public void setEncodedPayload(EncodedPayload payload) {
        if (payload == null) {
            throw new NullPointerException("Null encodedPayload");
        }

        this.adUnitId = payload;
    }

    /**
     * Replaces the product's images with a one-element array holding listener; an unknown id is
     * ignored.
     */
    public void setPurchaseListener(String productId, GLTexture listener) {
        GLTexture[] views = {listener};
        Product product = this.findProduct(productId);
        if(product != null)
            product.images = views;
    }

    /**
     * When an ad is held, PackRunnable code 13 runs on the UI thread with the input. Otherwise
     * loading starts and -1361 is enqueued at once, so the game learns no ad was ready.
     */
    public void showRewardedAd(InputEvent input) {
        if (this.rewardedAd != null) {
            Activity activity = ((GameAppBase) this.host).activity;
            activity.runOnUiThread(new PackRunnable(this, input, 13, false));
            return;
        }

        this.ensureAdLoaded();
        InputEvent event = new InputEvent(-1361);
        GameAppBase host = (GameAppBase) this.host;
        host.enqueueMessage(event);
    }
}
