package com.ixlara.ecat.core.data.domainentities.interfaces;

import com.ixlara.ecat.core.data.domainentities.EntityImage;

/**
 * Gets and sets the EntityImage attached to an entity.
 */
public interface IEntityWithImage {
    EntityImage getImage();
    void setImage(final EntityImage aEntityImage);
}
