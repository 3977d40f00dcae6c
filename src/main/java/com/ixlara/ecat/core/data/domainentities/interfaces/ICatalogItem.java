/*
 * Contract for an item shown in a catalog. It adds a code, a SKU, a count and quantity, an order
 * and category setter and its owning Folder to edit, sync, name/description and image support.
 */
package com.ixlara.ecat.core.data.domainentities.interfaces;

import com.ixlara.ecat.core.data.domainentities.Folder;

public interface ICatalogItem extends IEditableEntity, ISynchronizable, IEntityWithNameDescription, IEntityWithImage {

    String getCode();
    void setCode( String aCode );
    String getSku();
    int getCount();
    int getQuantity();
    void setOrder(final int aOrder);
    void setCategory(final int aCategory);
    Folder getFolder();
}
