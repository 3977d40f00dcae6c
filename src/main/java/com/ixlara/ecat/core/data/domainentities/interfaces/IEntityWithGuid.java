package com.ixlara.ecat.core.data.domainentities.interfaces;

/**
 * Gets and sets the string guid that identifies an entity.
 */
public interface IEntityWithGuid {
    String getGuid();
    void setGuid( String aGuid );
}
