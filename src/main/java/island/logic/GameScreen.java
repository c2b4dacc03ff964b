/*
 * Drives a two-game puzzle app on top of GameAppBase: it holds the shared sprites, tile sets,
 * sound handles and persistent counters, and builds every screen the menus lead to. handleEvent
 * receives release events by touchId, answers the ones it knows by building a screen and pushing
 * it with LayerFlags, and hands every other event to the base class. Switching game always follows
 * the same order: set lastGameOption, call selectGame to point currentPuzzle and several statics
 * at that layer, then build the main menu. currentPuzzle then decides menu contents, title image,
 * help pages and which option objects the dialogs edit. The menu field links buildMainMenu, which
 * creates the button grid, to buildMenuButtons, which refills it when purchases or the game
 * change.
 */
package island.logic;

import app.store.Animation;
import app.store.BillingStore;
import app.store.ThemedButton;
import app.store.Campaign;
import app.store.ChainLayout;
import app.store.CounterLabel;
import app.store.Delay;
import app.store.FirebaseEngine;
import app.store.FontTexture;
import app.store.GameAppBase;
import app.store.GameMenuView;
import app.store.GLTexture;
import app.store.HelpDialog;
import app.store.InputEvent;
import app.store.LayerFlags;
import app.store.Layout;
import app.store.LayoutGroup;
import app.store.LayoutState;
import app.store.Level;
import app.store.LevelPack;
import app.store.NodeGroup;
import app.store.FrameLabel;
import app.store.OptionsVariable;
import app.store.PersistentCounter;
import app.store.PointF;
import app.store.PreferenceStore;
import app.store.Rect;
import app.store.ResourceTexture;
import app.store.RowLayout;
import app.store.ScrollableView;
import app.store.StringStore;
import app.store.TextLabel;
import app.store.Tutorial;
import app.store.WidgetView;
import app.store.WidgetWrapper;
import app.engine.TextureList;

import app.store.Theme;
import media.SoundPlayer;
import tasks.PackRunnable;
import debug.Check;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;

import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Central game object: holds textures, sounds and preference counters, builds the main menu, level
 * and about screens and dialogs, and routes menu events before passing the rest to GameAppBase.
 */
