/*
 * Hosts the game. onCreate sets up a fullscreen portrait window, Firebase services, a one-time
 * mobile ads setup, an optional banner area, and a GameScreen renderer attached to the GL surface.
 * After that the activity mostly forwards events to the renderer as numeric messages: back
 * presses, pause and resume, and flings classified by the gesture detector. It also turns a Google
 * sign-in result delivered to onActivityResult into a Firebase sign-in. The banner fields are set
 * only when a banner id is configured, so other methods check that id before using them.
 */
package com.ralbenex.treasureisland;

import app.store.Point;

import app.store.ActivityHost;
import app.store.BannerAdListener;
import app.store.ClickDispatcher;
import app.store.DeferredAction;
import app.store.InputEvent;
import app.store.LayoutListener;
import app.store.SignInListener;
import app.store.TouchDispatcher;

import island.logic.GameScreen;

import debug.Check;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.internal.client.ClientSingletons;
import com.google.android.gms.ads.internal.client.IMobileAdsSettingManager;
import com.google.android.gms.ads.internal.client.InitializationListener;
import com.google.android.gms.ads.internal.client.InitializationRunnable;
import com.google.android.gms.ads.internal.util.client.AdsExecutors;
import com.google.android.gms.ads.internal.util.client.AdsLogger;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInCommon;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.internal.ads.zzbdz;
import com.google.android.gms.internal.ads.zzbfr;
import com.google.android.gms.internal.ads.zzbqk;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;

import androidx.appcompat.app.AppCompatActivity;

import i1.C0_2;

import java.util.Random;

