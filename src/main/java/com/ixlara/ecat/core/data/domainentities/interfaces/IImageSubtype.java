package com.ixlara.ecat.core.data.domainentities.interfaces;

import com.ixlara.ecat.core.data.domainentities.EntityImage;

/**
 * Reports which server image variant a resource represents.
 */
public interface IImageSubtype {
    EntityImage.ServerImageType getServerImageType();
}
