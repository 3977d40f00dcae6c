package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Table;

/**
 * The views of a list row or form, kept as the view's tag, with the entity bound to them. Each
 * screen fills in the fields its layout has; the others stay null.
 */
public class BaseViewHolder {
    public BaseEntity entity;
    public BaseEntity item;
    public Table table;

    public ImageView icon;
    public ImageView iconImage;
    public ImageView iconView;
    public ImageView backgroundImage;
    public ImageView statusImage;

    public TextView nameText;
    public TextView nameView;
    public TextView descriptionText;
    public TextView descriptionView;
    public TextView statusText;
    public TextView statusView;

    public EditText txtName;
    public EditText txtDescription;
    public EditText nameInput;
    public EditText nameField;
    public EditText productNameInput;
    public EditText descriptionInput;
    public EditText descriptionField;

    public CheckBox checkBox;
    public CheckBox selectedCheckBox;
    public RadioButton selectedRadioButton;

    public ImageView detailsButton;
    public ImageView editButton;
    public ImageView handlerButton;
    public ImageView visibleButton;
    public ImageView visibleForGuestsButton;

    public View container;
    public View expandableSection;
}
