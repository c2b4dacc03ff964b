package app.store;

import debug.Check;

public final class PointF {
    public float x;
    public float y;

    public PointF() {
        this(0.0f, 0.0f);
    }

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final PointF clone() {
        return new PointF(this.x, this.y);
    }

    public final void offset(float dx, float dy) {
        this.x += dx;
        this.y += dy;
    }

    /**
     * Returns the corners of a band around the segment. Both ends are shifted by widthA along one
     * perpendicular and by widthB along the other, in the order [0]+widthA, [0]-widthB, [1]+widthA, [1]-widthB. For
     * (0,0)-(10,0) with widthB = widthA = 1, that gives (0,1), (0,-1), (10,1), (10,-1).
     */
    public static PointF[] getThickLine(PointF[] ends, float widthB, float widthA) {
        Check.verify("PointF.getThickLine2", ends.length == 2);
        float dx = ends[0].x - ends[1].x;
        float dy = ends[0].y - ends[1].y;
        double lengthSquared = (dy * dy) + (dx * dx);
        float scaleB = widthB / ((float) Math.sqrt(lengthSquared));
        float scaleA = widthA / ((float) Math.sqrt(lengthSquared));
        float bx = dy * scaleB;
        float negDx = -dx;
        float by = scaleB * negDx;
        float ax = dy * scaleA;
        float ay = negDx * scaleA;
        float x0 = ends[0].x;
        float y0 = ends[0].y;
        float x1 = ends[1].x;
        float y1 = ends[1].y;
        return new PointF[]{new PointF(x0 + ax, y0 + ay), new PointF(x0 - bx, y0 - by), new PointF(x1 + ax, y1 + ay), new PointF(x1 - bx, y1 - by)};
    }
}
