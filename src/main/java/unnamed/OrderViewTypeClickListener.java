/*
 * A dialog list click handler that stores the chosen order list view type in the settings. It
 * applies that type to the activity, refreshes the orders, and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixlara.ecat.activity.OrderListActivity;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

/**
 * Implements {@link DialogInterface.OnClickListener} for
 * {@link OrderListActivity OrderListActivity.class}.
 */
public class OrderViewTypeClickListener implements android.content.DialogInterface.OnClickListener {
    public final OrderListActivity activity;

    public OrderViewTypeClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The clicked index maps straight to the enum's declaration order. For example, which = 1
        // selects the second constant, so the dialog items must keep the same order.
        SettingsDTO.OrderListViewType newValue = SettingsDTO.OrderListViewType.values()[which];
        SettingsStore.getInstance().getSettings().orderListViewType = newValue;
        // The setting is saved before it is applied, so the chosen type persists even if the
        // refresh fails.
        SettingsStore.getInstance().save();

        OrderListActivity.applyViewTypeFromActivity(activity, SettingsStore
                .getInstance().getSettings().orderListViewType);

        activity.refreshOrders(true);

        dialog.dismiss();
    }
}
