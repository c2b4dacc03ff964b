package app.store;

import debug.Check;

public final class PointF {
    public float x;
    public float y;

    public PointF() {
        this(0.0f, 0.0f);
    }

    public PointF(float f, float f2) {
        this.x = f;
        this.y = f2;
    }

    @Override
    public final PointF clone() {
        return new PointF(this.x, this.y);
    }

    public final void offset(float f, float f2) {
        this.x += f;
        this.y += f2;
    }

    /**
     * Returns the corners of a band around the segment. Both ends are shifted by f2 along one
     * perpendicular and by f along the other, in the order [0]+f2, [0]-f, [1]+f2, [1]-f. For
     * (0,0)-(10,0) with f = f2 = 1, that gives (0,1), (0,-1), (10,1), (10,-1).
     */
    public static PointF[] getThickLine(PointF[] pointFArr, float f, float f2) {
        Check.require("PointF.getThickLine2", pointFArr.length == 2);
        float f3 = pointFArr[0].x - pointFArr[1].x;
        float f4 = pointFArr[0].y - pointFArr[1].y;
        double d = (f4 * f4) + (f3 * f3);
        float sqrt = f / ((float) Math.sqrt(d));
        float sqrt2 = f2 / ((float) Math.sqrt(d));
        float f5 = f4 * sqrt;
        float f6 = -f3;
        float f7 = sqrt * f6;
        float f8 = f4 * sqrt2;
        float f9 = f6 * sqrt2;
        float f10 = pointFArr[0].x;
        float f11 = pointFArr[0].y;
        float f12 = pointFArr[1].x;
        float f13 = pointFArr[1].y;
        return new PointF[]{new PointF(f10 + f8, f11 + f9), new PointF(f10 - f5, f11 - f7), new PointF(f12 + f8, f13 + f9), new PointF(f12 - f5, f13 - f7)};
    }
}
