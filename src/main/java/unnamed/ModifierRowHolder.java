package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlara.ecat.core.data.domainentities.Modifier;

/**
 * The views of one row of the modifier list and the modifier shown in it.
 */
public class ModifierRowHolder {
    public Modifier modifier;
    public TextView nameView;
    public TextView taxIncludedView;
    public TextView valueView;
    public ImageView guestVisibleButton;
    public ImageView upButton;
    public ImageView downButton;
    public CheckBox selectedCheckBox;
    public RadioButton selectedRadio;
}
