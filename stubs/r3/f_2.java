// Stand-in for the Kotlin standard library: IntRange (first, last, step; b = contains).
package r3;

public final class f_2 {
    private final int first;
    private final int last;

    public f_2(int first, int last, int step) {
        this.first = first;
        this.last = last;
    }

    public boolean b(int value) {
        return first <= value && value <= last;
    }
}
