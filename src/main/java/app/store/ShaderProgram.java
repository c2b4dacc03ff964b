/*
 * Compiles one shared vertex shader with each of six fragment bodies at construction, keeping the
 * program ids in variant order. It also builds the unit quad and eight texture coordinate layouts
 * as direct native-order float buffers. selectVariant is the per-draw entry point: it makes one
 * program current and counts the selection. Construction issues GL calls, so it needs a current
 * GLES2 context on the calling thread, and every compile and link status goes through
 * Check.verify.
 */
package app.store;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import debug.Check;

/**
 * The six GLES2 programs the renderers draw with, and the unit quad they share. Variants: 0 solid
 * colour, 1 texture times colour, 2 per-vertex colour, 3 solid colour with rounded corners,
 * 4 texture with rounded corners, 5 per-vertex colour with rounded corners. Every fragment colour
 * leaves premultiplied, to match the ONE, ONE_MINUS_SRC_ALPHA blending.
 */
public final class ShaderProgram
{
    /**
     * Vertices per quad; it sizes each texture coordinate array at eight floats.
     */
    public static int vertexCount = 4;

    public final int[] programs;
    public int programId;
    public final FloatBuffer vertexData;
    // Texture coordinates per orientation: 0..3 turn by quarter turns, 4..7 mirror first.
    public final FloatBuffer[] texCoordBuffers;
    // Draw calls per variant, cleared every frame.
    public int[] drawCounts;

    /**
     * v_Position passes the untransformed quad position on, so corner tests happen in the quad's
     * own 0 to 1 space however it is scaled on screen.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 u_MVPMatrix;\n"
            + "attribute vec4 a_Position;\n"
            + "attribute vec4 a_Color;\n"
            + "attribute vec2 a_TexCoordinate;\n"
            + "varying vec2 v_Position;\n"
            + "varying vec4 v_Color;\n"
            + "varying vec2 v_TexCoordinate;\n"
            + "void main() {\n"
            + "  v_Position = a_Position.xy;\n"
            + "  v_Color = a_Color;\n"
            + "  v_TexCoordinate = a_TexCoordinate;\n"
            + "  gl_Position = u_MVPMatrix * a_Position;\n"
            + "}\n";

    /**
     * The shared header declares every uniform for all variants. In cornerCoverage a later corner
     * test overwrites an earlier one, and c stays at -1 only outside every enabled corner square.
     * With radius (0.2, 0.2) and the top-left corner on, p (0.05, 0.05) gives length((-0.75,
     * -0.75)) ≈ 1.06, which is cut, while p (0.1, 0.1) gives 0.71, which is kept.
     */
    private static final String FRAGMENT_HEADER =
            "precision mediump float;\n"
            + "uniform vec4 u_Color;\n"
            + "uniform sampler2D u_Texture;\n"
            + "uniform int u_CornerTL;\n"
            + "uniform int u_CornerTR;\n"
            + "uniform int u_CornerBL;\n"
            + "uniform int u_CornerBR;\n"
            + "uniform vec2 u_Radius;\n"
            + "varying vec2 v_Position;\n"
            + "varying vec4 v_Color;\n"
            + "varying vec2 v_TexCoordinate;\n"
            // 0 outside a rounded corner of the unit quad, 1 elsewhere; y grows downwards.
            + "float cornerCoverage() {\n"
            + "  vec2 p = v_Position;\n"
            + "  vec2 c = vec2(-1.0);\n"
            + "  if (p.x < u_Radius.x && p.y < u_Radius.y && u_CornerTL != 0) c = u_Radius;\n"
            + "  if (p.x > 1.0 - u_Radius.x && p.y < u_Radius.y && u_CornerTR != 0) c = vec2(1.0 - u_Radius.x, u_Radius.y);\n"
            + "  if (p.x < u_Radius.x && p.y > 1.0 - u_Radius.y && u_CornerBL != 0) c = vec2(u_Radius.x, 1.0 - u_Radius.y);\n"
            + "  if (p.x > 1.0 - u_Radius.x && p.y > 1.0 - u_Radius.y && u_CornerBR != 0) c = vec2(1.0) - u_Radius;\n"
            + "  if (c.x < 0.0) return 1.0;\n"
            + "  return length((p - c) / u_Radius) > 1.0 ? 0.0 : 1.0;\n"
            + "}\n"
            + "vec4 premultiply(vec4 color) {\n"
            + "  return vec4(color.rgb * color.a, color.a);\n"
            + "}\n";

