/*
 * Lets callers store and read back a Drawable on an implementing object.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableHolder {
    public void setDrawable(Drawable d);
    public Drawable getDrawable();
}
