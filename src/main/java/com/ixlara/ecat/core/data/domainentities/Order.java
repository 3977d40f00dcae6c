/*
 * Stores one order row through ORMLite: status codes, client and note text, amounts with a tax
 * name and value, and a foreign link to a table. Creation, delivery and modification times are
 * kept as epoch milliseconds. Status and extended status are kept as raw ints and turned into enum
 * values through each enum's SparseArray, which a static block builds from the declared codes. The
 * date getters and setters convert between those millisecond fields and Joda DateTime. Only the id
 * crosses a Parcel, so a receiver gets an Order with every other field at its default.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.ixlara.ecat.core.data.domainentities.dtos.OrderDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IDto;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithTimeStamp;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import unnamed.CrashReporter;
import unnamed.StringResources;
import unnamed.EditableEntitySaver;
import unnamed.FieldValidator;
import unnamed.LabeledOption;
import unnamed.PatternValidator;
import unnamed.StringUtils;

@DatabaseTable
public class Order extends BaseEntity implements IEntityWithTimeStamp {
    public static final long serialVersionUID = 5298564758485015330L;

    /**
     * Raw OrderStatus code. getStatus maps it back, and a code with no enum constant yields null.
     */
    @DatabaseField
    public int status;

    @DatabaseField
    public String client;

    @DatabaseField
    public float amount;

    @DatabaseField
    public float taxValue;

    @DatabaseField
    public String taxName;

    @DatabaseField
    public long creationDate;

    @DatabaseField
    public long deliveryDate;

    @DatabaseField
    public String note;

    @DatabaseField
    public String deviceUUID;

    @DatabaseField
    public int guestsQuantity;

    /**
     * Raw OrderExtendedStatus code, read through getExtendedStatus.
     */
    @DatabaseField
    public int extendedStatus;

    /**
     * ORMLite fills a foreign field without auto-refresh with the id only; getTable() passes it
     * through EditableEntitySaver.reload.
     */
    @DatabaseField(foreign = true, canBeNull = true)
    public Table table;

    @DatabaseField
    public long modificationDate;

    public Order() {
    }

    public static class Validators {
        /**
         * The alternation adds tab, newline and carriage return to what the dot matches, so
         * multi-line text passes. The second pattern caps the length at 100 characters, and each
         * line-break character counts toward that cap.
         */
        public static FieldValidator[] ownerValidators = {
                new PatternValidator(CrashReporter.app.getString(StringResources.invalid_characters_error_message), "(.|[\\t\\n\\r])*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "100"), "(.|[\\t\\n\\r]){0,100}")
        };

        /**
         * Same patterns as ownerValidators, with a 200-character cap.
         */
        public static FieldValidator[] noteValidators = {
                new PatternValidator(CrashReporter.app.getString(StringResources.invalid_characters_error_message), "(.|[\\t\\n\\r])*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "200"), "(.|[\\t\\n\\r]){0,200}")
        };
    }

    @Override
    public boolean isValid() {
        List<String> messages = new ArrayList<>();

        return messages.size() == 0;
    }

    public OrderStatus getStatus() {
        // SparseArray.get returns null for a code outside -1..15, so callers must handle a null
        // status.
        return OrderStatus.codeValueMap.get(this.status);
    }

    public void setDeliveryDate(DateTime dateTime) {
        // Only the instant is kept; the time zone carried by the DateTime is dropped.
        this.deliveryDate = dateTime.getMillis();
    }

    @Override
    public DateTime getCreationDate() {
        long creationDate = this.creationDate;
        // Zero or negative means no usable value. It is reported through
        // CrashReporter.reportException, and the getter still returns a DateTime instead of throwing.
        if (creationDate <= 0L) {
            CrashReporter.reportException(new Throwable(StringUtils.builder("creationDate = ").append(String.valueOf(creationDate))
                    .append(" at Order.getCreationDate()").toString()));
            // Fall back to a fixed date when no valid creation date is stored
            creationDate = 1514764800000L;
        }
        // The millis are read back in the default time zone, because the zone is not stored.
        return new DateTime(creationDate);
    }

    @Override
    public void setCreationDate(DateTime dateTime) {
        this.creationDate = dateTime.getMillis();
    }

    @Override
    public void setUpdateDate(DateTime dateTime) {
        this.modificationDate = dateTime.getMillis();
    }

    @Override
    public DateTime getUpdateDate() {
        // Unlike getCreationDate, no check is made here, so an unset value of 0 gives the epoch
        // instant.
        return new DateTime(modificationDate);
    }

    public DateTime getDeliveryDate() {
        // An unset deliveryDate of 0 likewise comes back as the epoch instant.
        return new DateTime(deliveryDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the id is written. The copy built from the Parcel leaves every other field at its
        // default.
        dest.writeInt(id);
    }

    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int count) {
            return new Order[count];
        }
    };

    public Order(Parcel source) {
        // Reads back the single int written by writeToParcel.
        id = source.readInt();
    }

    @Override
    public List<String> getErrors() {
        List<String> errors = new ArrayList<>();

        return errors;
    }

    @Override
    public Class<? extends IDto<? extends BaseEntity>> getDtoClass() {
        return (Class) OrderDTO.class;
    }

    public Table getTable() {
        return EditableEntitySaver.reload(table);
    }

    public OrderExtendedStatus getExtendedStatus() {
        // Returns null for codes without a constant, as getStatus does.
        return OrderExtendedStatus.codeValueMap.get(extendedStatus);
    }

    /**
     * Declaration order does not follow code order (VERIFIED is 5, PAID is 3), so ordinal() is not
     * the stored code; persist mCodeValue. The UNRECOGNIZED constants fill 7..15, so every code
     * from -1 to 15 maps to a constant.
     */
    public enum OrderStatus implements LabeledOption {
        UNDEFINED(-1),
        OPEN(0),
        LOCKED(1),
        CLOSED(2),
        VERIFIED(5),
        PAID(3),
        CANCELED(4),
        @Deprecated
        DELETED(6),
        UNRECOGNIZED_07(7),
        UNRECOGNIZED_08(8),
        UNRECOGNIZED_09(9),
        UNRECOGNIZED_10(10),
        UNRECOGNIZED_11(11),
        UNRECOGNIZED_12(12),
        UNRECOGNIZED_13(13),
        UNRECOGNIZED_14(14),
        UNRECOGNIZED_15(15)
        ;

        public int mCodeValue;

        OrderStatus(int codeValue) {
            mCodeValue = codeValue;
        }

        /**
         * Keyed by mCodeValue and sized to the number of constants. It is filled once in the
         * static block below, which runs after all the constants exist.
         */
        public static SparseArray<OrderStatus> codeValueMap =
                new SparseArray<>(OrderStatus.values().length);

        static {
            for (OrderStatus val : OrderStatus.values()) {
                codeValueMap.put(val.mCodeValue, val);
            }
        }

        public String getTitle() {
            // -2 is the sentinel that getTitleResId returns for the UNRECOGNIZED constants, which
            // have no string resource. Every other value is looked up.
            if (getTitleResId() == -2)
                return "Unrecognized";

            return CrashReporter.app.getString(getTitleResId());
        }

        @Override
        public int getTitleResId() {
            switch (this) {
                case UNDEFINED:
                    return StringResources.undefined;

                case OPEN:
                    return StringResources.order_status_open;

                case CLOSED:
                    return StringResources.order_status_closed;

                case PAID:
                    return StringResources.order_status_paid;

                case VERIFIED:
                    return StringResources.order_status_verified;

                case CANCELED:
                    return StringResources.order_status_canceled;

                case LOCKED:
                    return StringResources.order_status_locked;

                case DELETED:
                    return StringResources.order_status_deleted;

                default:
                    return -2;
            }
        }
    }

    /**
     * Also declared out of code order: SENDING is 4 and DELIVERED is 3.
     */
    public enum OrderExtendedStatus implements LabeledOption {
        UNDEFINED(-1),
        PENDING(0),
        PROCESSING(1),
        READY(2),
        SENDING(4),
        DELIVERED(3),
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
        UNRECOGNIZED_15(15)
        ;

        public int mCodeValue;

        OrderExtendedStatus(int codeValue) {
            mCodeValue = codeValue;
        }

        public static SparseArray<OrderExtendedStatus> codeValueMap =
                new SparseArray<>(OrderExtendedStatus.values().length);

        static {
            for (OrderExtendedStatus val : OrderExtendedStatus.values()) {
                codeValueMap.put(val.mCodeValue, val);
            }
        }

        @Override
        public int getTitleResId() {
            switch (this) {
                case UNDEFINED:
                    return StringResources.undefined;

                case PENDING:
                    return StringResources.order_extended_status_pending;

                case PROCESSING:
                    return StringResources.order_extended_status_processing;

                case SENDING:
                    return StringResources.order_extended_status_sending;

                case READY:
                    return StringResources.order_extended_status_ready;

                case DELIVERED:
                    return StringResources.order_extended_status_delivered;

                default:
                    // The sentinel here is -1, not -2 as in OrderStatus, and getTitle below checks
                    // for it.
                    return -1;
            }
        }

        public String getTitle() {
            // Unrecognized extended statuses show as empty text rather than a label.
            if (getTitleResId() == -1)
                return "";

            return CrashReporter.app.getString(getTitleResId());
        }
    }
}
