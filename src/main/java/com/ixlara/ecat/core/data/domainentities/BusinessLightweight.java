/*
 * A reduced business record that stores image links as URL strings instead of foreign image
 * entities, and adds distance and serialized licenses. It has no validation rules: getErrors
 * returns an empty list, so isValid is true for every instance. Like Business, it parcels only the
 * id, and it reports no DTO class.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlara.ecat.core.data.domainentities.interfaces.IDto;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class BusinessLightweight extends BaseBusiness {

    public static final long serialVersionUID = -147490951635587138L;

    public static final Parcelable.Creator<BusinessLightweight> CREATOR =
            new Parcelable.Creator<BusinessLightweight>() {
                @Override
                public BusinessLightweight createFromParcel(final Parcel in) {
                    return new BusinessLightweight(in);
                }

                @Override
                public BusinessLightweight[] newArray(final int size) {
                    return new BusinessLightweight[size];
                }
            };

    /**
     * Icon image URL
     */
    @DatabaseField
    public String iconImageUrl;

    /**
     * Background (cover) image URL
     */
    @DatabaseField
    public String bgImageUrl;

    /**
     * Distance
     */
    @DatabaseField
    public double distance;

    /**
     * Serialized licenses of the business
     */
    @DatabaseField
    public String licensesSerialized;

    /**
     * EditableEntity.clone creates copies through getClass().newInstance(), which needs this
     * public no-arg constructor.
     */
    public BusinessLightweight() {
        super();
    }

    @Override
    public boolean isValid() {
        List<String> errors = getErrors();
        return errors.size() == 0;
    }

    @Override
    public List<String> getErrors() {
        List<String> errors = new ArrayList<String>();
        return errors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int arg1) {
        // Only id crosses the parcel, and every other field comes back at its default.
        dest.writeInt(this.id);
    }

    private BusinessLightweight(final Parcel in) {
        this.id = in.readInt();
    }

    @Override
    public Class<? extends IDto<? extends BaseEntity>> getDtoClass() {
        // Returns null, so this type has no DTO class.
        return null;
    }
}
