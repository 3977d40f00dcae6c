package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;

/**
 * The pages turn up to 30 degrees around their top-centre as they move, shifted so that the turned
 * page still meets its neighbour.
 */
public class TabletPageTransformer extends BasePageTransformer {
    public static final Matrix MATRIX = new Matrix();
    public static final Camera CAMERA = new Camera();
    public static final float[] POINT = new float[2];

    @Override
    public void onTransform(View view, float position) {
        float rotation = (position < 0 ? 30f : -30f) * Math.abs(position);
        view.setTranslationX(offsetXForRotation(rotation, view.getWidth(), view.getHeight()));
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(0f);
        view.setRotationY(rotation);
    }

    /**
     * How far the right edge of a page of this size moves inwards when it is turned by degrees.
     */
    public static float offsetXForRotation(float degrees, int width, int height) {
        MATRIX.reset();
        CAMERA.save();
        CAMERA.rotateY(Math.abs(degrees));
        CAMERA.getMatrix(MATRIX);
        CAMERA.restore();
        MATRIX.preTranslate(-width * 0.5f, -height * 0.5f);
        MATRIX.postTranslate(width * 0.5f, height * 0.5f);
        POINT[0] = width;
        POINT[1] = height;
        MATRIX.mapPoints(POINT);
        return (width - POINT[0]) * (degrees > 0.0f ? 1.0f : -1.0f);
    }
}
