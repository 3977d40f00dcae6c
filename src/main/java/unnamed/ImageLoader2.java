/*
 * Downloads an image over HTTP with OkHttp and decodes it into a Bitmap wrapped in BitmapResult,
 * and also holds shared static Paints for fades, dividers and shadows. loadBitmap does not throw:
 * any exception is logged and the result comes back with a null bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader2 {

    /**
     * Returned even on failure, so callers test bitmap for null instead of catching.
     */
    public static class BitmapResult {
        public Bitmap bitmap;
    }

    public static final Paint fadeLeftPaint;
    public static final Paint fadeRightPaint;
    public static final Paint dividerPaint;
    public static final Paint shadowPaint = new Paint();

    /**
     * Pattern for the HTTP-date form used by the Last-Modified header.
     */
    public static final SimpleDateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z");
    

    static {
        fadeLeftPaint = new Paint();
        // Horizontal gradient over 4 pixels from translucent black at x=0 to transparent at x=4;
        // CLAMP keeps the end colours beyond that span.
        fadeLeftPaint.setShader(new LinearGradient(0, 0, 4, 0, 0x7f000000, 0, Shader.TileMode.CLAMP));

        fadeRightPaint = new Paint();
        // Mirror of the left fade: transparent at x=0 growing darker toward x=4.
        fadeRightPaint.setShader(new LinearGradient(0, 0, 4, 0, 0, 0x4F000000, Shader.TileMode.CLAMP));

        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

        dividerPaint = new Paint();
        // Spans x=5 to x=13, transparent at both ends and darkest at the midpoint x=9 (stop 0.5),
        // giving a thin soft vertical line.
        dividerPaint.setShader(new LinearGradient(5, 0, 13, 0, new int[]{
                0x0, 0x26000000, 0x0}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP));

        // Shadow of radius 6 with no offset, so it spreads evenly around the filled shape.
        shadowPaint.setShadowLayer(6, 0, 0, 0x99000000);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setFilterBitmap(true);
        shadowPaint.setColor(0xFF000000);
        shadowPaint.setStyle(Paint.Style.FILL);
    }

    public static BitmapResult loadBitmap(String url) {
        BitmapResult result = new BitmapResult();
        
        BufferedOutputStream bis = null;
        InputStream is = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
            .url(url + (url.contains("?") ? "&" : "?") + "unused=" + DateTimeUtils.now().getMillis())
            .build();
            
            Response response = client.newCall(request).execute();
            // A non-2xx response closes its body and returns the empty result.
            if (!response.isSuccessful()) {
                response.body().close();
                return result;
            }
            String lastModifiedHeader = null;
            List<String> lastModified = response.headers("Last-Modified");
            if (lastModified.size() == 0) {
                lastModifiedHeader = null;
            } else {
                lastModifiedHeader = lastModified.get(0);
            }
            if (lastModifiedHeader != null) {
                final Calendar lastModifiedCalendar = GregorianCalendar.getInstance();
                try {
                    final Date lastModifiedDate = httpDateFormat.parse(lastModifiedHeader);
                    lastModifiedCalendar.setTime(lastModifiedDate);
                } catch (ParseException e) {
                    // ignored
                }
            }
            
            is = response.body().byteStream();

            final BitmapFactory.Options decodeBitmapOptions = new BitmapFactory.Options();
            decodeBitmapOptions.inJustDecodeBounds = false;
            decodeBitmapOptions.inTempStorage = new byte[16 * 1024];
            decodeBitmapOptions.inPurgeable = true;
            decodeBitmapOptions.inInputShareable = true;
            Bitmap bitmap;
            // The whole body is copied into memory first, and the buffered stream is flushed
            // before toByteArray so no bytes are left in its 4096-byte buffer.
            ByteArrayOutputStream baos= new ByteArrayOutputStream();
            bis = new BufferedOutputStream(baos, 0x1000);
            byte[] data = new byte[4096];
            int nread = 0;
            while ((nread = is.read(data)) != -1) {
              bis.write(data, 0, nread);
            }
            bis.flush();
            byte[] bytes = baos.toByteArray();
            // decodeByteArray returns null for data it cannot decode, which leaves result.bitmap
            // null without any exception.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeBitmapOptions);
            result.bitmap = bitmap;
        } catch (Exception e) {
            Logger.error("ImageUtilities", e, "Could not load image from " + url);
        } finally {
            // Both streams are closed on every path, after success or after an exception.
            AppUtils.closeQuietly(is);
            AppUtils.closeQuietly(bis);
        }
        return result;
    }
}
