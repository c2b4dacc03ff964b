/*
 * Routes callbacks from many Android, Firebase and Google Play libraries through one class, where
 * each instance serves one role picked by its constructor. Each constructor fixes kind and target,
 * and each callback method casts target to the type its role needs. Only toString,
 * onActivityResult, then and the int constructor read kind; the other methods rely on target
 * alone. One role keeps a consent map keyed by ConsentPurpose, which parseState and toString turn
 * into a string and back, while putState and putStateFromCode change single entries.
 */
package app.delegate;

import app.billing.ItemListener;
import app.billing.ProductEntry;

import util.StringUtils;

import app.store.BillingCallbacks;
import app.store.BillingStore;
import app.store.DeferredAction;
import app.store.GameAppBase;
import app.store.Product;

import app.util.GLUtil;

import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.provider.FontProvider;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.SoftInputRunnable;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager.LaunchedFragmentInfo;
import androidx.fragment.app.FragmentStore;
import androidx.fragment.app.SpecialEffectsController;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewBoundsCheck;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.Defaults;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.ConfigValue;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.Flag;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.fido.fido2.Fido2ApiClient;
import com.google.android.gms.fido.fido2.api.common.RequestOptions;
import com.google.android.gms.internal.fido.TaskCompletionCallback;
import com.google.android.gms.internal.fido.zzp;
import com.google.android.gms.internal.fido.zzs;
import com.google.android.gms.internal.firebase_auth_api.zzagi;
import com.google.android.gms.internal.firebase_auth_api.zzago;
import com.google.android.gms.internal.measurement.zzv;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.measurement.internal.ConsentPurpose;
import com.google.android.gms.measurement.internal.ConsentSource;
import com.google.android.gms.measurement.internal.EventLogger;
import com.google.android.gms.measurement.internal.MeasurementLogHost;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.internal.zzag;
import com.google.firebase.auth.internal.zzaj;
import com.google.firebase.auth.internal.zzbr;
import com.google.firebase.auth.internal.zzca;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.inject.Provider;

/**
 * Multi-purpose delegate; {@code kind} selects which behaviour the shared callback methods use
 * and what {@code target} holds.
 */
