package island.logic;

import app.delegate.TypedDelegate;
import app.store.Button2;
import app.store.ConsentDialogCompleteListener;
import app.store.Delay;
import app.store.FirebaseEngine;
import app.store.GLTexture;
import app.store.GameAppBase;
import app.store.LayerFlags;
import app.store.Layout;
import app.store.LayoutState;
import app.store.Level;
import app.store.LevelPack;
import app.store.NodeGroup;
import app.store.OptionsVariable;
import app.store.Point;
import app.store.PointF;
import app.store.PreferenceStore;
import app.store.Rect;
import app.store.StarField;
import app.store.StoreLayout;
import app.store.TimedSpawnView;
import app.store.CounterLabel;
import app.store.Campaign;
import app.store.Animation;
import app.store.InputEvent;
import app.store.WidgetView;
import app.store.WidgetWrapper;
import debug.Check;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import patterns.LevelPattern;

/**
 * Level-pack picker for one group of packs. Each selected pack is laid out on a small seeded
 * island grid, with one button per level, and a chain of reveal animations runs on every load and
 * resume.
 */
public final class PackScene extends NodeGroup {

    /**
     * Event ids of the four arrow buttons, in slot order: jump back, step back, step forward, jump
     * forward. updateArrowVisibility relies on this order, hiding slots 0 and 1 at the first pack
     * and slots 2 and 3 at the last.
     */
    public static final int[] BUTTON_IDS = {2003, 2001, 2002, 2004};
    /**
     * Must hold at least four textures before any PackScene is built; arrow slot i takes
     * sprites[i].
     */
    public static GLTexture[] sprites = null;

    public final PackView board;
    public final CoinCounter coinsButton;
    public final GameMenuPanel header;

