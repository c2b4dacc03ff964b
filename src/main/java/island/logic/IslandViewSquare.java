/*
 * Renders a grid of MapSquare cells as an OpenGL ES 2.0 widget. initMeshes turns the grid into
 * filled GLShape meshes with rounded corners for each terrain type, optional thin wall strips
 * between joined land cells, and textured marker quads. drawStyle then draws those meshes,
 * followed by a sprite for each visible cell whose group has one. The meshes are built from size,
 * squares, showMarks, showWalls and visibleLevel and change only when initMeshes runs again, so a
 * change to any of those fields needs a new initMeshes call before the next draw. Every neighbour
 * lookup goes through getSquare, which returns a fresh default square outside the grid, so the
 * edge and corner tests need no bounds checks of their own.
 */
package island.logic;

import app.store.GLShape;
import app.store.GLTexture;
import app.store.GameAppBase;
import app.store.Layout;
import app.store.LayoutState;
import app.store.MeshRenderer;
import app.store.Point;
import app.store.PointF;
import app.store.Rect;
import app.store.ShaderProgram;
import app.store.TransformationResult;
import app.store.WidgetWrapper;

import debug.Check;
import app.util.GLUtil;

import android.opengl.GLES20;

// ======================================================================== //

public class IslandViewSquare extends WidgetWrapper
{
    // Grid dimensions; 0 x 0 until set.
    public Point size = new Point(0, 0);
    // Matrix of squares, each containing a square object.
    public MapSquare [][] squares;
    // Optional mesh drawn over the squares.
    public ShapeMeshBuilder meshHolder = null;

    /**
     * The owning screen: drawStyle takes sprite tables, land colours and currentPuzzle from it,
     * and buildTileMesh reads currentPuzzle while building marker quads.
     */
    public final GameScreen screen;
    public int orientation = 1;
    public int lineOffset = 0;

    public boolean wrapItems = false;
    public boolean showHeaders = false;
    /**
     * Gates the three overlay meshes in drawStyle and picks which theme colour route tiles (group
     * 50) get; the single-square constructor turns it off.
     */
    public boolean showHighlight = true;
    /**
     * When false, buildTileMesh returns null for every tile mesh and drawTexturedMesh then skips
     * them; it is read only while meshes are built, so a change shows after the next initMeshes.
     */
    public boolean showMarks = true;
    /**
     * Read only in initMeshes: false leaves wallMesh null, which drawMesh skips.
     */
    public boolean showWalls = true;

    /**
     * Set by switchPirateToView to the last PirateView it created; it must still be null when that
     * method starts.
     */
    public PirateView pirateView = null;
    /**
     * Replaced on every drawStyle call by a copy of the payload Layout carrying the current view
     * transform, then used to map each cell to its on-screen rectangle.
     */
    public Layout mapClone = null;

    /**
     * Cells with routeIndex above this draw no sprite in drawStyle, yet buildTileMesh may give
     * them a marker quad. Example: with visibleLevel 2, a cell with routeIndex 3 draws no sprite
     * but passes the first marker test.
     */
    public int visibleLevel = 0;
    public int pendingCount = 0;
    /**
     * Filled by initMeshes from three builds of type-98 cells. Index 0 is grown by 0.16 and index
     * 1 by 0.06, and both join only neighbours with equal initialValue. Index 2 is shrunk by 0.14
     * and joins any type-98 neighbour. drawStyle draws them in index order while showHighlight is
     * set.
     */
    public final GLShape[] overlayMeshes = new GLShape[3];
    /**
     * Type-98 cells shrunk by 0.04 per side and joined only across equal initialValue; drawn with
     * land colour (2, 0).
     */
    public GLShape landMesh;
    /**
     * Type-3 cells shrunk by 0.09 and joined only across equal originalValue; drawn with land
     * colour (3, 0).
     */
    public GLShape forestMesh;
    /**
     * Type-4 cells built like forestMesh; drawn with land colour (4, 0).
     */
    public GLShape mountainMesh;
    /**
     * Null when showWalls was false at the last initMeshes.
     */
    public GLShape wallMesh;
    /**
     * Marker quads for type-2 cells, textured with the sandTiles entry of the current game type;
     * null while showMarks is false.
     */
    public GLShape sandTileMesh;
    /**
     * Marker quads for type-3 cells, textured with forestTiles; null while showMarks is false.
     */
    public GLShape forestTileMesh;
    /**
     * Marker quads for type-4 cells, textured with mountainTiles; null while showMarks is false.
     */
    public GLShape mountainTileMesh;

    /**
     * Single-bit flags indexed 0 to 4, where index 0 holds no bit.
     */
    public static final int directionBits[] =
        { 0, 1, 2, 4, 8 };
    /**
     * Entry i is the partner of directionBits[i]: 1 and 2 trade places, as do 4 and 8, and index 0
     * stays 0.
     */
    public static final int oppositeDirectionBits[] =
        { 0, 2, 1, 8, 4 };

    // ------------------------- constructor --------------------------- //

    public IslandViewSquare(GameScreen screen)
    {
        super(screen, new PointF(1, 1));
        this.screen = screen;
        // A single default square.
        squares = new MapSquare [1][1];
        // size is still 0 x 0 here, so getSquare and every loop treat this placeholder as out of
        // range. initMeshes below therefore yields empty built meshes, including empty tile
        // meshes, since showMarks starts true.
        squares[0][0] = new MapSquare(new Point(0, 0), 1);
        // Field initializers have run by this point, so the flags initMeshes reads hold their
        // defaults; code that later fills squares and size must call initMeshes again.
        initMeshes();
    }

    // ------------------------- findSquareById --------------------------- //
    // Helper function.

    public final MapSquare findSquareById(int id)
    {
        // Scans column by column and returns the first square whose routeIndex equals id. Returns
        // null when none matches or the grid is 0 x 0.
        for(int x = 0; x < size.x; ++x)
            for(int y = 0; y < size.y; ++y)
            {
                // Every squares[x][y] inside size must be non-null, or reading routeIndex throws
                // NullPointerException.
                MapSquare square = squares[x][y];
                if (square.routeIndex == id)
                    return square;
            }
        return null;
    }

    // ------------------------- getSquare --------------------------- //
    // Returns an empty square for coordinates outside the grid.

    public final MapSquare getSquare(int x, int y)
    {
        // Negative and too-large indices both land here. On a 3 x 2 grid, for example,
        // getSquare(3, 0) and getSquare(0, -1) each return a new default square.
        if (x < 0 || x >= size.x || y < 0 || y >= size.y)
            return new MapSquare();
        // Only in-range reads return the stored object. A new square is made for every
        // out-of-range call, so changes made to it are not kept.
        return squares[x][y];
    }

