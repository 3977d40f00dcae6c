package unnamed;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.UserPrivileges;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * An edit session on one order and its items, plus the order rules: what may be edited,
 * transferred or deleted, totals, list queries and display texts.
 *
 * The session opens an edit on the order and on each of its items when it is created; save()
 * writes what changed and opens a new edit, discardChanges() restores what was there, and
 * release() only ends the edits. Items removed in the session are deleted when it is saved.
 */
public class OrderRules {

    public Order order;
    public List<OrderItem> orderItems;
    public List<OrderItem> removedItems = new ArrayList<>();

    /**
     * A null order starts a new one: OPEN, created now on this device, with the default tax when
     * the business applies tax.
     */
    public OrderRules(Order order) {
        if (order == null) {
            order = new Order();
            order.status = Order.OrderStatus.OPEN.mCodeValue;
            order.creationDate = DateTimeUtils.now().getMillis();
            order.deviceUUID = SessionManager.getInstance().getDevice().deviceUUID;
            if (AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.APPLY_TAX) && AppUtils.getDefaultTax() != null) {
                order.taxName = AppUtils.getDefaultTax().name;
                order.taxValue = AppUtils.getDefaultTax().value;
            }
        }
        this.order = order;
        orderItems = new TaxLabelFormatter(order).getOrderItems();
        beginEdit();
    }

    /**
     * Opens a fresh edit on the order and its items, so that changes and discardChanges() count
     * from their present values.
     */
    public final void beginEdit() {
        order.endEdit();
        order.beginEdit();
        for (OrderItem item : orderItems) {
            item.endEdit();
            item.beginEdit();
        }
    }

    /**
     * True for a new order, a new or removed item, or any field changed since the edit began.
     */
    public boolean hasChanges() {
        try {
            if (order.id == 0 || removedItems.size() > 0 || order.hasChanges()) {
                return true;
            }
            for (OrderItem item : orderItems) {
                if (item.id == 0 || item.hasChanges()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logError("OrderRules", e);
        }
        return false;
    }

    /**
     * Brings the stored amounts in line with the items: each item's discounted total without tax,
     * and the order's sum of the countable ones.
     */
    public void apply() {
        for (OrderItem item : orderItems) {
            item.order = order;
            item.amount = OrderItemFormatter.computePrice(item, true, false);
        }
        order.amount = computeItemsTotal(orderItems);
        order.extendedStatus = getExtendedStatus(orderItems).mCodeValue;
    }

    /**
     * Writes the order first (a new one gets its id there), then its changed items, and deletes the
     * removed ones. Nothing is written when nothing changed. The session stays open afterwards.
     */
    public void save() {
        if (hasChanges()) {
            apply();
            order.modificationDate = DateTimeUtils.now().getMillis();
            EditableEntitySaver.saveAndGetId(order);
            for (OrderItem item : orderItems) {
                EditableEntitySaver.saveAndGetId(item);
            }
            for (OrderItem item : removedItems) {
                EditableEntitySaver.deleteEntity(item, EditableEntitySaver.isValid(item));
            }
            removedItems.clear();
        }
        beginEdit();
    }

    /**
     * Sets the client, note and delivery date (epoch 0 = as soon as possible), then saves.
     */
    public void saveOrder(String client, String note, DateTime deliveryDate) {
        order.client = client;
        order.note = note;
        order.setDeliveryDate(deliveryDate);
        save();
    }

    /**
     * Ends the edits and keeps the values as they are.
     */
    public void release() {
        order.endEdit();
        for (OrderItem item : orderItems) {
            item.endEdit();
        }
    }

    /**
     * Restores the order and the stored items to their values when the edit began; items added in
     * the session are dropped and removed ones come back.
     */
    public void discardChanges() {
        order.cancelEdit();
        List<OrderItem> kept = new ArrayList<>();
        orderItems.addAll(removedItems);
        removedItems.clear();
        for (OrderItem item : orderItems) {
            item.cancelEdit();
            if (item.id > 0) {
                kept.add(item);
            }
        }
        orderItems.clear();
        orderItems.addAll(kept);
    }

    public boolean canEditItems() {
        return order.getStatus() == Order.OrderStatus.OPEN && RolePermissions.hasOrderPrivilege(order, UserPrivileges.Privilege.ADD_ORDER_ITEM);
    }

    /**
     * Adds a line for the product at the chosen price and returns it.
     */
    public OrderItem addItem(Product product, Price price, int quantity, List<ItemModifier> modifiers, String note) {
        OrderItem item = OrderItemFormatter.createOrderItem(order, product, price, quantity);
        item.beginEdit();
        updateItem(item, quantity, modifiers, null, note);
        orderItems.add(item);
        return item;
    }

    /**
     * Sets quantity (and the discount it gives), modifiers (null keeps them), tags and note.
     */
    public void updateItem(OrderItem item, int quantity, List<ItemModifier> modifiers, String tags, String note) {
        if (modifiers != null) {
            item.modifierArraySerialized = modifiers.isEmpty() ? null : EntityUtils2.toJson(modifiers);
            item.mModifierListCached = null;
        }
        item.tags = tags;
        item.note = note;
        OrderItemFormatter.setQuantity(item, quantity);
    }

    public void removeItem(OrderItem item) {
        if (orderItems.remove(item) && item.id > 0) {
            removedItems.add(item);
        }
    }

    /**
     * Moves the order to a status when the role allows the transition. An order is closed,
     * verified or paid only when it has requested items and all of them have been delivered
     * (canceled ones and those never requested do not count).
     */
    public void setStatus(Order.OrderStatus status) throws Exception {
        if (status == order.getStatus()) {
            return;
        }
        if (!RolePermissions.isStatusTransitionAllowed(order.getStatus(), status)) {
            throw new Exception(CrashReporter.app.getString(StringResources.order_can_not_be_edited));
        }
        // A closed order goes on to the kitchen (the item lists show closed, verified and paid
        // orders), so closing needs every item requested; verifying and paying need them delivered.
        if (status == Order.OrderStatus.CLOSED || status == Order.OrderStatus.VERIFIED || status == Order.OrderStatus.PAID) {
            boolean requested = false;
            for (OrderItem item : orderItems) {
                if (OrderItemFormatter.isRequestable(item)) {
                    throw new Exception(CrashReporter.app.getString(StringResources.order_has_pending_items));
                }
                if (status != Order.OrderStatus.CLOSED && OrderItemFormatter.isCountable(item) && item.getStatus() != OrderItem.OrderItemStatus.DELIVERED) {
                    throw new Exception(CrashReporter.app.getString(StringResources.order_item_delivered_is_missing));
                }
                requested |= OrderItemFormatter.isCountable(item);
            }
            if (!requested) {
                throw new Exception(CrashReporter.app.getString(StringResources.error_order_does_not_have_any_item_requested));
            }
        }
        order.status = status.mCodeValue;
    }

    public String getTitle(boolean withLocation) {
        String number = new TaxLabelFormatter(order).getOrderNumber();
        return withLocation ? number + " (" + new TaxLabelFormatter(order).getDeviceName() + ")" : number;
    }

    public String getSummary() {
        return buildSummary(order, orderItems, false);
    }

    /**
     * The running total of the session: every item not canceled, requested or not, discount
     * applied.
     */
    public float getTotal(boolean withTax) {
        float total = 0f;
        for (OrderItem item : orderItems) {
            if (item.getStatus() != OrderItem.OrderItemStatus.CANCELED) {
                total += OrderItemFormatter.computePrice(item, true, false);
            }
        }
        return withTax ? total * (1 + order.taxValue) : total;
    }

    // ====== rules ======

    public static boolean isEditable(Order order) {
        return RolePermissions.hasOrderPrivilege(order, UserPrivileges.Privilege.EDIT_ORDER);
    }

    public static boolean canTransfer(Order order) {
        return RolePermissions.hasOrderPrivilege(order, UserPrivileges.Privilege.TRANSFER_ORDER);
    }

    public static boolean canDelete(Order order) {
        return RolePermissions.hasOrderPrivilege(order, UserPrivileges.Privilege.DELETE_ORDER);
    }

    /**
     * Deletes the order with its items; softDelete keeps the rows marked deleted so that a sync
     * can pass the deletion on.
     */
    public static void deleteOrder(Order order, boolean softDelete) {
        EditableEntitySaver.deleteAll(new TaxLabelFormatter(order).getOrderItems(), softDelete);
        EditableEntitySaver.deleteEntity(order, softDelete);
    }

    /**
     * Deletes orders closed, verified, paid or canceled more than hoursClosed ago, and any order
     * created more than hoursAll ago.
     */
    public static void applyRetention(long hoursClosed, long hoursAll) {
        long now = DateTimeUtils.now().getMillis();
        for (Order order : getAllOrders()) {
            Order.OrderStatus status = order.getStatus();
            boolean finished = status == Order.OrderStatus.CLOSED || status == Order.OrderStatus.VERIFIED
                    || status == Order.OrderStatus.PAID || status == Order.OrderStatus.CANCELED;
            if ((finished && order.modificationDate < now - hoursClosed * 3600000L) || order.creationDate < now - hoursAll * 3600000L) {
                deleteOrder(order, false);
            }
        }
    }

    // ====== queries ======

    public static List<Order> getAllOrders() {
        return getOrders(null, null, null);
    }

    /**
     * Active orders in the order they were stored; each argument narrows the list when given. The
     * placeholder table (id -1) stands for orders without a table.
     */
    public static List<Order> getOrders(Order.OrderStatus status, Table table, String deviceUUID) {
        List<OrderLocationCallback> filters = new ArrayList<>();
        if (status != null) {
            filters.add(new OrderLocationCallback("status", status.mCodeValue, OrderLocationCallback.FilterOperator.eq));
        }
        if (table != null) {
            filters.add(table.id == -1 ? new OrderLocationCallback("table_id", null, OrderLocationCallback.FilterOperator.isNull)
                    : new OrderLocationCallback("table_id", table.id, OrderLocationCallback.FilterOperator.eq));
        }
        if (deviceUUID != null) {
            filters.add(new OrderLocationCallback("deviceUUID", deviceUUID, OrderLocationCallback.FilterOperator.eq));
        }
        return EditableEntitySaver.queryActive(Order.class, filters);
    }

    /**
     * The orders of a table that can still take items: open or locked.
     */
    public static List<Order> getOrdersForTable(Table table) {
        List<Order> orders = getOrders(Order.OrderStatus.OPEN, table, null);
        orders.addAll(getOrders(Order.OrderStatus.LOCKED, table, null));
        return orders;
    }

    /**
     * The order's kitchen status, worked out from its stored items.
     */
    public static Order.OrderExtendedStatus getExtendedStatus(Order order) {
        return getExtendedStatus(new TaxLabelFormatter(order).getOrderItems());
    }

    /**
     * The status of the least advanced item (open and requested ones are pending, canceled ones
     * do not count), but PROCESSING once any item has gone past pending; PENDING when no item counts.
     */
    public static Order.OrderExtendedStatus getExtendedStatus(List<OrderItem> items) {
        Order.OrderExtendedStatus result = null;
        boolean started = false;
        for (OrderItem item : items) {
            Order.OrderExtendedStatus status = AppUtils.toExtendedStatus(item.getStatus());
            if (status != null && (result == null || status.compareTo(result) < 0)) {
                result = status;
            }
            started |= status != null && status != Order.OrderExtendedStatus.PENDING;
        }
        return result == null ? Order.OrderExtendedStatus.PENDING
                : result == Order.OrderExtendedStatus.PENDING && started ? Order.OrderExtendedStatus.PROCESSING : result;
    }

    public static boolean isStatusShown(Order.OrderStatus status, SettingsDTO.OrderListFilter filter) {
        return Arrays.asList(filter.getActiveStatusCodes()).contains(status.mCodeValue);
    }

    public static boolean isExtendedStatusShown(Order.OrderExtendedStatus status, SettingsDTO.OrderListFilter filter) {
        if (filter.allOrderExtendedStatuses) {
            return true;
        }
        switch (status) {
            case PENDING:
                return filter.pendingOrders;
            case PROCESSING:
                return filter.processingOrders;
            case READY:
                return filter.readyOrders;
            case SENDING:
                return filter.sendingOrders;
            case DELIVERED:
                return filter.deliveredOrders;
            default:
                return filter.undefinedOrders;
        }
    }

    /**
     * The orders the filter shows (status and extended status) that contain the text in their
     * number, location, owner, note or status, sorted with the comparator when one is given.
     */
    public static List<Order> filterOrders(List<Order> orders, CharSequence text, SettingsDTO.OrderListFilter filter, Comparator<Order> comparator) {
        String query = TextUtils.isEmpty(text) ? null : text.toString().toLowerCase(Locale.getDefault());
        List<Order> result = new ArrayList<>();
        for (Order order : orders) {
            if (filter != null && (!isStatusShown(order.getStatus(), filter) || !isExtendedStatusShown(getExtendedStatus(order), filter))) {
                continue;
            }
            if (query != null) {
                TaxLabelFormatter texts = new TaxLabelFormatter(order);
                String all = (texts.getOrderNumber() + "\n" + texts.getDeviceName() + "\n" + texts.getClientName() + "\n"
                        + texts.getNote() + "\n" + texts.getStatusText()).toLowerCase(Locale.getDefault());
                if (!all.contains(query)) {
                    continue;
                }
            }
            result.add(order);
        }
        if (comparator != null) {
            Collections.sort(result, comparator);
        }
        return result;
    }

    public static List<Order> search(String text, SettingsDTO.OrderListFilter filter) {
        return filterOrders(getAllOrders(), text, filter, new OrderListSortComparator(SettingsDTO.OrderListSort.TIMESTAMP_DESC));
    }

    /**
     * Search-suggestion rows (id, title, summary); a shortcut row also names its shortcut id so
     * that the search dialog can refresh it.
     */
    public static Cursor toSuggestionCursor(List<Order> orders, boolean shortcut) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, SearchManager.SUGGEST_COLUMN_SHORTCUT_ID});
        for (Order order : orders) {
            if (order != null) {
                cursor.addRow(new Object[]{order.id, new TaxLabelFormatter(order).getOrderNumber(), new TaxLabelFormatter(order).getSummary(false),
                        order.id, shortcut ? String.valueOf(order.id) : SearchManager.SUGGEST_NEVER_MAKE_SHORTCUT});
            }
        }
        return cursor;
    }

    // ====== totals and texts ======

    /**
     * Sum of the countable items' totals, discount applied, without tax.
     */
    public static float computeItemsTotal(List<OrderItem> items) {
        float total = 0f;
        for (OrderItem item : items) {
            if (OrderItemFormatter.isCountable(item)) {
                total += OrderItemFormatter.computePrice(item, true, false);
            }
        }
        return total;
    }

    public static float computeOrderTotal(Order order) {
        return computeItemsTotal(new TaxLabelFormatter(order).getOrderItems());
    }

    public static float computeOrderTotal(Order order, boolean withTax) {
        float total = computeOrderTotal(order);
        return withTax ? total * (1 + order.taxValue) : total;
    }

    /**
     * Location, total and, when asked, status, e.g. "Table 3 - $12.50 - Open". Null items are
     * read from storage.
     */
    public static String buildSummary(Order order, List<OrderItem> items, boolean withStatus) {
        TaxLabelFormatter texts = new TaxLabelFormatter(order);
        String summary = texts.getDeviceName() + " - " + NumberFormatter.formatCurrency(computeItemsTotal(items == null ? texts.getOrderItems() : items));
        return withStatus ? summary + " - " + texts.getStatusText() : summary;
    }

    public static String getCreatedText(Order order) {
        return order.getCreationDate().toString(AppUtils.getParamString(BusinessParamsDTO.ParamType.DATE_FORMAT) + " - HH:mm");
    }

    /**
     * Sorts orders by one of the list sorts; ties keep their order.
     */
    public static class OrderListSortComparator implements Comparator<Order> {
        public final SettingsDTO.OrderListSort sort;

        public OrderListSortComparator(SettingsDTO.OrderListSort sort) {
            this.sort = sort;
        }

        @Override
        public int compare(Order a, Order b) {
            int result;
            switch (sort) {
                case TABLE_ASC:
                case TABLE_DESC:
                    result = new TaxLabelFormatter(a).getDeviceName().compareToIgnoreCase(new TaxLabelFormatter(b).getDeviceName());
                    break;
                case OWNER_ASC:
                case OWNER_DESC:
                    result = new TaxLabelFormatter(a).getClientName().toString().compareToIgnoreCase(new TaxLabelFormatter(b).getClientName().toString());
                    break;
                case STATUS_ASC:
                case STATUS_DESC:
                    result = a.getStatus().compareTo(b.getStatus());
                    break;
                case EXTENDED_STATUS_ASC:
                case EXTENDED_STATUS_DESC:
                    result = a.getExtendedStatus().compareTo(b.getExtendedStatus());
                    break;
                case DELIVERY_DATE_ASC:
                case DELIVERY_DATE_DESC:
                    result = Long.compare(a.deliveryDate, b.deliveryDate);
                    break;
                default:
                    result = Long.compare(a.timeStamp, b.timeStamp);
                    break;
            }
            return sort.name().endsWith("_DESC") ? -result : result;
        }
    }
}