    public final int clusterType;
    public int selectedIndex = -1;
    /**
     * Packs of the campaign whose groupId equals clusterType, in campaign order. The constructor's
     * check makes sure it is never empty, so size() - 1 is always a valid index.
     */
    public final ArrayList clusters;
    public final WidgetView[] arrowButtons = new WidgetView[4];
    public ClueItemGroup bonusPopup = null;
    public final GameScreen activity;
    public Level pendingLevel = null;
    public boolean reviewPending = false;
    public boolean showInterstitial = false;
    public PackScene(GameScreen gameActivity, int clusterType) {
        super(gameActivity);
        activity = gameActivity;
        this.clusterType = clusterType;
        Campaign campaign = gameActivity.currentLayer.batch;
        ArrayList cl = new ArrayList<>();
        for (LevelPack p : (ArrayList<LevelPack>) campaign.entries) {
            if (p.groupId == clusterType) {
                cl.add(p);
            }
        }
        this.clusters = cl;
        // Every index clamp and the start selection below assume at least one pack.
        Check.require("PacksActivity - cluster", (this.clusters.size() > 0));
        // Group 2 always keeps its newest (last) pack playable.
        if (clusterType == 2) {
            LevelPack pack = (LevelPack) this.clusters.get(this.clusters.size() - 1);
            pack.unlock(true);
        }
        if (clusterType == 3) {
            // make the last 3 packs playable
            for (int i = Math.max(this.clusters.size() - 3, 0); i < this.clusters.size(); i++) {
                ((LevelPack) this.clusters.get(i)).unlock(true);
            }
        }
        setFullRect();

        PackView pv = new PackView(gameActivity);
        pv.infoLabel = null;
        new ArrayList<>();
        this.board = pv;
        Rect rect = new Rect(0.0f, 0.275f, 1.0f, 0.8f);
        board.rectMode = 11;
        board.anchorRect = rect;
        addChild(new CoinLayer(gameActivity, board));
        header = new GameMenuPanel(gameActivity);


        WidgetView ql = new WidgetView(header.owner);
        LayoutState qls = new LayoutState();
        qls.assign(header.owner.themeColors.defaultFont, -16777216, 0);
        qls.startIndex = 2;
        qls.endIndex = 0;
        ql.setNormalStyle(qls);
        ql.setFixedSize2(0.1f, 0.1f);
        ql.triggerEvent(-100);
        header.addChild(ql);

        addChild(header);

        // Four columns by one row; each arrow button's clipRect Rect(i, 0) puts it in column i.
        WidgetWrapper arrowLayer = new WidgetWrapper(this.owner, new PointF(4.0f, 1.0f));
        arrowLayer.setRectMode1(new Rect(0.05f, 0.87f, 0.95f, 0.99f));
        ((Layout) arrowLayer.payload).alignX = 1;
        ((Layout) arrowLayer.payload).alignY = 1;
        arrowLayer.setHighPoint(new PointF(0.15f, 0.0f));
        addChild(arrowLayer);
        for (int i = 0; i < 4; i++) {
            Button2 b = new Button2(this.owner, 4, 3);
            b.addTextureFace(sprites[i]);
            b.setFullRect();
            b.aspectRatio = 1.5f;
            b.clipRect = new Rect(i, 0);
            b.triggerEvent(BUTTON_IDS[i]);
            arrowButtons[i] = b;
            arrowLayer.addChild(this.arrowButtons[i]);
        }
        // Groups 2 and 3 always open on a fixed pack. Other groups reopen the pack last saved by
        // loadCluster, looked up by its first level number.
        if (clusterType != 2 && clusterType != 3) {
            int selectedNumber = gameActivity.currentLayer.batch.prefs.storage.getInt(-1, "cluster_last_" + clusterType);
            // containsLevel already loads the matching pack as a side effect, so pack 0 is loaded
            // here only when nothing was saved or the saved level is no longer in this group.
            if (selectedNumber < 0 || !containsLevel(selectedNumber)) {
                loadCluster(0);
            }
        } else {
            // Group 2 opens on its last pack, and group 3 on the first of its last three, e.g. 10
            // packs open index 7. With fewer than three packs, group 3 falls back to the last one.
            int id = this.clusters.size() - 1;
            if (clusterType == 3 && this.clusters.size() >= 3) {
                id = this.clusters.size() - 3;
            }
            loadCluster(id);
        }
        OptionsVariable coinsOption = gameActivity.modeOption;
        CoinCounter coinCounter = new CoinCounter(gameActivity);
        coinCounter.step = 0;
        coinCounter.panel = null;
        coinCounter.counter = null;
        coinCounter.animation = null;
        coinCounter.dialogId = -1001;
        coinCounter.coinOption = coinsOption;
        coinCounter.gameScreen = gameActivity;
        // The border spans 0..1 of the height and the count label 1.0..1.7, so the counter is 1.7
        // units tall per unit of width; 1 / 1.7 = 0.588.
        coinCounter.aspectRatio = 0.58823526f;
        coinCounter.tag = "COINS";

        // coin border
        NodeGroup coinPanel = new NodeGroup(coinCounter.owner);
        coinPanel.setRectMode2(new Rect(0.0f, 0.0f, 1.0f, 1.0f));
        LayoutState lsCoinPanel = new LayoutState();
        lsCoinPanel.reset();
        lsCoinPanel.mask = coinCounter.owner.getThemeColor(2, 4);
        coinPanel.setNormalStyle(lsCoinPanel);

        WidgetView coinIcon = new WidgetView(coinCounter.owner);
        coinIcon.setFixedSize(0.75f, 0.75f);
        LayoutState lsCoinIcon = new LayoutState();
        lsCoinIcon.assign(coinCounter.owner.themeColors.coinSprite, coinCounter.owner.getThemeColor(2, 3), 0);
        lsCoinIcon.startIndex = 1;
        lsCoinIcon.endIndex = 1;
        coinIcon.setNormalStyle(lsCoinIcon);
        coinPanel.addChild(coinIcon);
        coinCounter.panel = coinPanel;
        coinCounter.addChild(coinPanel);

        CounterLabel countLabel = new CounterLabel(coinCounter.owner, 0L);
        countLabel.setRectMode2(new Rect(0.0f, 1.0f, 1.0f, 1.7f));
        LayoutState lsCount = new LayoutState();
        lsCount.maskH = coinCounter.owner.getThemeColor(2, 3);
        countLabel.setNormalStyle(lsCount);
        coinCounter.counter = countLabel;
        coinCounter.addChild(countLabel);

        // Starts from the stored coin value; later gains are animated through animateCoins.
        coinCounter.counter.value = coinsOption.getInt();
        coinCounter.step = 3;
        Animation anim = new Animation(650L);
        anim.moveType = 1060;
        anim.moveSpeed = 8;
        anim.moveValue = 0.2f;
        coinCounter.animation = anim;
        coinCounter.dialogId = 34;
        coinCounter.triggerEvent(4001);

        this.coinsButton = coinCounter;
        this.coinsButton.setFixedSize2(0.15f, 0.15f);
        // 0.35625 - 0.20625 = 0.15, the same as the fixed size set just above.
        this.coinsButton.setRectMode2(new Rect(0.9f, 0.20625001f, 1.0f, 0.35625002f));
        addChild(this.coinsButton);
        // loadCluster has already run during construction, but the coin counter and the arrows
        // only exist now, so visibility is set once more at the end.
        updateArrowVisibility();
    }

