/*
 * Moves a Table entity to and from a flat transfer object. The populateFrom overloads cast their
 * argument to Table and forward to the typed overload, which lets the superclass copy its part
 * first and then fills in the name, description, status and image guid. toEntity works the other
 * way: it takes the superclass result as a Table, maps the status back and resolves the image by
 * guid through EditableEntitySaver. getEntity simply delegates to toEntity.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntity;

import unnamed.EditableEntitySaver;

public class TableDTO extends BaseEntityDTO {

    public String name;
    public String description;
    public int    status;
    public String imageGuid;

    @Override
    public void populateFrom(final BaseEntity aBaseObject, final boolean aInPlace) {
        // Passing anything other than a Table throws ClassCastException here, as it does in the
        // IEntity overload.
        Table lTable = (Table) aBaseObject;
        populateFrom(lTable, aInPlace);
    }

    @Override
    public void populateFrom(final IEntity aBaseObject, final boolean aInPlace) {
        Table lTable = (Table) aBaseObject;
        populateFrom(lTable, aInPlace);
    }

    public void populateFrom(final Table aTable, final boolean aInPlace) {
        super.populateFrom(aTable, aInPlace);
        name = aTable.name;
        description = aTable.description;
        // The DTO keeps the enum's ordinal, not its code value; toEntity reverses this by indexing
        // values().
        status = aTable.getOrderLocationStatus().ordinal();
        BaseEntity lEntityImage = aTable.getImage();
        // A table with no image gives a null guid, not an empty string.
        imageGuid = lEntityImage == null ? null : lEntityImage.guid;
    }

    @Override
    public BaseEntity createEntity() {
        return new Table();
    }

    @Override
    public IEntity getEntity() {
        return toEntity();
    }

    @Override
    public Table toEntity() {
        Table lEntity = (Table) super.toEntity();
        lEntity.name = name;
        lEntity.description = description;
        // The status must be a valid ordinal from 0 to values().length - 1, or this throws
        // ArrayIndexOutOfBoundsException. For example, status 1 picks values()[1] and stores that
        // constant's mCodeValue in the entity.
        lEntity.status = Table.OrderLocationStatus.values()[status].mCodeValue;
        // The image is resolved from the guid and cached before it is attached, so the entity
        // points to that instance rather than to a copy built here.
        EntityImage lImage = EditableEntitySaver.getOrCreateByGuid(EntityImage.class, imageGuid);
        EditableEntitySaver.cacheEntity(lImage);
        lEntity.image = lImage;
        return lEntity;
    }
}
