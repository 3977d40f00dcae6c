/*
 * Base for entities that record synchronization. Only lastSynchronizationDate has a
 * @DatabaseField; it is stored as epoch milliseconds taken from a Joda DateTime.
 */
package com.ixlara.ecat.core.data.domainentities;

import com.j256.ormlite.field.DatabaseField;

import org.joda.time.DateTime;

public abstract class SynchronizableEntity extends BaseEntity {
    public static final long serialVersionUID = 4281233882620727146L;

    public int lastFailedSyncIntentCount;
    public long lastSyncIntentDate;
    @DatabaseField
    public long lastSynchronizationDate;

    public void setLastSynchronizationDate(DateTime dateTime) {
        lastSynchronizationDate = dateTime.getMillis();
    }

}
