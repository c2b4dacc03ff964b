/*
 * Collects 2D vertices, with optional texture coordinates, into lists through the add methods;
 * build then converts them once into direct native-order float buffers for OpenGL and drops the
 * lists. Separate runs of vertices are joined into one triangle strip by repeating vertices, which
 * puts zero-area triangles between them. All add calls must come before build, because build
 * clears the lists and sets built. The class also lazily fills two easing tables of segments
 * entries from quarter sine and cosine curves.
 */
package app.store;

import debug.Check;
import app.util.GLUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public final class GLShape
{
    /**
     * Fixed at 5 by the constructor; each easing table is rebuilt whenever its length differs from
     * this value.
     */
    public final int segments;
    /**
     * Starts as a two-entry placeholder, so the first getter call rebuilds it at the segments
     * length.
     */
    public float[] easeInTable;
    public float[] easeOutTable;

    public GLShape(boolean usesTextureCoordinates, boolean usesVertexColors)
    {
        vertexBuffer = null;
        texCoordBuffer = null;
        colorBuffer = null;
        vertexCount = 0;
        built = false;
        vertices = null;
        texCoords = null;
        colors = null;

        easeInTable = new float[] { 0.f, 1.f };
        easeOutTable = new float[] { 0.f, 1.f };

        // A shape may use texture coordinates or vertex colors but not both, and the texCoords and
        // colors lists exist only for the flags that are set.
        Check.verify("GLShapeDefinition.initShape - texture, color", !usesTextureCoordinates || !usesVertexColors);
        Check.verify("GLShapeDefinition.initShape - build", !built);

        segments = 5;
        vertices = new ArrayList<>();
        texCoords = usesTextureCoordinates ? new ArrayList<>() : null;
        colors = usesVertexColors ? new ArrayList<>() : null;
    }

    /**
     * Emits point1 before every even-indexed polygon point and repeats each odd-indexed point
     * except the last, so four points p0..p3 give point1, p0, p1, p1, point1, p2, p3. No strip
     * break is requested, so these vertices continue whatever was added last.
     */
    public final void addStrip(PointF point1, PointF[] polyPoints)
    {
        for (int seg = 0; seg < polyPoints.length; seg++)
        {
            boolean evenSegment = (seg % 2) == 0;

            // One fan corner: same vertex + fan vertices form a triangle
            if (evenSegment)
            {
                addVertex(point1, null, false);
            }

            // Prepend or append the vertex of the edge to the fan vertex
            addVertex(polyPoints[seg], null, false);

            // Alternate sets of 3 vertices are degenerate triangles; unless the polygon is done, continue the strip
            if (!evenSegment && seg != polyPoints.length - 1)
            {
                addVertex(polyPoints[seg], null, false);
            }
        }
    }

    /**
     * Interleaves the arrays as points1[0], points2[0], points1[1] and so on, so each pair forms
     * one rung of a triangle strip. Only the first vertex can start a new strip, and points2 needs
     * at least points1.length entries.
     */
    public final void addPairs(PointF[] points1, PointF[] points2, boolean first)
    {
        for (int i = 0; i < points1.length; i++)
        {
            addVertex(points1[i], null, first);
            first = false;
            addVertex(points2[i], null, false);
        }
    }

    /**
     * Corners go top-left, top-right, bottom-left, bottom-right, the order in which a triangle
     * strip covers the rectangle with two triangles; the first corner starts a new strip.
     */
    public final void addRect(Rect rect)
    {
        addVertex(new PointF(rect.left, rect.top), null, true);
        addPoint(new PointF(rect.right, rect.top));
        addPoint(new PointF(rect.left, rect.bottom));
        addPoint(new PointF(rect.right, rect.bottom));
    }

    /**
     * Passes no texture coordinate, so it works only on shapes built without texture coordinates.
     */
    public final void addPoint(PointF point)
    {
        addVertex(point, null, false);
    }

    public final void addVertex(PointF point, PointF textureCoord, boolean firstInStrip)
    {
        // Requires a texture coordinate exactly when the shape keeps texture coordinates, and null
        // otherwise.
        Check.verify("GLShape.addVertex", (texCoords == null) ^ (textureCoord != null));

        // To start a new strip, the previous last vertex and the new point are each added once
        // more, so with the add below the new point appears twice. The triangles spanning the gap
        // have zero area and produce no pixels. On an empty shape there is nothing to join, so the
        // point is added once.
        if (firstInStrip && vertices.size() > 0)
        {
            vertices.add(vertices.get(vertices.size() - 1));
            vertices.add(point);

            if (textureCoord != null)
            {
                texCoords.add(texCoords.get(texCoords.size() - 1));
                texCoords.add(textureCoord);
            }
        }

        vertices.add(point);

        if (textureCoord != null)
        {
            texCoords.add(textureCoord);
        }
    }

    public boolean built;
    public ArrayList<PointF> vertices;
    public ArrayList<PointF> texCoords;
    public ArrayList<Integer> colors;

    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer colorBuffer;
    public int vertexCount;

    public final void build()
    {
        // Add the vertices to the vertex buffer
        Check.verify("GLShapeDefinition.initShape - build", !built);
        {
            vertexCount = vertices.size();

            // Three floats per vertex with z fixed at 0; each float takes 4 bytes in the direct
            // buffer.
            float[] vertexArray = new float[3 * vertices.size()];
            {
                for (int i = 0; i < vertices.size(); i++)
                {
                    PointF v = vertices.get(i);

                    vertexArray[3 * i + 0] = v.x;
                    vertexArray[3 * i + 1] = v.y;
                    vertexArray[3 * i + 2] = 0.f;
                }
            }

            // Allocate a direct float buffer using the vertex array
            vertexBuffer = ByteBuffer.allocateDirect(vertexArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            ((Buffer) vertexBuffer.put(vertexArray)).position(0);
        }

        // Add the vertex texture coordinates to the vertex texture coordinate buffer
        if (texCoords != null)
        {
            float[] texCoordArray = new float[2 * texCoords.size()];
            {
                for (int i = 0; i < texCoords.size(); i++)
                {
                    PointF v = texCoords.get(i);

                    texCoordArray[2 * i + 0] = v.x;
                    texCoordArray[2 * i + 1] = v.y;
                }
            }

            // Allocate a direct float buffer using the vertex texture coordinate array
            texCoordBuffer = ByteBuffer.allocateDirect(texCoordArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            ((Buffer) texCoordBuffer.put(texCoordArray)).position(0);
        }

        // Add the vertex colors to the vertex color buffer
        if (colors != null)
        {
            // Four floats per color, as GLUtil.colorToFloats writes them into the reused scratch
            // array.
            float[] colorArray = new float[colors.size() * 4];
            {
                float[] colorToConvert = new float[4];
                for (int i = 0; i < colors.size(); i++)
                {
                    GLUtil.colorToFloats(colors.get(i), colorToConvert);
                    for (int j = 0; j < 4; j++)
                    {
                        colorArray[i * 4 + j] = colorToConvert[j];
                    }
                }
            }

            // Allocate a direct float buffer using the vertex color array
            colorBuffer = ByteBuffer.allocateDirect(colorArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            ((Buffer) colorBuffer.put(colorArray)).position(0);
        }

        // From here on the shape is fixed: the add methods need these lists, and the check at the
        // top of build rejects a second call.
        vertices = null;
        texCoords = null;
        colors = null;
        built = true;
    }

    public final float[] getEaseOutTable()
    {
        if (easeOutTable.length != segments)
        {
            easeOutTable = new float[segments];
            // The quarter turn is split over segments - 1 intervals; with 5 segments the step is
            // pi/8, giving 0, 0.076, 0.293, 0.617, 1.
            double halfPi = 1.5707963267948966 / (segments - 1);

            for (int i = 0; i < segments; i++)
            {
                easeOutTable[i] = 1.f - (float) Math.cos(i * halfPi);
            }
        }
        return easeOutTable;
    }

    public final float[] getEaseInTable()
    {
        if (easeInTable.length != segments)
        {
            easeInTable = new float[segments];
            // Uses the same step as the ease-out table; with 5 segments the values are 0, 0.383,
            // 0.707, 0.924, 1.
            double halfPi = 1.5707963267948966 / (segments - 1);

            for (int i = 0; i < segments; i++)
            {
                easeInTable[i] = (float) Math.sin(i * halfPi);
            }
        }
        return easeInTable;
    }
}
