package app.store;

import java.nio.FloatBuffer;

/**
 * Holds GL handles for text drawing. Only view, program and the fixed-size arrays are set when it
 * is constructed.
 */
public final class FontRenderer {

    public final GameAppBase view;
    public final ShaderProgram program;
    public final float[] colorVec = new float[4];
    public final float[] sizeVec = new float[2];
    public final float[] mvpMatrix = new float[16];
    public final float[] modelMatrix = new float[16];

    public FloatBuffer vertexBuffer;
    public int vertexCount;

    public int positionAttr;
    public int texCoordAttr;
    public int mvpUniform;
    public int colorUniform;
    public int sizeUniform;
    public int offsetUniform;
    public int textureUniform;
    public int alphaUniform;

    public FontRenderer(GameAppBase view, ShaderProgram program) {
        this.view = view;
        this.program = program;
    }

}
