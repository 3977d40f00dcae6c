package com.ixlara.ecat.core.data.domainentities.interfaces;

/**
 * Tells whether an entity is currently in sync.
 */
public interface ISynchronizable {

    public boolean isSynchronized();
}
