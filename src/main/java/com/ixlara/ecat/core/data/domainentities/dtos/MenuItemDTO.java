/*
 * Ties menu items into the BaseEntityDTO framework; createEntity supplies a new MenuItem.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.MenuItem;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntity;

public class MenuItemDTO extends BaseEntityDTO {
    @Override
    public BaseEntity createEntity() {
        return new MenuItem();
    }

    @Override
    public IEntity getEntity() {
        return null;
    }

    @Override
    public void populateFrom(BaseEntity entity, boolean includeImages) {
        // The argument is cast to MenuItem, so an entity of another type throws
        // ClassCastException.
        MenuItem from = (MenuItem) entity;
    }

    @Override
    public void populateFrom(IEntity entity, boolean includeImages) {
        MenuItem from = (MenuItem) entity;
    }

    @Override
    public BaseEntity toEntity() {
        return null;
    }
}
