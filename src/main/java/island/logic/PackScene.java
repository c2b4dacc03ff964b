/*
 * Shows the packs of one campaign group as a grid-based board of level squares, with arrow buttons
 * to page between packs, a header title and an animated coin counter. The constructor collects the
 * campaign's packs whose groupId equals clusterType, unlocks some of them, builds the widgets and
 * opens a first pack through loadCluster. loadCluster rebuilds the board from seeded Random
 * instances, so the same pack and unit setting give the same board each time. handleEvent turns
 * release messages into paging, level starts and calls to checkFinishedState. checkFinishedState
 * runs one pending reward or animation step per call; each animation ends by sending 2201, which
 * calls it again, and only the last step re-enables input. selectedIndex, pendingLevel,
 * reviewPending and showInterstitial carry state between these calls.
 */
package island.logic;

import app.delegate.TypedDelegate;
import app.store.ThemedButton;
import app.store.ReviewInfoListener;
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
import app.store.StarRating;
import app.store.RewardedAdButton;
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
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewRequestRunnable;
import com.google.android.play.core.review.ReviewServiceClient;
import com.google.android.play.core.review.internal.RequestRemovalListener;
import com.google.android.play.core.review.internal.ServiceConnectionManager;
import com.google.android.play.core.review.model.ReviewErrorNames;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import patterns.LevelPattern;

public final class PackScene extends NodeGroup {

    /**
     * Message sent by arrow button i, by column from left to right: 2003 jumps back, 2001 steps
     * back, 2002 steps forward, 2004 jumps forward. updateArrowVisibility relies on this order
     * when it hides the first two buttons at the first pack and the last two at the last pack.
     */
    public static final int[] BUTTON_IDS = {2003, 2001, 2002, 2004};
    /**
     * Must hold at least four textures before any PackScene is built, because the constructor
     * reads sprites[0] to sprites[3] for the arrow faces and a null array would throw.
     */
    public static GLTexture[] sprites = null;

    public final PackView board;
    public final CoinCounter coinsButton;
    public final GameMenuPanel header;

