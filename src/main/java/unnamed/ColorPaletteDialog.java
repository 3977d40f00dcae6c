package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks any colour from a palette: hue across, from white through the full colour to black down.
 * The colour tapped last is reported to the listener when the dialog is confirmed.
 */
public class ColorPaletteDialog extends AlertDialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public OnColorChangedListener colorChangedListener;
    public int color;

    public ColorPaletteDialog(Context context, int initialColor, int titleResId) {
        super(context);
        color = initialColor;
        setTitle(titleResId);
        setView(new PaletteView(context));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (colorChangedListener != null) {
                    colorChangedListener.onColorChanged(color);
                }
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    /**
     * The colour at a point of the palette; x and y run from 0 to 1.
     */
    public static int colorAt(float x, float y) {
        float hue = Math.min(Math.max(x, 0f), 1f) * 360f;
        float level = Math.min(Math.max(y, 0f), 1f) * 2f;
        // The upper half goes from white to the full hue, the lower half from it to black.
        float[] hsv = level <= 1f ? new float[]{hue, level, 1f} : new float[]{hue, 1f, 2f - level};
        return Color.HSVToColor(hsv);
    }

    public class PaletteView extends View {
        public final Paint paint = new Paint();
        public final Paint marker = new Paint();

        public PaletteView(Context context) {
            super(context);
            setMinimumHeight((int) (200 * context.getResources().getDisplayMetrics().density));
            marker.setStyle(Paint.Style.STROKE);
            marker.setStrokeWidth(4);
        }

        @Override
        public void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            int columns = Math.max(1, w / 4);
            for (int i = 0; i < columns; i++) {
                float x = (i + 0.5f) / columns;
                paint.setShader(new LinearGradient(0, 0, 0, h,
                        new int[]{Color.WHITE, colorAt(x, 0.5f), Color.BLACK}, null, Shader.TileMode.CLAMP));
                canvas.drawRect(w * i / (float) columns, 0, w * (i + 1) / (float) columns, h, paint);
            }
            marker.setColor(Color.GRAY);
            canvas.drawRect(0, 0, w, h, marker);
            marker.setColor(color);
            canvas.drawRect(2, 2, w - 2, h - 2, marker);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            color = colorAt(event.getX() / getWidth(), event.getY() / getHeight());
            invalidate();
            return true;
        }
    }
}
