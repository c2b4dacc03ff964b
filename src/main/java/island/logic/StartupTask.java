package island.logic;

import app.store.Animation;
import app.store.BillingCallbacks;
import app.store.BonusHudView;
import app.store.Button2;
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
import app.store.SpriteSheet;
import app.store.TextLabel;
import app.store.Tutorial;
import app.store.WidgetView;
import core.BillingClient;
import app.store.Point;
import common.Range;
import media.ReviewManager;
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
 * One startup step chosen by taskId. 0 builds puzzles, options, billing, sound and the background.
 * 1 loads textures and is posted to the UI thread. Any other value runs the startup flow.
 */
public final class StartupTask implements Runnable
    {

        /**
         * Branches 0 and 1 return on their own; only other taskIds reach the code after the
         * switch.
         */
        @Override
        public final void run()
        {
            switch (taskId)
            {
                case 0:
                {
                    PuzzleSettings[] puzzles = new PuzzleSettings[2];
                    game.layers = puzzles;
                    int startMode = LevelSetup.mode;
                    // The ranges span every number with exactly 9, 8 and 7 digits respectively.
                    Level.LOCKED_FILTER = new Point(100000000, 999999999);
                    Level.COMPLETED_FILTER = new Point(10000000, 99999999);
                    Level.HIDDEN_FILTER = new Point(1000000, 9999999);
                    Campaign basicPack = new Campaign();
                    basicPack.counter = 2;
                    for (int size : LevelSetup.standardCodes)
                    {
                        basicPack.currentGroup = size;
                        String.valueOf(size);
                        // shape and variant are indices into the constant arrays. The digit stored
                        // in the id is the array value, not the loop counter.
                        for (int shape = 0; shape < LevelSetup.packSizes.length; shape++)
                        {
                            for (int variant = 0; variant < LevelSetup.levelCodeSteps.length; variant++)
                            {
                                // index runs 0..9, so it fills exactly the thousands digit.
                                for (int index = 0; index < 10; index++)
                                {
                                    // the first variant only exists for the first shape
                                    if (variant != 0 || shape == 0)
                                    {
                                        // level id: size, shape, variant and index packed as decimal digits
                                        int levelId = index * 1000 + (LevelSetup.levelCodeSteps[variant] * 10000 + (LevelSetup.packSizes[shape] * 100000 + size * 1000000));
                                        String.valueOf(levelId);
                                        // Example: size 5, shape value 2, variant value 3 and
                                        // index 4 give 5000000 + 200000 + 30000 + 4000 = 5234000.
                                        // The lowest three digits are always 0. A shape or variant
                                        // value of 10 or more spills into the next digit and can
                                        // repeat another level's id.
                                        LevelPack level = new LevelPack(levelId);
                                        level.visibleCount = 3;
                                        basicPack.addEntry(level);
                                    }
                                }
                            }
                        }
                    }
                    basicPack.currentGroup = 2;
                    String.valueOf(2);
                    Range basicPrimary = new Range();
                    basicPrimary.setMode(1);
                    basicPack.fillDays(basicPrimary);
                    basicPack.currentGroup = 3;
                    String.valueOf(3);
                    Range basicSecondary = new Range();
                    basicSecondary.setMode(2);
                    basicPack.fillWeeks(basicSecondary);
                    // Slot 0 matches the id 0 passed in. game.layers must hold both entries
                    // before task 1 iterates it.
                    puzzles[0] = new PuzzleSettings(game, 0, basicPack, "basic", "", "basic");
                    PuzzleSettings[] allPuzzles = game.layers;
                    Level.LOCKED_FILTER = new Point(100000000, 999999999);
                    Level.COMPLETED_FILTER = new Point(10000000, 99999999);
                    Level.HIDDEN_FILTER = new Point(1000000, 9999999);
                    Campaign pathPack = new Campaign();
                    pathPack.counter = 2;
                    for (int size : LevelSetup.worldFourCodes)
                    {
                        pathPack.currentGroup = size;
                        String.valueOf(size);
                        for (int row = 0; row < 10; row++)
                        {
                            for (int index = 0; index < 10; index++)
                            {
                                // Example: size 6, row 3, pathShapes[3] = 1 and index 7 give
                                // 6000000 + 100000 + 30000 + 7000 = 6137000. row is both the
                                // ten-thousands digit and the index into pathShapes, so pathShapes
                                // needs at least 10 entries. Each size gets 10 x 10 = 100 levels.
                                int levelId = index * 1000 + (row * 10000 + (LevelSetup.hardPathTiers[row] * 100000 + size * 1000000));
                                String.valueOf(levelId);
                                LevelPack level = new LevelPack(levelId);
                                level.visibleCount = 3;
                                pathPack.addEntry(level);
                            }
                        }
                    }
                    pathPack.currentGroup = 2;
                    String.valueOf(2);
                    Range pathPrimary = new Range();
                    pathPrimary.setMode(1);
                    pathPack.fillDays(pathPrimary);
                    pathPack.currentGroup = 3;
                    String.valueOf(3);
                    Range pathSecondary = new Range();
                    pathSecondary.setMode(2);
                    pathPack.fillWeeks(pathSecondary);
                    // allPuzzles is the same array as puzzles, so this fills slot 1 of
                    // game.layers.
                    allPuzzles[1] = new PuzzleSettings(game, 1, pathPack, "path", "_path", "path");
                    GameAppBase app = game;
                    OptionsVariable lastGame = new OptionsVariable(app, "o_last_game", 2, 0);
                    lastGame.maxValue = 2;
                    game.difficultyOption = lastGame;
                    // Runs only after both puzzle slots and lastGame are assigned.
                    game.selectTheme();
                    SpriteSheet spriteSheet = game.themeColors;
                    spriteSheet.textColor = GameScreen.defaultColor;
                    spriteSheet.accentColor = game.getThemeColor(2, 4);
                    game.themeColors.highlightColor = game.getThemeColor(4, 1);
                    // These are static fields, so the styles apply to every Button2 rather than
                    // one instance.
                    Button2.defaultMode = 2;
                    Button2.noColor = game.getThemeColor(2, 2);
                    Button2.grayColor = game.getThemeColor(2, 1);
                    Button2.blackColor = -1;
                    Button2.yellowColor = game.getThemeColor(0, 4);
                    Button2.shadowColor = -1;
                    Button2.highlightColor = game.getThemeColor(0, 4);
                    Button2.defaultIndex = 6;
                    Button2.defaultStyle = 2;
                    BonusHudView.sessionCountA = 2;
                    BonusHudView.sessionCountB = -1;
                    // Shared by both animations, which differ only in steps (6 vs 4) and in
                    // slideAnimation's reverse flag.
                    long duration = 500;
                    Animation popupAnimation = new Animation(duration);
                    popupAnimation.moveType = 1013;
                    popupAnimation.flag = true;
                    popupAnimation.moveSpeed = 6;
                    popupAnimation.moveParam1 = 0.2F;
                    game.themeColors.bottomNode = popupAnimation;
                    Animation slideAnimation = new Animation(duration);
                    slideAnimation.moveType = 1013;
                    slideAnimation.flag = true;
                    slideAnimation.moveSpeed = 4;
                    slideAnimation.moveParam1 = 0.2F;
                    slideAnimation.moveFlag = true;
                    game.themeColors.leftNode = slideAnimation;
                    game.themeColors.panelStyle = game.getLandColor(1, 3);
                    GameAppBase counterApp = game;
                    // soundPreferences, keyed "o_t_first_time_ever", decides the new-user branch
                    // of the startup flow. markPreferences gates the daily_play event,
                    // hintPreferences the path tutorial, and levelPreferences the more-games
                    // screen.
                    game.soundPreferences = new PersistentCounter(counterApp, "o_t_first_time_ever", 1);
                    game.markPreferences = new PersistentCounter(counterApp, "o_t_daily", 1, 1);
                    game.settingsStore = new PersistentCounter(counterApp, "o_t_rating2", 2, 10);
                    game.levelPreferences = new PersistentCounter(counterApp, "o_t_more_games", 5);
                    game.hintPreferences = new PersistentCounter(counterApp, "o_t_first_time_game_path", 1);
                    game.firstSquareCounter = new PersistentCounter(counterApp, "o_t_first_time_square2", 1);
                    game.firstRectCounter = new PersistentCounter(counterApp, "o_t_first_time_rect", 1);
                    game.firstPathDownCounter = new PersistentCounter(counterApp, "o_t_first_time_path_down", 1);
                    game.firstPathSideCounter = new PersistentCounter(counterApp, "o_t_first_time_path_side_2", 1);
                    game.slotPreferences = new PersistentCounter(counterApp, "o_t_first_time_slot_machine", 1);
                    game.tutorialPreferences = new PersistentCounter(counterApp, "o_t_first_time_level_two", 1);
                    game.colorPreferences = new PersistentCounter(counterApp, "o_t_first_time_weekly", 1);
                    game.scorePreferences = new PersistentCounter(counterApp, "o_t_first_time_coin", 1);
                    game.hintsOption = new OptionsVariable(counterApp, "o_hints", 2, 5);
                    game.modeOption = new OptionsVariable(game, "o_coins", 2, 0);
                    game.seedOption = new OptionsVariable(game, "o_change_game", 2, 0);
                    String hintTitle = game.languageManagerRef.getLocalizedString("plus_1_hint");
                    game.languageManagerRef.getLocalizedString("see_short_video");
                    // These product ids are also the keys passed to setPurchaseListener in
                    // initTextures.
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
                    PurchaseConfig purchaseConfig = new PurchaseConfig(2);
                    // A null activity throws here, so task 0 ends without the billing client,
                    // sounds, the texture task and the background, and gameStarted stays false.
                    // The products above are already in the list by then.
                    if (activity == null)
                    {
                        throw new IllegalArgumentException("Please provide a valid Context.");
                    }
                    BillingClient billingClient = new BillingClient(purchaseConfig, activity, game.storeManager);
                    game.storeManager.billingClient = billingClient;
                    billingClient.startConnection(new BillingCallbacks(game.storeManager));
                    GameAppBase soundApp = game;
                    ReviewManager soundManager = new ReviewManager(13);
                    soundManager.sounds = new ArrayList<>();
                    soundManager.app = soundApp;
                    AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
                    // The pool is a static field shared by every ReviewManager, and it must exist
                    // before the loadSound calls below. setMaxStreams(3) caps playback at three
                    // sounds at once; a fourth takes over an existing stream.
                    ReviewManager.soundPool = new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(3).build();
                    game.soundPlayer = soundManager;
                    game.clickSound = soundManager.loadSound(2131689475);
                    game.volumeLevel = game.soundPlayer.loadSound(2131689483);
                    game.tapSound = game.soundPlayer.loadSound(2131689484);
                    game.hintSound = game.soundPlayer.loadSound(2131689480);
                    game.errorSound = game.soundPlayer.loadSound(2131689482);
                    game.touchSound = game.soundPlayer.loadSound(2131689478);
                    game.winSound = game.soundPlayer.loadSound(2131689479);
                    game.doneSound = game.soundPlayer.loadSound(2131689476);
                    // textures are loaded on the UI thread
                    game.activity.runOnUiThread(new StartupTask(game, 1));
                    // runOnUiThread runs task 1 at once when this task is already on the UI
                    // thread, and otherwise queues it. So initTextures may finish before or after
                    // the background below is added and gameStarted is set.
                    int backgroundStyle = game.getLandColor(1, 2);
                    int backgroundAccent = game.getLandColor(1, 3);
                    WidgetView background = new WidgetView(game);
                    LayoutState backgroundLayout = new LayoutState();
                    backgroundLayout.mask = backgroundStyle;
                    backgroundLayout.lastIndex = 3;
                    backgroundLayout.x = backgroundAccent;
                    background.setNormalStyle(backgroundLayout);
                    background.setFullRect();
                    background.sizeMode = 2;
                    game.addChild(background);
                    // Set last in task 0, so it stays false if any step above throws.
                    game.gameStarted = true;
                    return;
                }
                case 1:
                    initTextures();
                    return;
                default:
                    break;
            }
            // Reached only for taskIds other than 0 and 1. This startup flow picks between the
            // intro, the main menu and the legacy migration.
            FirebaseEngine engine = game.statsManager;
            engine.logAnalyticsEvent("app_start");
            Check.verify();
            Log.d("Island.startApplication", (new StringBuilder()).append("legacy = ").append(game.getPrefs().getBoolean("lgcprf", false)).toString());
            boolean needsLegacyMigration;
            boolean mayShowMoreGames;
            // true takes the new-user path. "lgcprf" is written as true there, so this install
            // never enters the legacy migration.
            if(game.soundPreferences.tryAcquire())
            {
                engine.logAnalyticsEvent("new_user");
                engine.signOut2(true);
                IntroScene introscene = new IntroScene(game);
                introscene.game = game;
                introscene.setFullRect();
                WidgetView rootView = new WidgetView(introscene.owner);
                introscene.fadeView = rootView;
                introscene.addChild(rootView);
                GameMenuPanel gamemenupanel = new GameMenuPanel(game);
                gamemenupanel.replaceText(introscene.owner.languageManagerRef.getLocalizedString("intro step"));
                introscene.dialog = gamemenupanel;
                introscene.addChild(gamemenupanel);
                NodeGroup nodegroup = new NodeGroup(introscene.owner);
                introscene.stage = nodegroup;
                nodegroup.setFullRect();
                introscene.addChild(nodegroup);
                WidgetView widgetview = new WidgetView(game);
                LayoutState layoutstate = new LayoutState();
                layoutstate.mask = game.themeColors.panelStyle;
                widgetview.setNormalStyle(layoutstate);
                widgetview.setFullRect();
                introscene.titleView = widgetview;
                introscene.addChild(widgetview);
                introscene.showStep(0);
                LayerFlags layerflags = new LayerFlags();
                layerflags.enabled = false;
                layerflags.visible = false;
                game.setScreenState(introscene, 4, layerflags);
                SharedPreferences.Editor editor = game.getPrefs().edit();
                editor.putBoolean("lgcprf", true);
                editor.apply();
                // New users still reach the daily and more-games checks at the end.
                needsLegacyMigration = false;
                mayShowMoreGames = true;
            } else
            {
                // Returning users without "lgcprf" set to true go to the migration branch below,
                // which skips the daily and more-games checks.
                needsLegacyMigration = !game.getPrefs().getBoolean("lgcprf", false);
                if(!needsLegacyMigration)
                    game.showExitDialog(false);
                // adsStatus moves from 1 to 2 only once. showAds is false when the "no_ads"
                // purchase is restored.
                if(game.adsStatus == 1)
                {
                    game.adsStatus = 2;
                    game.showAds = !game.storeManager.isRestored("no_ads");
                    game.refreshAdsVisibility(false);
                }
                LayoutGroup layoutgroup = game.buildMainMenu();
                LayerFlags layerflags1 = new LayerFlags();
                GameMenuPanel gamemenupanel1 = new GameMenuPanel(game, 2);
                gamemenupanel1.game = game;
                gamemenupanel1.setFullRect();
                gamemenupanel1.buildMainMenu();
                gamemenupanel1.sizeMode = 3;
                layerflags1.children = (new WidgetView[] {
                    gamemenupanel1
                });
                layerflags1.enabled = false;
                layerflags1.visible = false;
                game.setScreenState(layoutgroup, 4, layerflags1);
                // The day reset runs before the count is read. The count key is prefsKey with
                // "_count" appended.
                game.markPreferences.resetIfNewDay();
                PersistentCounter playercounterx = game.markPreferences;
                // The path tutorial is considered only once the daily count reaches 2.
                if(playercounterx.readInt(0, (String) playercounterx.key + "_count") >= 2)
                {
                    PersistentCounter pathCounter = game.hintPreferences;
                    pathCounter.resetIfNewDay();
                    // When the tutorial starts, mayShowMoreGames is false, so the more-games
                    // screen is not opened in the same start.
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
            // True only for returning users whose prefs lack "lgcprf" set to true.
            if(needsLegacyMigration)
            {
                PreferenceStore placementstate = game.layers[0].storage;

                if(!game.getPrefs().getBoolean("lgcprf", false))
                {
                    GameAppBase app = game;
                    ReclaimSpaceScene downloadscene = new ReclaimSpaceScene(app, 1);
                    downloadscene.dialog = null;
                    downloadscene.setFullRect();
                    PointF pointf = new PointF(1.0F, 1.0F);
                    PhysicsSprite physicssprite = new PhysicsSprite(app, pointf);
                    physicssprite.angularSpeed = 230F;
                    physicssprite.lastTime = physicssprite.owner.lastFrameTime;
                    LayoutState layoutstate1 = new LayoutState();
                    layoutstate1.assign(app.themeColors.lockSprite, -1, 0);
                    layoutstate1.startIndex = 1;
                    layoutstate1.endIndex = 1;
                    physicssprite.setNormalStyle(layoutstate1);
                    physicssprite.setFixedSize2(0.2F, 0.2F);
                    downloadscene.addChild(physicssprite);
                    WidgetView textlabel = new TextLabel(app);
                    downloadscene.dialog = textlabel;
                    textlabel.setRectMode1(new Rect(0.2F, 0.7F, 0.8F, 0.8F));
                    LayoutState layoutstate2 = new LayoutState();
                    layoutstate2.maskH = -1;
                    textlabel.setNormalStyle(layoutstate2);
                    downloadscene.addChild(textlabel);

                    GameMenuView gamemenuview = new GameMenuView(downloadscene.owner, downloadscene);
                    gamemenuview.clipboard = new InputEvent(-1);
                    gamemenuview.clickable = false;
                    gamemenuview.active = false;
                    gamemenuview.showMenu();

                    // The pack work runs on its own thread. loadingDone below is set without
                    // waiting for it.
                    PackRunnable packrunnable = new PackRunnable(game, downloadscene, 15, false);
                    (new Thread(packrunnable)).start();
                }
            } else
            {
                if(game.markPreferences.tryAcquire())
                {
                    engine.logAnalyticsEvent("daily_play");
                }
                // && short-circuits, so levelPreferences.tryAcquire is only called when
                // mayShowMoreGames is true.
                if(mayShowMoreGames && game.levelPreferences.tryAcquire())
                    game.showMoreGames();
            }
            // Set on every path through the startup flow, even while the migration thread is still
            // running.
            game.loadingDone = true;
        }

        /**
         * Loads every texture and wires them into the sprite sheet, options, puzzle settings and
         * purchase listeners. Many assignments read textures created earlier in this method, so
         * the order matters.
         */
        private final void initTextures()
        {
            // Start time for the load duration logged at the end.
            long l = System.currentTimeMillis();

            // Set before any texture in this method is constructed.
            game.context.textureSize = 128;

            game.tileSprite = new ResourceTexture(game.context, 2131165321, 1, true);

            game.rowTiles = GameScreen.newTilePair(game.context, 2131165593, 2131165594);

            game.columnTiles = GameScreen.newTilePair(game.context, 2131165597, 2131165598);

            game.levelIcons = GameScreen.newTilePair(game.context, 2131165592, 2131165603);

            game.boardTiles = GameScreen.newTilePair(game.context, 2131165590, 2131165588);

            game.menuTiles = GameScreen.newTilePair(game.context, 2131165604, 2131165591);

            game.boardSprite = new ResourceTexture(game.context, 2131165407, 1, true);
            game.hintTiles = GameScreen.newTilePair(game.context, 2131165476, 2131165477);

            game.slotTiles = GameScreen.newTilePair(game.context, 2131165472, 2131165473);

            game.symbolTiles = GameScreen.newTilePair(game.context, 2131165474, 2131165475);

            game.rulesIcon = new ResourceTexture(game.context, 2131165446, 2, false);
            game.gameScreen = new FontTexture(game.context, "&");
            game.levelScreen = new FontTexture(game.context, "=");
            game.tileBorderSprite = new ResourceTexture(game.context, 2131165342, 4, true);

            game.slotSymbols = new GLTexture[] {new ResourceTexture(game.context, 2131165638, 8, true), new ResourceTexture(game.context, 2131165639, 8, true)};
            game.gameIcon = new ResourceTexture(game.context, 2131165338, 1, true);
            game.moreGamesImage = new ResourceTexture(game.context, 2131165636, 2, false);
            ResourceTexture backgroundSprite = new ResourceTexture(game.context, 2131165339, 1, true);
            SpriteSheet lendsao = game.themeColors;
            lendsao.backgroundSprite = backgroundSprite;

            lendsao.frameSprite = new ResourceTexture(game.context, 2131165335, 1, true);

            // defaultFont is the same instance as game.boardSprite.
            lendsao.defaultFont = game.boardSprite;

            // The loop reads game.boardSprite and lendsao.frameSprite, so both must be created
            // above it; moving either below would store null. Each option gets its own two-element
            // array. Both puzzle slots must already be filled by task 0.
            for (PuzzleSettings puzzle : game.layers) {
                ResourceTexture boardSprite = game.boardSprite;
                ResourceTexture frameSprite = lendsao.frameSprite;

                puzzle.fillWithMarks.observers = new GLTexture[] {boardSprite, frameSprite};

                puzzle.hideDoneClues.observers = new GLTexture[] {boardSprite, frameSprite};

                puzzle.lineMarks.observers = new GLTexture[] {boardSprite, frameSprite};

                puzzle.selectedItemClues.observers = new GLTexture[] {boardSprite, frameSprite};

                puzzle.keepItemSelected.observers = new GLTexture[] {boardSprite, frameSprite};

                puzzle.useCustomMarks.observers = new GLTexture[] {boardSprite, frameSprite};

                puzzle.skipAnimations.observers = new GLTexture[] {boardSprite, frameSprite};

                puzzle.colorBlind.observers = new GLTexture[] {boardSprite, frameSprite};
            }

            lendsao.buttonSprite = new ResourceTexture(game.context, 2131165315, 1, true);

            lendsao.buttonPressedSprite = new ResourceTexture(game.context, 2131165317, 1, true);

            lendsao.coinSprite = new ResourceTexture(game.context, 2131165316, 1, true);
            GLTexture imageTexture1 = new ResourceTexture(game.context, 2131165318, 1, true);
            // The array holds the sprites assigned above, so those assignments must stay before
            // it.
            PackScene.sprites = new GLTexture[]{lendsao.coinSprite, lendsao.buttonSprite, lendsao.buttonPressedSprite, imageTexture1};

            lendsao.heartSprite = new ResourceTexture(game.context, 2131165333, 1, true);
            lendsao.starSprite = new ResourceTexture(game.context, 2131165334, 1, true);

            lendsao.arrowSprite = new ResourceTexture(game.context, 2131165605, 1, true);

            lendsao.shieldSprite = new ResourceTexture(game.context, 2131165478, 1, true);
            lendsao.bombSprite = new ResourceTexture(game.context, 2131165632, 1, true);
            GLTexture fillIcon = new ResourceTexture(game.context, 2131165631, 1, true);

            // bombSprite must be assigned before this array is built.
            game.soundOption.observers = new GLTexture[]{fillIcon, lendsao.bombSprite};

            lendsao.logoSprite = new ResourceTexture(game.context, 2131165341, 1, true);
            GLTexture markIcon = new ResourceTexture(game.context, 2131165340, 1, true);

            // logoSprite must be assigned before this array is built.
            game.cloudSyncOption.observers = new GLTexture[] {markIcon, lendsao.logoSprite};

            lendsao.panelSprite = new ResourceTexture(game.context, 2131165621, 1, true);

            lendsao.tipSprite = new ResourceTexture(game.context, 2131165574, 1, true);

            lendsao.gemSprite = new ResourceTexture(game.context, 2131165419, 1, true);

            lendsao.keySprite = new ResourceTexture(game.context, 2131165535, 1, true);

            lendsao.cursorSprite = new ResourceTexture(game.context, 2131165615, 1, true);

            lendsao.wallSprite = new ResourceTexture(game.context, 2131165643, 1, true);

            lendsao.doorSprite = new ResourceTexture(game.context, 2131165482, 1, true);

            lendsao.floorSprite = new ResourceTexture(game.context, 2131165616, 1, true);

            lendsao.rockSprite = new ResourceTexture(game.context, 2131165483, 1, true);

            lendsao.treeSprite = new ResourceTexture(game.context, 2131165423, 1, true);

            lendsao.subtitleSprite = new ResourceTexture(game.context, 2131165415, 1, true);

            // altFont and titleSprite are one instance.
            lendsao.altFont = lendsao.titleSprite = new ResourceTexture(game.context, 2131165634, 1, true);

            game.helpNullTile = new ResourceTexture(game.context, 2131165485, 1, true);

            lendsao.lockSprite = new ResourceTexture(game.context, 2131165484, 1, true);

            lendsao.checkSprite = new ResourceTexture(game.context, 2131165644, 1, true);

            lendsao.crossSprite = new ResourceTexture(game.context, 2131165418, 1, true);

            lendsao.badgeSprite = new ResourceTexture(game.context, 2131165487, 1, true);
            game.reelTiles = new GLTexture[16];
            // Only indices 3, 12, 5, 10, 6 and 9 are filled. These are the six 4-bit values with
            // exactly two bits set, paired as complements that sum to 15. The other ten slots stay
            // null.
            game.reelTiles[3] = new ResourceTexture(game.context, 2131165612, 1, true);

            game.reelTiles[12] = new ResourceTexture(game.context, 2131165613, 1, true);

            game.reelTiles[5] = new ResourceTexture(game.context, 2131165608, 1, true);

            game.reelTiles[6] = new ResourceTexture(game.context, 2131165609, 1, true);

            game.reelTiles[9] = new ResourceTexture(game.context, 2131165606, 1, true);

            game.reelTiles[10] = new ResourceTexture(game.context, 2131165607, 1, true);

            game.lockSprite = new ResourceTexture(game.context, 2131165337, 4, false);

            game.slotSymbolSprite = new ResourceTexture(game.context, 2131165336, 4, true);

            game.slotPool = new ArrayList<>();
            game.slotPool.add(game.slotSymbolSprite);

            game.slotPool.add(new ResourceTexture(game.context, 2131165449, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165450, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165451, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165452, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165453, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165454, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165455, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165456, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165457, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165458, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165459, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165460, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165461, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165462, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165463, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165464, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165465, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165466, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165467, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165468, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165469, 1, true));

            game.slotPool.add(new ResourceTexture(game.context, 2131165470, 1, true));

            // One symbol sprite plus 22 textures, so levelCount is 23. Adding or removing a
            // slotPool entry changes it.
            game.levelCount = game.slotPool.size();
            game.sideList = new ArrayList<>();

            game.sideList.add(new ResourceTexture(game.context, 2131165303, 1, true));

            game.sideList.add(new ResourceTexture(game.context, 2131165304, 1, true));

            game.sideList.add(new ResourceTexture(game.context, 2131165305, 1, true));

            game.sideList.add(new ResourceTexture(game.context, 2131165306, 1, true));

            game.sideList.add(new ResourceTexture(game.context, 2131165307, 1, true));

            game.sideList.add(new ResourceTexture(game.context, 2131165308, 1, true));

            game.sideList.add(new ResourceTexture(game.context, 2131165309, 1, true));

            game.sideList.add(new ResourceTexture(game.context, 2131165310, 1, true));

            game.sideList.add(new ResourceTexture(game.context, 2131165311, 1, true));

            game.sideList.add(new ResourceTexture(game.context, 2131165312, 1, true));

            game.sideList.add(new ResourceTexture(game.context, 2131165313, 1, true));

            game.sideList.add(new ResourceTexture(game.context, 2131165314, 1, true));

            // sideList has 12 entries, so rowCount is 11, its highest valid index.
            game.rowCount = game.sideList.size() - 1;
            game.listItems = new ArrayList<>();

            game.listItems.add(new ResourceTexture(game.context, 2131165622, 1, true));

            game.listItems.add(new ResourceTexture(game.context, 2131165623, 1, true));

            game.listItems.add(new ResourceTexture(game.context, 2131165624, 1, true));

            game.listItems.add(new ResourceTexture(game.context, 2131165625, 1, true));

            game.listItems.add(new ResourceTexture(game.context, 2131165626, 1, true));

            game.listItems.add(new ResourceTexture(game.context, 2131165627, 1, true));

            game.listItems.add(new ResourceTexture(game.context, 2131165628, 1, true));

            game.listItems.add(new ResourceTexture(game.context, 2131165629, 1, true));

            // listItems has 8 entries, so columnCount is 7, its highest valid index.
            game.columnCount = game.listItems.size() - 1;
            game.gemSprite = new ResourceTexture(game.context, 2131165356, 1, true);

            game.coinSprite = new ResourceTexture(game.context, 2131165357, 1, true);

            game.diamondSprite = new ResourceTexture(game.context, 2131165382, 1, true);

            game.heartSprite = new ResourceTexture(game.context, 2131165383, 1, true);

            game.keySprite = new ResourceTexture(game.context, 2131165384, 1, true);

            game.shieldSprite = new ResourceTexture(game.context, 2131165352, 1, true);

            game.bombSprite = new ResourceTexture(game.context, 2131165353, 1, true);

            game.flagSprite = new ResourceTexture(game.context, 2131165354, 1, true);

            game.arrowSprite = new ResourceTexture(game.context, 2131165343, 1, true);

            game.ropeSprite = new ResourceTexture(game.context, 2131165344, 1, true);

            game.doorSprite = new ResourceTexture(game.context, 2131165345, 1, true);

            game.ladderSprite = new ResourceTexture(game.context, 2131165349, 1, true);

            game.chestSprite = new ResourceTexture(game.context, 2131165350, 1, true);

            game.leverSprite = new ResourceTexture(game.context, 2131165351, 1, true);

            game.orbSprite = new ResourceTexture(game.context, 2131165346, 1, true);

            game.skullSprite = new ResourceTexture(game.context, 2131165347, 1, true);

            game.wheelSprite = new ResourceTexture(game.context, 2131165348, 1, true);

            game.boltSprite = new ResourceTexture(game.context, 2131165381, 1, true);

            game.gearSprite = new ResourceTexture(game.context, 2131165355, 1, true);

            game.crystalSprite = new ResourceTexture(game.context, 2131165358, 1, true);

            game.titleSprite = new ResourceTexture(game.context, 2131165385, 1, true);

            game.subtitleSprite = new ResourceTexture(game.context, 2131165386, 1, true);

            game.buttonSprite = new ResourceTexture(game.context, 2131165387, 1, true);

            game.toolIcon = new ResourceTexture(game.context, 2131165602, 1, true);

            game.clueSprite = new ResourceTexture(game.context, 2131165601, 1, true);

            game.cursorSprite = new ResourceTexture(game.context, 2131165363, 1, true);

            game.frameSprite = new ResourceTexture(game.context, 2131165362, 1, true);

            game.hintSprite = new ResourceTexture(game.context, 2131165360, 1, true);

            game.borderSprite = new ResourceTexture(game.context, 2131165361, 1, true);

            game.overlaySprite = new ResourceTexture(game.context, 2131165359, 1, true);
            // Filled cells are [0..3][1][*], [0..3][2][*] and [4..5][3][*]. The [*][0][*] layer
            // and every other cell stay null.
            game.tileGrid3d = new GLTexture[6][4][2];
            game.tileGrid3d[0][2][0] = new ResourceTexture(game.context, 2131165375, 1, true);

            game.tileGrid3d[1][2][0] = new ResourceTexture(game.context, 2131165373, 1, true);

            game.tileGrid3d[2][2][0] = new ResourceTexture(game.context, 2131165376, 1, true);

            game.tileGrid3d[3][2][0] = new ResourceTexture(game.context, 2131165374, 1, true);

            game.tileGrid3d[0][2][1] = new ResourceTexture(game.context, 2131165379, 1, true);

            game.tileGrid3d[1][2][1] = new ResourceTexture(game.context, 2131165377, 1, true);

            game.tileGrid3d[2][2][1] = new ResourceTexture(game.context, 2131165380, 1, true);

            game.tileGrid3d[3][2][1] = new ResourceTexture(game.context, 2131165378, 1, true);
            GLTexture imageTexture3 = new ResourceTexture(game.context, 2131165364, 1, true);
            // One texture instance is shared by all four [i][1][0] cells.
            game.tileGrid3d[0][1][0] = imageTexture3;
            game.tileGrid3d[1][1][0] = imageTexture3;
            game.tileGrid3d[2][1][0] = imageTexture3;
            game.tileGrid3d[3][1][0] = imageTexture3;

            game.tileGrid3d[0][1][1] = new ResourceTexture(game.context, 2131165367, 1, true);

            game.tileGrid3d[1][1][1] = new ResourceTexture(game.context, 2131165365, 1, true);

            game.tileGrid3d[2][1][1] = new ResourceTexture(game.context, 2131165368, 1, true);

            game.tileGrid3d[3][1][1] = new ResourceTexture(game.context, 2131165366, 1, true);

            game.tileGrid3d[4][3][0] = new ResourceTexture(game.context, 2131165369, 1, true);

            game.tileGrid3d[5][3][0] = new ResourceTexture(game.context, 2131165370, 1, true);

            game.tileGrid3d[4][3][1] = new ResourceTexture(game.context, 2131165371, 1, true);

            game.tileGrid3d[5][3][1] = new ResourceTexture(game.context, 2131165372, 1, true);
            // Rows 0 to 2 fill columns 0 to 3 only, while row 3 fills all six. [0..2][4] and
            // [0..2][5] stay null.
            game.gridTiles = new GLTexture[4][6];
            game.gridTiles[0][0] = new ResourceTexture(game.context, 2131165519, 8, false);

            game.gridTiles[0][1] = new ResourceTexture(game.context, 2131165520, 8, false);

            game.gridTiles[0][2] = new ResourceTexture(game.context, 2131165518, 8, false);

            game.gridTiles[0][3] = new ResourceTexture(game.context, 2131165517, 8, false);

            game.gridTiles[1][0] = new ResourceTexture(game.context, 2131165523, 8, false);

            game.gridTiles[1][1] = new ResourceTexture(game.context, 2131165524, 8, false);

            game.gridTiles[1][2] = new ResourceTexture(game.context, 2131165522, 8, false);

            game.gridTiles[1][3] = new ResourceTexture(game.context, 2131165521, 8, false);

            game.gridTiles[2][0] = new ResourceTexture(game.context, 2131165515, 8, false);

            game.gridTiles[2][1] = new ResourceTexture(game.context, 2131165516, 8, false);

            game.gridTiles[2][2] = new ResourceTexture(game.context, 2131165514, 8, false);

            game.gridTiles[2][3] = new ResourceTexture(game.context, 2131165513, 8, false);

            game.gridTiles[3][0] = new ResourceTexture(game.context, 2131165511, 8, false);

            game.gridTiles[3][1] = new ResourceTexture(game.context, 2131165512, 8, false);

            game.gridTiles[3][2] = new ResourceTexture(game.context, 2131165502, 8, false);

            game.gridTiles[3][3] = new ResourceTexture(game.context, 2131165501, 8, false);

            game.gridTiles[3][4] = new ResourceTexture(game.context, 2131165509, 8, false);

            game.gridTiles[3][5] = new ResourceTexture(game.context, 2131165510, 8, false);

            game.clueTiles = new GLTexture[]{new ResourceTexture(game.context, 2131165499, 8, false), new ResourceTexture(game.context, 2131165507, 8, false)};

            game.markTiles = new GLTexture[]{new ResourceTexture(game.context, 2131165500, 8, false), new ResourceTexture(game.context, 2131165508, 8, false)};
            game.pathTiles = new GLTexture[4];
            game.pathTiles[0] = new ResourceTexture(game.context, 2131165503, 8, false);

            game.pathTiles[1] = new ResourceTexture(game.context, 2131165504, 8, false);

            game.pathTiles[2] = new ResourceTexture(game.context, 2131165505, 8, false);

            game.pathTiles[3] = new ResourceTexture(game.context, 2131165506, 8, false);

            // These keys are the same strings as the Product ids added in task 0. Keep the two
            // lists in step.
            game.storeManager.setPurchaseListener("no_ads", lendsao.tipSprite);

            game.storeManager.setPurchaseListener("*hints_video", lendsao.doorSprite);

            game.storeManager.setPurchaseListener("hints_10", lendsao.doorSprite);

            game.storeManager.setPurchaseListener("hints_25", lendsao.doorSprite);

            game.storeManager.setPurchaseListener("hints_100", lendsao.doorSprite);

            // Set only after every texture above exists; a throw anywhere earlier leaves it false.
            game.surfaceReady = true;

            Log.d("initTextures", (new StringBuilder()).append("time ms ").append(System.currentTimeMillis() - l).toString());
        }

        public final int taskId;
        public final GameScreen game;

        /**
         * taskId picks the branch taken in run.
         */
        public StartupTask(GameScreen gameScreen, int i)
        {
            taskId = i;

            game = gameScreen;
        }
    }
