/*
 * On click, opens the current business's website in the given activity through
 * ActionLogger.openUrl; the business is looked up at click time, not when the listener is built.
 */
package unnamed;

import android.view.View;

import com.ixlara.ecat.commonui.activity.BusinessInfoFragmentActivity;

public class WebsiteClickListener implements View.OnClickListener {
    public final BusinessInfoFragmentActivity activity;

    public WebsiteClickListener(BusinessInfoFragmentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        ActionLogger.openUrl(this.activity, AppUtils.getCurrentBusiness().website);
    }
}
