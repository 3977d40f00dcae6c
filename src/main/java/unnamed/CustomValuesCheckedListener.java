package unnamed;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Shows the product's own slide parameters while "use custom values" is checked.
 */
public class CustomValuesCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final ProductEditor owner;

    public CustomValuesCheckedListener(ProductEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.viewHolder.customParamsLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
