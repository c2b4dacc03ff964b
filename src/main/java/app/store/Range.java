package app.store;

public final class Range {
    public float max;
    public float min;

    /**
     * Arguments may come in either order; afterwards min <= max.
     */
    public Range(float f, float f2) {
        this.min = Math.min(f, f2);
        this.max = Math.max(f, f2);
    }

    public final float length() {
        return this.max - this.min;
    }

    /**
     * Either kind leaves min and max at 0.
     */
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
