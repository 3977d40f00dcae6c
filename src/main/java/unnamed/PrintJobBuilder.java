package unnamed;

import android.content.Context;
import android.print.PrintAttributes;

/**
 * Settings of a bitmap print job; colorMode goes into the job's print attributes.
 */
public class PrintJobBuilder {
    public final Context context;
    public int copies = 1;
    public float scale = 1f;
    public int orientation;
    public int duplex;
    public int colorMode = PrintAttributes.COLOR_MODE_COLOR;

    public PrintJobBuilder(Context context) {
        this.context = context;
    }
}
