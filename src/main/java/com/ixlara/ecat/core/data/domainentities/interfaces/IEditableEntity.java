package com.ixlara.ecat.core.data.domainentities.interfaces;

/**
 * Edit cycle opened with beginEdit2, then ended by save or discardChanges.
 */
public interface IEditableEntity {
    void beginEdit2();
    void save();
    void discardChanges();
}
