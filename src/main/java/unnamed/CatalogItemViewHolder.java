package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A catalog or order item row: the base views plus the buttons CatalogListHelper binds.
 */
public class CatalogItemViewHolder extends BaseViewHolder {
    public TextView name;
    public TextView notes;
    public View selectButton;
    public View radioButton;
    public View deleteButton;
    public ImageView viewTypeButton;
    public ImageView visibilityButton;
}
