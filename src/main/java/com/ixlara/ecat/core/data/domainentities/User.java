/*
 * User account stored through ORMLite, inheriting the synchronization date from
 * SynchronizableEntity. getErrors checks five required text fields and adds one localized message
 * for each that is missing. Parcelling carries only the id. The status int is turned into
 * UserStatusEnum by array position. Validators builds new rule arrays on each call, so its
 * localized strings are looked up at call time rather than at class load.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ixlara.ecat.core.data.domainentities.dtos.UserDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IDto;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrashReporter;
import unnamed.FieldValidator;
import unnamed.PatternValidator;
import unnamed.RequiredValidator;
import unnamed.StringIds;

@DatabaseTable
public class User extends SynchronizableEntity {
    public static final long serialVersionUID = 202178572621992092L;

    public User() {
    }

    @DatabaseField
    public String username;
    @DatabaseField
    public String password;
    @DatabaseField
    public String phone;
    @DatabaseField
    public String email;
    @DatabaseField
    public String alternateEmail;
    @DatabaseField
    public String country;
    @DatabaseField
    public String countryCode;
    @DatabaseField
    public String address;
    @DatabaseField
    public String firstNames;
    @DatabaseField
    public String lastNames;
    @DatabaseField
    public int status;
    @DatabaseField
    public String secretQuestion;
    @DatabaseField
    public String secretAnswer;
    @DatabaseField
    public String referrer;


    @Override
    public boolean isValid() {
        return getErrors().size() == 0;
    }

    /**
     * Messages come in a fixed order: username, email, first names, last names, country.
     * TextUtils.isEmpty counts null and "" as missing but not " ". A user with only a username set
     * gets four messages.
     */
    @Override
    public List<String> getErrors() {
        List<String> validationErrors = new ArrayList<>();

        Context app = CrashReporter.app;

        if (TextUtils.isEmpty(username)) {
            validationErrors.add(app.getString(StringIds.login_name_is_missing));
        }

        if (TextUtils.isEmpty(email)) {
            validationErrors.add(app.getString(StringIds.email_is_missing));
        }
        if (TextUtils.isEmpty(firstNames)) {
            validationErrors.add(app.getString(StringIds.first_names_are_missing));
        }
        if (TextUtils.isEmpty(lastNames)) {
            validationErrors.add(app.getString(StringIds.last_names_are_missing));
        }
        if (TextUtils.isEmpty(country)) {
            validationErrors.add(app.getString(StringIds.country_is_missing));
        }

        return validationErrors;
    }

    @Override
    public Class<? extends IDto<? extends BaseEntity>> getDtoClass() {
        return (Class) UserDTO.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the id crosses the parcel; User(Parcel) leaves the username, email and other fields
        // null.
        out.writeInt(this.id);
    }

    public User(Parcel in) {
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Uses status as an array index, so a value outside 0 to 4, such as -1 or 5, throws
     * ArrayIndexOutOfBoundsException, where codeValueMap.get would return null.
     */
    public UserStatusEnum getStatusEnum() {
        return UserStatusEnum.values()[status];
    }

    public static class Validators {
        public static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        /**
         * The 100-character check runs before the format check. Nothing here requires a value, so
         * an empty address is handled only by EMAIL_PATTERN.
         */
        public static FieldValidator[] getEmailValidators() {
            FieldValidator[] emailValidators = new FieldValidator[] {
                    new PatternValidator(String.format(CrashReporter.app.getString(StringIds.field_too_long_error_message), "100"), "\\P{Cc}{0,100}"),
                    new PatternValidator(CrashReporter.app.getString(StringIds.field_must_be_an_email_address), EMAIL_PATTERN)};
            return emailValidators;
        }

        public static FieldValidator[] getNameValidators() {
            FieldValidator[] emailValidators = new FieldValidator[] {
                    new RequiredValidator(CrashReporter.app.getString(StringIds.empty_field_error_message)),
                    new PatternValidator(CrashReporter.app.getString(StringIds.invalid_characters_error_message), "\\P{Cc}*"),
                    new PatternValidator(String.format(CrashReporter.app.getString(StringIds.field_too_long_error_message), "100"), "\\P{Cc}{0,100}")};
            return emailValidators;
        }

        /**
         * Builds the same three rules as getNameValidators: required, no control characters, at
         * most 100.
         */
        public static FieldValidator[] getTextValidators() {
            FieldValidator[] emailValidators = new FieldValidator[] {
                    new RequiredValidator(CrashReporter.app.getString(StringIds.empty_field_error_message)),
                    new PatternValidator(CrashReporter.app.getString(StringIds.invalid_characters_error_message), "\\P{Cc}*"),
                    new PatternValidator(String.format(CrashReporter.app.getString(StringIds.field_too_long_error_message), "100"), "\\P{Cc}{0,100}")};
            return emailValidators;
        }

        public static FieldValidator[] getCodeValidators() {
            FieldValidator[] usernameValidators = new FieldValidator[] {
                    new RequiredValidator(CrashReporter.app.getString(StringIds.empty_field_error_message)),
                    // username can contain underscore, dash, plus, dot, at, letters and digits
                    new PatternValidator(CrashReporter.app.getString(StringIds.invalid_characters_error_message), "[_A-Za-z0-9-\\+\\.@]*"),
                    // max length = 50
                    new PatternValidator(String.format(CrashReporter.app.getString(StringIds.field_too_long_error_message), "50"), "[_A-Za-z0-9-\\+\\.@]{0,50}")};
            return usernameValidators;
        }
    }

    public enum UserStatusEnum {
        /**
         * Codes equal the declaration positions, which getStatusEnum() depends on.
         */
        WAITING_ACTIVATION (0),   // 0
        ACTIVE(1),         // 1
        INACTIVE(2),      // 2
        CLOSED (3),       // 3
        DISCONNECTED(4); // 4

        public int mCodeValue;

        private UserStatusEnum(int codeValue) {
            mCodeValue = codeValue;
        }

        /**
         * Filled once from values() when the enum loads; a code outside 0 to 4 gives null.
         */
        public static SparseArray<UserStatusEnum> codeValueMap;

        static {
            codeValueMap = new SparseArray<UserStatusEnum>(values().length);
            for (UserStatusEnum instance : values()) {
                codeValueMap.put(instance.mCodeValue, instance);
            }
        }
    }
}
