/*
 * Static helpers only. concat and builder append each argument, in order, to a fresh
 * StringBuilder, and lerp scales a difference and adds an offset.
 */
package util;

/**
 * String building helpers, plus the linear interpolation the geometry code calls through here.
 */
public final class StringUtils
{
    /**
     * Private constructor, so the class is never instantiated.
     */
    private StringUtils()
    {
    }

    /** Joins the parts in order, each as String.valueOf would show it. */
    public static String concat(Object... parts)
    {
        return builder(parts).toString();
    }

    /** A builder that already holds the parts, for further appends. */
    public static StringBuilder builder(Object... parts)
    {
        StringBuilder builder = new StringBuilder();
        // StringBuilder.append(Object) writes "null" for a null part; with no parts the builder
        // stays empty.
        for (Object part : parts)
            builder.append(part);
        return builder;
    }

    /** (a - b) * t + c; with b == c this moves from b towards a by the fraction t. */
    public static float lerp(float a, float b, float t, float c)
    {
        // Example: lerp(10, 2, 0.25, 2) gives 8 * 0.25 + 2 = 4.
        return (a - b) * t + c;
    }
}
