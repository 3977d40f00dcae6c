/*
 * Shows and dismisses a dialog whose content is an OrderEditDetailsFragment. show builds the
 * arguments from the tag, the purchase rules and the order. getContentFragment later copies those
 * arguments into the inner fragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.core.data.domainentities.Order;

public class OrderDetailsDialogFragment extends BaseDialogFragment {

    public static void show(FragmentActivity activity, int supportedPurchaseRules, Order order) {
        OrderDetailsDialogFragment orderDetailsDialogFragment = new OrderDetailsDialogFragment();
        orderDetailsDialogFragment.setArguments(OrderEditDetailsFragment.newInstance("ORDER_DETAILS_DIALOG_FRAGMENT_TAG",
                supportedPurchaseRules, order));
        // show and dismiss must use the same tag string so that dismiss can find this dialog.
        BaseDialogFragment.show(activity, orderDetailsDialogFragment, "ORDER_DETAILS_DIALOG_FRAGMENT_TAG");
    }

    @Override
    public Fragment getContentFragment() {
        Fragment fragment = new OrderEditDetailsFragment();
        // Passing the dialog's own arguments on is what carries the order and rules to the inner
        // fragment.
        fragment.setArguments(getArguments());
        return fragment;
    }

    public static void dismiss(FragmentActivity activity) {
        BaseDialogFragment.dismiss(activity, "ORDER_DETAILS_DIALOG_FRAGMENT_TAG");
    }
}
