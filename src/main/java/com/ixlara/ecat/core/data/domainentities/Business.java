/*
 * A full business record that adds foreign links to a menu and two images, plus a parameter object
 * stored as JSON text. getBusinessParams parses the text lazily into a transient cache, and
 * setBusinessParams writes both, which keeps the text and the object in step. cancelEdit drops the
 * cache so the object is rebuilt from the restored text. The menu and image getters return
 * EditableEntitySaver.reload of the stored reference. Validation collects localized messages, and
 * parceling carries only the id.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.dtos.BusinessDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IDto;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithImage;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrashReporter;
import unnamed.EditableEntitySaver;
import unnamed.EntityUtils2;
import unnamed.SessionManager;
import unnamed.StringIds;

@DatabaseTable
public class Business extends BaseBusiness implements IEntityWithImage {

    public static class Validators {

        /**
         * Requires a final dot-separated part of two or more letters after the domain following
         * "@".
         */
        public static final String EMAIL_PATTERN =
                "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    }

    public static final long serialVersionUID = -4030435335138257615L;

    /**
     * Rebuilds through the private Parcel constructor, which restores only id.
     */
    public static final Parcelable.Creator<Business> CREATOR = new Parcelable.Creator<Business>() {
        @Override
        public Business createFromParcel(final Parcel in) {
            return new Business(in);
        }

        @Override
        public Business[] newArray(final int size) {
            return new Business[size];
        }
    };

    @DatabaseField(canBeNull = true, foreign = true)
    public Menu menu;

    @DatabaseField(canBeNull = true, foreign = true)
    public EntityImage iconImage;

    @DatabaseField(canBeNull = true, foreign = true)
    public EntityImage bgImage;

    @DatabaseField
    public String businessParamsSerialized;

    /**
     * transient keeps it out of Java serialization, and null means the text has not been parsed
     * yet.
     */
    public transient BusinessParamsDTO mBusinessParamsCached;

    public Business() {
        super();
    }

    public BusinessParamsDTO getBusinessParams() {
        if (mBusinessParamsCached == null) {
            mBusinessParamsCached =
                    EntityUtils2.fromJson(BusinessParamsDTO.class, businessParamsSerialized);
        }
        // When parsing gives null, a default object is made and serialized back, so the stored
        // text is filled and later calls return the cache.
        if (mBusinessParamsCached == null) {
            mBusinessParamsCached = new BusinessParamsDTO();
            businessParamsSerialized = EntityUtils2.toJson(mBusinessParamsCached);
        }
        return mBusinessParamsCached;
    }

    public void setBusinessParams(BusinessParamsDTO value) {
        mBusinessParamsCached = value;
        businessParamsSerialized = EntityUtils2.toJson(value);
    }

    @Override
    public boolean isValid() {
        List<String> errors = getErrors();
        // Builds the full error list each time, which includes the isNameTaken lookup.
        return errors.size() == 0;
    }

    @Override
    public List<String> getErrors() {
        List<String> errors = new ArrayList<String>();

        Context context = CrashReporter.app;

        if (EditableEntitySaver.isNameTaken(this)) {
            errors.add(context.getString(StringIds.name_already_exists));
        }

        if (menu == null) {
            errors.add(context.getString(StringIds.no_menu_is_selected));
        }

        // Example: the device has userGuid "u1" and this business has none, so no_user_is_selected
        // is added. If the device has no userGuid, this check adds nothing.
        if (!TextUtils.isEmpty(SessionManager.getInstance().getDevice().userGuid) && TextUtils.isEmpty(userGuid)) {
            errors.add(context.getString(StringIds.no_user_is_selected));
        }
        return errors;
    }

    public Menu getMenu() {
        return EditableEntitySaver.reload(menu);
    }

    @Override
    public void cancelEdit() {
        // The superclass restores fields and ends the session first. Clearing the cache afterwards
        // makes the next getBusinessParams reparse the restored text.
        super.cancelEdit();
        // discard transient field cache data...
        mBusinessParamsCached = null;
    }

    public EntityImage getIconImage() {
        return EditableEntitySaver.reload(iconImage);
    }

    @Override
    public void setImage(EntityImage value) {
        EditableEntitySaver.cacheEntity(value);
        iconImage = value;
    }

    public EntityImage getBgImage() {
        return EditableEntitySaver.reload(bgImage);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends IDto<? extends BaseEntity>> getDtoClass() {
        // The raw cast is needed because BusinessDTO.class cannot be typed directly as the
        // wildcard Class that the signature requires.
        return (Class) BusinessDTO.class;
    }

    @Override
    public EntityImage getImage() {
        return getIconImage();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int arg1) {
        // Only id is written, so the receiving side has to load any other data by id.
        dest.writeInt(this.id);
    }

    private Business(final Parcel in) {
        this.id = in.readInt();
    }
}
