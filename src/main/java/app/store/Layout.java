/*
 * Converts between grid coordinates and pixels. update derives start, scale and cellSize from
 * rect, margins, aspect, alignment and gap. mapX, mapY and mapRect then go from grid units to
 * pixels, and cellAt goes back. The mapping methods only read those cached results, so update must
 * run again after any setting changes. shift is added at map time, and update reads it only under
 * a transform. clone copies every field deeply, so a copy can change without touching the
 * original.
 */
package app.store;

/**
 * Maps grid units onto the pixels of a view (the payload of WidgetWrapper mode 0). The grid is
 * gridSize cells wide and high, with margins of marginLeft..marginBottom cells around it; each cell
 * keeps a gap of cellGap cells free, half on each side. With aspect above 0 the cells keep
 * width / height = aspect and the space left over is placed by alignX / alignY (0 start,
 * 1 centre, 2 end). transform, when set, moves and zooms the result like a drawn view.
 */
public final class Layout {
    // Steps of the four directions by index: 1 left, 2 right, 3 up, 4 down; 0 stays.
    public static final int[] DIR_X = {0, -1, 1, 0, 0};
    public static final int[] DIR_Y = {0, 0, 0, -1, 1};

    public PointF gridSize;
    public PointF cellGap;
    public float marginLeft;
    public float marginTop;
    public float marginRight;
    public float marginBottom;
    public int alignX;
    public int alignY;
    public float aspect;
    public Rect rect;
    public TransformationResult transform;
    /** Pixels per grid unit. */
    public PointF scale;
    /** Pixel size of one cell without its gap. */
    public PointF cellSize;
    /** Translation since the rect was last set. */
    public PointF shift;
    /** Pixel position of grid unit 0. */
    public PointF start;

    public Layout(PointF gridSize) {
        this.gridSize = gridSize;
        this.cellGap = new PointF(0.0f, 0.0f);
        this.rect = new Rect(0.0f, 0.0f, 1.0f, 1.0f);
        this.transform = null;
        // Until update runs, scale 1 and start 0 make mapX return x plus shift.
        this.scale = new PointF(1.0f, 1.0f);
        this.cellSize = new PointF(1.0f, 1.0f);
        this.shift = new PointF(0.0f, 0.0f);
        this.start = new PointF(0.0f, 0.0f);
    }

    @Override
    public final Layout clone() {
        Layout copy = new Layout(this.gridSize.clone());
        copy.cellGap = this.cellGap.clone();
        copy.marginLeft = this.marginLeft;
        copy.marginTop = this.marginTop;
        copy.marginRight = this.marginRight;
        copy.marginBottom = this.marginBottom;
        copy.alignX = this.alignX;
        copy.alignY = this.alignY;
        copy.aspect = this.aspect;
        copy.rect = this.rect.clone();
        // transform may be null, so it is copied only when present.
        copy.transform = this.transform == null ? null : this.transform.clone();
        copy.scale = this.scale.clone();
        copy.cellSize = this.cellSize.clone();
        copy.shift = this.shift.clone();
        copy.start = this.start.clone();
        return copy;
    }

    /** Recomputes scale, cellSize and start from rect and the grid settings. */
    public final void update() {
        float unitsX = this.marginLeft + this.gridSize.x + this.marginRight;
        float unitsY = this.marginTop + this.gridSize.y + this.marginBottom;
        // A zero unit count gives scale 0 instead of a division by zero; cellAt guards against
        // that 0.
        float scaleX = unitsX > 0.0f ? this.rect.width() / unitsX : 0.0f;
        float scaleY = unitsY > 0.0f ? this.rect.height() / unitsY : 0.0f;
        if (this.aspect > 0.0f) {
            // The tighter axis decides the cell size: 600x400 px over 6x2 units at aspect 1
            // gives 100 px cells, and the 200 px left over in y is placed by alignY.
            float pitch = Math.min(scaleX, scaleY * this.aspect);
            scaleX = pitch;
            // scaleY follows from the pitch so cells keep the aspect: pitch 100 at aspect 2 gives
            // 50 px per unit in y.
            scaleY = pitch / this.aspect;
        }
        // Spare pixels are what the grid leaves unused: with spareX 200, alignX 0, 1 or 2 moves
        // the grid 0, 100 or 200 px right.
        float spareX = this.rect.width() - unitsX * scaleX;
        float spareY = this.rect.height() - unitsY * scaleY;
        // Half the gap is added to the start so that each cell has half its gap before it: gap 0.2
        // at 100 px per unit starts the first cell 10 px in.
        float left = this.rect.left + spareX * this.alignX / 2.0f + (this.marginLeft + this.cellGap.x / 2.0f) * scaleX;
        float top = this.rect.top + spareY * this.alignY / 2.0f + (this.marginTop + this.cellGap.y / 2.0f) * scaleY;
        float zoomX = 1.0f;
        float zoomY = 1.0f;
        if (this.transform != null) {
            zoomX = this.transform.zoom.x;
            zoomY = this.transform.zoom.y;
            // shift is added unzoomed in mapX, so the start takes the rest of its zoom.
            left = left * zoomX + this.transform.moveOffset.x + this.shift.x * (zoomX - 1.0f);
            top = top * zoomY + this.transform.moveOffset.y + this.shift.y * (zoomY - 1.0f);
        }
        this.start = new PointF(left, top);
        this.scale = new PointF(scaleX * zoomX, scaleY * zoomY);
        // Continuing that example, cellSize is 100 * (1 - 0.2) = 80 px, leaving a 20 px gap
        // between neighbouring cells.
        this.cellSize = new PointF(this.scale.x * (1.0f - this.cellGap.x), this.scale.y * (1.0f - this.cellGap.y));
    }

    public final float mapX(float x) {
        // With start 10, scale 100 and shift 0, x 2 maps to 210.
        return this.start.x + x * this.scale.x + this.shift.x;
    }

    public final float mapY(float y) {
        return this.start.y + y * this.scale.y + this.shift.y;
    }

    /** A rect in grid units to pixels, without the cell gap at its far edges. */
    public final Rect mapRect(Rect cells) {
        // The far edges come from the next unit's start less one gap: cells 0 to 2 with start 10,
        // scale 100 and cellSize 80 give left 10 and right 210 - 20 = 190.
        return new Rect(mapX(cells.left), mapY(cells.top), mapX(cells.right) - (this.scale.x - this.cellSize.x), mapY(cells.bottom) - (this.scale.y - this.cellSize.y));
    }

    /** The cell under a pixel position, gaps split between neighbours; it may lie outside the grid. */
    public final Point cellAt(float x, float y) {
        // Adding half the gap moves each border to the middle of the gap. With start 10, scale 100
        // and cellSize 80, x 0 gives 0.0, so column 0, and x 205 gives 2.05, so column 2. A scale
        // of 0 from an empty grid maps every position to cell 0.
        float col = this.scale.x == 0.0f ? 0.0f : (x - this.start.x - this.shift.x + (this.scale.x - this.cellSize.x) / 2.0f) / this.scale.x;
        float row = this.scale.y == 0.0f ? 0.0f : (y - this.start.y - this.shift.y + (this.scale.y - this.cellSize.y) / 2.0f) / this.scale.y;
        // Math.floor keeps negative values below zero, so -0.05 becomes column -1, where a plain
        // int cast would give 0.
        return new Point((int) Math.floor(col), (int) Math.floor(row));
    }
}
