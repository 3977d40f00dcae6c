/*
 * ORMLite entity for an order location, with a name, code, description, integer status and
 * optional image. Validity rests on a single check: getErrors asks EditableEntitySaver.isNameTaken
 * whether the name is already used. The image is routed through EditableEntitySaver both when set
 * and when read. Parcelling carries only the id. The status int becomes an OrderLocationStatus
 * through that enum's codeValueMap. The nested Validators arrays are built from localized strings
 * when that class first loads, which needs CrashReporter.app to be set.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.ixlara.ecat.core.data.domainentities.dtos.TableDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IDto;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithImage;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithNameDescription;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrashReporter;
import unnamed.EditableEntitySaver;
import unnamed.FieldValidator;
import unnamed.LabeledOption;
import unnamed.PatternValidator;
import unnamed.RequiredValidator;
import unnamed.StringIds;

@DatabaseTable
public class Table extends BaseEntity implements IEntityWithNameDescription, IEntityWithImage {
    public static final long serialVersionUID = 2893754661380532451L;

    public Table() {
    }

    @DatabaseField(index = true)
    public String name;
    @DatabaseField
    public String code;
    @DatabaseField
    public String description;
    @DatabaseField
    public int status;

    @DatabaseField(canBeNull = true, foreign = true)
    public EntityImage image;

    /**
     * Each call rebuilds the error list, so isNameTaken runs again every time.
     */
    @Override
    public boolean isValid() {
        return getErrors().size() == 0;
    }

    @Override
    public List<String> getErrors() {
        List<String> errors = new ArrayList<>();

        Context app = CrashReporter.app;

        // This is the only rule applied here; the field-level Validators below are not used by
        // getErrors.
        if (EditableEntitySaver.isNameTaken(this)) {
            errors.add(app.getString(StringIds.name_already_exists));
        }

        return errors;
    }

    @Override
    public Class<? extends IDto<? extends BaseEntity>> getDtoClass() {
        return (Class) TableDTO.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the id crosses the parcel. Table(Parcel) restores it and leaves the name, status and
     * other fields at their defaults.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
    }

    public Table(Parcel in) {
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<Table> CREATOR = new Parcelable.Creator<Table>() {
        @Override
        public Table createFromParcel(Parcel in) {
            return new Table(in);
        }

        @Override
        public Table[] newArray(int size) {
            return new Table[size];
        }
    };

    /**
     * Looks the status up by code. With status 2 this gives AVAILABLE; with an unknown code such
     * as 7 it gives null. A table whose status was never set has 0, which maps to TAKEN_WAITING.
     */
    public OrderLocationStatus getOrderLocationStatus() {
        return OrderLocationStatus.codeValueMap.get(status);
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The image goes to EditableEntitySaver.cacheEntity before being stored; getImage hands it
     * back through EditableEntitySaver.reload.
     */
    @Override
    public void setImage(EntityImage image) {
        EditableEntitySaver.cacheEntity(image);
        this.image = image;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public EntityImage getImage() {
        return EditableEntitySaver.reload(image);
    }

    public static class Validators {
        /**
         * \P{Cc} refuses control characters only, so non-ASCII letters pass. Names are capped at 100
         * characters and descriptions at 200, with line breaks allowed.
         */
        public static FieldValidator[] nameValidators = new FieldValidator[] {
                new RequiredValidator(CrashReporter.app.getString(StringIds.empty_field_error_message)),
                new PatternValidator(CrashReporter.app.getString(StringIds.invalid_characters_error_message), "\\P{Cc}*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringIds.field_too_long_error_message), "100"), "\\P{Cc}{0,100}")};

        public static FieldValidator[] descriptionValidators = new FieldValidator[] {
                new PatternValidator(CrashReporter.app.getString(StringIds.invalid_characters_error_message), "(.|[\\t\\n\\r])*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringIds.field_too_long_error_message), "200"), "(.|[\\t\\n\\r]){0,200}")};
    }

    /**
     * Codes run from -1 to 3, and getOrderLocationStatus reads them through codeValueMap.
     */
    public static enum OrderLocationStatus implements LabeledOption {
        UNDEFINED(-1),
        TAKEN_WAITING(0),
        TAKEN_SERVED(1),
        AVAILABLE(2),
        UNAVAILABLE(3);
        public int mCodeValue;

        private OrderLocationStatus(int codeValue) {
            mCodeValue = codeValue;
        }

        @Override
        public int getLabelResId() {
            switch (this) {
                case UNDEFINED:
                    return StringIds.not_assigned;
                case TAKEN_WAITING:
                    return StringIds.order_location_taken_waiting_status;
                case TAKEN_SERVED:
                    return StringIds.order_location_taken_served_status;
                case AVAILABLE:
                    return StringIds.order_location_available_status;
                case UNAVAILABLE:
                    return StringIds.order_location_unavailable_status;
                default:
                    // -2 signals no label; getLabel checks for exactly this value.
                    return -2;
            }
        }

        /**
         * getLabelResId is evaluated twice. A -2 result produces the fixed text "Unrecognized"
         * instead of a localized string.
         */
        public String getLabel() {
            return getLabelResId() != -2 ? CrashReporter.app.getString(getLabelResId()) : "Unrecognized";
        }

        /**
         * Built once from values() when the enum loads; get returns null for codes outside -1 to
         * 3.
         */
        public static SparseArray<OrderLocationStatus> codeValueMap;

        static {
            codeValueMap = new SparseArray<OrderLocationStatus>(values().length);
            for (OrderLocationStatus instance : values()) {
                codeValueMap.put(instance.mCodeValue, instance);
            }
        }
    }

}
