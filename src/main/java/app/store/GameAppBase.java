/*
 * Runs the game's top level: as a GLSurfaceView renderer it draws a splash logo until background
 * startup work is done and the splash delay has expired, then on each frame it runs tick, drains
 * the pending InputEvent queue through handleEvent, draws the node tree and uploads or unloads
 * textures. Screens are children of this NodeGroup. pushScreen and popScreen sort animation
 * entries into six ordered buckets, and runTransitions starts them with input disabled until a
 * -504 or -505 end event comes back through handleEvent. The constructor restores the language,
 * sound and cloud-sync options from SharedPreferences and sets up the store, while adsStatus moves
 * ads and consent through states 1 to 5. onSurfaceChanged must run before onDrawFrame, which
 * checks that viewport is set.
 */
package app.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import billing.BillingOptions;
import com.ralbenex.treasureisland.MainActivity;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzj;
import com.google.android.ump.ConsentRequestParameters;
import engine.BillingConnection;
import app.engine.TextureList;
import app.delegate.TypedDelegate;
import island.logic.GameDialog;
import island.logic.GameScreen;
import island.logic.StartupTask;
import island.logic.PuzzleSettings;
import com.google.android.play.core.review.ReviewManager;
import task.DelayedEventTask;
import debug.Check;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// Base of the game: GL renderer, screen stack, event queue, options, store and ads consent.
public abstract class GameAppBase extends NodeGroup implements
 GLSurfaceView.Renderer {
  /**
   * Used by glClear on full-render frames; the splash frames clear to white instead.
   */
  public final int clearColor;
  public final Theme theme;
  public final Activity activity;
  public final FirebaseEngine languages;
  public final BillingStore storeManager;
  public final FirebaseEngine statsManager;
  /**
   * Set from screen density in onSurfaceChanged; stays 0 until the first size change.
   */
  public  float margin;

  /**
   * 1 until a -541 message arrives, 2 when a consent request is due, 3 once it has been sent;
   * refreshAdsVisibility acts only on 2, 4 and 5 and fails its check on anything outside 1 to 5.
   */
  public int adsStatus;
  /**
   * Each time it expires during a full-render frame, showAds is recomputed from the "no_ads"
   * purchase and the timer restarts.
   */
  public final Delay adsTimer;
  public boolean showAds;
  /**
   * Makes the first full-render frame push showAds to the activity exactly once.
   */
  public boolean adsShown;
  public final OptionsVariable soundOption;
  public final OptionsVariable cloudSyncOption;
  public final OptionsVariable languageOption;

  /**
   * When non-null, every press goes straight to it, ahead of the children.
   */
  public WidgetView touchTarget;
  /**
   * Starts at -500 and rises by one on each full-render frame, so it reaches 0 after 500 such
   * frames; splash frames don't count.
   */
  public long frameCounter;
  public long lastFrameTime;
  /**
   * Drained front to back on each full-render frame; enqueueMessageFirst inserts at the front,
   * enqueueMessage and postMessageQueued append.
   */
  public final ArrayList<InputEvent> pendingMessages;
  public boolean gameStarted;
  public float cornerRadius;
  /**
   * Cleared by runTransitions and by -511 or -1462; while false, press and hover events are
   * swallowed.
   */
  public boolean inputEnabled;

  public ShapeRenderer shapeRenderer;
  public RoundRectRenderer roundRectRenderer;
  public MeshRenderer meshRenderer;
  public GlyphCache glyphCache;
  public ActivityHost activityHost;
  public PuzzleSettings currentPuzzle;
  public PuzzleSettings[] puzzles;
  public boolean surfaceReady;
  /**
   * Makes the startup-launching frame in onDrawFrame happen only once.
   */
  public boolean renderStarted;
  public boolean loadingDone;
  public ShaderProgram shaders;
  /**
   * Built in onSurfaceCreated; onDrawFrame reads its language field as the splash Delay and its
   * state field as the logo texture.
   */
  public FirebaseEngine splash;
  public ReviewManager reviewManager;
  public TextureList textureList;
  /**
   * The topmost screen at the moment pushScreen ran; it gets onAttach when a transition end event
   * arrives, then is cleared.
   */
  public WidgetView coveredScreen;
  public float touchSlop;
  /**
   * 4x4 orthographic matrix rebuilt on each size change, with the origin at the top left and y
   * growing downward.
   */
  public final float[] projectionMatrix;
  public zzj consentInfo;
  public float roundRadius;
  public Point viewport;
  public float dragLift;

  /**
   * Order matters here: owner is set to this before the store and options are built through
   * this.owner, and languages is assigned before the language option reads this.owner.languages.
   */
  public GameAppBase(Activity activity,
   String googlePlayPublicKey, String adsId) {
    super(null);
    this.reviewManager = null;
    this.activityHost = null;
    this.currentPuzzle = null;
    this.puzzles = null;
    this.surfaceReady = false;
    this.gameStarted = false;
    this.renderStarted = false;
    this.loadingDone = false;
    this.adsShown = false;
    this.projectionMatrix = new float[16];
    this.viewport = null;
    this.pendingMessages = new ArrayList();
    this.inputEnabled = true;
    Theme theme = new Theme();
    // A single row of five levels, so getThemeColor accepts theme 0 with levels 0 to 4 only.
    theme.colorGrid = new int[][] {{-11250604, -8355712, -5526613, -2829100, -1}};
    theme.coverColor = -16777216;
    theme.accentColor = -2051020;
    theme.highlightColor = -2051020;
    this.theme = theme;
    this.clearColor = -16777216;
    this.touchSlop = 0.0f;
    this.roundRadius = 0.0f;
    this.dragLift = 0.0f;
    this.cornerRadius = 0.0f;
    this.margin = 0.0f;
    this.touchTarget = null;
    this.coveredScreen = null;
    this.adsStatus = 1;
    this.showAds = false;
    // The ads timer starts counting from construction, so the first refresh of showAds can come
    // one duration after start-up.
    Delay timer = new Delay();
    timer.duration = 10000L;
    timer.startTime = timer.now();
    this.adsTimer = timer;
    this.frameCounter = -500L;
    // The root is its own owner; the rest of the constructor and the renderers reach the app
    // through owner.
    this.owner = this;
    this.activity = activity;

    // Language manager: picks the saved language or the device one, falling back to English
    FirebaseEngine languages = new FirebaseEngine();
    // The state array holds twelve display-name keys, "language_name_" plus each code, which later
    // become the language option's choices.
    languages.language = "";
    languages.owner = this;
    languages.state = new String[12];
    String[] codes = FirebaseEngine.LANGUAGES;
    for (int i = 0; i < 12; i++) {
      ((String[]) languages.state)[i] = "language_name_" + codes[i];
    }
    GameAppBase owner = (GameAppBase) languages.owner;
    Context context = owner.activity;
    // "X" marks that no language has been saved yet.
    String saved = context.getSharedPreferences(context.getPackageName(), 0)
     .getString("o_language", "X");
    languages.language = saved;
    // A stored "pr" is rewritten to "pt" and saved back, so this rewrite happens only once.
    if (saved.equals("pr")) {
      languages.language = "pt";
      SharedPreferences.Editor editor = owner.getPrefs().edit();
      editor.putString("o_language", (String) languages.language);
      editor.apply();
    }
    // On first launch the device language's first two letters are used, for example "de" is kept
    // if it is one of the twelve codes, otherwise "en" is chosen; the result is saved so the next
    // launch skips this branch.
    if (((String) languages.language).equals("X")) {
      String deviceLanguage = Locale.getDefault().getLanguage();
      languages.language = deviceLanguage;
      String code = deviceLanguage.substring(0, 2);
      languages.language = code;
      boolean supported = false;
      for (int i = 0; i < 12; i++) {
        if (code.equals(codes[i])) {
          supported = true;
          break;
        }
      }
      if (!supported)
        languages.language = "en";
      SharedPreferences.Editor editor = owner.getPrefs().edit();
      editor.putString("o_language", (String) languages.language);
      editor.apply();
    }
    // The language strings load only after the code has been settled above.
    languages.loadLanguage();
    this.languages = languages;

    GameAppBase app = this.owner;
    BillingStore store = new BillingStore();
    store.products = new ArrayList<>();
    store.host = app;
    store.publicKey = googlePlayPublicKey;
    store.adUnitId = adsId;
    this.storeManager = store;
    this.statsManager = new FirebaseEngine(this, 2);
    this.lastFrameTime = System.currentTimeMillis();
    // Uses the same "o_language" key as the code above, and its choice labels are replaced by the
    // twelve display-name keys built earlier.
    OptionsVariable languageOpt = new OptionsVariable(this, null, "o_language", 3, 0,
     codes);
    languageOpt.choices = (String[]) this.owner.languages.state;
    this.languageOption = languageOpt;
    // refreshOnChange is set on both yes/no options, while the language option keeps its default.
    OptionsVariable sound = new OptionsVariable(this, "o_sound", 1, 1);
    sound.choices = new String[] {"no", "yes"};
    sound.refreshOnChange = true;
    this.soundOption = sound;
    OptionsVariable cloudSync = new OptionsVariable(this, "o_cloud_sync", 1, 0);
    cloudSync.choices = new String[] {"no", "yes"};
    cloudSync.refreshOnChange = true;
    this.cloudSyncOption = cloudSync;
  }

  /**
   * Months are 0-based. Years past 2040 become 31 Dec 2040, and years before
   * 2020 become 1 Jan 2020.
   */
  public static Calendar getClampedCalendar() {
    Calendar cal = Calendar.getInstance();
    // set(year, month, day) leaves the time of day as it was; the two checks can't both apply,
    // because the first one leaves the year at 2040.
    if (cal.get(Calendar.YEAR) > 2040)
     cal.set(2040, 11, 31);
    if (cal.get(Calendar.YEAR) < 2020)
     cal.set(2020, 0, 1);
    return cal;
  }

  // Builds the animation entry of a screen for the given transition type
  public static AnimationEntry newScreenTransition(WidgetView panel, int animType,
   boolean animate) {
    Animation anim = null;
    if (animate) {
      anim = panel.getScreenTransition(animType);
    }
    boolean customAnim = (anim != null);
    if (anim == null) {
      anim = new Animation();
      anim.setRange(1.0E6f, 1000001f, 1.0E6f, 1000001f);
    }
    switch (animType) {
     case 2:
      anim.beginFlags |= 2;
      break;
     case 1:
      anim.addEndFlags(4);
      break;
     case 3:
      anim.addEndFlags(1);
      break;
     case 4:
      anim.beginFlags |= 2;
      break;
    }
    AnimationEntry ret = new AnimationEntry(panel, anim, customAnim);
    ret.type = animType;
    return ret;
  }

  public final int getThemeColor(int theme, int level) {
    Theme config = this.theme;
    // Both indexes must lie inside colorGrid, for example (0, 4) passes and (1, 0) fails with the
    // default grid.
    boolean valid = (theme >= 0 && theme < config.colorGrid.length) && (level >= 0 && level < config.colorGrid[theme].length);
    Check.verify("TApp.getColor", valid);
    return config.colorGrid[theme][level];
  }

  /**
   * The same preferences file that the constructor reads the saved language from.
   */
  public final SharedPreferences getPrefs() {
      Activity activity = this.activity;
      return activity.getSharedPreferences(activity.getPackageName(), 0);
  }

  // Returns the topmost shown screen
  public final WidgetView findActiveScreen() {
    // Children later in the list are on top, so the scan runs from the end; it returns null when
    // no child is a screen and, unlike popScreen, doesn't skip modal screens.
    WidgetView currentTop = null;
    for (int i = children.size() - 1; i >= 0; i--) {
      WidgetView panel = children.get(i);
      if (!panel.isScreen())
       continue;
      currentTop = panel;
      break;
    }
    return currentTop;
  }

  /**
   * forceRefresh is only passed on to the consent callback in state 2. States 1 and 3 do nothing.
   * In states 4 and 5 the activity is told only when showAds differs from whether the status is 4,
   * and nothing happens without an activityHost.
   */
  public final void refreshAdsVisibility(boolean forceRefresh) {
    Log.d("TApp", "refreshAdsVisibility: adsStatus = " + this.adsStatus +
     ", showAds = " + this.showAds);

    boolean refresh = forceRefresh;
    switch (this.adsStatus) {
     case 1:
      break;
     case 2 :
      // The state moves to 3 before the request, so calling again while the reply is pending
      // doesn't send a second request.
      this.adsStatus = 3;
      this.consentInfo = zza.zza(this.activity).zzb();
      Log.d("GDPR", "consent status " + this.consentInfo.getConsentStatus()
       + " (0 = unknown, 1 = not required, 2 = " +
       "required, 3 = obtained)");
      if (this.consentInfo != null) {
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        builder.setTagForUnderAgeOfConsent(false);
        ConsentRequestParameters params = new ConsentRequestParameters(builder);
        // The result arrives through the two callbacks rather than here; DeferredAction receives
        // the refresh flag.
        consentInfo.requestConsentInfoUpdate(activity,
         params,
         new DeferredAction(this, refresh, 2),
         new TypedDelegate(this, 7));
      }
      break;
     case 4:
     case 5:
      if (this.activityHost != null) {
        boolean desired = (this.adsStatus == 4);
        if (desired != this.showAds)
         ((MainActivity) this.activityHost).updateAdsVisibility(this.showAds);
      }
      break;
     case 3:
      break;
     default:
      Check.verify("TApp.refreshAdsVisibility", false);
    }
  }

  public final void postMessage(int msgCode) {
    // Going to the front means it is handled before anything already queued when the queue is next
    // drained.
    enqueueMessageFirst(new InputEvent(msgCode));
  }

  @Override
  public final void onDetach() {
    // handleEvent calls this after a language or listener option changes, and refreshRect redoes
    // layout afterwards.
    super.onDetach();
    refreshRect();
  }

  /**
   * Null is ignored, and groups of type 5 are expanded recursively. The children go in last first,
   * so a group [a, b, c] ends up at the front as a, b, c, ahead of the older messages.
   */
  public final void enqueueMessageFirst(InputEvent msg) {
    if (msg == null)
      return;
    if (msg.type == 5) {
      for (int i = msg.children.length - 1; i >= 0; i--)
        enqueueMessageFirst(msg.children[i]);
    } else {
      this.pendingMessages.add(0, msg);
    }
  }

  /**
   * Adds panel as a new screen with screenMode mode and builds its transition. Only modes 4
   * and 3 animate the screens below and may keep flags.fadeCover.
   */
  public final void pushScreen(WidgetView panel, int mode,
   LayerFlags flags) {
    // A null panel returns before flags is touched; otherwise fadeCover may be cleared on the
    // caller's own flags object.
    if (panel == null)
      return;
    panel.screenMode = mode;
    boolean animate = (mode == 4 || mode == 3);
    if (!animate)
      flags.fadeCover = false;
    boolean hasModal = false;
    onChildChanged(null);
    coveredScreen = null;
    // The covered screen is looked up before the new panel is added, so it is the previous top
    // screen.
    for (int searchIdx = children.size() - 1; searchIdx >= 0; searchIdx--) {
      WidgetView searchPanel = children.get(searchIdx);
      if (searchPanel.isScreen()) {
        coveredScreen = searchPanel;
        break;
      }
    }

    // Buckets run in index order: 0 custom exits of covered screens, 1 cover fade-in, 2
    // placeholder entries, 3 cover fade-out, 4 the new screen's custom entry, 5 chained covered
    // exits.
    ArrayList[] tasks = new ArrayList[6];
    for (int taskIdx = 0; taskIdx < 6; taskIdx++)
      tasks[taskIdx] = new ArrayList();

    // Screens are walked from the top down and given a type 1 transition. The walk stops after the
    // first screen whose screenMode is 4 or 3, so lower screens stay untouched.
    if (animate)
      for (int i = children.size() - 1; i >= 0; i--) {
        WidgetView searchResult = children.get(i);
        if (!searchResult.isScreen())
          continue;
        AnimationEntry topAnim = newScreenTransition(searchResult, 1,
         flags.useTransitions);
        // This applies only when the very last child is itself a screen.
        if (i == children.size() - 1 && flags.removeCovered)
          topAnim.animation.addEndFlags(1);
        // Chained entries in bucket 5 are attached to the previous animation chain instead of
        // starting a new one.
        if (topAnim.custom) {
          if (flags.chainCovered) {
            topAnim.chained = true;
            tasks[5].add(topAnim);
          } else
            tasks[0].add(topAnim);
        } else
          tasks[2].add(topAnim);
        if (searchResult.screenMode == 4 || searchResult.screenMode == 3)
          break;
      }

    WidgetView modalPanel = null;
    // A modal screen (screenMode 6) on top is remembered so it can be moved back above the newly
    // added screens.
    if (flags.keepModalOnTop && children.size() > 0 &&
     children.get(children.size() - 1).screenMode == 6) {
      hasModal = true;
      modalPanel = children.get(children.size() - 1);
    }

    if (flags.extraScreens != null)
      for (int i = 0; i < flags.extraScreens.length; i++) {
        flags.extraScreens[i].visible = false;
        // Extra screens with screenMode 1 are promoted to 4.
        if (flags.extraScreens[i].screenMode == 1)
          flags.extraScreens[i].screenMode = 4;
        addChild(flags.extraScreens[i]);
      }

    // Added hidden; its type 2 transition sets begin flag 2.
    panel.visible = false;
    addChild(panel);
    AnimationEntry screenAnim = newScreenTransition(panel, 2, flags.useTransitions);
    tasks[screenAnim.custom ? 4 : 2].add(screenAnim);

    // Putting the modal screen back at the end of children keeps it drawn and searched as the top.
    if (hasModal && modalPanel != null && children.contains(modalPanel)) {
      children.remove(modalPanel);
      children.add(modalPanel);
    }
    // frontTransition true means the closing event is -504.
    runTransitions(tasks, flags.fadeCover, true);
  }

  /**
   * Input stays off until one of the end codes handled in handleEvent turns it back on. The six
   * buckets run in index order. With animate, a full-screen cover (screenMode 10, theme coverColor
   * color) fades in via bucket 1 and out via bucket 3, 500 ms each.
   */
  public final void runTransitions(ArrayList[] tasks, boolean animate,
   boolean frontTransition) {
    inputEnabled = false;
    if (animate) {
      // The cover is a child like any screen, added on top of everything present at this point.
      WidgetView panel = new WidgetView(this.owner);
      LayoutState style = new LayoutState();
      style.fillColor = this.owner.theme.coverColor;
      panel.setNormalStyle(style);
      panel.setFullRect();
      panel.screenMode = 10;
      addChild(panel);
      Animation anim = new Animation(500L);
      anim.colorMode = 2;
      Animation fadeAnim = new Animation(500L);
      fadeAnim.colorMode = 3;
      fadeAnim.addEndFlags(1);
      tasks[1].add(new AnimationEntry(panel, anim, true));
      tasks[3].add(new AnimationEntry(panel, fadeAnim, true));
    }
    Animation sequenceAnim = null;
    // Example: bucket 0 holds A (unchained) and bucket 5 holds B (chained); A's new time source is
    // added to this node, and B's timeSource is set to it, so B runs on A's chain.
    for (int taskGroup = 0; taskGroup < tasks.length; taskGroup++)
      for (Iterator iter = tasks[taskGroup].iterator();
       iter.hasNext();) {
        AnimationEntry task = (AnimationEntry) iter.next();
        Animation chainedAnim = task.animation;
        // A chained entry joins the current chain. If it comes before any unchained entry, its
        // parent is null.
        if (task.chained)
         chainedAnim.timeSource = sequenceAnim;
        else {
          sequenceAnim = chainedAnim.insertTimeSource();
          addAnimation(sequenceAnim);
        }
        task.view.addAnimation(chainedAnim);
        // Type 0 entries, such as the cover's, skip onTransition.
        if (task.type != 0)
          task.view.onTransition(task.type);
      }
    // Its end event, -504 after a push and -505 after a pop, is what handleEvent uses to turn
    // input back on and notify the top screen.
    Animation flushAnim = new Animation();
    flushAnim.setRange(1000000.0f, 1000001f, 1000000.0f, 1000001f);
    flushAnim.setEndEvent(frontTransition ? -504 : -505);
    addAnimation(flushAnim);
    startFirstAnimation();
  }

  @Override
  public final boolean isActive() {
    return visible;
  }

  @Override
  public final void onDrawFrame(GL10 gl) {
    // viewport is first set in onSurfaceChanged, so that callback must come before any frame.
    Check.verify("TApp.onDrawFrame - glSurfaceSize", (this.viewport !=
     null));
    // The first frame after the surface is ready and the game has started only launches the
    // background StartupTask with code 2 and draws nothing. renderStarted makes this happen
    // once.
    if (this.surfaceReady && this.gameStarted && !this.renderStarted) {
      renderStarted = true;
      new Thread(new StartupTask((GameScreen) this,
       2)).start();
      return;
    }
    // Full rendering waits until loading is done and the Delay kept in splash.language
    // has expired. Until then the splash branch below draws the logo.
    if (this.surfaceReady && this.gameStarted &&
     this.loadingDone && ((Delay)
     this.splash.language).isExpired()) {
      if (!adsShown) {
        adsShown = true;
        ((MainActivity) this.activityHost).updateAdsVisibility(showAds);
      }
      // Draw counters start over on each full-render frame, six slots.
      this.shaders.drawCounts = new int[6];
      this.lastFrameTime = System.currentTimeMillis();
      if (this.adsTimer.isExpired()) {
        // A restored "no_ads" purchase turns showAds off on the next timer expiry.
        this.showAds = !this.storeManager.isRestored("no_ads");
        ((MainActivity) this.activityHost).updateAdsVisibility(showAds);
        this.adsTimer.startTime = this.adsTimer.now();
      }
      tick();
      if (this.viewport != null) {
        // Handlers that append messages keep this loop going within the same frame until the queue
        // is empty.
        while (this.pendingMessages.size() > 0) {
          InputEvent msg = this.pendingMessages.get(0);
          this.pendingMessages.remove(0);
          handleEvent(msg);
        }
      }
      int bgColor = this.clearColor;
      // Each 0 to 255 color channel is scaled to 0.0 to 1.0, for example 255 becomes 1.0.
      GLES20.glClearColor(Color.red(bgColor) / 255.0f,
       Color.green(bgColor) / 255.0f,
       Color.blue(bgColor) / 255.0f,
       Color.alpha(bgColor) / 255.0f);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
      draw(frame.clone(), null);
      // At most one pending texture is loaded per frame; unused ones are unloaded
      boolean textureUploaded = true;
      for (Iterator iter = this.textureList.textures.iterator();
       iter.hasNext();) {
        GLTexture texture = (GLTexture) iter.next();
        if (!texture.pending && texture.loaded) {
          // loadStep counts frames while a texture is loaded and not pending; starting from 0 it
          // reaches 11 after eleven frames, and the next frame deletes the GL texture.
          if (texture.loadStep > 10) {
            texture.loaded = false;
            GLES20.glDeleteTextures(1, new int[] {texture.textureId},
             0);
            Log.d("GLTextures", "texture unload " + texture.index);
          } else
            texture.loadStep += 1;
        }
        if (texture.pending && textureUploaded) {
          if (texture.load())
           textureUploaded = false;
        }
      }
      frameCounter += 1;
      return;
    }
    // Splash path: the logo square is 75% of the viewport width and centered, for example
    // 1080x1920 gives an 810 px square at offset (135, 555).
    FirebaseEngine loader = this.splash;
    GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    GameAppBase app = (GameAppBase) loader.owner;
    float squareSize = app.viewport.x * 0.75f;
    Rect logoBounds = new Rect(0.0f, 0.0f, squareSize, squareSize);
    logoBounds.translate((app.viewport.x -
     logoBounds.width()) / 2.0f, (app.viewport.y - logoBounds.width()) /
     2.0f);
    Delay fadeTimer = (Delay)
     loader.language;
    // A duration of zero or less gives progress 0, and any other result is clamped to the range 0
    // to 1.
    float fadeProgress = (fadeTimer.duration <= 0L) ? 0.0f : ((fadeTimer.now() -
     fadeTimer.startTime) / (float) fadeTimer.duration);
    if (fadeProgress < 0.0f)
     fadeProgress = 0.0f;
    if (fadeProgress > 1.0f)
     fadeProgress = 1.0f;
    float scaleFactor = fadeProgress * 0.0f;
    logoBounds.inset(scaleFactor, scaleFactor);
    app.shapeRenderer.drawTexture(logoBounds, null,
     (ResourceTexture) loader.state, -1);
  }

  @Override
  public final void onSurfaceChanged(GL10 gl, int width, int height) {
    // Only the first size change starts the StartupTask with code 0 and posts -521. Later size
    // changes only relayout.
    boolean isFirstSurfaceSize = (this.viewport == null);
    this.viewport = new Point(width, height);
    // Zero or negative sizes become 1 for layout, while glViewport and the projection below still
    // use the raw values.
    if (width <= 0)
     this.viewport.x = 1;
    if (height <= 0)
     this.viewport.y = 1;
    initRect(new Rect(0.0f, 0.0f, this.viewport.x,
     this.viewport.y));
    // densityDpi / 160 is the dp scale. At 480 dpi the ratio is 3.0, so dragLift is 90 px and
    // cornerRadius and margin are 60 px each. touchSlop and roundRadius follow the width
    // instead: at 1080 px they are 8.64 px and 32.4 px.
    float dpiRatio = activity.getResources()
     .getDisplayMetrics().densityDpi / 160.0f;
    this.touchSlop = 0.008f * this.viewport.x;
    this.roundRadius = 0.03f * this.viewport.x;
    this.dragLift = dpiRatio * 30.0f;
    this.cornerRadius = (dpiRatio * 20.0f);
    this.margin = (dpiRatio * 20.0f);
    refreshRect();
    if (isFirstSurfaceSize)
      new Thread(new StartupTask((GameScreen) this,
       0)).start();
    GLES20.glViewport(0, 0, width, height);
    // left 0, right width, bottom height and top 0 put y = 0 at the top edge, matching the layout
    // Rects.
    Matrix.orthoM(this.projectionMatrix, 0, 0.0f, width,
     height, 0.0f, 0.0f, 1.0f);
    // Posting -521 to the front of the queue makes it one of the first messages handled once full
    // rendering begins.
    if (isFirstSurfaceSize)
     postMessage(-521);
  }

  @Override
  public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
    // These GL objects are built here because this callback runs on the GL thread with a fresh
    // context, where GL calls are valid.
    this.shaders = new ShaderProgram();
    GameAppBase game = this.owner;
    TextureList list = new TextureList(0);
    list.textureSize = 128;
    list.textures = new ArrayList<>();
    list.host = game;
    this.textureList = list;
    this.splash = new FirebaseEngine(this.owner,
     3);
    ShaderProgram shaders = this.shaders;
    this.shapeRenderer = new ShapeRenderer(game,
     shaders);
    this.roundRectRenderer = new RoundRectRenderer(game, shaders);
    this.meshRenderer = new MeshRenderer(game, shaders);
    this.glyphCache = new GlyphCache(this.textureList, shaders);
    GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    GLES20.glEnable(GLES20.GL_BLEND);
    // ONE with ONE_MINUS_SRC_ALPHA is the blend for premultiplied-alpha colors.
    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
  }

  @Override
  public boolean handleEvent(InputEvent msg)
  {
    if (msg == null)
      return false;
    // Returning true swallows the event, so children never see presses during transitions.
    if (InputEvent.isPressOrHover(msg) && !inputEnabled)
      return true;
    // When touchTarget is set, it receives every press, bypassing the children.
    if (InputEvent.isPress(msg) && touchTarget != null)
      return touchTarget.handleEvent(msg);
    // Children get the event first; the app-level codes below apply only to releases that no child
    // handled.
    if (super.handleEvent(msg))
      return true;
    if (InputEvent.isRelease(msg)) {
      switch (msg.touchId) {
       case -5001:
        syncPacks(true);
        return true;
       case -1402:
        // The listener's option is cycled, layout is redone and the subclass is told.
        msg.listener.cycle();
        onDetach();
        onOptionChanged(msg.listener);
        return true;
       case -1362: {
        Product reward = msg.callback;
        // Example: a reward with count 3 passes option and 3 to scrollBy, then shows the localized
        // "plus_x_hints" text formatted with 3.
        storeManager.scrollBy(reward.option, reward.count);
        HelpDialog dialog = new HelpDialog(this.owner);
        dialog.addPageWithPrompt(String.format(this.owner.languages
         .getLocalizedString("plus_x_hints"), Integer.valueOf(reward.count)), false);
        dialog.show();
        statsManager.logAnalyticsEvent("ad_hint");
        return true;
       }
       case -541:
        // Only the first -541 starts the ads flow; later ones find adsStatus past 1 and do
        // nothing.
        if (adsStatus == 1) {
          adsStatus = 2;
          showAds = !storeManager.isRestored("no_ads");
          refreshAdsVisibility(false);
        }
        return true;
       case -531: {
        String url = msg.tag;
        try {
          // The URL comes from the event's tag; it opens only if some activity resolves the
          // intent, and any exception is ignored.
          Uri uri = Uri.parse(url);
          Intent intent = new Intent("android.intent.action.VIEW", uri);
          if (intent.resolveActivity(activity.getPackageManager()) !=
           null)
           activity.startActivity(intent);
        } catch (Exception e) {}
        return true;
       }
       case -100: {
        WidgetView activeScreen = findActiveScreen();
        // The back action on a screenMode 3 screen asks to exit instead of popping.
        if (activeScreen != null &&
         activeScreen.screenMode == 3)
         postMessage(-502);
        else
         popScreen();
        return true;
       }
       case -1474:
        // Only from states 4 or 5 does this start a new consent request, with forceRefresh set.
        if (adsStatus == 4 || adsStatus == 5) {
          adsStatus = 2;
          refreshAdsVisibility(true);
        }
        return true;
       case -1473:
        try {
          Intent intent = new Intent();
          intent.setAction("android.intent.action.SEND");
          // The same string resource is used as the subject and as the format argument of
          // "check_out_game", followed by the store URL.
          intent.putExtra("android.intent.extra.SUBJECT",
           activity.getResources().getString(2131755232));
          intent.putExtra("android.intent.extra.TEXT",
           String.format(languages.getLocalizedString("check_out_game"),
            activity.getResources().getString(2131755232)) + "\n" + getStoreUrl());
          intent.setType("text/plain");
          activity.startActivity(intent);
        } catch (Exception e) {}
        return true;
       case -1462: {
        // The info dialog is shown only while cloud sync is off; sign-in starts either way.
        if (!cloudSyncOption.isEnabled()) {
          HelpDialog dialog = new GameDialog(this.owner);
          dialog.addPageWithPrompt("cloud_sync_info", true);
          dialog.show();
        }
        statsManager.signIn(true);
        InputEvent refreshEvent = new InputEvent(-1);
        // Input stays off until the delayed InputEvent(-1) handed to DelayedEventTask on the UI
        // thread is processed.
        inputEnabled = false;
        activity.runOnUiThread(new DelayedEventTask(this, refreshEvent, 1000, 1));
        return true;
       }
       case -1461:
        statsManager.signIn(false);
        return true;
       case -1452:
        soundOption.cycle();
        // The confirmation sound plays only when the new value is on.
        if (soundOption.isEnabled())
          playSound(-1002);
        onOptionChanged(soundOption);
        return true;
       case -1451:
        languageOption.cycle();
        // Strings are reloaded before layout is redone, so the new language shows on the next
        // layout.
        languages.loadLanguage();
        onDetach();
        onOptionChanged(languageOption);
        return true;
       case -1312: {
        String productId = msg.tag;
        Product currentProduct = storeManager
         .findProduct(productId);
        if (currentProduct != null)
          switch (currentProduct.kind) {
           case 2:
           case 1: {
            BillingConnection client = (BillingConnection) storeManager.billingClient;
            if (client != null) {
              // With a ready client the product details are queried directly; otherwise a new
              // connection replaces billingClient and PurchaseCallback continues with this
              // productId once it connects.
              if (client.isReady()) {
                Log.d("Store", "startPurchase - Start: " + productId);
                storeManager.queryProductDetails(productId);
              } else {
                Log.d("Store", "startPurchase - new BillingClient");
                Activity storeActivity = ((GameAppBase) storeManager.host).activity;
                BillingOptions options = new BillingOptions(2);
                if (storeActivity == null)
                  throw new IllegalArgumentException("Please provide a valid Context.");
                BillingConnection connection = new BillingConnection(options,
                 storeActivity, storeManager);
                storeManager.billingClient = connection;
                connection.startConnection(new PurchaseCallback(storeManager,
                 productId));
              }
            }
            break;
           }
           case 3: {
            // The -1362 event carries the product, and its handling above credits the reward.
            InputEvent rewardEvent = new InputEvent(-1362);
            rewardEvent.callback = currentProduct;
            storeManager.showRewardedAd(rewardEvent);
            break;
           }
          }
        return true;
       }
       case -1311:
        return true;
       case -512:
        inputEnabled = true;
        return true;
       case -511:
        inputEnabled = false;
        return true;
       case -506:
       case -505:
       case -504:
        inputEnabled = true;
        // Shared end handling for transitions: input comes back, the covered screen is reattached,
        // and only the top screen is told, onResume for -505 and onPause for -504.
        if (this.coveredScreen != null) {
          coveredScreen.onAttach();
          coveredScreen = null;
        }
        for (int i = children.size() - 1; i >= 0; i--) {
          WidgetView panel = children.get(i);
          if (!panel.isScreen()) continue;
          if (msg.touchId == -505)
           panel.onResume();
          else if (msg.touchId == -504)
           panel.onPause();
          break;
        }
        return true;
       case -503:
        popScreen();
        return true;
       case -502: {
        HelpDialog dialog = new GameDialog(this.owner);
        // Choosing to exit posts -501, which ends the process.
        dialog.addChoicePage("exit_game", new InputEvent(-501));
        dialog.show();
        return true;
       }
       case -501:
        System.exit(0);
        return true;
      }
      // Unknown release codes return false so callers can see that nothing handled them.
      return false;
    }
    return false;
  }

  @Override
  public final boolean isAttachedToRoot() {
    // The root counts as attached without checking a parent.
    return true;
  }

  public final void postMessageQueued(int msgCode) {
    // Appended, so it runs after everything already queued.
    enqueueMessage(new InputEvent(msgCode));
  }

  // Adds an event to the end of the queue; groups (type 5) are added child by child
  public final void enqueueMessage(InputEvent msg) {
    if (msg == null)
      return;
    int type = msg.type;
    // A type 3 event with touchId -1 is dropped here, while enqueueMessageFirst keeps it.
    if (type == 3 && msg.touchId == -1)
      return;
    if (type == 5) {
      for (int i = 0; i < msg.children.length; i++)
        enqueueMessage(msg.children[i]);
      return;
    }
    this.pendingMessages.add(msg);
  }

  /**
   * Skips modal screens (screenMode 6). A screen with screenMode 3 is never popped, and a screen with
   * screenMode 5 is removed without animating the screens below it.
   */
  public final void popScreen() {
    WidgetView activeScreen = null;
    for (int i = children.size() - 1; i >= 0; i--) {
      WidgetView panel = children.get(i);
      // Modal screens are skipped, so the back action pops the screen under a modal.
      if (!panel.isScreen() || panel.screenMode == 6)
       continue;
      activeScreen = panel;
      break;
    }
    if (activeScreen == null || activeScreen.screenMode == 3)
     return;
    // A screenMode 5 screen leaves with no cover fade and no transitions for the screens below it.
    boolean animate = (activeScreen.screenMode != 5);
    onChildChanged(null);
    // Running animations are cleared so the leaving transition isn't combined with an earlier one.
    activeScreen.animations.clear();
    ArrayList[] tasks = new ArrayList[6];
    for (int taskIdx = 0; taskIdx < 6; taskIdx++)
      tasks[taskIdx] = new ArrayList();
    // Set to 99 before the transition, so the screen no longer counts as screenMode 3 or 4 while it
    // leaves.
    activeScreen.screenMode = 99;
    // The leaving screen always asks the panel for its own type 3 transition; without one, the
    // placeholder goes into bucket 2.
    AnimationEntry top = newScreenTransition(activeScreen, 3, true);
    tasks[top.custom ? 0 : 2].add(top);
    if (animate)
      for (int i = children.size() - 1; i >= 0; i--) {
        WidgetView otherPanel = children.get(i);
        if (!otherPanel.isScreen())
          continue;
        AnimationEntry nextPanel = newScreenTransition(otherPanel, 4,
         animate);
        // Screens below get type 4 entries, custom ones in bucket 4, down to the first screen with
        // screenMode 4 or 3.
        tasks[nextPanel.custom ? 4 : 2].add(nextPanel);
        if (otherPanel.screenMode == 4 || otherPanel.screenMode == 3)
         break;
      }
    // frontTransition false means the closing event is -505, which calls onResume on the new top
    // screen.
    runTransitions(tasks, animate, false);
  }

  /**
   * The int versionCode is widened to long, and a package that can't be found gives 0.
   */
  public final long getVersionCode() {
    PackageManager packageManager = owner.activity.getPackageManager();
    int versionCode;
    try {
      // A missing package gives 0.
      versionCode = packageManager.getPackageInfo(owner.activity.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      return 0L;
    }
    return versionCode;
  }

  public final String getStoreUrl() {
    // Used in the share text sent by the -1473 message.
    return "https://play.google.com/store/apps/details?id=" + owner.activity.getPackageName();
  }

  /**
   * Called after each option is cycled by the -1402, -1452 and -1451 messages.
   */
  public abstract void onOptionChanged(OptionsVariable option);

  /**
   * handleEvent calls this with -1002 when sound has just been turned on.
   */
  public abstract void playSound(int dialogType);

  /**
   * handleEvent calls this with true for the -5001 message.
   */
  public abstract void syncPacks(boolean okButton);

}
