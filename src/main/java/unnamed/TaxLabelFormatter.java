/*
 * Wraps an Order and derives display values from it: tax percentage, a short order number, table
 * or masked device name, note, client name and status. It also queries the order's active items by
 * order id plus optional extra filters, and links each item back to the wrapped order. Those
 * items, with the order, feed OrderRules for a summary.
 */
package unnamed;

import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.UserPrivileges;

import java.util.ArrayList;
import java.util.List;

/**
 * Display values for an order.
 */
public class TaxLabelFormatter extends EntityHolder<Order> {

    public TaxLabelFormatter(Order order) {
        super(order);
    }


    @Override
    public BaseEntity getEntity() {
        return entity;
    }

    public String getTaxLabel() {
        // taxValue is a fraction: 0.08 is multiplied to 8 before format2, then " %" is appended.
        return NumberFormatter.getInstance().format2(entity.taxValue * 100) + " %";
    }

    public String getOrderNumber() {

        // Keeps the last five digits of the creation time in milliseconds, so 123456789 gives
        // #56789. A value with fewer than five digits makes substring throw.
        String stringValue = String.valueOf(entity.getCreationDate().getMillis());
        return "#" + stringValue.substring(stringValue.length() - 5, stringValue.length());
    }

    public String getDeviceName() {
        // A table whose id is not -1 supplies the name. Otherwise the masked device UUID is used,
        // or the not-assigned string when masking gives an empty value.
        if (entity != null && entity.getTable() != null && entity.getTable().id != -1) {
            return entity.getTable().name;
        }

        String deviceStringId = SessionManager.maskValue(entity.deviceUUID);
        if (TextUtils.isEmpty(deviceStringId))
            deviceStringId = CrashReporter.app.getString(StringResources.not_assigned);
        return deviceStringId;
    }

    public CharSequence getNote() {
        if (entity == null)
            return "";
        else if (TextUtils.isEmpty(entity.note))
            return "";
        else
            return entity.note;
    }

    public List<OrderItem> getOrderItems() {
        return loadOrderItems(null);
    }

    /**
     * An empty or missing client shows as the anonymous string. A null order gives an empty
     * string.
     */
    public CharSequence getClientName() {
        if (entity == null)
            return "";
        else if (TextUtils.isEmpty(entity.client))
            return CrashReporter.app.getString(StringResources.anonymous);
        else
            return entity.client;
    }

    public CharSequence getStatusText() {
        if (entity == null)
            return "";

        return entity.getStatus().getTitle();
    }

    /**
     * True only for OPEN, CLOSED, VERIFIED or PAID orders, and only when the EDIT_ORDER_DETAILS
     * privilege check passes for this order.
     */
    public boolean canEditDetails() {

        return entity != null &&
                (entity.getStatus() == Order.OrderStatus.OPEN ||
                        entity.getStatus() == Order.OrderStatus.CLOSED ||
                        entity.getStatus() == Order.OrderStatus.VERIFIED ||
                        entity.getStatus() == Order.OrderStatus.PAID) &&
                RolePermissions.hasOrderPrivilege(entity, UserPrivileges.Privilege.EDIT_ORDER_DETAILS);
    }

    /**
     * An order with id 0 or less, or no order at all, gets a new empty list. Otherwise the
     * order_id equality rule comes first and the caller's filters are appended after it.
     */
    public List<OrderItem> loadOrderItems(List<OrderLocationCallback> filters) {
        if (entity != null && entity.id > 0) {
            List<OrderLocationCallback> filterRules = new ArrayList<>();
            filterRules.add(new OrderLocationCallback("order_id", entity.id, OrderLocationCallback.FilterOperator.eq));

            if (filters != null)
                filterRules.addAll(filters);

            List<OrderItem> orderItems = EditableEntitySaver.queryActive(OrderItem.class, filterRules);

            // associate order for each item
            for (OrderItem item : orderItems) {
                // Every item receives the wrapped order itself, which is also passed to
                // cacheEntity once per item.
                Order order = entity;
                EditableEntitySaver.cacheEntity(order);
                item.order = order;
            }

            return orderItems;
        } else {
            return new ArrayList<>();
        }
    }

    public String getSummary(boolean inArchive) {

        // Loads the items without extra filters. inArchive is passed through unchanged to
        // OrderRules.
        List<OrderItem> items = getOrderItems();
        return OrderRules.buildSummary(entity, items, inArchive);
    }
}
