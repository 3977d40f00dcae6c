package com.ixlara.ecat.core.data.domainentities.interfaces;

/**
 * Gets and sets an entity's integer id key.
 */
public interface IEntityWithKey {
    void setId( int aId );
    int getId();
}
