/*
 * Builds a full GameScreen under Robolectric and drives a dialog, a tutorial and the level store
 * through their events and public fields. Helpers find the help dialog's buttons and title by
 * their position in its container, make absolute-pixel buttons on the game root, and supply a
 * StringStore that records removed steps. The progress test writes through one campaign, closes
 * the database, then checks both the raw stored keys and a second campaign loaded from them.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import island.logic.GameScreen;
import island.logic.PuzzleSettings;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A help dialog pages forward and back and closes, a tutorial tap step passes the tap only to its
 * target, and level progress written through Campaign / LevelPack survives reopening the store.
 * No GL surface exists here, so nothing is laid out or drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private Activity activity;
	private GameScreen game;

	@Before
	public void setUp() {
		this.activity = Robolectric.buildActivity(Activity.class).setup().get();
		this.game = new GameScreen(this.activity, "", "");
		this.game.initRect(new Rect(0.0f, 0.0f, 1000.0f, 1000.0f));
	}

	private static HelpPage page(String title) {
		HelpPage page = new HelpPage();
		page.title = title;
		page.text = "";
		page.view = "";
		return page;
	}

	/** Column 0 is the back button, column 1 forward or close, in the band before the last spacer. */
	private static WidgetView navButton(HelpDialog dialog, int column) {
		ArrayList children = dialog.rootContainer.children;
		return (WidgetView) ((NodeGroup) children.get(children.size() - 2)).children.get(column);
	}

	private static String shownTitle(HelpDialog dialog) {
		// a page starts with a spacer, then its title
		return ((TextLabel) dialog.rootContainer.children.get(1)).resourceKey;
	}

	@Test
	public void helpDialogPagesForwardAndBackAndCloses() {
		HelpDialog dialog = new HelpDialog(this.game);
		dialog.helpPages.add(page("help_common_title"));
		dialog.helpPages.add(page("help_other_title"));
		dialog.helpPages.add(page("help_tutorial_title"));
		dialog.show();

		// show places the dialog two levels below the menu screen, which becomes the active
		// screen.
		GameMenuView menu = (GameMenuView) dialog.parent.parent;
		assertSame(menu, this.game.findActiveScreen());
		assertEquals(0, dialog.pageIndex);
		assertEquals("help_common_title", shownTitle(dialog));
		// On the first page the back button is hidden and the right button sends -4002, forward.
		assertFalse(navButton(dialog, 0).visible);
		assertEquals(-4002, navButton(dialog, 1).clickEvent.touchId);

		// -4002 moves to the next page and rebuilds the content, so the title child changes and
		// back appears with -4001.
		assertTrue(dialog.handleEvent(new InputEvent(-4002)));
		assertEquals(1, dialog.pageIndex);
		assertEquals("help_other_title", shownTitle(dialog));
		assertTrue(navButton(dialog, 0).visible);
		assertEquals(-4001, navButton(dialog, 0).clickEvent.touchId);

		dialog.handleEvent(new InputEvent(-4001));
		assertEquals(0, dialog.pageIndex);
		assertEquals("help_common_title", shownTitle(dialog));

		dialog.handleEvent(new InputEvent(-4002));
		dialog.handleEvent(new InputEvent(-4002));
		assertEquals(2, dialog.pageIndex);
		assertEquals("help_tutorial_title", shownTitle(dialog));
		// forward past the last page does nothing; its button now closes the dialog
		dialog.handleEvent(new InputEvent(-4002));
		assertEquals(2, dialog.pageIndex);
		WidgetView close = navButton(dialog, 1);
		// On the last page the right button's event is -503.
		assertEquals(-503, close.clickEvent.touchId);

		// Sending that event to the game pops the menu, so a different screen is active
		// afterwards.
		this.game.handleEvent(close.clickEvent.clone());
		assertNotSame(menu, this.game.findActiveScreen());
	}

	private static final class Steps implements StringStore {
		/**
		 * Steps the tutorial removed, in order.
		 */
		final ArrayList<String> done = new ArrayList<String>();

		@Override
		public boolean contains(String value) {
			// Every step is reported as present in the store.
			return true;
		}

		@Override
		public void add(String value) {
		}

		@Override
		public void remove(String value) {
			// Removal is the only call recorded, so done counts the finished steps.
			this.done.add(value);
		}

		@Override
		public void select(String value) {
		}
	}

	private static InputEvent touch(int action, float x, float y) {
		// A no-argument InputEvent, then marked as a touch: action 0 is a press and 1 a release.
		InputEvent event = new InputEvent();
		event.type = 2;
		event.action = action;
		event.startPoint = new PointF(x, y);
		return event;
	}

	private static WidgetView button(GameAppBase owner, String tag, float left, int event) {
		WidgetView view = new WidgetView(owner);
		view.tag = tag;
		// Absolute pixels: the view covers left..left+100 on both axes, so TARGET spans 100..200
		// and OTHER spans 300..400.
		view.initRect(new Rect(left, left, left + 100.0f, left + 100.0f));
		view.setClickMessage(event);
		owner.addChild(view);
		return view;
	}

	@Test
	public void tutorialTapStepOnlyLetsItsTargetTakeTheTap() {
		WidgetView target = button(this.game, "TARGET", 100.0f, -7001);
		WidgetView other = button(this.game, "OTHER", 300.0f, -7002);
		Steps steps = new Steps();
		Tutorial tutorial = new Tutorial(this.game, steps, new WidgetView(this.game), new PointF(0.5f, 0.5f));
		tutorial.addTapStep("TARGET");
		tutorial.addTapStep("OTHER");
		tutorial.start();
		// Clears whatever start queued, so the asserts below see only what the taps add.
		this.game.pendingMessages.clear();
		// getActualView(0) resolves the current step's tag to the view that step points at.
		assertSame(target, tutorial.getActualView(0));

		// a tap on the other view is taken by the tutorial and goes nowhere
		assertTrue(this.game.handleEvent(touch(0, 350.0f, 350.0f)));
		assertTrue(this.game.handleEvent(touch(1, 350.0f, 350.0f)));
		// OTHER stays idle and queues nothing, and the step does not advance.
		assertEquals(1, other.touchState);
		assertTrue(this.game.pendingMessages.isEmpty());
		assertEquals(0, tutorial.stepIndex);

		// the tap on the target reaches it and finishes the step
		assertTrue(this.game.handleEvent(touch(0, 150.0f, 150.0f)));
		assertTrue(this.game.handleEvent(touch(1, 150.0f, 150.0f)));
		// Two messages in order: the target's click -7001, then -3001 for the finished step.
		assertEquals(2, this.game.pendingMessages.size());
		assertEquals(-7001, ((InputEvent) this.game.pendingMessages.get(0)).touchId);
		assertEquals(-3001, ((InputEvent) this.game.pendingMessages.get(1)).touchId);

		// Handling -3001 moves to step 1, removes one entry from the store, and makes OTHER the
		// view to tap.
		assertTrue(tutorial.handleEvent(new InputEvent(-3001)));
		assertEquals(1, tutorial.stepIndex);
		assertEquals(1, steps.done.size());
		assertSame(other, tutorial.getActualView(0));
	}

	@Test
	public void levelProgressReadsBackAfterTheStoreIsReopened() {
		Campaign campaign = new Campaign();
		campaign.currentGroup = 1;
		// Levels are numbered on from the pack's first level number, so 105100003 is its fourth
		// level, at index 3.
		LevelPack pack = new LevelPack(105100000);
		campaign.addEntry(pack);
		PuzzleSettings settings = new PuzzleSettings(this.game, 0, campaign, "basic", "", "widgetstest");

		// The status is set on the level, and save writes it into the pack's l_ string.
		new Level(105100003, campaign).setStatus(LevelPack.LEVEL_STATUS_COMPLETED_5);
		pack.save();
		pack.unlock(false);
		pack.unlockLevel(1, false);
		// The store is closed here and opened again by name below.
		settings.storage.database.close();

		PreferenceStore reopened = new PreferenceStore(this.activity, "widgetstest");
		// Ten characters, one per level: index 3 holds level 105100003's status and the rest stay
		// '.'.
		assertEquals("...2......", reopened.getString("l_105100000", ""));
		// getInt takes the default first. 1 means the key was written, and -1 back for level 2
		// means no key exists.
		assertEquals(1, reopened.getInt(0, "pack_unlocked_105100000"));
		assertEquals(1, reopened.getInt(0, "b_105100000_1"));
		assertEquals(-1, reopened.getInt(-1, "b_105100000_2"));

		Campaign again = new Campaign();
		again.currentGroup = 1;
		LevelPack packAgain = new LevelPack(105100000);
		again.addEntry(packAgain);
		// Building settings on the same store name loads the saved progress into the new campaign.
		new PuzzleSettings(this.game, 0, again, "basic", "", "widgetstest");
		assertEquals(LevelPack.LEVEL_STATUS_COMPLETED_5, new Level(105100003, again).getStatus());
		assertEquals(LevelPack.LEVEL_STATUS_INCOMPLETE, new Level(105100004, again).getStatus());
		// One level is completed, and unlockLevel(1) reads back as level 1 seen while level 2 is
		// not.
		assertEquals(1, packAgain.completedCount);
		assertTrue(packAgain.isUnlocked());
		assertTrue(packAgain.isLevelSeen(1));
		assertFalse(packAgain.isLevelSeen(2));
	}
}
