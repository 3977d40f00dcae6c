/*
 * Click handler that passes the business info activity it holds to AsyncTaskHelper.openMap; it
 * keeps no other state.
 */
package unnamed;

import android.view.View;

import com.ixlara.ecat.commonui.activity.BusinessInfoFragmentActivity;

public class AddressClickListener implements View.OnClickListener {
    public final BusinessInfoFragmentActivity activity;

    public AddressClickListener(BusinessInfoFragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the current business's location in a map application.
     */
    public void onClick(View view) {
        AsyncTaskHelper.openMap(this.activity);
    }
}
