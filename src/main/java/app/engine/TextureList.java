/*
 * Keeps the game's GLTexture list together with its size limit; the list starts empty and host
 * starts null, left for later assignment.
 */
package app.engine;

import java.util.ArrayList;

import app.store.GLTexture;
import app.store.GameAppBase;

/**
 * The texture list of the game: every GLTexture adds itself here, and its index is its position.
 * textureSize is the base edge in pixels that decoded resource images are limited to, times
 * their sizeScale.
 */
public final class TextureList
{
    public ArrayList<GLTexture> textures;
    public GameAppBase host;
    public int textureSize;

    public TextureList(int textureSize)
    {
        this.textureSize = textureSize;
        this.textures = new ArrayList<>();
        this.host = null;
    }
}
