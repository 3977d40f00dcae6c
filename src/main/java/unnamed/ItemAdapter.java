/*
 * Maps entities to pager positions and back; slideshow code casts pager adapters to it.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;

public interface ItemAdapter<T extends BaseEntity> {
    int indexOfItem(T item);
    T getItem(int index);
}
