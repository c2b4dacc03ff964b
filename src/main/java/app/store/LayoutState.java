package app.store;

import app.util.GLUtil;

public final class LayoutState {
    public static final int[] POWERS_OF_TWO = new int[]{1, 2, 4, 8};
    public int fillColor = 0;
    public int gradientDirection = -1;
    public int gradientColor = 0;
    public int backColor = 0;
    public int textureTint = 0;
    /**
     * clone copies this reference, so a copy shares the same texture object.
     */
    public GLTexture texture = null;
    public int textureOrientation = 0;
    public int textColor = 0;
    public int textHighlightColor = 0;
    public int borderColor = 0;
    /**
     * Set by IslandSquare for its clue-panel frame; drawStyle draws the borderColor lines owner.margin wide.
     */
    public int borderWidth = 0;
    public int alignX = -1;
    public int alignY = -1;
    public boolean keepLeftEdge = false;
    public boolean keepTopEdge = false;
    public int textAlign = 1;
    public int roundedCorners = 0;
    public float cornerRatio = 0.0F;

    @Override
    public final LayoutState clone() {
        LayoutState copy = new LayoutState();
        copy.fillColor = fillColor;
        copy.gradientDirection = gradientDirection;
        copy.gradientColor = gradientColor;
        copy.backColor = backColor;
        copy.textureTint = textureTint;
        copy.texture = texture;
        copy.textureOrientation = textureOrientation;
        copy.textColor = textColor;
        copy.textHighlightColor = textHighlightColor;
        copy.borderColor = borderColor;
        copy.alignX = alignX;
        copy.alignY = alignY;
        copy.keepLeftEdge = keepLeftEdge;
        copy.keepTopEdge = keepTopEdge;
        copy.textAlign = textAlign;
        copy.roundedCorners = roundedCorners;
        copy.cornerRatio = cornerRatio;
        return copy;
    }

    /**
     * The same tint is applied to all five colour fields except gradientColor and backColor; the
     * indices are left unchanged.
     */
    public final void multiplyColors(int value) {
        fillColor = GLUtil.multiplyColor(fillColor, value);
        textureTint = GLUtil.multiplyColor(textureTint, value);
        textColor = GLUtil.multiplyColor(textColor, value);
        textHighlightColor = GLUtil.multiplyColor(textHighlightColor, value);
        borderColor = GLUtil.multiplyColor(borderColor, value);
    }

    /**
     * Only roundedCorners and cornerRatio are set. Every other field keeps its current value.
     */
    public final void roundAllCorners() {
        roundedCorners = 15;
        cornerRatio = 0.5F;
    }

    public final void setTexture(GLTexture texture, int tint, int orientation) {
        this.textureTint = tint;
        this.texture = texture;
        this.textureOrientation = orientation;
    }
}