    @Override
    public final boolean handleEvent(InputEvent me) {
        if (super.handleEvent(me)) {
            return true;
        }
        int id;
        if (InputEvent.isRelease(me)) {
            id = me.touchId;
            if (id != -102 && id != -101) {
                GameScreen gameActivity = this.activity;
                // Level square tapped. Input stays off until the level screen opens or the popup
                // chain finishes.
                if (id == 2101) {
                    this.owner.inputEnabled = false;
                    InputEvent start = new InputEvent(2102);
                    start.stage = me.stage;
                    // With animations skipped, 2102 is queued straight away and no popup is shown;
                    // otherwise the popup grows from the centre of the tapped square.
                    if (gameActivity.currentLayer.skipAnimations.isEnabled()) {
                        this.owner.enqueueMessage(start);
                    } else {
                        this.bonusPopup = new ClueItemGroup(gameActivity, 1, me.stage);
                        this.bonusPopup.setRectMode2(new Rect(0.0f, 0.0f, 0.9f, 1.2f));
                        addChild(this.bonusPopup);
                        WidgetView listPanel = this.bonusPopup;
                        Animation anim = new Animation(500L);
                        anim.moveType = 1030;
                        PointF center = me.hitActor.frame.center();
                        anim.moveRect = new Rect(center.x, center.y, center.x, center.y);
                        listPanel.setSingleComponent(anim);
                        this.bonusPopup.startAnimation();
                        listPanel = this.bonusPopup;
                        Animation anim2 = new Animation(500L);
                        // The 2102 event that opens the level travels with the popup's second
                        // animation.
                        anim2.interpolator = start;
                        listPanel.addComponent(anim2);
                    }
                    return true;
                }
                // me.stage is the Level carried by the 2101 event that started this.
                if (id == 2102) {
                    gameActivity.setScreenState(gameActivity.startLevel(me.stage, false), 4, new LayerFlags());
                    return true;
                }
                if (id == 2201) {
                    checkFinishedState();
                    return true;
                }
                if (id == 2203) {
                    loadCluster(selectedIndex);
                    return false;
                }
                // Kept until the next checkFinishedState, which plays the star reveal for this
                // level's square.
                if (id == 2303) {
                    this.pendingLevel = me.stage;
                    return true;
                }
                switch (id) {
                    case 2001:
                    case 2002:
                    case 2003:
                    case 2004:
                        break;
                    default:
                        return false;
                }
            }
            // Steps run 1 pack, jumps run 10 packs, or 15 packs in group 3. Group 2 jumps by
            // calendar month instead.
            int index = selectedIndex;
            if (id == -102) {
                index--;
            } else if (id == -101) {
                index++;
            } else {
                switch (id) {
                    case 2002:
                        index++;
                        break;
                    case 2004:
                        if (clusterType == 2) {
                            index = findClusterByMonthOffset(1);
                        } else if (clusterType == 3) {
                            index += 15;
                        } else {
                            index += 10;
                        }
                        break;
                    case 2001:
                        index--;
                        break;
                    case 2003:
                        if (clusterType == 2) {
                            index = findClusterByMonthOffset(-1);
                        } else if (clusterType == 3) {
                            index -= 15;
                        } else {
                            index -= 10;
                        }
                        break;
                    default:
                        break;
                }
            }
            // Clamped to 0..size-1, e.g. index 3 jumping +10 in 8 packs lands on 7. A clamped
            // value equal to the current one reloads nothing.
            if (index < 0) {
                index = 0;
            }
            if (index >= this.clusters.size()) {
                index = this.clusters.size() - 1;
            }
            if (index != this.selectedIndex) {
                loadCluster(index);
            }
            // Visibility is refreshed even when the pack did not change.
            updateArrowVisibility();
            return true;
        }
        return false;
    }