    // ------------------------- getEdgeNeighbor / isEdgeBlocked --------------------------- //
    // Helper functions for GLShape-based mesh creation.

    public final MapSquare getEdgeNeighbor(int x, int y, int deltaX, int deltaY, int edgeType)
    {
        // x and y may themselves lie outside the grid; both lookups go through getSquare, so
        // neither can go past the array bounds.
        MapSquare square = getSquare(x, y);
        MapSquare neighbor = getSquare(x + deltaX, y + deltaY);
        // edgeType 1 returns the neighbour unchanged. edgeType 2 and 3 swap it for a fresh default
        // square when initialValue (2) or originalValue (3) differs from this cell's, and any
        // other value always yields a default square. The swap makes a differing neighbour look
        // just like a cell beyond the grid edge.
        switch(edgeType)
        {
            case 1:
                return neighbor;
            case 2:
                return square.initialValue != neighbor.initialValue ? new MapSquare() : neighbor;
            case 3:
                return square.originalValue != neighbor.originalValue ? new MapSquare() : neighbor;
        }
        return new MapSquare();
    }

    public final float tileBlockAt(float x, float y)
    {
        // payload must be a Layout, or the cast throws ClassCastException; cellAt turns the float
        // position into grid indices.
        Point point = ((Layout)payload).cellAt(x, y);
        MapSquare square = getSquare(point.x, point.y);
        // Gives 1.0 for any type other than -1 and 1, and 0.0 for those two; an out-of-range cell
        // is judged by the type of a default MapSquare.
        return square.type != -1 && square.type != 1 ? 1.0f : 0.0f;
    }

    public final boolean isEdgeBlocked(int x, int y, int deltaX, int deltaY, int type, int edgeType)
    {
        MapSquare square = getSquare(x, y);
        MapSquare neighbor = getEdgeNeighbor(x, y, deltaX, deltaY, edgeType);
        // True only when this cell and the filtered neighbour both match type; buildTypeMesh reads
        // true as joined and widens the cell towards that side. Under edgeType 2 or 3, a neighbour
        // with a different initialValue or originalValue is judged as if it lay outside the grid.
        return square.matchesType(type) && neighbor.matchesType(type);
    }

    // ------------------------- buildTileMesh --------------------------- //

    public final GLShape buildTileMesh(int targetType)
    {
        // Returns null rather than an empty mesh; the draw helpers treat null as nothing to draw.
        if (!showMarks)
            return null;
        // The vertices of this mesh carry texture corners, unlike those of the filled terrain
        // meshes, and it is drawn through drawTexturedMesh.
        GLShape result = new GLShape(true, false);
        for(int col = 0; col < size.x; ++col)
        {
            for(int row = 0; row < size.y; ++row)
            {
                MapSquare square = squares[col][row];
                // squares is indexed directly rather than through getSquare, since col and row
                // stay inside size.
                if (square.type != targetType)
                    continue;
                int visLevel = visibleLevel;
                // Read for each matching cell, so currentPuzzle must be non-null whenever some
                // cell has targetType; a grid with no such cell never touches it.
                boolean stable = screen.currentPuzzle.fillWithMarks.isEnabled();
                // Island markers.
                boolean showIsland = square.group == 0 || square.routeIndex > visLevel;
                Island front;
                TileInfo tile = square.tile;
                // A marker starts out shown for group 0 or for cells beyond visibleLevel, and a
                // non-null tile can then veto it in three ways: a nonzero tile type, a placed item
                // that is not locked, or marks that are not allowed on the board under the current
                // fillWithMarks state.
                if (showIsland && tile != null)
                {
                    // Because || stops at the first true test, front is assigned and checked only
                    // when tile.type is 0.
                    if (tile.type != 0 || ((front = tile.placedItem) != null && !front.locked)
                            || !tile.marks.isAllowed(tile.board, stable))
                        showIsland = false;
                }
                if (showIsland)
                {
                    // The quad covers the cell's Rect after an inset of -0.1 on each axis. Its
                    // vertices go top-left, top-right, bottom-left, bottom-right with texture
                    // corners 0, 1, 3, 2, and only the first one passes true.
                    Rect bounds = new Rect(col, row);
                    bounds.inset(-0.1f, -0.1f);
                    result.addVertex(new PointF(bounds.left, bounds.top), ShaderProgram.texCorner(0), true);
                    result.addVertex(new PointF(bounds.right, bounds.top), ShaderProgram.texCorner(1), false);
                    result.addVertex(new PointF(bounds.left, bounds.bottom), ShaderProgram.texCorner(3), false);
                    result.addVertex(new PointF(bounds.right, bounds.bottom), ShaderProgram.texCorner(2), false);
                }
            }
        }
        // build runs even when no vertex was added, so a grid with every marker hidden yields an
        // empty built mesh, not null.
        result.build();
        return result;
    }

    // ------------------------- buildTypeMesh --------------------------- //

