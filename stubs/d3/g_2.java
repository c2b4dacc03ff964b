// Stand-in for the Kotlin standard library: joinToString (V = join with separator, prefix and postfix).
package d3;

public final class g_2 {
    public static String V(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int defaults) {
        StringBuilder text = new StringBuilder(prefix == null ? "" : prefix);
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                text.append(separator);
            }
            text.append(item);
            first = false;
        }
        return text.append(postfix == null ? "" : postfix).toString();
    }
}
