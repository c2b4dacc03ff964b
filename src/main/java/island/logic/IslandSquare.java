/*
 * Drives one island puzzle screen. While the level loads on another thread, tick moves a progress
 * bar; once board.saveEnabled is set and the bar is full, tick builds the zoomable board, island
 * views, clue list and toolbar, then sets ready. handleEvent handles released touch ids for menus,
 * undo and saved positions, and passes the rest to handleGameEvent for hints, restarts and level
 * changes. The StringStore methods let a tutorial show dialogs, check where islands were placed
 * and mark islands. checkWinState and winLevel record a win and start bounce animations, and
 * island 0's end event runs the closing sequence.
 */
package island.logic;

import app.store.Animation;
import app.store.ThemedButton;
import app.store.Campaign;
import app.store.CounterLabel;
import app.store.Delay;
import app.store.FirebaseEngine;
import app.store.GameAppBase;
import app.store.HelpDialog;
import app.store.InputEvent;
import app.store.Layout;
import app.store.LayoutState;
import app.store.Level;
import app.store.LevelPack;
import app.store.ChainLayout;
import app.store.NodeGroup;
import app.store.OptionsVariable;
import app.store.Point;
import app.store.PointF;
import app.store.Range;
import app.store.Rect;
import app.store.ResourceTexture;
import app.store.ScrollableView;
import app.store.LayoutGroup;
import app.store.StringStore;
import app.store.TextLabel;
import app.store.Theme;
import app.store.WidgetWrapper;
import app.store.Tutorial;
import app.store.WidgetView;
import debug.Check;
import task.DelayedEventTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Game screen node for one island puzzle. Once loading ends it builds the board view, item views,
 * clue list and toolbar, and it answers tutorial queries through StringStore.
 */
