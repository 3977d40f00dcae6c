/*
 * Wraps one entity and derives display state from it: a time string and whether it is pending.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;

public class EntityHolder<T extends BaseEntity> {
    public T entity;

    public EntityHolder(T entity){
        this.entity = entity;
    }

    public BaseEntity getEntity(){
        return entity;
    }

    public String getTimeText(){
        // A null entity yields an empty string. Otherwise the time shows as 24-hour hours, minutes
        // and seconds, e.g. 14:05:09.
        return getEntity() == null ? "" : getEntity().getTimeStamp().toString("HH:mm:ss");
    }

    public boolean isPending(){
        // Pending when the id is 0 or the entity is not synchronized. A null entity is never
        // pending.
        return getEntity() != null && (getEntity().id == 0 || !getEntity().isSynchronized());
    }
}
