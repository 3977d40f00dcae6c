package com.ixlara.ecat.core.data.domainentities.interfaces;

/**
 * Int key, name and description of an entity.
 */
public interface IEntityWithKeyNameDescription extends IEntityWithKey, IEntityWithNameDescription {
}
