package app.store;

/**
 * Immutable pairing of a font with a size.
 */
public final class SizedFont
{
    public SizedFont(StarField font, float size)
    {
        this.font = font;
        this.size = size;
    }

    public final StarField font;

    public final float size;
}