    /**
     * Group id used to filter the campaign's packs. Groups 2 and 3 are special cases: group 2
     * jumps by calendar month, group 3 jumps by 15 and unlocks its last three packs, and every
     * other group jumps by 10.
     */
    public final int clusterType;
    /**
     * Index into clusters of the pack on the board; it stays -1 until the constructor's first
     * loadCluster call.
     */
    public int selectedIndex = -1;
    /**
     * The campaign's packs whose groupId equals clusterType, kept in campaign order; all paging
     * indices are clamped to this list.
     */
    public final ArrayList clusters;
    public final WidgetView[] arrowButtons = new WidgetView[4];
    /**
     * Popup shown while a tapped level starts; onAttach removes it when the scene is attached
     * again.
     */
    public ExpeditionMapGroup levelPopup = null;
    public final GameScreen game;
    /**
     * Level named by a 2303 message; the next checkFinishedState call replays that level's star,
     * if the level is on the current board.
     */
    public Level pendingLevel = null;
    /**
     * Set after the star of pendingLevel is animated, and consumed by a later checkFinishedState
     * call to attempt one review request.
     */
    public boolean reviewPending = false;
    /**
     * Set in onResume. While it is true, every checkFinishedState call that reaches the end of the
     * chain posts 2401.
     */
    public boolean showInterstitial = false;
    public PackScene(GameScreen game, int clusterType) {
        super(game);
        this.game = game;
        this.clusterType = clusterType;
        Campaign campaign = game.currentPuzzle.batch;
        ArrayList packs = new ArrayList<>();
        // Keeps only this group's packs; the verify below requires at least one, since later code
        // indexes the list from its end.
        for (LevelPack p : (ArrayList<LevelPack>) campaign.entries) {
            if (p.groupId == clusterType) {
                packs.add(p);
            }
        }
        this.clusters = packs;
        Check.verify("PacksActivity - cluster", (this.clusters.size() > 0));
        if (clusterType == 2) {
            // Group 2 makes its newest pack playable no matter what it has unlocked so far.
            LevelPack pack = (LevelPack) this.clusters.get(this.clusters.size() - 1);
            pack.unlock(true);
        }
        // With five packs the loop below unlocks indices 2, 3 and 4; with two packs Math.max keeps
        // the start at 0, so both are unlocked.
        if (clusterType == 3) {
            // make the last 3 packs playable
            for (int i = Math.max(this.clusters.size() - 3, 0); i < this.clusters.size(); i++) {
                ((LevelPack) this.clusters.get(i)).unlock(true);
            }
        }
        setFullRect();

        PackView pv = new PackView(game);
        pv.infoLabel = null;
        this.board = pv;
        // The board fills the middle band of the scene, from 27.5% to 80% of its height, across
        // the full width.
        Rect rect = new Rect(0.0f, 0.275f, 1.0f, 0.8f);
        board.rectMode = 11;
        board.anchorRect = rect;
        // The board is added to the scene inside a CoinLayer, not on its own.
        addChild(new CoinLayer(game, board));
        header = new GameMenuPanel(game);


        // Back button in the header; a click sends -100.
        WidgetView backButton = new WidgetView(header.owner);
        LayoutState backStyle = new LayoutState();
        backStyle.setTexture(header.owner.theme.defaultFont, -16777216, 0);
        backStyle.alignX = 2;
        backStyle.alignY = 0;
        backButton.setNormalStyle(backStyle);
        backButton.setSizeInParentByWidth(0.1f, 0.1f);
        backButton.setClickMessage(-100);
        header.addChild(backButton);

        addChild(header);

        // Four columns by one row; each arrow button's gridRect Rect(i, 0) puts it in column i.
        WidgetWrapper arrowLayer = new WidgetWrapper(this.owner, new PointF(4.0f, 1.0f));
        // The arrow row sits in the bottom band of the scene, from 87% to 99% of its height, with
        // a 5% side margin.
        arrowLayer.setRectInParent(new Rect(0.05f, 0.87f, 0.95f, 0.99f));
        ((Layout) arrowLayer.payload).alignX = 1;
        ((Layout) arrowLayer.payload).alignY = 1;
        arrowLayer.setCellGap(new PointF(0.15f, 0.0f));
        addChild(arrowLayer);
        for (int i = 0; i < 4; i++) {
            // Each arrow keeps a width-to-height ratio of 1.5 inside its grid cell.
            ThemedButton b = new ThemedButton(this.owner, 4, 3);
            b.addTextureFace(sprites[i]);
            b.setFullRect();
            b.aspectRatio = 1.5f;
            b.gridRect = new Rect(i, 0);
            b.setClickMessage(BUTTON_IDS[i]);
            arrowButtons[i] = b;
            arrowLayer.addChild(this.arrowButtons[i]);
        }
        // Other groups reopen the last viewed pack. loadCluster stores that pack's first level
        // number under "cluster_last_<group>", and containsLevel loads the pack holding it; with
        // no stored value (-1) or no match, the first pack is loaded.
        if (clusterType != 2 && clusterType != 3) {
            int selectedNumber = game.currentPuzzle.batch.prefs.storage.getInt(-1, "cluster_last_" + clusterType);
            if (selectedNumber < 0 || !containsLevel(selectedNumber)) {
                loadCluster(0);
            }
        } else {
            // Groups 2 and 3 open at their newest pack. For group 3 with at least three packs they
            // open at the oldest of the three unlocked ones instead, for example index 7 of 10.
            int id = this.clusters.size() - 1;
            if (clusterType == 3 && this.clusters.size() >= 3) {
                id = this.clusters.size() - 3;
            }
            loadCluster(id);
        }
        // The counter's fields are first cleared, then filled in as its panel, label and animation
        // are built below.
        OptionsVariable coinsOption = game.coinsOption;
        CoinCounter coinCounter = new CoinCounter(game);
        coinCounter.step = 0;
        coinCounter.panel = null;
        coinCounter.counter = null;
        coinCounter.animation = null;
        coinCounter.dialogId = -1001;
        coinCounter.coinOption = coinsOption;
        coinCounter.gameScreen = game;
        coinCounter.aspectRatio = 0.58823526f;
        coinCounter.tag = "COINS";

        // coin border
        NodeGroup coinPanel = new NodeGroup(coinCounter.owner);
        // The panel is square: a full-width rect laid out by the parent's width, with all corners
        // rounded.
        coinPanel.setRectInParentByWidth(new Rect(0.0f, 0.0f, 1.0f, 1.0f));
        LayoutState lsCoinPanel = new LayoutState();
        lsCoinPanel.roundAllCorners();
        lsCoinPanel.fillColor = coinCounter.owner.getThemeColor(2, 4);
        coinPanel.setNormalStyle(lsCoinPanel);

        WidgetView coinIcon = new WidgetView(coinCounter.owner);
        // The coin icon fills 75% of the panel, centred on both axes.
        coinIcon.setSizeInParent(0.75f, 0.75f);
        LayoutState lsCoinIcon = new LayoutState();
        lsCoinIcon.setTexture(coinCounter.owner.theme.coinSprite, coinCounter.owner.getThemeColor(2, 3), 0);
        lsCoinIcon.alignX = 1;
        lsCoinIcon.alignY = 1;
        coinIcon.setNormalStyle(lsCoinIcon);
        coinPanel.addChild(coinIcon);
        coinCounter.panel = coinPanel;
        coinCounter.addChild(coinPanel);

        CounterLabel countLabel = new CounterLabel(coinCounter.owner, 0L);
        // The count label sits directly under the panel, at 1.0 to 1.7 panel widths down.
        countLabel.setRectInParentByWidth(new Rect(0.0f, 1.0f, 1.0f, 1.7f));
        LayoutState lsCount = new LayoutState();
        lsCount.textColor = coinCounter.owner.getThemeColor(2, 3);
        countLabel.setNormalStyle(lsCount);
        coinCounter.counter = countLabel;
        coinCounter.addChild(countLabel);

        // The counter starts at the stored coin total, so it shows the current balance when the
        // scene opens.
        coinCounter.counter.value = coinsOption.getInt();
        coinCounter.step = 3;
        // A 650 ms animation stored on the counter; checkFinishedState's animateCoins call may use
        // it.
        Animation anim = new Animation(650L);
        anim.moveType = 1060;
        anim.easing = 8;
        anim.moveValue = 0.2f;
        coinCounter.animation = anim;
        coinCounter.dialogId = 34;
        // Tapping the coin counter sends 4001.
        coinCounter.setClickMessage(4001);

        this.coinsButton = coinCounter;
        this.coinsButton.setSizeInParentByWidth(0.15f, 0.15f);
        // The counter sits at the right edge of the scene, in the top 10% of its width.
        this.coinsButton.setRectInParentByWidth(new Rect(0.9f, 0.20625001f, 1.0f, 0.35625002f));
        addChild(this.coinsButton);
        // Runs here because the loadCluster calls above happen before coinsButton is assigned, and
        // containsLevel refreshes the arrows only when it finds a match.
        updateArrowVisibility();
    }

