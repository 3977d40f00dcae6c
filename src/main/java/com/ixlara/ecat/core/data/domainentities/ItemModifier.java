/*
 * A non-persisted modifier with a name, an amount and a quantity, plus extra settings in the
 * inherited params map and a selection flag exposed through ISelectable. It is passed as a
 * Parcelable whose write and read steps must stay in the same order, with params carried as a JSON
 * string.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithName;
import com.ixlara.ecat.core.data.domainentities.interfaces.ISelectable;

import java.util.HashMap;

import unnamed.CrashReporter;
import unnamed.EntityUtils2;
import unnamed.FieldOnly;
import unnamed.FieldValidator;
import unnamed.FloatValidator;
import unnamed.PatternValidator;
import unnamed.RequiredValidator;
import unnamed.StringIds;

public class ItemModifier extends ParamsContainerBase implements
	IEntityWithName, ISelectable, Parcelable {

	public String name;
	
	public float amount;
	
	public float quantity;
	
	/**
	 * This flag is not written to the parcel, so an unparceled modifier is always unselected.
	 */
	@FieldOnly
	public boolean isSelected = false;

	public static class Validators {

		/**
		 * A name is required, must contain no control characters and can be at most 25 characters
		 * long. Amount and quantity only need to parse as floats.
		 */
		public static FieldValidator[] nameValidators = new FieldValidator[] {

		new RequiredValidator(CrashReporter.application.getString(
				StringIds.empty_field_error_message)),
				new PatternValidator(CrashReporter.application.getString(
						StringIds.invalid_characters_error_message),
						"\\P{Cc}*"),
				new PatternValidator(String.format(
						CrashReporter.application.getString(
								StringIds.field_too_long_error_message), "25"),
						"\\P{Cc}{0,25}") };

		public static FieldValidator[] amountValidators = new FieldValidator[] {

		new FloatValidator(CrashReporter.application.getString(
				StringIds.invalid_characters_error_message))
		};
		
		public static FieldValidator[] quantityValidators = new FieldValidator[] {
			
			new FloatValidator(CrashReporter.application.getString(
					StringIds.invalid_characters_error_message))			
		};
	}
	
	public ItemModifier() {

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
	public boolean isSelected() {

		return isSelected;
	}

	@Override
	public void setSelected(boolean isSelected) {

		this.isSelected = isSelected;
	}

	/**
	 * Returns a fresh container whose only preset param is AMOUNT_IS_PERCENTAGE_OF_PRICE set to
	 * false.
	 */
	@Override
	public ParamsContainerBase getDefaultContainer() {
		
		ParamsContainerBase container = new ParamsContainerBase();
		
		container.setParam(Modifier.ParamType.AMOUNT_IS_PERCENTAGE_OF_PRICE, false);
		
		return container;
	}

	
	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// The order is name, amount, params JSON, then quantity. The Parcel constructor reads the
		// same sequence, and swapping any step would misread every value after it.
		dest.writeString(name);
		dest.writeFloat(amount);
		dest.writeString(EntityUtils2.toJson((Object) getParams()));
		dest.writeFloat(quantity);
	}
	
    private ItemModifier(Parcel in) {
    
    	name = in.readString();
    	amount = in.readFloat();
    	// The JSON is read back into a raw HashMap and assigned straight to params, without going
    	// through setParam.
    	params = EntityUtils2.fromJson(new HashMap<String, Object>().getClass(), in.readString());
    	quantity = in.readFloat();
    }


    public static final Parcelable.Creator<ItemModifier> CREATOR = new Parcelable.Creator<ItemModifier>() {
	
		@Override
		public ItemModifier createFromParcel(Parcel source) {

			return new ItemModifier(source);
		}
	
		@Override
		public ItemModifier[] newArray(int size) {
 
			return new ItemModifier[size];
		}
	};
}
