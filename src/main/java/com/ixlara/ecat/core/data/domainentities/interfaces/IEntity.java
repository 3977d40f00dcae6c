package com.ixlara.ecat.core.data.domainentities.interfaces;

import org.joda.time.DateTime;

/**
 * A stored entity: int key, guid, validation, and the server and local timestamps.
 */
public interface IEntity extends IEntityWithKey, IEntityWithGuid, IValidator {
    DateTime getTimeStamp();
    void setTimeStamp(DateTime aTimeStamp);
    DateTime getLocalTimeStamp();
    void setLocalTimeStamp(DateTime aLocalTimeStamp);
}
