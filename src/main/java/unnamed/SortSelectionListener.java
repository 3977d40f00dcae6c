package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixlara.ecat.activity.GroupedOrderItemListActivity;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

/**
 * Stores the sort picked for the order item list (or the grouped one) and reloads it; ordinals
 * maps each dialog row to the sort's ordinal.
 */
public class SortSelectionListener implements DialogInterface.OnClickListener {
    public final Activity host;
    public final int[] ordinals;

    public SortSelectionListener(Activity host, int[] ordinals) {
        this.host = host;
        this.ordinals = ordinals;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsDTO settings = SettingsStore.getInstance().getSettings();
        if (host instanceof GroupedOrderItemListActivity) {
            settings.groupedOrderItemListSort = SettingsDTO.GroupedOrderItemListSort.values()[ordinals[which]];
            SettingsStore.getInstance().save();
            GroupedOrderItemListActivity.reloadOrderItems((GroupedOrderItemListActivity) host);
        } else {
            settings.orderItemListSort = SettingsDTO.OrderItemListSort.values()[ordinals[which]];
            SettingsStore.getInstance().save();
            ((OrderActions2) host).refreshOrders(true);
        }
        dialog.dismiss();
    }
}
