/*
 * Records moveTo and arc calls as ordered segments and later replays them onto a Path with
 * applyTo. lastX and lastY follow the pen position after each recorded call. During replay, each
 * segment undoes the given matrix on the path, appends itself in untransformed coordinates, and
 * then reapplies the matrix. As a result, segment coordinates stay independent of the matrix while
 * the path keeps the matrix applied.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class PathBuilder {
    public final List<Segment> segments = new ArrayList<Segment>();
    public float lastX = 0, lastY = 0;
    public float startX = 0, startY = 0;
    public PathBuilder() {
      segments.clear();
    }


    /**
     * Stored as a LineSegment flagged as a move, so replay issues moveTo to this point.
     */
    public void moveTo(float x, float y) {
      final LineSegment segment = new LineSegment();
      segment.x = x;
      segment.y = y;
      segment.move = true;
      segments.add(segment);
      lastX = x;
      lastY = y;
    }

    public void arcTo(float left, float top, float right, float bottom,
        float startAngle, float sweep) {
      final ArcSegment segment = new ArcSegment(left, top, right, bottom);
      segment.startAngle = startAngle;
      segment.sweepAngle = sweep;
      segments.add(segment);

      final double endAngle = startAngle + sweep ;
      // Angles are in degrees, with y growing downward as in Path.arcTo. Example: oval
      // (0,0,100,100), start 0, sweep 90 gives an end angle of 90, cos 0 and sin 1, so lastX is 50
      // and lastY is 100.
      lastX = (left+right)*.5f+(right-left)/2f*((float)Math.cos(Math.toRadians(endAngle)));
      lastY = (top+bottom)*.5f+(bottom-top)/2f*((float)Math.sin(Math.toRadians(endAngle)));
    }

    public void applyTo(Matrix matrix, Path path) {
      int segsize = segments.size();
      for(int i=0;i<segsize;i++){
        segments.get(i).apply(matrix, path);
      }
    }

    public static abstract class Segment{
      /**
       * Each segment has its own scratch matrix, which receives the inverse on every apply.
       */
      public final Matrix matrix = new Matrix();
      public abstract void apply(Matrix matrix, Path path);
    }

    public static class LineSegment extends Segment {
      public float x, y;
      public boolean move;
      public LineSegment(){}
      @Override
      public void apply(Matrix matrix, Path path) {
        final Matrix m = this.matrix;
        // If matrix cannot be inverted, Matrix.invert returns false and leaves m as it was, which
        // is identity on the first call.
        matrix.invert(m);
        path.transform(m);
        if (move) path.moveTo(x, y); else path.lineTo(x, y);
        path.transform(matrix);
      }
    }

    public static class ArcSegment extends Segment {
      public float left, top, right, bottom;
      public float startAngle, sweepAngle;
      /**
       * A single RectF is shared by every ArcSegment and refilled on each apply.
       */
      public final static RectF oval = new RectF();
      public ArcSegment(float _left, float _top, float _right, float _bottom){
        this.left = _left;
        this.top = _top;
        this.right = _right;
        this.bottom = _bottom;
      }
      @Override
      public void apply(Matrix matrix, Path path) {
        final Matrix m = this.matrix;
        matrix.invert(m);
        path.transform(m);
        final RectF o = oval;
        o.set(this.left, this.top, this.right, this.bottom);
        // With forceMoveTo false, a line joins the current point to the arc's start when the two
        // differ.
        path.arcTo(oval, startAngle, sweepAngle, false);
        path.transform(matrix);
      }
    }
}
