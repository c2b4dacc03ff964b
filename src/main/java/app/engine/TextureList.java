package app.engine;

import java.util.ArrayList;

/**
 * The texture list of the game: every GLTexture adds itself here, and its index is its position.
 * textureSize is the base edge in pixels that decoded resource images are limited to, times
 * their sizeScale.
 */
public final class TextureList
{
    public ArrayList textures;
    public Object host;
    public int textureSize;

    public TextureList(int textureSize)
    {
        this.textureSize = textureSize;
        this.textures = new ArrayList();
        this.host = null;
    }
}
