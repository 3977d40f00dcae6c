package com.ixlara.ecat.core.data.domainentities;

import android.os.Parcelable;

import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithGuid;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithUserGuid;
import com.ixlara.ecat.core.data.domainentities.interfaces.ISelectable;
import com.ixlara.ecat.core.data.domainentities.interfaces.ISynchronizable;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.joda.time.DateTime;

import unnamed.AppUtils;
import unnamed.FieldOnly;

/**
 * Base for stored entities: local id, guid, server and local timestamps, soft-delete and sync
 * flags. Fields marked FieldOnly are left out of the JSON built by EditableEntity.getGson.
 */
public abstract class BaseEntity extends EditableEntity
    implements IEntityWithGuid, ISelectable, Parcelable, ISynchronizable, Serializable {

    public static final long serialVersionUID = 4259081420053656372L;

    /**
     * Assigned by ORMLite on insert and 0 before that. EditableEntity.save takes a snapshot only
     * when the id is above 0.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(index = true)
    public String guid;

    /**
     * Timestamp provided by server at entity creation
     */
    @DatabaseField
    public long timeStamp;

    @DatabaseField(index = true)
    @FieldOnly
    public boolean isDeleted = false;

    /**
     * True if the object is selected
     */
    @FieldOnly
    public boolean isSelected = false;

    /**
     * Local timestamp for record creation/modification
     */
    @DatabaseField
    @FieldOnly
    public long localTimeStamp;

    /**
     * Property used to store sync state for this object
     */
    @DatabaseField(canBeNull = true, index = true)
    @FieldOnly
    public Boolean synchronizable;

    /**
     * Set the entity ID.
     * 
     * @param id
     *            A value for the entity ID.
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Set the timestamp of the server at entity created to the supplied value
     * 
     * @param timeStamp
     */
    @Override
    public void setTimeStamp(DateTime timeStamp) {
        // Stored as epoch milliseconds. A null argument throws NullPointerException.
        this.timeStamp = timeStamp.getMillis();
    }

    /**
     * Set the entity GUID.
     * 
     * @param guid
     *            A string value for the UUID.
     */
    @Override
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Compares equality two entity objects based on their ID and GUID (and user GUID if entity implements IEntityWithUserGuid)
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (this == o)
            return true;
        // The classes must match exactly, so a Business never equals a BusinessLightweight with
        // the same id.
        if (getClass() != o.getClass())
            return false;

        // Id and guid must both match. Two unsaved entities with id 0 and null guids compare
        // equal.
        boolean result = (this.id == ((BaseEntity)o).id);
        // Safe cast: the class check above guarantees o has this class.
        IEntityWithGuid p = (IEntityWithGuid)o;
        result &= AppUtils.equalsNullSafe(this.getGuid(), p.getGuid());

        if (this instanceof IEntityWithUserGuid) {
            result &= AppUtils.equalsNullSafe(((IEntityWithUserGuid)this).getUserGuid(), ((IEntityWithUserGuid)p).getUserGuid());
        }

        return result;
    }

    /**
     * Get timestamp of the server at entity created
     * 
     * @return DateTime
     */
    @Override
    public DateTime getTimeStamp() {
        return new DateTime(timeStamp);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getId() {
        return id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSynchronized() {
        return (synchronizable == null);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal entities get equal hashes.
        int result = AppUtils.hashValue(851 + id, getGuid());

        if (this instanceof IEntityWithUserGuid) {
            result = AppUtils.hashValue(result, ((IEntityWithUserGuid)this).getUserGuid());
        }
        return result;
    }

    /**
     * Get the local timestamp for record creation/modification
     * 
     * @return DateTime
     */
    @Override
    public DateTime getLocalTimeStamp() {
        return new DateTime(localTimeStamp);
    }

    /**
     * Get entity GUID
     * 
     * @return GUID string
     */
    @Override
    public String getGuid() {
        return guid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLocalTimeStamp(DateTime localTimeStamp) {
        this.localTimeStamp = localTimeStamp.getMillis();
    }

    /**
     * Marks the entity as synchronized (true) or pending synchronization (false)
     */
    public void setSynchronizable(boolean value) {
        // true stores null and false stores false; isSynchronized tests for null. The value true
        // is never stored.
        synchronizable = value ? null : false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSelected(boolean value) {
        isSelected = value;
    }
}