    @Override
    public final boolean handleEvent(InputEvent me) {
        // Child widgets, such as level squares, the popup and the locked-pack dialog, get the
        // event first; only release events are handled here.
        if (super.handleEvent(me)) {
            return true;
        }
        int id;
        if (InputEvent.isRelease(me)) {
            id = me.touchId;
            // -101 and -102 skip the message checks and go straight to the one-step paging below,
            // as do the four arrow ids.
            if (id != -102 && id != -101) {
                if (id == 2101) {
                    // Input stays off from the tap until a later checkFinishedState call reaches
                    // its end, for example from onResume after the level screen closes.
                    this.owner.inputEnabled = false;
                    InputEvent start = new InputEvent(2102);
                    start.stage = me.stage;
                    // With animations skipped, 2102 is queued straight away and no popup is shown;
                    // otherwise the popup grows from the centre of the tapped square.
                    if (game.currentPuzzle.skipAnimations.isEnabled()) {
                        this.owner.enqueueMessage(start);
                    } else {
                        // Popup for the tapped level, whose Level travels in the event's stage
                        // field.
                        this.levelPopup = new ExpeditionMapGroup(game, 1, me.stage);
                        this.levelPopup.setRectInParentByWidth(new Rect(0.0f, 0.0f, 0.9f, 1.2f));
                        addChild(this.levelPopup);
                        WidgetView listPanel = this.levelPopup;
                        Animation anim = new Animation(500L);
                        anim.moveType = 1030;
                        PointF center = me.hitActor.frame.center();
                        anim.moveRect = new Rect(center.x, center.y, center.x, center.y);
                        listPanel.setAnimation(anim);
                        this.levelPopup.startAnimation();
                        listPanel = this.levelPopup;
                        // The second 500 ms animation carries the 2102 event, so the level screen
                        // is pushed only when that animation ends.
                        Animation anim2 = new Animation(500L);
                        anim2.endEvent = start;
                        listPanel.addAnimation(anim2);
                    }
                    return true;
                }
                if (id == 2102) {
                    // Starts the level held in the event and pushes its screen; 2102 comes either
                    // straight from a tap or from the end of the popup animation.
                    game.pushScreen(game.startLevel(me.stage, false), 4, new LayerFlags());
                    return true;
                }
                if (id == 2201) {
                    // End event of every star and bonus animation; it resumes the reward chain.
                    checkFinishedState();
                    return true;
                }
                if (id == 2203) {
                    // Rebuilds the current pack, for example after it has been unlocked. Returning
                    // false reports the event as not consumed.
                    loadCluster(selectedIndex);
                    return false;
                }
                if (id == 2303) {
                    // Only records the level; its star is replayed on the next checkFinishedState
                    // call.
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
            // Works on a copy of the index and clamps it to the list. For group 1 at index 3 with
            // 8 packs, 2004 gives 13, which is clamped to 7, and 2003 gives -7, which is clamped
            // to 0.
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
                            // Group 2 jumps by calendar month, not by a count of packs.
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
            if (index < 0) {
                index = 0;
            }
            if (index >= this.clusters.size()) {
                index = this.clusters.size() - 1;
            }
            // The board is rebuilt only when the index really changed, so taps at either end of
            // the list only refresh the arrows.
            if (index != this.selectedIndex) {
                loadCluster(index);
            }
            updateArrowVisibility();
            return true;
        }
        return false;
    }

    /**
     * Runs one step of a chain and returns; each step's animation ends with 2201, which calls it
     * again. Step order: the pending level's star, the pack's star total, the first finished bonus
     * group not yet marked, then the review request, re-enabled input and the 2401 message. The
     * early returns leave input disabled until the chain's last call.
     */
    public final void checkFinishedState() {
        this.owner.inputEnabled = false;
        CoinCounter coinCounter = this.coinsButton;
        // Null during the constructor, because loadCluster runs before coinsButton is assigned.
        if (coinCounter != null) {
            coinCounter.animateCoins();
        }
        if (pendingLevel != null) {
            for (final PackLevelButton button : this.board.squares) {
                // Matches by level number, so a pending level from another pack finds no square;
                // it is then cleared below without setting reviewPending.
                if (button.progress.levelNumber == this.pendingLevel.levelNumber) {
                    StarRating stars = button.label;
                    // Resets the star to 0 and animates it to 1, so a level that already had its
                    // star still plays the animation.
                    stars.setStarCount(0);
                    stars.animateStars(1, new InputEvent(2201));
                    this.pendingLevel = null;
                    reviewPending = true;
                    return;
                }
            }
        }
        pendingLevel = null;

        final PackView packView = this.board;
        int completion = packView.getCompletionLevel();
        StarRating packStars = packView.infoLabel;
        // loadCluster sets the pack stars to the completion level before it calls here, so this
        // step only animates after progress changes, for example on return from a level.
        if (packStars.starCount != completion) {
            packStars.animateStars(completion, new InputEvent(2201));
            return;
        }
        PackView pv = this.board;

        // check bonus groups
        for (int i = 0; i < pv.bonusGroups.size(); i++) {
            // Both operands are evaluated. unlockLevel(i, true) below marks group i, so the next
            // pass skips it and moves on to the next finished group.
            if (pv.isBonusFinished(i) & !pv.pack.isLevelSeen(i)) {

                GameScreen game = pv.screen;
                // Each finished bonus group adds 3 coins, which the coin counter displays.
                game.coinsOption.increment(3);
                // With animations skipped, the coins are still added and 2201 is queued to
                // continue the chain right away.
                if (game.currentPuzzle.skipAnimations.isEnabled()) {
                    pv.owner.postMessageQueued(2201);
                } else {
                    // only the first spawn reports back when done
                    int doneEvent = 2201;
                    for (Point pos : (ArrayList<Point>) pv.bonusGroups.get(i)) {
                        GameAppBase spawnOwner = pv.owner;
                        TypedDelegate delegate = new TypedDelegate(pv, 9);
                        TimedSpawnView forceSpawn = new TimedSpawnView(spawnOwner);
                        // The spawn timer is reset twice, first with a divisor of 1 and then with
                        // 3; the final state comes from the second reset.
                        forceSpawn.spawnDivisor = 1;
                        forceSpawn.currentTimer = null;
                        forceSpawn.lifeTimer = null;
                        forceSpawn.doneEvent = null;
                        forceSpawn.packRef = delegate;
                        forceSpawn.spawnMode = 2;
                        forceSpawn.spawnInterval = 1500;
                        forceSpawn.resetSpawnTimer();
                        forceSpawn.spawnDivisor = 3;
                        forceSpawn.resetSpawnTimer();

                        Delay delay = new Delay(forceSpawn.owner);
                        // Each spawn view lives for 4000 ms and then sends its doneEvent;
                        // doneEvent -1 is set for every spawn after the first.
                        delay.duration = 4000L;
                        delay.startTime = delay.now();
                        forceSpawn.lifeTimer = delay;
                        forceSpawn.doneEvent = new InputEvent(doneEvent);
                        // Covers the bonus cell, inset by 0.1 on every side.
                        Rect rect = new Rect(pos);
                        rect.inset(0.1f, 0.1f);
                        forceSpawn.gridRect = rect;
                        forceSpawn.setFullRect();
                        pv.addChild(forceSpawn);
                        doneEvent = -1;
                    }
                    // doneEvent is -1 only if the loop ran at least once; loadCluster stores only
                    // non-empty groups, so this holds for stored groups.
                    Check.verify("PackViewSquare.checkFinishedBonusGroups", doneEvent == -1);
                    pv.owner.playSound(21);
                }
                pv.pack.unlockLevel(i, true);
                return;
            }
        }

        if (reviewPending) {
            // Cleared before the request, so one replayed star leads to at most one review
            // attempt, and only when ratingCounter allows it.
            reviewPending = false;
            if (game.ratingCounter.tryAcquire()) {
                Context context = game.activity;
                Context applicationContext = context.getApplicationContext();
                // Uses the application context when one exists, otherwise the activity itself.
                Context reviewContext = applicationContext != null ? applicationContext : context;

                // request the in-app review flow
                B2.e reviewManager = new B2.e(new ReviewServiceClient(reviewContext));
                ReviewServiceClient reviewService = (ReviewServiceClient) reviewManager.b;
                C2.f_2 logger = ReviewServiceClient.logger;
                logger.b("requestInAppReview (%s)", reviewService.packageName);
                Task task;
                // With no service connection, the request becomes an already-failed Task with a
                // ReviewException of code -1. Its message includes the error name and reference
                // anchor only when ReviewErrorNames knows code -1.
                if (reviewService.connection == null) {
                    Object[] noArgs = new Object[0];
                    if (Log.isLoggable("PlayCore", Log.ERROR)) {
                        Log.e("PlayCore",
                                C2.f_2.d(logger.a, "Play Store app is either not installed or not the official version",
                                noArgs));
                    }
                    Locale locale = Locale.getDefault();
                    Integer errorCode = -1;
                    HashMap errorNames = ReviewErrorNames.names;
                    String message = String.format(locale, "Review Error(%d): %s", errorCode,
                            !errorNames.containsKey(errorCode) ? ""
                            : (String) errorNames.get(errorCode)
                            + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                            + (String) ReviewErrorNames.anchors.get(errorCode) + ")");
                    Status status = new Status(-1, message, null, null);
                    task = Tasks.forException(new ReviewException(status));
                } else {
                    // The completion source is registered under the connection lock together with
                    // a listener that removes it once its task completes. The connection count is
                    // then incremented, and the connect runnable, which wraps the request
                    // runnable, is posted to the connection's handler.
                    TaskCompletionSource source = new TaskCompletionSource<>();
                    ServiceConnectionManager connection = reviewService.connection;
                    ReviewRequestRunnable request = new ReviewRequestRunnable(reviewService, source, source, 0);
                    synchronized (connection.lock) {
                        connection.pendingRequests.add(source);
                        source.getTask().addOnCompleteListener(new RequestRemovalListener(connection, source, 0));
                    }
                    synchronized (connection.lock) {
                        // getAndIncrement returns the count before the increment, so the debug
                        // line is logged only when earlier requests already raised it.
                        if (connection.connectionCount.getAndIncrement() > 0) {
                            C2.f_2 connectionLogger = connection.logger;
                            Object[] noArgs = new Object[0];
                            if (Log.isLoggable("PlayCore", Log.DEBUG)) {
                                Log.d("PlayCore", C2.f_2.d(connectionLogger.a, "Already connected to the service.", noArgs));
                            }
                        }
                    }
                    ReviewRequestRunnable connect = new ReviewRequestRunnable(connection, source, request, 1);
                    connection.getHandler().post(connect);
                    task = source.getTask();
                }
                // The result of either branch reaches ReviewInfoListener along with the game and
                // the review manager.
                task.addOnCompleteListener(new ReviewInfoListener(game, reviewManager));
            }
        }
        this.owner.inputEnabled = true;
        if (showInterstitial) {
            this.owner.postMessage(2401);
        }
    }


    /**
     * Used by group 2 jumps. Moves by dir calendar months from the selected pack's date,
     * which must be non-null, since Calendar.setTime dereferences it.
     */
    public final int findClusterByMonthOffset(int dir) {
        // An offset of 0 keeps the current pack without reading any dates.
        if (dir == 0) {
            return this.selectedIndex;
        }
        ArrayList packs = this.clusters;
        Date date = ((LevelPack) packs.get(this.selectedIndex)).date;
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        // Calendar.add carries across year boundaries, so going back one month from January gives
        // December of the year before.
        target.add(Calendar.MONTH, dir);
        for (int i = 0; i < packs.size(); i++) {
            // Packs without a date are skipped and cannot be a jump target.
            if (((LevelPack) packs.get(i)).date != null) {
                Calendar played = Calendar.getInstance();
                played.setTime(((LevelPack) packs.get(i)).date);
                // compareTo matches the full time down to the millisecond, so only a pack whose
                // date equals the shifted instant is found.
                if (target.compareTo(played) == 0) {
                    return i;
                }
            }
        }
        // With no exact match, a forward jump goes to the newest pack and a backward jump to the
        // oldest.
        if (dir >= 0) {
            return packs.size() - 1;
        }
        return 0;
    }

    /**
     * Has a side effect: it loads the first pack that contains level num and refreshes the arrows.
     * The constructor relies on this to restore the saved pack.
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

    /**
     * With a single pack, index 0 is also the last index, so all four arrows are hidden.
     */
    public final void updateArrowVisibility() {
        this.arrowButtons[0].setVisible(this.selectedIndex != 0);
        this.arrowButtons[1].setVisible(this.selectedIndex != 0);
        this.arrowButtons[2].setVisible(this.selectedIndex != this.clusters.size() - 1);
        this.arrowButtons[3].setVisible(this.selectedIndex != this.clusters.size() - 1);
    }

    @Override
    public final void onAttach() {
        ExpeditionMapGroup clueItemGroup = this.levelPopup;
        if (clueItemGroup != null) {
            // The popup reference is kept after removal; only the child is taken off the scene.
            removeChild(clueItemGroup);
        }
    }

    /**
     * Rebuilds the whole board for clusters[id], and id must be a valid index. The layout is fixed
     * by the pack's first level number and by the unit setting; at the end it restarts the
     * checkFinishedState chain.
     */
    public final void loadCluster(int id) {
        this.selectedIndex = id;
        final LevelPack cluster = (LevelPack) this.clusters.get(this.selectedIndex);
        PreferenceStore preferenceStore = this.game.currentPuzzle.batch.prefs.storage;
        // Stores the pack's first level number, not its index, so the constructor's containsLevel
        // can find the pack even if the list order changes.
        preferenceStore.putInt(cluster.firstLevelNumber, "cluster_last_" + cluster.groupId);
        // Daily and weekly packs are unlocked when the store manager reports "no_ads" as restored.
        // This must run before playable is computed below.
        if ((cluster.isDaily() || cluster.isWeekly()) && this.owner.storeManager.isRestored("no_ads")) {
            cluster.unlock(true);
        }
        this.board.pack = cluster;
        final PackView view = this.board;
        boolean playable = cluster.isStandard() || cluster.isUnlocked();
        // Removes every child of the board, including the previous squares, dialog and stars,
        // before the new pack is built.
        view.clearChildren();
        view.pirateView = null;
        view.infoLabel = null;
        // This generator, seeded with the first level number, only picks which candidate cells to
        // drop. Three draws are discarded, or 33 when units is 1, so the drop order differs
        // between the two unit settings.
        Random r = new Random(cluster.firstLevelNumber);
        r.nextInt();
        r.nextInt();
        r.nextInt();
        GameScreen game = view.screen;
        if (game.currentPuzzle.units == 1) {
            for (int i = 0; i < 30; i++) {
                r.nextInt();
            }
        }
        // The board shape is fixed at 4 by 5 for every pack; each grid string below has 20
        // characters, one per cell of that size.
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
        if (cluster.isStandard()) {
            // Standard packs choose their grid by a digit of the first level number; only 1, 2 and
            // 3 are valid.
            int difficulty = Level.extractDigit(cluster.firstLevelNumber, LevelSetup.splitGroupIndex);
            switch (difficulty) {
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
                    Check.verify("LevelStructure - solver difficulty", false);
            }
        } else if (cluster.isDaily()) {
            lv.spec.parseGrid("001-0-12011201-2-122");
        } else if (cluster.isWeekly()) {
            // If the weekly digit is not 0, 1 or 2, or the pack is none of the three kinds, no
            // grid is parsed and spec.cells stays null. The board then has no blocked cells and no
            // bonus groups.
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
        view.size = lv.spec.size.clone();
        view.loaded = true;
        view.setGridSize(new PointF(view.size.x, view.size.y));
        ((Layout) view.payload).alignX = 1;
        ((Layout) view.payload).alignY = 1;
        view.setMargins(0.5f, 0.5f, 0.5f, 0.5f);
        ((Layout) view.payload).aspect = 1.0f;

        // Seed for terrain and markers. For a first level number n it is n - 11, or n + 89 when
        // units is 1, so both unit settings get different but repeatable boards.
        int seed = cluster.firstLevelNumber + (game.currentPuzzle.units == 1 ? 100 : 0);
        BaseEngine board = new BasicBoard(game);
        board.boardSize = lv.spec.size;
        board.regions = lv.spec.cells;
        board.regionCount = lv.spec.maxValue;
        Random random = new Random(seed - 11);
        board.createCells();
        if (board.regions != null) {
            for (int y = 0; y < board.boardSize.x; y++) {
                for (int x = 0; x < board.boardSize.y; x++) {
                    // Cells outside every region (value -1) become kind 1, which the candidate
                    // filter below skips when their type is also 1.
                    if (board.regions[y][x] == -1) {
                        board.cells[y][x].kind = 1;
                    }
                }
            }
        }
        // Reads the pattern as two-character tokens, a terrain letter followed by a length digit.
        // For example "F3" paints a random path of 3 cells with kind 3. A trailing single
        // character is ignored.
        String landPattern = lv.pattern.primary;
        while (landPattern.length() >= 2) {
            int kind;
            boolean ignoreInhibitions = false, skip = false;
            switch (landPattern.charAt(0)) {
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
                    // 'Z' draws a boolean even when the path is kept, so each 'Z' shifts all later
                    // random draws.
                    skip = random.nextBoolean();
                    break;
                default:
                    Check.verify("Square.loadPack map land 1", false);
                    kind = -1;
                    break;
            }
            int length = landPattern.charAt(1) - '0';
            // A length outside 1..9 fails the verify, but the token is still used.
            if (length <= 0 || length > 9) {
                Check.verify("Square.loadPack map land 2", false);
            }
            landPattern = landPattern.substring(2);
            if (!skip) {
                ArrayList found = board.randomCellPath(random, length, true, ignoreInhibitions);
                // When no path fits, the token leaves the board unchanged.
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
            // Each character places one marker on a random cell. Unknown characters place nothing
            // and use no random draws.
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
                case 'P':
                    marker = board.pickRandomCell(random, 98, false, false);
                    Check.verify("Square.loadPack pirate", marker != null);
                    // 'P' picks its cell with different flags and always gets type 11; other
                    // markers take their type from the cell's kind through checkObjectType.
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
                    kind = TileInfo.checkObjectType(marker.kind);
                }
                marker.type = kind;
            }
        }
        // Clears any marker on the cell at [size.x - 1][0].
        board.cells[board.boardSize.x - 1][0].type = 0;

        // move map
        ((IslandViewSquare) view).squares = new MapSquare[view.size.x][view.size.y];
        for (int i = 0; i < view.size.x; i++) {
            for (int j = 0; j < view.size.y; j++) {
                TileInfo cell = board.cells[i][j];
                int[][] regions = board.regions;
                // Without regions every square gets group 0.
                if (regions == null) {
                    ((IslandViewSquare) view).squares[i][j] = new MapSquare(new Point(i, j), cell.kind, cell.type, 0, null);
                } else {
                    ((IslandViewSquare) view).squares[i][j] = new MapSquare(new Point(i, j), cell.kind, cell.type, regions[i][j], null);
                }
            }
        }
        ArrayList posList = new ArrayList();
        // Scans column by column, so candidates are listed by column and then by row. Squares of
        // type 1 and squares with a non-zero group are never candidates.
        for (int x = 0; x < view.size.y; x++) {
            for (int y = 0; y < view.size.x; y++) {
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
        // Each level needs its own candidate square.
        Check.verify("PackViewSquare 1", posList.size() >= cluster.size);

        // Removes random candidates until exactly one per level is left; the survivors keep their
        // order. With 12 candidates and 9 levels, three are removed.
        while (posList.size() > cluster.size) {
            posList.remove(r.nextInt(posList.size()));
        }
        view.squares = new PackLevelButton[cluster.size];
        for (int i = 0; i < cluster.size; i++){
            int levelNumber = cluster.firstLevelNumber + i;
            Level level = new Level(levelNumber, cluster);
            view.squares[i] = new PackLevelButton(game, String.valueOf(level.getVisibleNumber()), 0);
            view.squares[i].progress = level;
            view.squares[i].position = (Point) posList.get(i);
            view.squares[i].setRectInParent(new Rect(0.1f, 0.1f, 0.9f, 0.9f));
            view.squares[i].gridRect = new Rect(view.squares[i].position);
            // Only playable packs make their squares clickable; each square's 2101 event carries
            // its own Level.
            if (playable) {
                InputEvent levelSelect = new InputEvent(2101);
                levelSelect.stage = view.squares[i].progress;
                view.squares[i].setEventAndStyles(levelSelect, null, null);
            }
            view.squares[i].label = new StarRating(view.squares[i].owner, 1);
            view.squares[i].label.setSizeInParent(0.35f, 0.35f);
            view.squares[i].label.alignRight();
            view.squares[i].label.alignTop();
            view.squares[i].label.showEmpty = false;
            view.squares[i].addChild(view.squares[i].label);
            int status = view.squares[i].progress.getStatus();
            // One star for status 3 to 6, none otherwise; empty stars are hidden.
            view.squares[i].label.setStarCount((status < 3 || status > 6) ? 0 : 1);
            view.squares[i].onDetach();
            // These two level numbers get a tag that other code can find.
            if (levelNumber == 105100001 || levelNumber == 405100001) {
                view.squares[i].tag = "LEVEL_AFTER_TUTORIAL";
            }
            view.addChild(view.squares[i]);
        }
        ArrayList bonusGroups = new ArrayList();
        view.bonusGroups =  bonusGroups;
        if (board.regions != null) {
            // Builds one list of points per region id. A region becomes a bonus group only if at
            // least one of its cells holds a level button. checkFinishedState uses the position in
            // bonusGroups, not the region id, as the group index.
            for (int rid = 0; rid < board.regionCount; rid++) {
                ArrayList<Point> bonusIcons = new ArrayList<>();
                boolean ok = true;
                for (int y = 0; y < view.size.x; y++) {
                    for (int x = 0; x < view.size.y; x++) {
                        if (board.regions[y][x] == rid) {
                            Point pPos = new Point(y, x);
                            bonusIcons.add(pPos);
                            int length = view.squares.length;
                            PackLevelButton square = null;
                            int i = 0;
                            // Linear search for a level button at this point; square stays null
                            // when none is found.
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
            view.pirateView.startDance();
        }
        // A locked pack gets a dialog with a rewarded-ad button that sends 2202 with the pack as
        // source, and a text button that sends -1363.
        if (!playable) {
            GameDialog menu = new GameDialog(view.owner);
            menu.rootContainer.addSpacer(0.02f);
            menu.addText("see_video_to_play_levels");
            menu.rootContainer.addSpacer(0.02f);
            InputEvent storeEvent = new InputEvent(2202);
            storeEvent.source = cluster;
            WidgetView storeButton = new RewardedAdButton(view.owner, storeEvent);
            LayoutState storeStyle = new LayoutState();
            storeStyle.alignX = 1;
            storeButton.setNormalStyle(storeStyle);
            storeButton.setSizeInParentByWidth(0.3f, 0.3f);
            menu.pushPage(storeButton);
            menu.rootContainer.addSpacer(0.02f);
            menu.addCenteredPage(menu.createTextButton("not_loaded", new InputEvent(-1363)));
            menu.rootContainer.addSpacer(0.05f);
            menu.setSizeInParentByWidth(0.8f, 0.8f);
            view.addChild(menu);
        }
        view.infoLabel = new StarRating(view.owner, 3);
        // Three-star pack rating placed just past the top-right corner of the grid, from size.x -
        // 0.8 to size.x + 0.3 across and from -0.1 to 0.4 down, in grid units.
        view.infoLabel.gridRect = new Rect(
                view.size.x - 0.8f,
                -0.1f,
                view.size.x + 0.3f,
                0.4f);
        view.infoLabel.setFullRect();
        // Must be set before checkFinishedState, which compares starCount with the completion
        // level.
        view.infoLabel.setStarCount(view.getCompletionLevel());
        view.addChild(view.infoLabel);

        view.refreshRect();
        view.onDetach();
        // Standard packs get a title of the form "<type> - <difficulty>", where the type comes
        // from the size-group digit of the first level number.
        if (cluster.isStandard()) {
            StringBuilder sb = new StringBuilder();
            String packType;
            if (cluster.isStandard()) {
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
                        // An unknown size group fails the verify and the title shows "???".
                        Check.verify("LevelStructure - getPackTypeText", false);
                        packType = "???";
                        break;
                }
            } else {
                packType = "Daily / Weekly";
            }
            sb.append(packType).append(" - ");
            int index;
            FirebaseEngine langMgr = this.owner.languages;
            int structure = Level.extractDigit(cluster.firstLevelNumber, LevelSetup.sizeGroupIndex);
            // Size groups 105, 106, 405 and 406 use the singular difficulty names; all others add
            // 1 to the name index. For size group 107 with difficulty digit 2, plural is true and
            // the key is difficultyNames[2].
            boolean plural = !(structure == 105 || structure == 106
                    || structure == 405 || structure == 406);
            if (cluster.isStandard()) {
                index = Level.extractDigit(cluster.firstLevelNumber, LevelSetup.splitGroupIndex);
            } else {
                if ((cluster.isDaily() || cluster.isWeekly())) {
                    index = 3;
                } else {
                    Check.verify("LevelStructure.getLevelTypeGroup", false);
                    index = 0;
                }
            }
            int nameOffset = plural ? 1 : 0;
            String difficultyKey;
            switch (index) {
                case 0:
                case 1:
                    // Difficulty digits 0 and 1 share the first name pair, so each name pair is
                    // two entries apart in difficultyNames.
                    difficultyKey = LevelSetup.difficultyNames[nameOffset];
                    break;
                case 2:
                    difficultyKey = LevelSetup.difficultyNames[1 + nameOffset];
                    break;
                case 3:
                    difficultyKey = LevelSetup.difficultyNames[2 + nameOffset];
                    break;
                default:
                    difficultyKey = "???";
                    Check.verify("LevelStructure - getPackDifficultyName", false);
                    break;
            }
            sb.append(langMgr.getLocalizedString(difficultyKey));
            this.header.replaceText(sb.toString());
        }

        // Completed packs show the pack date as day, short month name in the current
        // language, and year. The pack needs a non-null date.
        if (cluster.isDaily()) {
            final Calendar cal = Calendar.getInstance();
            // The date must be non-null, or setTime throws.
            cal.setTime(cluster.date);

            int numericDay = cal.get(Calendar.DAY_OF_MONTH);
            // The month's short name is given in the language the owner's language manager is set
            // to.
            String displayMonth = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, new Locale((String) this.owner.languages.language));
            int numericYear = cal.get(Calendar.YEAR);
            String text = numericDay + " " + displayMonth + " " + numericYear;
            header.replaceText(text);
        }
        if (cluster.isWeekly()) {
            // Weekly titles join the localized "week", "20" followed by one digit of the first
            // level number, and another digit after " / ". Digits a and b give "<week> 20a / b".
            String text = this.owner.languages.getLocalizedString("week") + " 20"
                    + Level.extractDigit(cluster.firstLevelNumber, LevelSetup.hourglassGroupIndex) + " / "
                    + Level.extractDigit(cluster.firstLevelNumber, LevelSetup.mixedGroupIndex);
            this.header.replaceText(text);
        }
        // The pack stars already equal the completion level here, so the chain skips that step and
        // goes on to bonus groups and the end of the chain.
        checkFinishedState();
    }

    @Override
    public final void onResume() {
        // Runs each time the scene resumes, for example after a level screen closes. The chain
        // then replays any pending star and, at its end, re-enables input and posts 2401.
        this.showInterstitial = true;
        checkFinishedState();
    }

    @Override
    public final void onPause() {
        // Only group 3, and only when firstWeeklyCounter allows it, shows the "weekly_info" prompt
        // with 30 filled into its format string.
        if (clusterType == 3 && game.firstWeeklyCounter.tryAcquire()) {
            GameDialog menu = new GameDialog(owner);
            menu.addPageWithPrompt(String.format(owner.languages.getLocalizedString("weekly_info"), 30), false);
            menu.show();
        }
    }
}
