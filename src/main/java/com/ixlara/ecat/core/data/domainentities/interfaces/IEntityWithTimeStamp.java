package com.ixlara.ecat.core.data.domainentities.interfaces;

import org.joda.time.DateTime;

/**
 * Creation and update timestamps for an entity, held as Joda-Time DateTime values.
 */
public interface IEntityWithTimeStamp {
    void setCreationDate(DateTime aDate);
    void setUpdateDate(DateTime aDate);
    DateTime getCreationDate();
    DateTime getUpdateDate();
}
