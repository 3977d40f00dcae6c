/*
 * A persisted menu with a name, a description and an owning user guid. Validation combines a
 * name-uniqueness check with a rule that a user must be chosen whenever the session device has a
 * user guid, and isValid is true only when that error list is empty. Several tax and display
 * columns are marked deprecated but remain database fields, so they still map to the table. Only
 * the id crosses a parcel.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.dtos.MenuDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IDto;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithNameDescription;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithUserGuid;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrashReporter;
import unnamed.EditableEntitySaver;
import unnamed.FieldValidator;
import unnamed.PatternValidator;
import unnamed.RequiredValidator;
import unnamed.SessionManager;
import unnamed.StringIds;

@DatabaseTable
public class Menu extends SynchronizableEntity implements IEntityWithNameDescription, IEntityWithUserGuid {

	public static final long serialVersionUID = -5248858578166862348L;

	@DatabaseField
	public String name;	

	@DatabaseField
	public String description;
	
	@DatabaseField
	@Deprecated
	public boolean applyTax = false;
	
	@DatabaseField
	@Deprecated
	public boolean showTax = false;
	
	@DatabaseField
	@Deprecated
	public String currencyFormat;
	
	@DatabaseField
	@Deprecated
	public String nameToShow;

	@DatabaseField
	@Deprecated
	public boolean isPublic = false;
	
	@DatabaseField
	public String userGuid; 
	
	@DatabaseField
	@Deprecated
	public String taxArraySerialized;
	
	/**
	 * This field is transient and not a column, so it is never stored.
	 */
	@Deprecated
	public transient List<Tax> taxListCached;

	public static class Validators {

		/**
		 * These are the same rules as for folders. A name is required, has no control characters
		 * and is at most 100 characters; a description allows tabs and line breaks, up to 200
		 * characters.
		 */
		public static FieldValidator[] nameValidators = new FieldValidator[] {
		
			new RequiredValidator(CrashReporter.application.
					getString(StringIds.empty_field_error_message)),
			new PatternValidator(CrashReporter.application.
					getString(StringIds.invalid_characters_error_message), "\\P{Cc}*"),
			new PatternValidator(String.format(CrashReporter.application.
					getString(StringIds.field_too_long_error_message), "100"), "\\P{Cc}{0,100}")
		};
		
		public static FieldValidator[] descriptionValidators = new FieldValidator[] {
		
			new PatternValidator(CrashReporter.application.
					getString(StringIds.invalid_characters_error_message), "(.|[\\t\\n\\r])*"),
			new PatternValidator(String.format(CrashReporter.application.
					getString(StringIds.field_too_long_error_message), "200"), "(.|[\\t\\n\\r]){0,200}")
		};		
	}
	
	public Menu() {

		super();
	}
	
	@Override
	public String getName() {

		return name;
	}

	@Override
	public void setName(String name) {

		this.name = name;
	}

	@Override
	public String getDescription() {

		return description;
	}
	
	@Override
	public String getUserGuid() {

		return userGuid;
	}

	@Override
	public void setUserGuid(String guid) {

		userGuid = guid;
	}	

	@Override
	public Class<? extends IDto<? extends BaseEntity>> getDtoClass() {
		
		return (Class) MenuDTO.class;
	}

	/**
	 * Both errors can be reported together. Uniqueness is decided by EditableEntitySaver.isNameTaken.
	 */
	@Override
	public List<String> getErrors() {
		
		ArrayList<String> result = new ArrayList<String>();

		Context context = CrashReporter.application;
		// isValid calls getErrors, so each isValid call repeats this uniqueness check.
		if (EditableEntitySaver.isNameTaken(this)) {
			
			result.add(context.getString(StringIds.name_already_exists));
		}
		
		// A missing userGuid is an error only while the session's device has a user guid. With
		// none, a menu without a user passes this check.
		if (!TextUtils.isEmpty(SessionManager.getInstance().getDevice().userGuid)) {	
			
			if (TextUtils.isEmpty(userGuid)) {
				
				result.add(context.getString(StringIds.no_user_is_selected));
			}
		}
		
		return result;
	}

	@Override
	public boolean isValid() {
		
		return getErrors().size() == 0;
	}
	
	/**
	 * Returns name directly, so a menu with no name yields null.
	 */
	@Override
	public String toString() {
	
		return name;
	}
	
	@Override
	public int describeContents() {
		
		return 0;
	}

	/**
	 * Only id is parceled; name, description and userGuid arrive null on the receiving side.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(this.id);
	}
	
	protected Menu(Parcel in) {
		
		this.id = in.readInt();
	}
	
	public static final Parcelable.Creator<Menu> CREATOR = new Parcelable.Creator<Menu>() {

		public Menu createFromParcel(Parcel source) {
			return new Menu(source);
		}

		public Menu[] newArray(int size) {
			return new Menu[size];
		}
	};
}
