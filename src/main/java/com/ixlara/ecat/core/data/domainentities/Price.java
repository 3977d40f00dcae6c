/*
 * Holds a named price amount with optional quantity discounts, plus a flag map whose default hides
 * the price from guest and anonymous roles. Discounts sit in pDA, which getPriceDiscounts replaces
 * with an empty array if it is null. writeToParcel and the Parcel constructor move the name and
 * amount, then the params map and the discount array as two JSON strings, in that order.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithName;
import com.ixlara.ecat.core.data.domainentities.interfaces.ISelectable;

import java.util.HashMap;

import unnamed.CrashReporter;
import unnamed.StringResources;
import unnamed.EntityUtils2;
import unnamed.FieldOnly;
import unnamed.FieldValidator;
import unnamed.PatternValidator;
import unnamed.RequiredValidator;

public class Price extends ParamsContainerBase implements IEntityWithName, ISelectable, Parcelable {
    public String name;
    public float amount;
    /**
     * May be null until getPriceDiscounts runs, so read it through that method.
     */
    public PriceDiscount[] pDA;
    @FieldOnly
    public boolean isSelected = false;

    public Price() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ParamsContainerBase getDefaultContainer() {
        ParamsContainerBase container = new ParamsContainerBase();
        container.setParam(ParamType.VISIBLE_FOR_GUEST_AND_ANONYMOUS_ROLES, false);
        return container;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PriceDiscount[] getPriceDiscounts() {
        if (pDA == null)
            pDA = new PriceDiscount[0];

        return pDA;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeFloat(amount);
        // getParams merges the defaults before serialising. isSelected is not written, so a copy
        // starts unselected.
        dest.writeString(EntityUtils2.toJson(getParams()));
        // Discounts travel as JSON inside a string, so PriceDiscount's own Parcelable methods are
        // not used on this path.
        dest.writeString(EntityUtils2.toJson(getPriceDiscounts()));
    }

    @Override
    public void setName(String value) {
        name = value;
    }

    public static final Creator<Price> CREATOR = new Creator() {
        @Override
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }

        @Override
        public Price[] newArray(int count) {
            return new Price[count];
        }
    };

    public Price(Parcel source) {
        name = source.readString();
        amount = source.readFloat();

        // Read in write order. params is set raw, so defaults appear on the next getParams call.
        params = EntityUtils2.fromJson(new HashMap<String, Object>().getClass(), source.readString());
        pDA = EntityUtils2.fromJson(PriceDiscount[].class, source.readString());
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public static class Validators {
        public static FieldValidator[] nameValidators = {
                new RequiredValidator(CrashReporter.app.getString(StringResources.empty_field_error_message)),
                new PatternValidator(CrashReporter.app.getString(StringResources.invalid_characters_error_message), "\\P{Cc}*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message),
                        "25"), "\\P{Cc}{0,25}")
        };

        /**
         * Accepts only digits, dots and commas, in any count, including an empty string or 1.2.3.
         */
        public static FieldValidator[] amountValidators = {
                new RequiredValidator(CrashReporter.app.getString(StringResources.empty_field_error_message)),
                new PatternValidator(CrashReporter.app.getString(StringResources.invalid_characters_error_message), "([0-9]|[\\.\\,])*")
        };
    }

    public enum ParamType implements ParamsContainerBase.IParam {
        VISIBLE_FOR_GUEST_AND_ANONYMOUS_ROLES(1);

        public final int mCodeValue;

        ParamType(int codeValue) {
            mCodeValue = codeValue;
        }

        /**
         * The key is "1", and entries stored under it belong to this flag.
         */
        @Override
        public String getKey() {
            return String.valueOf(mCodeValue);
        }
    }
}
