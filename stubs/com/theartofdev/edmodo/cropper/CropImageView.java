package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for CropImageView of the android-image-cropper library, which no registry here serves: shows
 * an image with a crop rectangle over it (the whole image at first). Dragging inside the rectangle
 * moves it, dragging one of its corners resizes it; getCroppedImage cuts it out of the image. Also holds
 * the library's output size options and the crop result that CropImageActivity returns.
 */
public class CropImageView extends View {

    /** How the cropped image is brought to the requested output size. */
    public enum RequestSizeOptions {
        /** The crop keeps its own size. */
        NONE,
        /** Scaled, keeping its aspect, to the largest size that fits the requested width and height. */
        RESIZE_FIT
    }

    /** Outcome of a crop, returned by CropImageActivity; read with CropImageResults.getActivityResult. */
    public static class CropResult implements Parcelable {

        private final Exception error;

        public CropResult(Exception error) {
            this.error = error;
        }

        /** @return why the crop failed, or null when it succeeded. */
        public Exception getError() {
            return error;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
            @Override
            public CropResult createFromParcel(Parcel in) {
                return new CropResult((Exception) in.readSerializable());
            }

            @Override
            public CropResult[] newArray(int size) {
                return new CropResult[size];
            }
        };
    }

    /** Index of the grabbed part when the whole rectangle is dragged; 0 to 3 are its corners. */
    private static final int WHOLE = 4;

    private Bitmap bitmap;
    /** The crop rectangle, in image pixels. */
    private final RectF cropRect = new RectF();
    private final Matrix imageToView = new Matrix();
    private final Matrix viewToImage = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int grabbed = -1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    /**
     * @return the part of the image under the crop rectangle, sized as options say.
     */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight, RequestSizeOptions options) {
        Rect rect = new Rect();
        cropRect.round(rect);
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        if (options == RequestSizeOptions.RESIZE_FIT && reqWidth > 0 && reqHeight > 0) {
            float scale = Math.min(reqWidth / (float) rect.width(), reqHeight / (float) rect.height());
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(rect.width() * scale)),
                    Math.max(1, Math.round(rect.height() * scale)), true);
        }
        return cropped;
    }

    /** The image is fitted into the view and centred. */
    private void updateMatrices() {
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        imageToView.setScale(scale, scale);
        imageToView.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        imageToView.invert(viewToImage);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        updateMatrices();
        canvas.drawBitmap(bitmap, imageToView, null);
        RectF rect = new RectF();
        imageToView.mapRect(rect, cropRect);
        // Shades what lies outside the rectangle, then outlines it.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, getWidth(), rect.top, paint);
        canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, paint);
        canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        updateMatrices();
        float[] point = {event.getX(), event.getY()};
        viewToImage.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                grabbed = grab(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (grabbed >= 0) {
                    drag(point[0] - lastX, point[1] - lastY);
                    invalidate();
                }
                break;
            default:
                grabbed = -1;
        }
        lastX = point[0];
        lastY = point[1];
        return true;
    }

    /** @return the corner (0 to 3, clockwise from top left) within reach of the point, WHOLE inside, else -1. */
    private int grab(float x, float y) {
        float reach = viewToImage.mapRadius(24 * getResources().getDisplayMetrics().density);
        float[] xs = {cropRect.left, cropRect.right, cropRect.right, cropRect.left};
        float[] ys = {cropRect.top, cropRect.top, cropRect.bottom, cropRect.bottom};
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(x - xs[i], y - ys[i]) <= reach) {
                return i;
            }
        }
        return cropRect.contains(x, y) ? WHOLE : -1;
    }

    /** Moves the grabbed part, keeping the rectangle inside the image and not smaller than a finger. */
    private void drag(float dx, float dy) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float min = Math.min(viewToImage.mapRadius(32 * getResources().getDisplayMetrics().density), Math.min(width, height));
        if (grabbed == WHOLE) {
            cropRect.offset(clamp(dx, -cropRect.left, width - cropRect.right), clamp(dy, -cropRect.top, height - cropRect.bottom));
            return;
        }
        if (grabbed == 0 || grabbed == 3) {
            cropRect.left = clamp(cropRect.left + dx, 0, cropRect.right - min);
        } else {
            cropRect.right = clamp(cropRect.right + dx, cropRect.left + min, width);
        }
        if (grabbed == 0 || grabbed == 1) {
            cropRect.top = clamp(cropRect.top + dy, 0, cropRect.bottom - min);
        } else {
            cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + min, height);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
