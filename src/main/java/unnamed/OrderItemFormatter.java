package unnamed;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.Modifier;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.OrderItem.OrderItemStatus;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.UserPrivileges;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Order item rules: status changes, quantities, prices, filters, sorting and display texts.
 *
 * An item goes OPEN (taken, still editable), REQUESTED, PROCESSING, READY, SENDING, DELIVERED;
 * it moves forward only, can be reopened or canceled until it is delivered, and counts towards
 * the order's totals once requested and until canceled.
 */
public class OrderItemFormatter {

    /**
     * Receives the modifiers, tags and note chosen in the item details dialog.
     */
    public interface Listener {
        void saveItem(OrderItem orderItem, List<ItemModifier> modifiers, String tags, String note);
    }

    public static OrderItem createOrderItem(Order order, Product product, Price price, float quantity) {
        OrderItem item = new OrderItem();
        item.order = order;
        item.product = product;
        item.status = OrderItemStatus.OPEN.mCodeValue;
        item.selectedPriceName = price.name;
        item.selectedPriceAmount = AppUtils.applyPriceMultiplier(price.amount);
        setQuantity(item, quantity);
        return item;
    }

    /**
     * Sets the quantity and the discount the item's price gives for it.
     */
    public static void setQuantity(OrderItem item, float quantity) {
        item.quantity = quantity;
        Price price = PriceUtils.findPriceByName(item.getProduct(), item.selectedPriceName);
        item.discount = price == null ? 0f : AppUtils.computeDiscount(price, quantity);
    }

    public static void increaseQuantity(OrderItem item) throws Exception {
        if (!isModifiable(item)) {
            throw new Exception(CrashReporter.app.getString(StringResources.error_order_item_not_editable));
        }
        setQuantity(item, item.quantity + 1);
    }

    public static void decreaseQuantity(OrderItem item) throws Exception {
        if (!isModifiable(item)) {
            throw new Exception(CrashReporter.app.getString(StringResources.error_order_item_not_editable));
        }
        setQuantity(item, Math.max(0f, item.quantity - 1));
    }

    /**
     * Marks the item so that the order screen shows it highlighted.
     */
    public static void prepareForEdit(OrderItem item) {
        item.isSelected = true;
    }

    // ====== status ======

    public static boolean isRequestable(OrderItem item) {
        return item.getStatus() == OrderItemStatus.OPEN;
    }

    public static boolean isCountable(OrderItem item) {
        OrderItemStatus status = item.getStatus();
        return status != null && status.ordinal() >= OrderItemStatus.REQUESTED.ordinal() && status.ordinal() <= OrderItemStatus.DELIVERED.ordinal();
    }

    /**
     * 0 while the item is being taken (OPEN), 1 once it has been requested (canceled included),
     * -1 for no known status.
     */
    public static int statusGroup(OrderItemStatus status) {
        if (status == OrderItemStatus.OPEN) {
            return 0;
        }
        return status != null && status.ordinal() > OrderItemStatus.OPEN.ordinal() && status.ordinal() <= OrderItemStatus.CANCELED.ordinal() ? 1 : -1;
    }

    /**
     * Whether the item may move to status: forward along the sequence, or back to OPEN or to
     * CANCELED while it is neither delivered nor canceled. Unless ignoreRoles is set, the role must
     * also allow it (AppUtils.isItemStatusAllowed). The current status is always allowed.
     */
    public static boolean canChangeStatus(OrderItem item, OrderItemStatus status, boolean ignoreRoles) {
        OrderItemStatus current = item.getStatus();
        if (status == current) {
            return true;
        }
        if (current == null || status == null || statusGroup(current) < 0 || statusGroup(status) < 0
                || current == OrderItemStatus.DELIVERED || current == OrderItemStatus.CANCELED) {
            return false;
        }
        if (status != OrderItemStatus.OPEN && status != OrderItemStatus.CANCELED && status.ordinal() < current.ordinal()) {
            return false;
        }
        return ignoreRoles || AppUtils.isItemStatusAllowed(item, status, true);
    }

    public static void changeStatus(OrderItem item, OrderItemStatus status, boolean ignoreRoles) throws Exception {
        if (!canChangeStatus(item, status, ignoreRoles)) {
            throw new Exception(CrashReporter.app.getString(StringResources.error_invalid_order_item_status_change));
        }
        item.status = status.mCodeValue;
    }

    // ====== editability ======

    /**
     * Quantity and modifiers can change while the item is OPEN, with the privilege to edit item
     * details.
     */
    public static boolean isModifiable(OrderItem item) {
        return isRequestable(item) && isEditable(item);
    }

    /**
     * Tags and note can change at any status with the privilege to edit item details.
     */
    public static boolean isEditable(OrderItem item) {
        return RolePermissions.hasOrderItemPrivilege(item, UserPrivileges.Privilege.EDIT_ORDER_ITEM_DETAILS);
    }

    // ====== prices ======

    /**
     * Price of one modifier: a fixed amount, or a fraction of the base price, times quantity, with
     * tax when given.
     */
    public static float formatModifierPrice(float basePrice, ItemModifier modifier, float quantity, Float taxValue) {
        float amount = modifier.getBooleanParam(Modifier.ParamType.AMOUNT_IS_PERCENTAGE_OF_PRICE) ? basePrice * modifier.amount : modifier.amount;
        return amount * quantity * (taxValue == null ? 1f : 1f + taxValue);
    }

    /**
     * (base price + modifiers) x quantity, less the discount fraction, with tax when given. For
     * example 10 with a 2 modifier, quantity 3 and discount 0.1 gives 32.4.
     */
    public static float formatAmount(float basePrice, List<ItemModifier> modifiers, float quantity, float discount, Float taxValue) {
        float unit = basePrice;
        if (modifiers != null) {
            for (ItemModifier modifier : modifiers) {
                unit += formatModifierPrice(basePrice, modifier, modifier.quantity, null);
            }
        }
        return unit * quantity * (1f - discount) * (taxValue == null ? 1f : 1f + taxValue);
    }

