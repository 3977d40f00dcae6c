/*
 * Checkbox listener that mirrors the checked state onto the owner's target primary and secondary
 * views: checking enables both, and unchecking disables both.
 */
package unnamed;

import android.widget.CompoundButton;

public class EnableToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ToggleOwner owner;

    public EnableToggleListener(ToggleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.owner.target.primary.setEnabled(isChecked);
        this.owner.target.secondary.setEnabled(isChecked);
    }
}
