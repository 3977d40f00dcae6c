/*
 * A persisted catalog folder that can nest under a parent folder and show an image, exposed to the
 * rest of the app through ICatalogItem. Several interface accessors map onto columns with other
 * names, so callers go through getQuantity/setOrder, getCount/setCategory, getSku and
 * getCode/setCode rather than the fields. Category parameters are stored as JSON in
 * paramsSerialized and parsed lazily into a transient cache that cancelEdit drops. The field
 * validators are built from application strings when the nested Validators class loads, and only
 * the id crosses a parcel.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.ixlara.ecat.core.data.domainentities.dtos.CategoryParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.FolderDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.ICatalogItem;
import com.ixlara.ecat.core.data.domainentities.interfaces.IDto;
import com.ixlara.md.core.MDApplication;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrashReporter;
import unnamed.EditableEntitySaver;
import unnamed.EntityUtils2;
import unnamed.FieldValidator;
import unnamed.LabeledOption;
import unnamed.PatternValidator;
import unnamed.RequiredValidator;
import unnamed.StringIds;

@DatabaseTable
public class Folder extends BaseEntity implements ICatalogItem {

	public static final long serialVersionUID = -179565232115902361L;

	@DatabaseField(index = true)
	public String name;
	
	@DatabaseField
	public int iconImageType;
	
	@DatabaseField
	public int iconImageColor;
	
	@DatabaseField
	public String allowOrdering;
	
	@DatabaseField
	public String description;
	
	@DatabaseField(canBeNull = true, foreign = true)
	public Folder parent;
	
	@DatabaseField(canBeNull = true, foreign = true)
	public EntityImage image;
	
	@DatabaseField
	public String filteringTags;
	
	@DatabaseField
	public String visible;
	
	@DatabaseField
	public boolean includeTaggedItems;
	
	@DatabaseField
	public int status;

	@DatabaseField
	public String paramsSerialized;
	
	@DatabaseField
	public int customOrdering;
	
	/**
	 * Transient, so it is not stored. cancelEdit clears it so getParams re-reads paramsSerialized.
	 */
	public transient CategoryParamsDTO mParamsCached;
	
	public enum FolderStatus implements LabeledOption {
		
		UNDEFINED	(-1),
		AVAILABLE	(0),
		UNAVAILABLE	(1);
		
		/**
		 * Maps each stored code (-1, 0, 1) to its constant and is filled once in the static block
		 * below. SparseArray.get returns null for an unknown code.
		 */
		public static SparseArray<FolderStatus> codeValueMap = new SparseArray<FolderStatus>(values().length);
		
		static {
			
			for (FolderStatus option : values()) {
				
				codeValueMap.put(option.mCodeValue, option);
			}
		}
		
		public int mCodeValue;
		
		FolderStatus(int codeValue) {
			
			mCodeValue = codeValue;
		}

		@Override
		public int getStringResId() {

			switch (this) {
			case UNDEFINED:
				
				return StringIds.undefined;

			case AVAILABLE:
				
				return StringIds.available;

			case UNAVAILABLE:
				
				return StringIds.unavailable;
			}
			
			// All three constants return above. Java still requires a return after a switch on an
			// enum, and -2 is what a constant added without a case would get.
			return -2;
		}
	}
	
	public static class Validators {
		
		/**
		 * Built once, when Validators is first loaded, which needs CrashReporter.application set
		 * by then. A name must be present, contain no control characters (\P{Cc}) and be at most
		 * 100 characters long.
		 */
		public static FieldValidator[] nameValidators = new FieldValidator[] {

				new RequiredValidator(CrashReporter.application.
						getString(StringIds.empty_field_error_message)),
				new PatternValidator(CrashReporter.application.
						getString(StringIds.invalid_characters_error_message), "\\P{Cc}*"),
				new PatternValidator(String.format(CrashReporter.application.
						getString(StringIds.field_too_long_error_message), "100"), "\\P{Cc}{0,100}") };
		
		/**
		 * A description may contain any character, including tab, newline and carriage return, up
		 * to 200 characters. No value is required.
		 */
		public static FieldValidator[] descriptionValidators = new FieldValidator[] {
		
			new PatternValidator(CrashReporter.application.
					getString(StringIds.invalid_characters_error_message), "(.|[\\t\\n\\r])*"),
			new PatternValidator(String.format(CrashReporter.application.
					getString(StringIds.field_too_long_error_message), "200"), "(.|[\\t\\n\\r]){0,200}")
		};		
		
		/**
		 * Accepts up to seven tags of 1 to 10 letters, digits, underscores or hyphens: six that
		 * each end in a comma, then an optional last tag with an optional comma. Spaces are
		 * allowed around commas and at both ends. "a, b ,c" and the empty string pass; an
		 * 11-character tag fails.
		 */
		public static FieldValidator[] filteringTagsValidators = new FieldValidator[] {
		
			new PatternValidator(CrashReporter.application.
					getString(StringIds.invalid_filtering_tags_error_message),
						" *([a-zA-Z0-9_\\-]{1,10}( *, *){1}){0,6}([a-zA-Z0-9_\\-]{1,10}( *, *)?)? *")
		};
	}
	
	public Folder() {

		super();
	}
	
	public Folder(int id) {

		this.id = id;
	}

	@Override
	public String getName() {

		return name;
	}

	@Override
	public void setName(String name) {

		this.name = name;
	}

	/**
	 * getQuantity and setOrder share the iconImageType column, and getCount and setCategory share
	 * iconImageColor.
	 */
	@Override
	public int getQuantity() {
		
		return iconImageType;
	}

	@Override
	public int getCount() {

		return iconImageColor;
	}

	@Override
	public void setOrder(int order) {
	
		iconImageType = order;
	}

	/**
	 * getSku reads allowOrdering, and getCode and setCode use the visible column.
	 */
	@Override
	public String getSku() {

		return allowOrdering;
	}

	@Override
	public String getDescription() {

		return description;
	}

	/**
	 * ORMLite fills a foreign field that is not auto-refreshed with only its id. So the parent
	 * goes through EditableEntitySaver.reload before it is returned, and getImage does the same
	 * for the image.
	 */
	@Override
	public Folder getFolder() {

		return EditableEntitySaver.reload(parent);
	}

	@Override
	public void setCategory(int categoryId) {
		
		iconImageColor = categoryId;
	}

	@Override
	public EntityImage getImage() {

		return EditableEntitySaver.reload(image);
	}
	
	@Override
	public void setImage(EntityImage image) {
		
		EditableEntitySaver.cacheEntity(image);

		this.image = image;
	}

	@Override
	public String getCode() {
	
		return visible;
	}

	@Override
	public void setCode(String visible) {
	
		this.visible = visible;
	}
	
	@Override
	public Class<? extends IDto<? extends BaseEntity>> getDtoClass() {
		
		return (Class) FolderDTO.class;
	}

	/**
	 * No field is checked, so this list is always empty and isValid always returns true.
	 */
	@Override
	public List<String> getErrors() {
		
		ArrayList<String> result = new ArrayList<String>();
		
		MDApplication context = CrashReporter.application;
		
		return result;
	}

	@Override
	public void cancelEdit() {

		super.cancelEdit();
		
		mParamsCached = null;
	}
	
	public CategoryParamsDTO getParams() {

		// paramsSerialized is parsed only while there is no cache. Later edits to the returned
		// object stay in the cache and are not written back by this method.
		if (mParamsCached == null) {

			mParamsCached = EntityUtils2.fromJson(CategoryParamsDTO.class,
					paramsSerialized);
		}

		// When there is nothing to parse, a default DTO is created and its JSON is stored, so the
		// column holds a value from then on.
		if (mParamsCached == null) {

			mParamsCached = new CategoryParamsDTO();
			paramsSerialized = EntityUtils2.toJson(mParamsCached);
		}

		return mParamsCached;
	}
	
	/**
	 * Returns name as it is, which may be null.
	 */
	@Override
	public String toString() {
	
		return name;
	}

	@Override
	public boolean isValid() {
		
		return getErrors().size() == 0;
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

	/**
	 * Only id is parceled; the receiver gets a folder with every other field at its default.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
	}

	protected Folder(Parcel in) {
	
		this.id = in.readInt();
	}

	public static final Parcelable.Creator<Folder> CREATOR = new Parcelable.Creator<Folder>() {
		
		@Override
		public Folder createFromParcel(Parcel source) {
			return new Folder(source);
		}

		@Override
		public Folder[] newArray(int size) {
			return new Folder[size];
		}
	};
}
