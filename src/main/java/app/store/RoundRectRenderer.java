/*
 * Bundles a ShaderProgram with the handles and scratch arrays for drawing rounded corners: a
 * four-float colour, a two-float radius and two 16-float matrices. Every int location starts at
 * zero and colorBuffer starts null until assigned.
 */
package app.store;

import java.nio.FloatBuffer;

/**
 * Holds GL handles for drawing styles with rounded corners. Only view, program and the fixed-size arrays are set when it
 * is constructed.
 */
public final class RoundRectRenderer {

    public final GameAppBase view;
    public final ShaderProgram program;
    public final float[] colorVec = new float[4];
    public final float[] radiusVec = new float[2];
    public final float[] mvpMatrix = new float[16];
    public final float[] modelMatrix = new float[16];

    public FloatBuffer colorBuffer;
    public int radiusUniform;

    public int positionAttr;
    public int colorAttr;
    public int mvpUniform;
    public int colorUniform;
    public int cornerTRUniform;
    public int cornerBLUniform;
    public int cornerTLUniform;
    public int cornerBRUniform;

    public RoundRectRenderer(GameAppBase view, ShaderProgram program) {
        this.view = view;
        this.program = program;
    }

}
