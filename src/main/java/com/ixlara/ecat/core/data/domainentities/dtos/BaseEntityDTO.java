/*
 * Base for flat transfer objects that carry an entity's shared fields: its guid, its timestamp as
 * epoch millis and its deleted flag as 0 or 1. populateFrom copies an entity into the DTO, and
 * toEntity builds a new entity through the subclass's createEntity and copies the fields back.
 * Subclasses extend both directions and call the super method first.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.interfaces.IDto;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntity;

import org.joda.time.DateTime;

import unnamed.FieldOnly;
import unnamed.ImageSyncFieldsConfig;

public abstract class BaseEntityDTO<T extends BaseEntity> implements IDto {

	@ImageSyncFieldsConfig
	public String guid;

	public int isDeleted;

	@ImageSyncFieldsConfig
	public long timeStamp;

	@FieldOnly
	public T entitySource;

	public BaseEntityDTO() {}

	@Override
	public IEntity getEntity() {
		return toEntity();
	}

	@Override
	public void populateFrom(IEntity entity, boolean populateIdField) {
		populateFrom((T)entity, populateIdField);
	}

	public void populateFrom(T sourceEntity, boolean populateIdField) {
		// Keeps a reference to the source entity.
		this.entitySource = sourceEntity;
		guid = sourceEntity.guid;
		timeStamp = sourceEntity.getTimeStamp().getMillis();
		// The flag is stored as an int, 1 for deleted and 0 otherwise.
		isDeleted = sourceEntity.isDeleted ? 1 : 0;
	}

	public T toEntity() {
		T entity = createEntity();
		entity.guid = guid;
		entity.setTimeStamp(new DateTime(timeStamp));
		// Only exactly 1 reads back as deleted; 0, 2 or -1 all give false.
		entity.isDeleted = isDeleted == 1;
		return entity;
	}

	/**
	 * Creates the empty entity that {@link #toEntity()} fills.
	 */
	public abstract T createEntity();

}