    /**
     * One step of the reveal chain per call. Each animation it starts posts 2201, which comes back
     * here through handleEvent and advances the chain. The order is: pending level star, then pack
     * stars, then one finished bonus group per pass, then the review request. Input is switched
     * off until the chain reaches its end.
     */
    public final void checkFinishedState() {
        this.owner.inputEnabled = false;
        CoinCounter coinCounter = this.coinsButton;
        // Null when loadCluster runs from inside the constructor, before the coin counter exists.
        if (coinCounter != null) {
            coinCounter.animateCoins();
        }
        // Only a pending level that is on the current board gets the star animation. It also arms
        // the review request for the end of the chain.
        if (pendingLevel != null) {
            for (final PackLevelButton pv : this.board.squares) {
                if (pv.progress.levelNumber == this.pendingLevel.levelNumber) {
                    StarField li = pv.label;
                    li.setStarCount(0);
                    li.animateStars(1, new InputEvent(2201));
                    this.pendingLevel = null;
                    reviewPending = true;
                    return;
                }
            }
        }
        // A pending level from another pack is dropped without an animation.
        pendingLevel = null;

        final PackView pv2 = this.board;
        int completion = pv2.getCompletionLevel();
        StarField li2 = pv2.infoLabel;
        // Pack stars animate only when the shown count differs from the pack's completion level.
        if (li2.starCount != completion) {
            li2.animateStars(completion, new InputEvent(2201));
            return;
        }
        PackView pv = this.board;

        // check bonus groups
        for (int i = 0; i < pv.bonusGroups.size(); i++) {
            // The first finished, not-yet-seen group wins; the method returns after handling it,
            // and the next 2201 continues the scan.
            if (pv.isBonusFinished(i) & !pv.pack.isLevelSeen(i)) {

                GameScreen gameActivity = pv.screen;
                // Each finished bonus group adds 3 to the mode option value, which the coin
                // counter displays.
                gameActivity.modeOption.increment(3);
                if (gameActivity.currentLayer.skipAnimations.isEnabled()) {
                    pv.owner.postMessageQueued(2201);
                } else {
                    // only the first spawn reports back when done
                    int doneEvent = 2201;
                    // Each cell of the group gets a spawn view lasting 4000 ms.
                    for (Point pos : (ArrayList<Point>) pv.bonusGroups.get(i)) {
                        GameAppBase spawnOwner = pv.owner;
                        TypedDelegate delegate = new TypedDelegate(pv, 9);
                        TimedSpawnView forceSpawn = new TimedSpawnView(spawnOwner);
                        forceSpawn.spawnDivisor = 1;
                        forceSpawn.currentTimer = null;
                        forceSpawn.respawnTimer = null;
                        forceSpawn.returnTarget = null;
                        forceSpawn.levelRef = delegate;
                        forceSpawn.spawnMode = 2;
                        forceSpawn.spawnInterval = 1500;
                        forceSpawn.resetSpawnTimer();
                        forceSpawn.spawnDivisor = 3;
                        forceSpawn.resetSpawnTimer();

                        Delay delay = new Delay(forceSpawn.owner);
                        delay.duration = 4000L;
                        delay.startTime = delay.now();
                        forceSpawn.respawnTimer = delay;
                        // Only the first spawn carries 2201; doneEvent is -1 for all the others.
                        forceSpawn.returnTarget = new InputEvent(doneEvent);
                        Rect rect = new Rect(pos);
                        rect.inset(0.1f, 0.1f);
                        forceSpawn.clipRect = rect;
                        forceSpawn.setFullRect();
                        pv.addChild(forceSpawn);
                        doneEvent = -1;
                    }
                    // Holds only if the loop ran, i.e. the group has at least one cell.
                    Check.require("PackViewSquare.checkFinishedBonusGroups", doneEvent == -1);
                    pv.owner.showDialog(21);
                }
                // Called on both paths, before the chain continues.
                pv.pack.unlockLevel(i, true);
                return;
            }
        }

        // Armed by the level star reveal and consumed once here.
        if (reviewPending) {
            reviewPending = false;
            GameScreen gameActivity = activity;
            if (gameActivity.settingsStore.tryAcquire()) {
                Context context = gameActivity.activity;
                Context applicationContext = context.getApplicationContext();
                // The application context is used when available; otherwise the given context.
                Context reviewContext = applicationContext != null ? applicationContext : context;

                // request the in-app review flow
                B2.e reviewManager = new B2.e(new B2.h_2(reviewContext));
                B2.h_2 reviewService = (B2.h_2) reviewManager.b;
                C2.f_2 logger = B2.h_2.c;
                logger.b("requestInAppReview (%s)", reviewService.b);
                Task task;
                // Without a service the task is failed right away with a -1 status, so the
                // listener below runs on both paths.
                if (reviewService.a == null) {
                    Object[] noArgs = new Object[0];
                    if (Log.isLoggable("PlayCore", 6)) {
                        Log.e("PlayCore",
                                C2.f_2.d(logger.a, "Play Store app is either not installed or not the official version",
                                noArgs));
                    }
                    Locale locale = Locale.getDefault();
                    Integer errorCode = -1;
                    HashMap errorNames = D2.a_2.a;
                    String message = String.format(locale, "Review Error(%d): %s", errorCode,
                            !errorNames.containsKey(errorCode) ? ""
                            : (String) errorNames.get(errorCode)
                            + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                            + (String) D2.a_2.b.get(errorCode) + ")");
                    Status status = new Status(-1, message, null, null);
                    task = Tasks.forException(new B2.a_2(status));
                } else {
                    TaskCompletionSource source = new TaskCompletionSource<>();
                    C2.l_2 connection = reviewService.a;
                    B2.f_2 request = new B2.f_2(reviewService, source, source, 0);
                    // The completion source is registered, and its removal listener attached,
                    // under the connection's lock.
                    synchronized (connection.f) {
                        connection.e.add(source);
                        source.getTask().addOnCompleteListener(new C2.h_2(connection, source, 0));
                    }
                    synchronized (connection.f) {
                        // A non-zero previous count only adds a debug log; the request runnable is
                        // posted either way.
                        if (connection.k.getAndIncrement() > 0) {
                            C2.f_2 connectionLogger = connection.b;
                            Object[] noArgs = new Object[0];
                            if (Log.isLoggable("PlayCore", 3)) {
                                Log.d("PlayCore", C2.f_2.d(connectionLogger.a, "Already connected to the service.", noArgs));
                            }
                        }
                    }
                    B2.f_2 connect = new B2.f_2(connection, source, request, 1);
                    connection.a().post(connect);
                    task = source.getTask();
                }
                // Runs on success and on failure alike.
                task.addOnCompleteListener(new ConsentDialogCompleteListener(gameActivity, reviewManager));
            }
        }
        // End of the chain; input comes back only here or on the early returns' later passes.
        this.owner.inputEnabled = true;
        // Set by onResume. The 2401 event goes out only after the whole chain has finished.
        if (showInterstitial) {
            this.owner.postMessage(2401);
        }
    }


    /**
     * Used by group 2 jumps. Moves by dir calendar months from the selected pack's lastPlayed,
     * which must be non-null, since Calendar.setTime dereferences it.
     */
    public final int findClusterByMonthOffset(int dir) {
        if (dir == 0) {
            return this.selectedIndex;
        }
        ArrayList arrayList = this.clusters;
        Date date = ((LevelPack) arrayList.get(this.selectedIndex)).lastPlayed;
        Calendar calendar0 = Calendar.getInstance();
        calendar0.setTime(date);
        // Field 2 is Calendar.MONTH.
        calendar0.add(2, dir);
        for (int i = 0; i < arrayList.size(); i++) {
            if (((LevelPack) arrayList.get(i)).lastPlayed != null) {
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(((LevelPack) arrayList.get(i)).lastPlayed);
                // compareTo matches the full time down to the millisecond, so only a pack whose
                // lastPlayed equals the shifted instant is found.
                if (calendar0.compareTo(calendar1) == 0) {
                    return i;
                }
            }
        }
        // With no match, moving forward goes to the last pack and moving backward to the first.
        if (dir >= 0) {
            return arrayList.size() - 1;
        }
        return 0;
    }

