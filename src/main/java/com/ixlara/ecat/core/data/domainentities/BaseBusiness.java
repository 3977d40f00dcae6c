/*
 * Holds the business fields that subclasses share, persisted as ORMLite columns: name and
 * description, owner GUID, an integer type code, contact data, location, rating and flags. The
 * nested BusinessType enum converts between the stored type integer and a constant that gives a
 * string resource label. The interface getters and setters read and write the public fields
 * directly. Subclasses add their own columns and supply validation, parceling and the DTO class.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.util.SparseArray;

import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithNameDescription;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithUserGuid;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import unnamed.LabeledOption;
import unnamed.StringIds;

@DatabaseTable
public abstract class BaseBusiness extends SynchronizableEntity
        implements IEntityWithNameDescription, IEntityWithUserGuid {

    public static final long serialVersionUID = 4601579677935991341L;

    /**
     * Business Types
     */
    public static enum BusinessType implements LabeledOption {

        /**
         * Every code from -1 to 15 has a constant, so fromCodeValue gives a non-null result across
         * that whole range.
         */
        UNDEFINED(-1),
            OTHER(0),
            HOTEL(1),
            RESTAURANT(2),
            BAR(3),
            UNRECOGNIZED_04(4),
            UNRECOGNIZED_05(5),
            UNRECOGNIZED_06(6),
            UNRECOGNIZED_07(7),
            UNRECOGNIZED_08(8),
            UNRECOGNIZED_09(9),
            UNRECOGNIZED_10(10),
            UNRECOGNIZED_11(11),
            UNRECOGNIZED_12(12),
            UNRECOGNIZED_13(13),
            UNRECOGNIZED_14(14),
            UNRECOGNIZED_15(15);

        public int mCodeValue;

        /**
         * In an enum, static field initializers run after all constants exist and before the
         * static block below, so the map is created before the loop fills it. Placing the block
         * above this field would make the loop hit a null map.
         */
        public static SparseArray<BusinessType> codeValueMap =
                new SparseArray<BusinessType>(values().length);

        private BusinessType(int codeValue) {
            mCodeValue = codeValue;
        }

        static {
            for (BusinessType item : values()) {
                codeValueMap.put(item.mCodeValue, item);
            }
        }

        /**
         * Example: fromCodeValue(2) gives RESTAURANT, and fromCodeValue(16) gives null because
         * SparseArray.get returns null for a missing key.
         */
        public static BusinessType fromCodeValue(int codeValue) {
            return codeValueMap.get(codeValue);
        }

        @Override
        public int getLabelResId() {
            // Codes 4 to 15 have no case below, so they return -2.
            int resId = -2;
            switch (this) {
                case UNDEFINED:
                    resId = StringIds.undefined;
                    break;
                case OTHER:
                    resId = StringIds.other;
                    break;
                case HOTEL:
                    resId = StringIds.hotel;
                    break;
                case RESTAURANT:
                    resId = StringIds.restaurant;
                    break;
                case BAR:
                    resId = StringIds.bar;
                    break;
            }
            return resId;
        }
    }

    @DatabaseField
    public String name;

    @DatabaseField
    public String description;

    @DatabaseField
    public String userGuid;

    /**
     * Holds a BusinessType code value, and fromCodeValue converts it back to the enum.
     */
    @DatabaseField
    public int type;

    @DatabaseField
    public String tags;

    @DatabaseField
    public String mainPhone;

    @DatabaseField
    public String notifEmail;

    @DatabaseField
    public String country;

    @DatabaseField
    public String state;

    @DatabaseField
    public String county;

    @DatabaseField
    public String city;

    /**
     * If this is the current business
     */
    @DatabaseField
    public boolean isTheCurrent;

    /**
     * If the business is public
     */
    @DatabaseField
    public boolean isPublic = false;

    /**
     * Latitude
     */
    @DatabaseField
    public double lat;

    /**
     * Longitude
     */
    @DatabaseField
    public double lng;

    /**
     * Postal code
     */
    @DatabaseField
    public String postalCode;

    /**
     * Business full address
     */
    @DatabaseField
    public String address;

    /**
     * Business website URL
     */
    @DatabaseField
    public String website;

    /**
     * Business rating
     */
    @DatabaseField
    public float rating;

    /**
     * Business support phone
     */
    @DatabaseField
    public String supportPhone;

    /**
     * Business contact email
     */
    @DatabaseField
    public String contactEmail;

    /**
     * Displayable name
     */
    @DatabaseField
    public String fancyName;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUserGuid() {
        return userGuid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Returns the name field, so string conversion shows the business name, or null if none is
        // set.
        return name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }
}