    // Texture images are uploaded from premultiplied bitmaps, so only the tint is premultiplied.
    private static final String[] FRAGMENT_BODIES = {
            "void main() { gl_FragColor = premultiply(u_Color); }\n",
            "void main() { gl_FragColor = texture2D(u_Texture, v_TexCoordinate) * premultiply(u_Color); }\n",
            "void main() { gl_FragColor = premultiply(v_Color); }\n",
            "void main() { gl_FragColor = premultiply(u_Color) * cornerCoverage(); }\n",
            "void main() { gl_FragColor = texture2D(u_Texture, v_TexCoordinate) * premultiply(u_Color) * cornerCoverage(); }\n",
            "void main() { gl_FragColor = premultiply(v_Color) * cornerCoverage(); }\n",
    };

    public ShaderProgram()
    {
        // Both arrays are sized from FRAGMENT_BODIES, so adding a body adds a variant index and
        // its counter.
        programs = new int[FRAGMENT_BODIES.length];
        drawCounts = new int[FRAGMENT_BODIES.length];
        // Program i uses body i, so the index given to selectVariant is the body's position in
        // FRAGMENT_BODIES.
        for (int i = 0; i < programs.length; i++)
            programs[i] = buildProgram(VERTEX_SHADER, FRAGMENT_HEADER + FRAGMENT_BODIES[i]);
        programId = 0;

        // The unit quad, top-left first and clockwise on screen, drawn as a triangle fan.
        vertexData = newBuffer(new float[] {0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        // mirrored swaps each left corner with its right neighbour: 0 with 1 and 3 with 2.
        int[] mirrored = {1, 0, 3, 2};
        texCoordBuffers = new FloatBuffer[8];
        for (int orientation = 0; orientation < 8; orientation++) {
            float[] coords = new float[vertexCount * 2];
            for (int vertex = 0; vertex < vertexCount; vertex++) {
                // Orientation k starts vertex 0 at corner k, turning the image by quarter turns:
                // orientation 1 gives vertices 0 to 3 the corners 1, 2, 3, 0. Orientation 4 maps
                // vertex 0 to corner 1, a left-right mirror with no turn.
                int corner = (vertex + orientation) % 4;
                PointF point = texCorner(orientation < 4 ? corner : mirrored[corner]);
                coords[vertex * 2] = point.x;
                coords[vertex * 2 + 1] = point.y;
            }
            texCoordBuffers[orientation] = newBuffer(coords);
        }
    }

    /** Texture coordinate of a quad corner: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. */
    public static PointF texCorner(int corner)
    {
        // Any value outside 1 to 3, including 0, gives top-left.
        switch (corner) {
            case 1:
                return new PointF(1.0f, 0.0f);
            case 2:
                return new PointF(1.0f, 1.0f);
            case 3:
                return new PointF(0.0f, 1.0f);
            default:
                return new PointF(0.0f, 0.0f);
        }
    }

    public final void selectVariant(int variant)
    {
        // variant must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException before any
        // GL call.
        programId = programs[variant];
        // Each call counts once, even when the same variant is selected twice in a row.
        drawCounts[variant]++;
        GLES20.glUseProgram(programId);
    }

    private static FloatBuffer newBuffer(float[] values)
    {
        // Four bytes per float; GLES20 takes vertex arrays from direct buffers, read in native
        // byte order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // position(0) rewinds after put so GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    private static int buildProgram(String vertexSource, String fragmentSource)
    {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        // A link failure shows only in this status, since glLinkProgram itself returns nothing.
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        Check.verify("ShaderProgram link", status[0] != 0);
        return program;
    }

    private static int compileShader(int type, String source)
    {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        // A compile failure likewise shows only in the compile status, which is read back before
        // the shader is used.
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        Check.verify("ShaderProgram compile", status[0] != 0);
        return shader;
    }
}
