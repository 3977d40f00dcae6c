package unnamed;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap into a new one: three passes of a box blur of the given radius, horizontally and
 * vertically, which come close to a gaussian blur.
 */
public class BlurTransform implements BitmapTransform {

    public final int radius;

    public BlurTransform(float radius) {
        this.radius = Math.max(1, Math.round(radius));
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, 1, w);
            boxBlur(buffer, pixels, h, w, w, 1);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each pixel of every line with its neighbours within the radius along the line, with
     * running sums; step is the distance between neighbours, lineStep between lines.
     */
    public final void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            long a = 0, r = 0, g = 0, b = 0;
            int n = 0;
            for (int j = 0; j < Math.min(length, radius); j++) {
                int p = in[start + j * step];
                a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
                n++;
            }
            for (int i = 0; i < length; i++) {
                int enter = i + radius;
                if (enter < length) {
                    int p = in[start + enter * step];
                    a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
                    n++;
                }
                int leave = i - radius - 1;
                if (leave >= 0) {
                    int p = in[start + leave * step];
                    a -= p >>> 24; r -= (p >> 16) & 0xFF; g -= (p >> 8) & 0xFF; b -= p & 0xFF;
                    n--;
                }
                out[start + i * step] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
    }
}
