/*
 * Applies a new status to the order items behind each grouped row of the activity, limited to the
 * number of pending changes selected for that group. For each group it sends a raw SQL query to
 * find matching item ids. It then loads those items and changes their status through OrderRules,
 * which are applied and saved per order. Finally it decrements the group's pending count. After
 * all groups it posts a runnable to the handler. It throws if fewer changes were applied than were
 * pending.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.ixlara.ecat.activity.GroupedOrderItemListActivity;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.managers.GroupedOrderItemListManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;

public class OrderItemStatusUpdater implements Callable {

    public final GroupedOrderItemListActivity activity;
    public final OrderItem.OrderItemStatus status;
    public final Handler handler;

    public OrderItemStatusUpdater(GroupedOrderItemListActivity activity, OrderItem.OrderItemStatus status, Handler handler) {
        this.activity = activity;
        this.status = status;
        this.handler = handler;
    }

    @Override
    public Object call() throws Exception {
        List<GroupedOrderItemListManager.GroupedOrderItem> orderItemsGroup = activity.items;

        // The selections are a static table shared with the activity. The counts decremented here
        // are the ones the activity sees.
        Hashtable<String, PendingQuantity> selections = GroupedOrderItemListActivity.selections;

        OrderItem.OrderItemStatus newOrderItemStatus = status;

        // The total is taken before any change, so it can be compared with the applied count at
        // the end.
        int totalPendingChanges = AppUtils.sumGroupCounts(orderItemsGroup, selections);
        int totalAppliedChanges = 0;

        for (GroupedOrderItemListManager.GroupedOrderItem groupedOrderItem : orderItemsGroup) {
            // Each group records the target status, and the status is then read back from the
            // group for the comparison below.
            groupedOrderItem.newOrderItemStatus = newOrderItemStatus;

            // Groups without an entry get one created, so pendingChanges can be read without a
            // null check.
            PendingQuantity pendingQuantity = AppUtils.getOrCreateGroupCount(selections, groupedOrderItem);
            int pendingChanges = pendingQuantity.pendingChanges;

            OrderItem.OrderItemStatus status = groupedOrderItem.newOrderItemStatus;
            List<OrderItem> affectedOrderItems;

            String likeClause = AppUtils.buildLikeClause("p", groupedOrderItem.queryFilter);
            affectedOrderItems = new ArrayList<OrderItem>();
            try {
                Dao<OrderItem, ?> dao = DatabaseHelper.getInstance().getDao(OrderItem.class);
                String filterOrder = AppUtils.formatOrderListFilter(groupedOrderItem.orderItemListFilter.orderListFilter, " AND o.status IN (%s)");
                String filterOI = AppUtils.formatOrderItemFilter(groupedOrderItem.orderItemListFilter, " AND oi.status IN (%s)");
                // text values are bound as query arguments
                List<String> arguments = new ArrayList<String>();
                // The arguments are added in the same order as the '?' placeholders. The modifier
                // and note are bound only when non-null, which matches the SQL choosing "= ?" only
                // for non-null values.
                arguments.add(String.valueOf(groupedOrderItem.selectedPriceName));
                if (groupedOrderItem.modifierArraySerialized != null) {
                    arguments.add(String.valueOf(groupedOrderItem.modifierArraySerialized));
                }
                if (groupedOrderItem.note != null) {
                    arguments.add(String.valueOf(groupedOrderItem.note));
                }
                // The price is rounded to three decimals on both sides. For example, 12.34567
                // becomes round(12345.67) / 1000 = 12.346, which matches
                // ROUND(oi.selectedPriceAmount, 3).
                String sql =
                        "SELECT oi.id FROM [order] o, [orderitem] oi, [product] p WHERE o.id = oi.order_id AND oi.product_id = p.id" +
                                filterOrder +
                                filterOI +
                                " AND oi.product_id = " + groupedOrderItem.itemId +
                                " AND oi.selectedPriceName = ?" +
                                " AND ROUND(oi.selectedPriceAmount, 3) = " + Math.round(groupedOrderItem.selectedPriceAmount.floatValue() * 1000) / 1000f +
                                " AND " + (groupedOrderItem.modifierArraySerialized == null ? "oi.modifierArraySerialized IS NULL" : "oi.modifierArraySerialized = ?") +
                                " AND " + (groupedOrderItem.note == null ? "oi.note IS NULL" : "oi.note = ?") +
                                " AND oi.status = " + groupedOrderItem.orderItemStatusId +
                                " AND oi.quantity = " + groupedOrderItem.quantity +
                                " AND o.isDeleted = 0 AND oi.isDeleted = 0 " +
                                (TextUtils.isEmpty(likeClause) ? "" : "AND" + likeClause);
                // Only the id column is read, typed as INTEGER, so each row arrives as a single
                // Integer.
                GenericRawResults<Object[]> list = dao.queryRaw(sql, new DataType[] { DataType.INTEGER },
                        arguments.toArray(new String[0]));
                try {
                    for (Object[] integers : list) {
                        int orderItemId = ((Integer) integers[0]).intValue();
                        OrderItem orderItem = (OrderItem) EditableEntitySaver.getById2(OrderItem.class, orderItemId);
                        affectedOrderItems.add(orderItem);
                    }
                } finally {
                    list.close();
                }
            } catch (SQLException | IOException e) {
                e.printStackTrace();
            }

            int appliedChanges = 0;
            // The loop stops once the group's pending count is reached, even if the query matched
            // more items.
            for (int i = 0; appliedChanges < pendingChanges && i < affectedOrderItems.size(); i++) {
                try {
                    OrderItem orderItem = affectedOrderItems.get(i);
                    Order order = orderItem.getOrder();
                    // Items already in the target status are not saved again, but they still count
                    // as applied.
                    if (orderItem.getStatus() != status) {
                        OrderRules orderRules = new OrderRules(order);
                        OrderItemFormatter.changeStatus(orderItem, status, true);
                        orderRules.apply();
                        orderRules.save();
                    }

                    // This line is only reached when nothing in the try threw. Failed items are
                    // not counted, so they leave the total short.
                    appliedChanges++;
                } catch (Exception ex) {
                    // Error notification ids wrap back to 2000 when they reach 2100. From then on
                    // the ids cycle through 2000 to 2099.
                    if (NotificationHelper.baseNotificationId == 2100) NotificationHelper.baseNotificationId = 2000;
                    NotificationHelper.showError(ex, NotificationHelper.baseNotificationId++);
                }
            }

            // Only the changes that were actually applied are removed from the shared pending
            // count.
            pendingQuantity.decrementPendingChangesBy(appliedChanges);
            totalAppliedChanges += appliedChanges;
        }

        // The runnable is posted before the shortfall check, so the UI update happens even when
        // this call throws.
        handler.post(new StatusChangesAppliedRunnable(this));

        if (totalPendingChanges - totalAppliedChanges > 0) {
            throw new Exception(
                    activity.getString(StringResources.error_applying_order_items_status_changes));
        }

        return null;
    }
}
