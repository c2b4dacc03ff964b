/*
 * Runs the game's startup in three stages chosen by taskId, all reading and writing one shared
 * GameScreen. Stage 0 does most of the setup and sets gameStarted last: it builds the basic and
 * path level campaigns with their PuzzleSettings, sets theme colours, static button styles and
 * dialog animations, and creates the persistent counters, options and store products. It then
 * connects billing, loads sounds, posts stage 1 to the UI thread and adds the background. Stage 1
 * runs initTextures, which creates every texture, wires them into the theme, puzzle option icons,
 * lookup arrays and purchase listeners, and then sets surfaceReady. Any other id runs the launch
 * flow, which shows the intro for a new user or the main menu otherwise, may start a preference
 * migration on its own thread, and sets loadingDone. The launch flow reads counters made in stage
 * 0 and the lock texture made in stage 1, so it relies on both having run.
 */
package island.logic;

import app.store.Animation;
import app.store.BillingCallbacks;
import app.store.GameCardView;
import app.store.ThemedButton;
import app.store.Campaign;
import app.store.FirebaseEngine;
import app.store.FontTexture;
import app.store.GLTexture;
import app.store.GameAppBase;
import app.store.GameMenuView;
import app.store.InputEvent;
import app.store.LayerFlags;
import app.store.LayoutGroup;
import app.store.LayoutState;
import app.store.Level;
import app.store.LevelPack;
import app.store.NodeGroup;
import app.store.OptionsVariable;
import app.store.PersistentCounter;
import app.store.PhysicsSprite;
import app.store.PreferenceStore;
import app.store.PointF;
import app.store.Product;
import app.store.ReclaimSpaceScene;
import app.store.Rect;
import app.store.ResourceTexture;
import app.store.Theme;
import app.store.TextLabel;
import app.store.Tutorial;
import app.store.WidgetView;
import core.BillingClient;
import app.store.Point;
import common.DateRange;
import media.SoundPlayer;
import purchase.PurchaseConfig;
import debug.Check;
import tasks.PackRunnable;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;

import java.util.ArrayList;

/**
 * Each instance carries one stage number in taskId and the GameScreen it works on, and run() picks
 * the stage from taskId. Task 0 creates the task 1 instance itself. Both fields are final, so a
 * task cannot be pointed at another stage or screen after construction.
 */
