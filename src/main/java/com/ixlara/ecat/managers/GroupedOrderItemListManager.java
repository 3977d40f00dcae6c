package com.ixlara.ecat.managers;

import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.Hashtable;
import java.util.List;

import unnamed.EditableEntitySaver;
import unnamed.PendingQuantity;

/**
 * Order items grouped by what makes them alike: product, price, modifiers, note, status and
 * quantity.
 */
public class GroupedOrderItemListManager {

    /**
     * The pending count of the group in selections, made when missing; its limit follows the
     * group's present count.
     */
    public static PendingQuantity getOrCreateGroupCount(Hashtable<String, PendingQuantity> selections, GroupedOrderItem item) {
        String key = item.itemId + "|" + item.selectedPriceName + "|" + item.selectedPriceAmount + "|" + item.modifierArraySerialized
                + "|" + item.note + "|" + item.orderItemStatusId + "|" + item.quantity;
        PendingQuantity pending = selections.get(key);
        if (pending == null) {
            pending = new PendingQuantity(key, item.count);
            selections.put(key, pending);
        } else if (pending.quantity != item.count) {
            pending.quantity = item.count;
            pending.setPendingChanges(Math.min(pending.pendingChanges, item.count));
        }
        return pending;
    }

    /**
     * Pending changes counted over the given groups.
     */
    public static int sumGroupCounts(List<GroupedOrderItem> items, Hashtable<String, PendingQuantity> selections) {
        int sum = 0;
        for (GroupedOrderItem item : items) {
            sum += getOrCreateGroupCount(selections, item).pendingChanges;
        }
        return sum;
    }

    /**
     * One group: count order items that share these values and passed orderItemListFilter (and
     * the product name filter queryFilter, when set).
     */
    public static class GroupedOrderItem {
        public SettingsDTO.OrderItemListFilter orderItemListFilter;
        public String queryFilter;
        public int itemId;
        public String selectedPriceName;
        public Float selectedPriceAmount;
        public String modifierArraySerialized;
        public String note;
        public int orderItemStatusId;
        public int quantity;
        public int count;
        public OrderItem.OrderItemStatus newOrderItemStatus;
        public boolean isSelected;
        public List<ItemModifier> mModifierListCached;

        public GroupedOrderItem(SettingsDTO.OrderItemListFilter orderItemListFilter, String queryFilter, int itemId, String selectedPriceName,
                                Float selectedPriceAmount, String modifierArraySerialized, String note, int orderItemStatusId, int quantity, int count) {
            this.orderItemListFilter = orderItemListFilter;
            this.queryFilter = queryFilter;
            this.itemId = itemId;
            this.selectedPriceName = selectedPriceName;
            this.selectedPriceAmount = selectedPriceAmount;
            this.modifierArraySerialized = modifierArraySerialized;
            this.note = note;
            this.orderItemStatusId = orderItemStatusId;
            this.quantity = quantity;
            this.count = count;
        }

        public Product getProduct() {
            return EditableEntitySaver.getById2(Product.class, itemId);
        }

        public OrderItem.OrderItemStatus getStatus() {
            return OrderItem.OrderItemStatus.fromCode(orderItemStatusId);
        }

        /**
         * Units in the whole group: quantity of each item times the number of items.
         */
        public int getTotal() {
            return quantity * count;
        }
    }
}
