/*
 * Feeds the Android print framework a one-page photo document. onLayout stores the chosen print
 * attributes and reports a single page. onWrite then uses those attributes to draw the bitmap into
 * a PrintedPdfDocument and copy it to the destination descriptor, so it depends on onLayout having
 * run first.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;

/**
 * Prints one bitmap on one page: scaled to fit the page (fitMode 1) or to fill it (any other),
 * centred.
 */
public class BitmapPrintAdapter extends PrintDocumentAdapter {
    /**
     * Only its context is used here, to create the PDF document.
     */
    public final PrintJobBuilder builder;
    public final String jobName;
    public final Bitmap bitmap;
    public final int fitMode;
    /**
     * Set by onLayout and read by onWrite; it is null until the first layout.
     */
    public PrintAttributes attributes;

    public BitmapPrintAdapter(PrintJobBuilder builder, String jobName, Bitmap bitmap, int fitMode) {
        this.builder = builder;
        this.jobName = jobName;
        this.bitmap = bitmap;
        this.fitMode = fitMode;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        attributes = newAttributes;
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(jobName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO).setPageCount(1).build();
        // On the first layout oldAttributes is null and equals returns false, so the layout is
        // reported as changed and the framework asks for a write.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        PrintedPdfDocument document = new PrintedPdfDocument(builder.context, attributes);
        try {
            PdfDocument.Page page = document.startPage(1);
            RectF content = new RectF(page.getInfo().getContentRect());
            // Example with a 500 by 700 content area and a 1000 by 1000 bitmap: fit gives min(0.5,
            // 0.7) = 0.5, a 500 by 500 image; fill gives 0.7, a 700 by 700 image whose sides
            // extend past the content area.
            float scale = fitMode == 1 ? Math.min(content.width() / bitmap.getWidth(), content.height() / bitmap.getHeight())
                    : Math.max(content.width() / bitmap.getWidth(), content.height() / bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Centres the scaled image. In the fill example x = left + (500 - 700) / 2 = left -
            // 100, so the overflow is split evenly between both sides.
            matrix.postTranslate(content.left + (content.width() - bitmap.getWidth() * scale) / 2f,
                    content.top + (content.height() - bitmap.getHeight() * scale) / 2f);
            Canvas canvas = page.getCanvas();
            canvas.drawBitmap(bitmap, matrix, null);
            document.finishPage(page);
            try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                document.writeTo(out);
            }
            // All pages are reported as written, whatever ranges were requested, since the
            // document has only one page.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (Exception e) {
            callback.onWriteFailed(e.getMessage());
        } finally {
            // The document is closed on success and on failure.
            document.close();
        }
    }
}
