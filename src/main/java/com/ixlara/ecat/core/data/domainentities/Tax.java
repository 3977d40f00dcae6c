/*
 * Tax with a name, a float value and a default flag; it is not an ORMLite table. It moves between
 * components as a Parcelable carrying those three fields. isSelected, marked @FieldOnly, is not
 * written to the parcel, so a received Tax starts unselected. The nested Validators arrays are
 * built from CrashReporter.app strings when that class first loads.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithName;
import com.ixlara.ecat.core.data.domainentities.interfaces.ISelectable;

import unnamed.CrashReporter;
import unnamed.FieldOnly;
import unnamed.FieldValidator;
import unnamed.PatternValidator;
import unnamed.RequiredValidator;
import unnamed.StringIds;

public class Tax implements IEntityWithName, ISelectable, Parcelable {
    public String name;
    public float value;
    public boolean isDefault;

    @Override
    public String getName() {
        return name;
    }

    /**
     * Selection state behind isSelected and setSelected. The parcel skips it, so it resets to
     * false after transfer.
     */
    @FieldOnly
    public boolean isSelected = false;

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in Tax(Parcel): name first, then value, then isDefault.
        dest.writeString(name);
        dest.writeFloat(value);
        // A boolean is written as byte 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    public Tax(Parcel in) {
        name = in.readString();
        value = in.readFloat();
        isDefault = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Tax> CREATOR = new Parcelable.Creator<Tax>() {
        @Override
        public Tax createFromParcel(Parcel in) {
            return new Tax(in);
        }

        @Override
        public Tax[] newArray(int size) {
            return new Tax[size];
        }
    };

    /**
     * No-argument constructor, needed alongside Tax(Parcel) for creating a Tax and filling its
     * fields directly.
     */
    public Tax() {

    }

    public static class Validators {
        /**
         * A tax name has no control characters and is at most 15 characters.
         */
        public static FieldValidator[] nameValidators = new FieldValidator[] {
                new RequiredValidator(CrashReporter.app.getString(StringIds.empty_field_error_message)),
                new PatternValidator(CrashReporter.app.getString(StringIds.invalid_characters_error_message), "\\P{Cc}*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringIds.field_too_long_error_message), "15"), "\\P{Cc}{0,15}")};

        /**
         * The value must be non-empty and contain only digits, dots and commas, so "7,5" and
         * "16.00" pass while "-3" or "5%" fail.
         */
        public static FieldValidator[] valueValidators = new FieldValidator[] {
                new RequiredValidator(CrashReporter.app.getString(StringIds.empty_field_error_message)),
                new PatternValidator(CrashReporter.app.getString(StringIds.invalid_characters_error_message), "([0-9]|[\\.\\,])*")};
    }
}
