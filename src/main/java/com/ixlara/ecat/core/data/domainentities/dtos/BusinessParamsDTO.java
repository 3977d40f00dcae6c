/*
 * Business-wide settings kept in a ParamsContainerBase and keyed by the decimal string of each
 * ParamType's code. getDefaultContainer builds a fresh container with a value for every parameter.
 * getTaxList parses the TAX_ARRAY_SERIALIZED JSON into Tax objects on first use and caches the
 * list in a transient field.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import android.util.SparseArray;

import com.ixlara.ecat.core.data.domainentities.ParamsContainerBase;
import com.ixlara.ecat.core.data.domainentities.Tax;

import java.util.List;
import java.util.TimeZone;

import unnamed.EntityUtils2;
import unnamed.FieldOnly;
import unnamed.NumberFormatter;

public class BusinessParamsDTO extends ParamsContainerBase {

	/**
	 * Codes 0 through 46 each appear exactly once, but not in declaration order;
	 * SHOW_SPLASH_BUSINESS_ICON is 33 and sits after 8. A new constant needs an unused code,
	 * because both the stored keys and codeValueMap depend on codes being unique.
	 */
	public enum ParamType implements IParam {
		@Deprecated CONTACT_EMAIL(0),

		CURRENCY_SYMBOL(1),

		APPLY_TAX(2),
		TAX_ARRAY_SERIALIZED(3),
		SHOW_TAX(4),

		CATALOG_NAME_TO_SHOW(5),

		COLOR_THEME(6),
		CATALOG_LAYOUT(7),

		SHOW_SPLASH_BUSINESS_DESCRIPTION(8),
		SHOW_SPLASH_BUSINESS_ICON(33),

		SHOW_CATEGORY_ICON(9),
		SHOW_CATEGORY_DESCRIPTION(10),

		SHOW_SUBCATEGORY_ICON(11),
		SHOW_SUBCATEGORY_DESCRIPTION(12),

		ORDERING_OF_CATEGORIES(13),
		ORDERING_OF_SUBCATEGORIES(14),
		ORDERING_OF_ITEMS(15),

		TYPE_VIEW_OF_ITEMS_OF_STANDARD_VIEW(16),
		ROWS_OF_ITEMS_PER_CATEGORY(17),

		DECIMAL_SEPARATOR(18),
		DECIMAL_DIGITS(19),
		THOUSANDS_SEPARATOR(20),

		SHOW_PRICES_PRIVATE_PROFILE(21),
		SHOW_PRICES_PUBLIC_PROFILE(22),

		WORKFLOW_FOR_TAKING_ORDERS_PRIVATE_PROFILE(23),
		WORKFLOW_FOR_TAKING_ORDERS_PUBLIC_PROFILE(24),

		ALLOW_TAKING_ORDERS_BY_GUESTS_PRIVATE_PROFILE(25),
		ALLOW_TAKING_ORDERS_BY_GUESTS_PUBLIC_PROFILE(26),

		ALLOW_ENTERING_GUEST_IDENTIFIER_PRIVATE_PROFILE(27),
		ALLOW_ENTERING_GUEST_IDENTIFIER_PUBLIC_PROFILE(28),

		ALLOW_ENTERING_DELIVERY_DATE_PRIVATE_PROFILE(29),
		ALLOW_ENTERING_DELIVERY_DATE_PUBLIC_PROFILE(30),

		SHOW_WHERE_ARE_WE_SHORTCUT_PRIVATE_PROFILE(42),
		SHOW_INFORMATION_SHORTCUT_PRIVATE_PROFILE(43),

		SHOW_WHERE_ARE_WE_SHORTCUT_PUBLIC_PROFILE(44),
		SHOW_INFORMATION_SHORTCUT_PUBLIC_PROFILE(45),

		DATE_FORMAT(31),
		TIME_ZONE_ID(32),

		TICKET_SHOW_BUSINESS_ICON(34),
		TICKET_SHOW_BUSINESS_ADDRESS(35),
		TICKET_SHOW_BUSINESS_MAIN_PHONE(36),
		TICKET_SHOW_BUSINESS_CONTACT_EMAIL(37),
		TICKET_SHOW_FREE_TEXT_HEADER(38),
		TICKET_FREE_TEXT_HEADER(39),
		TICKET_SHOW_FREE_TEXT_FOOTER(40),
		TICKET_FREE_TEXT_FOOTER(41),

		PRICE_MULTIPLIER(46),
		;

		/**
		 * Filled in the static block below, with one entry per constant keyed by its code.
		 */
		public static SparseArray<ParamType> codeValueMap = new SparseArray<ParamType>(values().length);

		static {
			for (ParamType value : values()) {
				codeValueMap.put(value.mCodeValue, value);
			}
		}

		public int mCodeValue;

		private ParamType(int codeValue) {
			mCodeValue = codeValue;
		}

		@Override
		public String getKey() {
			// The key is the code as text, so PRICE_MULTIPLIER is stored under "46"; renaming a
			// constant keeps stored values reachable, but changing its code does not.
			return String.valueOf(mCodeValue);
		}
	}

	/**
	 * Holds the parsed tax list; nothing in this class clears it, so a later change to
	 * TAX_ARRAY_SERIALIZED shows up in getTaxList only after this field is set back to null.
	 */
	@FieldOnly
	public transient List<Tax> mTaxListCached;

	/**
	 * Returns a new container on every call, with an entry for each ParamType, including the
	 * deprecated CONTACT_EMAIL.
	 */
	@Override
	public ParamsContainerBase getDefaultContainer() {
		ParamsContainerBase container = new ParamsContainerBase();
		container.setParam(BusinessParamsDTO.ParamType.CONTACT_EMAIL, null);
		container.setParam(BusinessParamsDTO.ParamType.CURRENCY_SYMBOL, null);
		container.setParam(BusinessParamsDTO.ParamType.APPLY_TAX, false);
		container.setParam(BusinessParamsDTO.ParamType.TAX_ARRAY_SERIALIZED, null);
		container.setParam(BusinessParamsDTO.ParamType.SHOW_TAX, false);
		container.setParam(BusinessParamsDTO.ParamType.CATALOG_NAME_TO_SHOW, null);
		container.setParam(BusinessParamsDTO.ParamType.COLOR_THEME, 0);
		container.setParam(BusinessParamsDTO.ParamType.CATALOG_LAYOUT, 0);
		container.setParam(BusinessParamsDTO.ParamType.SHOW_SPLASH_BUSINESS_DESCRIPTION, false);
		container.setParam(BusinessParamsDTO.ParamType.SHOW_CATEGORY_ICON, false);
		container.setParam(BusinessParamsDTO.ParamType.SHOW_CATEGORY_DESCRIPTION, false);
		container.setParam(BusinessParamsDTO.ParamType.SHOW_SUBCATEGORY_ICON, false);
		container.setParam(BusinessParamsDTO.ParamType.SHOW_SUBCATEGORY_DESCRIPTION, false);
		container.setParam(BusinessParamsDTO.ParamType.ORDERING_OF_CATEGORIES, 0);
		container.setParam(BusinessParamsDTO.ParamType.ORDERING_OF_SUBCATEGORIES, 0);
		container.setParam(BusinessParamsDTO.ParamType.ORDERING_OF_ITEMS, 0);
		container.setParam(BusinessParamsDTO.ParamType.TYPE_VIEW_OF_ITEMS_OF_STANDARD_VIEW, 0);
		// Two rows of items per category by default.
		container.setParam(BusinessParamsDTO.ParamType.ROWS_OF_ITEMS_PER_CATEGORY, 2);
		// The number defaults are "." as decimal separator, two decimal digits and "," as
		// thousands separator.
		container.setParam(BusinessParamsDTO.ParamType.DECIMAL_SEPARATOR, ".");
		container.setParam(BusinessParamsDTO.ParamType.DECIMAL_DIGITS, 2);
		container.setParam(BusinessParamsDTO.ParamType.THOUSANDS_SEPARATOR, ",");
		// The private profile defaults are more open than the public ones: prices are shown
		// privately but not publicly, and guest orders are allowed privately but not publicly.
		container.setParam(BusinessParamsDTO.ParamType.SHOW_PRICES_PRIVATE_PROFILE, true);
		container.setParam(BusinessParamsDTO.ParamType.SHOW_PRICES_PUBLIC_PROFILE, false);
		container.setParam(BusinessParamsDTO.ParamType.WORKFLOW_FOR_TAKING_ORDERS_PRIVATE_PROFILE, 0);
		container.setParam(BusinessParamsDTO.ParamType.WORKFLOW_FOR_TAKING_ORDERS_PUBLIC_PROFILE, 0);
		container.setParam(BusinessParamsDTO.ParamType.ALLOW_TAKING_ORDERS_BY_GUESTS_PRIVATE_PROFILE, true);
		container.setParam(BusinessParamsDTO.ParamType.ALLOW_TAKING_ORDERS_BY_GUESTS_PUBLIC_PROFILE, false);
		container.setParam(BusinessParamsDTO.ParamType.ALLOW_ENTERING_GUEST_IDENTIFIER_PRIVATE_PROFILE, true);
		container.setParam(BusinessParamsDTO.ParamType.ALLOW_ENTERING_GUEST_IDENTIFIER_PUBLIC_PROFILE, true);
		container.setParam(BusinessParamsDTO.ParamType.ALLOW_ENTERING_DELIVERY_DATE_PRIVATE_PROFILE, true);
		container.setParam(BusinessParamsDTO.ParamType.ALLOW_ENTERING_DELIVERY_DATE_PUBLIC_PROFILE, true);
		// The date format and time zone are read from the device at call time, so these two
		// defaults can differ from device to device.
		container.setParam(BusinessParamsDTO.ParamType.DATE_FORMAT, NumberFormatter.getDateFormatPattern());
		container.setParam(BusinessParamsDTO.ParamType.TIME_ZONE_ID, TimeZone.getDefault().getID());

		container.setParam(BusinessParamsDTO.ParamType.SHOW_SPLASH_BUSINESS_ICON, true);

		container.setParam(BusinessParamsDTO.ParamType.TICKET_SHOW_BUSINESS_ICON, true);
		container.setParam(BusinessParamsDTO.ParamType.TICKET_SHOW_BUSINESS_ADDRESS, true);
		container.setParam(BusinessParamsDTO.ParamType.TICKET_SHOW_BUSINESS_MAIN_PHONE, true);
		container.setParam(BusinessParamsDTO.ParamType.TICKET_SHOW_BUSINESS_CONTACT_EMAIL, true);
		container.setParam(BusinessParamsDTO.ParamType.TICKET_SHOW_FREE_TEXT_HEADER, false);
		// The free header and footer texts default to "" rather than null, while their show flags
		// stay false.
		container.setParam(BusinessParamsDTO.ParamType.TICKET_FREE_TEXT_HEADER, "");
		container.setParam(BusinessParamsDTO.ParamType.TICKET_SHOW_FREE_TEXT_FOOTER, false);
		container.setParam(BusinessParamsDTO.ParamType.TICKET_FREE_TEXT_FOOTER, "");

		container.setParam(BusinessParamsDTO.ParamType.SHOW_WHERE_ARE_WE_SHORTCUT_PRIVATE_PROFILE, true);
		container.setParam(BusinessParamsDTO.ParamType.SHOW_INFORMATION_SHORTCUT_PRIVATE_PROFILE, true);

		container.setParam(BusinessParamsDTO.ParamType.SHOW_WHERE_ARE_WE_SHORTCUT_PUBLIC_PROFILE, true);
		container.setParam(BusinessParamsDTO.ParamType.SHOW_INFORMATION_SHORTCUT_PUBLIC_PROFILE, true);

		// The multiplier defaults to the integer 1.
		container.setParam(BusinessParamsDTO.ParamType.PRICE_MULTIPLIER, 1);
		return container;
	}

	public List<Tax> getTaxList() {
		// Parses only while the cache is empty; every later call returns the same list object.
		if (mTaxListCached == null) {
			mTaxListCached = EntityUtils2.fromJsonArray(Tax[].class, getStringParam(ParamType.TAX_ARRAY_SERIALIZED));
		}
		return mTaxListCached;
	}

}
