/*
 * Float interval; the two-value constructor orders its arguments so that min never exceeds max,
 * and both Range(int) kinds leave min and max at zero.
 */
package app.store;

public final class Range {
    public float max;
    public float min;

    public Range(float a, float b) {
        this.min = Math.min(a, b);
        this.max = Math.max(a, b);
    }

    public final float length() {
        return this.max - this.min;
    }

    public Range(int kind) {
        switch (kind) {
            case 1:
                return;
            default:
                this.min = 0.0f;
                this.max = 0.0f;
                return;
        }
    }
}
