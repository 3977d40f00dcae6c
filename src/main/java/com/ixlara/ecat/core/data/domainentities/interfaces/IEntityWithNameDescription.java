package com.ixlara.ecat.core.data.domainentities.interfaces;

/**
 * Name (read and write) and description (read) of an entity.
 */
public interface IEntityWithNameDescription extends IEntityWithName, IEntityWithDescription {
}
