/*
 * Drives the real engine classes under Robolectric with a minimal app subclass and hand-stepped
 * frames, asserting on fields the engine exposes instead of on pixels. setUp gives a 1000 by 1000
 * root, so child rects given as fractions map straight to pixels. frame advances the clock, ticks,
 * drains the queue front first and draws. runTransition repeats frame until input is back on.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine rules the game rests on: touches reach the topmost child first (or the capturing
 * view), a click puts its event at the front of the queue, screens are pushed and popped through
 * their transitions until the end codes turn input back on, and layout maps anchors and grid
 * cells to pixels. Frames are stepped by hand; GL calls are no-ops here.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	/** The smallest root: playSound is the click sound, recorded here. */
	static final class TestApp extends GameAppBase {
		/**
		 * Keeps every id passed to playSound in call order, so a test can check which sound a
		 * click played.
		 */
		final ArrayList<Integer> sounds = new ArrayList<>();

		TestApp(Activity activity) {
			super(activity, "", "");
		}

		@Override
		public void onOptionChanged(OptionsVariable option) {
		}

		@Override
		public void playSound(int dialogType) {
			this.sounds.add(dialogType);
		}

		@Override
		public void syncPacks(boolean okButton) {
		}
	}

	/** A screen that records the end-of-transition calls it receives. */
	static final class Screen extends NodeGroup {
		/**
		 * Call names in arrival order, so a test can check both which callbacks came and which
		 * came last.
		 */
		final ArrayList<String> calls = new ArrayList<>();

		Screen(GameAppBase owner) {
			super(owner);
			// Fills its parent, which in these tests is the 1000 by 1000 root.
			setFullRect();
		}

		@Override
		public void onAttach() {
			this.calls.add("attach");
		}

		@Override
		public void onPause() {
			this.calls.add("pause");
		}

		@Override
		public void onResume() {
			this.calls.add("resume");
		}
	}

	private TestApp app;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		this.app = new TestApp(activity);
		// Null GL arguments are enough here; viewport and root rect are then set by hand to 1000
		// by 1000.
		this.app.onSurfaceCreated(null, null);
		this.app.viewport = new Point(1000, 1000);
		this.app.initRect(new Rect(0.0f, 0.0f, 1000.0f, 1000.0f));
	}

	private static InputEvent touch(int action, float x, float y) {
		// type 2 with an action makes a touch. These tests use action 0 for a press, 1 for a
		// release and 2 for a move.
		InputEvent event = new InputEvent(0);
		event.type = 2;
		event.action = action;
		event.startPoint = new PointF(x, y);
		return event;
	}

	/** One frame as onDrawFrame runs it, 50 ms after the last: tick, drain the queue, draw. */
	private void frame() {
		// Advancing the clock before tick gives every frame exactly 50 ms of animation time.
		this.app.lastFrameTime += 50L;
		this.app.tick();
		while (this.app.pendingMessages.size() > 0) {
			// The loop rechecks the size, so messages added while draining are handled in this
			// same frame.
			InputEvent msg = (InputEvent) this.app.pendingMessages.get(0);
			this.app.pendingMessages.remove(0);
			this.app.handleEvent(msg);
		}
		// Drawing stores the bounds that hit testing reads.
		this.app.draw(this.app.frame.clone(), null);
	}

	private void runTransition() {
		// Capped at 100 frames (5000 ms of game time), so a transition that never turns input back
		// on fails the assert instead of looping forever.
		for (int i = 0; i < 100 && !this.app.inputEnabled; i++)
			frame();
		assertTrue(this.app.inputEnabled);
	}

	private WidgetView button(NodeGroup parent, int code) {
		WidgetView view = new WidgetView(this.app);
		// On the 1000 by 1000 screen this rect spans 100 to 300 on both axes.
		view.setRectInParent(new Rect(0.1f, 0.1f, 0.3f, 0.3f));
		view.setClickMessage(code);
		parent.addChild(view);
		return view;
	}

	@Test
	public void touchGoesToTopmostChildAndClickJumpsTheQueue() {
		Screen screen = new Screen(this.app);
		this.app.pushScreen(screen, 4, new LayerFlags());
		runTransition();
		// Both buttons share one rect, so upper, added last, lies on top of lower.
		WidgetView lower = button(screen, -7001);
		WidgetView upper = button(screen, -7002);
		// This frame lays the buttons out and draws them, storing the bounds the touches below are
		// tested against.
		frame();
		assertEquals(100.0f, upper.frame.left, 0.01f);
		assertEquals(300.0f, upper.frame.bottom, 0.01f);

		// Queued before the press, so the test can show that the click goes ahead of it.
		this.app.postMessageQueued(-9999);
		assertTrue(this.app.handleEvent(touch(0, 200.0f, 200.0f)));
		// Only the topmost view under the point takes the press: upper moves to state 2 while
		// lower stays at 1.
		assertEquals(2, upper.touchState);
		assertEquals(1, lower.touchState);
		assertTrue(upper.isPressed());

		assertTrue(this.app.handleEvent(touch(1, 200.0f, 200.0f)));
		assertEquals(1, upper.touchState);
		// The release put the click at index 0, ahead of -9999, and the root played sound -1002
		// for it.
		InputEvent click = (InputEvent) this.app.pendingMessages.get(0);
		assertEquals(-7002, click.touchId);
		assertSame(upper, click.hitActor);
		assertEquals(-9999, ((InputEvent) this.app.pendingMessages.get(1)).touchId);
		assertEquals(Integer.valueOf(-1002), this.app.sounds.get(0));

		// A view that captured the touch gets every press, whatever lies above it.
		lower.setTouchTarget();
		this.app.handleEvent(touch(0, 200.0f, 200.0f));
		assertEquals(2, lower.touchState);
		assertEquals(1, upper.touchState);
		// Releasing far outside the captured view clears the capture and adds no click, so the
		// queue still holds just the two earlier messages.
		this.app.handleEvent(touch(1, 900.0f, 900.0f));
		assertNull(this.app.touchTarget);
		assertEquals(2, this.app.pendingMessages.size());

		// While input is off, presses are swallowed by the root.
		this.app.inputEnabled = false;
		// The root still reports the event handled, yet upper's state is unchanged.
		assertTrue(this.app.handleEvent(touch(0, 200.0f, 200.0f)));
		assertEquals(1, upper.touchState);
	}

	@Test
	public void screensArePushedAndPoppedThroughTheirTransitions() {
		Screen first = new Screen(this.app);
		// Pushing switches input off until the transition ends.
		this.app.pushScreen(first, 4, new LayerFlags());
		assertFalse(this.app.inputEnabled);
		runTransition();
		assertTrue(first.visible);
		assertSame(first, this.app.findActiveScreen());
		// The first call the pushed screen receives is pause.
		assertEquals("pause", first.calls.get(0));

		Screen second = new Screen(this.app);
		this.app.pushScreen(second, 4, new LayerFlags());
		runTransition();
		assertSame(second, this.app.findActiveScreen());
		// Pushing a second screen calls attach on the first screen and hides it.
		assertTrue(second.calls.contains("pause"));
		assertTrue(first.calls.contains("attach"));
		assertFalse(first.visible);
		// The cover that faded over the change has removed itself.
		assertEquals(2, this.app.children.size());

		// -100 sent to the root pops the active screen through a transition.
		this.app.handleEvent(new InputEvent(-100));
		runTransition();
		// The popped screen is detached, and the one below is shown again with resume as its
		// latest call.
		assertNull(second.parent);
		assertSame(first, this.app.findActiveScreen());
		assertTrue(first.visible);
		assertEquals("resume", first.calls.get(first.calls.size() - 1));

		// Back on a root screen asks to exit instead of popping it.
		first.screenMode = 3;
		this.app.handleEvent(new InputEvent(-100));
		// The exit request -502 is queued and the screen stays active.
		assertEquals(-502, ((InputEvent) this.app.pendingMessages.get(0)).touchId);
		assertSame(first, this.app.findActiveScreen());
	}

	@Test
	public void layoutMapsAnchorsAndGridCellsToPixels() {
		// A 4 by 2 grid in a 400 square: cells are 100 wide, alignY 1 centres the 200-high grid at
		// y 100, and a 0.1 gap trims 5 pixels from each cell edge.
		Layout layout = new Layout(new PointF(4.0f, 2.0f));
		layout.rect = new Rect(0.0f, 0.0f, 400.0f, 400.0f);
		layout.aspect = 1.0f;
		layout.alignY = 1;
		layout.cellGap = new PointF(0.1f, 0.1f);
		layout.update();
		Rect cell = layout.mapRect(new Rect(1.0f, 0.0f, 2.0f, 1.0f));
		// Cell (1,0): x runs from 100 + 5 = 105 to 200 - 5 = 195, and y from 100 + 5 = 105 to 195.
		assertEquals(105.0f, cell.left, 0.01f);
		assertEquals(195.0f, cell.right, 0.01f);
		assertEquals(105.0f, cell.top, 0.01f);
		assertEquals(195.0f, cell.bottom, 0.01f);
		assertTrue(layout.cellAt(150.0f, 150.0f).isAt(1, 0));
		// At (390, 290) the column is 390 / 100 = 3 and the row is (290 - 100) / 100 = 1.9, so row
		// 1.
		assertTrue(layout.cellAt(390.0f, 290.0f).isAt(3, 1));

		NodeGroup parent = new NodeGroup(this.app);
		parent.setAbsoluteRect(new Rect(0.0f, 0.0f, 400.0f, 200.0f));
		this.app.addChild(parent);
		WidgetView anchored = new WidgetView(this.app);
		// Fractions of the 400 by 200 parent: 0.25 * 400 = 100, 0.5 * 200 = 100, 0.75 * 400 = 300
		// and 1.0 * 200 = 200.
		anchored.setRectInParent(new Rect(0.25f, 0.5f, 0.75f, 1.0f));
		parent.addChild(anchored);
		assertEquals(100.0f, anchored.frame.left, 0.01f);
		assertEquals(100.0f, anchored.frame.top, 0.01f);
		assertEquals(300.0f, anchored.frame.right, 0.01f);
		assertEquals(200.0f, anchored.frame.bottom, 0.01f);

		WidgetView centred = new WidgetView(this.app);
		LayoutState style = new LayoutState();
		style.alignX = 1;
		style.alignY = 1;
		centred.setNormalStyle(style);
		// Both fractions scale by the parent's width: 0.5 * 400 = 200 wide and 0.25 * 400 = 100
		// high. Centring then gives left (400 - 200) / 2 = 100 and top (200 - 100) / 2 = 50.
		centred.setSizeInParentByWidth(0.5f, 0.25f);
		parent.addChild(centred);
		assertEquals(100.0f, centred.frame.left, 0.01f);
		assertEquals(50.0f, centred.frame.top, 0.01f);

		// Grid children are placed from the wrapper's laid-out frame before anything is drawn.
		WidgetWrapper grid = new WidgetWrapper(this.app, new PointF(4.0f, 2.0f));
		grid.setFullRect();
		parent.addChild(grid);
		WidgetView inCell = new WidgetView(this.app);
		// Grid units: the wrapper fills 400 by 200, so each of its 4 by 2 cells is 100 square and
		// (3,1)-(4,2) spans x 300..400 and y 100..200.
		inCell.gridRect = new Rect(3.0f, 1.0f, 4.0f, 2.0f);
		inCell.setFullRect();
		LayoutState fill = new LayoutState();
		fill.fillColor = 0xFF336699;
		fill.roundedCorners = 15;
		inCell.setNormalStyle(fill);
		grid.addChild(inCell);
		assertEquals(300.0f, inCell.frame.left, 0.01f);
		assertEquals(100.0f, inCell.frame.top, 0.01f);
		assertEquals(400.0f, inCell.frame.right, 0.01f);
		assertEquals(200.0f, inCell.frame.bottom, 0.01f);

		this.app.draw(this.app.frame.clone(), null);
		// Only drawing fills bounds, which then match the laid-out frame.
		assertEquals(300.0f, inCell.bounds.left, 0.01f);
	}

	/**
	 * A scroll view lays out before its content is added; a press on its bar that does not move
	 * ends without a fling, even after a thumb drag that did fling.
	 */
	@Test
	public void scrollBarTapAfterADragDoesNotFling() {
		// Added before any content, so there is nothing to scroll yet.
		ScrollableView scroll = new ScrollableView(this.app, 2);
		scroll.setFullRect();
		scroll.addScrollBar(0.0f, 0.0f, 0xFF444444);
		this.app.addChild(scroll);
		assertFalse(scroll.canScroll);

		WidgetView content = new WidgetView(this.app);
		content.setRectInParent(new Rect(0.0f, 0.0f, 1.0f, 3.0f));
		scroll.addChild(content);
		// Content three parent heights tall makes the view scrollable once its rect is refreshed.
		scroll.refreshRect();
		assertTrue(scroll.canScroll);

		// the thumb covers the top third of the bar at x 960..1000
		scroll.handleEvent(touch(0, 980.0f, 100.0f));
		scroll.handleEvent(touch(2, 980.0f, 200.0f));
		scroll.handleEvent(touch(1, 980.0f, 200.0f));
		// A 100-pixel thumb drag leaves a fling velocity, checked within 0.5.
		assertEquals(-300.0f, scroll.inertiaVelocity, 0.5f);

		// A press and release at one point with no move between must leave the velocity at exactly
		// 0, not at the earlier fling.
		scroll.handleEvent(touch(0, 980.0f, 300.0f));
		scroll.handleEvent(touch(1, 980.0f, 300.0f));
		assertEquals(0.0f, scroll.inertiaVelocity, 0.0f);
	}
}
