package com.ralbenex.treasureisland;

import C1.c_2;

import app.store.Point;

import app.store.ActivityHost;
import app.store.AdLoadCallback;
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

import b1.i_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.j_2;
import com.google.android.gms.common.internal.K_2;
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

import d.h_2;

import i1.A0_2;
import i1.B0_2;
import i1.C0_2;
import i1.V_2;

import java.util.Random;

import l1.b_2;

/**
 * Hosts the GL game view, banner ads, sign-in and analytics. Back, lifecycle and fling events
 * reach GameScreen as negative message codes.
 */
public class MainActivity extends h_2
        implements ActivityHost, GestureDetector.OnGestureListener {

    public GestureDetector gestureDetector = null;

    public GameScreen m_GameRenderer;
    public String application = "";

    public FrameLayout adContainer = null;
    public i_2 adView = null;
    public ImageView bannerImage = null;
    public boolean interstitialShown = false;
    public boolean adsRequested = false;
    public b1.h_2 interstitialAd = null;

    public boolean adsReady = false;

    public InputEvent adClickEvent = null;

    public FirebaseAnalytics firebaseAnalytics = null;
    public FirebaseAuth firebaseAuth = null;
    public FirebaseDatabase firebaseDatabase = null;

    public void logAnalyticsEvent(String s) {
        // Analytics is optional: if it failed to start in onCreate, events are dropped, and
        // logging errors are swallowed.
        if(firebaseAnalytics == null) return;
        try {
            Log.d("AMainActivity", "Event: " + s);
            firebaseAnalytics.logEvent(s, null);
        } catch (Exception e) { }
    }

    @Override
    public void onBackPressed()
    {
        // super is never called, so back never closes the activity. The game gets an input event
        // and shows its own dialog.
        if(m_GameRenderer != null)
        {
            m_GameRenderer.enqueueMessage(new InputEvent(-100));
            m_GameRenderer.playSound(-1002);
        }
    }

    @Override
    public int getRequestedOrientation ()
    {
        // Always reports portrait, whatever was actually requested.
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void setUpWindow(Bundle savedInstanceState)
    {
        // super.onCreate runs here, so onCreate must call this first and must not call super
        // itself.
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

        // Any Firebase failure leaves these fields null, so every user of them must allow null.
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAuth = FirebaseAuth.getInstance();
            firebaseDatabase = FirebaseDatabase.getInstance();

        } catch (Exception e) {
            // do nothing
        }

        // An empty banner id turns off all ad views. updateAdsVisibility checks the same
        // condition.
        application = getResources().getString(R.string.banner_id);

        // Mobile ads initialization, run only once
        C0_2 adsManager = C0_2.b();
        // Flag a is set under lock d before any work, so a second call, even one made during
        // setup, breaks out and skips everything below.
        initialization:
        {
            synchronized (adsManager.d) {
                if (adsManager.a || adsManager.c) {
                    break initialization;
                }
                adsManager.a = true;
            }
            synchronized (adsManager.e_2) {
                try {
                    // A RemoteException is only logged; the remaining setup still runs.
                    adsManager.a(this);
                    ((V_2) adsManager.f).z(new B0_2(adsManager));
                    ((V_2) adsManager.f).C(new zzbqk());
                } catch (RemoteException e) {
                    l1.e.g("MobileAdsSettingManager initialization failed", e);
                }
                zzbdz.zza(this);
                // The two feature flags, each also requiring zzkO, pick a background executor.
                // Otherwise setup runs on this thread.
                if ((Boolean) zzbfr.zza.zze() && (Boolean) i1.q_2.d.c.zza(zzbdz.zzkO)) {
                    l1.e.b("Initializing on bg thread");
                    b_2.a.execute(new A0_2(adsManager, this, 0));
                } else if ((Boolean) zzbfr.zzb.zze() && (Boolean) i1.q_2.d.c.zza(zzbdz.zzkO)) {
                    b_2.b.execute(new A0_2(adsManager, this, 1));
                } else {
                    l1.e.b("Initializing on calling thread");
                    adsManager.d(this);
                }
            }
        }

        if(!application.equals(""))
        {
            adContainer = findViewById(R.id.ad_container);
            bannerImage = new ImageView(this);
            // Banner and ad view both start hidden; DeferredAction switches visibility later.
            bannerImage.setVisibility(View.GONE);
            // A coin flip picks one of two house banners per launch. The image, event code and tag
            // belong together, so change them as a set.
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

            adView = new i_2(this);
            adView.setVisibility(View.GONE);
            // Keeps views inside the ad from taking focus.
            adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            logAnalyticsEvent("adinit_start");
            adView.setAdListener(new AdLoadCallback(this));
            adContainer.addView(adView);

            //Listen for any global changes in the layout
            adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 0));
        }

        m_GameRenderer = new GameScreen(this, getResources().getString(R.string.app_version), getResources().getString(2131755060));
        // The renderer starts with no pending game choice.
        m_GameRenderer.pendingLevel = -1;
        m_GameRenderer.activityHost = this;

        // The cloud sync option is on only while a Firebase user is signed in.
        boolean bHasLoadedPreviousGame = m_GameRenderer.statsManager.getFirebaseUser() != null;
        m_GameRenderer.cloudSyncOption.setBoolean(bHasLoadedPreviousGame);

        GLSurfaceView gLSurfaceView = this.findViewById(R.id.gl_surface_view);
        // Must come before setRenderer, since GLSurfaceView rejects this call once a renderer is
        // set.
        gLSurfaceView.setEGLContextClientVersion(2);
        gLSurfaceView.setRenderer(m_GameRenderer);

        gLSurfaceView.setOnTouchListener(new TouchDispatcher(this, 0));
    }

    @Override public void onResume() {
        Log.d("MainActivity", "onResume");
        super.onResume();
        if (m_GameRenderer != null) {
            // Resume is sent as -202 and pause as -201.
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
        if(application.equals("")) return;

        Log.d("MainActivity", "updateAdsVisibility " + bShow);

        // View changes must run on the UI thread, so this method can be called from any thread.
        runOnUiThread(new DeferredAction(this, bShow, 0));
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes share this path. SignInListener gets the code to tell them apart.
        if (requestCode == 10001 || requestCode == 10002) {
            H1.a_2 logger = D1.h_2.a;
            Status defaultStatus = Status.h;
            c_2 signInResult;
            // Without data the result fails with Status.h. Without an account it keeps the
            // returned status, or Status.h if none came back. With an account it succeeds with
            // Status.e.
            if (data == null) {
                signInResult = new c_2(null, defaultStatus);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                if (account == null) {
                    signInResult = new c_2(null, status != null ? status : defaultStatus);
                } else {
                    signInResult = new c_2(account, Status.e);
                }
            }
            Status resultStatus = signInResult.a;
            GoogleSignInAccount signedInAccount;
            Task<GoogleSignInAccount> task;
            // A success status that comes with no account still produces a failed task.
            if (resultStatus.a() && (signedInAccount = signInResult.b) != null) {
                task = Tasks.forResult(signedInAccount);
            } else {
                task = Tasks.forException(K_2.m(resultStatus));
            }
            try {
                // A failed task throws j_2 here, caught below. Field c is passed as the ID token.
                GoogleSignInAccount googleSignInAccount = task.getResult(j_2.class);
                final AuthCredential firebaseCredential = GoogleAuthProvider.getCredential(googleSignInAccount.c, null);
                FirebaseAuth.getInstance().signInWithCredential(firebaseCredential).addOnCompleteListener(new SignInListener(this, requestCode));
            }
            catch (j_2 connectionResult) {
                Log.d("AMainActivity", "Firebase Log in exception: " + String.valueOf(connectionResult));
            }
        }
    }

    @Override public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Point point = InputEvent.INVALID_POINT;
        int movement_type = -1;

        try {
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();

            // The larger axis sets the direction, and both distance and speed must exceed 100.
            // Example: dx=150, dy=40, vx=300 gives -102 (right).
            if(Math.abs(diffX) > Math.abs(diffY)) {
                if(Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    if(diffX > 0) {
                        movement_type = -102;
                    } else {
                        movement_type = -101;
                    }
                }
            } else {
                if(Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                    if(diffY > 0) {
                        movement_type = -104;
                    } else {
                        movement_type = -103;
                    }
                }
            }

        } catch (Exception exception) {
            // Any exception, such as a null start event, falls back to -1.
            exception.printStackTrace();
            movement_type = -1;
        }

        // -1 is posted too; the queue drops it.
        m_GameRenderer.postMessageQueued(movement_type);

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
