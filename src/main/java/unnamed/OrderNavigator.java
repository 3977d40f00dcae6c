package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Guest ordering steps shown as dialogs: the checkout (OrderCheckoutFragment), then the order
 * details (SlidesDialogFragment with GuestOrderEditFragment).
 */
public class OrderNavigator {
    public static final String CHECKOUT_TAG = "ORDER_CHECKOUT_DIALOG_FRAGMENT_TAG";

    /**
     * Shows the checkout of the order with this guid, or of the current order when it is null.
     */
    public static void openOrder(FragmentActivity activity, int theme, String orderGuid) {
        CheckoutDialogFragment dialog = new CheckoutDialogFragment();
        dialog.setArguments(OrderCheckoutFragment.createArguments(CHECKOUT_TAG, theme, orderGuid));
        BaseDialogFragment.show(activity, dialog, CHECKOUT_TAG);
    }

    public static void navigateBack(FragmentActivity activity) {
        BaseDialogFragment.dismiss(activity, CHECKOUT_TAG);
    }

    /**
     * The dialog that holds the checkout step.
     */
    public static class CheckoutDialogFragment extends BaseDialogFragment {
        @Override
        public Fragment getContentFragment() {
            Fragment fragment = new OrderCheckoutFragment();
            Bundle args = getArguments();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
