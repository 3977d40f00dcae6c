/*
 * Dialog choice listener that stores the chosen order item sort in the settings, saves them,
 * refreshes the activity's orders and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.ixlara.ecat.activity.OrderActivity;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

public class OrderSortClickListener implements DialogInterface.OnClickListener {
    public final OrderActivity activity;
    public final int[] sortIndices;

    public OrderSortClickListener(OrderActivity activity, int[] sortIndices) {
        this.activity = activity;
        this.sortIndices = sortIndices;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // sortIndices maps dialog positions to sort ordinals: with {2, 0}, tapping row 0 picks
        // values()[2]. An index outside either array throws.
        SettingsDTO.OrderItemListSort sort = SettingsDTO.OrderItemListSort.values()[sortIndices[i]];
        SettingsDTO settings = SettingsStore.getInstance().getSettings();
        settings.orderItemListSortForOrder = sort;
        SettingsStore.getInstance().save();
        activity.refreshOrders(true);
        dialogInterface.dismiss();
    }
}
