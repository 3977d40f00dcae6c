/*
 * View holder adding a check box, an image and two further views to BaseViewHolder.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

public class CheckableViewHolder extends BaseViewHolder {

    public CheckBox checkBox;
    public ImageView image;
    public View firstView;
    public View secondView;

}