public final class IslandSquare extends NodeGroup implements StringStore {
	public GameScreen screen;
	public Level pendingLevel;
	public Campaign campaign;
	public ItemView[] itemViews;
	/**
	 * board is read for islands, undo history, pick state and redrawing, while model is read for
	 * play mode, puzzle info and clues. Nothing shown assigns either field.
	 */
	public LogicEngine board;
	public LogicEngine model;
	public ClueListLayer clueList;
	public PanZoomView zoomPanel;
	public GameMenuPanel banner;
	public NodeGroup hintButton;
	public CoinLayer pathOverlay;
	public CounterLabel counterLabel;
	public CounterLabel undoLabel;
	public ExpeditionMapGroup progressGroup;
	/**
	 * Set only at the end of the build in tick. Until then canInteract is false, so placeItem and
	 * refreshRect do nothing.
	 */
	public boolean ready;
	/**
	 * Only 1 and 2 are used. In play mode 2, onAttach and command -2031 move 1 to 2, onResume
	 * moves 2 back to 1, and -2041 reloads the level only while it is 1.
	 */
	public int timerPhase;
	/**
	 * Frame time up to which the progress loop in tick has advanced. It moves in 10 ms steps, or
	 * jumps to the current frame time when the target is reached.
	 */
	public long lastTickTime;
	public boolean wasRestored;
	/**
	 * Set by winLevel. From then on placeItem leaves island 0's view alone.
	 */
	public boolean levelWon;
	/**
	 * Cleared by select for the mark ids and by a press with action 1. While it is true, onDetach
	 * turns off touch on the zoom panel.
	 */
	public boolean awaitingItemMark;
	/**
	 * Timer for hint icon jump animation
	 */
	public Delay hintTimer;
	/**
	 * While true, tick runs the loading progress loop and the build check instead of the idle
	 * hint-jump check. The build clears it.
	 */
	public boolean animating;
	/**
	 * Shows a help dialog for a tutorial id that stays open on outside taps. Two ids first load
	 * every page of a fixed help entry, GameScreen.helpKeys[1] or [4]. For every id, loadPagesFor
	 * is then called with the id itself.
	 */
	@Override
    public final void add(String id) {
		HelpDialog message = new GameDialog(owner, 1.2f);
		message.closeOnOutsideTap = false;
		message.keepModalOnTop = false;
		if (id.equals("tutorial_game_1A")) {
			message.loadAllPages(GameScreen.helpKeys[1]);
		}
		if (id.equals("tutorial_game_path_0A")) {
			message.loadAllPages(GameScreen.helpKeys[4]);
		}
		message.loadPagesFor(id);
		message.show();
	}
	/**
	 * Builds one toolbar icon: a group anchored to its full cell rect, showing the texture tinted
	 * by color, posting command on click and running delta. It spans grid columns index to index +
	 * 2 and rows 0 to 2. In the 13.25 by 2 toolbar, the icons at 0, 3, 8 and 11 are therefore two
	 * units wide.
	 */
	public final NodeGroup stepIcon(ResourceTexture texture, int color, int command, int index, Animation delta) {
		NodeGroup wrapper = new NodeGroup(owner);
		wrapper.rectMode = 3;
		wrapper.anchorRect = new Rect(0, 0, 1, 1);
		LayoutState state = new LayoutState();
		state.setTexture(texture, color, 0);
		wrapper.setNormalStyle(state);
		wrapper.setClickMessage(command);
		wrapper.addAnimation(delta);
		wrapper.gridRect = new Rect(index, 0, index + 2, 2);
		return wrapper;
	}
	/**
	 * True only after the build has set ready and while the model's saveEnabled flag is set.
	 * placeItem and refreshRect return early otherwise.
	 */
	public final boolean canInteract() {
		return (this.ready) && (this.model != null) && (this.model.saveEnabled);
	}
	@Override
    public final boolean contains(String id) {
		Check.verify("IslandActivitySquare.tutorialStepDoneCorrectly", !id.equals(""));
		if (id.charAt(0) == 'I') {
			int step = -1;
			switch (id) {
				case "IP0_D5": {
					step = 0;
					break;
				}
				case "IP1_B2": {
					step = 1;
					break;
				}
				case "IP2_C4": {
					step = 2;
					break;
				}
				case "IP3_B3": {
					step = 3;
					break;
				}
				case "IP4_C5": {
					step = 4;
					break;
				}
				case "I0_E4": {
					step = 5;
					break;
				}
				case "I1_B1": {
					step = 6;
					break;
				}
				case "I2_C3": {
					step = 7;
					break;
				}
				case "I3_A2": {
					step = 8;
					break;
				}
				case "I4_D5": {
					step = 9;
					break;
				}
				default:
					break;
			}
			BaseEngine model = this.board;
			Island item = null;
			Point point = null;
			switch (step) {
				case 0: {
					point = new Point(3, 4);
					item = model.items[0];
					break;
				}
				case 1: {
					point = new Point(1, 1);
					item = model.items[1];
					break;
				}
				case 2: {
					point = new Point(2, 3);
					item = model.items[2];
					break;
				}
				case 3: {
					point = new Point(1, 2);
					item = model.items[3];
					break;
				}
				case 4: {
					point = new Point(2, 4);
					item = model.items[4];
					break;
				}
				case 5: {
					item = model.items[0];
					point = new Point(4, 3);
					break;
				}
				case 6: {
					item = model.items[1];
					point = new Point(1, 0);
					break;
				}
				case 7: {
					item = model.items[2];
					point = new Point(2, 2);
					break;
				}
				case 8: {
					item = model.items[3];
					point = new Point(0, 1);
					break;
				}
				case 9: {
					point = new Point(3, 4);
					item = model.items[4];
					break;
				}
				default:
					break;
			}
			if (item != null) {
				TileInfo tile = item.reserveCell;
				if ((tile != null) && (tile.position.equalsPoint(point))) {
					return true;
				}
				model.resetPickState();
				// Undo runs only when the island sits on a wrong cell. An island that is still
				// unplaced leaves the history alone.
				if (item.reserveCell != null) {
					model.undo();
				}
				this.onDetach();
			}
		}
		return false;
	}
	/**
	 * For the four MARK_ITEM ids, cancels a pending item mark: it clears awaitingItemMark, resets
	 * the pick state and refreshes. The refresh goes through onDetach, which updates the undo
	 * count, zoom touch and path meshes.
	 */
	@Override
    public final void select(String id) {
		if (id.equals("MARK_ITEM_1") || id.equals("MARK_ITEM_2") || id.equals("MARK_ITEM_3") || id.equals("MARK_ITEM_4")) {
			this.awaitingItemMark = false;
			this.board.resetPickState();
			this.onDetach();
		}
	}
	/**
	 * Marks the island whose index is the id's digit, 1 to 4, then refreshes. Any other id does
	 * nothing.
	 */
	@Override
    public final void remove(String id) {
		if (id.equals("MARK_ITEM_1")) {
			this.board.mark(this.board.items[1]);
			this.onDetach();
		}
		if (id.equals("MARK_ITEM_2")) {
			this.board.mark(this.board.items[2]);
			this.onDetach();
		}
		if (id.equals("MARK_ITEM_3")) {
			this.board.mark(this.board.items[3]);
			this.onDetach();
		}
		if (id.equals("MARK_ITEM_4")) {
			this.board.mark(this.board.items[4]);
			this.onDetach();
		}
	}
	/**
	 * Handles released touch ids for menu, undo and saved-position commands, and for the win
	 * animation events. A press with action 1 while awaitingItemMark is set ends the mark. Any
	 * event not consumed here goes to handleGameEvent.
	 */
	@Override
    public final boolean handleEvent(InputEvent event) {
		// Any press or hover restarts the hint timer, so the hint icon jumps only after a stretch
		// with no input.
		if (InputEvent.isPressOrHover(event)) {
			this.hintTimer.startTime = this.hintTimer.now();
		}
		if (InputEvent.isRelease(event)) {
			switch (event.touchId) {
				case -2071: {
					this.onDetach();
					return true;
				}
				case -2061: {
					// undo returns false when there is nothing to undo. The board is then left
					// untouched, but the event is still consumed.
					if (this.board.undo()) {
						this.board.redraw();
						this.board.checkClues(1);
						this.onDetach();
					}
					return true;
				}
				case -2052: {
					// Restores the snapshot saved by -2051. The undo stack is replaced by an empty
					// list both before and after restore, so the history is empty afterwards
					// whatever restore records.
					if (this.board.lastAction != null) {
						this.board.undoStack = new ArrayList<>();
						this.board.lastAction.restore(board);
						this.board.undoStack = new ArrayList<>();
						this.board.redraw();
						this.board.checkClues(1);
						this.onDetach();
					}
					return true;
				}
				case -2051: {
					// Saves the current position as a single snapshot. Saving again replaces it,
					// so only the latest saved position can be loaded.
					this.board.lastAction = new MapSnapshot(board);
					this.board.lastAction.capture(this.board);
					return true;
				}
				case -2013: {
					HelpDialog dialog = new GameDialog(owner);
					// The choice page carries -2014 followed by two -503 ids. handleGameEvent
					// handles -2014 by resetting the model in place.
					dialog.addChoicePage("restart_game_question", new InputEvent(new int[] {-2014, -503, -503}));
					dialog.show();
					return true;
				}
				case -1432: {
					this.screen.showHelpDialog(this.board.puzzleInfo, false);
					return true;
				}
				case -502: {
					HelpDialog dialog = new GameDialog(owner);
					dialog.addChoicePage("exit_game_question", new InputEvent(new int[] {-503, -503, -503}));
					dialog.show();
					return true;
				}
				case -100:
				// Builds the game menu from 0.9 by 0.18 buttons: save position, load position
				// (only when a snapshot exists), restart, options and exit. Save posts -2051 and
				// exit posts -503 through setEventAndStyles. Restart posts -2013, which asks for
				// confirmation, and options posts -1401.
				case 10: {
					GameDialog menu = new GameDialog(owner);
					menu.rootContainer.addSpacer(0.03f);
					ThemedButton button = new ThemedButton(owner, 2);
					button.setButtonType(2);
					button.insetLeft = 0.2f;
					button.addTextureFace(this.screen.theme.floorSprite);
					button.setText("save_position", true);
					button.setSizeInParent(0.9f, 0.18f);
					LayoutState buttonStyle = new LayoutState();
					buttonStyle.alignX = 1;
					button.setNormalStyle(buttonStyle);
					button.setEventAndStyles(new InputEvent(new int[] {-2051, -503}), null, null);
					menu.pushPage(button);
					if (this.board.lastAction != null) {
						button = new ThemedButton(owner, 2);
						button.setButtonType(2);
						button.insetLeft = 0.2f;
						button.addTextureFace(this.screen.theme.treeSprite);
						button.setText("load_position", true);
						button.setSizeInParent(0.9f, 0.18f);
						buttonStyle = new LayoutState();
						buttonStyle.alignX = 1;
						button.setNormalStyle(buttonStyle);
						button.setEventAndStyles(new InputEvent(new int[] {-2052, -503}), null, null);
						menu.pushPage(button);
					}
					button = new ThemedButton(owner, 2);
					button.setButtonType(2);
					button.insetLeft = 0.2f;
					button.addTextureFace(owner.theme.keySprite);
					button.setText("restart_game", true);
					button.setSizeInParent(0.9f, 0.18f);
					buttonStyle = new LayoutState();
					buttonStyle.alignX = 1;
					button.setNormalStyle(buttonStyle);
					button.setClickMessage(-2013);
					menu.pushPage(button);
					button = new ThemedButton(owner, 2);
					button.setButtonType(2);
					button.insetLeft = 0.2f;
					button.addTextureFace(owner.theme.rockSprite);
					button.setText("options", true);
					button.setSizeInParent(0.9f, 0.18f);
					buttonStyle = new LayoutState();
					buttonStyle.alignX = 1;
					button.setNormalStyle(buttonStyle);
					button.setClickMessage(-1401);
					menu.pushPage(button);
					button = new ThemedButton(owner, 1);
					button.setButtonType(2);
					button.insetLeft = 0.2f;
					button.addTextureFace(this.screen.theme.backgroundSprite);
					button.setText("exit_game", true);
					button.setSizeInParent(0.9f, 0.18f);
					buttonStyle = new LayoutState();
					buttonStyle.alignX = 1;
					button.setNormalStyle(buttonStyle);
					button.setEventAndStyles(new InputEvent(new int[] {-503, -503}), null, null);
					menu.pushPage(button);
					menu.show();
					return true;
				}
				case 1: {
					// Toggles pick mode. Entering state 1 clears the picked island, and leaving it
					// also clears busy. The refresh then lets onDetach enable zoom panel touch
					// only in state 1 with nothing picked.
					if (this.board.pickState == 0) {
						this.board.pickState = 1;
						this.board.pickedItem = null;
					} else {
						this.board.pickState = 0;
						this.board.pickedItem = null;
						this.board.busy = false;
					}
					this.onDetach();
					return true;
				}
				case 21: {
					// Case 21 is the end event of island 0's win bounce, set in winLevel. With
					// skipAnimations on, it posts -503 at once. Otherwise island 0 is removed from
					// the board, and its view moves from the zoom panel to this node for the
					// closing animation.
					if (this.screen.currentPuzzle.skipAnimations.isEnabled()) {
						owner.postMessage(-503);
					} else {
						BaseEngine.removeItem(this.board.items[0]);
						CoinLayer overlay = this.pathOverlay;
						if (overlay != null) {
							overlay.islandView.initMeshes();
						}
						ItemView area = this.itemViews[0];
						this.zoomPanel.removeChild(area);
						this.addChild(area);
						// The old bounds are kept so the animation can use them as its moveRect
						// after the view is recentred at 95% of the width.
						Rect rect = area.bounds.clone();
						area.setRectInParentByWidth(new Rect(0.95f, 0.95f));
						area.alignCenterX();
						area.alignCenterY();
						area.refreshRect();
						WidgetView flash = new WidgetView(owner);
						flash.setFullRect();
						LayoutState layoutState = new LayoutState();
						// fillColor -1 has every ARGB bit set, which gives an opaque white flash
						// over the whole node.
						layoutState.fillColor = -1;
						flash.setNormalStyle(layoutState);
						this.addChild(flash);
						Animation anim = new Animation(3000);
						anim.setRange(0.0f, 2.0f, 0.0f, 3.0f);
						anim.moveType = 1030;
						anim.easing = 2;
						anim.moveRect = rect;
						anim.setEndEvent(81);
						// The object returned by insertTimeSource goes on this node, and the
						// animation itself goes on the island view or the flash. Every step of the
						// sequence uses this split. End event 81 plays sound 19.
						Animation delta = anim.insertTimeSource();
						area.addAnimation(anim);
						this.addAnimation(delta);
						Animation delta2 = new Animation(150);
						delta2.repeatMode = 2;
						delta = delta2.insertTimeSource();
						flash.addAnimation(delta2);
						this.addAnimation(delta);
						anim = new Animation();
						float f = 1000000;
						anim.setRange(f, f + 1, f, f + 1);
						anim.setEndEvent(22);
						delta = anim.insertTimeSource();
						area.addAnimation(anim);
						this.addAnimation(delta);
						anim = new Animation(150);
						anim.repeatMode = 3;
						anim.repeatCountLeft = 1;
						delta = anim.insertTimeSource();
						flash.addAnimation(anim);
						this.addAnimation(delta);
						anim = new Animation(2000);
						// The last animation ends after 2000 ms and posts the same -503 as the
						// skip path.
						anim.setEndEvent(-503);
						this.addAnimation(anim);
						this.startFirstAnimation();
					}
					return true;
				}
				case 81: {
					owner.playSound(19);
					return true;
				}
				case 91: {
					this.winLevel();
					return true;
				}
				default:
					break;
			}
		}
		// A press with action 1 ends a pending item mark. The pick state is kept only when
		// keepItemSelected is enabled, the mode is not tutorial mode 3 and the board is not busy.
		if (InputEvent.isPress(event) && event.action == 1 && this.awaitingItemMark) {
			this.awaitingItemMark = false;
			if (!this.screen.currentPuzzle.keepItemSelected.isEnabled() || this.board.playMode == 3 || this.board.busy) {
				this.board.resetPickState();
			}
			this.onDetach();
			this.board.redraw();
			return true;
		}
		return handleGameEvent(event);
	}
	/**
	 * Handles released ids for level flow and hints. A null event returns false, and anything not
	 * handled reaches NodeGroup.handleEvent.
	 */
	public final boolean handleGameEvent(InputEvent event) {
		if (event == null) {
			return false;
		}
		if (InputEvent.isRelease(event)) {
			int command = event.touchId;
			if (command == -2041) {
				// checkWinState queues -2041 in mode 2. The reload happens only while timerPhase
				// is 1, so a paused screen ignores it.
				if (this.timerPhase == 1) {
					this.loadLevel(this.model.puzzleInfo, false);
				}
				return true;
			}
			if (command == -2031) {
				if (this.model.playMode == 2 && this.timerPhase == 1) {
					this.timerPhase = 2;
				}
				return true;
			}
			if (command == -2021) {
				// (2021) get a hint or buy a hint message
				Iterator iterator = this.model.clues.iterator();
				// The loop only looks for the first clue with hiddenHint set and then does one
				// pass of hint work before breaking. When no clue is hidden, it shows the
				// no-more-hints dialog instead.
				while (true) {
					if (!iterator.hasNext()) {
						HelpDialog dialog = new GameDialog(owner);
						dialog.addPageWithPrompt("no_more_hints_available", true);
						dialog.show();
						owner.playSound(-1008);
						break;
					}
					if (!((Clue) iterator.next()).hiddenHint) {
						continue;
					}
					GameScreen modelScreen = this.model.game;
					OptionsVariable hints = modelScreen.hintsOption;
					// With hints left, a random hidden clue is revealed. candidates holds every
					// hidden clue. preferred leaves out type 2 clues whose island already sits on
					// the clue's column or row, and types 13, 14 and 16 once their island is
					// placed.
					if (hints.getInt() > 0) {
						LogicEngine engine = this.model;
						GameScreen engineScreen = engine.game;
						engineScreen.statsManager.logAnalyticsEvent("use_hint");
						ArrayList<Clue> candidates = new ArrayList<>();
						ArrayList<Clue> preferred = new ArrayList<>();
						for (Clue clue : (ArrayList<Clue>) engine.clues) {
							if (clue.hiddenHint) {
								candidates.add(clue);
								int type = clue.type;
								// For type 2, value 2 compares the island's x with position, and
								// value 1 compares its y. Example: a type 2 clue with value 2 and
								// position 3, whose itemA is at x 3, stays a candidate but is not
								// preferred.
								if (type == 2 && clue.value == 2) {
									TileInfo tile = clue.itemA.reserveCell;
									if (tile != null && tile.position.x == clue.position) {
										continue;
									}
								}
								if (type == 2 && clue.value == 1) {
									TileInfo tile = clue.itemA.reserveCell;
									if (tile != null && tile.position.y == clue.position) {
										continue;
									}
								}
								// By precedence this reads as: type is not 13, 14 or 16, or itemA
								// has no reserved cell.
								if (type != 13 && type != 14 && type != 16 || clue.itemA.reserveCell == null) {
									preferred.add(clue);
								}
							}
						}
						// The list cannot be empty here, because the outer loop has already found
						// a hidden clue.
						Check.verify("IslandLogic.giveHint", candidates.size() > 0);
						Clue hint;
						// The hint is drawn at random from preferred when it has entries,
						// otherwise from candidates. A new Random is created for each hint.
						if (preferred.size() == 0) {
							hint = candidates.get(new Random().nextInt(candidates.size()));
						} else {
							hint = preferred.get(new Random().nextInt(preferred.size()));
						}
						Check.verify("Clue.giveHint", hint.hiddenHint);
						hint.hiddenHint = false;
						engine.selectedClue = hint;
						// Spends one hint by scrolling the hints option by -1. The board then
						// counts it, applies and redraws the selected clue, and a label shows that
						// clue.
						engineScreen.storeManager.scrollBy(engineScreen.hintsOption, -1);
						LogicEngine board = this.board;
						board.addHintCount(1);
						board.applyHint();
						board.redraw();
						this.onDetach();
						Clue shown = board.selectedClue;
						new ClueLabelBuilder(this.screen, board, shown, true).show();
						owner.playSound(-1007);
					} else {
						// No hints left: the dialog offers a SLOTS button (only when coins are
						// non-zero), the *hints_video product, a spinner button that posts -1363,
						// and three hint packs.
						HelpDialog dialog = new GameDialog(owner);
						dialog.rootContainer.addSpacer(0.02f);
						if (this.screen.coinsOption.getInt() != 0) {
							ThemedButton btn = new ThemedButton(owner, 2);
							btn.setButtonType(1);
							btn.insetLeft = 0.2f;
							btn.setText("SLOTS", false);
							btn.setSizeInParent(0.9f, 0.18f);
							LayoutState layoutState = new LayoutState();
							layoutState.alignX = 1;
							btn.setNormalStyle(layoutState);
							btn.setClickMessage(4001);
							dialog.pushPage(btn);
							dialog.addSeparator();
						}
						dialog.addStoreItem(owner.storeManager.findProduct("*hints_video"));
						NodeGroup buttonGroup = new NodeGroup(owner);
						ThemedButton btn = new ThemedButton(owner, 2, 2);
						btn.mode = 1;
						btn.showSpinner();
						btn.setText("not_loaded", true);
						LayoutState layoutState = new LayoutState();
						layoutState.alignX = 2;
						btn.setNormalStyle(layoutState);
						btn.setSizeInParent(0.47f, 1.0f);
						btn.setClickMessage(-1363);
						buttonGroup.addChild(btn);
						buttonGroup.setSizeInParent(0.9f, 0.1f);
						dialog.pushPage(buttonGroup);
						dialog.addSeparator();
						dialog.addStoreItem(owner.storeManager.findProduct("hints_10"));
						dialog.addSeparator();
						dialog.addStoreItem(owner.storeManager.findProduct("hints_25"));
						dialog.addSeparator();
						dialog.addStoreItem(owner.storeManager.findProduct("hints_100"));
						dialog.rootContainer.addSpacer(0.05f);
						dialog.show();
						owner.playSound(-1008);
					}
					break;
				}
				// Runs after every hint branch, so a hint that completes the puzzle ends the level
				// through checkWinState.
				if (this.model.finishIfSolved()) {
					this.checkWinState();
				}
				this.onDetach();
				return true;
			}
			if (command == -2001) {
				// -2001 is the end event of onPause's pirate jump. It loads pendingLevel with
				// syncLevels true.
				this.loadLevel(this.pendingLevel, true);
				return true;
			}
			if (command == -2015) {
				// Mode 1 restarts in place; mode 2 reloads the level through loadLevel.
				if (this.model.playMode == 1) {
					this.model.reset();
					this.onDetach();
				}
				if (this.model.playMode == 2) {
					this.loadLevel(this.model.puzzleInfo, true);
				}
				return true;
			}
			if (command == -2014) {
				// -2014 comes from the restart confirmation. It always resets in place, unlike
				// -2015 in mode 2.
				this.model.reset();
				this.onDetach();
				owner.playSound(-1004);
				return true;
			}
			Campaign campaign = this.campaign;
			// In mode 1, the next level loads only if its status is 1. Every other case, including
			// modes other than 1, posts -503 instead.
			if (command == -2012) {
				if (this.model.playMode == 1) {
					Level next = this.model.puzzleInfo.offsetLevel(1);
					if ((next != null) && (next.getStatus() == 1)) {
						this.loadLevel(new Level(this.model.puzzleInfo.levelNumber + 1, campaign), true);
						return true;
					}
				}
				owner.postMessage(-503);
				return true;
			}
			// Previous level follows the same rule, but does nothing when it cannot move.
			if (command == -2011) {
				if (this.model.playMode == 1) {
					Level previous = this.model.puzzleInfo.offsetLevel(-1);
					if ((previous != null) && (previous.getStatus() == 1)) {
						this.loadLevel(new Level(this.model.puzzleInfo.levelNumber - 1, campaign), true);
					}
				}
				return true;
			}
		}
		return super.handleEvent(event);
	}
	/**
	 * Runs NodeGroup.tick. tick calls it first, so the base tick runs before this node's own work.
	 */
	public final void updateBase() {
		super.tick();
	}
	/**
	 * Each frame, runs the base tick first. While animating, it advances the load progress and
	 * builds the play field once loading ends; otherwise it makes the hint icon jump when the hint
	 * timer expires.
	 */
	@Override
	public final void tick() {
		this.updateBase();
		boolean animating = this.animating;
		Delay hintTimer = this.hintTimer;
		if (animating) {
			LogicEngine board = this.board;
			// Progress target is 2.0 once the engine reports saveEnabled, so the bar can reach 1.0
			// and trigger the build. Before that it is the share of clues tested: for example, 30
			// of 60 gives 0.5.
			float target = board.saveEnabled ? 2.0f : (float) board.testedClues / board.cluesToTest;
			ExpeditionMapGroup progressGroup;
			// Adds 0.005 for each 10 ms of frame time since lastTickTime. Example: 35 ms elapsed
			// at 0.300 with target 0.5 adds three steps to reach 0.315 and moves lastTickTime by
			// 30 ms, carrying 5 ms. When the next step would pass the target, lastTickTime jumps
			// to now, so the wait is not replayed later. From 0 the bar needs 200 steps, about 2
			// seconds, to reach 1.0.
			while (true) {
				long now = this.owner.lastFrameTime;
				long lastTick = this.lastTickTime;
				long step = 10;
				progressGroup = this.progressGroup;
				if (now - lastTick <= step) {
					break;
				}
				float progress = progressGroup.progress + 0.005f;
				if (progress > target) {
					this.lastTickTime = now;
					break;
				}
				progressGroup.progress = progress;
				this.lastTickTime = lastTick + step;
			}
			// loading finished: build the play field
			if (board.saveEnabled && progressGroup.progress >= 1.0f) {
				progressGroup.progress = 1.0f;
				this.animating = false;
				GameScreen screen = this.screen;
				// The counter's result is ignored here. hintTimer restarts so the first hint jump
				// counts from the end of the build.
				screen.firstTimeCounter.tryAcquire();
				hintTimer.startTime = hintTimer.now();
				// base is a 5000 ms animation that ends with -541. The later fade, slide, appear
				// and label animations are built from it with a pair of numbers that lie inside
				// its -1 to 5 range.
				Animation base = new Animation(5000);
				base.setRange(-1.0f, 5.0f, -1.0f, 5.0f);
				base.setEndEvent(-541);
				this.addAnimation(base);
				this.startFirstAnimation();
				ExpeditionMapView map = progressGroup.map;
				Check.verify("ExpeditionViewMapSquare.pirateFinalJumpFromShip", map.pirateView != null);
				// The pirate jumps from the square numbered pendingCount to the one before it. The
				// target rect is inset by -0.08 on each axis.
				MapSquare ship = map.findSquareById(map.pendingCount);
				MapSquare landing = map.findSquareById(map.pendingCount - 1);
				WidgetView pirate = map.pirateView;
				pirate.gridRect = new Rect(ship.position);
				map.pirateView.setVisible(true);
				map.refreshRect();
				Point landingPoint = landing.position;
				Rect jumpRect = new Rect(landingPoint.x, landingPoint.y);
				Rect jumpTarget = ((Layout) map.payload).mapRect(jumpRect);
				jumpTarget.inset(-0.080000006f, -0.080000006f);
				WidgetView jumper = map.pirateView;
				Animation jump = new Animation(500);
				jump.moveType = 1031;
				jump.moveRect = jumpTarget;
				jump.easing = 7;
				jump.easingParam = 1.0f;
				jump.replaceColor = true;
				jumper.setAnimation(jump);
				map.owner.playSound(11);
				Animation fadeIn = new Animation(base, 0.0f, 1.0f);
				fadeIn.moveType = 1020;
				fadeIn.easing = 5;
				fadeIn.replaceColor = true;
				fadeIn.easingParam = 0.18f;
				fadeIn.repeatCountLeft = 1;
				progressGroup.addAnimation(fadeIn);
				Animation cornerFade = new Animation(base, 0.0f, 0.8f);
				cornerFade.moveType = 1012;
				cornerFade.easing = 4;
				cornerFade.replaceColor = true;
				cornerFade.repeatCountLeft = 1;
				WidgetView bannerView = this.banner;
				bannerView.addAnimation(cornerFade);
				GameAppBase app = this.owner;
				this.zoomPanel = new PanZoomView(app);
				this.zoomPanel.setFullRect();
				PanZoomView panel = this.zoomPanel;
				Point boardSize = board.boardSize;
				int columns = boardSize.x;
				// Maximum zoom grows with board size: 5 by 6 or smaller gives 1.5, up to 6 by 8
				// gives 2.0, up to 7 by 10 gives 2.5, and anything larger gives 3.0. Example: 5 by
				// 7 fails the first test on rows and gets 2.0.
				float maxZoom = columns <= 5 && boardSize.y <= 6 ? 1.5f
						: columns <= 6 && boardSize.y <= 8 ? 2.0f : columns <= 7 && boardSize.y <= 10 ? 2.5f : 3.0f;
				panel.zoomRange = new Range(1.0f, maxZoom);
				this.addChild(this.zoomPanel);
				Animation slideIn = new Animation(base, 0.0f, 1.0f);
				slideIn.moveType = 1021;
				slideIn.easing = 6;
				slideIn.easingParam = 0.08f;
				IslandViewSquare view = new IslandViewSquare(screen);
				// For units 1 the view takes the path engine's pathDrawer, so board must be an
				// IslandLogicPath in that mode.
				if (screen.currentPuzzle.units == 1) {
					view.meshHolder = ((IslandLogicPath) board).pathDrawer;
				}
				view.setRectInParent(new Rect(0.0f, 0.07f, 1.0f, 0.65f));
				Point gridSize = board.boardSize.clone();
				view.size = gridSize;
				view.showHeaders = true;
				float width = gridSize.x;
				float height = gridSize.y;
				view.setGridSize(new PointF(width, height));
				Layout viewLayout = (Layout) view.payload;
				viewLayout.alignX = 1;
				viewLayout.alignY = 1;
				viewLayout.aspect = 1.0f;
				GameScreen viewScreen = view.screen;
				// For units 0, orientation is 1 when the grid is at least as wide as it is tall,
				// with a larger fourth margin when there is more than one group; otherwise it is
				// 2.
				if (viewScreen.currentPuzzle.units == 0) {
					Point viewSize = view.size;
					int orientation;
					if (viewSize.x >= viewSize.y) {
						orientation = 1;
					} else {
						orientation = 2;
					}
					view.orientation = orientation;
					if (orientation == 1) {
						if (board.groupCount == 1) {
							view.setMargins(1.0f, 0.5f, 1.0f, 1.5f);
						} else {
							view.setMargins(1.0f, 0.5f, 1.0f, 2.5f);
						}
					} else {
						view.setMargins(1.0f, 2.0f, 1.0f, 0.5f);
					}
				} else {
					Point viewSize = view.size;
					int perLine = viewSize.x;
					int other = viewSize.y;
					int orientation;
					// Other units use orientation 1 only when the grid is strictly wider. perLine
					// is the side matching the orientation and lines is the islands divided by
					// perLine, rounded up. If one more slot per line needs fewer lines, it is
					// taken with lineOffset -1. Example: 6 islands on a 5 by 5 grid give perLine 5
					// and 2 lines; 6 per line needs 1 line, so perLine becomes 6.
					if (perLine > other) {
						orientation = 1;
					} else {
						orientation = 2;
					}
					view.orientation = orientation;
					if (orientation != 1) {
						perLine = other;
					}
					Island[] islands = board.items;
					int lines = (islands.length - 1) / perLine + 1;
					int last = islands.length - 1;
					int widerLine = perLine + 1;
					int widerLines = last / widerLine + 1;
					if (widerLines < lines) {
						view.lineOffset = -1;
						lines = widerLines;
						perLine = widerLine;
					}
					int rows = board.groupCount;
					// wrapItems tells placeItem to use items.length / groupCount per line. The
					// lines count is added to the second margin for orientation 2 and to the
					// fourth for orientation 1.
					view.wrapItems = lines >= rows && perLine >= islands.length / rows;
					view.setMargins(1.0f, (orientation == 2 ? lines : 0) + 0.7f, 1.0f, (orientation != 1 ? 0 : lines) + 0.5f);
				}
				// MapSquare[x][y] is indexed [column][row], matching board.cells[i][j] and the loops
				// below.
				Point viewSize = view.size;
				view.squares = new MapSquare[viewSize.x][viewSize.y];
				for (int i = 0; i < view.size.x; i++) {
					for (int j = 0; j < view.size.y; j++) {
						TileInfo tile = board.cells[i][j];
						int[][] marks = board.regions;
						// Without region data, every square gets region 0.
						if (marks == null) {
							view.squares[i][j] = new MapSquare(new Point(i, j), tile.kind, tile.type, 0, tile);
						} else {
							view.squares[i][j] = new MapSquare(new Point(i, j), tile.kind, tile.type, marks[i][j], tile);
						}
					}
				}
				view.initMeshes();
				view.showHighlight = false;
				ShapeMeshBuilder overlay = view.meshHolder;
				if (overlay != null) {
					overlay.buildMesh();
				}
				// Creates one CellMarksView per cell, tagged CELL_ plus the column and row labels;
				// rangeLabel 2 is used for x and 1 for y, as in the hint filter. Only empty land
				// gets markers: one per island, a cross, and groupCount + 2 number markers from 0
				// to groupCount + 1.
				for (int i = 0; i < view.size.x; i++) {
					for (int j = 0; j < view.size.y; j++) {
						TileInfo tile = board.cells[i][j];
						PointF cellSize = new PointF(2.0f, 2.0f);
						CellMarksView cell = new CellMarksView(viewScreen, cellSize);
						cell.markers = new ArrayList<>();
						cell.countLabel = null;
						cell.extraMarkers = new ArrayList<>();
						cell.game = viewScreen;
						cell.board = this;
						cell.site = tile;
						cell.tag = "CELL_" + Clue.rangeLabel(2, tile.position.x) + Clue.rangeLabel(1, tile.position.y);
						cell.setFullRect();
						cell.setMargins(0.1f, 0.1f, 0.1f, 0.1f);
						cell.setEventAndStyles(null, null, null);
						if (tile.isEmptyLand()) {
							for (Island island : board.items) {
								WidgetView mark = new ActionButton(viewScreen, island);
								mark.setFullRect();
								cell.markers.add(mark);
								cell.addChild(mark);
							}
							ActionButton cross = new ActionButton(viewScreen, "X", 99);
							cell.countLabel = cross;
							cross.setFullRect();
							cell.addChild(cross);
							for (int k = 0; k < board.groupCount + 2; k++) {
								WidgetView number = new ActionButton(viewScreen, k);
								number.setFullRect();
								cell.extraMarkers.add(number);
								cell.addChild(number);
							}
						}
						cell.onDetach();
						cell.gridRect = new Rect(i, j);
						view.addChild(cell);
					}
				}
				// Column clue tiles go in row -1 and row tiles in column -1, with a corner panel
				// at (-1, -1), all outside the cell grid.
				for (int i = 0; i < view.size.x; i++) {
					WidgetView header = new ClueTile(viewScreen, this, 2, i);
					header.gridRect = new Rect(i, -1);
					view.addChild(header);
				}
				for (int i = 0; i < view.size.y; i++) {
					WidgetView header = new ClueTile(viewScreen, this, 1, i);
					header.gridRect = new Rect(-1, i);
					view.addChild(header);
				}
				GameMenuPanel cornerHeader = new GameMenuPanel(viewScreen, 1);
				cornerHeader.game = viewScreen;
				cornerHeader.items = this;
				cornerHeader.setFullRect();
				cornerHeader.onDetach();
				cornerHeader.gridRect = new Rect(-1, -1);
				view.addChild(cornerHeader);
				view.refreshRect();
				view.initMeshes();
				// placeItem, refreshRect and onDetach reach the board layout and meshes through
				// this overlay's islandView.
				CoinLayer pathOverlay = new CoinLayer(screen, view);
				this.pathOverlay = pathOverlay;
				this.zoomPanel.addChild(pathOverlay);
				pathOverlay.addAnimation(slideIn.clone());
				int length = board.items.length;
				this.itemViews = new ItemView[length];
				// Views are built from the last island to the first and added to the zoom panel in
				// that order. Unplaced islands get the repeating 2.0 to 2.5 window of base, and
				// placed ones get the slide-in.
				for (int i = length - 1; i >= 0; i--) {
					ItemView[] views = this.itemViews;
					Island island = board.items[i];
					ItemView item = new ItemView(screen);
					item.game = screen;
					item.playScreen = this;
					item.island = island;
					item.focused = false;
					item.tag = "ITEM_" + island.index;
					WidgetView background = new WidgetView(screen);
					item.boardLayer = background;
					background.setRectInParent(new Rect(0.03f, 0.03f, 0.97f, 0.97f));
					item.addChild(background);
					ActionButton icon = new ActionButton(screen, island);
					item.actionButton = icon;
					icon.setRectInParent(new Rect(0.1f, 0.1f, 0.9f, 0.9f));
					item.addChild(icon);
					item.setEventAndStyles(null, null, null);
					item.scrollable = true;
					item.dragMode = 2;
					item.raiseWhileDragged = true;
					item.longClickable = true;
					item.longPressDelay = 500;
					views[i] = item;
					this.zoomPanel.addChild(this.itemViews[i]);
					if (board.items[i].reserveCell == null) {
						WidgetView itemView = this.itemViews[i];
						Animation appear = new Animation(base, 2.0f, 2.5f);
						appear.repeatMode = 2;
						itemView.addAnimation(appear);
					} else {
						this.itemViews[i].addAnimation(slideIn.clone());
					}
					this.placeItem(this.itemViews[i]);
				}
				// The clue list fills 0.65 to 0.99 of the height, below the board view at 0.07 to
				// 0.65. Its scroll group holds a stack that draws the rounded frame and two tab
				// pieces, plus content, which is set as clueList.container before populateClues
				// runs.
				ClueListLayer clueList = new ClueListLayer(screen, 1);
				clueList.game = screen;
				clueList.puzzle = this;
				clueList.resizeMode = 2;
				clueList.passThrough = true;
				GameAppBase menuApp = clueList.owner;
				LayoutGroup scroll = new LayoutGroup(menuApp);
				scroll.direction |= 0x20;
				scroll.setSizeInParent(0.96f, 1.0f);
				GameAppBase frameApp = clueList.owner;
				NodeGroup stack = new NodeGroup(frameApp);
				NodeGroup frame = new NodeGroup(frameApp);
				WidgetView frameFill = new WidgetView(frameApp);
				frameFill.setFullRect();
				frameFill.setEventAndStyles(null, null, null);
				frame.addChild(frameFill);
				Rect frameRect = new Rect(0.0f, 0.1f, 1.0f, 1.0f);
				frame.rectMode = 12;
				frame.anchorRect = frameRect;
				LayoutState frameStyle = new LayoutState();
				frameStyle.roundedCorners = 12;
				int[] palette = GameScreen.accentColors;
				frameStyle.fillColor = palette[2];
				int borderColor = palette[1];
				frameStyle.borderWidth = 3;
				frameStyle.borderColor = borderColor;
				frame.setNormalStyle(frameStyle);
				stack.addChild(frame);
				WidgetView tabFill = new WidgetView(frameApp);
				Rect tabFillRect = new Rect(0.0f, 0.05f, 0.05f, 0.1f);
				tabFill.rectMode = 3;
				tabFill.anchorRect = tabFillRect;
				LayoutState tabFillStyle = new LayoutState();
				tabFillStyle.fillColor = palette[2];
				tabFill.setNormalStyle(tabFillStyle);
				stack.addChild(tabFill);
				WidgetView tabEdge = new WidgetView(frameApp);
				Rect tabEdgeRect = new Rect(0.0f, 0.0f, 0.05f, 0.1f);
				tabEdge.rectMode = 3;
				tabEdge.anchorRect = tabEdgeRect;
				LayoutState tabEdgeStyle = new LayoutState();
				tabEdgeStyle.fillColor = palette[1];
				tabEdgeStyle.roundedCorners = 5;
				tabEdgeStyle.cornerRatio = 1.0f;
				tabEdge.setNormalStyle(tabEdgeStyle);
				stack.addChild(tabEdge);
				WidgetView rightTabFill = new WidgetView(frameApp);
				Rect rightTabFillRect = new Rect(0.0f, 0.05f, 0.05f, 0.1f);
				rightTabFill.rectMode = 3;
				rightTabFill.anchorRect = rightTabFillRect;
				LayoutState rightTabFillStyle = new LayoutState();
				rightTabFillStyle.fillColor = palette[2];
				rightTabFillStyle.alignX = 2;
				rightTabFill.setNormalStyle(rightTabFillStyle);
				stack.addChild(rightTabFill);
				WidgetView rightTabEdge = new WidgetView(frameApp);
				Rect rightTabEdgeRect = new Rect(0.0f, 0.0f, 0.05f, 0.1f);
				rightTabEdge.rectMode = 3;
				rightTabEdge.anchorRect = rightTabEdgeRect;
				LayoutState rightTabEdgeStyle = new LayoutState();
				rightTabEdgeStyle.fillColor = palette[1];
				rightTabEdgeStyle.roundedCorners = 10;
				rightTabEdgeStyle.cornerRatio = 1.0f;
				rightTabEdgeStyle.alignX = 2;
				rightTabEdge.setNormalStyle(rightTabEdgeStyle);
				stack.addChild(rightTabEdge);
				stack.setFullRect();
				scroll.addChild(stack);
				((ArrayList) scroll.target).add(stack);
				GameAppBase contentApp = clueList.owner;
				LayoutGroup content = new LayoutGroup(clueList, contentApp);
				clueList.container = content;
				content.setRectInParent(new Rect(0.0f, 0.1f, 1.0f, 1.0f));
				scroll.addChild(content);
				GameAppBase columnApp = clueList.owner;
				ChainLayout column = new ChainLayout(columnApp, 1);
				column.setFullRect();
				column.addSpacer(0.02f);
				column.addChild(scroll);
				column.addSpacer(0.02f);
				clueList.addChild(column);
				this.clueList = clueList;
				clueList.setRectInParent(new Rect(0.0f, 0.65f, 1.0f, 0.99f));
				this.clueList.populateClues();
				this.addChild(this.clueList);
				Animation menuIn = new Animation(base, 1.0f, 2.0f);
				menuIn.moveType = 1011;
				menuIn.easing = 6;
				menuIn.easingParam = 0.05f;
				// The clue list slides in over the 1 to 2 window of base and posts -512 when it
				// ends.
				menuIn.setEndEvent(-512);
				this.clueList.addAnimation(menuIn);
				int color = this.owner.getThemeColor(4, 4);
				Animation labelIn = new Animation(base, 4.6f, 5.0f);
				labelIn.moveType = 1012;
				labelIn.easing = 4;
				int state = board.puzzleInfo.getStatus();
				// A badge is shown only for levels whose status is 3 to 6.
				if (state >= 3 && state <= 6) {
					NodeGroup badge = new NodeGroup(this.owner);
					WidgetView badgeIcon = new WidgetView(this.owner);
					LayoutState badgeStyle = new LayoutState();
					Theme theme = this.owner.theme;
					badgeStyle.setTexture(theme.badgeSprite, theme.accentColor, 0);
					badgeIcon.setNormalStyle(badgeStyle);
					Rect iconRect = new Rect(0.1f, 0.1f, 0.9f, 0.9f);
					badgeIcon.rectMode = 1;
					badgeIcon.anchorRect = iconRect;
					badgeIcon.aspectRatio = 1.0f;
					badgeIcon.addAnimation(labelIn.clone());
					badge.addChild(badgeIcon);
					Rect badgeRect = new Rect(0.0f, 0.0f, 0.1f, 0.045f);
					badge.rectMode = 1;
					badge.anchorRect = badgeRect;
					this.addChild(badge);
				}
				TextLabel title = new TextLabel(this.owner);
				// Mode 3 shows the localized tutorial string as the title; other modes show the
				// level string followed by the visible number.
				title.text = board.playMode == 3 ? this.owner.languages.getLocalizedString("tutorial") : this.owner.languages.getLocalizedString("level") + " " + board.puzzleInfo.getVisibleNumber();
				Rect titleRect = new Rect(0.1f, 0.0f, 0.45f, 0.045f);
				title.rectMode = 1;
				title.anchorRect = titleRect;
				LayoutState titleStyle = new LayoutState();
				titleStyle.textColor = -1;
				titleStyle.textAlign = 0;
				title.setNormalStyle(titleStyle);
				title.addAnimation(labelIn.clone());
				this.addChild(title);
				// The hint counter shows the hintsOption value with an x suffix and posts -2021,
				// the hint command, when tapped.
				CounterLabel counter = new CounterLabel(this.owner, 0L);
				this.counterLabel = counter;
				counter.source = screen.hintsOption;
				counter.prefix = "";
				counter.suffix = "x";
				Rect counterRect = new Rect(0.0f, 0.0f, 0.8f, 0.8f);
				counter.rectMode = 3;
				counter.anchorRect = counterRect;
				WidgetView counterView = this.counterLabel;
				LayoutState counterStyle = new LayoutState();
				counterStyle.textColor = color;
				counterStyle.textAlign = 0;
				counterStyle.alignY = 1;
				counterView.setNormalStyle(counterStyle);
				this.counterLabel.setClickMessage(-2021);
				this.counterLabel.addAnimation(labelIn.clone());
				this.undoLabel = new CounterLabel(this.owner, 0L);
				this.undoLabel.setRectInParent(new Rect(0.05f, 0.4f, 0.8f, 1.0f));
				WidgetView undoCounterView = this.undoLabel;
				LayoutState undoCounterStyle = new LayoutState();
				undoCounterStyle.textColor = color;
				undoCounterView.setNormalStyle(undoCounterStyle);
				// The toolbar grid is 13.25 by 2, aligned right and top: help -1432 at 0, hint
				// -2021 at 3, the counter at 5 to 7, undo -2061 with its count at 8, and menu 10
				// at 11.
				PointF toolbarSize = new PointF(13.25f, 2.0f);
				WidgetWrapper toolbar = new WidgetWrapper(this.owner, toolbarSize);
				toolbar.setSizeInParent(0.5f, 0.045f);
				((Layout) toolbar.payload).aspect = 1.0f;
				LayoutState toolbarStyle = new LayoutState();
				toolbarStyle.alignY = 0;
				toolbarStyle.alignX = 2;
				toolbar.setNormalStyle(toolbarStyle);
				Layout toolbarLayout = (Layout) toolbar.payload;
				toolbarLayout.alignX = 2;
				toolbarLayout.alignY = 0;
				Theme theme = screen.theme;
				toolbar.addChild(this.stepIcon(theme.gemSprite, color, -1432, 0, labelIn.clone()));
				toolbar.addChild(this.hintButton = this.stepIcon(this.owner.theme.doorSprite, color, -2021, 3, labelIn.clone()));
				WidgetView counterCell = this.counterLabel;
				counterCell.gridRect = new Rect(5.0f, 0.0f, 7.0f, 2.0f);
				toolbar.addChild(counterCell);
				NodeGroup undoButton = this.stepIcon(theme.buttonSprite, color, -2061, 8, labelIn.clone());
				undoButton.addChild(this.undoLabel);
				toolbar.addChild(undoButton);
				toolbar.addChild(this.stepIcon(theme.shieldSprite, color, 10, 11, labelIn.clone()));
				this.addChild(toolbar);
				// keep the banner on top
				if (this.children.contains(bannerView)) {
					this.children.remove(bannerView);
					this.children.add(bannerView);
				}
				// From here on canInteract can be true, so placeItem and refreshRect start
				// positioning island views.
				this.ready = true;
				this.onDetach();
				// Tutorial mode ends the build by starting an overlay with a skip label, handed to
				// the board through onEvent. None of the first-time dialogs below run in this
				// mode.
				if (board.playMode == 3) {
					Tutorial tutorial = screen.createOverlay(this);
					TextLabel skip = new TextLabel(this.owner);
					skip.resourceKey = "skip";
					skip.onDetach();
					skip.paddingY = 0.1f;
					LayoutState skipStyle = new LayoutState();
					skipStyle.fillColor = -1062491221;
					skipStyle.textColor = screen.getThemeColor(0, 1);
					skipStyle.roundedCorners = 15;
					skipStyle.alignY = 2;
					skipStyle.alignX = 2;
					skip.setNormalStyle(skipStyle);
					skip.setSizeInParent(0.25f, 0.06f);
					tutorial.closeView = skip;
					tutorial.addChild(skip);
					board.onEvent(tutorial);
					tutorial.start();
					return;
				}
				int gameType = screen.currentPuzzle.units;
				// For path units, one-time dialogs announce game steps 3 and 2, and each counter's
				// tryAcquire decides whether its dialog shows. Units other than 0 and 1 show
				// nothing.
				if (gameType != 0) {
					if (gameType != 1) {
						return;
					}
					IslandLogicPath pathBoard = (IslandLogicPath) board;
					if (pathBoard.getGameStep() == 3 && screen.firstPathDownCounter.tryAcquire()) {
						HelpDialog dialog = new GameDialog(this.owner);
						dialog.addInfoText("new_type_path_step_down");
						dialog.show();
					}
					if (pathBoard.getGameStep() == 2 && screen.firstPathSideCounter.tryAcquire()) {
						HelpDialog dialog = new GameDialog(this.owner);
						dialog.addInfoText("new_type_path_step_side_2");
						dialog.show();
					}
					return;
				}
				// Units 0 levels in type groups 2 and 3 show the level help once, each gated by
				// its own counter.
				if (LevelSetup.getLevelTypeGroup(board.puzzleInfo) == 2 && screen.firstSquareCounter.tryAcquire()) {
					screen.showHelpDialog(board.puzzleInfo, true);
				}
				if (LevelSetup.getLevelTypeGroup(board.puzzleInfo) == 3 && screen.firstRectCounter.tryAcquire()) {
					screen.showHelpDialog(board.puzzleInfo, true);
					return;
				}
			}
			return;
		}
		// Idle branch: when the hint timer expires, the hint button jumps three times and the
		// timer restarts.
		if (hintTimer.isExpired()) {
			WidgetView hintButton = this.hintButton;
			if (hintButton != null) {
				Animation jump = new Animation(800);
				jump.moveType = 1061;
				jump.moveValue = 0.15f;
				jump.easing = 8;
				jump.repeatCountLeft = 3;
				hintButton.setAnimation(jump);
				hintTimer.startTime = hintTimer.now();
			}
		}
	}
	/**
	 * After the base layout, re-places every island view and rebuilds the path overlay meshes.
	 * Before the build finishes, only the base work runs.
	 */
	@Override
	public final void refreshRect() {
		super.refreshRect();
		if (!this.canInteract()) {
			return;
		}
		for (ItemView item : this.itemViews) {
			this.placeItem(item);
		}
		CoinLayer overlay = this.pathOverlay;
		if (overlay != null) {
			overlay.islandView.initMeshes();
		}
	}
	/**
	 * Serves as this screen's refresh after state changes. It shows the undo stack size and allows
	 * pan and zoom touches only in pick state 1 with no picked island and no pending mark. It then
	 * rebuilds the overlay meshes. Each step checks for null, so it can run before the build.
	 */
	@Override
	public final void onDetach() {
		super.onDetach();
		if (this.board != null) {
			if (this.undoLabel != null) {
				this.undoLabel.value = this.board.undoStack.size();
			}
			if (this.zoomPanel != null) {
				this.zoomPanel.touchEnabled = ((this.board.pickState == 1) && (this.board.pickedItem == null) && (!this.awaitingItemMark));
			}
		}
		CoinLayer overlay = this.pathOverlay;
		if (overlay != null) {
			overlay.islandView.initMeshes();
		}
	}
	public IslandSquare(GameAppBase app) {
        super(app);
    }
	/**
	 * Moves one island view to its grid rect in the board layout: the reserved cell when the
	 * island is placed, otherwise a slot outside the grid chosen by index. Returns early before
	 * the build, or when the layout is missing.
	 */
	public final void placeItem(ItemView itemView) {
		if (!this.canInteract()) {
			return;
		}
		IslandViewSquare islandViewSquare = this.pathOverlay.islandView;
		Layout puzzleLayout = (Layout) islandViewSquare.payload;
		if (puzzleLayout == null) {
			return;
		}
		// After winLevel has run, island 0's view is never re-placed, so layout refreshes leave
		// its win animation alone.
		if ((this.levelWon) && (itemView == this.itemViews[0])) {
			return;
		}
		Island island = itemView.island;
		TileInfo cell = island.reserveCell;
		float x;
		float y;
		if (cell == null) {
			LogicEngine board = this.board;
			// Wrapped lines hold items.length / groupCount islands in integer division; for
			// example, 10 islands in 2 groups give 5 per line.
			int perLine = board.items.length / board.groupCount;
			int itemIndex = island.index;
			// Orientation 1 puts unplaced islands in rows below the grid, and orientation 2 puts
			// them in columns to its right, half a cell away. Example: a 5-wide board, not
			// wrapped, with lineOffset -1 gives 6 slots, so island 7 lands at x 0, y 6.5.
			if (islandViewSquare.orientation == 1) {
				if (!islandViewSquare.wrapItems) {
					perLine = board.boardSize.x - islandViewSquare.lineOffset;
				}
				x = itemIndex % perLine + islandViewSquare.lineOffset;
				y = itemIndex / perLine + board.boardSize.y + 0.5f;
			} else {
				if (!islandViewSquare.wrapItems) {
					perLine = board.boardSize.y - islandViewSquare.lineOffset;
				}
				x = itemIndex / perLine + board.boardSize.x + 0.5f;
				y = itemIndex % perLine + islandViewSquare.lineOffset;
			}
		} else {
			x = cell.position.x;
			y = cell.position.y;
		}
		// Maps a 1 by 1 grid rect to pixels. The scroll offset is cleared so an earlier drag
		// offset does not shift the new spot.
		Rect cellPixels = puzzleLayout.mapRect(new Rect(x, y, x + 1.0f, 1.0f + y));
		itemView.setAbsoluteRect(cellPixels);
		itemView.scrollOffset = new PointF();
		itemView.refreshRect();
	}
	/**
	 * lastTickTime is reset so the progress loop in tick does not count time that passed before
	 * this load. The level loads on a new thread, and tick reads board.saveEnabled to notice the end.
	 */
	public final void loadLevel(Level level, boolean syncLevels) {
		this.lastTickTime = this.owner.lastFrameTime;
		new Thread(new LifecycleTask(this, level, syncLevels)).start();
	}
	/**
	 * Modes 1 and 3 finish through winLevel. Mode 2 disables input and queues -2041 on the UI
	 * thread, which reloads the level while timerPhase is 1. Any other mode fails the Check.
	 */
	public final void checkWinState() {
		int mode = this.model.playMode;
		if (mode != 1) {
			if (mode == 2) {
				this.owner.playSound(-1005);
				GameAppBase app = this.owner;
				InputEvent event = new InputEvent(-2041);
				app.inputEnabled = false;
				// The delayed event reaches handleGameEvent as -2041.
				DelayedEventTask runnable = new DelayedEventTask(app, event, 200, 1);
				app.activity.runOnUiThread(runnable);
				return;
			}
			if (mode != 3) {
				Check.verify("TGameActivity.winGame", false);
				return;
			}
		}
		this.winLevel();
	}
	/**
	 * Records a win. It rechecks clues, sets levelWon, logs analytics, turns off input, resets
	 * zoom and pan, and updates and saves level progress. It then queues event 2303 at the front
	 * and starts a bounce animation on every island view.
	 */
	public final void winLevel() {
		LogicEngine model = this.board;
		model.checkClues(1);
		this.levelWon = true;
		this.owner.statsManager.logAnalyticsEvent("win");
		this.owner.statsManager.logAnalyticsEvent("win_" + this.screen.currentPuzzle.puzzle);
		// Each analytics name adds one digit of the level number, picked by a LevelSetup index.
		// The standard, daily and weekly kinds are checked separately.
		if (model.puzzleInfo.isStandard()) {
			FirebaseEngine stats = this.owner.statsManager;
			Level level = model.puzzleInfo;
			stats.logAnalyticsEvent("win_std_" + Level.extractDigit(level.levelNumber, LevelSetup.sizeGroupIndex));
		}
		if (model.puzzleInfo.isDaily()) {
			FirebaseEngine stats = this.owner.statsManager;
			Level level = model.puzzleInfo;
			stats.logAnalyticsEvent("win_daily_" + Level.extractDigit(level.levelNumber, LevelSetup.levelGroupIndex));
		}
		if (model.puzzleInfo.isWeekly()) {
			FirebaseEngine stats = this.owner.statsManager;
			Level level = model.puzzleInfo;
			stats.logAnalyticsEvent("win_weekly_" + Level.extractDigit(level.levelNumber, LevelSetup.hourglassSizeIndex));
		}
		this.owner.inputEnabled = false;
		this.zoomPanel.zoom = 1.0f;
		PointF lowPoint = this.zoomPanel.pan;
		lowPoint.y = 0.0f;
		lowPoint.x = 0.0f;
		Level level = this.model.puzzleInfo;
		// Status only rises: a level already at 4 or above keeps its status. A next level at
		// status 1 moves to 2.
		if (level.getStatus() < 4) {
			level.setStatus(4);
		}
		Level next = level.offsetLevel(1);
		if ((next != null) && (next.getStatus() == 1)) {
			next.setStatus(2);
		}
		LevelPack levelSet = level.pack;
		levelSet.save();
		Campaign campaign = levelSet.campaign;
		campaign.owner.statsManager.syncPack(campaign.prefs, levelSet);
		this.campaign.prefs.storage.putInt(0, "l_actual_level_in_progress");
		InputEvent event = new InputEvent(2303);
		// The 2303 event carries the finished level and goes ahead of messages already queued.
		event.stage = this.model.puzzleInfo;
		this.owner.enqueueMessageFirst(event);
		this.owner.onDetach();
		this.owner.playSound(-1003);
		ItemView[] items = itemViews;
		for (ItemView item : items) {
			Animation anim = new Animation(800);
			anim.moveType = 1060;
			anim.moveValue = 0.1f;
			anim.easing = 8;
			anim.repeatCountLeft = 3;
			// Island 0 bounces with a different endEvent from the other islands.
			if (item.island.index == 0) {
				// This end event 21 starts the closing sequence in handleEvent.
				anim.setEndEvent(21);
			}
			item.setAnimation(anim);
		}
	}
	/**
	 * In mode 2, pauses the timer by moving timerPhase from 1 to 2.
	 */
	@Override
	public final void onAttach() {
		if (this.model.playMode == 2) {
			if (this.timerPhase == 1) {
				this.timerPhase = 2;
			}
		}
	}
	/**
	 * Counterpart of onAttach: only phase 2 returns to 1, so any other phase is left alone.
	 */
	@Override
	public final void onResume() {
		if (this.model.playMode == 2) {
			if (this.timerPhase == 2) {
				this.timerPhase = 1;
			}
		}
	}
	/**
	 * Plays the pirate jump into the ship. Input goes off, the pirate is placed on square 0 and
	 * animated toward square 1 over 750 ms with four repeats left. The end event -2001 makes
	 * handleGameEvent load pendingLevel, so pendingLevel must be set before this runs.
	 */
	@Override
	public final void onPause() {
		this.owner.inputEnabled = false;
		ExpeditionMapGroup progressInfo = this.progressGroup;
		ExpeditionMapView map = progressInfo.map;
		Check.verify("ExpeditionViewMapSquare.pirateInitialJumpIntoShip", (map.pirateView != null));
		MapSquare start = map.findSquareById(0);
		MapSquare end = map.findSquareById(1);
		map.pirateView.gridRect = new Rect(start.position);
		map.pirateView.setVisible(true);
		map.refreshRect();
		Point point = end.position;
		Rect jumpRect = new Rect(point.x, point.y);
		Rect jumpTarget = ((Layout) map.payload).mapRect(jumpRect);
		jumpTarget.inset(-0.080000006f, -0.080000006f);
		WidgetView view = map.pirateView;
		Animation anim = new Animation(750);
		anim.setRange(1.0f, 3.0f, 0.0f, 3.0f);
		anim.moveType = 1031;
		anim.moveRect = jumpTarget;
		anim.easing = 7;
		anim.easingParam = 1.0f;
		anim.repeatCountLeft = 4;
		anim.setEndEvent(-2001);
		view.setAnimation(anim);
		map.owner.playSound(11);
	}
}