public final class StartupTask implements Runnable
    {

        @Override
        public final void run()
        {
            switch (taskId)
            {
                case 0:
                {
                    // The array is published on game before its slots are filled, and it is sized
                    // for exactly the two PuzzleSettings built below. initTextures walks every
                    // slot and dereferences it, so a slot left null would make that loop throw.
                    PuzzleSettings[] puzzles = new PuzzleSettings[2];
                    game.puzzles = puzzles;
                    int startMode = LevelSetup.mode;
                    // Each Point holds the smallest and largest number with a given digit count:
                    // nine digits for the standard filter, eight for daily and seven for weekly.
                    // The same three values are assigned again before the second pack is built.
                    Level.STANDARD_FILTER = new Point(100000000, 999999999);
                    Level.DAILY_FILTER = new Point(10000000, 99999999);
                    Level.WEEKLY_FILTER = new Point(1000000, 9999999);
                    Campaign basicPack = new Campaign();
                    basicPack.numberingMode = 2;
                    // Entries are generated one size code at a time, and within each size in
                    // shape, variant, index order, with ten indices per combination. With S size
                    // codes, P pack sizes and V code steps, the pack receives S * 10 * (V + (P -
                    // 1) * (V - 1)) entries, because shapes after the first skip variant 0. For
                    // example S = 2, P = 3, V = 4 gives 2 * 10 * (4 + 2 * 3) = 200.
                    for (int size : LevelSetup.standardCodes)
                    {
                        // currentGroup holds the size code while that size's entries are added. It
                        // is switched to 2 and then 3 afterwards for the day and week fills, so
                        // the value it holds at each addEntry or fill call matters.
                        basicPack.currentGroup = size;
                        for (int shape = 0; shape < LevelSetup.packSizes.length; shape++)
                        {
                            for (int variant = 0; variant < LevelSetup.levelCodeSteps.length; variant++)
                            {
                                for (int index = 0; index < 10; index++)
                                {
                                    // the first variant only exists for the first shape
                                    if (variant != 0 || shape == 0)
                                    {
                                        // level id: size, shape, variant and index packed as decimal digits
                                        int levelId = index * 1000 + (LevelSetup.levelCodeSteps[variant] * 10000 + (LevelSetup.packSizes[shape] * 100000 + size * 1000000));
                                        // For example size 1, pack size 2, code step 3 and index 4
                                        // give 1000000 + 200000 + 30000 + 4000 = 1234000. The last
                                        // three digits stay zero, and the parts only stay in
                                        // separate digits while each of them is below 10. A size
                                        // code of 1 to 9 yields a seven-digit id.
                                        LevelPack level = new LevelPack(levelId);
                                        level.visibleCount = 3;
                                        basicPack.addEntry(level);
                                    }
                                }
                            }
                        }
                    }
                    // After the generated levels, group 2 is filled through fillDays from a
                    // DateRange in mode 1, and group 3 through fillWeeks from a mode-2 DateRange.
                    // The same two steps are repeated for the path pack below.
                    basicPack.currentGroup = 2;
                    DateRange basicPrimary = new DateRange();
                    basicPrimary.setMode(1);
                    basicPack.fillDays(basicPrimary);
                    basicPack.currentGroup = 3;
                    DateRange basicSecondary = new DateRange();
                    basicSecondary.setMode(2);
                    basicPack.fillWeeks(basicSecondary);
                    // Slot 0 matches the id 0 passed in. game.layers must hold both entries
                    // before task 1 iterates it.
                    puzzles[0] = new PuzzleSettings(game, 0, basicPack, "basic", "", "basic");
                    Level.STANDARD_FILTER = new Point(100000000, 999999999);
                    Level.DAILY_FILTER = new Point(10000000, 99999999);
                    Level.WEEKLY_FILTER = new Point(1000000, 9999999);
                    Campaign pathPack = new Campaign();
                    pathPack.numberingMode = 2;
                    // The path pack uses a fixed ten rows per size code and ten indices per row,
                    // so each code in worldFourCodes adds 100 entries. hardPathTiers is indexed by
                    // row, so it needs at least ten elements or the loop throws
                    // ArrayIndexOutOfBoundsException.
                    for (int size : LevelSetup.worldFourCodes)
                    {
                        pathPack.currentGroup = size;
                        for (int row = 0; row < 10; row++)
                        {
                            for (int index = 0; index < 10; index++)
                            {
                                // Same digit packing as the basic pack, with the row itself in the
                                // ten-thousands place and its tier in the hundred-thousands place.
                                // For example size 4, row 3, a tier of 5 and index 2 give 4000000
                                // + 500000 + 30000 + 2000 = 4532000.
                                int levelId = index * 1000 + (row * 10000 + (LevelSetup.hardPathTiers[row] * 100000 + size * 1000000));
                                LevelPack level = new LevelPack(levelId);
                                level.visibleCount = 3;
                                pathPack.addEntry(level);
                            }
                        }
                    }
                    pathPack.currentGroup = 2;
                    DateRange pathPrimary = new DateRange();
                    pathPrimary.setMode(1);
                    pathPack.fillDays(pathPrimary);
                    pathPack.currentGroup = 3;
                    DateRange pathSecondary = new DateRange();
                    pathSecondary.setMode(2);
                    pathPack.fillWeeks(pathSecondary);
                    puzzles[1] = new PuzzleSettings(game, 1, pathPack, "path", "_path", "path");
                    // The last-game option is created with maxValue 2 and stored on game before
                    // selectGame is called. Both puzzle slots are already filled at that point.
                    OptionsVariable lastGame = new OptionsVariable(game, "o_last_game", 2, 0);
                    lastGame.maxValue = 2;
                    game.lastGameOption = lastGame;
                    game.selectGame();
                    // spriteSheet and game.theme are the same Theme instance, so the text, accent
                    // and highlight colour assignments all land on one shared theme.
                    Theme spriteSheet = game.theme;
                    spriteSheet.textColor = GameScreen.defaultColor;
                    spriteSheet.accentColor = game.getThemeColor(2, 4);
                    game.theme.highlightColor = game.getThemeColor(4, 1);
                    // These are static fields, so the styles apply to every ThemedButton rather than
                    // one instance.
                    ThemedButton.defaultMode = 2;
                    ThemedButton.defaultBackground = game.getThemeColor(2, 2);
                    ThemedButton.defaultTextColor = game.getThemeColor(2, 1);
                    ThemedButton.defaultLabelColor = -1;
                    ThemedButton.defaultPressedLabelColor = game.getThemeColor(0, 4);
                    ThemedButton.defaultFaceColor = -1;
                    ThemedButton.defaultPressedFaceColor = game.getThemeColor(0, 4);
                    ThemedButton.defaultIndex = 6;
                    ThemedButton.defaultStyle = 2;
                    GameCardView.storeButtonColorIndex = 2;
                    GameCardView.storeCounterColor = -1;
                    // Both dialog animations share the 500 duration and moveType 1013, and both
                    // replace colour. They differ in easing (6 for showing, 4 for leaving) and in
                    // reverseMove, which only the leaving animation sets.
                    long duration = 500;
                    Animation popupAnimation = new Animation(duration);
                    popupAnimation.moveType = 1013;
                    popupAnimation.replaceColor = true;
                    popupAnimation.easing = 6;
                    popupAnimation.easingParam = 0.2F;
                    game.theme.dialogShown = popupAnimation;
                    Animation slideAnimation = new Animation(duration);
                    slideAnimation.moveType = 1013;
                    slideAnimation.replaceColor = true;
                    slideAnimation.easing = 4;
                    slideAnimation.easingParam = 0.2F;
                    slideAnimation.reverseMove = true;
                    game.theme.dialogLeaving = slideAnimation;
                    // panelStyle takes the same land colour (1, 3) that the background gradient
                    // below uses as its second colour. The intro screen later fills its title view
                    // with it.
                    game.theme.panelStyle = game.getLandColor(1, 3);
                    // firstTimeCounter, keyed "o_t_first_time_ever", decides the new-user branch
                    // of the startup flow. dailyCounter gates the daily_play event,
                    // firstPathGameCounter the path tutorial, and moreGamesCounter the more-games
                    // screen.
                    game.firstTimeCounter = new PersistentCounter(game, "o_t_first_time_ever", 1);
                    // dailyCounter is read later in the launch flow under its key plus "_count",
                    // that is "o_t_daily_count", after resetIfNewDay has run on it.
                    game.dailyCounter = new PersistentCounter(game, "o_t_daily", 1, 1);
                    game.ratingCounter = new PersistentCounter(game, "o_t_rating2", 2, 10);
                    game.moreGamesCounter = new PersistentCounter(game, "o_t_more_games", 5);
                    game.firstPathGameCounter = new PersistentCounter(game, "o_t_first_time_game_path", 1);
                    game.firstSquareCounter = new PersistentCounter(game, "o_t_first_time_square2", 1);
                    game.firstRectCounter = new PersistentCounter(game, "o_t_first_time_rect", 1);
                    game.firstPathDownCounter = new PersistentCounter(game, "o_t_first_time_path_down", 1);
                    game.firstPathSideCounter = new PersistentCounter(game, "o_t_first_time_path_side_2", 1);
                    game.firstSlotMachineCounter = new PersistentCounter(game, "o_t_first_time_slot_machine", 1);
                    game.firstLevelTwoCounter = new PersistentCounter(game, "o_t_first_time_level_two", 1);
                    game.firstWeeklyCounter = new PersistentCounter(game, "o_t_first_time_weekly", 1);
                    game.firstCoinCounter = new PersistentCounter(game, "o_t_first_time_coin", 1);
                    // hintsOption is shared by all four hint products below, so the video reward
                    // and the 10, 25 and 100 packs all point at the same option.
                    game.hintsOption = new OptionsVariable(game, "o_hints", 2, 5);
                    game.coinsOption = new OptionsVariable(game, "o_coins", 2, 0);
                    game.changeGameOption = new OptionsVariable(game, "o_change_game", 2, 0);
                    String hintTitle = game.languages.getLocalizedString("plus_1_hint");
                    game.languages.getLocalizedString("see_short_video");
                    // Products are appended in a fixed order: the video hint, no_ads, then the 10,
                    // 25 and 100 hint packs. Each id here is matched by a setPurchaseListener call
                    // at the end of initTextures, so renaming one means changing both places.
                    Product videoHints = new Product(3, "*hints_video", 1);
                    videoHints.option = game.hintsOption;
                    videoHints.title = hintTitle;
                    ((ArrayList) game.storeManager.products).add(videoHints);
                    ((ArrayList) game.storeManager.products).add(new Product(1, "no_ads", 0));
                    Product hints10 = new Product(2, "hints_10", 10);
                    hints10.option = game.hintsOption;
                    ((ArrayList) game.storeManager.products).add(hints10);
                    Product hints25 = new Product(2, "hints_25", 25);
                    hints25.option = game.hintsOption;
                    ((ArrayList) game.storeManager.products).add(hints25);
                    Product hints100 = new Product(2, "hints_100", 100);
                    hints100.option = game.hintsOption;
                    ((ArrayList) game.storeManager.products).add(hints100);
                    Log.d("Store", "build - new BillingClient");
                    Activity activity = ((GameAppBase) game.storeManager.host).activity;
                    // The activity comes from the store manager's host, not from game.activity,
                    // which is used later for runOnUiThread.
                    PurchaseConfig purchaseConfig = new PurchaseConfig(2);
                    // A null activity throws here, so task 0 ends without the billing client,
                    // sounds, the texture task and the background, and gameStarted stays false.
                    // The products above are already in the list by then.
                    if (activity == null)
                    {
                        throw new IllegalArgumentException("Please provide a valid Context.");
                    }
                    // The client is stored on storeManager before startConnection.
                    // BillingCallbacks is given the same storeManager, so the client is already
                    // reachable from it when the connection starts.
                    BillingClient billingClient = new BillingClient(purchaseConfig, activity, game.storeManager);
                    game.storeManager.billingClient = billingClient;
                    billingClient.startConnection(new BillingCallbacks(game.storeManager));
                    // One SoundPlayer serves the whole game. Its sounds list starts empty, and app
                    // points back at game before any sound is loaded.
                    SoundPlayer soundManager = new SoundPlayer(13);
                    soundManager.sounds = new ArrayList<>();
                    soundManager.app = game;
                    AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
                    // The pool is a static field shared by every SoundPlayer, and it must exist
                    // before the loadSound calls below. setMaxStreams(3) caps playback at three
                    // sounds at once; a fourth takes over an existing stream.
                    SoundPlayer.soundPool = new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(3).build();
                    game.soundPlayer = soundManager;
                    // Each loadSound result is kept on game in one field per effect. The first
                    // call goes through the local soundManager and the rest through
                    // game.soundPlayer, which is the same object after the assignment above.
                    game.clickSound = soundManager.loadSound(2131689475);
                    game.placeSound = game.soundPlayer.loadSound(2131689483);
                    game.removeSound = game.soundPlayer.loadSound(2131689484);
                    game.hintSound = game.soundPlayer.loadSound(2131689480);
                    game.errorSound = game.soundPlayer.loadSound(2131689482);
                    game.coinSound = game.soundPlayer.loadSound(2131689478);
                    game.winSound = game.soundPlayer.loadSound(2131689479);
                    game.unlockSound = game.soundPlayer.loadSound(2131689476);
                    // textures are loaded on the UI thread
                    game.activity.runOnUiThread(new StartupTask(game, 1));
                    // runOnUiThread runs task 1 at once when this task is already on the UI
                    // thread, and otherwise queues it. So initTextures may finish before or after
                    // the background below is added and gameStarted is set.
                    int backgroundStyle = game.getLandColor(1, 2);
                    // The background gradient runs from land colour (1, 2) to (1, 3) with
                    // gradientDirection 3. The view covers the full rect and is added before
                    // gameStarted is set, so gameStarted is only true once the background is in
                    // place.
                    int backgroundAccent = game.getLandColor(1, 3);
                    WidgetView background = new WidgetView(game);
                    LayoutState backgroundLayout = new LayoutState();
                    backgroundLayout.fillColor = backgroundStyle;
                    backgroundLayout.gradientDirection = 3;
                    backgroundLayout.gradientColor = backgroundAccent;
                    background.setNormalStyle(backgroundLayout);
                    background.setFullRect();
                    background.screenMode = 2;
                    game.addChild(background);
                    // gameStarted is the last step, so it stays false whenever an earlier step of
                    // task 0 throws.
                    game.gameStarted = true;
                    return;
                }
                case 1:
                    initTextures();
                    return;
                default:
                    break;
            }
            // Launch flow, reached for any taskId other than 0 and 1. It reads counters, options
            // and puzzle slots created by task 0, so it must run after task 0.
            FirebaseEngine engine = game.statsManager;
            engine.logAnalyticsEvent("app_start");
            Check.verify();
            // Both branches below read the "lgcprf" preference to decide whether a migration is
            // needed, and only the new-user branch writes it.
            Log.d("Island.startApplication", "legacy = " + game.getPrefs().getBoolean("lgcprf", false));
            // Each branch below assigns both flags. needsLegacyMigration is true only for a
            // returning user whose "lgcprf" preference is missing or false. mayShowMoreGames is
            // false only when the path tutorial is started.
            boolean needsLegacyMigration;
            boolean mayShowMoreGames;
            if(game.firstTimeCounter.tryAcquire())
            {
                engine.logAnalyticsEvent("new_user");
                // A new user is signed out of the stats engine and gets the intro scene instead of
                // the main menu. syncPacks, the ads check and the path tutorial are not reached on
                // this path.
                engine.signOut(true);
                // The intro is assembled from four children added in this order: fadeView, the
                // banner dialog, the stage group and the full-screen title view filled with the
                // theme's panel colour. showStep(0) is called only after all four are assigned to
                // the intro's fields.
                IntroScene intro = new IntroScene(game);
                intro.game = game;
                intro.setFullRect();
                WidgetView fadeView = new WidgetView(intro.owner);
                intro.fadeView = fadeView;
                intro.addChild(fadeView);
                GameMenuPanel banner = new GameMenuPanel(game);
                banner.replaceText(intro.owner.languages.getLocalizedString("intro step"));
                intro.dialog = banner;
                intro.addChild(banner);
                NodeGroup stage = new NodeGroup(intro.owner);
                intro.stage = stage;
                stage.setFullRect();
                intro.addChild(stage);
                WidgetView titleView = new WidgetView(game);
                LayoutState titleStyle = new LayoutState();
                titleStyle.fillColor = game.theme.panelStyle;
                titleView.setNormalStyle(titleStyle);
                titleView.setFullRect();
                intro.titleView = titleView;
                intro.addChild(titleView);
                intro.showStep(0);
                LayerFlags flags = new LayerFlags();
                flags.fadeCover = false;
                flags.useTransitions = false;
                // The intro is pushed with fade cover and transitions turned off, like the main
                // menu in the other branch.
                game.pushScreen(intro, 4, flags);
                // Writing "lgcprf" as true marks the new user as not needing migration. apply()
                // updates the in-memory preferences at once and saves to disk in the background,
                // so a later getBoolean in this process already sees true.
                SharedPreferences.Editor editor = game.getPrefs().edit();
                editor.putBoolean("lgcprf", true);
                editor.apply();
                needsLegacyMigration = false;
                mayShowMoreGames = true;
            } else
            {
                // A returning user needs migration when "lgcprf" was never written as true. Packs
                // are synced here only when no migration is pending.
                needsLegacyMigration = !game.getPrefs().getBoolean("lgcprf", false);
                if(!needsLegacyMigration)
                    game.syncPacks(false);
                // adsStatus moves from 1 to 2 here, so a later pass finds 2 and skips the block
                // unless the status is set back to 1. Ads are shown unless the "no_ads" product
                // reports as restored, and refreshAdsVisibility(false) applies the result.
                if(game.adsStatus == 1)
                {
                    game.adsStatus = 2;
                    game.showAds = !game.storeManager.isRestored("no_ads");
                    game.refreshAdsVisibility(false);
                }
                // The main menu is pushed together with a full-screen game-selection panel passed
                // as an extra screen, again with fade cover and transitions off.
                LayoutGroup mainMenu = game.buildMainMenu();
                LayerFlags flags = new LayerFlags();
                GameMenuPanel gameSelection = new GameMenuPanel(game, 2);
                gameSelection.game = game;
                gameSelection.setFullRect();
                gameSelection.buildGameSelection();
                gameSelection.screenMode = 3;
                flags.extraScreens = (new WidgetView[] {
                    gameSelection
                });
                flags.fadeCover = false;
                flags.useTransitions = false;
                game.pushScreen(mainMenu, 4, flags);
                // resetIfNewDay runs before the count is read. The path tutorial is only
                // considered once that count is 2 or more; with a count of 0 or 1 the more-games
                // screen stays allowed.
                game.dailyCounter.resetIfNewDay();
                PersistentCounter dailyCounter = game.dailyCounter;
                if(dailyCounter.readInt(0, (String) dailyCounter.key + "_count") >= 2)
                {
                    PersistentCounter pathCounter = game.firstPathGameCounter;
                    pathCounter.resetIfNewDay();
                    // The tutorial waits 1000, then waits for the "new_game_path" step, then asks
                    // for a tap on "GAME_SELECTION", and the back action closes it. Starting it
                    // clears mayShowMoreGames, so the more-games screen does not open on the same
                    // launch.
                    if(pathCounter.isLimitReached())
                    {
                        Tutorial tutorial = game.createOverlay(game);
                        tutorial.closeOnBack = true;
                        tutorial.addDelayStep(1000);
                        tutorial.addWaitStep("new_game_path");
                        tutorial.addTapStep("GAME_SELECTION");
                        tutorial.start();
                        mayShowMoreGames = false;
                    } else
                    {
                        mayShowMoreGames = true;
                    }
                } else
                {
                    mayShowMoreGames = true;
                }
            }
            // A migration launch skips the daily_play event and the more-games check in the else
            // branch below.
            if(needsLegacyMigration)
            {
                PreferenceStore basicStore = game.puzzles[0].storage;

                // The flag is read again after the main menu and any tutorial have been set up.
                // The migration scene is only built when it is still false.
                if(!game.getPrefs().getBoolean("lgcprf", false))
                {
                    GameAppBase app = game;
                    // The migration scene gets a spinning sprite and a status label. progressLabel
                    // is cleared first and then pointed at the label once statusLabel exists.
                    ReclaimSpaceScene migrationScene = new ReclaimSpaceScene(app, 1);
                    migrationScene.progressLabel = null;
                    migrationScene.setFullRect();
                    PointF spinnerSize = new PointF(1.0F, 1.0F);
                    PhysicsSprite spinner = new PhysicsSprite(app, spinnerSize);
                    // The spinner turns at angularSpeed 230 and starts its timing from the owner's
                    // lastFrameTime. Its texture is theme.lockSprite, which initTextures assigns,
                    // so this relies on task 1 having run first.
                    spinner.angularSpeed = 230F;
                    spinner.lastTime = spinner.owner.lastFrameTime;
                    LayoutState spinnerStyle = new LayoutState();
                    spinnerStyle.setTexture(app.theme.lockSprite, -1, 0);
                    spinnerStyle.alignX = 1;
                    spinnerStyle.alignY = 1;
                    spinner.setNormalStyle(spinnerStyle);
                    spinner.setSizeInParentByWidth(0.2F, 0.2F);
                    migrationScene.addChild(spinner);
                    WidgetView statusLabel = new TextLabel(app);
                    migrationScene.progressLabel = statusLabel;
                    statusLabel.setRectInParent(new Rect(0.2F, 0.7F, 0.8F, 0.8F));
                    LayoutState statusStyle = new LayoutState();
                    statusStyle.textColor = -1;
                    statusLabel.setNormalStyle(statusStyle);
                    migrationScene.addChild(statusLabel);

                    // The menu view wraps the migration scene with a back event of -1. It does not
                    // keep modal views on top and starts inactive. showMenu puts it on screen
                    // before the worker thread is started.
                    GameMenuView menuView = new GameMenuView(migrationScene.owner, migrationScene);
                    menuView.backEvent = new InputEvent(-1);
                    menuView.keepModalOnTop = false;
                    menuView.active = false;
                    menuView.showMenu();

                    // The pack work runs on its own thread. loadingDone below is set without
                    // waiting for it.
                    PackRunnable migration = new PackRunnable(game, migrationScene, 15, false);
                    (new Thread(migration)).start();
                }
            } else
            {
                if(game.dailyCounter.tryAcquire())
                {
                    engine.logAnalyticsEvent("daily_play");
                }
                // && short-circuits, so moreGamesCounter.tryAcquire is only called when
                // mayShowMoreGames is true.
                if(mayShowMoreGames && game.moreGamesCounter.tryAcquire())
                    game.showMoreGames();
            }
            // loadingDone is set on all three launch paths: a new user, a returning user without
            // migration, and a returning user whose migration thread was just started.
            game.loadingDone = true;
        }

        /**
         * Creates every texture from its resource id in game.textureList and attaches it to game,
         * the shared Theme, the puzzle options, static arrays or store listeners. It ends by
         * setting surfaceReady and logging the elapsed milliseconds, so the flag only turns true
         * when no step above threw.
         */
        private final void initTextures()
        {
            long startTime = System.currentTimeMillis();

            // textureSize is set before the first texture is constructed, so every texture below
            // is created with it in place.
            game.textureList.textureSize = 128;

            game.tileSprite = new ResourceTexture(game.textureList, 2131165321, 1, true);

            // newTilePair builds one entry from two resource ids. The pirate, ship, palm, hut and
            // volcano pairs come before boardSprite, and the sand, forest and mountain pairs come
            // after it.
            game.pirateTiles = GameScreen.newTilePair(game.textureList, 2131165593, 2131165594);

            game.shipTiles = GameScreen.newTilePair(game.textureList, 2131165597, 2131165598);

            game.palmTiles = GameScreen.newTilePair(game.textureList, 2131165592, 2131165603);

            game.hutTiles = GameScreen.newTilePair(game.textureList, 2131165590, 2131165588);

            game.volcanoTiles = GameScreen.newTilePair(game.textureList, 2131165604, 2131165591);

            game.boardSprite = new ResourceTexture(game.textureList, 2131165407, 1, true);
            game.sandTiles = GameScreen.newTilePair(game.textureList, 2131165476, 2131165477);

            game.forestTiles = GameScreen.newTilePair(game.textureList, 2131165472, 2131165473);

            game.mountainTiles = GameScreen.newTilePair(game.textureList, 2131165474, 2131165475);

            game.pirateImage = new ResourceTexture(game.textureList, 2131165446, 2, false);
            // These two glyph textures are made from text rather than from a resource id.
            game.ampersandGlyph = new FontTexture(game.textureList, "&");
            game.equalsGlyph = new FontTexture(game.textureList, "=");
            game.tileBorderSprite = new ResourceTexture(game.textureList, 2131165342, 4, true);

            game.titleImages = new GLTexture[] {new ResourceTexture(game.textureList, 2131165638, 8, true), new ResourceTexture(game.textureList, 2131165639, 8, true)};
            game.gameIcon = new ResourceTexture(game.textureList, 2131165338, 1, true);
            game.moreGamesImage = new ResourceTexture(game.textureList, 2131165636, 2, false);
            ResourceTexture backgroundSprite = new ResourceTexture(game.textureList, 2131165339, 1, true);
            Theme sheet = game.theme;
            sheet.backgroundSprite = backgroundSprite;

            sheet.frameSprite = new ResourceTexture(game.textureList, 2131165335, 1, true);

            sheet.defaultFont = game.boardSprite;

            // The loop reads game.boardSprite and sheet.frameSprite, so both must be created
            // above it; moving either below would store null. Each option gets its own two-element
            // array. Both puzzle slots must already be filled by task 0.
            for (PuzzleSettings puzzle : game.puzzles) {
                ResourceTexture boardSprite = game.boardSprite;
                ResourceTexture frameSprite = sheet.frameSprite;

                puzzle.fillWithMarks.icons = new GLTexture[] {boardSprite, frameSprite};

                puzzle.hideDoneClues.icons = new GLTexture[] {boardSprite, frameSprite};

                puzzle.lineMarks.icons = new GLTexture[] {boardSprite, frameSprite};

                puzzle.selectedItemClues.icons = new GLTexture[] {boardSprite, frameSprite};

                puzzle.keepItemSelected.icons = new GLTexture[] {boardSprite, frameSprite};

                puzzle.useCustomMarks.icons = new GLTexture[] {boardSprite, frameSprite};

                puzzle.skipAnimations.icons = new GLTexture[] {boardSprite, frameSprite};

                puzzle.colorBlind.icons = new GLTexture[] {boardSprite, frameSprite};
            }

            sheet.buttonSprite = new ResourceTexture(game.textureList, 2131165315, 1, true);

            sheet.buttonPressedSprite = new ResourceTexture(game.textureList, 2131165317, 1, true);

            sheet.coinSprite = new ResourceTexture(game.textureList, 2131165316, 1, true);
            GLTexture forwardJumpSprite = new ResourceTexture(game.textureList, 2131165318, 1, true);
            // PackScene.sprites is a static array ordered coin, button, pressed button,
            // forward-jump sprite. Code reading it by index depends on that order.
            PackScene.sprites = new GLTexture[]{sheet.coinSprite, sheet.buttonSprite, sheet.buttonPressedSprite, forwardJumpSprite};

            sheet.heartSprite = new ResourceTexture(game.textureList, 2131165333, 1, true);
            sheet.starSprite = new ResourceTexture(game.textureList, 2131165334, 1, true);

            sheet.arrowSprite = new ResourceTexture(game.textureList, 2131165605, 1, true);

            sheet.shieldSprite = new ResourceTexture(game.textureList, 2131165478, 1, true);
            sheet.bombSprite = new ResourceTexture(game.textureList, 2131165632, 1, true);
            GLTexture fillIcon = new ResourceTexture(game.textureList, 2131165631, 1, true);

            // soundOption and cloudSyncOption must already be non-null here. Each is given a
            // two-element icon array that pairs a texture made only for it with one also kept on
            // the theme.
            game.soundOption.icons = new GLTexture[]{fillIcon, sheet.bombSprite};

            sheet.logoSprite = new ResourceTexture(game.textureList, 2131165341, 1, true);
            GLTexture markIcon = new ResourceTexture(game.textureList, 2131165340, 1, true);

            game.cloudSyncOption.icons = new GLTexture[] {markIcon, sheet.logoSprite};

            sheet.panelSprite = new ResourceTexture(game.textureList, 2131165621, 1, true);

            sheet.tipSprite = new ResourceTexture(game.textureList, 2131165574, 1, true);

            sheet.gemSprite = new ResourceTexture(game.textureList, 2131165419, 1, true);

            sheet.keySprite = new ResourceTexture(game.textureList, 2131165535, 1, true);

            sheet.cursorSprite = new ResourceTexture(game.textureList, 2131165615, 1, true);

            sheet.wallSprite = new ResourceTexture(game.textureList, 2131165643, 1, true);

            sheet.doorSprite = new ResourceTexture(game.textureList, 2131165482, 1, true);

            sheet.floorSprite = new ResourceTexture(game.textureList, 2131165616, 1, true);

            sheet.rockSprite = new ResourceTexture(game.textureList, 2131165483, 1, true);

            sheet.treeSprite = new ResourceTexture(game.textureList, 2131165423, 1, true);

            sheet.subtitleSprite = new ResourceTexture(game.textureList, 2131165415, 1, true);

            // One texture object is assigned to both altFont and titleSprite.
            sheet.altFont = sheet.titleSprite = new ResourceTexture(game.textureList, 2131165634, 1, true);

            game.helpNullTile = new ResourceTexture(game.textureList, 2131165485, 1, true);

            // This is the texture that the migration spinner in the launch flow draws.
            sheet.lockSprite = new ResourceTexture(game.textureList, 2131165484, 1, true);

            sheet.checkSprite = new ResourceTexture(game.textureList, 2131165644, 1, true);

            sheet.crossSprite = new ResourceTexture(game.textureList, 2131165418, 1, true);

            sheet.badgeSprite = new ResourceTexture(game.textureList, 2131165487, 1, true);
            // Only indices 3, 5, 6, 9, 10 and 12 are filled, and each of them has exactly two of
            // its four low bits set (3 is 0011, 12 is 1100). The other ten slots, such as 0, 7 and
            // 15, stay null, so a lookup by any other index yields null.
            game.routeTiles = new GLTexture[16];
            game.routeTiles[3] = new ResourceTexture(game.textureList, 2131165612, 1, true);

            game.routeTiles[12] = new ResourceTexture(game.textureList, 2131165613, 1, true);

            game.routeTiles[5] = new ResourceTexture(game.textureList, 2131165608, 1, true);

            game.routeTiles[6] = new ResourceTexture(game.textureList, 2131165609, 1, true);

            game.routeTiles[9] = new ResourceTexture(game.textureList, 2131165606, 1, true);

            game.routeTiles[10] = new ResourceTexture(game.textureList, 2131165607, 1, true);

            game.lockSprite = new ResourceTexture(game.textureList, 2131165337, 4, false);

            game.slotSymbolSprite = new ResourceTexture(game.textureList, 2131165336, 4, true);

            // slotSymbolSprite goes first and 22 more textures follow, so levelCount becomes 23.
            // levelCount follows the list size, so adding or removing an entry changes it.
            game.slotPool = new ArrayList<>();
            game.slotPool.add(game.slotSymbolSprite);

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165449, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165450, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165451, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165452, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165453, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165454, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165455, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165456, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165457, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165458, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165459, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165460, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165461, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165462, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165463, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165464, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165465, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165466, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165467, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165468, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165469, 1, true));

            game.slotPool.add(new ResourceTexture(game.textureList, 2131165470, 1, true));

            game.levelCount = game.slotPool.size();
            // Twelve textures go into sideList, so rowCount is 12 - 1 = 11, one less than the list
            // size.
            game.sideList = new ArrayList<>();

            game.sideList.add(new ResourceTexture(game.textureList, 2131165303, 1, true));

            game.sideList.add(new ResourceTexture(game.textureList, 2131165304, 1, true));

            game.sideList.add(new ResourceTexture(game.textureList, 2131165305, 1, true));

            game.sideList.add(new ResourceTexture(game.textureList, 2131165306, 1, true));

            game.sideList.add(new ResourceTexture(game.textureList, 2131165307, 1, true));

            game.sideList.add(new ResourceTexture(game.textureList, 2131165308, 1, true));

            game.sideList.add(new ResourceTexture(game.textureList, 2131165309, 1, true));

            game.sideList.add(new ResourceTexture(game.textureList, 2131165310, 1, true));

            game.sideList.add(new ResourceTexture(game.textureList, 2131165311, 1, true));

            game.sideList.add(new ResourceTexture(game.textureList, 2131165312, 1, true));

            game.sideList.add(new ResourceTexture(game.textureList, 2131165313, 1, true));

            game.sideList.add(new ResourceTexture(game.textureList, 2131165314, 1, true));

            game.rowCount = game.sideList.size() - 1;
            // Eight textures go into listItems, so columnCount is 8 - 1 = 7.
            game.listItems = new ArrayList<>();

            game.listItems.add(new ResourceTexture(game.textureList, 2131165622, 1, true));

            game.listItems.add(new ResourceTexture(game.textureList, 2131165623, 1, true));

            game.listItems.add(new ResourceTexture(game.textureList, 2131165624, 1, true));

            game.listItems.add(new ResourceTexture(game.textureList, 2131165625, 1, true));

            game.listItems.add(new ResourceTexture(game.textureList, 2131165626, 1, true));

            game.listItems.add(new ResourceTexture(game.textureList, 2131165627, 1, true));

            game.listItems.add(new ResourceTexture(game.textureList, 2131165628, 1, true));

            game.listItems.add(new ResourceTexture(game.textureList, 2131165629, 1, true));

            game.columnCount = game.listItems.size() - 1;
            game.gemSprite = new ResourceTexture(game.textureList, 2131165356, 1, true);

            game.coinSprite = new ResourceTexture(game.textureList, 2131165357, 1, true);

            game.diamondSprite = new ResourceTexture(game.textureList, 2131165382, 1, true);

            game.heartSprite = new ResourceTexture(game.textureList, 2131165383, 1, true);

            game.keySprite = new ResourceTexture(game.textureList, 2131165384, 1, true);

            game.shieldSprite = new ResourceTexture(game.textureList, 2131165352, 1, true);

            game.bombSprite = new ResourceTexture(game.textureList, 2131165353, 1, true);

            game.flagSprite = new ResourceTexture(game.textureList, 2131165354, 1, true);

            game.arrowSprite = new ResourceTexture(game.textureList, 2131165343, 1, true);

            game.ropeSprite = new ResourceTexture(game.textureList, 2131165344, 1, true);

            game.doorSprite = new ResourceTexture(game.textureList, 2131165345, 1, true);

            game.ladderSprite = new ResourceTexture(game.textureList, 2131165349, 1, true);

            game.chestSprite = new ResourceTexture(game.textureList, 2131165350, 1, true);

            game.leverSprite = new ResourceTexture(game.textureList, 2131165351, 1, true);

            game.orbSprite = new ResourceTexture(game.textureList, 2131165346, 1, true);

            game.skullSprite = new ResourceTexture(game.textureList, 2131165347, 1, true);

            game.wheelSprite = new ResourceTexture(game.textureList, 2131165348, 1, true);

            game.boltSprite = new ResourceTexture(game.textureList, 2131165381, 1, true);

            game.gearSprite = new ResourceTexture(game.textureList, 2131165355, 1, true);

            game.crystalSprite = new ResourceTexture(game.textureList, 2131165358, 1, true);

            game.titleSprite = new ResourceTexture(game.textureList, 2131165385, 1, true);

            game.subtitleSprite = new ResourceTexture(game.textureList, 2131165386, 1, true);

            game.buttonSprite = new ResourceTexture(game.textureList, 2131165387, 1, true);

            game.toolIcon = new ResourceTexture(game.textureList, 2131165602, 1, true);

            game.clueSprite = new ResourceTexture(game.textureList, 2131165601, 1, true);

            game.cursorSprite = new ResourceTexture(game.textureList, 2131165363, 1, true);

            game.frameSprite = new ResourceTexture(game.textureList, 2131165362, 1, true);

            game.menhirSprite = new ResourceTexture(game.textureList, 2131165360, 1, true);

            game.shipwreckSprite = new ResourceTexture(game.textureList, 2131165361, 1, true);

            game.overlaySprite = new ResourceTexture(game.textureList, 2131165359, 1, true);
            // Only part of the 6 x 4 x 2 grid is filled. First indices 0 to 3 get entries at
            // second index 1 and 2, and first indices 4 and 5 only at second index 3. All slots
            // with second index 0 stay null, as do [0 to 3][3] and [4 to 5][1 to 2].
            game.tileGrid3d = new GLTexture[6][4][2];
            game.tileGrid3d[0][2][0] = new ResourceTexture(game.textureList, 2131165375, 1, true);

            game.tileGrid3d[1][2][0] = new ResourceTexture(game.textureList, 2131165373, 1, true);

            game.tileGrid3d[2][2][0] = new ResourceTexture(game.textureList, 2131165376, 1, true);

            game.tileGrid3d[3][2][0] = new ResourceTexture(game.textureList, 2131165374, 1, true);

            game.tileGrid3d[0][2][1] = new ResourceTexture(game.textureList, 2131165379, 1, true);

            game.tileGrid3d[1][2][1] = new ResourceTexture(game.textureList, 2131165377, 1, true);

            game.tileGrid3d[2][2][1] = new ResourceTexture(game.textureList, 2131165380, 1, true);

            game.tileGrid3d[3][2][1] = new ResourceTexture(game.textureList, 2131165378, 1, true);
            // This one texture object fills [0 to 3][1][0], so those four slots share a single
            // instance.
            GLTexture sharedTile = new ResourceTexture(game.textureList, 2131165364, 1, true);
            game.tileGrid3d[0][1][0] = sharedTile;
            game.tileGrid3d[1][1][0] = sharedTile;
            game.tileGrid3d[2][1][0] = sharedTile;
            game.tileGrid3d[3][1][0] = sharedTile;

            game.tileGrid3d[0][1][1] = new ResourceTexture(game.textureList, 2131165367, 1, true);

            game.tileGrid3d[1][1][1] = new ResourceTexture(game.textureList, 2131165365, 1, true);

            game.tileGrid3d[2][1][1] = new ResourceTexture(game.textureList, 2131165368, 1, true);

            game.tileGrid3d[3][1][1] = new ResourceTexture(game.textureList, 2131165366, 1, true);

            game.tileGrid3d[4][3][0] = new ResourceTexture(game.textureList, 2131165369, 1, true);

            game.tileGrid3d[5][3][0] = new ResourceTexture(game.textureList, 2131165370, 1, true);

            game.tileGrid3d[4][3][1] = new ResourceTexture(game.textureList, 2131165371, 1, true);

            game.tileGrid3d[5][3][1] = new ResourceTexture(game.textureList, 2131165372, 1, true);
            // Rows 0 to 2 fill columns 0 to 3 and row 3 fills all six columns, so columns 4 and 5
            // of rows 0 to 2 stay null.
            game.gridTiles = new GLTexture[4][6];
            game.gridTiles[0][0] = new ResourceTexture(game.textureList, 2131165519, 8, false);

            game.gridTiles[0][1] = new ResourceTexture(game.textureList, 2131165520, 8, false);

            game.gridTiles[0][2] = new ResourceTexture(game.textureList, 2131165518, 8, false);

            game.gridTiles[0][3] = new ResourceTexture(game.textureList, 2131165517, 8, false);

            game.gridTiles[1][0] = new ResourceTexture(game.textureList, 2131165523, 8, false);

            game.gridTiles[1][1] = new ResourceTexture(game.textureList, 2131165524, 8, false);

            game.gridTiles[1][2] = new ResourceTexture(game.textureList, 2131165522, 8, false);

            game.gridTiles[1][3] = new ResourceTexture(game.textureList, 2131165521, 8, false);

            game.gridTiles[2][0] = new ResourceTexture(game.textureList, 2131165515, 8, false);

            game.gridTiles[2][1] = new ResourceTexture(game.textureList, 2131165516, 8, false);

            game.gridTiles[2][2] = new ResourceTexture(game.textureList, 2131165514, 8, false);

            game.gridTiles[2][3] = new ResourceTexture(game.textureList, 2131165513, 8, false);

            game.gridTiles[3][0] = new ResourceTexture(game.textureList, 2131165511, 8, false);

            game.gridTiles[3][1] = new ResourceTexture(game.textureList, 2131165512, 8, false);

            game.gridTiles[3][2] = new ResourceTexture(game.textureList, 2131165502, 8, false);

            game.gridTiles[3][3] = new ResourceTexture(game.textureList, 2131165501, 8, false);

            game.gridTiles[3][4] = new ResourceTexture(game.textureList, 2131165509, 8, false);

            game.gridTiles[3][5] = new ResourceTexture(game.textureList, 2131165510, 8, false);

            // clueTiles and markTiles hold two textures each and pathTiles holds four, all created
            // with 8 and false like the grid tiles above.
            game.clueTiles = new GLTexture[]{new ResourceTexture(game.textureList, 2131165499, 8, false), new ResourceTexture(game.textureList, 2131165507, 8, false)};

            game.markTiles = new GLTexture[]{new ResourceTexture(game.textureList, 2131165500, 8, false), new ResourceTexture(game.textureList, 2131165508, 8, false)};
            game.pathTiles = new GLTexture[4];
            game.pathTiles[0] = new ResourceTexture(game.textureList, 2131165503, 8, false);

            game.pathTiles[1] = new ResourceTexture(game.textureList, 2131165504, 8, false);

            game.pathTiles[2] = new ResourceTexture(game.textureList, 2131165505, 8, false);

            game.pathTiles[3] = new ResourceTexture(game.textureList, 2131165506, 8, false);

            // Listeners are keyed by the product ids added in task 0. no_ads gets tipSprite, and
            // the four hint products all get doorSprite.
            game.storeManager.setPurchaseListener("no_ads", sheet.tipSprite);

            game.storeManager.setPurchaseListener("*hints_video", sheet.doorSprite);

            game.storeManager.setPurchaseListener("hints_10", sheet.doorSprite);

            game.storeManager.setPurchaseListener("hints_25", sheet.doorSprite);

            game.storeManager.setPurchaseListener("hints_100", sheet.doorSprite);

            // surfaceReady is set only after every texture and listener above exists. The elapsed
            // time is then logged under the initTextures tag.
            game.surfaceReady = true;

            Log.d("initTextures", "time ms " + (System.currentTimeMillis() - startTime));
        }

        /**
         * 0 runs setup, 1 runs initTextures, and any other value runs the launch flow in run().
         */
        public final int taskId;
        /**
         * The single GameScreen that all three stages read and write.
         */
        public final GameScreen game;

        /**
         * Only stores both values; all work happens in run().
         */
        public StartupTask(GameScreen gameScreen, int id)
        {
            taskId = id;

            game = gameScreen;
        }
    }
