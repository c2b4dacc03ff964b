/*
 * Holds stateless static helpers for drawing, with a GameAppBase supplying the viewport height and
 * the projection matrix. beginClip and endClip must wrap a draw with the same rect, so the scissor
 * test is enabled and disabled in pairs. setMvpMatrix uploads to a uniform of whichever GL program
 * is current, so it must run after that program is in use. The colour helpers work on ARGB ints
 * through android.graphics.Color.
 */
package app.util;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.store.GameAppBase;
import app.store.Rect;

/**
 * GL helpers shared by the renderers: scissor clipping, the per-draw MVP matrix and the colour
 * arithmetic on ARGB ints.
 */
public final class GLUtil
{
    private GLUtil()
    {
    }

    /**
     * A null rect draws unclipped. Otherwise the scissor box is the rect in pixels, flipped
     * because GL counts y from the bottom of the viewport.
     */
    public static void beginClip(GameAppBase view, Rect rect)
    {
        if (rect == null)
            return;
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        // Floor on left and top and ceil on right and bottom widen the box to whole pixels, e.g.
        // left 10.4 and right 50.2 give left 10 and width 41.
        int left = (int) Math.floor(rect.left);
        int top = (int) Math.floor(rect.top);
        int width = (int) Math.ceil(rect.right) - left;
        int height = (int) Math.ceil(rect.bottom) - top;
        // With viewport.y 800, top 100 and height 50, the box starts 650 pixels from the bottom. A
        // negative width or height is clamped to 0, which clips everything.
        GLES20.glScissor(left, view.viewport.y - top - height, Math.max(width, 0), Math.max(height, 0));
    }

    public static void endClip(Rect rect)
    {
        // Mirrors beginClip, which enabled nothing for a null rect.
        if (rect == null)
            return;
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }

    /**
     * Maps the unit quad onto rect, turned by angleDeg about its centre, and uploads the product
     * with the view's projection. model is scratch space; mvp receives the uploaded matrix.
     */
    public static void setMvpMatrix(GameAppBase view, float[] model, float[] mvp, int uniform, Rect rect, float angleDeg)
    {
        Matrix.setIdentityM(model, 0);
        // Each Matrix call multiplies on the right, so a vertex is scaled first, then turned about
        // the centre, then moved to rect.left and rect.top.
        Matrix.translateM(model, 0, rect.left, rect.top, 0.0f);
        if (angleDeg != 0.0f) {
            // For a 40 by 20 rect the pivot is (20, 10) from its top-left corner.
            float halfWidth = rect.width() / 2.0f;
            float halfHeight = rect.height() / 2.0f;
            Matrix.translateM(model, 0, halfWidth, halfHeight, 0.0f);
            Matrix.rotateM(model, 0, angleDeg, 0.0f, 0.0f, 1.0f);
            Matrix.translateM(model, 0, -halfWidth, -halfHeight, 0.0f);
        }
        Matrix.scaleM(model, 0, rect.width(), rect.height(), 1.0f);
        Matrix.multiplyMM(mvp, 0, view.projectionMatrix, 0, model, 0);
        GLES20.glUniformMatrix4fv(uniform, 1, false, mvp, 0);
    }

    /** ARGB into r, g, b, a from 0 to 1. */
    public static void colorToFloats(int color, float[] out)
    {
        out[0] = Color.red(color) / 255.0f;
        out[1] = Color.green(color) / 255.0f;
        out[2] = Color.blue(color) / 255.0f;
        out[3] = Color.alpha(color) / 255.0f;
    }

    /** Channel by channel a * b / 255, so white leaves the other colour unchanged. */
    public static int multiplyColor(int a, int b)
    {
        // Integer division truncates, e.g. red 100 times red 100 gives 10000 / 255 = 39.
        return Color.argb(Color.alpha(a) * Color.alpha(b) / 255, Color.red(a) * Color.red(b) / 255,
                Color.green(a) * Color.green(b) / 255, Color.blue(a) * Color.blue(b) / 255);
    }

    /** Channel by channel color * alpha + add, clamped to 0..255. Alpha 1 and add 0 change nothing. */
    public static int blendColor(float alpha, int color, int add)
    {
        return Color.argb(blendChannel(alpha, Color.alpha(color), Color.alpha(add)),
                blendChannel(alpha, Color.red(color), Color.red(add)),
                blendChannel(alpha, Color.green(color), Color.green(add)),
                blendChannel(alpha, Color.blue(color), Color.blue(add)));
    }

    private static int blendChannel(float alpha, int channel, int add)
    {
        // With alpha 0.5, channel 200 and add 30 the result is 130. A large add or a negative one
        // is clamped to 255 or 0.
        int value = Math.round(channel * alpha) + add;
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    /** Channel by channel a + (b - a) * t. */
    public static int interpolateColor(float t, int a, int b)
    {
        // t 0 returns a and t 1 returns b. Red from 0 to 255 at t 0.5 gives 127.5, which rounds to
        // 128. t is not clamped here.
        return Color.argb(Math.round(Color.alpha(a) + (Color.alpha(b) - Color.alpha(a)) * t),
                Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    public static void checkNotNull(Object value, String message)
    {
        if (value == null)
            throw new NullPointerException(message);
    }
}
