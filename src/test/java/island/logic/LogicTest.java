package island.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.store.Level;
import app.store.LevelPack;
import app.store.OptionsVariable;
import app.store.Point;
import app.store.PreferenceStore;
import app.store.SpriteSheet;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Generates a square and a path level from their level numbers and plays them: unique solution,
 * a wrong placement, undo, save and reload through a reopened store, and the solved board.
 */
@RunWith(RobolectricTestRunner.class)
public class LogicTest {

	private GameScreen game;
	private PuzzleSettings settings;

	@Before
	public void setUp() throws Exception {
		// The engine only needs the game's counts, options, store and message queue; the screen
		// itself (GL, ads, billing) is not built.
		this.game = allocate(GameScreen.class);
		this.game.levelCount = 20;
		this.game.rowCount = 10;
		this.game.columnCount = 10;
		set(this.game, "pendingMessages", new ArrayList());
		SpriteSheet theme = new SpriteSheet();
		theme.gridCells = new int[8][6];
		set(this.game, "themeColors", theme);
		this.settings = allocate(PuzzleSettings.class);
		PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication(), "logictest");
		set(this.settings, "storage", store);
		set(this.settings, "fillWithMarks", new OptionsVariable(this.game, store, "o_fill_with_marks", 1, 0, null));
		set(this.settings, "lineMarks", new OptionsVariable(this.game, store, "o_line_marks", 1, 1, null));
		this.game.currentLayer = this.settings;
		// standard levels have nine digits
		Level.LOCKED_FILTER = new Point(100000000, 999999999);
	}

	@Test
	public void squareLevel() throws Exception {
		play(0, 105200003);
	}

	@Test
	public void pathLevel() throws Exception {
		play(1, 405200003);
	}

	private LogicEngine newEngine(int slot) {
		if (slot == 0) {
			return new IslandLogic(this.game, 1);
		}
		IslandLogicPath path = new IslandLogicPath(this.game);
		ShapeMeshBuilder drawer = new ShapeMeshBuilder();
		drawer.segments = new ArrayList();
		drawer.owner = path;
		path.pathDrawer = drawer;
		return path;
	}

	private void play(int slot, int levelNumber) throws Exception {
		set(this.settings, "units", slot);
		LevelStructure2.mode = slot;
		Clue.globalValue = slot == 0 ? 10 : 12;
		Level level = new Level(levelNumber, new LevelPack(levelNumber / 10 * 10));

		// generated from the level number, with a unique solution
		LogicEngine engine = newEngine(slot);
		assertTrue(engine.startSession(level, false));
		assertTrue(engine.saveEnabled);
		assertEquals(1, engine.playMode);
		assertEquals(1, engine.checkSolutionCount(1000, 2));

		// all items but one on their solution cells: no clue is broken
		Island last = engine.items[1];
		for (Island item : engine.items) {
			if (item != last) {
				assertTrue(engine.moveItem(item, item.cell, true));
			}
		}
		assertNotEquals(0, engine.checkClues(1));

		// a wrong placement turns a clue red; undo takes it back
		boolean red = false;
		for (int x = 0; x < engine.boardSize.x && !red; x++) {
			for (int y = 0; y < engine.boardSize.y && !red; y++) {
				TileInfo cell = engine.cells[x][y];
				if (cell == last.cell || !engine.moveItem(last, cell, true)) {
					continue;
				}
				int undoSize = engine.undoStack.size();
				if (engine.checkClues(1) == 0) {
					red = true;
					assertTrue(hasRedClue(engine));
					assertFalse(engine.finishIfSolved());
				}
				assertTrue(engine.undo());
				assertEquals(undoSize - 1, engine.undoStack.size());
				assertNull(last.reserveCell);
				assertSame(engine.items[0].cell, engine.items[0].reserveCell);
			}
		}
		assertTrue(red);

		// a mark and a ticked clue, saved, read back by a new engine from the reopened store
		TileInfo free = null;
		for (TileInfo[] column : engine.cells) {
			for (TileInfo cell : column) {
				if (free == null && cell.isEmptyClue() && cell.frontNeighbor == null) {
					free = cell;
				}
			}
		}
		free.mover.setValue(engine.items.length, true);
		engine.clues.get(engine.clues.size() - 1).flagS = true;
		engine.saveState();
		this.settings.storage.database.close();
		set(this.settings, "storage", new PreferenceStore(RuntimeEnvironment.getApplication(), "logictest"));
		LogicEngine loaded = newEngine(slot);
		assertTrue(loaded.startSession(level, false));
		assertSameGame(engine, loaded);

		// the last item on its cell solves the level
		Island item = loaded.items[1];
		assertTrue(loaded.moveItem(item, item.cell, true));
		assertEquals(1, loaded.checkClues(1));
		assertFalse(hasRedClue(loaded));
		assertTrue(loaded.finishIfSolved());
		this.settings.storage.database.close();
	}

	private static boolean hasRedClue(BaseEngine engine) {
		for (Clue clue : engine.clues) {
			if (clue.result == 0) {
				return true;
			}
		}
		return false;
	}

	private static void assertSameGame(BaseEngine a, BaseEngine b) {
		assertTrue(a.boardSize.equalsPoint(b.boardSize));
		assertEquals(a.markCount, b.markCount);
		for (int x = 0; x < a.boardSize.x; x++) {
			for (int y = 0; y < a.boardSize.y; y++) {
				TileInfo p = a.cells[x][y];
				TileInfo q = b.cells[x][y];
				assertEquals(p.kind, q.kind);
				assertEquals(p.type, q.type);
				assertArrayEquals(p.mover.values, q.mover.values);
			}
		}
		assertEquals(a.items.length, b.items.length);
		for (int i = 0; i < a.items.length; i++) {
			Island p = a.items[i];
			Island q = b.items[i];
			assertEquals(p.groupIndex, q.groupIndex);
			assertEquals(p.itemValue, q.itemValue);
			assertTrue(p.cell.view.equalsPoint(q.cell.view));
			assertEquals(p.reserveCell == null, q.reserveCell == null);
			if (p.reserveCell != null) {
				assertTrue(p.reserveCell.view.equalsPoint(q.reserveCell.view));
			}
		}
		assertEquals(a.clues.size(), b.clues.size());
		for (int i = 0; i < a.clues.size(); i++) {
			Clue p = a.clues.get(i);
			Clue q = b.clues.get(i);
			assertEquals(p.type, q.type);
			assertEquals(p.expected, q.expected);
			assertEquals(p.flagQ, q.flagQ);
			assertEquals(p.flagS, q.flagS);
			assertEquals(p.result, q.result);
		}
	}

	/** Creates an object without running its constructor. */
	private static <T> T allocate(Class<T> type) throws Exception {
		Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
		Field field = unsafeClass.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		Object unsafe = field.get(null);
		return type.cast(unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, type));
	}

	private static void set(Object target, String name, Object value) throws Exception {
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				field.set(target, value);
				return;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
