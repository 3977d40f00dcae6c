/*
 * Holds a named amount plus a map of flag parameters, and moves between Android components as a
 * Parcel. The flags default to visible for the guest role and to an amount that is not a
 * percentage of price. Parameters live in the inherited params map, keyed by ParamType code
 * strings, and getDefaultContainer supplies the defaults that getParams fills in. writeToParcel
 * and the Parcel constructor must keep the same field order: name, amount, then the params map as
 * JSON. Static validator arrays give form checks for the name and amount text.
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

public class Modifier extends ParamsContainerBase implements IEntityWithName, ISelectable, Parcelable {
    public String name;
    public float amount;
    @FieldOnly
    public boolean isSelected = false;

    public Modifier() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ParamsContainerBase getDefaultContainer() {
        ParamsContainerBase container = new ParamsContainerBase();
        container.setParam(ParamType.VISIBLE_FOR_GUEST_ROLE, true);
        container.setParam(ParamType.AMOUNT_IS_PERCENTAGE_OF_PRICE, false);
        return container;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order the Parcel constructor reads them. isSelected is not
        // written, so a recreated Modifier starts unselected.
        dest.writeString(name);
        dest.writeFloat(amount);
        // getParams is used rather than the raw field so any missing default keys are merged in
        // before serialising.
        dest.writeString(EntityUtils2.toJson(getParams()));
    }

    @Override
    public void setName(String value) {
        name = value;
    }

    public static final Creator<Modifier> CREATOR = new Creator() {
        @Override
        public Modifier createFromParcel(Parcel source) {
            return new Modifier(source);
        }

        @Override
        public Modifier[] newArray(int count) {
            return new Modifier[count];
        }
    };

    public Modifier(Parcel source) {
        name = source.readString();
        amount = source.readFloat();

        // The raw field is set directly, so defaults for missing keys are only added on the next
        // getParams call.
        params = EntityUtils2.fromJson(new HashMap<String, Object>().getClass(), source.readString());
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Built once, when the nested class first loads, so CrashReporter.app must already resolve
     * strings by then, and each message keeps the text resolved at that moment.
     */
    public static class Validators {
        public static FieldValidator[] nameValidators = {
                new RequiredValidator(CrashReporter.app.getString(StringResources.empty_field_error_message)),
                new PatternValidator(CrashReporter.app.getString(StringResources.invalid_characters_error_message), "\\P{Cc}*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message),
                        "25"), "\\P{Cc}{0,25}")
        };

        /**
         * The pattern only restricts characters. It also matches an empty string or text such as
         * 1.2,3, so it does not check number format.
         */
        public static FieldValidator[] amountValidators = {
                new RequiredValidator(CrashReporter.app.getString(StringResources.empty_field_error_message)),
                new PatternValidator(CrashReporter.app.getString(StringResources.invalid_characters_error_message), "([0-9]|[\\.\\,])*")
        };
    }

    public enum ParamType implements ParamsContainerBase.IParam {
        VISIBLE_FOR_GUEST_ROLE(1),
        AMOUNT_IS_PERCENTAGE_OF_PRICE(2);

        public final int mCodeValue;

        ParamType(int codeValue) {
            mCodeValue = codeValue;
        }

        /**
         * Keys are the decimal code, "1" or "2". Changing a code value leaves stored entries under
         * the old key unread.
         */
        @Override
        public String getKey() {
            return String.valueOf(mCodeValue);
        }
    }
}
