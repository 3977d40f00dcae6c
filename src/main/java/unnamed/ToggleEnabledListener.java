/*
 * Turns the tax fields of the owning fragment on or off with the checkbox.
 */
package unnamed;

import android.widget.CompoundButton;

public class ToggleEnabledListener implements CompoundButton.OnCheckedChangeListener {
    public final FormatsAndTaxesFragment owner;

    public ToggleEnabledListener(FormatsAndTaxesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isEnabled) {
        owner.formViews.taxValueField.setEnabled(isEnabled);
        owner.formViews.taxNameField.setEnabled(isEnabled);
        owner.formViews.showTaxCheckBox.setEnabled(isEnabled);

        // Turning the fields off also clears both texts and unchecks showTaxCheckBox, so no value
        // is left behind; turning them on moves focus to the value field.
        if (!isEnabled) {
            owner.formViews.taxValueField.setText("");
            owner.formViews.taxNameField.setText("");
            owner.formViews.showTaxCheckBox.setChecked(false);
        } else {
            owner.formViews.taxValueField.requestFocus();
        }
    }
}