    /**
     * Returns whether any pack holds level num. Loading and arrow refresh happen as side effects
     * on the first hit.
     */
    public final boolean containsLevel(int num) {
        for (int i = 0; i < this.clusters.size(); i++) {
            if (((LevelPack) this.clusters.get(i)).contains(num)) {
                loadCluster(i);
                updateArrowVisibility();
                return true;
            }
        }
        return false;
    }

    public final void updateArrowVisibility() {
        this.arrowButtons[0].setVisible(this.selectedIndex != 0);
        this.arrowButtons[1].setVisible(this.selectedIndex != 0);
        this.arrowButtons[2].setVisible(this.selectedIndex != this.clusters.size() - 1);
        this.arrowButtons[3].setVisible(this.selectedIndex != this.clusters.size() - 1);
    }

    @Override
    public final void onAttach() {
        ClueItemGroup clueItemGroup = this.bonusPopup;
        if (clueItemGroup != null) {
            removeChild(clueItemGroup);
        }
    }

    /**
     * Rebuilds the board for pack id, which must be within 0..size-1. Everything random is seeded
     * from the pack's first level number, so a pack always gets the same layout, and changing the
     * order of random calls changes every pack's layout.
     */
    public final void loadCluster(int id) {
        this.selectedIndex = id;
        final LevelPack cluster = (LevelPack) this.clusters.get(this.selectedIndex);
        PreferenceStore preferenceStore = this.activity.currentLayer.batch.prefs.storage;
        // Read back by the constructor for groups other than 2 and 3.
        preferenceStore.putInt(cluster.firstLevelNumber, "cluster_last_" + cluster.groupId);
        if ((cluster.isCompleted() || cluster.isHidden()) && this.owner.storeManager.isRestored("no_ads")) {
            cluster.unlock(true);
        }
        this.board.pack = cluster;
        final PackView view = this.board;
        // Packs that are neither locked nor unlocked get the overlay with the store button instead
        // of tappable squares.
        boolean playable = cluster.isLocked() || cluster.isUnlocked();
        PackView pv = view;
        pv.clearChildren();
        pv.pirateView = null;
        pv.infoLabel = null;
        // This generator is used only to thin out the free cells, which decides where each level
        // button sits. The discarded draws are part of that layout, and mode 1 skips 30 more.
        Random r = new Random(cluster.firstLevelNumber);
        r.nextInt();
        r.nextInt();
        r.nextInt();
        GameScreen gameActivity = view.screen;
        if (gameActivity.currentLayer.units == 1) {
            for (int i = 0; i < 30; i++) {
                r.nextInt();
            }
        }
        LevelSetup lv = new LevelSetup();
        lv.pathLimit = 1000;
        lv.branchLimit = 1;
        lv.levelCode = "";
        LevelStructure spec = new LevelStructure();
        spec.cells = null;
        spec.maxValue = 0;
        spec.stepType = 0;
        spec.startDirection = 0;
        spec.secondPathMode = 0;
        spec.size = new Point(4, 5);
        lv.spec = spec;
        lv.pattern = new LevelPattern(1, LevelSetup.typePatterns[5].primary, "***P");
        // The grid is picked from the pack kind. A locked pack needs difficulty digit 1..3; a
        // hidden pack with a type outside 0..2 keeps the spec without a grid.
        if (cluster.isLocked()) {
            int diff = Level.extractDigit(cluster.firstLevelNumber, LevelSetup.splitGroupIndex);
            switch (diff) {
                case 1:
                    lv.spec.parseGrid("-01-001100112222-22-");
                    break;
                case 2:
                    lv.spec.parseGrid("-00-100011--11221222");
                    break;
                case 3:
                    lv.spec.parseGrid("001-00110--12221-221");
                    break;
                default:
                    Check.require("LevelStructure - solver difficulty", false);
            }
        } else if (cluster.isCompleted()) {
            lv.spec.parseGrid("001-0-12011201-2-122");
        } else if (cluster.isHidden()) {
            int type = Level.extractDigit(cluster.firstLevelNumber, LevelSetup.hourglassSizeIndex);
            switch (type) {
                case 0:
                    lv.spec.parseGrid("000-00--11121122-122");
                    break;
                case 1:
                    lv.spec.parseGrid("-00--00011221122-122");
                    break;
                case 2:
                    lv.spec.parseGrid("000-0011221122-12--1");
                    break;
            }
        }
        // Taken after parseGrid, since parsing may replace the 4x5 default size.
        ((IslandViewSquare) view).size = lv.spec.size.clone();
        view.loaded = true;
        view.setLowPoint(new PointF(((IslandViewSquare) view).size.x, ((IslandViewSquare) view).size.y));
        ((Layout) view.payload).alignX = 1;
        ((Layout) view.payload).alignY = 1;
        view.setBounds(0.5f, 0.5f, 0.5f, 0.5f);
        ((Layout) view.payload).aspect = 1.0f;

        // Board generation uses a second seed, e.g. first level 1000 in mode 1 gives 1100, then
        // Random(1089).
        int seed = cluster.firstLevelNumber + (gameActivity.currentLayer.units == 1 ? 100 : 0);
        BaseEngine board = new BasicBoard(gameActivity);
        board.boardSize = lv.spec.size;
        board.regions = lv.spec.cells;
        board.regionCount = lv.spec.maxValue;
        Random random = new Random(seed - 11);
        board.createCells();
        // Region cells marked -1 become kind 1 before any pattern is painted. The first index runs
        // over boardSize.x.
        if (board.regions != null) {
            for (int y = 0; y < board.boardSize.x; y++) {
                for (int x = 0; x < board.boardSize.y; x++) {
                    if (board.regions[y][x] == -1) {
                        board.cells[y][x].kind = 1;
                    }
                }
            }
        }
        String pattern2 = lv.pattern.primary;
        // The path is read as letter-digit pairs, each painting a random path of 1..9 cells. A
        // trailing single character is ignored.
        while (pattern2.length() >= 2) {
            int kind;
            boolean ignoreInhibitions = false, skip = false;
            switch (pattern2.charAt(0)) {
                case 'F':
                    kind = 3;
                    break;
                case 'M':
                    kind = 4;
                    break;
                case 'S':
                    kind = 2;
                    break;
                case 'X':
                    kind = 1;
                    ignoreInhibitions = true;
                    break;
                case 'Y':
                    kind = 1;
                    break;
                case 'Z':
                    kind = 1;
                    // The coin flip is drawn even when the pair is skipped, so later draws stay
                    // aligned.
                    skip = random.nextBoolean();
                    break;
                default:
                    Check.require("Square.loadPack map land 1", false);
                    kind = -1;
                    break;
            }
            int length = (int) (pattern2.charAt(1) - '0');
            if (length <= 0 || length > 9) {
                Check.require("Square.loadPack map land 2", false);
            }
            pattern2 = pattern2.substring(2);
            if (!skip) {
                // A null path paints nothing, but the random draws it used are still consumed.
                ArrayList found = board.randomCellPath(random, length, true, ignoreInhibitions);
                if (found != null) {
                    Iterator it = found.iterator();
                    while (it.hasNext()) {
                        ((TileInfo) it.next()).kind = kind;
                    }
                }
            }
        }

        // iterate pattern
        for (int i = 0; i < lv.pattern.secondary.length(); i++) {
            TileInfo marker;
            int kind = 0;
            switch (lv.pattern.secondary.charAt(i)) {
                case '*':
                    marker = board.pickRandomCell(random, 99, true, false);
                    break;
                case 'F':
                    marker = board.pickRandomCell(random, 3, true, false);
                    break;
                case 'X':
                    marker = board.pickRandomCell(random, 1, true, false);
                    break;
                // The 'P' mark must find a cell; it is the only mark that forces type 11.
                case 'P':
                    marker = board.pickRandomCell(random, 98, false, false);
                    Check.require("Square.loadPack pirate", marker != null);
                    kind = 11;
                    break;
                case 'S':
                    marker = board.pickRandomCell(random, 2, true, false);
                    break;
                case 'M':
                    marker = board.pickRandomCell(random, 4, true, false);
                    break;
                default:
                    marker = null;
                    break;
            }
            if (marker != null) {
                if (kind == 0) {
                    // Other marks take their type from the kind of the cell they land on.
                    kind = TileInfo.checkObjectType(marker.kind);
                }
                marker.type = kind;
            }
        }
        // Clears any mark placed on this corner cell.
        board.cells[board.boardSize.x - 1][0].type = 0;

        // move map
        ((IslandViewSquare) view).squares = new MapSquare[((IslandViewSquare) view).size.x][((IslandViewSquare) view).size.y];
        for (int i = 0; i < ((IslandViewSquare) view).size.x; i++) {
            for (int j = 0; j < ((IslandViewSquare) view).size.y; j++) {
                TileInfo task = board.cells[i][j];
                int[][] regions = board.regions;
                if (regions == null) {
                    ((IslandViewSquare) view).squares[i][j] = new MapSquare(new Point(i, j), task.kind, task.type, 0, null);
                } else {
                    ((IslandViewSquare) view).squares[i][j] = new MapSquare(new Point(i, j), task.kind, task.type, regions[i][j], null);
                }
            }
        }
        ArrayList posList = new ArrayList();
        // Collects cells with type other than 1 and no region, scanning along the second
        // coordinate first. The survivors keep this order, so level i takes the i-th remaining
        // cell.
        for (int x = 0; x < ((IslandViewSquare) view).size.y; x++) {
            for (int y = 0; y < ((IslandViewSquare) view).size.x; y++) {
                MapSquare square = ((IslandViewSquare) view).squares[y][x];
                boolean ok = true;
                if (square.type == 1) {
                    ok = false;
                }
                if (square.group != 0) {
                    ok = false;
                }
                if (ok) {
                    posList.add(new Point(y, x));
                }
            }
        }
        // The grid must have at least one free cell per level.
        Check.require("PackViewSquare 1", posList.size() >= cluster.size);

        // Random removals until exactly cluster.size cells are left.
        while (posList.size() > cluster.size) {
            posList.remove(r.nextInt(posList.size()));
        }
        view.squares = new PackLevelButton[cluster.size];
        for (int i = 0; i < cluster.size; i++){
            int levelNumber = cluster.firstLevelNumber + i;
            Level level = new Level(levelNumber, cluster);
            view.squares[i] = new PackLevelButton(gameActivity, String.valueOf(level.getVisibleNumber()), 0);
            view.squares[i].progress = level;
            view.squares[i].position = (Point) posList.get(i);
            view.squares[i].setRectMode1(new Rect(0.1f, 0.1f, 0.9f, 0.9f));
            view.squares[i].clipRect = new Rect(view.squares[i].position);
            if (playable) {
                InputEvent levelSelect = new InputEvent(2101);
                levelSelect.stage = view.squares[i].progress;
                view.squares[i].setEventAndStyles(levelSelect, null, null);
            }
            view.squares[i].label = new StarField(view.squares[i].owner, 1);
            ((StarField) view.squares[i].label).setFixedSize(0.35f, 0.35f);
            ((StarField) view.squares[i].label).setStylesKind2();
            ((StarField) view.squares[i].label).setStylesMode0();
            ((StarField) view.squares[i].label).showEmpty = false;
            view.squares[i].addChild((StarField) view.squares[i].label);
            int status = view.squares[i].progress.getStatus();
            ((StarField) view.squares[i].label).setStarCount((status < 3 || status > 6) ? 0 : 1);
            view.squares[i].onDetach();
            if (levelNumber == 105100001 || levelNumber == 405100001) {
                view.squares[i].tag = "LEVEL_AFTER_TUTORIAL";
            }
            view.addChild(view.squares[i]);
        }
        ArrayList posList2 = new ArrayList();
        view.bonusGroups =  posList2;
        if (board.regions != null) {
            for (int rid = 0; rid < board.regionCount; rid++) {
                ArrayList<Point> bonusIcons = new ArrayList<>();
                // Cleared once any cell of this region holds a level button.
                boolean ok = true;
                for (int y = 0; y < ((IslandViewSquare) view).size.x; y++) {
                    for (int x = 0; x < ((IslandViewSquare) view).size.y; x++) {
                        if (board.regions[y][x] == rid) {
                            Point pPos = new Point(y, x);
                            bonusIcons.add(pPos);
                            int length = view.squares.length;
                            PackLevelButton square = null;
                            int i = 0;
                            while (true) {
                                if (i < length) {
                                    square = view.squares[i];
                                    if (pPos.equalsPoint(square.position)) {
                                        break;
                                    }
                                    i++;
                                } else {
                                    square = null;
                                    break;
                                }
                            }
                            if (square != null) {
                                ok = false;
                            }
                        }
                    }
                }
                // only regions that hold a level form a bonus group
                if (bonusIcons.size() != 0 && !ok) {
                    view.bonusGroups.add(bonusIcons);
                }
            }
        }
        view.switchPirateToView(false);
        if (view.pirateView != null) {
            view.pirateView.spawnSparkles();
        }
        // The overlay with the store button (event 2202 carrying this pack) replaces tapping for
        // packs that are not playable.
        if (!playable) {
            SlotMenu menu = new SlotMenu(view.owner);
            menu.rootContainer.addSpacer(0.02f);
            menu.addText("see_video_to_play_levels");
            menu.rootContainer.addSpacer(0.02f);
            InputEvent storeEvent = new InputEvent(2202);
            storeEvent.source = cluster;
            WidgetView sb = new StoreLayout(view.owner, storeEvent);
            LayoutState dns = new LayoutState();
            dns.startIndex = 1;
            sb.setNormalStyle(dns);
            sb.setFixedSize2(0.3f, 0.3f);
            menu.pushPage(sb);
            menu.rootContainer.addSpacer(0.02f);
            menu.addCenteredPage(menu.createLabel("not_loaded", new InputEvent(-1363)));
            menu.rootContainer.addSpacer(0.05f);
            menu.setFixedSize2(0.8f, 0.8f);
            view.addChild(menu);
        }
        view.infoLabel = new StarField(view.owner, 3);
        view.infoLabel.clipRect = new Rect(
                ((IslandViewSquare) view).size.x - 0.8f,
                -0.1f,
                ((IslandViewSquare) view).size.x + 0.3f,
                0.4f);
        view.infoLabel.setFullRect();
        // Must be set before checkFinishedState, which compares starCount with the completion
        // level.
        view.infoLabel.setStarCount(view.getCompletionLevel());
        view.addChild(view.infoLabel);

        view.refreshRect();
        view.onDetach();
        // The header for a locked pack shows its structure text plus a localized difficulty name.
        if (cluster.isLocked()) {
            StringBuilder sb = new StringBuilder();
            String packType;
            if (cluster.isLocked()) {
                int structure = Level.extractDigit(cluster.firstLevelNumber, LevelSetup.sizeGroupIndex);
                switch (structure) {
                    case 105:
                        packType = "5x5";
                        break;
                    case 106:
                        packType = "6x6";
                        break;
                    case 107:
                        packType = "7x7";
                        break;
                    case 108:
                        packType = "8x8";
                        break;
                    case 109:
                        packType = "9x9";
                        break;
                    case 205:
                        packType = "5x5 2x~\u2b24~";
                        break;
                    case 206:
                        packType = "6x6 2x~\u2b24~";
                        break;
                    case 207:
                        packType = "7x7 2x~\u2b24~";
                        break;
                    case 304:
                        packType = "4x8 2x~\u2b24~";
                        break;
                    case 305:
                        packType = "5x10 2x~\u2b24~";
                        break;
                    case 306:
                        packType = "6x12 2x~\u2b24~";
                        break;
                    case 405:
                        packType = "5 ~\u2b24~";
                        break;
                    case 406:
                        packType = "6 ~\u2b24~";
                        break;
                    case 407:
                        packType = "7 ~\u2b24~";
                        break;
                    case 408:
                        packType = "8 ~\u2b24~";
                        break;
                    case 409:
                        packType = "9 ~\u2b24~";
                        break;
                    case 505:
                        packType = "5 2x ~\u2b24~";
                        break;
                    case 506:
                        packType = "6 2x ~\u2b24~";
                        break;
                    case 507:
                        packType = "7 2x ~\u2b24~";
                        break;
                    case 603:
                        packType = "3 3x ~\u2b24~";
                        break;
                    case 604:
                        packType = "4 3x ~\u2b24~";
                        break;
                    case 605:
                        packType = "5 3x ~\u2b24~";
                        break;
                    default:
                        Check.require("LevelStructure - getPackTypeText", false);
                        packType = "???";
                        break;
                }
            } else {
                packType = "Daily / Weekly";
            }
            sb.append(packType).append(" - ");
            int index;
            FirebaseEngine langMgr = this.owner.languageManagerRef;
            int g = Level.extractDigit(cluster.firstLevelNumber, LevelSetup.sizeGroupIndex);
            // Structures 105, 106, 405 and 406 use the singular name and all others the plural,
            // e.g. difficulty 2 in plural gives difficultyNames[2].
            boolean plural = (g == 105 || g == 106
                    || g == 405 || g == 406) ? false : true;
            if (cluster.isLocked()) {
                index = Level.extractDigit(cluster.firstLevelNumber, LevelSetup.splitGroupIndex);
            } else {
                if ((cluster.isCompleted() || cluster.isHidden())) {
                    index = 3;
                } else {
                    Check.require("LevelStructure.getLevelTypeGroup", false);
                    index = 0;
                }
            }
            int p = plural ? 1 : 0;
            String tv;
            switch (index) {
                case 0:
                case 1:
                    tv = LevelSetup.difficultyNames[p];
                    break;
                case 2:
                    tv = LevelSetup.difficultyNames[1 + p];
                    break;
                case 3:
                    tv = LevelSetup.difficultyNames[2 + p];
                    break;
                default:
                    tv = "???";
                    Check.require("LevelStructure - getPackDifficultyName", false);
                    break;
            }
            sb.append(langMgr.getLocalizedString(tv));
            this.header.replaceText(sb.toString());
        }

        // Completed packs show the lastPlayed date as day, short month name in the current
        // language, and year. The pack needs a non-null lastPlayed.
        if (cluster.isCompleted()) {
            final Calendar cal = Calendar.getInstance();
            cal.setTime(cluster.lastPlayed);

            int numericDay = cal.get(Calendar.DAY_OF_MONTH);
            // Field 2 is Calendar.MONTH and style 1 is Calendar.SHORT.
            String displayMonth = cal.getDisplayName(2, 1, new Locale((String) this.owner.languageManagerRef.language));
            int numericYear = cal.get(Calendar.YEAR);
            String tv = numericDay + " " + displayMonth + " " + numericYear;
            header.replaceText(tv);
        }
        if (cluster.isHidden()) {
            // The extracted digit group is joined directly after the literal "20".
            String tv = this.owner.languageManagerRef.getLocalizedString("week") + " 20"
                    + Level.extractDigit(cluster.firstLevelNumber, LevelSetup.hourglassGroupIndex) + " / "
                    + Level.extractDigit(cluster.firstLevelNumber, LevelSetup.mixedGroupIndex);
            this.header.replaceText(tv);
        }
        // Each load starts the reveal chain, which switches input off until the chain ends.
        checkFinishedState();
    }

    @Override
    public final void onResume() {
        // Makes the end of this chain, and of any later chain, send 2401.
        this.showInterstitial = true;
        checkFinishedState();
    }

    @Override
    public final void onPause() {
        // Group 3 shows the weekly info page on pause when the option is enabled, with 30 filled
        // into the localized text.
        if (clusterType == 3 && activity.colorPreferences.tryAcquire()) {
            SlotMenu menu1 = new SlotMenu(owner);
            menu1.addPageWithPrompt(String.format(owner.languageManagerRef.getLocalizedString("weekly_info"), Integer.valueOf(30)), false);
            menu1.show();
        }
    }
}
