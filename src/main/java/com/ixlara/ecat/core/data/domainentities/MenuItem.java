/*
 * A persisted link between a folder and a product, with its prices kept as a serialized string. It
 * is valid only when a product is set; the folder may be null, and only the id crosses a parcel.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixlara.ecat.core.data.domainentities.dtos.MenuItemDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IDto;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrashReporter;
import unnamed.StringIds;

@DatabaseTable
public class MenuItem extends BaseEntity {

	public static final long serialVersionUID = -7159171241898114632L;

	@DatabaseField(canBeNull = true, foreign = true)
	public Folder folder;

	@DatabaseField(canBeNull = true, foreign = true)
	public Product product;
	
	/**
	 * Stored as a string and not parsed anywhere in this class.
	 */
	@DatabaseField
	public String priceListSerialized;
	
	@Override
	public List<String> getErrors() {
		
		ArrayList<String> result = new ArrayList<String>();
		
		Context context = CrashReporter.application;
		
		// Only the in-memory reference is checked, not whether the product row still exists.
		if (product == null) {
			
			result.add(context.getString(StringIds.product_is_missing)); 
		}		
		
		return result;
	}

	@Override
	public boolean isValid() {
		
		return getErrors().size() == 0;
	}
	
	public MenuItem() {

		super();
	}

	@Override
	public Class<? extends IDto<? extends BaseEntity>> getDtoClass() {
		
		return (Class) MenuItemDTO.class;
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

	/**
	 * Because only the id is written, folder, product and priceListSerialized come back null after
	 * unparceling.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(this.id);
	}
	
	protected MenuItem(Parcel in) {
		
		this.id = in.readInt();
	}
	
	public static final Parcelable.Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>() {

		
		public MenuItem createFromParcel(Parcel source) {
			return new MenuItem(source);
		}

		
		public MenuItem[] newArray(int size) {
			return new MenuItem[size];
		}
	};
}
