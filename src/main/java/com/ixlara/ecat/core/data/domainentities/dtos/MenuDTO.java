/*
 * Converts a Menu to and from a flat transfer object, copying only userGuid, name and description
 * in each direction. Both populateFrom overloads cast their argument to Menu, so an entity of
 * another type throws ClassCastException. Both fill the base fields first through
 * super.populateFrom.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntity;

import unnamed.ImageSyncFieldsConfig;

public class MenuDTO extends BaseEntityDTO {
    public String userGuid;
    @ImageSyncFieldsConfig
    public String name;
    @ImageSyncFieldsConfig
    public String description;

    @Deprecated
    @ImageSyncFieldsConfig
    public String nameToShow;
    @Deprecated
    @ImageSyncFieldsConfig
    public String currencyFormat;
    @Deprecated
    @ImageSyncFieldsConfig
    public int applyTax;
    @Deprecated
    @ImageSyncFieldsConfig
    public int showTax;
    @Deprecated
    @ImageSyncFieldsConfig
    public int isPublic;
    @Deprecated
    @ImageSyncFieldsConfig
    public String taxArraySerialized;

    @Override
    public BaseEntity createEntity() {
        return new Menu();
    }

    @Override
    public void populateFrom(BaseEntity entity, boolean includeImages) {
        Menu from = (Menu) entity;
        super.populateFrom(from, includeImages);

        userGuid = from.userGuid;
        name = from.name;
        description = from.description;
    }

    @Override
    public void populateFrom(IEntity entity, boolean includeImages) {
        Menu from = (Menu) entity;
        super.populateFrom(from, includeImages);

        userGuid = from.userGuid;
        name = from.name;
        description = from.description;
    }

    @Override
    public IEntity getEntity() {
        // getEntity builds the same Menu as toEntity: it starts from the base class's entity and
        // copies the three fields on top.
        Menu result = (Menu) super.toEntity();

        result.userGuid = userGuid;
        result.name = name;
        result.description = description;

        return result;
    }

    @Override
    public BaseEntity toEntity() {
        // The cast depends on the base class producing a Menu entity.
        Menu result = (Menu) super.toEntity();

        result.userGuid = userGuid;
        result.name = name;
        result.description = description;

        return result;
    }
}
