/*
 * Holds GroupedOrderItem, one row of a grouped order item list: the shared values that identify
 * the group, how many order items fall in it, and row state for the screen (selection, a pending
 * new status, cached modifiers). The product and the status are not stored as objects; they are
 * looked up from itemId and orderItemStatusId on each call, and getTotal derives the unit count
 * from quantity and count.
 */
package com.ixlara.ecat.managers;

import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.ISelectable;

import java.util.List;

import unnamed.EditableEntitySaver;

/**
 * Order items grouped by what makes them alike: product, price, modifiers, note, status and
 * quantity.
 */
public class GroupedOrderItemListManager {

    /**
     * One group: count order items that share these values and passed orderItemListFilter (and
     * the product name filter queryFilter, when set).
     */
    public static class GroupedOrderItem implements ISelectable {
        public SettingsDTO.OrderItemListFilter orderItemListFilter;
        public String queryFilter;
        public int itemId;
        public String selectedPriceName;
        public Float selectedPriceAmount;
        /**
         * The modifiers are kept as their serialized text, which is what the group is matched on;
         * the parsed list lives separately in mModifierListCached.
         */
        public String modifierArraySerialized;
        public String note;
        public int orderItemStatusId;
        public int quantity;
        public int count;
        /**
         * The constructor leaves this null; it holds a status chosen for the group until something
         * assigns it.
         */
        public OrderItem.OrderItemStatus newOrderItemStatus;
        public boolean isSelected;
        /**
         * Starts null because the constructor doesn't fill it.
         */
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

        public void setSelected(boolean aSelected) {
            isSelected = aSelected;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public Product getProduct() {
            // Each call goes to EditableEntitySaver by itemId, and the result isn't kept on the
            // group.
            return EditableEntitySaver.getById2(Product.class, itemId);
        }

        public OrderItem.OrderItemStatus getStatus() {
            // The status is decoded from its stored int code on every call.
            return OrderItem.OrderItemStatus.fromCode(orderItemStatusId);
        }

        /**
         * Units in the whole group: quantity of each item times the number of items.
         */
        public int getTotal() {
            // For example, 3 order items of quantity 2 give 2 * 3 = 6 units.
            return quantity * count;
        }
    }
}
