package com.ixlara.ecat.core.data.domainentities.interfaces;

/**
 * Gets and sets the display name of an entity.
 */
public interface IEntityWithName {
    String getName();
    void setName( String aName );
}
