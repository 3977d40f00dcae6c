package com.ixlara.ecat.core.data.domainentities.interfaces;

/**
 * Edit cycle opened with beginEdit, then ended by endEdit (keeping the changes) or cancelEdit
 * (restoring the state at beginEdit).
 */
public interface IEditableEntity {
    void cancelEdit();
    void beginEdit();
    void endEdit();
}
