/*
 * Converts an OrderItem to and from a flat transfer object, sending status as a code value and its
 * order and product as guids. Both populateFrom overloads cast their argument and delegate to
 * fromOrderItem. toEntity reverses each field, turns empty text into null and resolves the order
 * and product back to objects through EditableEntitySaver.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntity;

import unnamed.EditableEntitySaver;
import unnamed.ImageSyncFieldsConfig;

public class OrderItemDTO extends BaseEntityDTO {
	@Override
	public BaseEntity createEntity() {
		return new OrderItem();
	}

	@Override
	public IEntity getEntity() {
		return toEntity();
	}

	public float quantity;
	public float discount;
	public int status;
	public float amount;
	public String productGuid;
	public String tags;
	public String note;
	public String selectedPriceName;
	public float selectedPriceAmount;
	@ImageSyncFieldsConfig
	public String orderGuid;
	public String modifierArraySerialized;

	@Override
	public void populateFrom(BaseEntity entity, boolean includeImages) {
		fromOrderItem((OrderItem) entity, includeImages);
	}

	@Override
	public void populateFrom(IEntity entity, boolean includeImages) {
		fromOrderItem((OrderItem) entity, includeImages);
	}

	public void fromOrderItem(OrderItem from, boolean includeImages) {
		super.populateFrom(from, includeImages);

		quantity = from.quantity;
		discount = from.discount;
		status = from.getStatus().mCodeValue;
		amount = from.amount;
		tags = from.tags;
		note = from.note;
		selectedPriceName = from.selectedPriceName;
		selectedPriceAmount = from.selectedPriceAmount;
		// An empty modifier string is sent as null.
		modifierArraySerialized = TextUtils.isEmpty(from.modifierArraySerialized) ? null : from.modifierArraySerialized;

		BaseEntity tmp = from.getOrder();
		orderGuid = tmp == null ? null : tmp.guid;

		BaseEntity productBase = from.getProduct();
		productGuid = productBase == null ? null : productBase.guid;
	}

	@Override
	public OrderItem toEntity() {
		OrderItem result = (OrderItem) super.toEntity();

		result.quantity = quantity;
		result.discount = discount;
		// The code goes through OrderItemStatus.fromCode and back out through mCodeValue, so a
		// code of 2 is stored as 2 when fromCode returns the constant with that code.
		result.status = OrderItem.OrderItemStatus.fromCode(status).mCodeValue;
		result.amount = amount;
		// Empty tags and note become null, so the entity never holds an empty string in these two
		// fields.
		result.tags = TextUtils.isEmpty(tags) ? null : tags;
		result.note = TextUtils.isEmpty(note) ? null : note;
		result.selectedPriceName = selectedPriceName;
		result.selectedPriceAmount = selectedPriceAmount;
		String modifiers = TextUtils.isEmpty(modifierArraySerialized) ? null : modifierArraySerialized;
		// mModifierListCached is reset together with modifierArraySerialized, so no list cached
		// before this assignment stays on the entity.
		result.mModifierListCached = null;
		result.modifierArraySerialized = modifiers;

		// The order and the product are each resolved by guid and registered with cacheEntity
		// before they are linked.
		Order order = EditableEntitySaver.getOrCreateByGuid(Order.class, orderGuid);
		EditableEntitySaver.cacheEntity(order);
		result.order = order;

		Product product = EditableEntitySaver.getOrCreateByGuid(Product.class, productGuid);
		EditableEntitySaver.cacheEntity(product);
		result.product = product;

		return result;
	}
}
