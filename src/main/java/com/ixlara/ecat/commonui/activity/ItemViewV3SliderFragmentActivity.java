/*
 * Shows a slideshow fragment over the whole window for the given slide parameters. createIntent
 * passes them as a JSON string extra, and onCreate forwards that string unchanged to
 * SlideshowFragment.
 */
package com.ixlara.ecat.commonui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.commonui.helpers.SlideHelper;

import unnamed.AsyncTaskHelper;
import unnamed.JsonMapper;
import unnamed.SlideshowFragment;
import unnamed.CompatStyleIds;

public class ItemViewV3SliderFragmentActivity extends BaseAppCompatActivity {
	public static final int themeResId = CompatStyleIds.Theme_MenuDroid;

	public Fragment sliderFragment;

	public static Intent createIntent(Context context, SlideHelper.PlaySlidesParams playSlidesParams) {
		Intent intent = new Intent(context, ItemViewV3SliderFragmentActivity.class);

		// The params travel as JSON under PLAY_SLIDES_PARAMS_KEY, the same key onCreate reads and
		// the fragment argument uses.
		JsonMapper json = new JsonMapper();

		String playSlidesParamsJson = json.toJson(playSlidesParams);

		intent.putExtra("PLAY_SLIDES_PARAMS_KEY", playSlidesParamsJson);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(themeResId);
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent() != null ? getIntent().getExtras() : null;

		// Without extras there are no slide parameters, so the activity closes at once.
		if (extras == null) {
			finish();
			return;
		}

		// A saved value takes precedence, and the intent extra is read when it is null.
		String playSlidesParamsJson = (savedInstanceState == null) ? null : savedInstanceState.getString("PLAY_SLIDES_PARAMS_KEY");
		if (playSlidesParamsJson == null) {
			playSlidesParamsJson = extras.getString("PLAY_SLIDES_PARAMS_KEY");
		}

		if (savedInstanceState != null) {
			sliderFragment = getSupportFragmentManager().findFragmentByTag("ITEM_VIEW_V3_SLIDER_CONTENT_FRAGMENT_TAG");
		}

		if (sliderFragment == null) {
			sliderFragment = new SlideshowFragment();
			Bundle arguments = new Bundle();
			arguments.putInt("THEME", themeResId);
			arguments.putString("PLAY_SLIDES_PARAMS_KEY", playSlidesParamsJson);
			arguments.putBoolean("SHOW_LICENSE_INDICATOR_KEY", true);
			sliderFragment.setArguments(arguments);
		}

		// No layout is set, so the fragment goes into android.R.id.content. The isAdded check
		// keeps a restored fragment from being added twice, and the commit runs even when the
		// transaction is empty.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (!sliderFragment.isAdded()) {
			ft.add(android.R.id.content, sliderFragment, "ITEM_VIEW_V3_SLIDER_CONTENT_FRAGMENT_TAG");
		}
		ft.commit();

		AsyncTaskHelper.fadeInContent(this);
	}
}
