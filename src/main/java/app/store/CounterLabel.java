/*
 * Text label that renders a signed integer between a prefix and a suffix, and copies that integer
 * from an options variable whenever one is set, each time the label is redrawn.
 */
package app.store;

public final class CounterLabel extends TextLabel {

    public String prefix = "";
    public String suffix = "";
    public OptionsVariable source = null;
    public long value;

    public CounterLabel(GameAppBase owner, long initialValue) {
        super(owner, "");
        this.value = initialValue;
        this.refreshText();
    }

    @Override
    public final void drawStyle(Rect inner, TransformationResult result) {
        // update text value if backed by options variable
        this.refreshText();
        super.drawStyle(inner, result);
    }

    // update text from integer or options variable value
    public final void refreshText() {
        OptionsVariable source = this.source;
        if (source != null) {
            this.value = source.getInt();
        }
        long value = this.value;
        // The sign is rebuilt around the absolute value, so prefix "x" and value -42 give "x-42".
        String digits = String.valueOf(Math.abs(value));
        this.text = this.prefix + (value < 0L ? "-".concat(digits) : digits) + this.suffix;
    }
}
