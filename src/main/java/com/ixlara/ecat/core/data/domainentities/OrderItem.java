/*
 * Stores one line of an order through ORMLite. Each line links to its Order and Product and holds
 * a status code, amount, discount, quantity, note and tags text, the chosen price's name and
 * amount, and the applied modifiers as a JSON string. getModifiers parses that string into
 * ItemModifier objects and caches them until cancelEdit clears the cache. The links are read
 * through EditableEntitySaver.reload, and an item is valid only when it has an order link. Only
 * the id crosses a Parcel.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.ixlara.ecat.core.data.domainentities.dtos.OrderItemDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IDto;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrashReporter;
import unnamed.AppUtils;
import unnamed.StringResources;
import unnamed.EditableEntitySaver;
import unnamed.EntityUtils2;
import unnamed.FieldValidator;
import unnamed.LabeledOption;
import unnamed.PatternValidator;

@DatabaseTable
public class OrderItem extends BaseEntity {
    public static final long serialVersionUID = -8755301103062342914L;

    /**
     * Holds only the id until it is read through getOrder, which reloads it; product works the
     * same way through getProduct.
     */
    @DatabaseField(canBeNull = true, foreign = true)
    public Order order;

    @DatabaseField(canBeNull = true, foreign = true)
    public Product product;

    /**
     * Raw OrderItemStatus code, read through getStatus.
     */
    @DatabaseField
    public int status;

    @DatabaseField
    public float amount;

    @DatabaseField
    public float discount;

    @DatabaseField
    public float quantity;

    @DatabaseField
    public String note;


    @DatabaseField
    public String tags;

    @DatabaseField
    public String selectedPriceName;

    @DatabaseField
    public float selectedPriceAmount;

    /**
     * JSON array of ItemModifier, parsed by getModifiers.
     */
    @DatabaseField
    public String modifierArraySerialized;

    /**
     * The parsed form of modifierArraySerialized. It is transient, so Java serialization skips it;
     * it is cleared in cancelEdit and rebuilt by getModifiers().
     */
    public transient List<ItemModifier> mModifierListCached;

    public OrderItem() {
    }

    public static class Validators {
        /**
         * This is only a length cap, up to 70 non-control characters, and the pattern also accepts
         * an empty note.
         */
        public static FieldValidator[] noteValidators = {
                new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "70"), "\\P{Cc}{0,70}")
        };

        /**
         * Same rule for tags, with a 40-character cap.
         */
        public static FieldValidator[] tagsValidators = {
                new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "40"), "\\P{Cc}{0,40}")
        };
    }

    @Override
    public boolean isValid() {
        // isValid and getErrors repeat the same check, so a new rule must go into both to keep
        // them in step.
        List<String> messages = new ArrayList<>();

        if (order == null)
            messages.add(CrashReporter.app.getString(StringResources.order_is_missing));

        return messages.size() == 0;
    }

    @Override
    public void cancelEdit() {
        super.cancelEdit();

        // Runs after the base class has done its part, so the next getModifiers parses
        // modifierArraySerialized afresh.
        mModifierListCached = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal when product, selected price name, selected price amount and
        // quantity all match. Amount, discount, note, tags, status and modifiers are ignored. The
        // price amount is compared by bits, so NaN equals NaN and 0.0 differs from -0.0. Quantity
        // uses ==, where the opposite holds. Each call reloads both products.
        OrderItem itemO = (OrderItem) o;
        return (AppUtils.equalsNullSafe(getProduct(), ((OrderItem) o).getProduct()) &&
                AppUtils.equalsNullSafe(selectedPriceName, ((OrderItem) o).selectedPriceName)) &&
                Float.floatToIntBits(selectedPriceAmount) == Float.floatToIntBits(itemO.selectedPriceAmount) &&
                quantity == itemO.quantity;

    }

    public List<ItemModifier> getModifiers() {
        // Parsed once. Later changes to modifierArraySerialized are not seen until cancelEdit
        // clears the cache.
        if (mModifierListCached == null)
            mModifierListCached = EntityUtils2.fromJsonArray(ItemModifier[].class, modifierArraySerialized);

        return mModifierListCached;
    }

    public Order getOrder() {
        return EditableEntitySaver.reload(order);
    }

    @Override
    public List<String> getErrors() {
        List<String> errors = new ArrayList<>();

        if (order == null)
            errors.add(CrashReporter.app.getString(StringResources.order_is_missing));

        return errors;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the id is written, matching the Parcel constructor, so the other fields stay at
        // their defaults in the copy.
        dest.writeInt(id);
    }

    public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator() {
        @Override
        public OrderItem createFromParcel(Parcel source) {
            return new OrderItem(source);
        }

        @Override
        public OrderItem[] newArray(int count) {
            return new OrderItem[count];
        }
    };

    public OrderItem(Parcel source) {
        id = source.readInt();
    }

    @Override
    public Class<? extends IDto<? extends BaseEntity>> getDtoClass() {
        return (Class) OrderItemDTO.class;
    }

    public Product getProduct() {
        return EditableEntitySaver.reload(product);
    }

    public OrderItemStatus getStatus() {
        // Returns null for codes outside -1..15.
        return OrderItemStatus.fromCode(status);
    }

    /**
     * Declared out of code order (SENDING is 6, DELIVERED 4, CANCELED 5), so store mCodeValue, not
     * ordinal().
     */
    public enum OrderItemStatus implements LabeledOption {
        UNDEFINED(-1),
        OPEN(0),
        REQUESTED(1),
        PROCESSING(2),
        READY(3),
        SENDING(6),
        DELIVERED(4),
        CANCELED(5),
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

        OrderItemStatus(int codeValue) {
            mCodeValue = codeValue;
        }

        public static SparseArray<OrderItemStatus> codeValueMap =
                new SparseArray<>(OrderItemStatus.values().length);

        static {
            for (OrderItemStatus val : OrderItemStatus.values()) {
                codeValueMap.put(val.mCodeValue, val);
            }
        }

        public static OrderItemStatus fromCode(int code) {
            return codeValueMap.get(code);
        }

        public String getTitle() {
            // -2 marks the UNRECOGNIZED constants, which have no string resource.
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
                    return StringResources.order_item_status_open;

                case REQUESTED:
                    return StringResources.order_item_status_requested;

                case PROCESSING:
                    return StringResources.order_item_status_processing;

                case READY:
                    return StringResources.order_item_status_ready;

                case SENDING:
                    return StringResources.order_item_status_sending;

                case DELIVERED:
                    return StringResources.order_item_status_delivered;

                case CANCELED:
                    return StringResources.order_item_status_canceled;

                default:
                    return -2;
            }
        }
    }
}
