/*
 * A persisted image record tagged with a user guid, whose set of server image types is stored as a
 * comma-separated string of enum codes and mirrored in an in-memory list. parseServerImageTypes
 * turns the string into a list, and setServerImageTypes goes the other way and then re-parses, so
 * after any set, add or remove call the string and the list agree. getServerImageTypes,
 * addServerImageType and removeServerImageType parse lazily while the list is still null.
 * Businesses, tables, folders and products that reference the image are reachable through lazy
 * foreign collections. Only the id crosses a parcel.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.dtos.EntityImageDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IDto;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithUserGuid;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrashReporter;
import unnamed.SessionManager;
import unnamed.StringIds;

@DatabaseTable
public class EntityImage extends SynchronizableEntity implements IEntityWithUserGuid {
	
	public static final long serialVersionUID = 821736160745703629L;

	@DatabaseField
	public String userGuid;
	
	public enum ServerImageType {
		
		SOURCE		(1),
		CROPPED		(2);
		
		public final int value;
		
		private ServerImageType(int value) {
			
			this.value = value;
		}
	}
	
	/** Comma separated list of {@link ServerImageType} values */
	@DatabaseField(canBeNull = true)
	public String typesIncluded;
	/**
	 * This is the parsed cache of typesIncluded. It is not a database column, so it starts null
	 * after loading and is filled on first use.
	 */
	public List<ServerImageType> mTypeListIncluded;
	
	@ForeignCollectionField(eager = false)
	public ForeignCollection<Business> businesses;

	@ForeignCollectionField(eager = false)
	public ForeignCollection<Table> orderLocations;
	
	@ForeignCollectionField(eager = false)
	public ForeignCollection<Folder> categories;
	
	@ForeignCollectionField(eager = false)
	public ForeignCollection<Product> items;
	
	public static List<ServerImageType> parseServerImageTypes(String imageTypesLine) {
		
		List<ServerImageType> typeList = new ArrayList<EntityImage.ServerImageType>();
		
		// Null or empty input yields an empty, mutable list rather than null.
		if (!TextUtils.isEmpty(imageTypesLine)) {
		
			// Splits on exactly a comma followed by a space, the separator setServerImageTypes
			// writes. "1, 2" gives [SOURCE, CROPPED], while "1,2" stays one token, and
			// Integer.valueOf then throws NumberFormatException.
			String[] stringArray = imageTypesLine.split(", "); 
			
			if (stringArray != null) {
				
				for (String typeString : stringArray) {
					
					typeString = typeString.trim();
					
					if (!TextUtils.isEmpty(typeString)) {
					
						Integer typeInt = Integer.valueOf(typeString);
						
						ServerImageType type = null;
						
						for (ServerImageType value : ServerImageType.values()) {
							
							if (value.value == typeInt) {
								
								type = value;
								break;
							}
						}
						
						// A code with no matching constant, such as 3, still adds a null entry, so
						// the list can hold nulls.
						typeList.add(type);
					}
				}
			}
		}
		
		return typeList;
	}
	
	public EntityImage() {
		
		super();
	}
	
	public List<ServerImageType> getServerImageTypes() {
		
		if (mTypeListIncluded == null) {
			
			mTypeListIncluded = parseServerImageTypes(typesIncluded);			
		}
		
		return mTypeListIncluded;
	}
	
	public void setServerImageTypes(List<ServerImageType> list) {

		String types = "";
		if (list != null && list.size() > 0) {
			
			for (ServerImageType type : list) {
				
				if (type != null) {
					// Each non-null type appends its code and a trailing separator, so [SOURCE,
					// CROPPED] builds "1, 2, ". Null entries are skipped.
					types = types.concat(String.valueOf(type.value) + ", ");
				}
			}
			
			// Drops the final ", " to give "1, 2". Math.max keeps the index at 0 when every entry
			// was null and nothing was appended.
			int commaIndex = Math.max(types.length() - 2, 0);
			types = types.substring(0, commaIndex);
		}

		// A null or empty list stores "", not null.
		typesIncluded = types;
		// Re-parsing replaces the cache with a fresh list, so the list passed in is not kept.
		mTypeListIncluded = parseServerImageTypes(typesIncluded);
	}
	
	/**
	 * A null cache is first parsed from typesIncluded, and the result replaces typesIncluded.
	 */
	public void removeServerImageType(ServerImageType type) {
		
		if (mTypeListIncluded == null) {
			
			mTypeListIncluded = parseServerImageTypes(typesIncluded);
		}
		
		// List.remove drops only the first equal entry, so a duplicate code in the stored string
		// would survive one call.
		if (mTypeListIncluded.contains(type)) {
			
			mTypeListIncluded.remove(type);
		}
		
		setServerImageTypes(mTypeListIncluded);
	}
	
	public void addServerImageType(ServerImageType typeToAdd) {
		
		if (mTypeListIncluded == null) {
			
			mTypeListIncluded = parseServerImageTypes(typesIncluded);
		}
		
		// Duplicates are skipped, and a new type goes at the end, so the stored string keeps
		// insertion order.
		if (!mTypeListIncluded.contains(typeToAdd)) {
			
			mTypeListIncluded.add(typeToAdd);
		}
		
		setServerImageTypes(mTypeListIncluded);		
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
		
		return (Class) EntityImageDTO.class;
	}

	@Override
	public List<String> getErrors() {
		
		ArrayList<String> result = new ArrayList<String>();
		
		Context context = CrashReporter.application;

		// The user check applies only when the current session's device has a user guid; otherwise
		// an image without one is still valid.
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

	public enum ClientImageType {

		ORIGINAL,
		
		THUMBNAIL_SQUARE,
		THUMBNAIL_ROUNDED,
		THUMBNAIL_ROUNDED_10_PERCENT,
		
		SMALL_SQUARE,
		SMALL_ROUNDED,
		SMALL_ROUNDED_10_PERCENT,
		
		MEDIUM_SQUARE,
		MEDIUM_ROUNDED,
		MEDIUM_ROUNDED_10_PERCENT,
		
		BIG_SQUARE,
		BIG_ROUNDED,
		BIG_ROUNDED_10_PERCENT,
		
		BIGGER_SQUARE,
		BIGGER_ROUNDED,
		BIGGER_ROUNDED_10_PERCENT,

		LARGE_SQUARE,
		LARGE_SQUARE_BLURRED;
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

	/**
	 * Only id is written, so userGuid, typesIncluded and the collections come back unset after
	 * unparceling.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(this.id);
	}
	
	protected EntityImage(Parcel in) {
		
		this.id = in.readInt();
	}
	
	public static final Parcelable.Creator<EntityImage> CREATOR = new Parcelable.Creator<EntityImage>() {

		@Override
		public EntityImage createFromParcel(Parcel source) {

			return new EntityImage(source);
		}

		@Override
		public EntityImage[] newArray(int size) {

			return new EntityImage[size];
		}
	};
}
