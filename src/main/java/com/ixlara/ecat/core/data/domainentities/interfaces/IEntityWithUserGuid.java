package com.ixlara.ecat.core.data.domainentities.interfaces;

/**
 * Gets and sets the guid of the user an entity belongs to.
 */
public interface IEntityWithUserGuid {
    void setUserGuid(final String userGuid);
    String getUserGuid();
}
