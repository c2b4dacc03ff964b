package app.store;

import app.engine.TextureList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.util.ArrayList;

/**
 * Each texture registers itself in its textureList on construction, and index records
 * its position there.
 */
public abstract class GLTexture
{
    public int width;
    public int height;

    public final TextureList textureList;
    public int textureId;
    public int index;
    public boolean loaded;
    public boolean pending;

    public int loadStep;

    public abstract void fillTexture();

    public GLTexture(TextureList textureList)
    {
        width = 0;
        height = 0;
        index = -1;
        loaded = false;
        pending = false;
        this.textureList = textureList;
        loadStep = 0;
        // Register this texture in the texture list
        ArrayList<GLTexture> textures = textureList.textures;
        textures.add(this);
        // Index stays valid only while entries are never removed from or reordered in the list.
        index = textures.size() - 1;
    }

    /**
     * Fills the texture once. After that it returns false without doing anything. If fillTexture()
     * throws, loaded stays false.
     */
    public final boolean load()
    {
        loadStep = 0;
        if (loaded)
            return false;

        fillTexture();

        loaded = true;
        loadStep = 0;

        Log.d("GLTextures", "texture load " + index);

        return true;
    }

    /**
     * Needs a current GL context. Draws the text in white on a transparent bitmap sized from
     * ascent to descent and from the measured advance, at least 1 pixel each way.
     */
    public final void createTextTexture(int resolution, String fontPath, String text)
    {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Typeface charTypeface = Typeface.createFromAsset(textureList.host.activity.getAssets(), fontPath);
        paint.setTypeface(charTypeface);
        paint.setTextSize(resolution);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so this baseline leaves room for the tallest glyphs at the top.
        float baseline = -metrics.ascent;

        // Calculate text size.
        height = (int)Math.ceil(metrics.descent - metrics.ascent);
        if (height <= 0)
            height = 1;

        width = (int)Math.ceil(paint.measureText(text, 0, text.length()));
        if (width <= 0)
            width = 1;

        // Create bitmap and draw to it.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        bitmap.eraseColor(0);
        paint.setColor(Color.WHITE); // Set text color
        canvas.drawText(text, 0, baseline, paint);

        // Create OpenGL texture from bitmap.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // GL's default minification filter uses mipmaps, which this texture lacks. Without LINEAR
        // here the texture would be incomplete.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // The width follows the text, so it is seldom a power of two; such a texture is complete
        // on ES 2.0 only when it clamps to its edges.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        // texImage2D has already copied the pixels into GL, so the bitmap can be freed.
        bitmap.recycle();
    }
}
