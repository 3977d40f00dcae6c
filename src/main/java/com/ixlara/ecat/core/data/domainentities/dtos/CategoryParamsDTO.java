/*
 * Per-category settings kept in a ParamsContainerBase and keyed by each ParamType's code. Ordering
 * lists the ordering choices with their display labels and maps codes back to constants. The
 * default container sets only UNDEFINED, to null, and ORDERING, to the DEFAULT code.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import android.util.SparseArray;

import com.ixlara.ecat.core.data.domainentities.ParamsContainerBase;

import unnamed.LabeledOption;
import unnamed.StringIds;

public class CategoryParamsDTO extends ParamsContainerBase {

	public enum ParamType implements IParam {
		/**
		 * Its key is "-1".
		 */
		UNDEFINED(-1),

		USE_DEFAULT_PARAMS(1),

		SHOW_IMAGE(2),
		SHOW_VIDEO(3),
		TRANSITION_EFFECT_CODE_VALUE(4),
		TRANSITION_DELAY_MILLIS(5),
		SLIDE_DELAY_MILLIS(6),

		SHOW_NAME(7),
		SHOW_DESCRIPTION(8),
		SHOW_PRICE(9),

		ORDERING(50),

		SHOW_PUBLIC_PROFILE(51),

		EXPANDED_BY_DEFAULT_PUBLIC_PROFILE(52),

		;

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
			return String.valueOf(mCodeValue);
		}
	}

	/**
	 * Code 2 belongs to no constant, so fromCodeValue(2) returns null, as it does for any code
	 * outside -1, 0, 1 and 3 to 15.
	 */
	public enum Ordering implements LabeledOption {
		UNDEFINED(-1),

		DEFAULT(0),
		CUSTOM(1),

		NAME_ASC(3),
		NAME_DESC(4),

		/**
		 * Codes 5 to 15 are placeholders with no label of their own.
		 */
		UNRECOGNIZED_05(5),
		UNRECOGNIZED_06(6),
		UNRECOGNIZED_07(7),
		UNRECOGNIZED_08(8),
		UNRECOGNIZED_09(9),
		UNRECOGNIZED_10(10),
		UNRECOGNIZED_11(11),
		UNRECOGNIZED_12(12),
		UNRECOGNIZED_13(13),
		UNRECOGNIZED_14(14),
		UNRECOGNIZED_15(15),
		;

		public static SparseArray<Ordering> codeValueMap = new SparseArray<Ordering>(values().length);

		static {
			for (Ordering value : values()) {
				codeValueMap.put(value.mCodeValue, value);
			}
		}

		public int mCodeValue;

		private Ordering(int codeValue) {
			mCodeValue = codeValue;
		}

		@Override
		public int getLabelResId() {
			switch (this) {
				case UNDEFINED: return StringIds.undefined;
				case DEFAULT: return StringIds.sorting_default;
				case CUSTOM: return StringIds.sorting_custom;
				case NAME_ASC: return StringIds.sorting_name_asc;
				case NAME_DESC: return StringIds.sorting_name_desc;
				// Every placeholder from UNRECOGNIZED_05 to UNRECOGNIZED_15 returns -2.
				default: return -2;
			}
		}

		public static Ordering fromCodeValue(int codeValue) {
			return codeValueMap.get(codeValue);
		}
	}

	public CategoryParamsDTO() {}

	@Override
	public ParamsContainerBase getDefaultContainer() {
		ParamsContainerBase container = new ParamsContainerBase();
		container.setParam(CategoryParamsDTO.ParamType.UNDEFINED, null);
		// Stores the int code 0, not the enum constant.
		container.setParam(CategoryParamsDTO.ParamType.ORDERING, Ordering.DEFAULT.mCodeValue);
		return container;
	}

}
