/*
 * Creates one white text texture per character on first request and keeps it in a table indexed by
 * the char value, then sums those textures' pixel widths to measure strings.
 */
package app.store;

import app.engine.TextureList;

import java.util.Arrays;

public final class GlyphCache
{
    public final TextureList textureList;
    public final ShaderProgram program;
    public final CharTexture[] glyphs;

    public final float[] colorVec;
    public final float[] highlightVec;
    public final float[] matrix;

    public GlyphCache(TextureList textureList, ShaderProgram program)
    {
        colorVec = new float[4];
        highlightVec = new float[4];
        matrix = new float[16];
        positionAttr = 0;
        mvpUniform = 0;
        colorUniform = 0;
        textureUniform = 0;
        texCoordAttr = 0;

        this.textureList = textureList;
        this.program = program;
        // Has one slot for each of the 65536 char values, so any char indexes it directly.
        glyphs = new CharTexture[0x10000];
        Arrays.fill(glyphs, null);
    }

    public int positionAttr;
    public int mvpUniform;
    public int colorUniform;
    public int textureUniform;
    public int texCoordAttr;

    public final CharTexture getGlyph(char charCode)
    {
        // Construction registers the glyph in textureList, and marking it loaded makes later load
        // calls return without refilling it.
        if (glyphs[charCode] == null)
        {
            // Not created yet
            CharTexture glyph = new CharTexture(textureList);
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

    public final int measureWidth(String string)
    {
        // Get the font's string length using the width properties on the letters
        int resultWidth = 0;
        for (int i = 0; i < string.length(); i++)
        {
            // A '~' adds no width. Every other char's glyph is created on demand through GLES20
            // calls, so measuring needs a current GL context.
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