    public final GLShape buildTypeMesh(int targetType, float expandX, float expandY, int edgeType)
    {
        // Each cell matching targetType adds one shape: its rect is resized by expandX/expandY,
        // stretched towards joined neighbours, and given rounded corners chosen from a 4-bit
        // corner mask.
        GLShape result = new GLShape(false, false);
        for(int col = 0; col < size.x; ++col)
            for(int row = 0; row < size.y; ++row)
            {
                MapSquare square = getSquare(col, row);
                if (!square.matchesType(targetType))
                    continue;

                Rect bounds = new Rect(col, row);
                // The offset is the expansion negated, so a positive expandX/Y pulls each side in
                // and a negative one pushes it out. Example: expandX 0.14 adds 0.14 to left and
                // subtracts 0.14 from right, so a rect 1 wide becomes 0.72 wide, while expandX
                // -0.16 makes it 1.32 wide.
                float offsetX = -expandX;
                float offsetY = -expandY;
                bounds.left -= offsetX;
                bounds.right += offsetX;
                bounds.normalize();
                bounds.top -= offsetY;
                bounds.bottom += offsetY;
                bounds.normalize();
                bounds.translate(0, 0);

                // Each side joined to a matching neighbour is pushed out by 0.2. After the 0.14
                // shrink of overlayMeshes[2], a joined side ends 0.06 past the cell's original
                // edge, and the neighbour's side does the same, so the two rects overlap by 0.12
                // instead of leaving a 0.28 gap. The col/row guards skip the test at the grid
                // border.
                boolean extendLeft = col != 0 && isEdgeBlocked(col, row, -1, 0, targetType, edgeType);
                boolean extendRight = col != size.x - 1 && isEdgeBlocked(col, row, 1, 0, targetType, edgeType);
                boolean extendUp = row != 0 && isEdgeBlocked(col, row, 0, -1, targetType, edgeType);
                boolean extendDown = row != size.y - 1 && isEdgeBlocked(col, row, 0, 1, targetType, edgeType);

                if (extendLeft)
                    bounds.left -= 0.2f;
                if (extendRight)
                    bounds.right += 0.2f;
                if (extendUp)
                    bounds.top -= 0.2f;
                if (extendDown)
                    bounds.bottom += 0.2f;

                // cornerRadius is a bit set, not a length. Bit dir marks a rounded corner, and an
                // extra bit 16, 32, 64 or 128 marks that the corner is rounded because both sides
                // are joined but the diagonal cell is not.
                int cornerRadius = 0;
                // Only dir values 1, 2, 4 and 8 produce a nonzero step below; for any other value
                // both steps are 0.
                int[] dirs = LayoutState.POWERS_OF_TWO;
                for(int d = 0; d < 4; ++d)
                {
                    int dir = dirs[d];
                    // Horizontal and vertical step towards this corner.
                    int dx = dir == 1 || dir == 4 ? -1 : (dir == 2 || dir == 8 ? 1 : 0);
                    // The two steps place bit 1 at top-left (-1,-1), 2 at top-right (1,-1), 4 at
                    // bottom-left (-1,1) and 8 at bottom-right (1,1), where a y step of -1 is the
                    // row above.
                    int dy = dir == 1 || dir == 2 ? -1 : (dir == 4 || dir == 8 ? 1 : 0);

                    boolean blockedX = isEdgeBlocked(col, row, dx, 0, targetType, edgeType);
                    boolean blockedY = isEdgeBlocked(col, row, 0, dy, targetType, edgeType);

                    // Outer corner: neither adjoining side is joined, so the cell rounds this
                    // corner itself. If exactly one side is joined, the corner stays square,
                    // because the rect runs on into that neighbour.
                    if (!blockedX & !blockedY)
                    {
                        cornerRadius |= dir;
                        continue;
                    }

                    boolean blockedXY = blockedX & blockedY;
                    // Inner corner: both sides are joined but the diagonal cell is not, so the
                    // corner bit is set along with its inner flag (1 gives 16, 2 gives 32, 4 gives
                    // 64, 8 gives 128). When all three are joined, nothing is set and the corner
                    // stays solid.
                    if (blockedXY & !isEdgeBlocked(col, row, dx, dy, targetType, edgeType))
                    {
                        cornerRadius |= dir;
                        cornerRadius |= dir == 1 ? 16 : (dir == 2 ? 32 : (dir == 4 ? 64 : (dir == 8 ? 128 : 0)));
                    }
                }

                // s16, s32, s64 and s128 are 1 when the matching inner flag is clear and 0 for an
                // inner corner; each arc below uses its flag to decide which easing table drives x
                // and which drives y.
                int s16 = cornerRadius & 16; s16 = s16 == 0 ? 1 : 0;
                int s32 = cornerRadius & 32; s32 = s32 == 0 ? 1 : 0;
                int s64 = cornerRadius & 64; s64 = s64 == 0 ? 1 : 0;
                int s128 = cornerRadius & 128; s128 = s128 == 0 ? 1 : 0;

                // Only the four corner bits pick the shape, and each of the 16 values has a case.
                // Every arc has 5 points built as base + table * span, so when the table values
                // lie between 0 and 1 it stays inside the 0.2 by 0.2 box at its corner, the same
                // 0.2 used for the side extensions.
                int mask = cornerRadius & 0xF;
                switch(mask)
                {
                case 0:
                    // No rounded corner, so the whole rect goes in as one plain rectangle.
                    result.addRect(bounds);
                    break;

                // Top-left rounded (1), or top-left plus both bottom corners (13 = 1+4+8). The
                // shape starts at the square top-right corner, strips the top-left arc around
                // (right, top+0.2), then either closes with the two square bottom corners (mask 1)
                // or pairs the two bottom arcs.
                case 1:
                case 13:
                {
                    result.addVertex(new PointF(bounds.right, bounds.top), null, true);
                    PointF pivot = new PointF(bounds.right, bounds.top + 0.2f);
                    PointF[] topLeftArc = new PointF[5];
                    {
                        // The points run as (left + 0.2 - 0.2*xs[k], top + 0.2*ys[k]). If both
                        // tables ran from 0 to 1, the arc would go from (left+0.2, top) to (left,
                        // top+0.2). An outer corner takes the ease-out table on x and ease-in on
                        // y; an inner corner swaps them.
                        float baseX = bounds.left + 0.2f;
                        float spanX = bounds.left - baseX;
                        float baseY = bounds.top;
                        float spanY = (bounds.top + 0.2f) - baseY;
                        float[] xs = s16 != 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s16 != 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            topLeftArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    result.addStrip(pivot, topLeftArc);
                    result.addPoint(new PointF(bounds.right, bounds.top + 0.2f));
                    if (mask == 1)
                    {
                        result.addPoint(new PointF(bounds.left, bounds.bottom));
                        result.addPoint(new PointF(bounds.right, bounds.bottom));
                        break;
                    }
                    PointF[] bottomLeftArc = new PointF[5];
                    {
                        // This arc starts on the left edge at bottom-0.2 and moves right and down.
                        // It tests s64 with == 0 where the top-left arc tested != 0, so an outer
                        // bottom-left corner takes the ease-in table on x.
                        float baseX = bounds.left;
                        float spanX = (bounds.left + 0.2f) - baseX;
                        float baseY = bounds.bottom - 0.2f;
                        float spanY = bounds.bottom - baseY;
                        float[] xs = s64 == 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s64 == 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            bottomLeftArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    PointF[] bottomRightArc = new PointF[5];
                    {
                        float baseX = bounds.right;
                        float spanX = (bounds.right - 0.2f) - baseX;
                        float baseY = bounds.bottom - 0.2f;
                        float spanY = bounds.bottom - baseY;
                        float[] xs = s128 == 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s128 == 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            bottomRightArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    // For mask 13, the bottom-left and bottom-right arcs are paired from left to
                    // right to close the lower part of the cell.
                    result.addPairs(bottomLeftArc, bottomRightArc, false);
                    break;
                }

                // Mirror of cases 1 and 13: top-right rounded (2), or top-right plus both bottom
                // corners (14 = 2+4+8), starting at the top-left corner and pivoting about (left,
                // top+0.2).
                case 2:
                case 14:
                {
                    result.addVertex(new PointF(bounds.left, bounds.top), null, true);
                    PointF pivot = new PointF(bounds.left, bounds.top + 0.2f);
                    PointF[] topRightArc = new PointF[5];
                    {
                        float baseX = bounds.right - 0.2f;
                        float spanX = bounds.right - baseX;
                        float baseY = bounds.top;
                        float spanY = (bounds.top + 0.2f) - baseY;
                        float[] xs = s32 != 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s32 != 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            topRightArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    result.addStrip(pivot, topRightArc);
                    result.addPoint(new PointF(bounds.left, bounds.top + 0.2f));
                    if (mask == 2)
                    {
                        result.addPoint(new PointF(bounds.right, bounds.bottom));
                        result.addPoint(new PointF(bounds.left, bounds.bottom));
                        break;
                    }
                    PointF[] bottomRightArc = new PointF[5];
                    {
                        float baseX = bounds.right;
                        float spanX = (bounds.right - 0.2f) - baseX;
                        float baseY = bounds.bottom - 0.2f;
                        float spanY = bounds.bottom - baseY;
                        float[] xs = s128 == 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s128 == 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            bottomRightArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    PointF[] bottomLeftArc = new PointF[5];
                    {
                        float baseX = bounds.left;
                        float spanX = (bounds.left + 0.2f) - baseX;
                        float baseY = bounds.bottom - 0.2f;
                        float spanY = bounds.bottom - baseY;
                        float[] xs = s64 == 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s64 == 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            bottomLeftArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    result.addPairs(bottomRightArc, bottomLeftArc, false);
                    break;
                }

                // Both top corners rounded (3): the two top arcs are paired, and the square bottom
                // corners close the shape.
                case 3:
                {
                    PointF[] topLeftArc = new PointF[5];
                    {
                        float baseX = bounds.left + 0.2f;
                        float spanX = bounds.left - baseX;
                        float baseY = bounds.top;
                        float spanY = (bounds.top + 0.2f) - baseY;
                        float[] xs = s16 != 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s16 != 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            topLeftArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    PointF[] topRightArc = new PointF[5];
                    {
                        float baseX = bounds.right - 0.2f;
                        float spanX = bounds.right - baseX;
                        float baseY = bounds.top;
                        float spanY = (bounds.top + 0.2f) - baseY;
                        float[] xs = s32 != 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s32 != 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            topRightArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    result.addPairs(topLeftArc, topRightArc, true);
                    result.addPoint(new PointF(bounds.left, bounds.bottom));
                    result.addPoint(new PointF(bounds.right, bounds.bottom));
                    break;
                }

                // Bottom-left rounded (4), or bottom-left plus both top corners (7 = 1+2+4). This
                // is the vertical mirror of cases 1 and 13, starting at the bottom-right corner
                // and pivoting about (right, bottom-0.2).
                case 4:
                case 7:
                {
                    result.addVertex(new PointF(bounds.right, bounds.bottom), null, true);
                    PointF pivot = new PointF(bounds.right, bounds.bottom - 0.2f);
                    PointF[] bottomLeftArc = new PointF[5];
                    {
                        float baseX = bounds.left + 0.2f;
                        float spanX = bounds.left - baseX;
                        float baseY = bounds.bottom;
                        float spanY = (bounds.bottom - 0.2f) - baseY;
                        float[] xs = s64 != 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s64 != 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            bottomLeftArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    result.addStrip(pivot, bottomLeftArc);
                    result.addPoint(new PointF(bounds.right, bounds.bottom - 0.2f));
                    if (mask == 4)
                    {
                        result.addPoint(new PointF(bounds.left, bounds.top));
                        result.addPoint(new PointF(bounds.right, bounds.top));
                        break;
                    }
                    PointF[] topLeftArc = new PointF[5];
                    {
                        float baseX = bounds.left;
                        float spanX = (bounds.left + 0.2f) - baseX;
                        float baseY = bounds.top + 0.2f;
                        float spanY = bounds.top - baseY;
                        float[] xs = s16 == 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s16 == 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            topLeftArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    PointF[] topRightArc = new PointF[5];
                    {
                        float baseX = bounds.right;
                        float spanX = (bounds.right - 0.2f) - baseX;
                        float baseY = bounds.top + 0.2f;
                        float spanY = bounds.top - baseY;
                        float[] xs = s32 == 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s32 == 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            topRightArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    result.addPairs(topLeftArc, topRightArc, false);
                    break;
                }

                // Both left corners rounded (5 = 1+4): the left arcs are paired, and the right
                // side closes with its two square corners.
                case 5:
                {
                    PointF[] topLeftArc = new PointF[5];
                    {
                        float baseX = bounds.left;
                        float spanX = (bounds.left + 0.2f) - baseX;
                        float baseY = bounds.top + 0.2f;
                        float spanY = bounds.top - baseY;
                        float[] xs = s16 == 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s16 == 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            topLeftArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    PointF[] bottomLeftArc = new PointF[5];
                    {
                        float baseX = bounds.left;
                        float spanX = (bounds.left + 0.2f) - baseX;
                        float baseY = bounds.bottom - 0.2f;
                        float spanY = bounds.bottom - baseY;
                        float[] xs = s64 == 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s64 == 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            bottomLeftArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    result.addPairs(topLeftArc, bottomLeftArc, true);
                    result.addPoint(new PointF(bounds.right, bounds.top));
                    result.addPoint(new PointF(bounds.right, bounds.bottom));
                    break;
                }

                // Diagonal pair, top-right and bottom-left (6 = 2+4): starts at the square
                // top-left corner, pairs the two arcs and ends at the square bottom-right corner.
                case 6:
                {
                    result.addVertex(new PointF(bounds.left, bounds.top), null, true);
                    PointF[] topRightArc = new PointF[5];
                    {
                        float baseX = bounds.right - 0.2f;
                        float spanX = bounds.right - baseX;
                        float baseY = bounds.top;
                        float spanY = (bounds.top + 0.2f) - baseY;
                        float[] xs = s32 != 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s32 != 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            topRightArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    PointF[] bottomLeftArc = new PointF[5];
                    {
                        float baseX = bounds.left;
                        float spanX = (bounds.left + 0.2f) - baseX;
                        float baseY = bounds.bottom - 0.2f;
                        float spanY = bounds.bottom - baseY;
                        float[] xs = s64 == 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s64 == 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            bottomLeftArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    result.addPairs(topRightArc, bottomLeftArc, false);
                    result.addPoint(new PointF(bounds.right, bounds.bottom));
                    break;
                }

                // Bottom-right rounded (8), or bottom-right plus both top corners (11 = 1+2+8),
                // starting at the bottom-left corner and pivoting about (left, bottom-0.2).
                case 8:
                case 11:
                {
                    result.addVertex(new PointF(bounds.left, bounds.bottom), null, true);
                    PointF pivot = new PointF(bounds.left, bounds.bottom - 0.2f);
                    PointF[] bottomRightArc = new PointF[5];
                    {
                        float baseX = bounds.right - 0.2f;
                        float spanX = bounds.right - baseX;
                        float baseY = bounds.bottom;
                        float spanY = (bounds.bottom - 0.2f) - baseY;
                        float[] xs = s128 != 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s128 != 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            bottomRightArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    result.addStrip(pivot, bottomRightArc);
                    result.addPoint(new PointF(bounds.left, bounds.bottom - 0.2f));
                    if (mask == 8)
                    {
                        result.addPoint(new PointF(bounds.right, bounds.top));
                        result.addPoint(new PointF(bounds.left, bounds.top));
                        break;
                    }
                    PointF[] topRightArc = new PointF[5];
                    {
                        float baseX = bounds.right;
                        float spanX = (bounds.right - 0.2f) - baseX;
                        float baseY = bounds.top + 0.2f;
                        float spanY = bounds.top - baseY;
                        float[] xs = s32 == 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s32 == 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            topRightArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    PointF[] topLeftArc = new PointF[5];
                    {
                        float baseX = bounds.left;
                        float spanX = (bounds.left + 0.2f) - baseX;
                        float baseY = bounds.top + 0.2f;
                        float spanY = bounds.top - baseY;
                        float[] xs = s16 == 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s16 == 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            topLeftArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    result.addPairs(topRightArc, topLeftArc, false);
                    break;
                }

                // Diagonal pair, top-left and bottom-right (9 = 1+8): starts at the square
                // top-right corner and ends at the square bottom-left one.
                case 9:
                {
                    result.addVertex(new PointF(bounds.right, bounds.top), null, true);
                    PointF[] topLeftArc = new PointF[5];
                    {
                        float baseX = bounds.left + 0.2f;
                        float spanX = bounds.left - baseX;
                        float baseY = bounds.top;
                        float spanY = (bounds.top + 0.2f) - baseY;
                        float[] xs = s16 != 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s16 != 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            topLeftArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    PointF[] bottomRightArc = new PointF[5];
                    {
                        float baseX = bounds.right;
                        float spanX = (bounds.right - 0.2f) - baseX;
                        float baseY = bounds.bottom - 0.2f;
                        float spanY = bounds.bottom - baseY;
                        float[] xs = s128 == 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s128 == 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            bottomRightArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    result.addPairs(topLeftArc, bottomRightArc, false);
                    result.addPoint(new PointF(bounds.left, bounds.bottom));
                    break;
                }

                // Both right corners rounded (10 = 2+8): the right arcs are paired, and the left
                // side closes with its two square corners.
                case 10:
                {
                    PointF[] topRightArc = new PointF[5];
                    {
                        float baseX = bounds.right;
                        float spanX = (bounds.right - 0.2f) - baseX;
                        float baseY = bounds.top + 0.2f;
                        float spanY = bounds.top - baseY;
                        float[] xs = s32 == 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s32 == 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            topRightArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    PointF[] bottomRightArc = new PointF[5];
                    {
                        float baseX = bounds.right;
                        float spanX = (bounds.right - 0.2f) - baseX;
                        float baseY = bounds.bottom - 0.2f;
                        float spanY = bounds.bottom - baseY;
                        float[] xs = s128 == 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s128 == 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            bottomRightArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    result.addPairs(topRightArc, bottomRightArc, true);
                    result.addPoint(new PointF(bounds.left, bounds.top));
                    result.addPoint(new PointF(bounds.left, bounds.bottom));
                    break;
                }

                // Both bottom corners rounded (12 = 4+8): the bottom arcs are paired, and the
                // square top corners close the shape.
                case 12:
                {
                    PointF[] bottomLeftArc = new PointF[5];
                    {
                        float baseX = bounds.left + 0.2f;
                        float spanX = bounds.left - baseX;
                        float baseY = bounds.bottom;
                        float spanY = (bounds.bottom - 0.2f) - baseY;
                        float[] xs = s64 != 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s64 != 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            bottomLeftArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    PointF[] bottomRightArc = new PointF[5];
                    {
                        float baseX = bounds.right - 0.2f;
                        float spanX = bounds.right - baseX;
                        float baseY = bounds.bottom;
                        float spanY = (bounds.bottom - 0.2f) - baseY;
                        float[] xs = s128 != 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s128 != 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            bottomRightArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    result.addPairs(bottomLeftArc, bottomRightArc, true);
                    result.addPoint(new PointF(bounds.left, bounds.top));
                    result.addPoint(new PointF(bounds.right, bounds.top));
                    break;
                }

                // All four corners rounded (15): the left arcs are paired first, then the right
                // arcs, in two addPairs calls.
                case 15:
                {
                    PointF[] topLeftArc = new PointF[5];
                    {
                        float baseX = bounds.left;
                        float spanX = (bounds.left + 0.2f) - baseX;
                        float baseY = bounds.top + 0.2f;
                        float spanY = bounds.top - baseY;
                        float[] xs = s16 == 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s16 == 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            topLeftArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    PointF[] bottomLeftArc = new PointF[5];
                    {
                        float baseX = bounds.left;
                        float spanX = (bounds.left + 0.2f) - baseX;
                        float baseY = bounds.bottom - 0.2f;
                        float spanY = bounds.bottom - baseY;
                        float[] xs = s64 == 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s64 == 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            bottomLeftArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    result.addPairs(topLeftArc, bottomLeftArc, true);
                    PointF[] topRightArc = new PointF[5];
                    {
                        float baseX = bounds.right - 0.2f;
                        float spanX = bounds.right - baseX;
                        float baseY = bounds.top;
                        float spanY = (bounds.top + 0.2f) - baseY;
                        float[] xs = s32 != 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s32 != 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            topRightArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    PointF[] bottomRightArc = new PointF[5];
                    {
                        float baseX = bounds.right - 0.2f;
                        float spanX = bounds.right - baseX;
                        float baseY = bounds.bottom;
                        float spanY = (bounds.bottom - 0.2f) - baseY;
                        float[] xs = s128 != 0 ? result.getEaseOutTable() : result.getEaseInTable();
                        float[] ys = s128 != 0 ? result.getEaseInTable() : result.getEaseOutTable();
                        for(int k = 0; k < 5; ++k)
                            bottomRightArc[k] = new PointF(xs[k] * spanX + baseX, ys[k] * spanY + baseY);
                    }
                    result.addPairs(topRightArc, bottomRightArc, false);
                    break;
                }

                default:
                    break;
                }
            }
        // An empty grid or a grid with no matching cell still yields a built, empty mesh.
        result.build();
        return result;
    }

    // ------------------------- initMeshes --------------------------- //

    public final void initMeshes()
    {
        // The same type-98 cells are built three times at different sizes for the highlight
        // layers. The two grown builds (negative expand) join only cells of equal initialValue,
        // while the shrunk one (edge type 1) joins every matching neighbour.
        GLShape mesh = buildTypeMesh(98, -0.16f, -0.16f, 2);
        overlayMeshes[0] = mesh;

        mesh = buildTypeMesh(98, -0.060000002f, -0.060000002f, 2);
        overlayMeshes[1] = mesh;

        mesh = buildTypeMesh(98, 0.14f, 0.14f, 1);
        overlayMeshes[2] = mesh;

        // Land joins like the first two overlays but shrinks by 0.04. On an unjoined side,
        // overlayMeshes[0] therefore reaches 0.16 + 0.04 = 0.20 beyond the land edge, and
        // overlayMeshes[1] reaches 0.06 + 0.04 = 0.10.
        landMesh = buildTypeMesh(98, 0.04f, 0.04f, 2);
        // Edge type 3 joins forest and mountain cells only across neighbours with the same
        // originalValue.
        forestMesh = buildTypeMesh(3, 0.09f, 0.09f, 3);
        mountainMesh = buildTypeMesh(4, 0.09f, 0.09f, 3);

        // Walls lie along shared edges between type-98 cells that the land mesh joins, that is,
        // where getEdgeNeighbor with edge type 2 returns a matching square. Only the lower and
        // right neighbours are tested, so each shared edge is visited once.
        if (showWalls)
        {
            mesh = new GLShape(false, false);
            for(int col = 0; col < size.x; ++col)
                for(int row = 0; row < size.y; ++row)
                {
                    if (!getSquare(col, row).matchesType(98))
                        continue;
                    if (row != size.y - 1 && getSquare(col, row).matchesType(98)
                            && getEdgeNeighbor(col, row, 0, 1, 2).matchesType(98))
                    {
                        // Taking the four Rect arguments as left, top, right, bottom, this is a
                        // zero-height strip on y = row+1 from col to col+1. The horizontal step
                        // pulls each end in by 0.15, giving length 0.7, and the vertical step
                        // pushes out by 0.015, giving thickness 0.03.
                        Rect wall = new Rect(col, row + 1, col + 1, row + 1);
                        wall.left -= -0.15f;
                        wall.right += -0.15f;
                        wall.normalize();
                        wall.top -= 0.015f;
                        wall.bottom += 0.015f;
                        wall.normalize();
                        mesh.addRect(wall);
                    }
                    if (col != size.x - 1 && getSquare(col, row).matchesType(98)
                            && getEdgeNeighbor(col, row, 1, 0, 2).matchesType(98))
                    {
                        // Vertical counterpart on x = col+1: 0.03 wide and 0.7 tall after the same
                        // two steps.
                        Rect wall = new Rect(col + 1, row, col + 1, row + 1);
                        wall.left -= 0.015f;
                        wall.right += 0.015f;
                        wall.normalize();
                        wall.top -= -0.15f;
                        wall.bottom += -0.15f;
                        wall.normalize();
                        mesh.addRect(wall);
                    }
                }
            mesh.build();
        }
        else
            mesh = null;
        wallMesh = mesh;

        // Marker quads for types 2, 3 and 4; each is null while showMarks is false.
        sandTileMesh = buildTileMesh(2);
        forestTileMesh = buildTileMesh(3);
        mountainTileMesh = buildTileMesh(4);
    }

    // ------------------------- switchPirateToView --------------------------- //
    // Moves pirate squares into a separate pirate view.

    public final void switchPirateToView(boolean isFrozen)
    {
        // pirateView must still be null on entry, so a second call after any pirate view was
        // created fails this check.
        Check.verify("IslandViewSquare.switchPirateToView", pirateView == null);
        // The first pirate square of each column is replaced by a pirate view.
        for(int col = 0; col < size.x; ++col)
            for(int row = 0; row < size.y; ++row)
            {
                // Only group-11 squares are converted. The break leaves the row loop after the
                // first one, so a column with two group-11 cells keeps the second as it was.
                if (squares[col][row].group != 11)
                    continue;
                // Every view made here is added as a child, but the field ends up holding only the
                // last one created.
                pirateView = new PirateView(screen);
                // The view's rect in its parent is (0,0,1,1) with an inset of -0.1, while gridRect
                // records the cell it came from.
                Rect topRect = new Rect(0, 0, 1, 1);
                topRect.inset(-0.1f, -0.1f);
                pirateView.setRectInParent(topRect);
                pirateView.gridRect = new Rect(col, row);
                addChild(pirateView);
                // drawStyle has no sprite case for either new group (0 or 99), so the cell no
                // longer draws a pirate sprite of its own. Group 0 also lets buildTileMesh place a
                // marker there, but only once initMeshes runs again.
                squares[col][row].group = isFrozen ? 0 : 99;
                break;
            }
    }

    // ------------------------- draw --------------------------- override
    // Draws the island view.
    @Override
    public final void drawStyle(Rect rect, TransformationResult result)
    {
        // The base style is drawn before any grid content.
        super.drawStyle(rect, result);
        // Both the grid and the payload Layout are needed; without either one, only the base style
        // is drawn.
        if (squares == null)
            return;
        if (payload == null)
            return;
        Layout layout = (Layout)payload;
        GameScreen screen = this.screen;
        // units indexes the per-game sprite and texture arrays on the screen, such as sandTiles,
        // hutTiles and pirateTiles.
        int gameType = screen.currentPuzzle.units;

        // Layout clone transformed by the current view transform.
        mapClone = layout.clone();
        // mapClone gets result cloned as its transform, or null when no transform is given. update
        // is called after that and before any mapping call below.
        mapClone.transform = result == null ? null : result.clone();
        mapClone.update();

        // This mapped unit rect is passed to every mesh draw and feeds setMvpMatrix.
        Rect mappedRect = mapClone.mapRect(new Rect(0, 0, 1, 1));

        // Selection overlays drawn under the cells.
        if (showHighlight)
        {
            // Colours come from getLandColor(1, 1), (1, 0) and (1, 1) for indices 0, 1 and 2.
            GLShape[] meshes = overlayMeshes;
            drawScaledMesh(mappedRect, rect, result, meshes[0], 1, 1);
            drawScaledMesh(mappedRect, rect, result, meshes[1], 1, 0);
            drawScaledMesh(mappedRect, rect, result, meshes[2], 1, 1);
        }
        // The land, forest and mountain meshes are drawn whether or not showHighlight is set.
        drawScaledMesh(mappedRect, rect, result, landMesh, 2, 0);
        drawScaledMesh(mappedRect, rect, result, forestMesh, 3, 0);
        drawScaledMesh(mappedRect, rect, result, mountainMesh, 4, 0);
        // wallMesh uses theme colour (0, 1) rather than a land colour; a null wallMesh is skipped
        // inside drawMesh.
        drawMesh(mappedRect, rect, result, wallMesh, owner.getThemeColor(0, 1));
        // Each tile texture is picked by gameType and tinted with the land colour of its terrain;
        // a null mesh or null texture is skipped inside drawTexturedMesh.
        drawTexturedMesh(mappedRect, result, sandTileMesh, screen.sandTiles[gameType], screen.getLandColor(2, 1));
        drawTexturedMesh(mappedRect, result, forestTileMesh, screen.forestTiles[gameType], screen.getLandColor(3, 1));
        drawTexturedMesh(mappedRect, result, mountainTileMesh, screen.mountainTiles[gameType], screen.getLandColor(4, 1));
        // Mesh holder overlay.
        ShapeMeshBuilder holder = meshHolder;
        // meshHolder's mesh is built on its first draw and kept after that. This path selects
        // shader variant 2 and feeds a per-vertex colour buffer instead of one uniform colour.
        if (holder != null)
        {
            if (holder.mesh == null)
                holder.buildMesh();
            GLShape mesh = holder.mesh;

            MeshRenderer outline = owner.meshRenderer;
            GLUtil.beginClip(outline.view, rect);
            ShaderProgram prog = outline.program;
            prog.selectVariant(2);
            outline.positionAttr = GLES20.glGetAttribLocation(prog.programId, "a_Position");
            outline.colorAttr = GLES20.glGetAttribLocation(prog.programId, "a_Color");
            outline.matrixUniform = GLES20.glGetUniformLocation(prog.programId, "u_MVPMatrix");
            ((java.nio.Buffer)mesh.vertexBuffer).position(0);
            GLES20.glEnableVertexAttribArray(outline.positionAttr);
            // A stride of 12 bytes is three 4-byte floats, x, y and z per vertex. The colour
            // pointer uses stride 0, so its four-float colours are read tightly packed.
            GLES20.glVertexAttribPointer(outline.positionAttr, 3, GLES20.GL_FLOAT, false, 12, mesh.vertexBuffer);
            ((java.nio.Buffer)mesh.colorBuffer).position(0);
            GLES20.glVertexAttribPointer(outline.colorAttr, 4, GLES20.GL_FLOAT, false, 0, mesh.colorBuffer);
            GLES20.glEnableVertexAttribArray(outline.colorAttr);
            // The same mappedRect as the other meshes goes into the MVP matrix, so this overlay
            // shares their placement.
            GLUtil.setMvpMatrix(outline.view, outline.mvpMatrix, outline.modelMatrix, outline.matrixUniform, mappedRect, 0.0f);
            GLES20.glDrawArrays(mesh.segments, 0, mesh.vertexCount);
            GLES20.glDisableVertexAttribArray(outline.positionAttr);
            GLES20.glDisableVertexAttribArray(outline.colorAttr);
            GLUtil.endClip(rect);
        }
        // Sprites are drawn cell by cell after all the meshes.
        for(int col = 0; col < size.x; ++col)
            for(int row = 0; row < size.y; ++row)
            {
                MapSquare square = squares[col][row];
                Layout mapClone = this.mapClone;
                // cellRect is the cell's screen rect from the cloned layout. insetRect, the same
                // rect inset by -0.1, is used for every sprite except route tiles, which use
                // cellRect.
                Rect cellRect = new Rect(mapClone.mapX(col), mapClone.mapY(row), mapClone.mapX(col) + mapClone.cellSize.x, mapClone.mapY(row) + mapClone.cellSize.y);
                Rect insetRect = cellRect.clone();
                insetRect.inset(-0.1f, -0.1f);
                // Cells beyond visibleLevel draw no sprite at all, though both rects are computed
                // first.
                if (square.routeIndex > visibleLevel)
                    continue;
                // -1 has every bit set (0xFFFFFFFF). It is passed through result.blendColor when a
                // transform exists and used as it is otherwise.
                int blendColor = -1;
                if (result != null)
                    blendColor = result.blendColor(blendColor);
                // Only the groups listed below draw a sprite. Any other group, such as 0 or the 99
                // set by switchPirateToView, draws nothing here.
                switch(square.group)
                {
                case 50:
                {
                    // linkBits indexes routeTiles directly, so it must lie within that array; the
                    // check below catches only a null entry.
                    GLTexture reel = screen.routeTiles[square.linkBits];
                    // Route tiles use theme colour (0, 3) while showHighlight is on and (0, 1)
                    // otherwise, multiplied by the blend colour.
                    int color;
                    if (showHighlight)
                        color = GLUtil.multiplyColor(owner.getThemeColor(0, 3), blendColor);
                    else
                        color = GLUtil.multiplyColor(owner.getThemeColor(0, 1), blendColor);
                    Check.verify("IslandViewSquare - path", reel != null);
                    owner.shapeRenderer.drawTexture(cellRect, rect, reel, color);
                    break;
                }

                case 3:
                    owner.shapeRenderer.drawTexture(insetRect, rect, screen.hutTiles[gameType], blendColor);
                    break;

                case 1:
                    owner.shapeRenderer.drawTexture(insetRect, rect, screen.shipTiles[gameType], blendColor);
                    break;

                case 2:
                    owner.shapeRenderer.drawTexture(insetRect, rect, screen.palmTiles[gameType], blendColor);
                    break;

                case 14:
                    owner.shapeRenderer.drawTexture(insetRect, rect, screen.shipwreckSprite, blendColor);
                    break;

                case 13:
                    owner.shapeRenderer.drawTexture(insetRect, rect, screen.menhirSprite, blendColor);
                    break;

                case 12:
                {
                    // Besides route tiles, group 12 is the only sprite tinted with a theme colour,
                    // (1, 4), before blending.
                    int color = GLUtil.multiplyColor(owner.getThemeColor(1, 4), blendColor);
                    owner.shapeRenderer.drawTexture(insetRect, rect, screen.boardSprite, color);
                    break;
                }

                case 11:
                    owner.shapeRenderer.drawTexture(insetRect, rect, screen.pirateTiles[gameType], blendColor);
                    break;

                case 4:
                    owner.shapeRenderer.drawTexture(insetRect, rect, screen.volcanoTiles[gameType], blendColor);
                    break;
                }
            }
    }

    // ------------------------- drawMesh --------------------------- //
    // A helper function. Draws a mesh on the clip rectangle with a given color.

    public final void drawMesh(Rect rect, Rect clipRect, TransformationResult result, GLShape mesh, int color)
    {
        // A null mesh is allowed and draws nothing, which covers wallMesh when walls are off.
        if (mesh == null)
            return;
        // The colour goes through result.blendColor when a transform is present and is used
        // unchanged otherwise.
        int blendColor = result != null ? result.blendColor(color) : color;
        MeshRenderer outline = owner.meshRenderer;
        // Every GL call below sits between beginClip and endClip on the same clipRect, so drawing
        // is limited to it.
        GLUtil.beginClip(outline.view, clipRect);
        ShaderProgram prog = outline.program;
        // Variant 0 draws with one uniform colour, so only a_Position, u_MVPMatrix and u_Color are
        // looked up, each from programId after the variant is selected.
        prog.selectVariant(0);
        outline.positionAttr = GLES20.glGetAttribLocation(prog.programId, "a_Position");
        outline.matrixUniform = GLES20.glGetUniformLocation(prog.programId, "u_MVPMatrix");
        outline.tintUniform = GLES20.glGetUniformLocation(prog.programId, "u_Color");
        ((java.nio.Buffer)mesh.vertexBuffer).position(0);
        GLES20.glEnableVertexAttribArray(outline.positionAttr);
        // The buffer is rewound just before this call, because glVertexAttribPointer reads from
        // the Buffer's current position; a stride of 12 covers the three 4-byte floats of each
        // vertex.
        GLES20.glVertexAttribPointer(outline.positionAttr, 3, GLES20.GL_FLOAT, false, 12, mesh.vertexBuffer);
        float[] colorArray = outline.colorVec;
        GLUtil.colorToFloats(blendColor, colorArray);
        // colorToFloats fills the shared colorVec array in place, and it is uploaded right away,
        // before any later draw refills it.
        GLES20.glUniform4fv(outline.tintUniform, 1, colorArray, 0);
        GLUtil.setMvpMatrix(outline.view, outline.mvpMatrix, outline.modelMatrix, outline.matrixUniform, rect, 0.0f);
        // mesh.segments is passed as the primitive mode and vertexCount as the number of vertices.
        GLES20.glDrawArrays(mesh.segments, 0, mesh.vertexCount);
        GLES20.glDisableVertexAttribArray(outline.positionAttr);
        GLUtil.endClip(clipRect);
    }

    // ------------------------- drawScaledMesh --------------------------- //

    public final void drawScaledMesh(Rect bounds, Rect clipRect, TransformationResult result, GLShape mesh, int colorIndex, int colorBase)
    {
        // Picks the land colour for (colorIndex, colorBase) and hands everything else to drawMesh
        // unchanged.
        drawMesh(bounds, clipRect, result, mesh, screen.getLandColor(colorIndex, colorBase));
    }

    // ------------------------- drawTexturedMesh --------------------------- //
    // A helper function. Draws a textured mesh on the viewport.

    public final void drawTexturedMesh(Rect rect, TransformationResult transition, GLShape mesh, GLTexture texture, int color)
    {
        // A null mesh or null texture draws nothing. Unlike drawMesh, this helper takes no clip
        // rect and sets up no clip.
        if (mesh == null)
            return;
        int blendColor = transition != null ? transition.blendColor(color) : color;
        MeshRenderer outline = owner.meshRenderer;
        if (texture == null)
            return;
        GameAppBase base = outline.view;
        ShaderProgram shader = outline.program;
        // Variant 1 needs a_TexCoordinate and u_Texture on top of the position, matrix and colour
        // lookups.
        shader.selectVariant(1);
        outline.positionAttr = GLES20.glGetAttribLocation(shader.programId, "a_Position");
        outline.matrixUniform = GLES20.glGetUniformLocation(shader.programId, "u_MVPMatrix");
        outline.tintUniform = GLES20.glGetUniformLocation(shader.programId, "u_Color");
        outline.texCoordAttr = GLES20.glGetAttribLocation(shader.programId, "a_TexCoordinate");
        outline.textureUniform = GLES20.glGetUniformLocation(shader.programId, "u_Texture");
        ((java.nio.Buffer)mesh.vertexBuffer).position(0);
        GLES20.glEnableVertexAttribArray(outline.positionAttr);
        GLES20.glVertexAttribPointer(outline.positionAttr, 3, GLES20.GL_FLOAT, false, 12, mesh.vertexBuffer);
        // The sampler uniform below is set to 0 to read texture unit 0. load runs before the bind, so
        // textureId is set by then.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        texture.load();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureId);
        GLES20.glUniform1i(outline.textureUniform, 0);
        ((java.nio.Buffer)mesh.texCoordBuffer).position(0);
        // Texture coordinates are two floats per vertex, tightly packed with stride 0, and the
        // buffer is rewound just like the vertex buffer.
        GLES20.glVertexAttribPointer(outline.texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, mesh.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(outline.texCoordAttr);
        // Clamped to the edge, coordinates at a quad's edge do not wrap round to the opposite side
        // of the texture.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        float[] colorArray = outline.colorVec;
        GLUtil.colorToFloats(blendColor, colorArray);
        // The tint uploaded here is the terrain colour passed in, after blending.
        GLES20.glUniform4fv(outline.tintUniform, 1, colorArray, 0);
        GLUtil.setMvpMatrix(outline.view, outline.mvpMatrix, outline.modelMatrix, outline.matrixUniform, rect, 0.0f);
        GLES20.glDrawArrays(mesh.segments, 0, mesh.vertexCount);
        GLES20.glDisableVertexAttribArray(outline.positionAttr);
        // Only the two attribute arrays are disabled afterwards; the texture stays bound to unit
        // 0.
        GLES20.glDisableVertexAttribArray(outline.texCoordAttr);
    }

    // ------------------------- single square constructor --------------------------- //

    public IslandViewSquare(final GameScreen screen, final int type, final int group, final boolean showMarks)
    {
        // this(screen) has already run initMeshes on an empty 0 x 0 grid, so the meshes it made
        // are replaced at the end of this constructor.
        this(screen);
        size = new Point(1, 1);
        // No highlight overlays are drawn, and any route tile here would use theme colour (0, 1).
        showHighlight = false;
        this.showMarks = showMarks;
        squares = new MapSquare [1][1];
        // The single square sits at (0, 0) with the given type and group; the remaining arguments
        // are 0 and null.
        squares[0][0] = new MapSquare(new Point(0, 0), type, group, 0, null);
        // The widget's grid size is set to match size, 1 x 1.
        setGridSize(new PointF(size.x, size.y));
        setMargins(0, 0, 0, 0);
        // The second mesh build, now with size 1 x 1 and the caller's showMarks, gives the one
        // cell its terrain and marker meshes; the wall mesh stays empty, because a 1 x 1 grid has
        // no inner edges.
        initMeshes();
    }

}
