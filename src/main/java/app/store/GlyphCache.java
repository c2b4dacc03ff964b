package app.store;

import app.engine.Context2;

import java.util.Arrays;

/**
 * Lazily renders one texture per character and caches it by char code.
 */
public final class GlyphCache
{
    public final Context2 context;
    public final ShaderProgram fontSource;
    public final CharTexture[] glyphs;

    public final float[] scratchVec4A;
    public final float[] scratchVec4B;
    public final float[] scratchMatrix;

    public GlyphCache(Context2 context, ShaderProgram fontSource)
    {
        scratchVec4A = new float[4];
        scratchVec4B = new float[4];
        scratchMatrix = new float[16];
        scratchIntA = 0;
        scratchIntB = 0;
        scratchIntC = 0;
        scratchIntD = 0;
        scratchIntE = 0;

        this.context = context;
        this.fontSource = fontSource;
        glyphs = new CharTexture[0x10000];
        Arrays.fill(glyphs, null);
    }

    public int scratchIntA;
    public int scratchIntB;
    public int scratchIntC;
    public int scratchIntD;
    public int scratchIntE;

    /**
     * The first request renders the glyph at size 100 from the font asset and marks it loaded;
     * later calls return the cached texture.
     */
    public final CharTexture getGlyph(char charCode)
    {
        if (glyphs[charCode] == null)
        {
            // Not created yet
            CharTexture glyph = new CharTexture(context);
            int resolution = 100;
            String fontPath = "Lambda.ttf";
            String text = String.valueOf(charCode);

            glyph.createTextTexture(resolution, fontPath, text);
            glyph.loaded = true;
            glyph.pending = true;
            glyphs[charCode] = glyph;
        }
        return glyphs[charCode];
    }

    /**
     * Sums the glyph texture widths at render resolution, with '~' adding nothing. load() returns
     * at once because getGlyph() already marked the glyph loaded.
     */
    public final int measureWidth(String string)
    {
        // Get the font's string length using the width properties on the letters
        int resultWidth = 0;
        for (int i = 0; i < string.length(); i++)
        {
            int charCode = string.charAt(i);
            {
                if (charCode == '~')
                { /* skip */ }
                else
                {
                    GLTexture tex = getGlyph((char) charCode);
                    tex.load();
                    resultWidth += tex.width;
                }
            }
        }
        return resultWidth;
    }
}