public class TypedDelegate
        implements AccessibilityViewCommand,
        ActivityResultCallback,
        ItemListener,
        OnConsentFormLoadFailureListener,
        OnConsentInfoUpdateFailureListener,
        RemoteCall,
        ContentInfoCompat.BuilderCompat,
        zzv,
        Observer,
        FontProvider.ContentQueryWrapper,
        Continuation,
        CancellationSignal.OnCancelListener,
        Factory,
        MenuBuilder.Callback,
        MenuPresenter.Callback,
        ViewBoundsCheck.Callback {
    /**
     * Its runtime type depends on which constructor built the instance, and every method casts it
     * without checking, so calling a method meant for another role throws ClassCastException.
     */
    public final Object target;
    /**
     * Read by toString, onActivityResult, then and the int constructor to pick a branch; unmatched
     * values fall to each switch's default branch.
     */
    public final int kind;

    /**
     * Copies the entries into a new EnumMap, so later putState calls change only this instance's
     * map and not the caller's; kind 13 makes toString write the consent string.
     */
    public TypedDelegate(EnumMap enumMap) {
        EnumMap copy = new EnumMap(ConsentPurpose.class);
        this.target = copy;
        copy.putAll(enumMap);
        this.kind = 13;
    }

    /** Parses a leading '1' followed by one status code per consent purpose. */
    public static TypedDelegate parseState(String state) {
        EnumMap enumMap = new EnumMap(ConsentPurpose.class);
        // Fewer characters than the leading '1' and one per purpose yields an empty state, as does
        // any first character other than '1'.
        if (state.length() < ConsentPurpose.values().length + 1 || state.charAt(0) != '1') {
            // The int constructor with kind 13 gives an empty map, so toString on the result
            // writes the UNSET code for every purpose.
            return new TypedDelegate(13);
        }
        // Index 0 holds the '1' marker, so reading starts at 1; each purpose takes one character
        // in the order of ConsentPurpose.values(). With N purposes, characters 1 through N are
        // read and anything after index N is ignored.
        int position = 1;
        for (ConsentPurpose consentPurpose : ConsentPurpose.values()) {
            int next = position + 1;
            char codeChar = state.charAt(position);
            ConsentSource[] values = ConsentSource.values();
            int length = values.length;
            int index = 0;
            ConsentSource consentSource;
            // A character that matches no ConsentSource code becomes UNSET rather than failing the
            // parse.
            while (true) {
                if (index >= length) {
                    consentSource = ConsentSource.UNSET;
                    break;
                }
                // Linear search over ConsentSource.values(); the first source whose code equals
                // the character wins.
                consentSource = values[index];
                if (consentSource.code == codeChar) {
                    break;
                }
                index++;
            }
            // Every purpose gets an entry here, so a parsed map is always full, unlike the empty
            // map from the early return.
            enumMap.put(consentPurpose, consentSource);
            position = next;
        }
        return new TypedDelegate(enumMap);
    }

    @Override
    public boolean perform(View view) {
        // Runs the swipe-dismiss action only when the behaviour allows dismissing this view; it
        // then moves the view a full width sideways and makes it fully transparent.
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
        if (!swipeDismissBehavior.canSwipeDismissView(view)) {
            return false;
        }
        WeakHashMap weakHashMap = ViewCompat.sViewPropertyAnimatorMap;
        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
        boolean isRtl = view.getLayoutDirection() == 1;
        int direction = swipeDismissBehavior.swipeDirection;
        // The view moves left for direction 0 in right-to-left layout or direction 1 in
        // left-to-right layout, and right in every other case. Example: width 300, left-to-right,
        // direction 0 gives an offset of +300.
        boolean offsetLeft = direction == 0 && isRtl;
        if (direction == 1 && !isRtl) {
            offsetLeft = true;
        }
        view.offsetLeftAndRight(offsetLeft ? -view.getWidth() : view.getWidth());
        view.setAlpha(0.0f);
        return true;
    }

    @Override
    public void accept(Object client, Object source) throws RemoteException {
        // The TaskCompletionSource is wrapped in a TaskCompletionCallback and passed with the
        // RequestOptions from target to the service's zzc call.
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) source;
        zzs service = (zzs) ((zzp) client).getService();
        TaskCompletionCallback completionCallback = new TaskCompletionCallback(taskCompletionSource);
        RequestOptions requestOptions = (RequestOptions) this.target;
        service.zzc(completionCallback, requestOptions);
    }

    @Override
    public String toString() {
        // Kind 13 writes the form parseState reads: '1' and then one code per purpose. A missing
        // entry is written as UNSET, so the output always has values().length + 1 characters and
        // parses back to a full map. Other kinds use Object.toString.
        switch (this.kind) {
            case 13:
                StringBuilder sb = new StringBuilder("1");
                for (ConsentPurpose consentPurpose : ConsentPurpose.values()) {
                    ConsentSource consentSource = (ConsentSource) ((EnumMap) this.target).get(consentPurpose);
                    if (consentSource == null) {
                        consentSource = ConsentSource.UNSET;
                    }
                    sb.append(consentSource.code);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public ContentInfoCompat build() {
        // Builds the platform ContentInfo from the builder in target and wraps it in a
        // QueryBuilder and then a ContentInfoCompat.
        return new ContentInfoCompat(new QueryBuilder(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public Object get() {
        // Builds a SchedulerConfig from the Clock supplied by the Provider in target and one
        // ConfigValue per Priority. DEFAULT gets 30000 ms and 86400000 ms (24 hours) with no
        // flags, HIGHEST gets 1000 ms and 24 hours, and VERY_LOW gets 24 hours for both with the
        // DEVICE_IDLE flag.
        Clock clock = (Clock) ((Provider) this.target).get();
        HashMap configs = new HashMap();
        Priority priority = Priority.DEFAULT;
        Set emptySet = Collections.emptySet();
        if (emptySet == null) {
            throw new NullPointerException("Null flags");
        }
        long defaultDelta = 30000;
        configs.put(priority, new ConfigValue(Long.valueOf(defaultDelta), Long.valueOf(86400000L), emptySet));
        Priority priority2 = Priority.HIGHEST;
        Set emptySet2 = Collections.emptySet();
        if (emptySet2 == null) {
            throw new NullPointerException("Null flags");
        }
        configs.put(priority2, new ConfigValue(Long.valueOf(1000L), Long.valueOf(86400000L), emptySet2));
        Priority priority3 = Priority.VERY_LOW;
        Set emptySet3 = Collections.emptySet();
        if (emptySet3 == null) {
            throw new NullPointerException("Null flags");
        }
        Flag[] flags = {Flag.DEVICE_IDLE};
        // The flag set is wrapped as unmodifiable, so the stored config cannot be changed through
        // it.
        Set idleFlags = Collections.unmodifiableSet(new HashSet(Arrays.asList(flags)));
        if (idleFlags == null) {
            throw new NullPointerException("Null flags");
        }
        configs.put(priority3, new ConfigValue(Long.valueOf(86400000L), Long.valueOf(86400000L), idleFlags));
        // The clock is checked only after the map is built, so a null provider result throws here
        // with this message.
        if (clock == null) {
            throw new NullPointerException("missing required property: clock");
        }
        // Throws if Priority declares any value beyond the three put above.
        if (configs.keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        new HashMap();
        return new SchedulerConfig(clock, configs);
    }

    @Override
    public int getChildStart(View view) {
        // Works on the vertical axis, so the child start includes its top decoration inset and top
        // margin. Example: top 100, decoration inset 8 and margin 4 give 88.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return view.getTop() - layoutParams.mDecorInsets.top - layoutParams.topMargin;
    }

    @Override
    public int getParentEnd() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) this.target;
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    @Override
    public int getChildEnd(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Mirrors getChildStart at the bottom edge by adding the bottom decoration inset and
        // bottom margin.
        return view.getBottom() + layoutParams.mDecorInsets.bottom + layoutParams.bottomMargin;
    }

    @Override
    public View getChildAt(int index) {
        return ((RecyclerView.LayoutManager) this.target).getChildAt(index);
    }

    @Override
    public int getParentStart() {
        return ((RecyclerView.LayoutManager) this.target).getPaddingTop();
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        ((GameAppBase) ((DeferredAction) this.target).target).adsStatus = 2;
        Log.d("GDPR", "2 Error");
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        ((GameAppBase) this.target).adsStatus = 2;
        Log.d("GDPR", "1 Error: " + formError.getErrorCode() + " " + formError.getMessage());
    }

    /**
     * Picks the view that asks for the keyboard: target itself if it is in edit mode or a text
     * editor (after requesting focus), else the view focused in its window, else the root's
     * content view.
     */
    public void showSoftInput() {
        View view;
        View view2 = (View) this.target;
        if (view2 == null) {
            return;
        }
        if (view2.isInEditMode() || view2.onCheckIsTextEditor()) {
            view2.requestFocus();
            view = view2;
        } else {
            view = view2.getRootView().findFocus();
        }
        if (view == null) {
            view = view2.getRootView().findViewById(android.R.id.content);
        }
        // The request is posted to the view's message queue and happens only while the view's
        // window has focus; otherwise nothing is requested.
        if (view != null && view.hasWindowFocus()) {
            view.post(new SoftInputRunnable(view, 0));
        }
    }

    @Override
    public void onPurchasesLoaded(List list) {
        // An empty list clears the restored flag of every kind-1 product and posts message -1354
        // to the host; a list with purchases goes to BillingStore.handlePurchases instead.
        boolean hasPurchases = list.size() > 0;
        BillingCallbacks billingCallbacks = (BillingCallbacks) this.target;
        BillingStore billingStore = billingCallbacks.manager;
        if (!hasPurchases) {
            Log.d("Store", "build - eraseAllPurchaseValues");
            for (Product product : (ArrayList<Product>) (ArrayList) billingStore.products) {
                if (product.kind == 1) {
                    billingStore.setRestored(product.id, false);
                }
            }
            ((GameAppBase) billingStore.host).postMessage(-1354);
            return;
        }
        Log.d("Store", "build - handlePurchases");
        billingCallbacks.manager.handlePurchases(list);
    }

    @Override
    public void close() {
        // The client comes from the Context and Uri constructor and is null when no provider
        // matched the Uri, so release runs only for a real client.
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
        if (contentProviderClient != null) {
            contentProviderClient.release();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            // The selection "query = ?" is filled from selectionArgs. A RemoteException is logged
            // and gives null, the same as a missing client, so callers must handle a null cursor.
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    @Override
    public void onActivityResult(Object result) {
        switch (this.kind) {
            case 5:
                // Kind 5 reads a response code from the result intent through zzb.zze, passes it
                // with the intent's extras (null when there is no intent) to the activity's
                // ResultReceiver if one is set, and then finishes the activity.
                ActivityResult activityResult = (ActivityResult) result;
                ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.target;
                Intent intent = activityResult.getData();
                int responseCode = zzb.zze(intent, "ProxyBillingActivityV2").a;
                ResultReceiver resultReceiver = proxyBillingActivityV2.m;
                if (resultReceiver != null) {
                    resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
                }
                int resultCode = activityResult.getResultCode();
                // Logs unless the result code is -1 (Activity.RESULT_OK) and the response code is
                // 0; the activity finishes either way.
                if (resultCode != -1 || responseCode != 0) {
                    StringBuilder sb = new StringBuilder("External offer dialog finished with resultCode: ");
                    sb.append(resultCode);
                    sb.append(" and billing's responseCode: ");
                    sb.append(responseCode);
                    zzb.zzk("ProxyBillingActivityV2", sb.toString());
                }
                proxyBillingActivityV2.finish();
                return;
            default:
                ActivityResult activityResult2 = (ActivityResult) result;
                FragmentManager fragmentManager = (FragmentManager) this.target;
                // pollFirst removes the oldest pending launch, so results are matched to fragments
                // in launch order. A missing launch record or an unknown fragment is logged and
                // the result is dropped.
                LaunchedFragmentInfo launchedInfo = (LaunchedFragmentInfo) fragmentManager.mLaunchedFragments.pollFirst();
                if (launchedInfo == null) {
                    Log.w("FragmentManager", "No Activities were started for result for " + this);
                    return;
                }
                FragmentStore fragmentStore = fragmentManager.mFragmentStore;
                String who = launchedInfo.mWho;
                Fragment fragment = fragmentStore.findFragmentByWho(who);
                if (fragment == null) {
                    Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
                    return;
                }
                // Passes the request code stored at launch time together with this result's code
                // and data.
                fragment.onActivityResult(launchedInfo.mRequestCode, activityResult2.getResultCode(), activityResult2.getData());
                return;
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // Returns false when the menu view has no mOnMenuItemClickListener, so the selection counts as
        // unhandled.
        if (((ActionMenuView) this.target).mOnMenuItemClickListener != null) {
            // The listener must be a TypedDelegate whose target is a Toolbar; the click goes on to
            // the Toolbar's own listener, and its return value decides whether the selection
            // counts as handled.
            return ((Toolbar) ((TypedDelegate) ((ActionMenuView) this.target).mOnMenuItemClickListener).target).mOnMenuItemClickListener.onMenuItemClick(menuItem);
        }
        return false;
    }

    /**
     * Cancelling the signal cancels the SpecialEffectsController operation held in target.
     */
    @Override
    public void onCancel() {
        ((SpecialEffectsController.Operation) this.target).cancel();
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        // The mode change reaches the menu view's MenuBuilder callback only if one is set;
        // otherwise it is ignored.
        MenuBuilder.Callback menuCallback = ((ActionMenuView) this.target).mMenuBuilderCallback;
        if (menuCallback != null) {
            menuCallback.onMenuModeChange(menuBuilder);
        }
    }

    /**
     * setLinkUri, setFlags and setExtras change the ContentInfo.Builder that the ClipData
     * constructor made; build then reads all of them.
     */
    @Override
    public void setLinkUri(Uri uri) {
        ((ContentInfo.Builder) this.target).setLinkUri(uri);
    }

    @Override
    public void zza(com.google.android.gms.internal.measurement.zzs level, String message, List args, boolean service, boolean client) {
        EventLogger logger;
        // Chooses the logger by level ordinal: 0 is debug, 1 is error, 3 is verbose, 4 is warning,
        // and any other ordinal is info. For 1 and 4 the service flag beats the client flag, so
        // both set picks the service channel.
        int ordinal = level.ordinal();
        if (ordinal == 0) {
            logger = ((MeasurementLogHost) this.target).getLogger().debug;
        } else if (ordinal == 1) {
            if (!service) {
                logger = client ? ((MeasurementLogHost) this.target).getLogger().clientError : ((MeasurementLogHost) this.target).getLogger().error;
            } else {
                logger = ((MeasurementLogHost) this.target).getLogger().serviceError;
            }
        } else if (ordinal != 3) {
            if (ordinal != 4) {
                logger = ((MeasurementLogHost) this.target).getLogger().info;
            } else if (!service) {
                logger = client ? ((MeasurementLogHost) this.target).getLogger().clientWarning : ((MeasurementLogHost) this.target).getLogger().warning;
            } else {
                logger = ((MeasurementLogHost) this.target).getLogger().serviceWarning;
            }
        } else {
            logger = ((MeasurementLogHost) this.target).getLogger().verbose;
        }
        // One, two or three args use the matching log method; zero or more than three args log
        // only the message, and any args are dropped.
        int size = args.size();
        if (size == 1) {
            logger.logWithArg(message, args.get(0));
        } else if (size != 2) {
            if (size != 3) {
                logger.log(message);
            } else {
                logger.logWithThreeArgs(message, args.get(0), args.get(1), args.get(2));
            }
        } else {
            logger.logWithTwoArgs(args.get(0), message, args.get(1));
        }
    }

    @Override
    public void onChanged(Object value) {
        // A null lifecycle owner is ignored, so no dialog setup happens until an owner is present.
        LifecycleOwner lifecycleOwner = (LifecycleOwner) value;
        if (lifecycleOwner != null) {
            DialogFragment dialogFragment = (DialogFragment) this.target;
            // The dialog content view is set only when a lifecycle owner is present and mShowsDialog is set.
            // A view that already has a parent throws, because it cannot be moved into the dialog.
            if (dialogFragment.mShowsDialog) {
                View view = dialogFragment.requireView();
                if (view.getParent() != null) {
                    throw new IllegalStateException("DialogFragment can not be attached to a container view");
                }
                if (dialogFragment.mDialog != null) {
                    if (Log.isLoggable("FragmentManager", 3)) {
                        Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + dialogFragment.mDialog);
                    }
                    dialogFragment.mDialog.setContentView(view);
                }
            }
        }
    }

    /**
     * Replaces any earlier source stored for the purpose.
     */
    public void putState(ConsentPurpose consentPurpose, ConsentSource consentSource) {
        ((EnumMap) this.target).put(consentPurpose, consentSource);
    }

    /**
     * Maps the code to a source: -30 to TCF, -20 and 0 to API, -10 to MANIFEST, 30 to
     * INITIALIZATION, and any other code to UNSET. Example: 10 stores UNSET. An entry is always
     * stored, so the purpose is never left missing.
     */
    public void putStateFromCode(ConsentPurpose consentPurpose, int code) {
        ConsentSource consentSource = ConsentSource.UNSET;
        if (code != -30) {
            if (code != -20) {
                if (code != -10) {
                    if (code != 0) {
                        if (code == 30) {
                            consentSource = ConsentSource.INITIALIZATION;
                        }
                    } else {
                        consentSource = ConsentSource.API;
                    }
                } else {
                    consentSource = ConsentSource.MANIFEST;
                }
            } else {
                consentSource = ConsentSource.API;
            }
        } else {
            consentSource = ConsentSource.TCF;
        }
        ((EnumMap) this.target).put(consentPurpose, consentSource);
    }

    @Override
    public void setFlags(int flags) {
        ((ContentInfo.Builder) this.target).setFlags(flags);
    }

    @Override
    public void setExtras(Bundle bundle) {
        ((ContentInfo.Builder) this.target).setExtras(bundle);
    }

    /**
     * Kind 1 holds an unstable provider client that may be null; query and close both handle null,
     * and close must be called to release a real client.
     */
    public TypedDelegate(Context context, Uri uri) {
        this.kind = 1;
        this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    /**
     * Reads the id of element 0 of the list stored by the QueryBuilder constructor, cast to
     * ProductEntry.
     */
    public String getFirstId() {
        return ((ProductEntry) ((zzai) this.target).get(0)).getId();
    }

    /**
     * Kind 13 starts with an empty consent map so putState and toString work; every other kind
     * stores Defaults.instance as target.
     */
    public TypedDelegate(int kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                this.target = new EnumMap(ConsentPurpose.class);
                break;
            default:
                this.target = Defaults.instance;
                break;
        }
    }

    @Override
    public Object then(Task task) {
        switch (this.kind) {
            case 19:
                if (task.isSuccessful()) {
                    GetTokenResult getTokenResult = (GetTokenResult) task.getResult();
                    return Tasks.forResult(zzaj.zza(getTokenResult.getToken(), zzag.zza((zzag) this.target)));
                }
                return Tasks.forException(task.getException());
            case 20: {
                Task taskForResult;
                // Kind 20 runs the RecaptchaAction in target on the client the task returned. A
                // failed task with a zzbr exception is logged at INFO level, if that level is
                // loggable, and still completes with a result; any other exception fails the
                // returned task.
                if (task.isSuccessful()) {
                    taskForResult = ((RecaptchaTasksClient) task.getResult()).executeTask((RecaptchaAction) this.target);
                } else {
                    Exception exception = task.getException();
                    Preconditions.checkNotNull(exception);
                    if (exception instanceof zzbr) {
                        if (Log.isLoggable("RecaptchaHandler", 4)) {
                            Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - " + exception.getMessage());
                        }
                        taskForResult = Tasks.forResult("");
                    } else {
                        taskForResult = Tasks.forException(exception);
                    }
                }
                return taskForResult;
            }
            default: {
                // The default branch needs a zzago response and throws IllegalArgumentException
                // for any other type. The secret key, hash algorithm and session info must not be
                // empty, and Preconditions.checkNotEmpty throws if one is; all fields and the
                // FirebaseAuth in target are then passed to zzca.
                if (task.isSuccessful()) {
                    zzagi response = (zzagi) task.getResult();
                    if (!(response instanceof zzago)) {
                        throw new IllegalArgumentException(StringUtils.concat("Response should be an instance of StartTotpMfaEnrollmentResponse but was ", response.getClass().getName(), "."));
                    }
                    zzago totpResponse = (zzago) response;
                    String secretKey = totpResponse.zzf();
                    Preconditions.checkNotEmpty(secretKey);
                    String hashAlgorithm = totpResponse.zze();
                    Preconditions.checkNotEmpty(hashAlgorithm);
                    int codeLength = totpResponse.zzc();
                    int interval = totpResponse.zzb();
                    long deadline = totpResponse.zzd();
                    String sessionInfo = totpResponse.zza();
                    Preconditions.checkNotEmpty(sessionInfo);
                    return Tasks.forResult(new zzca(secretKey, hashAlgorithm, codeLength, interval, deadline, sessionInfo, (FirebaseAuth) this.target));
                }
                Exception exception = task.getException();
                Preconditions.checkNotNull(exception);
                return Tasks.forException(exception);
            }
        }
    }

    /**
     * Kind 11 wraps the TextView in EmojiTextViewHelper.HelperInternal19; GLUtil.checkNotNull
     * checks it first with the given message.
     */
    public TypedDelegate(TextView textView) {
        this.kind = 11;
        GLUtil.checkNotNull(textView, "textView cannot be null");
        this.target = new EmojiTextViewHelper.HelperInternal19(textView);
    }

    /**
     * Kind 2 builds a ContentInfo.Builder from the clip and flags; the setters change it and build
     * finishes it.
     */
    public TypedDelegate(ClipData clipData, int flags) {
        this.kind = 2;
        this.target = new ContentInfo.Builder(clipData, flags);
    }

    /**
     * A general constructor: the caller must pass a target whose type matches what the methods
     * read for that kind.
     */
    public TypedDelegate(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 10 keeps only the RequestOptions, which accept later sends to the service.
     */
    public TypedDelegate(Fido2ApiClient client, RequestOptions requestOptions) {
        this.kind = 10;
        this.target = requestOptions;
    }

    /**
     * Kind 4 takes the QueryBuilder's target, cast to zzai, for getFirstId to read.
     */
    public TypedDelegate(QueryBuilder queryBuilder) {
        this.kind = 4;
        this.target = (zzai) queryBuilder.target;
    }
}
