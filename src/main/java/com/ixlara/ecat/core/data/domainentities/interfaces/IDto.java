/*
 * Pairs a DTO with its entity type, filling it from an entity and producing one back.
 */
package com.ixlara.ecat.core.data.domainentities.interfaces;

public interface IDto<T extends IEntity> {
    void populateFrom(final T aModelObject, final boolean aInPlace);
    T getEntity();
}
