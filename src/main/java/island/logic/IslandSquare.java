package island.logic;

import app.store.Animation;
import app.store.Button2;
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
import app.store.LinearPanel;
import app.store.NodeGroup;
import app.store.OptionsVariable;
import app.store.Point;
import app.store.PointF;
import app.store.Range;
import app.store.Rect;
import app.store.ResourceTexture;
import app.store.ScrollableView;
import app.store.StackView;
import app.store.StringStore;
import app.store.TextLabel;
import app.store.ThemeTextures;
import app.store.ToolbarGrid;
import app.store.TutorialOverlay;
import app.store.WidgetView;
import debug.Check;
import dispatch.DelayedMessageRunnable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Game screen node for one island puzzle. Once loading ends it builds the board view, item views,
 * menu and toolbar, and it answers tutorial queries through StringStore.
 */
public final class IslandSquare extends NodeGroup implements StringStore {
	public GameScreen screen;
	public Level pendingLevel;
	public Campaign campaign;
	public LevelScreen[] itemViews;
	public PuzzleBoard board;
	public LogicEngine model;
	public GameMenuPanel menu;
	public ZoomPanel zoomPanel;
	public CornerCell cornerCell;
	public NodeGroup hintButton;
	public CoinLayer pathOverlay;
	public CounterLabel counterLabel;
	public CounterLabel hintLabel;
	public ClueItemGroup progressGroup;
	public boolean ready;
	/**
	 * 1 while the mode 2 timer runs, 2 while it is paused.
	 */
	public int timerPhase;
	public long lastTickTime;
	public boolean storeCheckPerformed;
	public boolean levelStarted;
	public boolean awaitingItemMark;
	/**
	 * Timer for hint icon jump animation
	 */
	public Delay hintTimer;
	public boolean animating;
	@Override
    public final void add2(String id) {
		HelpDialog message = new SlotMenu(owner, 1.2f);
		message.dimBackground = false;
		message.closeOnTouch = false;
		if (id.equals("tutorial_game_1A")) {
			message.setImage(GameScreen.tutorialImages[1]);
		}
		if (id.equals("tutorial_game_path_0A")) {
			message.setImage(GameScreen.tutorialImages[4]);
		}
		message.setTutorialKey(id);
		message.show();
	}
	public final NodeGroup stepIcon(ResourceTexture texture, int color, int command, int index, Animation delta) {
		NodeGroup wrapper = new NodeGroup(owner);
		wrapper.anchorMode = 3;
		wrapper.anchorRect = new Rect(0, 0, 1, 1);
		LayoutState state = new LayoutState();
		state.setIcon(texture, color, 0);
		wrapper.setStyle(state);
		wrapper.setCommand(command);
		wrapper.addComponent(delta);
		// Spans two grid columns from index and the full two-row height.
		wrapper.gridRect = new Rect(index, 0, index + 2, 2);
		return wrapper;
	}
	/**
	 * True only after the play field is built and the engine reports loaded. Placement and layout
	 * refreshes wait for it.
	 */
	public final boolean canInteract() {
		return (this.ready) && (this.model != null) && (this.model.loaded);
	}
	@Override
    public final boolean contains(String id) {
		// The empty id is rejected first because charAt(0) needs at least one character.
		Check.require("IslandActivitySquare.tutorialStepDoneCorrectly", !id.equals(""));
		if (id.charAt(0) == 'I') {
			int i = -1;
			switch (id) {
				case "IP0_D5": {
					i = 0;
					break;
				}
				case "IP1_B2": {
					i = 1;
					break;
				}
				case "IP2_C4": {
					i = 2;
					break;
				}
				case "IP3_B3": {
					i = 3;
					break;
				}
				case "IP4_C5": {
					i = 4;
					break;
				}
				case "I0_E4": {
					i = 5;
					break;
				}
				case "I1_B1": {
					i = 6;
					break;
				}
				case "I2_C3": {
					i = 7;
					break;
				}
				case "I3_A2": {
					i = 8;
					break;
				}
				case "I4_D5": {
					i = 9;
					break;
				}
				default:
					break;
			}
			PuzzleBoard model = this.board;
			Island item = null;
			Point point = null;
			switch (i) {
				case 0: {
					point = new Point(3, 4);
					item = model.islands[0];
					break;
				}
				case 1: {
					point = new Point(1, 1);
					item = model.islands[1];
					break;
				}
				case 2: {
					point = new Point(2, 3);
					item = model.islands[2];
					break;
				}
				case 3: {
					point = new Point(1, 2);
					item = model.islands[3];
					break;
				}
				case 4: {
					point = new Point(2, 4);
					item = model.islands[4];
					break;
				}
				case 5: {
					item = model.islands[0];
					point = new Point(4, 3);
					break;
				}
				case 6: {
					item = model.islands[1];
					point = new Point(1, 0);
					break;
				}
				case 7: {
					item = model.islands[2];
					point = new Point(2, 2);
					break;
				}
				case 8: {
					item = model.islands[3];
					point = new Point(0, 1);
					break;
				}
				case 9: {
					point = new Point(3, 4);
					item = model.islands[4];
					break;
				}
				default:
					break;
			}
			if (item != null) {
				TileInfo tile = item.tile;
				if ((tile != null) && (tile.position.sameAs(point))) {
					return true;
				}
				model.clearSelection();
				if (item.tile != null) {
					model.undo();
				}
				this.onDetach();
			}
		}
		return false;
	}
	@Override
    public final void release(String id) {
		if (id.equals("MARK_ITEM_1") || id.equals("MARK_ITEM_2") || id.equals("MARK_ITEM_3") || id.equals("MARK_ITEM_4")) {
			this.awaitingItemMark = false;
			this.board.clearSelection();
			this.onDetach();
		}
	}
	@Override
    public final void select(String id) {
		// Ids 1 to 4 map to islands 1 to 4; island 0 is never marked through these ids.
		if (id.equals("MARK_ITEM_1")) {
			this.board.mark(this.board.islands[1]);
			this.onDetach();
		}
		if (id.equals("MARK_ITEM_2")) {
			this.board.mark(this.board.islands[2]);
			this.onDetach();
		}
		if (id.equals("MARK_ITEM_3")) {
			this.board.mark(this.board.islands[3]);
			this.onDetach();
		}
		if (id.equals("MARK_ITEM_4")) {
			this.board.mark(this.board.islands[4]);
			this.onDetach();
		}
	}
	@Override
    public final boolean handleEvent(InputEvent event) {
		if (InputEvent.isInput(event)) {
			// Any input restarts the idle timer, so the hint icon only jumps after a stretch
			// without input.
			this.hintTimer.start = this.hintTimer.now();
		}
		if (InputEvent.isCommand(event)) {
			switch (event.command) {
				case -2071: {
					this.onDetach();
					return true;
				}
				case -2061: {
					if (this.board.undo()) {
						this.board.refresh();
						this.board.check();
						this.onDetach();
					}
					return true;
				}
				case -2052: {
					if (this.board.snapshot != null) {
						// History is emptied both before and after restoring. Nothing restore
						// records survives, so undo cannot step back past the loaded position.
						this.board.history = new ArrayList<>();
						this.board.snapshot.restore(board);
						this.board.history = new ArrayList<>();
						this.board.refresh();
						this.board.check();
						this.onDetach();
					}
					return true;
				}
				case -2051: {
					this.board.snapshot = new MapSnapshot(board);
					this.board.snapshot.save(this.board);
					return true;
				}
				case -2013: {
					HelpDialog dialog = new SlotMenu(owner);
					dialog.setQuestion("restart_game_question", new InputEvent(new int[] {-2014, -503, -503}));
					dialog.show();
					return true;
				}
				case -1432: {
					this.screen.showLevelInfo(this.board.level, false);
					return true;
				}
				case -502: {
					HelpDialog dialog = new SlotMenu(owner);
					dialog.setQuestion("exit_game_question", new InputEvent(new int[] {-503, -503, -503}));
					dialog.show();
					return true;
				}
				case -100:
				case 10: {
					SlotMenu menu = new SlotMenu(owner);
					menu.addSpace(0.03f);
					Button2 button = new Button2(owner, 2);
					button.setIconMode(2);
					button.iconSize = 0.2f;
					button.setIcon(this.screen.themeColors.saveIcon);
					button.setLabel("save_position", true);
					button.setFixedSize(0.9f, 0.18f);
					LayoutState layoutState2 = new LayoutState();
					layoutState2.align = 1;
					button.setStyle(layoutState2);
					button.setEvents(new InputEvent(new int[] {-2051, -503}), null, null);
					menu.addItem(button);
					// Load position is offered only once a position has been saved.
					if (this.board.snapshot != null) {
						button = new Button2(owner, 2);
						button.setIconMode(2);
						button.iconSize = 0.2f;
						button.setIcon(this.screen.themeColors.loadIcon);
						button.setLabel("load_position", true);
						button.setFixedSize(0.9f, 0.18f);
						layoutState2 = new LayoutState();
						layoutState2.align = 1;
						button.setStyle(layoutState2);
						button.setEvents(new InputEvent(new int[] {-2052, -503}), null, null);
						menu.addItem(button);
					}
					button = new Button2(owner, 2);
					button.setIconMode(2);
					button.iconSize = 0.2f;
					button.setIcon(owner.themeColors.restartIcon);
					button.setLabel("restart_game", true);
					button.setFixedSize(0.9f, 0.18f);
					layoutState2 = new LayoutState();
					layoutState2.align = 1;
					button.setStyle(layoutState2);
					button.setCommand(-2013);
					menu.addItem(button);
					button = new Button2(owner, 2);
					button.setIconMode(2);
					button.iconSize = 0.2f;
					button.setIcon(owner.themeColors.optionsIcon);
					button.setLabel("options", true);
					button.setFixedSize(0.9f, 0.18f);
					layoutState2 = new LayoutState();
					layoutState2.align = 1;
					button.setStyle(layoutState2);
					button.setCommand(-1401);
					menu.addItem(button);
					button = new Button2(owner, 1);
					button.setIconMode(2);
					button.iconSize = 0.2f;
					button.setIcon(this.screen.themeColors.exitIcon);
					button.setLabel("exit_game", true);
					button.setFixedSize(0.9f, 0.18f);
					layoutState2 = new LayoutState();
					layoutState2.align = 1;
					button.setStyle(layoutState2);
					button.setEvents(new InputEvent(new int[] {-503, -503}), null, null);
					menu.addItem(button);
					menu.show();
					return true;
				}
				case 1: {
					// Toggles select mode between 0 and 1, always dropping the current selection.
					// Leaving mode 1 also drops keepSelection.
					if (this.board.selectMode == 0) {
						this.board.selectMode = 1;
						this.board.selection = null;
					} else {
						this.board.selectMode = 0;
						this.board.selection = null;
						this.board.keepSelection = false;
					}
					this.onDetach();
					return true;
				}
				case 21: {
					// With skip win animation on, the win goes straight to -503 and island 0 is
					// left untouched.
					if (this.screen.settings.skipWinAnimation.isOn()) {
						owner.sendMessage(-503);
					} else {
						LogicEngine.resetIsland(this.board.islands[0]);
						CoinLayer overlay = this.pathOverlay;
						if (overlay != null) {
							overlay.islandView.updateMarks();
						}
						LevelScreen area = this.itemViews[0];
						this.zoomPanel.removeChild(area);
						this.addChild(area);
						// The bounds are cloned before scaleTo and resetLayout change them. The
						// win animation targets this pre-scale rectangle.
						Rect rect = area.bounds.clone();
						area.scaleTo(new Rect(((float) 0.95), ((float) 0.95)));
						area.resetLayout();
						area.resetStyles();
						area.refreshRect();
						WidgetView flash = new WidgetView(owner);
						flash.initialize();
						LayoutState layoutState = new LayoutState();
						layoutState.backgroundColor = -1;
						flash.setStyle(layoutState);
						this.addChild(flash);
						Animation anim = new Animation(3000);
						anim.setRange(((float) 0), ((float) 2), ((float) 0), ((float) 3));
						anim.eventId = 1030;
						anim.effectType = 2;
						anim.targetRect = rect;
						anim.setInterpolatorType(81);
						Animation delta = anim.follow();
						area.addComponent(anim);
						this.addComponent(delta);
						Animation delta2 = new Animation(150);
						delta2.repeatMode = 2;
						delta = delta2.follow();
						flash.addComponent(delta2);
						this.addComponent(delta);
						anim = new Animation();
						float f = 1000000;
						anim.setRange(f, f + 1, f, f + 1);
						anim.setInterpolatorType(22);
						delta = anim.follow();
						area.addComponent(anim);
						this.addComponent(delta);
						anim = new Animation(150);
						anim.repeatMode = 3;
						anim.setLoops(1);
						delta = anim.follow();
						flash.addComponent(anim);
						this.addComponent(delta);
						anim = new Animation(2000);
						anim.setInterpolatorType(-503);
						this.addComponent(anim);
						this.beginAnimation();
					}
					return true;
				}
				case 81: {
					owner.showDialog(19);
					return true;
				}
				case 91: {
					this.startLevel();
					return true;
				}
				default:
					break;
			}
		}
		if (InputEvent.isTouch(event) && event.action == 1 && this.awaitingItemMark) {
			this.awaitingItemMark = false;
			// A touch release ends a pending item mark. The selection is cleared unless auto clear
			// is on, the game is not a tutorial, and keepSelection is off.
			if (!this.screen.settings.autoClear.isOn() || this.board.mode == 3 || this.board.keepSelection) {
				this.board.clearSelection();
			}
			this.onDetach();
			this.board.refresh();
			return true;
		}
		return handleGameEvent(event);
	}
	public final boolean handleGameEvent(InputEvent event) {
		if (event == null) {
			return false;
		}
		if (InputEvent.isCommand(event)) {
			int command = event.command;
			if (command == -2041) {
				if (this.timerPhase == 1) {
					this.checkDownload(this.model.level, false);
				}
				return true;
			}
			if (command == -2031) {
				if (this.model.mode == 2 && this.timerPhase == 1) {
					System.currentTimeMillis();
					this.timerPhase = 2;
				}
				return true;
			}
			if (command == -2021) {
				// (2021) get a hint or buy a hint message
				Iterator iterator = this.model.clues.iterator();
				// The loop only looks for the first hidden clue. If none exists, the no-more-hints
				// dialog shows. At the first one found, a hint is spent or the purchase dialog
				// opens, and break ends the loop. So the candidates list below is never empty.
				while (true) {
					if (!iterator.hasNext()) {
						HelpDialog dialog = new SlotMenu(owner);
						dialog.setMessage("no_more_hints_available", true);
						dialog.show();
						owner.showDialog(-1008);
						break;
					}
					if (!((Clue) iterator.next()).hidden) {
						continue;
					}
					GameScreen modelScreen = this.model.screen;
					OptionsVariable hintsUsed = modelScreen.hintsAvailable;
					if (hintsUsed.get() > 0) {
						LogicEngine engine = this.model;
						GameScreen engineScreen = engine.screen;
						engineScreen.statsManager.logAnalyticsEvent("use_hint");
						// candidates holds every hidden clue. preferred drops type 2 clues whose
						// line already matches the island's placed tile (axis 2 compares the
						// column, axis 1 the row), and drops types 13, 14 and 16 once their island
						// is placed. A random preferred clue is given, falling back to any hidden
						// one.
						ArrayList<Clue> candidates = new ArrayList<>();
						ArrayList<Clue> preferred = new ArrayList<>();
						for (Clue clue : (ArrayList<Clue>) engine.clues) {
							if (clue.hidden) {
								candidates.add(clue);
								int type = clue.type;
								if (type == 2 && clue.axis == 2) {
									TileInfo tile = clue.island.tile;
									if (tile != null && tile.position.x == clue.line) {
										continue;
									}
								}
								if (type == 2 && clue.axis == 1) {
									TileInfo tile = clue.island.tile;
									if (tile != null && tile.position.y == clue.line) {
										continue;
									}
								}
								if (type != 13 && type != 14 && type != 16 || clue.island.tile == null) {
									preferred.add(clue);
								}
							}
						}
						Check.require("IslandLogic.giveHint", candidates.size() > 0);
						Clue hint;
						if (preferred.size() == 0) {
							hint = candidates.get(new Random().nextInt(candidates.size()));
						} else {
							hint = preferred.get(new Random().nextInt(preferred.size()));
						}
						Check.require("Clue.giveHint", hint.hidden);
						hint.hidden = false;
						engine.hint = hint;
						// One hint is deducted only after a clue has been chosen and revealed.
						engineScreen.storeManager.add(engineScreen.hintsAvailable, -1);
						LogicEngine board = this.board;
						board.addHintCount(1);
						board.applyHint();
						board.refresh();
						this.onDetach();
						Clue shown = board.hint;
						new HintDialog(this.screen, board, shown, true).show();
						owner.showDialog(-1007);
					} else {
						HelpDialog dialog = new SlotMenu(owner);
						dialog.panel.addSpace(0.02f);
						if (this.screen.slotsEnabled.get() != 0) {
							Button2 btn = new Button2(owner, 2);
							btn.setIconMode(1);
							btn.iconSize = (0.2f);
							btn.setLabel("SLOTS", false);
							btn.setFixedSize(0.9f, 0.18f);
							LayoutState layoutState = new LayoutState();
							layoutState.align = (1);
							btn.setStyle(layoutState);
							btn.setCommand(4001);
							dialog.addItem(btn);
							dialog.addSpacer();
						}
						String videoButtonText = owner.storeManager.priceText("*hints_video");
						dialog.addText(videoButtonText);
						NodeGroup buttonGroup = new NodeGroup(owner);
						Button2 btn = new Button2(owner, 2, 2);
						btn.style = 1;
						btn.showSpinner();
						btn.setLabel("not_loaded", true);
						LayoutState layoutState = new LayoutState();
						layoutState.align = (2);
						btn.setStyle(layoutState);
						btn.setSize(0.47f, 1.0f);
						btn.setCommand(-1363);
						buttonGroup.addChild(btn);
						buttonGroup.setFixedSize(0.9f, 0.1f);
						dialog.addItem(buttonGroup);
						dialog.addSpacer();
						videoButtonText = owner.storeManager.priceText("hints_10");
						dialog.addText(videoButtonText);
						dialog.addSpacer();
						videoButtonText = owner.storeManager.priceText("hints_25");
						dialog.addText(videoButtonText);
						dialog.addSpacer();
						videoButtonText = owner.storeManager.priceText("hints_100");
						dialog.addText(videoButtonText);
						dialog.panel.addSpace(0.05f);
						dialog.show();
						owner.showDialog(-1008);
					}
					break;
				}
				if (this.model.isComplete()) {
					this.checkWinState();
				}
				this.onDetach();
				return true;
			}
			if (command == -2001) {
				this.checkDownload(this.pendingLevel, true);
				return true;
			}
			if (command == -2015) {
				// Mode 1 restarts in place; mode 2 reloads the level through checkDownload.
				if (this.model.mode == 1) {
					this.model.restart();
					this.onDetach();
				}
				if (this.model.mode == 2) {
					this.checkDownload(this.model.level, true);
				}
				return true;
			}
			if (command == -2014) {
				this.model.restart();
				this.onDetach();
				owner.showDialog(-1004);
				return true;
			}
			Campaign campaign = this.campaign;
			// Goes to the next level only in mode 1 and only if that level is in state 1;
			// otherwise -503 is posted.
			if (command == -2012) {
				if (this.model.mode == 1) {
					Level level2 = this.model.level.offset(1);
					if ((level2 != null) && (level2.getState() == 1)) {
						this.checkDownload(new Level(this.model.level.index + 1, campaign), true);
						return true;
					}
				}
				owner.postMessage(-503);
				return true;
			}
			// Unlike the next-level command, nothing is posted when the previous level is
			// unavailable.
			if (command == -2011) {
				if (this.model.mode == 1) {
					Level level2 = this.model.level.offset(-1);
					if ((level2 != null) && (level2.getState() == 1)) {
						this.checkDownload(new Level(this.model.level.index - 1, campaign), true);
					}
				}
				return true;
			}
		}
		return super.handleEvent(event);
	}
	public final void updateBase() {
		super.tick();
		this.canInteract();
	}
	@Override
	public final void tick() {
		this.updateBase();
		boolean animating = this.animating;
		Delay hintTimer = this.hintTimer;
		if (animating) {
			LogicEngine board = this.board;
			// Until loading finishes, the bar may only reach solvedCount / totalCount, so 3 of 10
			// gives 0.3. After loading the target is 2.0, above 1.0, so the bar keeps running
			// until the build check below fires.
			float target = board.loaded ? 2.0f : (float) board.solvedCount / board.totalCount;
			ClueItemGroup progressGroup;
			// Catch-up loop: each whole 10 ms step since lastTickTime adds 0.005 to the bar, and
			// lastTickTime moves by exactly one step, so leftover time carries into the next
			// frame. With 35 ms elapsed, three steps run (+0.015) and 5 ms remain. A frame needs
			// more than 10 ms of backlog to advance at all. Filling the bar from 0 to 1 takes 200
			// steps, so at least 2 s.
			while (true) {
				long now = this.owner.lastFrameTime;
				long lastTick = this.lastTickTime;
				long step = 10;
				progressGroup = this.progressGroup;
				if (now - lastTick <= step) {
					break;
				}
				float progress = progressGroup.progress + 0.005f;
				// Once the bar would pass its target, lastTickTime jumps to now. Time spent
				// waiting is dropped rather than replayed later as a burst.
				if (progress > target) {
					this.lastTickTime = now;
					break;
				}
				progressGroup.progress = progress;
				this.lastTickTime = lastTick + step;
			}
			// loading finished: build the play field
			if (board.loaded && progressGroup.progress >= 1.0f) {
				progressGroup.progress = 1.0f;
				this.animating = false;
				GameScreen screen = this.screen;
				screen.winTrigger.consume();
				hintTimer.start = hintTimer.now();
				Animation base = new Animation(5000);
				base.setRange(-1.0f, 5.0f, -1.0f, 5.0f);
				base.setInterpolatorType(-541);
				this.addComponent(base);
				this.beginAnimation();
				ClueListLayer map = progressGroup.map;
				Check.require("ExpeditionViewMapSquare.pirateFinalJumpFromShip", map.pirate != null);
				Move ship = map.stepAt(map.shipIndex);
				// The pirate starts on the ship step and jumps to the step before it, so shipIndex
				// must be at least 1.
				Move landing = map.stepAt(map.shipIndex - 1);
				WidgetView pirate = map.pirate;
				pirate.gridRect = new Rect(ship.position);
				map.pirate.setVisible(true);
				map.refreshRect();
				Point landingPoint = landing.position;
				Rect jumpRect = new Rect(landingPoint.x, landingPoint.y);
				Rect jumpTarget = ((Layout) map.layout).toScreen(jumpRect);
				jumpTarget.inset(-0.080000006f, -0.080000006f);
				WidgetView jumper = map.pirate;
				Animation jump = new Animation(500);
				jump.eventId = 1031;
				jump.targetRect = jumpTarget;
				jump.effectType = 7;
				jump.strength = 1.0f;
				jump.relative = true;
				jumper.addEndFlagsTo(jump);
				map.owner.showDialog(11);
				Animation fadeIn = new Animation(base, 0.0f, 1.0f);
				fadeIn.eventId = 1020;
				fadeIn.effectType = 5;
				fadeIn.relative = true;
				fadeIn.strength = 0.18f;
				fadeIn.setLoops(1);
				progressGroup.addComponent(fadeIn);
				Animation cornerFade = new Animation(base, 0.0f, 0.8f);
				cornerFade.eventId = 1012;
				cornerFade.effectType = 4;
				cornerFade.relative = true;
				cornerFade.setLoops(1);
				WidgetView cornerView = this.cornerCell;
				cornerView.addComponent(cornerFade);
				GameAppBase app = this.owner;
				(this.zoomPanel = new ZoomPanel(app)).initialize();
				ZoomPanel panel = this.zoomPanel;
				Point boardSize = board.size;
				int columns = boardSize.x;
				// Larger boards may zoom further: up to 1.5 for 5x6 or smaller, 2.0 up to 6x8, 2.5
				// up to 7x10, else 3.0. A 6x7 board gets 2.0, and any board wider than 7 columns
				// gets 3.0.
				float maxZoom = columns <= 5 && boardSize.y <= 6 ? 1.5f
						: columns <= 6 && boardSize.y <= 8 ? 2.0f : columns <= 7 && boardSize.y <= 10 ? 2.5f : 3.0f;
				panel.zoomRange = new Range(1.0f, maxZoom);
				this.addChild(this.zoomPanel);
				Animation slideIn = new Animation(base, 0.0f, 1.0f);
				slideIn.eventId = 1021;
				slideIn.effectType = 6;
				slideIn.strength = 0.08f;
				IslandViewSquare view = new IslandViewSquare(screen);
				if (screen.settings.gameType == 1) {
					view.pathData = ((PathPuzzleBoard) board).pathData;
				}
				view.setAnchor(new Rect(0.0f, 0.07f, 1.0f, 0.65f));
				Point gridSize = board.size.clone();
				view.size = gridSize;
				view.showHeaders = true;
				float width = gridSize.x;
				float height = gridSize.y;
				view.setGridSize(new PointF(width, height));
				Layout viewLayout = (Layout) view.layout;
				viewLayout.alignX = 1;
				viewLayout.alignY = 1;
				viewLayout.aspect = 1.0f;
				GameScreen viewScreen = view.screen;
				if (viewScreen.settings.gameType == 0) {
					Point viewSize = view.size;
					int orientation;
					// Ties go to orientation 1 here (x >= y) but to orientation 2 in the other
					// game type (x > y), so a square board lays out its items differently by game
					// type.
					if (viewSize.x >= viewSize.y) {
						orientation = 1;
					} else {
						orientation = 2;
					}
					view.orientation = orientation;
					if (orientation == 1) {
						if (board.itemRows == 1) {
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
					if (perLine > other) {
						orientation = 1;
					} else {
						orientation = 2;
					}
					view.orientation = orientation;
					if (orientation != 1) {
						perLine = other;
					}
					Island[] islands = board.islands;
					// Number of item lines for unplaced islands, the ceiling of islands / perLine.
					// One extra slot per line (lineOffset -1) is taken when it saves a whole line.
					// With 10 islands and perLine 4 there are 3 lines; with 5 per line there are
					// 2, so the wider layout wins.
					int lines = (islands.length - 1) / perLine + 1;
					int last = islands.length - 1;
					int widerLine = perLine + 1;
					int widerLines = last / widerLine + 1;
					if (widerLines < lines) {
						view.lineOffset = -1;
						lines = widerLines;
						perLine = widerLine;
					}
					int rows = board.itemRows;
					// Items wrap only when the lines fit the item rows and each line holds at
					// least islands / itemRows slots.
					view.wrapItems = lines >= rows && perLine >= islands.length / rows;
					// The margin on the side that holds the item lines grows by their count.
					view.setMargins(1.0f, (orientation == 2 ? lines : 0) + 0.7f, 1.0f, (orientation != 1 ? 0 : lines) + 0.5f);
				}
				// Move[x][y] is indexed [column][row], matching board.tiles[i][j] and the loops
				// below.
				Class cellClass = Move.class;
				Point viewSize = view.size;
				int[] dims = new int[2];
				dims[1] = viewSize.y;
				dims[0] = viewSize.x;
				view.cells = (Move[][]) Array.newInstance(cellClass, dims);
				for (int i = 0; i < view.size.x; i++) {
					for (int j = 0; j < view.size.y; j++) {
						TileInfo tile = board.tiles[i][j];
						int[][] marks = board.marks;
						// Without a marks table, every cell starts with mark 0.
						if (marks == null) {
							view.cells[i][j] = new Move(new Point(i, j), tile.kind, tile.variant, 0, tile);
						} else {
							view.cells[i][j] = new Move(new Point(i, j), tile.kind, tile.variant, marks[i][j], tile);
						}
					}
				}
				view.rebuild();
				view.setHighlight(false);
				GridOverlay overlay = view.overlay;
				if (overlay != null) {
					overlay.rebuild();
				}
				for (int i = 0; i < view.size.x; i++) {
					for (int j = 0; j < view.size.y; j++) {
						TileInfo tile = board.tiles[i][j];
						PointF cellSize = new PointF(2.0f, 2.0f);
						CellView cell = new CellView(viewScreen, cellSize);
						cell.itemMarks = new ArrayList<>();
						cell.crossMark = null;
						cell.numberMarks = new ArrayList<>();
						cell.screen = viewScreen;
						cell.square = this;
						cell.tile = tile;
						// The tag joins the column label (axis 2) and the row label (axis 1).
						cell.tag = "CELL_" + Clue.label(2, tile.position.x) + Clue.label(1, tile.position.y);
						cell.initialize();
						cell.setMargins(0.1f, 0.1f, 0.1f, 0.1f);
						cell.setEvents(null, null, null);
						// Only free tiles get mark children: one per island, a cross, and itemRows
						// + 2 number marks (0 to 3 for two item rows).
						if (tile.isFree()) {
							for (Island island : board.islands) {
								WidgetView mark = new MarkView(viewScreen, island);
								mark.initialize();
								cell.itemMarks.add(mark);
								cell.addChild(mark);
							}
							MarkView cross = new MarkView(viewScreen, "X", 99);
							cell.crossMark = cross;
							cross.initialize();
							cell.addChild(cross);
							for (int k = 0; k < board.itemRows + 2; k++) {
								WidgetView number = new MarkView(viewScreen, k);
								number.initialize();
								cell.numberMarks.add(number);
								cell.addChild(number);
							}
						}
						cell.onDetach();
						cell.gridRect = new Rect(i, j);
						view.addChild(cell);
					}
				}
				for (int i = 0; i < view.size.x; i++) {
					WidgetView header = new LineHeader(viewScreen, this, 2, i);
					header.gridRect = new Rect(i, -1);
					view.addChild(header);
				}
				for (int i = 0; i < view.size.y; i++) {
					WidgetView header = new LineHeader(viewScreen, this, 1, i);
					header.gridRect = new Rect(-1, i);
					view.addChild(header);
				}
				CornerCell cornerHeader = new CornerCell(viewScreen, 1);
				cornerHeader.screen = viewScreen;
				cornerHeader.square = this;
				cornerHeader.initialize();
				cornerHeader.onDetach();
				cornerHeader.gridRect = new Rect(-1, -1);
				view.addChild(cornerHeader);
				view.refreshRect();
				view.updateMarks();
				CoinLayer pathOverlay = new CoinLayer(screen, view);
				this.pathOverlay = pathOverlay;
				this.zoomPanel.addChild(pathOverlay);
				pathOverlay.addComponent(slideIn.clone());
				int length = board.islands.length;
				this.itemViews = new LevelScreen[length];
				for (int i = length - 1; i >= 0; i--) {
					LevelScreen[] views = this.itemViews;
					Island island = board.islands[i];
					LevelScreen item = new LevelScreen(screen);
					item.screen = screen;
					item.square = this;
					item.island = island;
					item.focusable = false;
					item.tag = "ITEM_" + island.index;
					WidgetView background = new WidgetView(screen);
					item.background = background;
					background.setAnchor(new Rect(0.03f, 0.03f, 0.97f, 0.97f));
					item.addChild(background);
					MarkView icon = new MarkView(screen, island);
					item.icon = icon;
					icon.setAnchor(new Rect(0.1f, 0.1f, 0.9f, 0.9f));
					item.addChild(icon);
					item.setEvents(null, null, null);
					item.draggable = true;
					item.dragMode = 2;
					item.dragToFront = true;
					item.dragSnap = true;
					item.longPressDelay = 500;
					views[i] = item;
					this.zoomPanel.addChild(this.itemViews[i]);
					// Unplaced islands animate on base between 2 and 2.5; placed ones share the
					// overlay's slide-in.
					if (board.islands[i].tile == null) {
						WidgetView itemView = this.itemViews[i];
						Animation appear = new Animation(base, 2.0f, 2.5f);
						appear.repeatMode = 2;
						itemView.addComponent(appear);
					} else {
						this.itemViews[i].addComponent(slideIn.clone());
					}
					this.placeItem(this.itemViews[i]);
				}
				GameMenuPanel menuPanel = new GameMenuPanel(screen, 1);
				menuPanel.screen = screen;
				menuPanel.square = this;
				menuPanel.columns = 2;
				menuPanel.scrollable = true;
				GameAppBase menuApp = menuPanel.owner;
				ScrollableView scroll = new ScrollableView(menuApp);
				scroll.flags |= 0x20;
				scroll.setSize(0.96f, 1.0f);
				GameAppBase frameApp = menuPanel.owner;
				StackView stack = new StackView(frameApp);
				NodeGroup frame = new NodeGroup(frameApp);
				WidgetView frameFill = new WidgetView(frameApp);
				frameFill.initialize();
				frameFill.setEvents(null, null, null);
				frame.addChild(frameFill);
				Rect frameRect = new Rect(0.0f, 0.1f, 1.0f, 1.0f);
				frame.anchorMode = 12;
				frame.anchorRect = frameRect;
				LayoutState frameStyle = new LayoutState();
				frameStyle.cornerRadius = 12;
				int[] palette = GameScreen.palette;
				frameStyle.backgroundColor = palette[2];
				int borderColor = palette[1];
				frameStyle.borderWidth = 3;
				frameStyle.borderColor = borderColor;
				frame.setStyle(frameStyle);
				stack.addChild(frame);
				WidgetView tabFill = new WidgetView(frameApp);
				Rect tabFillRect = new Rect(0.0f, 0.05f, 0.05f, 0.1f);
				tabFill.anchorMode = 3;
				tabFill.anchorRect = tabFillRect;
				LayoutState tabFillStyle = new LayoutState();
				tabFillStyle.backgroundColor = palette[2];
				tabFill.setStyle(tabFillStyle);
				stack.addChild(tabFill);
				WidgetView tabEdge = new WidgetView(frameApp);
				Rect tabEdgeRect = new Rect(0.0f, 0.0f, 0.05f, 0.1f);
				tabEdge.anchorMode = 3;
				tabEdge.anchorRect = tabEdgeRect;
				LayoutState tabEdgeStyle = new LayoutState();
				tabEdgeStyle.backgroundColor = palette[1];
				tabEdgeStyle.cornerRadius = 5;
				tabEdgeStyle.shadow = 1.0f;
				tabEdge.setStyle(tabEdgeStyle);
				stack.addChild(tabEdge);
				WidgetView rightTabFill = new WidgetView(frameApp);
				Rect rightTabFillRect = new Rect(0.0f, 0.05f, 0.05f, 0.1f);
				rightTabFill.anchorMode = 3;
				rightTabFill.anchorRect = rightTabFillRect;
				LayoutState rightTabFillStyle = new LayoutState();
				rightTabFillStyle.backgroundColor = palette[2];
				rightTabFillStyle.align = 2;
				rightTabFill.setStyle(rightTabFillStyle);
				stack.addChild(rightTabFill);
				WidgetView rightTabEdge = new WidgetView(frameApp);
				Rect rightTabEdgeRect = new Rect(0.0f, 0.0f, 0.05f, 0.1f);
				rightTabEdge.anchorMode = 3;
				rightTabEdge.anchorRect = rightTabEdgeRect;
				LayoutState rightTabEdgeStyle = new LayoutState();
				rightTabEdgeStyle.backgroundColor = palette[1];
				rightTabEdgeStyle.cornerRadius = 10;
				rightTabEdgeStyle.shadow = 1.0f;
				rightTabEdgeStyle.align = 2;
				rightTabEdge.setStyle(rightTabEdgeStyle);
				stack.addChild(rightTabEdge);
				stack.initialize();
				scroll.addChild(stack);
				((ArrayList) scroll.layers).add(stack);
				GameAppBase contentApp = menuPanel.owner;
				ScrollableView content = new ScrollableView(menuPanel, contentApp);
				menuPanel.content = content;
				content.setAnchor(new Rect(0.0f, 0.1f, 1.0f, 1.0f));
				scroll.addChild(content);
				GameAppBase columnApp = menuPanel.owner;
				LinearPanel column = new LinearPanel(columnApp, 1);
				column.initialize();
				column.addSpace(0.02f);
				column.addChild(scroll);
				column.addSpace(0.02f);
				menuPanel.addChild(column);
				this.menu = menuPanel;
				menuPanel.setAnchor(new Rect(0.0f, 0.65f, 1.0f, 0.99f));
				this.menu.layoutItems();
				this.addChild(this.menu);
				Animation menuIn = new Animation(base, 1.0f, 2.0f);
				menuIn.eventId = 1011;
				menuIn.effectType = 6;
				menuIn.strength = 0.05f;
				menuIn.setInterpolatorType(-512);
				this.menu.addComponent(menuIn);
				int color = this.owner.color(4, 4);
				Animation labelIn = new Animation(base, 4.6f, 5.0f);
				labelIn.eventId = 1012;
				labelIn.effectType = 4;
				int state = board.level.getState();
				// Levels in states 3 to 6 get a badge beside the title.
				if (state >= 3 && state <= 6) {
					NodeGroup badge = new NodeGroup(this.owner);
					WidgetView badgeIcon = new WidgetView(this.owner);
					LayoutState badgeStyle = new LayoutState();
					ThemeTextures theme = this.owner.themeColors;
					badgeStyle.setIcon(theme.badgeIcon, theme.badgeColor, 0);
					badgeIcon.setStyle(badgeStyle);
					Rect iconRect = new Rect(0.1f, 0.1f, 0.9f, 0.9f);
					badgeIcon.anchorMode = 1;
					badgeIcon.anchorRect = iconRect;
					badgeIcon.aspect = 1.0f;
					badgeIcon.addComponent(labelIn.clone());
					badge.addChild(badgeIcon);
					Rect badgeRect = new Rect(0.0f, 0.0f, 0.1f, 0.045f);
					badge.anchorMode = 1;
					badge.anchorRect = badgeRect;
					this.addChild(badge);
				}
				TextLabel title = new TextLabel(this.owner);
				title.text = board.mode == 3 ? this.owner.texts.get("tutorial") : this.owner.texts.get("level") + " " + board.level.getNumber();
				Rect titleRect = new Rect(0.1f, 0.0f, 0.45f, 0.045f);
				title.anchorMode = 1;
				title.anchorRect = titleRect;
				LayoutState titleStyle = new LayoutState();
				titleStyle.textColor = -1;
				titleStyle.fontStyle = 0;
				title.setStyle(titleStyle);
				title.addComponent(labelIn.clone());
				this.addChild(title);
				CounterLabel counter = new CounterLabel(this.owner, 0L);
				this.counterLabel = counter;
				counter.variable = screen.hintsAvailable;
				counter.prefix = "";
				counter.suffix = "x";
				Rect counterRect = new Rect(0.0f, 0.0f, 0.8f, 0.8f);
				counter.anchorMode = 3;
				counter.anchorRect = counterRect;
				WidgetView counterView = this.counterLabel;
				LayoutState counterStyle = new LayoutState();
				counterStyle.textColor = color;
				counterStyle.fontStyle = 0;
				counterStyle.verticalAlign = 1;
				counterView.setStyle(counterStyle);
				this.counterLabel.setCommand(-2021);
				this.counterLabel.addComponent(labelIn.clone());
				(this.hintLabel = new CounterLabel(this.owner, 0L)).setAnchor(new Rect(0.05f, 0.4f, 0.8f, 1.0f));
				WidgetView undoCounterView = this.hintLabel;
				LayoutState undoCounterStyle = new LayoutState();
				undoCounterStyle.textColor = color;
				undoCounterView.setStyle(undoCounterStyle);
				PointF toolbarSize = new PointF(13.25f, 2.0f);
				ToolbarGrid toolbar = new ToolbarGrid(this.owner, toolbarSize);
				toolbar.setSize(0.5f, 0.045f);
				((Layout) toolbar.layout).aspect = 1.0f;
				LayoutState toolbarStyle = new LayoutState();
				toolbarStyle.verticalAlign = 0;
				toolbarStyle.align = 2;
				toolbar.setStyle(toolbarStyle);
				Layout toolbarLayout = (Layout) toolbar.layout;
				toolbarLayout.alignX = 2;
				toolbarLayout.alignY = 0;
				ThemeTextures theme = screen.themeColors;
				// The toolbar grid is 13.25 by 2 cells. Each entry spans two columns from its
				// index: info 0, hint 3, counter 5, undo 8, menu 11.
				toolbar.addChild(this.stepIcon(theme.infoIcon, color, -1432, 0, labelIn.clone()));
				toolbar.addChild(this.hintButton = this.stepIcon(this.owner.themeColors.hintIcon, color, -2021, 3, labelIn.clone()));
				WidgetView counterCell = this.counterLabel;
				counterCell.gridRect = new Rect(5.0f, 0.0f, 7.0f, 2.0f);
				toolbar.addChild(counterCell);
				NodeGroup undoButton = this.stepIcon(theme.undoIcon, color, -2061, 8, labelIn.clone());
				undoButton.addChild(this.hintLabel);
				toolbar.addChild(undoButton);
				toolbar.addChild(this.stepIcon(theme.menuIcon, color, 10, 11, labelIn.clone()));
				this.addChild(toolbar);
				// keep the corner cell on top
				if (this.children.contains(cornerView)) {
					this.children.remove(cornerView);
					this.children.add(cornerView);
				}
				this.ready = true;
				this.onDetach();
				// Tutorial boards start the tutorial overlay and return before the first-time
				// hints.
				if (board.mode == 3) {
					TutorialOverlay tutorial = screen.createTutorial(this);
					TextLabel skip = new TextLabel(this.owner);
					skip.textKey = "skip";
					skip.onDetach();
					skip.padding = 0.1f;
					LayoutState skipStyle = new LayoutState();
					skipStyle.backgroundColor = -1062491221;
					skipStyle.textColor = screen.color(0, 1);
					skipStyle.cornerRadius = 15;
					skipStyle.verticalAlign = 2;
					skipStyle.align = 2;
					skip.setStyle(skipStyle);
					skip.setFixedSize(0.25f, 0.06f);
					tutorial.skipLabel = skip;
					tutorial.addChild(skip);
					board.attachTutorial(tutorial);
					tutorial.start();
					return;
				}
				int gameType = screen.settings.gameType;
				// Game type 0 uses the level structure hints below and type 1 the path step hints;
				// other types show none.
				if (gameType != 0) {
					if (gameType != 1) {
						return;
					}
					PathPuzzleBoard pathBoard = (PathPuzzleBoard) board;
					if (pathBoard.getStepType() == 3 && screen.pathStepDownHint.consume()) {
						HelpDialog dialog = new SlotMenu(this.owner);
						dialog.setMessageKey("new_type_path_step_down");
						dialog.show();
					}
					if (pathBoard.getStepType() == 2 && screen.pathStepSideHint.consume()) {
						HelpDialog dialog = new SlotMenu(this.owner);
						dialog.setMessageKey("new_type_path_step_side_2");
						dialog.show();
					}
					return;
				}
				if (LevelStructure2.typeOf(board.level) == 2 && screen.typeTwoHint.consume()) {
					screen.showLevelInfo(board.level, true);
				}
				if (LevelStructure2.typeOf(board.level) == 3 && screen.typeThreeHint.consume()) {
					screen.showLevelInfo(board.level, true);
					return;
				}
			}
			return;
		}
		// After each idle period, the hint button, once it exists, jumps three times and the timer
		// restarts.
		if (hintTimer.expired()) {
			WidgetView hintButton = this.hintButton;
			if (hintButton != null) {
				Animation jump = new Animation(800);
				jump.eventId = 1061;
				jump.amplitude = 0.15f;
				jump.effectType = 8;
				jump.repeatCount = 3;
				hintButton.addEndFlagsTo(jump);
				hintTimer.start = hintTimer.now();
			}
		}
	}
	@Override
	public final void refreshRect() {
		super.refreshRect();
		// Before the play field exists there is nothing to place.
		if (!this.canInteract()) {
			return;
		}
		for (LevelScreen item : this.itemViews) {
			this.placeItem(item);
		}
		CoinLayer overlay = this.pathOverlay;
		if (overlay != null) {
			overlay.islandView.updateMarks();
		}
	}
	@Override
	public final void onDetach() {
		super.onDetach();
		if (this.board != null) {
			if (this.hintLabel != null) {
				// Shows the number of undoable moves.
				this.hintLabel.value = this.board.history.size();
			}
			if (this.zoomPanel != null) {
				// Zoom is allowed only in select mode 1 with nothing selected and no item mark
				// pending.
				this.zoomPanel.zoomEnabled = ((this.board.selectMode == 1) && (this.board.selection == null) && (!this.awaitingItemMark));
			}
		}
		CoinLayer overlay = this.pathOverlay;
		if (overlay != null) {
			overlay.islandView.updateMarks();
		}
	}
	public IslandSquare(GameAppBase app) {
        super(app);
    }
	/**
	 * Puts an island view on its tile, or in the item lines beside the grid when unplaced, sized
	 * to one grid cell in screen coordinates.
	 */
	public final void placeItem(LevelScreen levelScreen) {
		if (!this.canInteract()) {
			return;
		}
		IslandViewSquare islandViewSquare = this.pathOverlay.islandView;
		Layout puzzleLayout = (Layout) islandViewSquare.layout;
		if (puzzleLayout == null) {
			return;
		}
		// After startLevel has run, island 0's view is never re-placed, so layout refreshes leave
		// its win animation alone.
		if ((this.levelStarted) && (levelScreen == this.itemViews[0])) {
			return;
		}
		Island island = levelScreen.island;
		TileInfo c = island.tile;
		float x;
		float column;
		if (c == null) {
			LogicEngine board = this.board;
			// Slots per item line. When not wrapped, a line spans the board side plus one slot if
			// lineOffset is -1. itemRows must be at least 1 here and in the layout code in tick.
			int i = board.islands.length / board.itemRows;
			int itemIndex = island.index;
			// Orientation 1 puts unplaced islands in rows below the grid, and orientation 2 puts
			// them in columns to its right, half a cell away. Example: a 5-wide board, not
			// wrapped, with lineOffset -1 gives 6 slots, so island 7 lands at x 0, y 6.5. The
			// local named column holds the y coordinate.
			if (islandViewSquare.orientation == 1) {
				if (!islandViewSquare.wrapItems) {
					i = board.size.x - islandViewSquare.lineOffset;
				}
				x = itemIndex % i + islandViewSquare.lineOffset;
				column = itemIndex / i + board.size.y + 0.5f;
			} else {
				if (!islandViewSquare.wrapItems) {
					i = board.size.y - islandViewSquare.lineOffset;
				}
				x = itemIndex / i + board.size.x + 0.5f;
				column = itemIndex % i + islandViewSquare.lineOffset;
			}
		} else {
			x = c.position.x;
			column = c.position.y;
		}
		Rect cellPixels = puzzleLayout.toScreen(new Rect(x, column, x + ((float) 1), ((float) 1) + column));
		levelScreen.setBounds(cellPixels);
		levelScreen.offset = new PointF();
		levelScreen.refreshRect();
	}
	/**
	 * lastTickTime is reset so the progress loop in tick does not count time that passed before
	 * this load. The level loads on a new thread, and tick reads board.loaded to notice the end.
	 */
	public final void checkDownload(Level level, boolean syncLevels) {
		this.lastTickTime = this.owner.lastFrameTime;
		new Thread(new LevelLoadTask(this, level, syncLevels)).start();
	}
	/**
	 * Modes 1 and 3 finish through startLevel. Mode 2 disables input and queues -2041 on the UI
	 * thread, which reloads the level while timerPhase is 1. Any other mode fails the Check.
	 */
	public final void checkWinState() {
		int mode = this.model.mode;
		if (mode != 1) {
			if (mode == 2) {
				this.owner.showDialog(-1005);
				GameAppBase app = this.owner;
				InputEvent event = new InputEvent(-2041);
				app.inputEnabled = false;
				DelayedMessageRunnable runnable = new DelayedMessageRunnable(app, event, 200, 1);
				app.activity.runOnUiThread(runnable);
				return;
			}
			if (mode != 3) {
				Check.require("TGameActivity.winGame", false);
				return;
			}
		}
		this.startLevel();
	}
	/**
	 * Records a win. The level state is raised to at least 4 and never lowered, and the next level
	 * unlocks from state 1 to 2. The pack is saved before the win event is queued, and input stays
	 * disabled.
	 */
	public final void startLevel() {
		LogicEngine model = this.board;
		model.check();
		this.levelStarted = true;
		this.owner.statsManager.logAnalyticsEvent("win");
		this.owner.statsManager.logAnalyticsEvent("win_" + this.screen.settings.name);
		if (model.level.isStandard()) {
			FirebaseEngine statsManager3 = this.owner.statsManager;
			Level level3 = model.level;
			statsManager3.logAnalyticsEvent("win_std_" + Level.indexIn(level3.index, LevelStructure2.standardBase));
		}
		if (model.level.isDaily()) {
			FirebaseEngine statsManager4 = this.owner.statsManager;
			Level level4 = model.level;
			statsManager4.logAnalyticsEvent("win_daily_" + Level.indexIn(level4.index, LevelStructure2.dailyBase));
		}
		if (model.level.isWeekly()) {
			FirebaseEngine statsManager5 = this.owner.statsManager;
			Level level5 = model.level;
			statsManager5.logAnalyticsEvent("win_weekly_" + Level.indexIn(level5.index, LevelStructure2.weeklyBase));
		}
		this.owner.inputEnabled = false;
		this.zoomPanel.zoom = ((float) 1);
		PointF lowPoint = this.zoomPanel.pan;
		lowPoint.y = ((float) 0);
		lowPoint.x = ((float) 0);
		Level level6 = this.model.level;
		if (level6.getState() < 4) {
			level6.setState(4);
		}
		Level level7 = level6.offset(1);
		if ((level7 != null) && (level7.getState() == 1)) {
			level7.setState(2);
		}
		LevelPack levelSet = level6.pack;
		levelSet.update();
		Campaign campaign = levelSet.campaign;
		campaign.app.statsManager.saveLevelPack(campaign.save, levelSet);
		this.campaign.save.values.putInt(0, "l_actual_level_in_progress");
		InputEvent event = new InputEvent(2303);
		event.stage = this.model.level;
		this.owner.pushMessageFront(event);
		this.owner.onDetach();
		this.owner.showDialog(-1003);
		LevelScreen[] items = itemViews;
		for (LevelScreen item : items) {
			Animation anim = new Animation(800);
			anim.eventId = 1060;
			anim.amplitude = (0.1f);
			anim.effectType = 8;
			anim.repeatCount = 3;
			// Island 0 bounces with a different interpolator from the other islands.
			if (item.island.index == 0) {
				anim.setInterpolatorType(21);
			}
			item.addEndFlagsTo(anim);
		}
	}
	/**
	 * Only mode 2 has a timer; this moves phase 1 to 2 and leaves any other phase unchanged.
	 */
	@Override
	public final void pauseTimer() {
		if (this.model.mode == 2) {
			if (this.timerPhase == 1) {
				System.currentTimeMillis();
				this.timerPhase = 2;
			}
		}
	}
	@Override
	public final void resumeTimer() {
		if (this.model.mode == 2) {
			if (this.timerPhase == 2) {
				System.currentTimeMillis();
				this.timerPhase = 1;
			}
		}
	}
	/**
	 * Input stays disabled while the pirate jumps from step 0 to step 1, looping four times.
	 */
	@Override
	public final void playIntro() {
		this.owner.inputEnabled = false;
		ClueItemGroup progressInfo = this.progressGroup;
		ClueListLayer map = progressInfo.map;
		Check.require("ExpeditionViewMapSquare.pirateInitialJumpIntoShip", (map.pirate != null));
		Move start = map.stepAt(0);
		Move end = map.stepAt(1);
		map.pirate.gridRect = new Rect(start.position);
		map.pirate.setVisible(true);
		map.refreshRect();
		Point point = end.position;
		Rect jumpRect = new Rect(point.x, point.y);
		Rect jumpRect2 = ((Layout) map.layout).toScreen(jumpRect);
		jumpRect2.inset(-0.080000006f, -0.080000006f);
		WidgetView view = map.pirate;
		Animation anim = new Animation(750);
		anim.setRange(((float) 1), ((float) 3), ((float) 0), ((float) 3));
		anim.eventId = 1031;
		anim.targetRect = jumpRect2;
		anim.effectType = 7;
		anim.strength = ((float) 1);
		anim.setLoops(4);
		anim.setInterpolatorType(-2001);
		view.addEndFlagsTo(anim);
		map.owner.showDialog(11);
	}
}
