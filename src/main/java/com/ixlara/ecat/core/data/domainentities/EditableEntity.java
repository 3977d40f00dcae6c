/*
 * Supports edit sessions with rollback and change detection, using a shared JSON mapper and field
 * copying through EntityUtils. Calls must come in order: first beginEdit, then hasChanges as
 * needed, then endEdit or cancelEdit. hasChanges throws outside a session. Only entities with a
 * positive id get a snapshot, so a new entity always counts as changed and cannot be rolled back.
 */
package com.ixlara.ecat.core.data.domainentities;

import com.ixlara.ecat.core.data.domainentities.interfaces.IDto;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEditableEntity;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntity;

import unnamed.EntityUtils;
import unnamed.FieldOnly;
import unnamed.JsonMapper;
import unnamed.JsonSerializerBuilder;
import unnamed.ExcludeFieldsAdapter;
import unnamed.Logger;
import unnamed.SyncPayloadBuilder;

/**
 * Edit tracking. beginEdit() starts a session by cloning the entity and keeping its DTO JSON.
 * cancelEdit() copies the clone back and ends the session; endEdit() ends it keeping the changes. hasChanges() compares the current JSON
 * with the kept JSON.
 */
abstract public class EditableEntity implements IEntity, IEditableEntity {

    public final static String LOG_TAG = "EditableEntity";

    @FieldOnly
    public static JsonMapper gson;

    @FieldOnly
    public EditableEntity mOriginalInstance = null;
    
    @FieldOnly
    public String mOriginalState = null;

    @FieldOnly
    public boolean mBeingEdited = false;

    public abstract Class<? extends IDto<? extends IEntity>> getDtoClass();

    public static JsonMapper getGson() {
        if (gson == null) {
            JsonSerializerBuilder gsonBuilder = new JsonSerializerBuilder();
            gsonBuilder.addExclusionStrategy(new ExcludeFieldsAdapter(FieldOnly.class));
            gson = gsonBuilder.create();
        }
        return gson;
    }
    
    @Override
    public void cancelEdit() {
        if (mBeingEdited) {
            
            // restore the state captured when editing started
            if(mOriginalInstance != null) {
                EntityUtils.copyFields(mOriginalInstance, this);
            }
            
            // endEdit runs after the copy, so the session fields end up closed whatever the copy
            // wrote into them.
            endEdit();
        }
    }
    
    @Override
    public void beginEdit() {
        // A second beginEdit during a session is ignored and keeps the first snapshot.
        if (!mBeingEdited) {
            mBeingEdited = true;
            // An entity with id 0 or less gets no snapshot, so hasChanges returns true and
            // cancelEdit restores nothing.
            if (getId() > 0) {
                mOriginalInstance = this.clone();
                // The snapshot is JSON of the DTO form, so only fields the DTO carries count as
                // changes.
                String json = getGson().toJson(SyncPayloadBuilder.toDto(mOriginalInstance));
                mOriginalState = json;
            }
        }
    }

    @Override
    public void endEdit() {
        mOriginalInstance = null;
        mOriginalState = null;
        mBeingEdited = false;
    }

    public boolean hasChanges() throws Exception {
        if (!mBeingEdited) {
            throw new Exception("beginEdit() must be called before calling this method");
        } else if (mOriginalInstance == null || mOriginalInstance.getId() <= 0) {
            return true;
        }
        String json = getGson().toJson(SyncPayloadBuilder.toDto(this));
        
        // Example: renaming from "A" to "B" changes the JSON and returns true, but renaming back
        // to "A" before the call returns false.
        return !mOriginalState.equals(json);
    }

    @Override
    public EditableEntity clone() {
        EditableEntity copyEntity = null;
        try {
            // newInstance needs a no-arg constructor it can reach by reflection, which subclasses
            // such as Business declare public.
            copyEntity = getClass().newInstance();
        } catch (IllegalAccessException e) {
            Logger.error(LOG_TAG, e);
        } catch (InstantiationException e) {
            Logger.error(LOG_TAG, e);
        }

        EntityUtils.copyFields(this, copyEntity);
        return copyEntity;
    }
}