    public static float computePrice(OrderItem item, boolean withDiscount, boolean withTax) {
        Order order = item.getOrder();
        return formatAmount(item.selectedPriceAmount, item.getModifiers(), item.quantity, withDiscount ? item.discount : 0f,
                withTax && order != null ? order.taxValue : null);
    }

    /**
     * The chosen modifiers (quantity above 0) joined by ", ", then the note on its own line.
     */
    public static String formatModifiers(List<ItemModifier> modifiers, String note) {
        StringBuilder text = new StringBuilder();
        if (modifiers != null) {
            for (ItemModifier modifier : modifiers) {
                if (modifier.quantity > 0) {
                    text.append(text.length() == 0 ? "" : ", ").append(modifier.name);
                }
            }
        }
        if (!TextUtils.isEmpty(note)) {
            text.append(text.length() == 0 ? "" : "\n").append(note);
        }
        return text.toString();
    }

    // ====== lists ======

    /**
     * Active items of the order, or of every order when it is null, with the extra filters.
     */
    public static List<OrderItem> getItemsFor(Order order, List<OrderLocationCallback> filters) {
        if (order != null) {
            return new TaxLabelFormatter(order).loadOrderItems(filters);
        }
        return EditableEntitySaver.queryActive(OrderItem.class, filters);
    }

    public static boolean matchesFilter(OrderItem item, SettingsDTO.OrderItemListFilter filter) {
        Order order = item.getOrder();
        return Arrays.asList(filter.getActiveStatusCodes()).contains(item.status)
                && (filter.orderListFilter == null || order == null || (OrderRules.isStatusShown(order.getStatus(), filter.orderListFilter)
                && OrderRules.isExtendedStatusShown(order.getExtendedStatus(), filter.orderListFilter)));
    }

    /**
     * The constraint is either a serialized item filter or a text to find in the product name,
     * tags, note or status; the result is sorted with the comparator when one is given.
     */
    public static List<OrderItem> filterItems(List<OrderItem> items, CharSequence constraint, Comparator<OrderItem> comparator) {
        SettingsDTO.OrderItemListFilter filter = null;
        String query = null;
        if (!TextUtils.isEmpty(constraint)) {
            Serializable serializable = null;
            try {
                serializable = Serializer.deserialize(constraint.toString());
            } catch (Exception e) {
                // plain text
            }
            if (serializable instanceof SettingsDTO.OrderItemListFilter) {
                filter = (SettingsDTO.OrderItemListFilter) serializable;
            } else {
                query = constraint.toString().toLowerCase(Locale.getDefault());
            }
        }
        List<OrderItem> result = new ArrayList<>();
        for (OrderItem item : items) {
            if (filter != null && !matchesFilter(item, filter)) {
                continue;
            }
            if (query != null) {
                String all = (item.getProduct().name + "\n" + item.tags + "\n" + item.note + "\n" + (item.getStatus() == null ? "" : item.getStatus().getTitle())).toLowerCase(Locale.getDefault());
                if (!all.contains(query)) {
                    continue;
                }
            }
            result.add(item);
        }
        if (comparator != null) {
            Collections.sort(result, comparator);
        }
        return result;
    }

    public static List<OrderItem> search(String text, SettingsDTO.OrderItemListFilter filter) {
        List<OrderItem> items = new ArrayList<>();
        for (OrderItem item : filterItems(getItemsFor(null, null), text, new SortComparator(SettingsDTO.OrderItemListSort.TIMESTAMP_DESC))) {
            if (matchesFilter(item, filter)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Search-suggestion rows (id, product name, quantity and order number), as
     * OrderRules.toSuggestionCursor builds them for orders.
     */
    public static Cursor toSuggestionCursor(List<OrderItem> items, boolean shortcut) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, SearchManager.SUGGEST_COLUMN_SHORTCUT_ID});
        for (OrderItem item : items) {
            if (item != null) {
                cursor.addRow(new Object[]{item.id, item.getProduct().name,
                        NumberFormatter.getInstance().formatWithDigits(item.quantity, 0) + " x " + new TaxLabelFormatter(item.getOrder()).getOrderNumber(),
                        item.id, shortcut ? String.valueOf(item.id) : SearchManager.SUGGEST_NEVER_MAKE_SHORTCUT});
            }
        }
        return cursor;
    }

    /**
     * Sorts items by one of the item list sorts; ties keep their order.
     */
    public static class SortComparator implements Comparator<OrderItem> {
        public final SettingsDTO.OrderItemListSort sort;

        public SortComparator(SettingsDTO.OrderItemListSort sort) {
            this.sort = sort;
        }

        @Override
        public int compare(OrderItem a, OrderItem b) {
            int result;
            switch (sort) {
                case NAME_ASC:
                case NAME_DESC:
                    result = compareText(a.getProduct().name, b.getProduct().name);
                    break;
                case STATUS_ASC:
                case STATUS_DESC:
                    result = a.getStatus().compareTo(b.getStatus());
                    break;
                case TAGS_ASC:
                case TAGS_DESC:
                    result = compareText(a.tags, b.tags);
                    break;
                case NOTE_ASC:
                case NOTE_DESC:
                    result = compareText(a.note, b.note);
                    break;
                default:
                    result = Long.compare(a.timeStamp, b.timeStamp);
                    break;
            }
            return sort.name().endsWith("_DESC") ? -result : result;
        }

        public static int compareText(String a, String b) {
            return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
        }
    }
}
