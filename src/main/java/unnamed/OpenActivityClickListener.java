/*
 * Click handler that dismisses the order details dialog through whatever activity the captured
 * fragment is attached to at click time.
 */
package unnamed;

import android.view.View;

public class OpenActivityClickListener implements View.OnClickListener {
    public final OrderEditDetailsFragment fragment;
    public OpenActivityClickListener(OrderEditDetailsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        OrderDetailsDialogFragment.dismiss(fragment.getActivity());
    }
}
