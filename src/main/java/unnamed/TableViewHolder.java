package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * The order-location form under the names EntityEditActivity binds it with; TableEditDelegate
 * reads the same views through the fields of CheckableViewHolder.
 */
public class TableViewHolder extends CheckableViewHolder {
    public EditText txtName;
    public EditText txtDescription;
    public CheckBox chkUnavailableStatus;
    public View lytSmallImage;
    public View lytLargeImage;
}
