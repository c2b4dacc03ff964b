/*
 * Builds one coloured GLShape from segments of PointPairKey, which needs owner set before
 * buildMesh runs. Each segment becomes a thick line between cell centres, coloured by its colour
 * index and by whether an endpoint cell is not free. Its vertices are appended to the single
 * shape, and repeated vertices join each segment to the one before.
 */
package island.logic;

import app.store.GLShape;
import app.store.Point;
import app.store.PointF;
import render.LinkNode;
import debug.Check;

import java.util.ArrayList;

public final class ShapeMeshBuilder {

  public ArrayList segments;

  public GLShape mesh;
  
  public IslandLogicPath owner;

  public LinkNode[] parts;

  public final void buildMesh() {
    BaseEngine puzzle = owner;
    GameScreen game = puzzle.game;
    boolean textured = false;
    mesh = new GLShape(textured, true);
    for (PointPairKey pair : (ArrayList<PointPairKey>)segments) {
      // A segment touching a cell that is not free under the fill-with-marks option takes colour
      // variant 1.
      boolean pathSegment = !puzzle.getCell(new Point(pair.start.x, pair.start.y)).isFree(game.currentPuzzle.fillWithMarks.isEnabled())
          || !puzzle.getCell(new Point(pair.end.x, pair.end.y)).isFree(game.currentPuzzle.fillWithMarks.isEnabled());
      int shapeColor = game.getSquareColor(pair.colorIndex, pathSegment ? 1 : 0);
      float lineWidth;
      PointF[] centers;
      {
        // Adding 0.5 moves each endpoint to the centre of its cell.
        centers = new PointF[] { 
                                new PointF(pair.start.x + 0.5F, pair.start.y + 0.5F)
                                ,new PointF(pair.end.x + 0.5F, pair.end.y + 0.5F) };
      }
      if (pair.widthShare == null)
      {
        // Without widthShare, both widths passed to getThickLine are 0.1.
        float thin = 0.1f, bold = 0.1f;
        centers = PointF.getThickLine(centers, thin, bold);
      }
      else {
        float bold = 1.2f;
        // Maps the share range onto the widths: min 0 and max 1 give 1 and 1, times 0.1 * 1.2 =
        // 0.12 each. Min 0.25 and max 0.75 give 0.5 each, so 0.06.
        float startOffset = -(pair.widthShare.min * 2 - 1);
        float endOffset = +(pair.widthShare.max * 2 - 1);
        lineWidth = 0.1f;
        centers = PointF.getThickLine(centers, startOffset * lineWidth * bold, endOffset * lineWidth * bold);
      }
      GLShape shape = mesh;
      boolean firstVertex = true;
      for (PointF vertex : centers) {
        Check.verify("GLShape.addVertexColor", shape.colors != null);
        // Repeat the last stored vertex and the new one to link this strip to the previous one
        if (firstVertex && shape.vertices.size() > 0) {
          ArrayList<PointF> vertices = shape.vertices;
          vertices.add(vertices.get(vertices.size() - 1));
          shape.vertices.add(vertex);
          ArrayList<Integer> colors = shape.colors;
          colors.add(colors.get(colors.size() - 1));
          shape.colors.add(shapeColor);
        }
        // Each vertex gets the same segment colour, so vertices and colors stay the same length.
        shape.vertices.add(vertex);
        shape.colors.add(shapeColor);
        firstVertex = false;
      }
    }
    mesh.build();
  }

  public final static int[] PAIR_SIDE = new int[] { 1, 0 };

  public ShapeMeshBuilder() {
  }
}
