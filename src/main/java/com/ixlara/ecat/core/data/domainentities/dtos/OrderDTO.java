/*
 * Converts an Order to and from a flat transfer object, renaming client to owner and sending
 * statuses as code values, dates as epoch milliseconds and the table as its guid. Both
 * populateFrom overloads cast their argument and delegate to fromOrder. toEntity reverses each
 * field and resolves the table back to an object through EditableEntitySaver.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntity;

import org.joda.time.DateTime;

import unnamed.EditableEntitySaver;

public class OrderDTO extends BaseEntityDTO {
	@Override
	public BaseEntity createEntity() {
		return new Order();
	}

	@Override
	public IEntity getEntity() {
		return toEntity();
	}

	public String deviceUUID;
	public String owner;
	public int status;
	public int extendedStatus;
	public String tableGuid;
	public float amount;
	public String taxName;
	public float taxValue;
	public String note;
	public long deliveryDate;
	public long creationDate;
	public int guestsQuantity;

	@Override
	public void populateFrom(BaseEntity entity, boolean includeImages) {
		fromOrder((Order) entity, includeImages);
	}

	@Override
	public void populateFrom(IEntity entity, boolean includeImages) {
		fromOrder((Order) entity, includeImages);
	}

	public void fromOrder(Order from, boolean includeImages) {
		super.populateFrom(from, includeImages);

		deviceUUID = from.deviceUUID;
		owner = from.client;
		// Unlike the folder and product DTOs, these statuses travel as code values, not enum
		// ordinals.
		status = from.getStatus().mCodeValue;
		extendedStatus = from.getExtendedStatus().mCodeValue;
		amount = from.amount;
		taxName = from.taxName;
		taxValue = from.taxValue;
		note = from.note;
		// Both dates are sent as epoch milliseconds taken from the entity's DateTime getters.
		deliveryDate = from.getDeliveryDate().getMillis();
		creationDate = from.getCreationDate().getMillis();
		guestsQuantity = from.guestsQuantity;

		BaseEntity tmp = from.getTable();
		tableGuid = tmp == null ? null : tmp.guid;
	}

	@Override
	public Order toEntity() {
		Order result = (Order) super.toEntity();

		result.deviceUUID = deviceUUID;
		result.client = owner;
		// Looking the code up and reading mCodeValue back returns the same code, so a status of 3
		// stays 3 when codeValueMap has an entry for it.
		result.status = Order.OrderStatus.codeValueMap.get(status).mCodeValue;
		result.extendedStatus = Order.OrderExtendedStatus.codeValueMap.get(extendedStatus).mCodeValue;
		result.amount = amount;
		result.taxName = taxName;
		result.taxValue = taxValue;
		result.note = note;
		result.setDeliveryDate(new DateTime(deliveryDate));
		// Wrapping the millis in a DateTime and reading getMillis gives back the same number.
		result.creationDate = new DateTime(creationDate).getMillis();
		result.guestsQuantity = guestsQuantity;

		// The table is resolved by guid and registered with cacheEntity before it is linked.
		Table table = EditableEntitySaver.getOrCreateByGuid(Table.class, tableGuid);
		EditableEntitySaver.cacheEntity(table);
		result.table = table;

		return result;
	}
}