public class MainActivity extends AppCompatActivity
        implements ActivityHost, GestureDetector.OnGestureListener {

    /**
     * Built in onCreate with this activity as its listener; of the listener callbacks below, only
     * onFling does anything.
     */
    public GestureDetector gestureDetector = null;

    public GameScreen m_GameRenderer;
    /**
     * Empty means no banner: onCreate then builds none of the ad views, and updateAdsVisibility
     * returns at once.
     */
    public String bannerId = "";

    /**
     * The banner views stay null unless bannerId is non-empty.
     */
    public FrameLayout adContainer = null;
    public AdView adView = null;
    public ImageView bannerImage = null;
    public boolean interstitialShown = false;
    public boolean adsRequested = false;
    public AdSize interstitialAd = null;

    public boolean adsReady = false;

    /**
     * Chosen at random in onCreate together with the banner image; its tag carries the value that
     * goes with that choice.
     */
    public InputEvent adClickEvent = null;

    public FirebaseAnalytics firebaseAnalytics = null;
    public FirebaseAuth firebaseAuth = null;
    public FirebaseDatabase firebaseDatabase = null;

    /**
     * Does nothing when Firebase failed to start, and swallows any exception from logging so that
     * analytics cannot interrupt the caller.
     */
    public void logAnalyticsEvent(String event) {
        if(firebaseAnalytics == null) return;
        try {
            Log.d("AMainActivity", "Event: " + event);
            firebaseAnalytics.logEvent(event, null);
        } catch (Exception e) { }
    }

    @Override
    public void onBackPressed()
    {
        // The superclass handler is not called, so back does not finish the activity here; the
        // renderer gets an input event and a sound request instead.
        if(m_GameRenderer != null)
        {
            m_GameRenderer.enqueueMessage(new InputEvent(-100));
            m_GameRenderer.playSound(-1002);
        }
    }

    @Override
    public int getRequestedOrientation ()
    {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Performs the superclass onCreate step, which is why onCreate calls it before anything else.
     */
    public void setUpWindow(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Check.activity = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setUpWindow(savedInstanceState);
        Check.activity = this;

        gestureDetector = new GestureDetector(this, this);

        // A failure is swallowed, and any field not yet assigned stays null; logAnalyticsEvent
        // tolerates a null analytics instance.
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAuth = FirebaseAuth.getInstance();
            firebaseDatabase = FirebaseDatabase.getInstance();

        } catch (Exception e) {
            // do nothing
        }

        // Read from resources; an empty string turns off all banner handling below.
        bannerId = getResources().getString(R.string.banner_id);

        // Mobile ads initialization, run only once
        C0_2 adsManager = C0_2.b();
        // Breaking out of this labelled block skips all remaining ads setup. The test and the
        // assignment share one lock, so two callers cannot both get past it.
        initialization:
        {
            synchronized (adsManager.d) {
                if (adsManager.a || adsManager.c) {
                    break initialization;
                }
                adsManager.a = true;
            }
            // The rest of the setup runs while a second lock is held, including the synchronous
            // path at the end.
            synchronized (adsManager.e_2) {
                try {
                    adsManager.a(this);
                    ((IMobileAdsSettingManager) adsManager.f).setInitializationListener(new InitializationListener(adsManager));
                    ((IMobileAdsSettingManager) adsManager.f).setAdapterCreator(new zzbqk());
                } catch (RemoteException e) {
                    // A remote failure while registering the listener and adapter creator is
                    // logged, and setup carries on.
                    AdsLogger.error("MobileAdsSettingManager initialization failed", e);
                }
                zzbdz.zza(this);
                // Two pairs of flags choose where the remaining work runs: one background
                // executor, another one, or, when neither pair is set, synchronously on this
                // thread while the lock is held.
                if ((Boolean) zzbfr.zza.zze() && (Boolean) ClientSingletons.instance.flags.zza(zzbdz.zzkO)) {
                    AdsLogger.debug("Initializing on bg thread");
                    AdsExecutors.background.execute(new InitializationRunnable(adsManager, this, 0));
                } else if ((Boolean) zzbfr.zzb.zze() && (Boolean) ClientSingletons.instance.flags.zza(zzbdz.zzkO)) {
                    AdsExecutors.otherBackground.execute(new InitializationRunnable(adsManager, this, 1));
                } else {
                    AdsLogger.debug("Initializing on calling thread");
                    adsManager.d(this);
                }
            }
        }

        if(!bannerId.equals(""))
        {
            adContainer = findViewById(R.id.ad_container);
            bannerImage = new ImageView(this);
            bannerImage.setVisibility(View.GONE);
            // Picks one of two house banners with equal odds; each comes with its own click event
            // code and tag.
            if (new Random().nextBoolean()) {
                bannerImage.setImageResource(R.drawable.add_flat);
                adClickEvent = new InputEvent(-1312);
                adClickEvent.tag = "no_ads";
            }
            else {
                bannerImage.setImageResource(R.drawable.alt_add_flat);
                adClickEvent = new InputEvent(-531);
                adClickEvent.tag = "https://play.google.com/store/apps/details?id=com.ralbenex.islandpath";
            }
            bannerImage.setBackgroundColor(Color.BLACK);
            bannerImage.setOnClickListener(new ClickDispatcher(this, 0));
            bannerImage.setContentDescription("info banner");

            adContainer.addView(bannerImage);

            adView = new AdView(this);
            // The image and the ad view both start hidden; updateAdsVisibility queues later
            // visibility changes on the UI thread.
            adView.setVisibility(View.GONE);
            // Blocking descendant focus keeps the ad's child views from taking focus.
            adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            logAnalyticsEvent("adinit_start");
            adView.setAdListener(new BannerAdListener(this));
            adContainer.addView(adView);

            //Listen for any global changes in the layout
            adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 0));
        }

        // The renderer takes the activity, the app version string and one more string resource.
        m_GameRenderer = new GameScreen(this, getResources().getString(R.string.app_version), getResources().getString(2131755060));
        // The renderer starts with no pending game choice.
        m_GameRenderer.pendingLevel = -1;
        // Gives the renderer a way back to this activity through the ActivityHost interface.
        m_GameRenderer.activityHost = this;

        // The cloud sync option is on only while a Firebase user is signed in.
        boolean signedIn = m_GameRenderer.statsManager.getFirebaseUser() != null;
        m_GameRenderer.cloudSyncOption.setBoolean(signedIn);

        GLSurfaceView glSurfaceView = this.findViewById(R.id.gl_surface_view);
        // The GLSurfaceView API needs the OpenGL ES 2.0 client version set before setRenderer is
        // called.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(m_GameRenderer);

        glSurfaceView.setOnTouchListener(new TouchDispatcher(this, 0));
    }

    @Override public void onResume() {
        Log.d("MainActivity", "onResume");
        super.onResume();
        // Resume and pause are forwarded as two distinct codes after the superclass call; the null
        // check skips forwarding if the renderer was never built.
        if (m_GameRenderer != null) {
            m_GameRenderer.postMessageQueued(-202);
        }
    }

    @Override public void onPause() {
        Log.d("MainActivity", "onPause");
        super.onPause();
        if (m_GameRenderer != null) {
            m_GameRenderer.postMessageQueued(-201);
        }
    }

    public void updateAdsVisibility(boolean bShow)
    {
        // Returns at once when no banner is configured, since the ad views were never created.
        if(bannerId.equals("")) return;

        Log.d("MainActivity", "updateAdsVisibility " + bShow);

        // Posting through runOnUiThread lets this method be called from any thread, because views
        // may only be changed on the UI thread.
        runOnUiThread(new DeferredAction(this, bShow, 0));
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes are handled; both take the same path and differ only in the
        // code passed to SignInListener.
        if (requestCode == 10001 || requestCode == 10002) {
            Logger logger = GoogleSignInCommon.logger;
            Status defaultStatus = Status.RESULT_INTERNAL_ERROR;
            GoogleSignInResult signInResult;
            // Without data the result fails with Status.RESULT_INTERNAL_ERROR. Without an account it
            // keeps the returned status, or Status.RESULT_INTERNAL_ERROR if none came back. With an
            // account it succeeds with Status.RESULT_SUCCESS.
            if (data == null) {
                signInResult = new GoogleSignInResult(null, defaultStatus);
            } else {
                Status status = data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = data.getParcelableExtra("googleSignInAccount");
                if (account == null) {
                    signInResult = new GoogleSignInResult(null, status != null ? status : defaultStatus);
                } else {
                    signInResult = new GoogleSignInResult(account, Status.RESULT_SUCCESS);
                }
            }
            Status resultStatus = signInResult.getStatus();
            GoogleSignInAccount signedInAccount;
            Task<GoogleSignInAccount> task;
            // Success needs both a success status and an account; anything else becomes a failed
            // task built from the status.
            if (resultStatus.isSuccess() && (signedInAccount = signInResult.getSignInAccount()) != null) {
                task = Tasks.forResult(signedInAccount);
            } else {
                task = Tasks.forException(ApiExceptionUtil.fromStatus(resultStatus));
            }
            try {
                // A failed task throws ApiException here, caught below. Its id token is passed on.
                GoogleSignInAccount googleSignInAccount = task.getResult(ApiException.class);
                // The Google id token becomes a Firebase credential; the second argument, the
                // access token, is left null.
                final AuthCredential firebaseCredential = GoogleAuthProvider.getCredential(googleSignInAccount.getIdToken(), null);
                // The outcome arrives asynchronously at SignInListener, which also receives the
                // request code.
                FirebaseAuth.getInstance().signInWithCredential(firebaseCredential).addOnCompleteListener(new SignInListener(this, requestCode));
            }
            catch (ApiException exception) {
                Log.d("AMainActivity", "Firebase Log in exception: " + exception);
            }
        }
    }

    @Override public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Point point = InputEvent.INVALID_POINT;
        int flingMessage = -1;

        try {
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();

            // The larger movement axis decides the direction, and on that axis the swipe must
            // cover more than 100 pixels and move faster than 100. For example, dx=150, dy=40 and
            // vx=300 gives -102, while dx=-80 with the same dy gives -1.
            if(Math.abs(diffX) > Math.abs(diffY)) {
                if(Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    if(diffX > 0) {
                        flingMessage = -102;
                    } else {
                        flingMessage = -101;
                    }
                }
            } else {
                if(Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                    if(diffY > 0) {
                        flingMessage = -104;
                    } else {
                        flingMessage = -103;
                    }
                }
            }

        } catch (Exception exception) {
            // Any exception while reading the events falls back to -1.
            exception.printStackTrace();
            flingMessage = -1;
        }

        // -1 is posted too; the queue drops it.
        m_GameRenderer.postMessageQueued(flingMessage);

        // Returning false reports the fling as not consumed.
        return false;
    }

    @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override public void onLongPress(MotionEvent e) {

    }

    @Override public void onShowPress(MotionEvent e) {

    }

    @Override public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
