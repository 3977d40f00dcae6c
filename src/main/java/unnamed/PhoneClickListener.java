package unnamed;

import android.view.View;

import com.ixlara.ecat.commonui.activity.BusinessInfoFragmentActivity;

public class PhoneClickListener implements View.OnClickListener {
    public final BusinessInfoFragmentActivity activity;

    public PhoneClickListener(BusinessInfoFragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Dials the main phone of the business that is current at the time of the click.
     */
    public void onClick(View view) {
        AsyncTaskHelper.dialNumber(this.activity, AppUtils.getCurrentBusiness().mainPhone);
    }
}
