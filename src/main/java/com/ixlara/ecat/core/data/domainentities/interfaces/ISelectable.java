package com.ixlara.ecat.core.data.domainentities.interfaces;

/**
 * Lets an object be marked as selected and queried for that state.
 */
public interface ISelectable {
    public void setSelected(boolean aSelected);
    public boolean isSelected();
}
