/*
 * Compares two item groups by the field the sort setting chooses, then flips the sign for
 * descending sorts.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.ecat.managers.GroupedOrderItemListManager.GroupedOrderItem;

import java.util.Comparator;

/**
 * Sorts item groups by product name, status or quantity.
 */
public class GroupedOrderItemComparator implements Comparator<GroupedOrderItem> {
    public final SettingsDTO.GroupedOrderItemListSort sort;

    public GroupedOrderItemComparator(SettingsDTO.GroupedOrderItemListSort sort) {
        this.sort = sort;
    }

    @Override
    public int compare(GroupedOrderItem a, GroupedOrderItem b) {
        int result;
        switch (sort) {
            case STATUS_ASC:
            case STATUS_DESC:
                result = a.getStatus().compareTo(b.getStatus());
                break;
            case QUANTITY_ASC:
            case QUANTITY_DESC:
                result = Integer.compare(a.quantity, b.quantity);
                break;
            // Any other sort constant orders by product name.
            default:
                result = OrderItemFormatter.SortComparator.compareText(a.getProduct().name, b.getProduct().name);
                break;
        }
        // Direction comes from the constant's name: QUANTITY_DESC with quantities 2 and 5 gives
        // Integer.compare -1, negated to 1, so 5 sorts first.
        return sort.name().endsWith("_DESC") ? -result : result;
    }
}
