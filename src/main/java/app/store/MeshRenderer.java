/*
 * Groups the state one mesh draw path uses: the owning view, a ShaderProgram, a four-float colour
 * and two 16-float matrices allocated once and reused, plus attribute and uniform locations.
 */
package app.store;

/**
 * Only view, program and the fixed arrays are set on construction; locations start at
 * zero.
 */
public final class MeshRenderer {

    public final GameAppBase view;
    public final ShaderProgram program;
    public final float[] colorVec = new float[4];
    public final float[] mvpMatrix = new float[16];
    public final float[] modelMatrix = new float[16];

    public int texCoordAttr;

    public int positionAttr;
    public int colorAttr;
    public int matrixUniform;
    public int tintUniform;
    public int textureUniform;

    public MeshRenderer(GameAppBase view, ShaderProgram program) {
        this.view = view;
        this.program = program;
    }

}
