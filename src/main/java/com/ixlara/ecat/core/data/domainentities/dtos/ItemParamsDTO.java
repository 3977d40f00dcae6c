/*
 * Defines the numeric codes of item display parameters and supplies a default container whose
 * params come from the app configuration.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import android.util.SparseArray;

import com.ixlara.ecat.core.data.domainentities.ParamsContainerBase;

import unnamed.CrashReporter;
import unnamed.DefaultSlideParamsProvider;

public class ItemParamsDTO extends ParamsContainerBase {
	@Override
	public ParamsContainerBase getDefaultContainer() {
		ParamsContainerBase result = new ParamsContainerBase();
		// Requires CrashReporter.configuration to be a DefaultSlideParamsProvider; otherwise the
		// cast throws ClassCastException.
		result.params = ((DefaultSlideParamsProvider) CrashReporter.configuration).createDefaultParams().getParams();
		return result;
	}

	public enum ParamType implements IParam {
		USE_DEFAULT_PARAMS(1),
		SHOW_IMAGE(2),
		SHOW_VIDEO(3),
		TRANSITION_EFFECT_CODE_VALUE(4),
		TRANSITION_DELAY_MILLIS(5),
		SLIDE_DELAY_MILLIS(6),
		SHOW_NAME(7),
		SHOW_DESCRIPTION(8),
		SHOW_PRICE(9),

		SHOW_PUBLIC_PROFILE(51);

		ParamType(int code) {
			mCodeValue = code;
		}

		public int mCodeValue;
		public static SparseArray<ParamType> codeValueMap;

		static {
			// Filled in the enum's static block, after all constants exist, so each code maps to
			// its constant; for example, 9 maps to SHOW_PRICE.
			codeValueMap = new SparseArray<>(ParamType.values().length);
			for (ParamType e: ParamType.values()) {
				codeValueMap.put(e.mCodeValue, e);
			}
		}

		@Override
		public String getKey() {
			// The key is the code as a decimal string, such as "51" for SHOW_PUBLIC_PROFILE.
			return String.valueOf(mCodeValue);
		}
	}
}
