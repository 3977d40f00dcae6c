package com.ixlara.ecat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import unnamed.AppCompatLayouts;
import unnamed.AsyncTaskHelper;
import unnamed.JsonMapper;
import unnamed.NavigationActions;
import unnamed.SettingsStore;
import unnamed.SlidePlayerConfigFragment;
import unnamed.StringResourceIds;
import unnamed.ViewIds;
import unnamed.ViewIds2;

/**
 * Settings of one slide player configuration (SlidePlayerConfigFragment); the accept item stores
 * them in the settings and closes the screen.
 */
public class SlidePlayerFragmentActivity extends BaseAppCompatActivity {
    public static final String CONFIG_FRAGMENT_TAG = "SLIDE_PLAYER_CONFIG_FRAGMENT_TAG";

    public SettingsDTO.SettingType settingType;
    public SlidePlayerConfigFragment configFragment;

    public static Intent createIntent(Context context, SettingsDTO.SettingType settingType) {
        Intent intent = new Intent(context, SlidePlayerFragmentActivity.class);
        intent.putExtra(SettingsDTO.SettingType.class.getName(), settingType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(AsyncTaskHelper.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(AppCompatLayouts.toolbar_plus_frame);
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(StringResourceIds.configure_slides_player);

        settingType = (SettingsDTO.SettingType) getIntent().getSerializableExtra(SettingsDTO.SettingType.class.getName());
        configFragment = (SlidePlayerConfigFragment) getSupportFragmentManager().findFragmentByTag(CONFIG_FRAGMENT_TAG);
        if (configFragment == null) {
            configFragment = new SlidePlayerConfigFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("THEME", AsyncTaskHelper.getAppTheme());
            arguments.putSerializable(SettingsDTO.SettingType.class.getName(), settingType);
            configFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(ViewIds.frg_container, configFragment, CONFIG_FRAGMENT_TAG).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, ViewIds2.action_bar_done, Menu.NONE, StringResourceIds.accept)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            NavigationActions.finishIfNotMain(this);
        } else if (itemId == ViewIds2.action_bar_done) {
            // Invalid fields show their errors and keep the screen open.
            if (configFragment.isConfigValid()) {
                SettingsStore.setValue(settingType, new JsonMapper().toJson(configFragment.buildPlaySlidesParams()));
                SettingsStore.getInstance().save();
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
