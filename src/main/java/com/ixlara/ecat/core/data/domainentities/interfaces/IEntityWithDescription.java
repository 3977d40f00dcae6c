package com.ixlara.ecat.core.data.domainentities.interfaces;

/**
 * Exposes a description string for entities that carry one.
 */
public interface IEntityWithDescription {
    public String getDescription();
}
