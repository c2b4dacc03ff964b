package app.store;

/**
 * Only view, program and the fixed arrays are set on construction; counts and locations start at
 * zero.
 */
public final class OutlineRenderer {

    public final GameAppBase view;
    public final ShaderProgram program;
    public final float[] colorVec = new float[4];
    public final float[] mvpMatrix = new float[16];
    public final float[] modelMatrix = new float[16];

    public int vertexCount;

    public int positionAttr;
    public int mvpUniform;
    public int colorUniform;
    public int secondaryAttr;
    public int secondaryUniform;

    public OutlineRenderer(GameAppBase view, ShaderProgram program) {
        this.view = view;
        this.program = program;
    }

}