public final class GameScreen
extends GameAppBase
implements StringStore {
    /**
     * Eight palettes of six colours each; every row starts with the same value. The static block
     * must assign this before accentColors and defaultColor, which read from it.
     */
    public static final int[][] colorPalettes;
    /**
     * Filled at class load from colorPalettes. Being ints, these values are copies and do not
     * follow later writes into the palette array.
     */
    public static final int[] accentColors;
    /**
     * Read from the first palette's second entry in the static block. As a primitive it keeps that
     * value even if the shared palette array is changed later.
     */
    public static final int defaultColor;
    /**
     * Indexed by LevelSetup.getLevelTypeGroup (1 to 6); index 0 is empty. Groups 1 to 3 share
     * the row/column/clues layout, and groups 4 to 6 use the same path keys.
     */
    public static final String[][] helpKeys = new String[][]{{}, {"help_square1_main", "help_square1_row", "help_square1_column", "help_square1_clues", "help_common"}, {"help_square2_main", "help_square2_row", "help_square2_column", "help_square2_clues", "help_common"}, {"help_rect_main", "help_rect_row", "help_rect_column", "help_rect_clues", "help_common"}, {"help_path_main", "help_path_path", "help_path_clues", "help_common"}, {"help_path_main", "help_path_path", "help_path_clues", "help_common"}, {"help_path_main", "help_path_path", "help_path_clues", "help_common"}};
    /**
     * Index 0 is an empty string, so the usable names start at index 1.
     */
    public static final String[] typeNames = new String[]{"", "square1", "square2", "rect"};
    public ResourceTexture menhirSprite;
    public ResourceTexture arrowSprite;
    public ResourceTexture boardSprite;
    public ResourceTexture boltSprite;
    /**
     * Null until buildMainMenu first runs. Each buildMainMenu call replaces it with a fresh grid,
     * so buildMenuButtons (and event -1354) refills only the most recently built main menu, not
     * older ones still on the screen stack.
     */
    public RowLayout menu;
    public ResourceTexture bombSprite;
    /**
     * Counts taps on the about-screen title (event 9001). The about screen resets it, so the ten
     * taps must happen in one visit.
     */
    public int logTapCount;
    public ResourceTexture chestSprite;
    public PersistentCounter firstSquareCounter;
    public ResourceTexture clueSprite;
    public PersistentCounter firstCoinCounter;
    public GLTexture[][][] tileGrid3d;
    /**
     * Its key, cast to String, is the prefix for the two values that event -1433 writes through
     * writeInt.
     */
    public PersistentCounter ratingCounter;
    public GLTexture[] pathTiles;
    public PersistentCounter moreGamesCounter;
    public GLTexture[] hutTiles;
    public PersistentCounter firstPathGameCounter;
    /**
     * Indexed by currentPuzzle.units in buildMainMenu, so it needs an entry for every slot a layer
     * can have.
     */
    public GLTexture[] shipTiles;
    public PersistentCounter dailyCounter;
    public GLTexture[] pirateTiles;
    public PersistentCounter firstLevelTwoCounter;
    public GLTexture[] palmTiles;
    public PersistentCounter firstRectCounter;
    public ResourceTexture frameSprite;
    public PersistentCounter firstTimeCounter;
    public ResourceTexture coinSprite;
    public PersistentCounter firstPathDownCounter;
    public ResourceTexture crystalSprite;
    public PersistentCounter firstPathSideCounter;
    public ResourceTexture gameIcon;
    public PersistentCounter firstWeeklyCounter;
    public GLTexture[] volcanoTiles;
    public PersistentCounter firstSlotMachineCounter;
    public GLTexture[] sandTiles;
    /**
     * Holds an index into puzzles. Events -1501, -1502 and -1503 set it from the event's sequence,
     * and -1481 cycles it, before selectGame reads it.
     */
    public OptionsVariable lastGameOption;
    public GLTexture[] forestTiles;
    public OptionsVariable hintsOption;
    public GLTexture[] mountainTiles;
    /**
     * Serves as the slot machine's balance: event 4001 builds nothing while it reads 0, and the
     * spin button's counter starts from its value.
     */
    public OptionsVariable coinsOption;
    public ResourceTexture titleSprite;
    /**
     * Read by buildMainMenu to decide whether the game-change hint bubble and arrow are added;
     * that method only reads it.
     */
    public OptionsVariable changeGameOption;
    public ResourceTexture cursorSprite;
    /**
     * A value of -1 means no pending choice. Event -1481 applies a value of 0 or more once and
     * then resets it to -1.
     */
    public int pendingLevel;
    /**
     * Indexed by currentPuzzle.units when the main menu title is built, so it needs one image per
     * slot.
     */
    public GLTexture[] titleImages;
    public ResourceTexture slotSymbolSprite;
    public ResourceTexture moreGamesImage;
    public ResourceTexture diamondSprite;
    public ResourceTexture doorSprite;
    /**
     * Raw list cast to GLTexture on read. The slot machine reads it at indices[i] + 1 for reels'
     * symbols 1 to 4, so position 0 is not drawn from there.
     */
    public ArrayList slotPool;
    public FontTexture ampersandGlyph;
    public ArrayList sideList;
    public FontTexture equalsGlyph;
    public ArrayList listItems;
    public GLTexture[][] gridTiles;
    /**
     * Passed as levelCount - 1 to BaseEngine.randomPermutations when event 4001 picks the slot
     * machine's symbols.
     */
    public int levelCount;
    public GLTexture[] routeTiles;
    public int rowCount;
    public GLTexture[] clueTiles;
    public int columnCount;
    public GLTexture[] markTiles;
    public ResourceTexture tileSprite;
    /**
     * The int sound fields are handles given to soundPlayer. clickSound answers both id 15 and the
     * menu id -1002.
     */
    public int clickSound;
    public ResourceTexture buttonSprite;
    /**
     * Played for ids 19, 32 and -1009 alike.
     */
    public int coinSound;
    public ResourceTexture shipwreckSprite;
    public int errorSound;
    public ResourceTexture gearSprite;
    public int winSound;
    public ResourceTexture gemSprite;
    /**
     * One sample reused at three playback rates, chosen by the message id in playSound.
     */
    public int placeSound;
    public ResourceTexture heartSprite;
    public int removeSound;
    public ResourceTexture keySprite;
    public int hintSound;
    public ResourceTexture ladderSprite;
    public int unlockSound;
    public ResourceTexture leverSprite;
    public ResourceTexture orbSprite;
    public ResourceTexture ropeSprite;
    public ResourceTexture shieldSprite;
    public ResourceTexture skullSprite;
    public ResourceTexture subtitleSprite;
    public ResourceTexture wheelSprite;
    public ResourceTexture pirateImage;
    public ResourceTexture flagSprite;
    public ResourceTexture tileBorderSprite;
    public ResourceTexture lockSprite;
    public ResourceTexture toolIcon;
    public ResourceTexture overlaySprite;
    public ResourceTexture helpNullTile;
    /**
     * May be null; playSound then returns before looking at the id, so every sound request is
     * dropped.
     */
    public SoundPlayer soundPlayer;

    static {
        colorPalettes = new int[][]{{-16711936, -11250604, -8355712, -5526613, -2829100, -1}, {-16711936, -11272192, -8383468, -5555654, -2856342, -21589}, {-16711936, -11256064, -8362732, -5533894, -2836118, -5461}, {-16711936, -13544448, -11304940, -8606918, -5712790, -2293845}, {-16711936, -16769964, -15452032, -12951381, -9794092, -5519361}, {-16711936, -14024620, -11922304, -9291093, -6329644, -2774017}, {-16711936, -11263232, -8371948, -5543622, -2845078, -12629}, {-16711936, -16755628, -15433600, -12932181, -9775916, -5505025}};
        // Entries 2 to 4 of palette 2, in order.
        accentColors = new int[]{colorPalettes[2][2], colorPalettes[2][3], colorPalettes[2][4]};
        defaultColor = colorPalettes[0][1];
    }

    /**
     * Builds two textures from the same texture list, in argument order: element 0 uses the first index
     * and element 1 the second.
     */
    public static GLTexture[] newTilePair(TextureList context, int first, int second) {
        // Both textures get the same trailing arguments 1 and true, so the pair differs only in
        // the resource index.
        return new GLTexture[]{new ResourceTexture(context, first, 1, true), new ResourceTexture(context, second, 1, true)};
    }

    /**
     * Passes activity, resources and language to GameAppBase unchanged, then hangs the shared
     * palettes on the theme.
     */
    public GameScreen(Activity activity, String resources, String language) {
        super(activity, resources, language);
        // Set after super returns, so the base constructor runs before this grid is on the theme.
        // The theme holds the same array object as colorPalettes, not a copy.
        this.theme.colorGrid = colorPalettes;
    }

    // Shows an explanation when one of the puzzle options gets switched on.
    @Override
    public final void onOptionChanged(OptionsVariable option) {
        // Each branch compares the passed option by reference with one field of the current puzzle
        // and also requires isEnabled, so switching an option off shows nothing, and options of
        // other layers match no branch.
        PuzzleSettings settings = this.currentPuzzle;
        OptionsVariable fillWithMarks = settings.fillWithMarks;
        if (option == fillWithMarks && fillWithMarks.isEnabled()) {
            // Every matching branch builds and shows its own dialog; nothing is reused between
            // branches.
            HelpDialog dialog = new GameDialog(this);
            dialog.addInfoText("options_fill_with_marks_info");
            dialog.show();
        }
        OptionsVariable hideDoneClues = settings.hideDoneClues;
        if (option == hideDoneClues && hideDoneClues.isEnabled()) {
            HelpDialog dialog = new GameDialog(this);
            dialog.addInfoText("options_hide_done_clues_info");
            dialog.show();
        }
        OptionsVariable lineMarks = settings.lineMarks;
        if (option == lineMarks && lineMarks.isEnabled()) {
            HelpDialog dialog = new GameDialog(this);
            dialog.addInfoText("options_eliminate_all_marks_in_line_info");
            dialog.show();
        }
        OptionsVariable selectedItemClues = settings.selectedItemClues;
        if (option == selectedItemClues && selectedItemClues.isEnabled()) {
            HelpDialog dialog = new GameDialog(this);
            dialog.addInfoText("options_highlight_clues_with_selected_item_info");
            dialog.show();
        }
        OptionsVariable keepItemSelected = settings.keepItemSelected;
        if (option == keepItemSelected && keepItemSelected.isEnabled()) {
            HelpDialog dialog = new GameDialog(this);
            dialog.addInfoText("options_keep_item_selected_info");
            dialog.show();
        }
        OptionsVariable useCustomMarks = settings.useCustomMarks;
        if (option == useCustomMarks && useCustomMarks.isEnabled()) {
            HelpDialog dialog = new GameDialog(this);
            dialog.addInfoText("options_use_custom_marks_info");
            dialog.show();
        }
        OptionsVariable skipAnimations = settings.skipAnimations;
        if (option == skipAnimations && skipAnimations.isEnabled()) {
            HelpDialog dialog = new GameDialog(this);
            dialog.addInfoText("options_skip_animations_info");
            dialog.show();
        }
        OptionsVariable colorBlind = settings.colorBlind;
        if (option == colorBlind && colorBlind.isEnabled()) {
            HelpDialog dialog = new GameDialog(this);
            dialog.addInfoText("options_color_blind_info");
            dialog.show();
        }
    }

    @Override
    public final void playSound(int messageId) {
        // Checked first so that a null player never reaches the switch.
        if (this.soundPlayer == null) return;
        // The sound option gates every id, including menu clicks (-1002) and errors (-1003).
        if (!this.soundOption.isEnabled()) return;
        // Ids without a case fall out of the switch and play nothing.
        switch (messageId) {
            case 15: {
                this.soundPlayer.playSound(this.clickSound);
                break;
            }
            case 11: {
                this.soundPlayer.playSound(this.removeSound);
                break;
            }
            // Ids 12/17, 13/16 and 14 all play placeSound, at half, normal and one-and-a-half
            // rate.
            case 12: 
            case 17: {
                // Rate 0.5 plays placeSound slower; ids 12 and 17 share this case.
                this.soundPlayer.playSoundAtRate(this.placeSound, 0.5f);
                break;
            }
            case 13: 
            case 16: {
                this.soundPlayer.playSoundAtRate(this.placeSound, 1.0f);
                break;
            }
            case 14: {
                // The fastest of the three placeSound rates, used only for id 14.
                this.soundPlayer.playSoundAtRate(this.placeSound, 1.5f);
                break;
            }
            case 21: {
                this.soundPlayer.playSound(this.hintSound);
                break;
            }
            case 31: {
                this.soundPlayer.playSound(this.winSound);
                break;
            }
            case 34: {
                this.soundPlayer.playSound(this.unlockSound);
                break;
            }
            case 19: 
            case 32: 
            // Three ids share the coin sound, so changing coinSound changes all of them.
            case -1009: {
                this.soundPlayer.playSound(this.coinSound);
                break;
            }
            case -1002: {
                this.soundPlayer.playSound(this.clickSound);
                break;
            }
            case -1003: {
                // As the last case it needs no break to stop falling through.
                this.soundPlayer.playSound(this.errorSound);
            }
        }
    }

    /**
     * Two passes per call: an optional hash request per layer, then a push of every pack with a
     * stored write flag.
     */
    @Override
    public final void syncPacks(boolean needSync) {
        FirebaseEngine firebase = this.statsManager;
        PuzzleSettings[] puzzles = this.puzzles;
        // Because || short-circuits, tryAcquire runs only when needSync is false, so a forced sync
        // leaves that counter untouched.
        boolean canSync = needSync || ((PersistentCounter)firebase.language).tryAcquire();
        if (canSync) {
            // One loadWriteHash request per layer, each with its own PackRunnable carrying code 11
            // and false.
            for (PuzzleSettings layer : puzzles) {
                Log.d("FirebaseEngine", "syncPacks");
                firebase.loadWriteHash(layer, new PackRunnable(firebase, layer, 11, false));
            }
        }
        // This pass runs on every call, whether or not the hash pass above ran.
        for (PuzzleSettings layer : puzzles) {
            PreferenceStore store = layer.storage;
            // Every stored flag whose name matches "write_pack_%" marks a pack with unsynced
            // writes.
            Cursor cur = store.database.query("preferences", new String[]{"_id", "variable", "value_string", "value_int", "timestamp"}, "variable LIKE ?", new String[]{"write_pack_%"}, null, null, null);
            // TreeMap orders by string, so packs sync in text order: "write_pack_10" comes before
            // "write_pack_9".
            TreeMap<String,Boolean> packs = new TreeMap<String,Boolean>();
            // Putting rows into the map collapses repeated variable names into one key, so each
            // flag name leads to at most one syncPack call per layer.
            while (cur.moveToNext()) {
                String variable = cur.getString(cur.getColumnIndexOrThrow("variable"));
                int value = cur.getInt(cur.getColumnIndexOrThrow("value_int"));
                packs.put(variable, value == 1);
            }
            // Closed before any syncPack call, so the cursor is not open while packs are pushed.
            cur.close();
            for (Map.Entry<String,Boolean> entry : packs.entrySet()) {
                // the key is "write_pack_" followed by the pack's first level number
                String key = entry.getKey().substring(11);
                // 11 is the length of "write_pack_", so the key "write_pack_120" becomes "120".
                LevelPack pack = null;
                // Linear scan of the layer's campaign comparing the printed firstLevelNumber; a
                // key with a leading zero such as "05" never equals it and the flag is skipped.
                Iterator iterator = layer.batch.entries.iterator();
                while (iterator.hasNext()) {
                    LevelPack p = (LevelPack)iterator.next();
                    String num = String.valueOf(p.firstLevelNumber);
                    if (!num.equals(key)) continue;
                    pack = p;
                    break;
                }
                // A flag whose pack is not in the layer's campaign is skipped and left in storage.
                if (pack == null) continue;
                firebase.syncPack(layer, pack);
            }
        }
    }

    /**
     * The second argument is used only when it is positive. Callers pass -1 to skip
     * it, or a level number to open the screen at that level.
     */
    public final PackScene createLevelsScreen(
            int group, int levelNumber) 
    {
        // group goes straight to PackScene. Callers pass 2, 3, a pack's groupId, or the sequence
        // of a -1021 event from a level button.
        PackScene scene = new PackScene(this, group);
        // The test is strictly greater than zero, so 0 is treated the same as -1 and containsLevel
        // is not called.
        if (levelNumber > 0) scene.containsLevel(levelNumber);
        return scene;
    }

    /**
     * Builds the play screen for a level. The model class depends on the level's type group, and
     * fast only changes the banner text.
     */
    public final IslandSquare startLevel(Level level, boolean fast)
    {
        // Read before the continue fields are written; the field is read again further down for
        // the square's campaign.
        Campaign packs = this.currentPuzzle.batch;
        // Only a locked, completed or hidden level is written as the one "continue" (event -1001)
        // resumes, and it is marked as in progress.
        if (level.isStandard() || level.isDaily() || level.isWeekly()) {
            // putInt takes the value first and the key second, the same order getInt uses with its
            // default in event -1001.
            packs.prefs.storage.putInt(level.levelNumber, "l_actual_level");
            // Event -1001 reads this flag back: 1 means the level is reopened straight into play
            // rather than only on the levels screen.
            packs.prefs.storage.putInt(1, "l_actual_level_in_progress");
        }
        packs = this.currentPuzzle.batch;
        // The square's fields are set one by one here, so any field the play screen relies on must
        // be given a value in this block; board and model stay null until the type switch below
        // fills them.
        IslandSquare square = new IslandSquare(this);
        square.board = null;
        square.ready = false;
        square.timerPhase = 1;
        square.setFullRect();
        square.campaign = packs;
        square.pendingLevel = level;
        square.model = null;
        square.itemViews = null;
        square.counterLabel = null;
        square.undoLabel = null;
        square.hintButton = null;
        square.lastTickTime = 0L;
        square.levelWon = false;
        square.awaitingItemMark = false;
        square.wasRestored = false;
        square.animating = false;
        square.screen = this;
        // Added before the banner, so the banner comes after the progress group in the square's
        // child list.
        square.progressGroup = new ExpeditionMapGroup(this, 2, level);
        square.addChild(square.progressGroup);
        GameMenuPanel banner = new GameMenuPanel(this);
        // The banner starts with the preparing text; a fast start swaps it only after the model
        // has been built.
        banner.replaceText(this.languages.getLocalizedString("preparing_level"));
        square.banner = banner;
        square.addChild(banner);
        
        // Created with the square's owner and kept on the square as hintTimer.
        Delay timer = new Delay(square.owner);
        // The hint timer runs for 60000 ms, which is one minute.
        timer.duration = 60000L;
        square.hintTimer = timer;
        
        // The same group number that indexes helpKeys, so a level's logic class and its help pages
        // follow from one value.
        switch (LevelSetup.getLevelTypeGroup(level)) {
            // Groups 1 and 2 build IslandLogic with 1, and group 3 builds it with 0. Groups 4 to 6
            // use the path logic with its own mesh builder.
            case 1: 
            case 2: {
                // For every group, board and model end up pointing at the same object.
                square.model = new IslandLogic(this, 1);
                square.board = square.model;
                break;
            }
            case 3: {
                square.model = new IslandLogic(this, 0);
                square.board = square.model;
                break;
            }
            case 4: 
            case 5: 
            case 6: {
                // The path logic and its mesh builder point at each other: the builder's owner is
                // the logic, and the logic's pathDrawer is the builder, whose segment list starts
                // empty.
                IslandLogicPath line = new IslandLogicPath(this);
                ShapeMeshBuilder path = new ShapeMeshBuilder();
                path.segments = new ArrayList();
                path.mesh = null;
                path.owner = line;
                line.pathDrawer = path;
                square.model = line;
                square.board = square.model;
                break;
            }
            default: {
                // Any other group fails the check and leaves model and islandState null.
                Check.verify("IslandActivitySquare - type group", false);
            }
        }
        // Example: a fast start on a group 4 level builds IslandLogicPath first, then shows the
        // adventure intro text instead of the preparing text.
        if (fast) {
            banner.replaceText(this.languages.getLocalizedString("intro_adventure"));
        }
        return square;
    }

    /**
     * Builds the main menu for the current layer: background, scrolling button list, title banner,
     * the game-switch button and, for the first few uses, a hint next to it.
     */
    public final LayoutGroup buildMainMenu() 
    {
        // units doubles as the menu's mode here and as the slot index into titleImages and
        // shipTiles below.
        int mode = this.currentPuzzle.units;
        LayoutGroup mainMenu = new LayoutGroup(this, 
        				this, mode);
        mainMenu.setFullRect();
        // The background is the first child, so everything added afterwards comes after it.
        WidgetView background = new CoinLayer(this);
        background.setFullRect();
        mainMenu.addChild(background);
        // this.menu must be assigned before buildMenuButtons runs below, because that method
        // returns without doing anything while menu is null.
        this.menu = new RowLayout(this, 2, new PointF(6.0f, 1.0f));
        this.menu.setRectInParent(new Rect(0.1f, 0.0f, 0.9f, 1.0f));
        this.menu.setCellGap(new PointF(0.4f, 0.2f));
        ((Layout)this.menu.payload).aspect = 0.8f;
        // The grid is wrapped in a scroll view; the area returned by addChild, not the scroll view
        // itself, is what goes into the menu screen with rectMode 11.
        ScrollableView scroll = new ScrollableView(this, 2);
        scroll.addScrollBar(0.12f, 0.02f, -16777216);
        WidgetView scrollArea = scroll.addChild(this.menu);
        Rect barRect = new Rect(0.0f, 0.15f, 1.0f, 1.0f);
        scrollArea.rectMode = 11;
        scrollArea.anchorRect = barRect;
        mainMenu.addChild(scrollArea);
        this.buildMenuButtons();
        GameMenuPanel banner = new GameMenuPanel(this);
        int slot = this.currentPuzzle.units;
        // Example: slot 1 reads titleImages[1] and gets ratio 6.6; a slot with no image throws
        // ArrayIndexOutOfBoundsException.
        GLTexture title = this.titleImages[slot];
        // The aspect ratio of the title image depends on the slot: 7.77 for slot 0 and 6.6
        // otherwise.
        float ratio = slot == 0 ? 7.77f : 6.6f;
        NodeGroup titleGroup = new NodeGroup(banner.owner);
        WidgetView icon = new WidgetView(banner.owner);
        LayoutState state = new LayoutState();
        state.setTexture(title, -1, 0);
        state.alignY = 0;
        state.alignX = 1;
        icon.setNormalStyle(state);
        icon.setFullRect();
        icon.aspectRatio = ratio;
        titleGroup.addChild(icon);
        Rect rect = new Rect(0.03f, 0.03f, 0.97f, 0.15f);
        // The title occupies the band from 0.03 to 0.15 in its second and fourth coordinates, and
        // the scroll area above starts at 0.15 in the same position.
        titleGroup.rectMode = 2;
        titleGroup.anchorRect = rect;
        banner.addChild(titleGroup);
        mainMenu.addChild(banner);
        WidgetWrapper button = new WidgetWrapper(this, 2);
        // The button carries this screen as payload and the tag GAME_SELECTION, which other code
        // can match on.
        button.payload = this;
        int gameType = this.currentPuzzle.units;
        button.tag = "GAME_SELECTION";
        // Event -1481 cycles to the next game type and rebuilds this menu.
        button.setClickMessage(-1481);
        button.aspectRatio = 2.0f;
        WidgetView gameIconView = new WidgetView(button.owner);
        Rect buttonShape = new Rect(0.25f, 0.7f, 1.25f, 1.0f);
        gameIconView.rectMode = 3;
        gameIconView.anchorRect = buttonShape;
        LayoutState gameIconState = new LayoutState();
        // Tinted with getLandColor(2, 0), the same land colour used for background 2 elsewhere.
        gameIconState.setTexture(this.gameIcon, this.getLandColor(2, 0), 0);
        gameIconView.setNormalStyle(gameIconState);
        button.addChild(gameIconView);
        // In slot 0 the mode icon moves right by 0.05.
        float shipOffset = this.currentPuzzle.units != 0 ? 0.0f : 0.05f;
        WidgetView shipView = new WidgetView(button.owner);
        // Example: slot 0 places the ship from 0.90 to 1.40 across; any other slot from 0.85 to
        // 1.35.
        Rect shipShape = new Rect(0.85f + shipOffset, 0.35f, 1.35f + shipOffset, 0.85f);
        shipView.rectMode = 3;
        shipView.anchorRect = shipShape;
        LayoutState shipState = new LayoutState();
        // gameType is the same units value read above, so each slot shows its own ship tile.
        shipState.setTexture(this.shipTiles[gameType], -1, 0);
        shipView.setNormalStyle(shipState);
        button.addChild(shipView);
        PirateView pirate = new PirateView(this);
        // The dancing pirate is placed over the same area as the game icon, offset to 0.25–1.05.
        pirate.startDance();
        Rect pirateShape = new Rect(0.25f, 0.1f, 1.05f, 0.9f);
        pirate.rectMode = 3;
        pirate.anchorRect = pirateShape;
        button.addChild(pirate);
        Rect buttonRect = new Rect(0.75f, 0.15f, 1.05f, 0.3f);
        button.rectMode = 2;
        button.anchorRect = buttonRect;
        mainMenu.addChild(button);
        // hint about switching the game type, shown only the first few times
        if (this.changeGameOption.getInt() < 3) {
            TextLabel help = new TextLabel(this);
            help.resourceKey = "game_change_info";
            // Follows the pattern used for every keyed label in this class: resourceKey is set
            // first, then onDetach is called.
            help.onDetach();
            help.paddingY = 0.05f;
            Rect hintRect = new Rect(0.1f, 0.2f, 0.75f, 0.25f);
            help.rectMode = 2;
            help.anchorRect = hintRect;
            LayoutState hintStyle = new LayoutState();
            // The same fill value tints the arrow below, so the bubble and the arrow match; change
            // both together.
            hintStyle.fillColor = -1062491221;
            hintStyle.textColor = this.getThemeColor(0, 1);
            hintStyle.roundedCorners = 15;
            help.setNormalStyle(hintStyle);
            mainMenu.addChild(help);
            WidgetView arrow = new WidgetView(this);
            // The rect is reused for the arrow: it starts at 0.75, where the bubble's rect ends,
            // and spans 0.05.
            hintRect = new Rect(0.75f, 0.2f, 0.8f, 0.25f);
            arrow.rectMode = 2;
            arrow.anchorRect = hintRect;
            hintStyle = new LayoutState();
            hintStyle.setTexture(this.theme.arrowSprite, -1062491221, 0);
            arrow.setNormalStyle(hintStyle);
            mainMenu.addChild(arrow);
        }
        return mainMenu;
    }

    /**
     * Picks a theme colour per mode: modes 0 and 1 offset color by 3 in rows 6 and 5, and mode 2
     * offsets it by 2 in row 7. Any other mode returns 0 without a check.
     */
    public final int getSquareColor(int mode, int color) {
        // Examples: mode 0 with color 0 gives getThemeColor(6, 3); mode 1 with color 2 gives
        // getThemeColor(5, 5); mode 2 with color 1 gives getThemeColor(7, 3).
        switch (mode) {
            case 0: {
                return this.getThemeColor(6, color + 3);
            }
            case 1: {
                return this.getThemeColor(5, color + 3);
            }
            case 2: {
                return this.getThemeColor(7, color + 2);
            }
        }
        return 0;
    }

    /**
     * The index is a per-background base minus solidColor. For example, background 2 with
     * solidColor 0 gives getThemeColor(2, 5), which the main menu uses. Keep solidColor at or
     * below the base (4, 5, 3 or 4), or the index goes negative. Any other background fails the
     * check and returns 0.
     */
    public final int getLandColor(int background, int solidColor) {
        // Examples: background 1 with solidColor 1 gives getThemeColor(4, 3); background 4 with
        // solidColor 4 gives getThemeColor(0, 0).
        switch (background) {
            case 1: {
                return this.getThemeColor(4, 4 - solidColor);
            }
            case 2: {
                return this.getThemeColor(2, 5 - solidColor);
            }
            case 3: {
                return this.getThemeColor(3, 3 - solidColor);
            }
            case 4: {
                return this.getThemeColor(0, 4 - solidColor);
            }
        }
        // If Check.verify returns after a false condition, the caller receives 0 as the colour.
        Check.verify("getLandColor", false);
        return 0;
    }

    /**
     * Wraps a check-sprite widget in a Tutorial, placed at a fixed offset of (-0.11, -0.38).
     */
    public final Tutorial createOverlay(StringStore caller) {
        // The overlay widget has only a textured normal style; position comes from the offset
        // given to Tutorial.
        WidgetView overlay = new WidgetView(this);
        LayoutState state = new LayoutState();
        state.setTexture(this.theme.checkSprite, -1, 0);
        overlay.setNormalStyle(state);
        PointF point = new PointF(-0.11f, -0.38f);
        // caller goes to Tutorial unchanged, alongside this screen, the overlay and the offset.
        return new Tutorial(this, caller, overlay, point);
    }

    /**
     * Fixed level numbers for slots 0 and 1. Any other slot returns null.
     */
    public final Level tutorialLevel() 
    {
        // Both levels are built against the current batch, so the result depends on which game
        // selectGame last chose.
        switch (this.currentPuzzle.units) {
            case 0: {
                return new Level(105100000, this.currentPuzzle.batch);
            }
            case 1: {
                return new Level(405100000, this.currentPuzzle.batch);
            }
        }
        return null;
    }

    /**
     * Rebuilds the menu list from scratch, so it can be called again after a purchase or a game
     * switch (events -1354, -1481) without duplicating entries. It does nothing before
     * buildMainMenu has created the menu.
     */
    public final void buildMenuButtons() {
        // The local copy is used only for the null test; the rest of the method goes through
        // this.menu, the same object.
        RowLayout menu = this.menu;
        if (menu == null) {
            return;
        }
        menu.clearChildren();
        // Everything below is appended in display order; each full-width entry is preceded by
        // addEdgeItem and followed by a gap.
        this.menu.addGap(1.5f);
        this.menu.addEdgeItem();
        ThemedButton rules = new ThemedButton(this, 1);
        rules.setButtonType(2);
        rules.labelAlign = 1;
        WidgetView rulesFace = new TextLabel(this, "?");
        LayoutState rulesStyle = new LayoutState();
        rulesStyle.textColor = -1;
        rulesFace.setNormalStyle(rulesStyle);
        rules.addFace(rulesFace);
        rules.setText("rules", true);
        // Event -1472 opens showHelpDialog with no level, so the rules button shows the general
        // pages for the current game.
        rules.setClickMessage(-1472);
        rules.setFullRect();
        rules.gridRect = new Rect(5.0f, 1.0f);
        this.menu.addChild(rules);
        this.menu.addGap(0.2f);
        this.menu.addEdgeItem();
        Theme colors = this.theme;
        ThemedButton continueButton = new ThemedButton(this, 3);
        continueButton.setButtonType(2);
        continueButton.labelAlign = 1;
        continueButton.addTextureFace(colors.arrowSprite);
        continueButton.setText("continue_game", true);
        // Event -1001 resumes the level stored under "l_actual_level" for the current game.
        continueButton.setClickMessage(-1001);
        continueButton.setFullRect();
        continueButton.gridRect = new Rect(5.0f, 1.0f);
        this.menu.addChild(continueButton);
        this.menu.addGap(0.2f);
        this.menu.addEdgeItem();
        ThemedButton daily = new ThemedButton(this, 7);
        daily.setButtonType(2);
        daily.labelAlign = 1;
        daily.addTextureFace(colors.heartSprite);
        daily.setText("daily_puzzles", true);
        // Daily and weekly buttons post -1012 and -1013, which open levels screens for groups 2
        // and 3.
        daily.setClickMessage(-1012);
        daily.setFullRect();
        daily.gridRect = new Rect(5.0f, 1.0f);
        this.menu.addChild(daily);
        this.menu.addGap(0.2f);
        this.menu.addEdgeItem();
        ThemedButton weekly = new ThemedButton(this, 7);
        weekly.setButtonType(2);
        weekly.labelAlign = 1;
        weekly.addTextureFace(colors.starSprite);
        weekly.setText("weekly_puzzles", true);
        weekly.setClickMessage(-1013);
        weekly.setFullRect();
        weekly.gridRect = new Rect(5.0f, 1.0f);
        this.menu.addChild(weekly);
        this.menu.addGap(0.2f);
        this.menu.addEdgeItem();
        ThemedButton selectGame = new ThemedButton(this, 5, 3);
        selectGame.setButtonType(2);
        selectGame.labelAlign = 1;
        selectGame.addTextureFace(colors.subtitleSprite);
        selectGame.setText("select_game", true);
        // -100 has no case in this class's handleEvent, so the base class handles it.
        selectGame.setClickMessage(-100);
        selectGame.setFullRect();
        selectGame.gridRect = new Rect(5.0f, 1.0f);
        this.menu.addChild(selectGame);
        this.menu.addGap(0.2f);
        // Only slots 0 and 1 get level buttons; any other units value goes straight on to the
        // options entry.
        int mode = this.currentPuzzle.units;
        if (mode == 0) {
            // labels and styles are in display order. order maps each display position to an index
            // in squareLevelIds; for example, position 1 shows "8x8" and opens squareLevelIds[3].
            // All three arrays must have 11 entries, to match the loop.
            String[] labels = {"5x5", "8x8", "6x6", "9x9", "7x7", "5x5", "4x8", "6x6", "5x10", "7x7", "6x12"};
            // Example: position 6 shows "4x8" with style 1 and opens standardCodes[8].
            int[] order = {0, 3, 1, 4, 2, 5, 8, 6, 9, 7, 10};
            int[] styles = {6, 6, 6, 6, 6, 5, 1, 5, 1, 5, 1};
            for (int i = 0; i < 11; i++) {
                if (i == 0) {
                    TextLabel header = new TextLabel(this);
                    header.resourceKey = "game_standard";
                    header.onDetach();
                    header.setFullRect();
                    LayoutState headerStyle = new LayoutState();
                    headerStyle.textColor = -1;
                    header.setNormalStyle(headerStyle);
                    header.gridRect = new Rect(6.0f, 0.8f);
                    this.menu.addChild(header);
                }
                // The "double" header comes before position 5. Only this mode adds an extra gap
                // before it.
                if (i == 5) {
                    this.menu.addGap(0.2f);
                    TextLabel header = new TextLabel(this);
                    header.resourceKey = "game_double";
                    header.onDetach();
                    header.setFullRect();
                    LayoutState headerStyle = new LayoutState();
                    headerStyle.textColor = -1;
                    header.setNormalStyle(headerStyle);
                    header.gridRect = new Rect(6.0f, 0.8f);
                    this.menu.addChild(header);
                }
                // The style value from the table is the first ThemedButton argument; the 3 is
                // shared by every level button.
                ThemedButton item = new ThemedButton(this, styles[i], 3);
                item.setText(labels[i], false);
                InputEvent event = new InputEvent(-1021);
                // The code travels as the event's sequence; handleEvent's -1021 case passes it to
                // createLevelsScreen as the group.
                event.sequence = LevelSetup.standardCodes[order[i]];
                item.setEventAndStyles(event, null, null);
                item.setFullRect();
                // Level buttons use a 3-wide grid rect, while full-width entries use 5 and headers
                // 6.
                item.gridRect = new Rect(3.0f, 1.0f);
                this.menu.addChild(item);
            }
        } else if (mode == 1) {
            // Same layout as above, but with pathLevelIds and a third header before position 8.
            // For example, position 9 shows "3x 5" and opens pathLevelIds[10].
            String[] labels = {"5", "8", "6", "9", "7", "2x 5", "2x 7", "2x 6", "3x 3", "3x 5", "3x 4"};
            // Example: position 6 shows "2x 7" and opens worldFourCodes[7]; positions 8 to 10
            // share style 1.
            int[] order = {0, 3, 1, 4, 2, 5, 7, 6, 8, 10, 9};
            int[] styles = {6, 6, 6, 6, 6, 5, 5, 5, 1, 1, 1};
            for (int i = 0; i < 11; i++) {
                if (i == 0) {
                    TextLabel header = new TextLabel(this);
                    header.resourceKey = "game_standard";
                    header.onDetach();
                    header.setFullRect();
                    LayoutState headerStyle = new LayoutState();
                    headerStyle.textColor = -1;
                    header.setNormalStyle(headerStyle);
                    header.gridRect = new Rect(6.0f, 0.8f);
                    this.menu.addChild(header);
                }
                if (i == 5) {
                    TextLabel header = new TextLabel(this);
                    header.resourceKey = "game_double";
                    header.onDetach();
                    header.setFullRect();
                    LayoutState headerStyle = new LayoutState();
                    headerStyle.textColor = -1;
                    header.setNormalStyle(headerStyle);
                    header.gridRect = new Rect(6.0f, 0.8f);
                    this.menu.addChild(header);
                }
                // Unlike slot 0, this slot adds no extra gap before its headers.
                if (i == 8) {
                    TextLabel header = new TextLabel(this);
                    header.resourceKey = "game_tripple";
                    header.onDetach();
                    header.setFullRect();
                    LayoutState headerStyle = new LayoutState();
                    headerStyle.textColor = -1;
                    header.setNormalStyle(headerStyle);
                    header.gridRect = new Rect(6.0f, 0.8f);
                    this.menu.addChild(header);
                }
                ThemedButton item = new ThemedButton(this, styles[i], 3);
                item.setText(labels[i], false);
                InputEvent event = new InputEvent(-1021);
                event.sequence = LevelSetup.worldFourCodes[order[i]];
                item.setEventAndStyles(event, null, null);
                item.setFullRect();
                item.gridRect = new Rect(3.0f, 1.0f);
                this.menu.addChild(item);
            }
        }
        this.menu.addGap(0.6f);
        this.menu.addEdgeItem();
        ThemedButton options = new ThemedButton(this, 7);
        options.setButtonType(2);
        options.labelAlign = 1;
        options.addTextureFace(colors.rockSprite);
        options.setText("options", true);
        // Event -1401 opens the options dialog built in handleEvent, whose rows belong to the
        // current game.
        options.setClickMessage(-1401);
        options.setFullRect();
        options.gridRect = new Rect(5.0f, 1.0f);
        this.menu.addChild(options);
        this.menu.addGap(0.2f);
        this.menu.addEdgeItem();
        ThemedButton sound = new ThemedButton(this, 7);
        sound.setButtonType(2);
        sound.labelAlign = 1;
        sound.addTextureFace(colors.wallSprite);
        // The face is bound to soundOption, so the button shows that option's state rather than a
        // text label.
        FrameLabel soundFace = new FrameLabel(sound.owner, this.soundOption);
        soundFace.showFrames = true;
        sound.addFace(soundFace);
        sound.onDetach();
        // -1452 has no case here and is passed to the base class; the same holds for -1462 and
        // -1473 below.
        sound.setClickMessage(-1452);
        sound.setFullRect();
        sound.gridRect = new Rect(5.0f, 1.0f);
        this.menu.addChild(sound);
        this.menu.addGap(0.2f);
        this.menu.addEdgeItem();
        ThemedButton cloudSync = new ThemedButton(this, 7);
        cloudSync.setButtonType(2);
        cloudSync.labelAlign = 1;
        // The face is bound to the cloud sync option instead of a texture.
        cloudSync.addClickableFace(this.cloudSyncOption);
        cloudSync.setText("options_cloud_sync", true);
        cloudSync.setClickMessage(-1462);
        cloudSync.setFullRect();
        cloudSync.gridRect = new Rect(5.0f, 1.0f);
        this.menu.addChild(cloudSync);
        this.menu.addGap(0.6f);
        this.menu.addEdgeItem();
        ThemedButton share = new ThemedButton(this, 1);
        share.setButtonType(2);
        share.labelAlign = 1;
        share.addTextureFace(colors.panelSprite);
        share.setText("share_app", true);
        share.setClickMessage(-1473);
        share.setFullRect();
        share.gridRect = new Rect(5.0f, 1.0f);
        this.menu.addChild(share);
        this.menu.addGap(0.2f);
        this.menu.addEdgeItem();
        ThemedButton moreGames = new ThemedButton(this, 1);
        moreGames.setButtonType(2);
        moreGames.labelAlign = 1;
        moreGames.addTextureFace(colors.subtitleSprite);
        moreGames.setText("more_games", true);
        // Event -1434 calls showMoreGames.
        moreGames.setClickMessage(-1434);
        moreGames.setFullRect();
        moreGames.gridRect = new Rect(5.0f, 1.0f);
        this.menu.addChild(moreGames);
        this.menu.addGap(0.2f);
        // The remove-ads entry is shown only while the "no_ads" purchase is not restored. Event
        // -1354 rebuilds the list so that it disappears.
        if (!this.storeManager.isRestored("no_ads")) {
            this.menu.addEdgeItem();
            ThemedButton removeAds = new ThemedButton(this, 2);
            removeAds.setButtonType(2);
            removeAds.labelAlign = 1;
            removeAds.addTextureFace(this.theme.tipSprite);
            removeAds.setText("remove_ads", true);
            // The product name travels as the event's tag; -1312 has no case here, so the base
            // class handles the purchase.
            InputEvent purchase = new InputEvent(-1312);
            purchase.tag = "no_ads";
            removeAds.setEventAndStyles(purchase, null, null);
            removeAds.setFullRect();
            removeAds.gridRect = new Rect(5.0f, 1.0f);
            this.menu.addChild(removeAds);
            this.menu.addGap(0.2f);
        }
        this.menu.addEdgeItem();
        ThemedButton about = new ThemedButton(this, 3);
        about.setButtonType(2);
        about.labelAlign = 1;
        about.addTextureFace(colors.gemSprite);
        about.setText("about", true);
        // Event -1431 builds the about screen inside handleEvent.
        about.setClickMessage(-1431);
        about.setFullRect();
        about.gridRect = new Rect(5.0f, 1.0f);
        this.menu.addChild(about);
        this.menu.addGap(0.6f);
        // Layout is refreshed only when the menu is already attached to a parent.
        NodeGroup parent = this.menu.parent;
        if (parent != null) {
            parent.refreshRect();
        }
    }

    /**
     * lastGameOption must hold a valid index into layers before this runs; every caller sets or
     * cycles it first. This also sets the static LevelSetup.mode to the layer's slot, and
     * sets Clue.globalValue to 10 for slot 0 and 12 otherwise.
     */
    public final void selectGame() {
        // An index outside puzzles throws ArrayIndexOutOfBoundsException here.
        PuzzleSettings layer = this.puzzles[this.lastGameOption.getInt()];
        this.currentPuzzle = layer;
        // languageOverride is static, so the choice applies to every FirebaseEngine, not to one
        // instance.
        FirebaseEngine.languageOverride = layer.puzzleName;
        // A static as well; it is set here every time the game changes.
        LevelSetup.mode = layer.units;
        Clue.landCount = layer.units == 0 ? 10 : 12;
    }

    /**
     * With newType set, tapping does not close the dialog, "help_new_type" goes first and
     * "help_other" is left out. With no level, the keys come from row 1 for slot 0 and row 4
     * otherwise.
     */
    public final void showHelpDialog(Level level, boolean newType) {
        // Dialog pages are added in call order, so the order of the load calls below is the page
        // order.
        HelpDialog dialog = new GameDialog(this);
        // Example: newType true sets keepModalOnTop false and puts "help_new_type" first.
        dialog.keepModalOnTop = !newType;
        if (newType) {
            dialog.loadPagesFor("help_new_type");
        }
        String[][] keys = GameScreen.helpKeys;
        if (level == null) {
            // Example: slot 1 with no level loads row 4 of helpKeys, then "help_other_path",
            // "help_other" and "help_tutorial".
            dialog.loadAllPages(keys[this.currentPuzzle.units == 0 ? 1 : 4]);
            if (this.currentPuzzle.units == 0) {
                dialog.loadPagesFor("help_other_types");
            }
            if (this.currentPuzzle.units == 1) {
                dialog.loadPagesFor("help_other_path");
            }
            // In the no-level branch "help_other" and "help_tutorial" are added whatever newType
            // is.
            dialog.loadPagesFor("help_other");
            dialog.loadPagesFor("help_tutorial");
        } else {
            // Row 0 of helpKeys is empty, so a group of 0 loads no type pages.
            dialog.loadAllPages(keys[LevelSetup.getLevelTypeGroup(level)]);
            if (this.currentPuzzle.units == 1) {
                dialog.loadPagesFor("help_other_path");
            }
            // Only in this branch does newType skip "help_other".
            if (!newType) {
                dialog.loadPagesFor("help_other");
            }
        }
        dialog.show();
    }

    public final void showMoreGames() {
        // Layout: top spacer, a left fraction of 0.25, the title label, a separator, then one
        // image page.
        GameDialog dialog = new GameDialog(this);
        dialog.addSpacer(0.03f);
        dialog.leftFraction = 0.25f;
        dialog.addLabel("more_games", true, 0.0f);
        dialog.addSeparator();
        WidgetView image = new WidgetView(this);
        LayoutState state = new LayoutState();
        state.setTexture(this.moreGamesImage, -1, 0);
        state.alignX = 1;
        image.setNormalStyle(state);
        // The image spans the full width; aspectRatio 0.56 then sets its height.
        image.setSizeInParentByWidth(1.0f, 1.0f);
        image.aspectRatio = 0.56f;
        // Event -531 opens the address held in its tag. Rate, studio and privacy entries use the
        // same event.
        InputEvent link = new InputEvent(-531);
        link.tag = "https://play.google.com/store/apps/details?id=com.example.islandpath";
        // The image itself carries the link event, so tapping it opens the store page in its tag.
        image.setEventAndStyles(link, null, null);
        dialog.pushPage(image);
        dialog.show();
    }

    @Override
    public final boolean contains(String key) {
        // Answers true for any key, including null.
        return true;
    }

    @Override
    public final void add(String key) {
        // The key is not read; every call shows the same dialog with a label and a "new_game_path"
        // prompt page, and a tap outside does not keep it on top.
        HelpDialog dialog = new GameDialog(this, 1.2f);
        dialog.keepModalOnTop = false;
        String name = "Island Walk";
        dialog.addLabel(name, false, 0.0f);
        dialog.addPageWithPrompt("new_game_path", true);
        dialog.show();
    }

    @Override
    public final void select(String key) {
    }

    @Override
    public final void remove(String key) {
    }

    /**
     * Only valid events are handled here. Invalid events, and ids not listed below, go to
     * GameAppBase.
     */
    @Override
    public final boolean handleEvent(InputEvent event) {
        // Read up front because several cases below use the theme and the billing store.
        Theme colors = this.theme;
        BillingStore billing = this.storeManager;
        // Only release events reach the switch; every other event goes straight to the base class.
        if (InputEvent.isRelease(event)) {
            FirebaseEngine firebase = this.statsManager;
            Activity activity = this.activity;
            String assertLines = "";
            Level level = null;
            // Each handled case returns true; default leaves the switch so super.handleEvent still
            // gets the event.
            switch (event.touchId) {
                // Writes every row of layer 0's preferences table to the log. A null string is
                // shown as a marker, and a string of 100 characters or more is replaced by its
                // length.
                case -9000: {
                    // Logging is turned on before the dump starts.
                    Check.enableLogging();
                    // Only the first layer's store is dumped, whichever game is selected.
                    PreferenceStore store = this.puzzles[0].storage;
                    Log.d("GamePreferences", "*** LOG START ***");
                    Cursor cursor = store.database.query("preferences", new String[]{"_id", "variable", "value_string", "value_int", "timestamp"}, null, null, null, null, null);
                    while (cursor.moveToNext()) {
                        StringBuilder builder = new StringBuilder()
                                .append(cursor.getString(cursor.getColumnIndexOrThrow("_id"))).append(": ")
                                .append(cursor.getString(cursor.getColumnIndexOrThrow("variable"))).append(" = [");
                        String value = cursor.getString(cursor.getColumnIndexOrThrow("value_string"));
                        if (value == null) {
                            value = "* null *";
                        } else if (value.length() >= 100) {
                            // Example: a 150-character value is logged as "* length = 150 *".
                            value = "* length = " + value.length() + " *";
                        }
                        Log.d("GamePreferences",
                                builder.append(value).append(" / ")
                                .append(cursor.getInt(cursor.getColumnIndexOrThrow("value_int")))
                                .append("] (timestamp ")
                                .append(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))).append(")")
                                .toString());
                    }
                    // Closed after the last row, before the end marker is logged.
                    cursor.close();
                    Log.d("GamePreferences", "*** LOG END ***");
                    return true;
                }
                // Switches game first, then opens group 3 with the main menu stacked beneath it.
                // Event -1013 opens the same group without switching.
                case -1503: {
                    // Here sequence is a game index, not a group as in -1021.
                    this.lastGameOption.setInt(event.sequence);
                    this.selectGame();
                    PackScene levelView = this.createLevelsScreen(3, - 1);
                    LayerFlags flags = new LayerFlags();
                    // The menu is built after selectGame, so the screen beneath shows the new
                    // game's buttons and title.
                    flags.extraScreens = new WidgetView[]{this.buildMainMenu()};
                    this.pushScreen(levelView, 4, flags);
                    return true;
                }
                // Same as -1501 but for group 2. Event -1012 opens it without switching.
                case -1502: {
                    // Apart from the group, this is the same as -1503.
                    this.lastGameOption.setInt(event.sequence);
                    this.selectGame();
                    PackScene levelView = this.createLevelsScreen(2, - 1);
                    LayerFlags flags = new LayerFlags();
                    flags.extraScreens = new WidgetView[]{this.buildMainMenu()};
                    this.pushScreen(levelView, 4, flags);
                    return true;
                }
                case -1501: {
                    this.lastGameOption.setInt(event.sequence);
                    this.selectGame();
                    // The first time the game is picked, startState moves from 1 to 2, which
                    // decides once whether ads show.
                    if (this.adsStatus == 1) {
                        // Checked and changed only while adsStatus is 1, so the ad decision runs
                        // on the first game pick and later picks skip it.
                        this.adsStatus = 2;
                        // Ads show unless the "no_ads" purchase has been restored.
                        this.showAds = !billing.isRestored("no_ads");
                        this.refreshAdsVisibility(false);
                    }
                    // No extra screens are stacked here, unlike -1502 and -1503.
                    this.pushScreen(this.buildMainMenu(), 4, new LayerFlags());
                    return true;
                }
                case -1481: {
                    // A pending choice is applied first so that cycle() advances from it, and then
                    // it is cleared.
                    if (this.pendingLevel >= 0) {
                        // Example: pendingLevel 1 sets the option to 1, cycle then moves it on
                        // from 1, and the next -1481 starts from that new value.
                        this.lastGameOption.setInt(this.pendingLevel);
                        this.pendingLevel = -1;
                    }
                    this.lastGameOption.cycle();
                    this.selectGame();
                    WidgetView screen = this.findActiveScreen();
                    // A screen with screenMode 6 is removed before the menu is replaced.
                    if (screen.screenMode == 6) {
                        // Only the active screen is checked and removed; other screens stay on the
                        // stack.
                        this.removeChild(screen);
                    }
                    this.findActiveScreen();
                    // These transition animations sit on colors only for the duration of
                    // pushScreen, which picks them up, and are cleared right after. The frame
                    // ids swap with the slot so that the two directions mirror each other.
                    Animation a = new Animation(500L);
                    // Example: slot 0 gives 1010 for the shown animation and 1011 for the covered
                    // one; slot 1 swaps them.
                    a.moveType = this.currentPuzzle.units == 0 ? 1010 : 1011;
                    a.repeatMode = 2;
                    colors.screenShown = a;
                    a = new Animation(500L);
                    a.moveType = this.currentPuzzle.units != 0 ? 1010 : 1011;
                    a.repeatMode = 2;
                    a.reverseMove = true;
                    colors.screenCovered = a;
                    // The menu is built after the animations are set and selectGame has run, so it
                    // shows the new game.
                    LayoutGroup root = this.buildMainMenu();
                    LayerFlags flags = new LayerFlags();
                    // No fade on the covered screen; it is removed, and chainCovered is set,
                    // before the menu is pushed.
                    flags.fadeCover = false;
                    flags.removeCovered = true;
                    flags.chainCovered = true;
                    this.pushScreen(root, 4, flags);
                    colors.screenShown = null;
                    colors.screenCovered = null;
                    return true;
                }
                case -1472: {
                    // The same call the rules button leads to: no level and newType false.
                    this.showHelpDialog(null, false);
                    return true;
                }
                case -1471: {
                    HelpDialog help = new GameDialog(this);
                    help.addLabel("attribution", true, 0.0f);
                    // Plain text, not a resource key; the block uses the dialog's
                    // defaultTextSpace.
                    String credits = "game-icons.net - Arno Vell, Mira Tosk, Lenn Ardo, Pim Rask\nwww.flaticon.com - Freepik\nwww.cooltext.com\nwww.stockio.com\nwww.icon-icons.com\nwww.pixabay.com\nPolish translation Jana Wolska";
                    help.addTextBlock(credits, false, 0, help.defaultTextSpace);
                    help.show();
                    return true;
                }
                case -1434: {
                    this.showMoreGames();
                    return true;
                }
                // Opens the store entry for rating and writes fixed values under prefsKey plus
                // "_date" and "_next".
                case -1433: {
                    // The same -531 link event type the about screen's rating button uses, with
                    // getStoreUrl as its tag.
                    InputEvent rateEvent = new InputEvent(-531);
                    rateEvent.tag = this.getStoreUrl();
                    this.enqueueMessageFirst(rateEvent);
                    PersistentCounter store = this.ratingCounter;
                    String key = (String)store.key;
                    // Both values go under the counter's own key with a suffix: a key k gives
                    // k_date and k_next.
                    store.writeInt(99999999, key + "_date");
                    store.writeInt(1000000, key + "_next");
                    return true;
                }
                // Builds the about screen: studio link, rating, privacy policy, attribution and
                // version. Its title counts taps for event 9001.
                case -1431: {
                    NodeGroup aboutWrapper = new NodeGroup(this);
                    aboutWrapper.setFullRect();
                    WidgetView background = new CoinLayer(this);
                    background.setFullRect();
                    aboutWrapper.addChild(background);
                    // This grid repeats the main menu's layout, but its scroll bar is 0.03 wide
                    // instead of 0.12.
                    RowLayout menu = new RowLayout(this, 2, new PointF(6.0f, 1.0f));
                    menu.setRectInParent(new Rect(0.1f, 0.0f, 0.9f, 1.0f));
                    menu.setCellGap(new PointF(0.4f, 0.2f));
                    ((Layout)menu.payload).aspect = 0.8f;
                    ScrollableView scroll = new ScrollableView(this, 2);
                    scroll.addScrollBar(0.03f, 0.02f, -16777216);
                    WidgetView scrollArea = scroll.addChild(menu);
                    Rect scrollShape = new Rect(0.0f, 0.15f, 1.0f, 1.0f);
                    scrollArea.rectMode = 11;
                    scrollArea.anchorRect = scrollShape;
                    aboutWrapper.addChild(scrollArea);
                    menu.addGap(1.5f);
                    menu.addEdgeItem();
                    ThemedButton button = new ThemedButton(this, 3);
                    button.setButtonType(2);
                    button.labelAlign = 1;
                    button.addTextureFace(colors.gemSprite);
                    button.setText("Example Studio", false);
                    InputEvent studioEvent = new InputEvent(-531);
                    // The studio button's label is plain text (false), unlike the keyed labels on
                    // the other buttons.
                    studioEvent.tag = "http://www.studio.example";
                    button.setEventAndStyles(studioEvent, null, null);
                    button.setFullRect();
                    button.gridRect = new Rect(5.0f, 1.0f);
                    menu.addChild(button);
                    menu.addGap(0.4f);
                    menu.addEdgeItem();
                    // The rating button opens the store link but, unlike -1433, writes nothing to
                    // ratingCounter.
                    button = new ThemedButton(this, 6);
                    button.setButtonType(2);
                    button.labelAlign = 1;
                    button.addTextureFace(colors.cursorSprite);
                    button.setText("review_app", true);
                    InputEvent rateEvent2 = new InputEvent(-531);
                    rateEvent2.tag = this.getStoreUrl();
                    button.setEventAndStyles(rateEvent2, null, null);
                    button.setFullRect();
                    button.gridRect = new Rect(5.0f, 1.0f);
                    menu.addChild(button);
                    menu.addGap(0.4f);
                    menu.addEdgeItem();
                    button = new ThemedButton(this, 0);
                    button.setButtonType(2);
                    button.labelAlign = 1;
                    TextLabel icon = new TextLabel(this, "\u00a7");
                    LayoutState iconStyle = new LayoutState();
                    iconStyle.textColor = -1;
                    icon.setNormalStyle(iconStyle);
                    button.addFace(icon);
                    button.setText("privacy_policy", true);
                    InputEvent policyEvent = new InputEvent(-531);
                    policyEvent.tag = "http://www.studio.example/privacy_policy.html";
                    button.setEventAndStyles(policyEvent, null, null);
                    button.setFullRect();
                    button.gridRect = new Rect(5.0f, 1.0f);
                    menu.addChild(button);
                    menu.addGap(0.4f);
                    menu.addEdgeItem();
                    button = new ThemedButton(this, 7);
                    button.setButtonType(2);
                    button.labelAlign = 1;
                    icon = new TextLabel(this, "\u270e");
                    iconStyle = new LayoutState();
                    iconStyle.textColor = -1;
                    icon.setNormalStyle(iconStyle);
                    button.addFace(icon);
                    button.setText("attribution", true);
                    // Opens the attribution dialog handled in case -1471.
                    button.setClickMessage(-1471);
                    button.setFullRect();
                    button.gridRect = new Rect(5.0f, 1.0f);
                    menu.addChild(button);
                    menu.addGap(0.4f);
                    menu.addEdgeItem();
                    // The text stays "???" if the package lookup throws NameNotFoundException.
                    String versionName = "???";
                    // The same lookup as getVersionName, done inline.
                    PackageManager pm = this.activity.getPackageManager();
                    try {
                        PackageInfo pinfo = pm.getPackageInfo(this.activity.getPackageName(), 1);
                        versionName = pinfo.versionName;
                    }
                    catch (PackageManager.NameNotFoundException e) {
                    }
                    TextLabel versionLabel = new TextLabel(this, "Version " + versionName);
                    LayoutState versionStyle = new LayoutState();
                    versionStyle.textColor = -1;
                    versionStyle.alignX = 1;
                    versionLabel.setNormalStyle(versionStyle);
                    versionLabel.setSizeInParentByWidth(0.5f, 0.1f);
                    versionLabel.gridRect = new Rect(5.0f, 1.0f);
                    menu.addChild(versionLabel);
                    menu.addGap(0.6f);
                    // Reset on every visit, so the ten taps for event 9001 must fall within one
                    // visit to this screen.
                    this.logTapCount = 0;
                    // tapping the title repeatedly opens the diagnostic log (event 9001)
                    GameMenuPanel banner = new GameMenuPanel(this);
                    // Default banner labels are removed so that the only label is the "about"
                    // title.
                    ArrayList labels = (ArrayList)banner.items;
                    // Removing children while iterating is safe here because the loop walks the
                    // items list, which is cleared only afterwards.
                    for (TextLabel label : (ArrayList<TextLabel>)labels) {
                        banner.removeChild(label);
                    }
                    labels.clear();
                    // The new title goes into both the children and items, so the two again hold
                    // the same single label.
                    TextLabel title = banner.createTextEntry();
                    title.resourceKey = "about";
                    title.onDetach();
                    banner.addChild(title);
                    ((ArrayList)banner.items).add(title);
                    // Each tap on the banner posts 9001, which counts toward the log dialog.
                    banner.setClickMessage(9001);
                    aboutWrapper.addChild(banner);
                    this.pushScreen(aboutWrapper, 4, new LayerFlags());
                    return true;
                }
                // The line-marks option is listed only for slot 0.
                case -1401: {
                    // Built fresh on every -1401, so option rows always reflect the game that is
                    // current at that moment.
                    GameDialog dialog = new GameDialog(this);
                    dialog.addSpacer(0.03f);
                    dialog.leftFraction = 0.25f;
                    dialog.addLabel("options", true, 0.0f);
                    dialog.addSeparator();
                    // Sound is the app-wide option; every row after it belongs to the current
                    // puzzle, so each game keeps its own settings.
                    dialog.addOptionRow(this.soundOption, "options_sound");
                    PuzzleSettings currentPuzzle = this.currentPuzzle;
                    if (currentPuzzle.units == 0) {
                        dialog.addOptionRow(currentPuzzle.lineMarks, "options_eliminate_all_marks_in_line");
                    }
                    dialog.addOptionRow(currentPuzzle.hideDoneClues, "options_hide_done_clues");
                    dialog.addOptionRow(currentPuzzle.selectedItemClues, "options_highlight_clues_with_selected_item");
                    dialog.addOptionRow(currentPuzzle.keepItemSelected, "options_keep_item_selected");
                    dialog.addOptionRow(currentPuzzle.fillWithMarks, "options_fill_with_marks");
                    dialog.addOptionRow(currentPuzzle.useCustomMarks, "options_use_custom_marks");
                    dialog.addOptionRow(currentPuzzle.colorBlind, "options_color_blind");
                    dialog.addOptionRow(currentPuzzle.skipAnimations, "options_skip_animations");
                    dialog.show();
                    return true;
                }
                case -1363: {
                    // Stays on top and shows a help text about the video.
                    HelpDialog dialog = new GameDialog(this);
                    dialog.keepModalOnTop = true;
                    dialog.addText("help_video_not_loaded");
                    dialog.show();
                    return true;
                }
                case -1361: {
                    // A plain HelpDialog with a prompt page, unlike -1363's GameDialog.
                    HelpDialog dialog = new HelpDialog(this);
                    dialog.addPageWithPrompt("video_not_loaded", true);
                    dialog.show();
                    return true;
                }
                // Sent after purchases are restored: recomputes showAds and rebuilds the menu so
                // the remove-ads entry reflects the new state.
                case -1354: {
                    // The same rule as in -1501: ads show unless "no_ads" has been restored.
                    this.showAds = !billing.isRestored("no_ads");
                    this.refreshAdsVisibility(false);
                    // Refills only the grid held in menu, the one most recently built.
                    this.buildMenuButtons();
                    return true;
                }
                // The purchase messages are shown from the UI thread through runOnUiThread.
                case -1353: {
                    // Both purchase messages use PackRunnable with code 14 and false; only the
                    // text key differs.
                    activity.runOnUiThread(new PackRunnable(this, "purchase_done", 14, false));
                    return true;
                }
                case -1352: {
                    activity.runOnUiThread(new PackRunnable(this, "purchase_pending", 14, false));
                    return true;
                }
                case -1021: {
                    // The group comes from the level button's sequence, set in buildMenuButtons.
                    PackScene levelView = this.createLevelsScreen(event.sequence, - 1);
                    this.pushScreen(levelView, 4, new LayerFlags());
                    return true;
                }
                case -1013: {
                    // Opens the weekly group without switching game or stacking the main menu
                    // beneath.
                    PackScene levelView = this.createLevelsScreen(3, - 1);
                    this.pushScreen(levelView, 4, new LayerFlags());
                    return true;
                }
                case -1012: {
                    PackScene levelView = this.createLevelsScreen(2, - 1);
                    this.pushScreen(levelView, 4, new LayerFlags());
                    return true;
                }
                // Continues from the stored "l_actual_level", which defaults to -1. If no pack
                // holds that level, play starts at the first level of the first free pack. If
                // there is no free pack, the check fails and level stays null.
                case -1001: {
                    Campaign packs = this.currentPuzzle.batch;
                    // getInt takes the default first: -1 when nothing is stored.
                    int actualLevelNumber = packs.prefs.storage.getInt(-1, "l_actual_level");
                    LevelPack pack = packs.findEntry(actualLevelNumber);
                    if (pack == null) {
                        LevelPack freePack = null;
                        Iterator iterator = packs.entries.iterator();
                        while (iterator.hasNext()) {
                            LevelPack p = (LevelPack)iterator.next();
                            if (p.isFree()) {
                                freePack = p;
                                break;
                            }
                        }
                        if (freePack == null) {
                            Check.verify("Packs.getFirstFreeLevel", false);
                        } else {
                            // Example: if the first free pack starts at level 1, play resumes at
                            // Level(1, that pack).
                            level = new Level(freePack.firstLevelNumber, freePack);
                        }
                    } else {
                        level = new Level(actualLevelNumber, pack);
                    }
                    Campaign packs2 = this.currentPuzzle.batch;
                    // The flag defaults to 1, so a missing flag starts play directly, with the
                    // levels screen beneath. A stored 0 opens only the levels screen at that
                    // level.
                    if (packs2.prefs.storage.getInt(1, "l_actual_level_in_progress") == 1) {
                        IslandSquare square = this.startLevel(level, false);
                        LayerFlags flags = new LayerFlags();
                        // The screen beneath is opened at the same level; its number is positive,
                        // so containsLevel runs.
                        flags.extraScreens = new WidgetView[]{this.createLevelsScreen(level.pack.groupId, level.levelNumber)};
                        this.pushScreen(square, 4, flags);
                    } else {
                        this.pushScreen(this.createLevelsScreen(level.pack.groupId, level.levelNumber), 4, new LayerFlags());
                    }
                    return true;
                }
                // Logs the ad event, marks the source consumed and queues 2203 as the next step.
                case 2202: {
                    // Logged before the source is unlocked and before 2203 is queued.
                    firebase.logAnalyticsEvent("ad_daily");
                    event.source.unlock(true);
                    this.postMessageQueued(2203);
                    return true;
                }
                // Builds the slot machine. It does nothing while the coinsOption balance is 0, and
                // that balance is shown as "Nx" on the spin button.
                case 4001: {
                    // Returns true even when nothing is built, so the base class does not see the
                    // event.
                    if (this.coinsOption.getInt() == 0) return true;
                    SlotMachine view = new SlotMachine(this, 2);
                    // Three reels, matching the three-pass loops below.
                    view.reels = new ReelView[3];
                    view.pendingWin = -1;
                    view.game = this;
                    view.setSizeInParentByWidth(0.9f, 0.99f);
                    LayoutState state = new LayoutState();
                    state.alignX = 1;
                    state.alignY = 1;
                    view.setNormalStyle(state);
                    view.mode = 1;
                    GLTexture[] textures = new GLTexture[5];
                    view.textures = textures;
                    // Symbol 0 is always slotSymbolSprite. Symbols 1 to 4 are read from slotPool
                    // at indices[i] + 1, so indices[0] is never read.
                    view.textures[0] = this.slotSymbolSprite;
                    // The loop reads indices[1] to indices[4], so the result must hold at least
                    // five entries, each of which plus one must be a valid slotPool index.
                    int[] indices = BaseEngine.randomPermutations(new Random(), this.levelCount - 1, 1);
                    for (int i = 1; i < view.textures.length; ++i) {
                        // Example: indices[1] = 3 gives textures[1] = slotPool[4].
                        view.textures[i] = (GLTexture)this.slotPool.get(indices[i] + 1);
                    }
                    NodeGroup titleBar = new NodeGroup(view.owner);
                    titleBar.setSizeInParentByWidth(1.0f, 0.25f);
                    WidgetView titlePanel = new WidgetView(view.owner);
                    titlePanel.setSizeInParentByWidth(0.6f, 0.3f);
                    LayoutState titlePanelStyle = new LayoutState();
                    // Every colour on the machine comes from theme row 7: entry 4 for panels, 3
                    // for the reel row, 2 for the button and 1 for text.
                    titlePanelStyle.fillColor = view.owner.getThemeColor(7, 4);
                    titlePanelStyle.roundedCorners = 3;
                    titlePanelStyle.cornerRatio = 1.0f;
                    titlePanelStyle.alignX = 1;
                    titlePanelStyle.alignY = 0;
                    titlePanel.setNormalStyle(titlePanelStyle);
                    titleBar.addChild(titlePanel);
                    TextLabel titleLabel = new TextLabel(view.owner, "SLOTS");
                    Rect titleRect = new Rect(0.0f, 0.07f, 0.7f, 0.25f);
                    titleLabel.rectMode = 2;
                    titleLabel.anchorRect = titleRect;
                    LayoutState titleStyle = new LayoutState();
                    titleStyle.textColor = view.owner.getThemeColor(7, 1);
                    titleStyle.alignX = 1;
                    titleLabel.setNormalStyle(titleStyle);
                    titleBar.addChild(titleLabel);
                    view.addChild(titleBar);
                    NodeGroup reelFrame = new NodeGroup(view.owner);
                    reelFrame.setSizeInParentByWidth(1.0f, 0.42f);
                    LayoutState reelFrameStyle = new LayoutState();
                    reelFrameStyle.fillColor = view.owner.getThemeColor(7, 4);
                    reelFrameStyle.roundedCorners = 15;
                    reelFrameStyle.alignX = 1;
                    reelFrame.setNormalStyle(reelFrameStyle);
                    view.addChild(reelFrame);
                    ChainLayout reelRow = new ChainLayout(view.owner, 1);
                    reelRow.setRectInParentByWidth(new Rect(0.95f, 0.35915196f));
                    LayoutState reelRowStyle = new LayoutState();
                    reelRowStyle.fillColor = view.owner.getThemeColor(7, 3);
                    reelRowStyle.roundedCorners = 15;
                    reelRowStyle.alignX = 1;
                    reelRowStyle.alignY = 1;
                    reelRow.setNormalStyle(reelRowStyle);
                    reelRow.mode = 1;
                    // Widths along the row add up to 1: 2 × 0.04854102 + 2 × 0.03 + 3 × 0.28097266
                    // = 1.0000000. Change the reel size and the edge spacers together.
                    reelRow.addSpacer(0.04854102f);
                    for (int i = 0; i < 3; ++i) {
                        // The gap goes before reels 1 and 2 only, giving two inner gaps for three
                        // reels.
                        if (i != 0) {
                            reelRow.addSpacer(0.03f);
                        }
                        view.reels[i] = new ReelView(view, i);
                        WidgetView reel = view.reels[i];
                        Rect reelRect = new Rect(0.28097266f, 0.28097266f);
                        reel.rectMode = 2;
                        reel.anchorRect = reelRect;
                        // The rect is refreshed after the anchor is set and before the reel joins
                        // the row.
                        reel.refreshRect();
                        reelRow.addChild(view.reels[i]);
                    }
                    reelRow.addSpacer(0.04854102f);
                    reelFrame.addChild(reelRow);
                    view.addSpacer(0.1f);
                    NodeGroup machine = new NodeGroup(view.owner);
                    machine.setSizeInParentByWidth(1.0f, 0.5f);
                    view.addChild(machine);
                    WidgetWrapper button = new WidgetWrapper(view, view.owner);
                    button.setRectInParentByWidth(new Rect(0.6f, 0.0f, 0.9f, 0.3f));
                    LayoutState buttonStyle = new LayoutState();
                    buttonStyle.roundAllCorners();
                    buttonStyle.fillColor = view.owner.getThemeColor(7, 2);
                    button.setNormalStyle(buttonStyle);
                    // The button gets no event of its own here; tag SLOT_MACHINE_BUTTON lets other
                    // code find it.
                    button.setEventAndStyles(null, null, null);
                    button.clickSoundId = -1001;
                    button.tag = "SLOT_MACHINE_BUTTON";
                    WidgetView spinButton = new WidgetView(view.owner);
                    spinButton.setSizeInParent(0.8f, 0.8f);
                    LayoutState spinStyle = new LayoutState();
                    spinStyle.fillColor = view.owner.getThemeColor(7, 4);
                    spinStyle.roundAllCorners();
                    spinStyle.alignX = 1;
                    spinStyle.alignY = 1;
                    spinButton.setNormalStyle(spinStyle);
                    button.addChild(spinButton);
                    // The int balance is widened to long for the counter label, which shows it
                    // with the "x" suffix.
                    long balance = view.game.coinsOption.getInt();
                    CounterLabel valueLabel = new CounterLabel(view.owner, balance);
                    view.counter = valueLabel;
                    valueLabel.prefix = "";
                    valueLabel.suffix = "x";
                    LayoutState valueStyle = new LayoutState();
                    valueStyle.textColor = view.owner.getThemeColor(7, 1);
                    valueStyle.alignX = 1;
                    valueStyle.alignY = 1;
                    valueLabel.setNormalStyle(valueStyle);
                    valueLabel.setSizeInParent(0.5f, 0.5f);
                    button.addChild(valueLabel);
                    machine.addChild(button);
                    ChainLayout payTable = new ChainLayout(view.owner, 2);
                    payTable.setRectInParentByWidth(new Rect(0.05f, 0.0f, 0.5f, 1.0f));
                    LayoutState payTableStyle = new LayoutState();
                    payTableStyle.fillColor = view.owner.getThemeColor(7, 4);
                    payTableStyle.roundedCorners = 15;
                    payTable.setNormalStyle(payTableStyle);
                    int color = view.owner.getThemeColor(7, 1);
                    // symbolView and placeholder are templates: they are never added themselves,
                    // only copied with copyFrom into the pay rows.
                    WidgetView symbolView = new WidgetView(view.owner);
                    LayoutState symbolStyle = new LayoutState();
                    symbolStyle.setTexture(view.textures[0], color, 0);
                    symbolView.setNormalStyle(symbolStyle);
                    symbolView.setSizeInParentByHeight(1.0f, 1.0f);
                    symbolView.aspectRatio = 1.0f;
                    WidgetView placeholder = new WidgetView(view.owner);
                    LayoutState placeholderStyle = new LayoutState();
                    placeholderStyle.setTexture(view.owner.theme.coinSprite, color, 0);
                    placeholder.setNormalStyle(placeholderStyle);
                    placeholder.setSizeInParentByHeight(1.0f, 1.0f);
                    placeholder.aspectRatio = 1.0f;
                    // The pay table's heights add up to 4 × 0.1 for spacers plus 3 × 0.16 for
                    // rows, 0.88 in all.
                    payTable.addSpacer(0.1f);
                    // three matching symbols pay three coins
                    ChainLayout section = new ChainLayout(view.owner, 1);
                    // The three copies of symbol 0 make the top pay row.
                    WidgetView symbol1 = new WidgetView(view.owner);
                    symbol1.copyFrom(symbolView);
                    section.addChild(symbol1);
                    WidgetView symbol2 = new WidgetView(view.owner);
                    symbol2.copyFrom(symbolView);
                    section.addChild(symbol2);
                    WidgetView symbol3 = new WidgetView(view.owner);
                    symbol3.copyFrom(symbolView);
                    section.addChild(symbol3);
                    WidgetView sign = new TextLabel(view.owner, "=");
                    sign.setSizeInParentByHeight(0.6f, 1.0f);
                    LayoutState cellStyle = new LayoutState();
                    cellStyle.textColor = color;
                    sign.setNormalStyle(cellStyle);
                    section.addChild(sign);
                    sign = new TextLabel(view.owner, "3");
                    sign.setSizeInParentByHeight(0.6f, 1.0f);
                    cellStyle = new LayoutState();
                    cellStyle.textColor = color;
                    cellStyle.textAlign = 2;
                    sign.setNormalStyle(cellStyle);
                    section.addChild(sign);
                    WidgetView cell = new WidgetView(view.owner);
                    cell.copyFrom(placeholder);
                    section.addChild(cell);
                    section.setSizeInParentByWidth(1.0f, 0.16f);
                    LayoutState sectionStyle = new LayoutState();
                    sectionStyle.alignX = 1;
                    section.setNormalStyle(sectionStyle);
                    payTable.addChild(section);
                    // Any three symbols pay two coins.
                    payTable.addSpacer(0.1f);
                    // Three "?" labels stand for any symbols in this row.
                    section = new ChainLayout(view.owner, 1);
                    cell = new TextLabel(view.owner, "?");
                    cell.setSizeInParentByHeight(1.0f, 1.0f);
                    cellStyle = new LayoutState();
                    cellStyle.textColor = color;
                    cell.setNormalStyle(cellStyle);
                    section.addChild(cell);
                    cell = new TextLabel(view.owner, "?");
                    cell.setSizeInParentByHeight(1.0f, 1.0f);
                    cellStyle = new LayoutState();
                    cellStyle.textColor = color;
                    cell.setNormalStyle(cellStyle);
                    section.addChild(cell);
                    cell = new TextLabel(view.owner, "?");
                    cell.setSizeInParentByHeight(1.0f, 1.0f);
                    cellStyle = new LayoutState();
                    cellStyle.textColor = color;
                    cell.setNormalStyle(cellStyle);
                    section.addChild(cell);
                    cell = new TextLabel(view.owner, "=");
                    cell.setSizeInParentByHeight(0.6f, 1.0f);
                    cellStyle = new LayoutState();
                    cellStyle.textColor = color;
                    cell.setNormalStyle(cellStyle);
                    section.addChild(cell);
                    cell = new TextLabel(view.owner, "2");
                    cell.setSizeInParentByHeight(0.6f, 1.0f);
                    cellStyle = new LayoutState();
                    cellStyle.textColor = color;
                    cellStyle.textAlign = 2;
                    cell.setNormalStyle(cellStyle);
                    section.addChild(cell);
                    cell = new WidgetView(view.owner);
                    cell.copyFrom(placeholder);
                    section.addChild(cell);
                    section.setSizeInParentByWidth(1.0f, 0.16f);
                    sectionStyle = new LayoutState();
                    sectionStyle.alignX = 1;
                    section.setNormalStyle(sectionStyle);
                    payTable.addChild(section);
                    // Two of the special symbol plus any third pay one coin.
                    payTable.addSpacer(0.1f);
                    // Two copies of symbol 0 and one "?" make the last row.
                    section = new ChainLayout(view.owner, 1);
                    cell = new WidgetView(view.owner);
                    cell.copyFrom(symbolView);
                    section.addChild(cell);
                    cell = new WidgetView(view.owner);
                    cell.copyFrom(symbolView);
                    section.addChild(cell);
                    cell = new TextLabel(view.owner, "?");
                    cell.setSizeInParentByHeight(1.0f, 1.0f);
                    cellStyle = new LayoutState();
                    cellStyle.textColor = color;
                    cell.setNormalStyle(cellStyle);
                    section.addChild(cell);
                    cell = new TextLabel(view.owner, "=");
                    cell.setSizeInParentByHeight(0.6f, 1.0f);
                    cellStyle = new LayoutState();
                    cellStyle.textColor = color;
                    cell.setNormalStyle(cellStyle);
                    section.addChild(cell);
                    cell = new TextLabel(view.owner, "1");
                    cell.setSizeInParentByHeight(0.6f, 1.0f);
                    cellStyle = new LayoutState();
                    cellStyle.textColor = color;
                    cellStyle.textAlign = 2;
                    cell.setNormalStyle(cellStyle);
                    section.addChild(cell);
                    cell = new WidgetView(view.owner);
                    cell.copyFrom(placeholder);
                    section.addChild(cell);
                    section.setSizeInParentByWidth(1.0f, 0.16f);
                    sectionStyle = new LayoutState();
                    sectionStyle.alignX = 1;
                    section.setNormalStyle(sectionStyle);
                    payTable.addChild(section);
                    payTable.addSpacer(0.1f);
                    machine.addChild(payTable);
                    // Hidden, but it still posts -100 when clicked, the same event as the select
                    // game button.
                    WidgetView hiddenBack = new WidgetView(view.owner);
                    LayoutState hiddenBackStyle = new LayoutState();
                    hiddenBackStyle.setTexture(view.owner.theme.defaultFont, -1, 0);
                    hiddenBackStyle.alignX = 2;
                    hiddenBackStyle.alignY = 0;
                    hiddenBack.setNormalStyle(hiddenBackStyle);
                    hiddenBack.setSizeInParentByWidth(0.1f, 0.1f);
                    hiddenBack.setClickMessage(-100);
                    hiddenBack.hidden = true;
                    view.addChild(hiddenBack);
                    view.pendingWin = -1;
                    // All reels start in state 1 with no reel held.
                    for (int i = 0; i < 3; ++i) {
                        // Every reel starts in state 1 before the menu is shown.
                        view.reels[i].state = 1;
                    }
                    // The machine is shown through a GameMenuView rather than pushed as a screen.
                    new GameMenuView(this, view).showMenu();
                    return true;
                }
                // Starts the fixed level for the current slot, with its levels screen locked
                // beneath it. tutorialLevel returns a level only for slots 0 and 1.
                case 6001: {
                    // The levels screen opens at the fixed level's group and number, and
                    // removeCovered drops the covered screen.
                    Level fixedLevel = this.tutorialLevel();
                    IslandSquare square = this.startLevel(fixedLevel, false);
                    WidgetView levelView = this.createLevelsScreen(fixedLevel.pack.groupId, fixedLevel.levelNumber);
                    LayerFlags flags = new LayerFlags();
                    flags.extraScreens = new WidgetView[]{levelView};
                    flags.removeCovered = true;
                    this.pushScreen(square, 4, flags);
                    return true;
                }
                case 9001: {
                    // The tenth tap resets the count and shows the user id (when signed in), the
                    // version and every shared preference whose key starts with "ASSERT".
                    if (++this.logTapCount >= 10) {
                        // Example: taps one to nine only count; the tenth resets the count to 0
                        // and opens the dialog.
                        this.logTapCount = 0;
                        FirebaseUser user = firebase.getFirebaseUser();
                        // An empty uid line when no user is signed in.
                        String uid = user != null ? user.getUid() + "\n" : "";
                        HelpDialog dialog = new GameDialog(this);
                        dialog.addLabel("Log", false, 0.0f);
                        String version = "Version " + this.getVersionName() + "\n";
                        Context context = Check.activity;
                        // Mode 0 is the private mode for the app's own shared preferences file.
                        Map entries = context.getSharedPreferences(context.getPackageName(), 0).getAll();
                        // Copying into a TreeMap sorts the keys before filtering.
                        for (Iterator iterator = new TreeMap<>(entries).entrySet().iterator(); iterator.hasNext();) {
                            Map.Entry entry = (Map.Entry)iterator.next();
                            if (!((String)entry.getKey()).startsWith("ASSERT")) continue;
                            // Each entry is prepended, so the ascending TreeMap order appears
                            // reversed in the text.
                            assertLines = ((String)entry.getKey() + ": " + entry.getValue().toString() + "\n") + assertLines;
                        }
                        // The text is uid, then version, then the ASSERT lines, with spacing 0.08.
                        dialog.addTextBlock(uid + version + assertLines, false, 0, 0.08f);
                        dialog.show();
                    }
                    return true;
                }
                default:
                    break;
            }
        }
        // Reached by non-release events and by release events with no case here.
        return super.handleEvent(event);
    }

    // The version name of the installed package, "???" if the lookup fails.
    public final String getVersionName() {
        // Stays "???" when the lookup throws NameNotFoundException.
        String versionName = "???";
        try {
            // The package is looked up by the activity's own name with flags 1, the same call the
            // about screen makes.
            versionName = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 1).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
}
