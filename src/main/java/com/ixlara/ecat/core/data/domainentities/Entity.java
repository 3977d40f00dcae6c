/*
 * A plain, non-persisted record of id, name and description that reports itself valid and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * carry the three fields in the same order (an int, then two strings), and CREATOR rebuilds
 * instances through that constructor.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithKeyNameDescription;
import com.ixlara.ecat.core.data.domainentities.interfaces.IValidator;

import java.util.List;

public class Entity implements IEntityWithKeyNameDescription, IValidator, Parcelable {

	public int id;
	
	public String name;
	
	public String description;
	
	public Entity() {

	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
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

	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * Returns null rather than a list; isValid does not consult it and always answers true.
	 */
	@Override
	public List<String> getErrors() {
		
		return null;
	}

	@Override
	public boolean isValid() {

		return true;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	/**
	 * The field order here must match the Parcel constructor, which reads id, name and description
	 * back in that sequence.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.description);
	}
	
	protected Entity(Parcel in) {
		
		this.id = in.readInt();
		this.name = in.readString();
		this.description = in.readString();
	}
	
	public static final Parcelable.Creator<Entity> CREATOR = new Parcelable.Creator<Entity>() {

		@Override
		public Entity createFromParcel(Parcel source) {

			return new Entity(source);
		}

		@Override
		public Entity[] newArray(int size) {

			return new Entity[size];
		}
	};
}
