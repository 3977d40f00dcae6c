/*
 * When run, it fetches the cached client image for the task's resource and image type, wraps it in
 * a BitmapDrawable and hands it to DrawableSetter for the task's image view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class BitmapSetterRunnable2 implements Runnable {

    public final DrawableSetter.Task task;

    public BitmapSetterRunnable2(DrawableSetter.Task task) {
        this.task = task;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void run() {
        Bitmap bitmap = ImageCache.getClientImage(task.resource, task.imageType);
        DrawableSetter.setDrawable(task.imageView, new BitmapDrawable(task.imageView.getContext().getResources(), bitmap));
    }

}
