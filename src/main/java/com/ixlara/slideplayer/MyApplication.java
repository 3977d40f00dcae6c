/*
 * Slide player application that, after the base startup, initializes AppConfig2. It then stores
 * default slideshow parameters as JSON under a settings key, but only when that key has no value
 * yet, so saved settings survive later launches.
 */
package com.ixlara.slideplayer;

import com.ixlara.ecat.commonui.helpers.SlideHelper;
import com.ixlara.ecat.commonui.helpers.SlideHelper.PlaySlidesParams;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.md.core.MDApplication;

import unnamed.AppConfig2;
import unnamed.ConfigProvider;
import unnamed.ImageLoaderFactory;
import unnamed.JsonMapper;
import unnamed.ServiceRegistry;
import unnamed.SettingsStore;

public class MyApplication extends MDApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before createPlaySlidesParams, which reads its context through AppConfig2 for
		// the shortcut name.
		AppConfig2.init(this, ConfigProvider.getConfig(), ServiceRegistry.getDefault(), ImageLoaderFactory.create());
		// Initialization
		if (SettingsStore.getValue(SettingsDTO.SettingType.PLAY_SLIDES_PARAMS_CONFIG_01) == null) {
			SettingsStore.setValue(SettingsDTO.SettingType.PLAY_SLIDES_PARAMS_CONFIG_01, new JsonMapper().toJson(createPlaySlidesParams()));
			// Persists the store so the defaults written above are kept.
			SettingsStore.getInstance().save();
		}
	}

	public final PlaySlidesParams createPlaySlidesParams() {
		PlaySlidesParams params = new PlaySlidesParams();

		// The defaults select all items: there is no category GUID or filtering tags, and only
		// INCLUDE_ALL_ITEMS is enabled.
		params.setParam(PlaySlidesParams.ParamType.CATEGORY_GUID, null);
		params.setParam(PlaySlidesParams.ParamType.INCLUDE_ALL_ITEMS, true);
		params.setParam(PlaySlidesParams.ParamType.INCLUDE_ITEMS_FROM_CATEGORY, false);
		params.setParam(PlaySlidesParams.ParamType.INCLUDE_TAGGED_ITEMS, false);
		params.setParam(PlaySlidesParams.ParamType.FILTERING_TAGS, null);
		// Delays are in milliseconds: 3 seconds per transition, 12 seconds per slide and, below,
		// 10 seconds before autoplay.
		params.setParam(PlaySlidesParams.ParamType.TRANSITION_DELAY_MILLIS, 3000);
		params.setParam(PlaySlidesParams.ParamType.SLIDE_DELAY_MILLIS, 12000);
		params.setParam(PlaySlidesParams.ParamType.SHOW_NAME, true);
		params.setParam(PlaySlidesParams.ParamType.SHOW_DESCRIPTION, true);
		params.setParam(PlaySlidesParams.ParamType.SHOW_PRICE, true);
		params.setParam(PlaySlidesParams.ParamType.TRANSITION_EFFECT_CODE_VALUE, SlideHelper.TransitionEffect.RANDOM.getCodeValue());
		params.setParam(PlaySlidesParams.ParamType.AUTOPLAY, true);
		params.setParam(PlaySlidesParams.ParamType.AUTOPLAY_DELAY_MILLIS, 10000);
		params.setParam(PlaySlidesParams.ParamType.FULLSCREEN, true);

		params.setParam(PlaySlidesParams.ParamType.SHORTCUT_NAME, AppConfig2.getContext().getString(R.string.play_slides));

		return params;
	}
}
