/*
 * Shows an editable form of slide player settings for one setting type, and turns the form back
 * into a new PlaySlidesParams. onCreateView reads the theme and setting type from the arguments,
 * or the type from saved state, and inflates and wires the widgets. It then loads the stored
 * params through SlideHelper.loadParams and copies them into the form. onActivityResult changes
 * the chosen category, and onSaveInstanceState keeps the setting type across recreation.
 * isConfigValid, hasUnsavedChanges and buildPlaySlidesParams all read the views, so they can only
 * be called after onCreateView has run. The params loaded in onCreateView stay as the baseline
 * that hasUnsavedChanges compares against.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.commonui.fragment.CatalogBrowserFragmentActivity;
import com.ixlara.ecat.commonui.helpers.SlideHelper;
import com.ixlara.ecat.commonui.helpers.SlideHelper.PlaySlidesParams;
import com.ixlara.ecat.commonui.helpers.SlideHelper.TransitionEffectItem;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import java.util.List;
import java.util.concurrent.Callable;

public class SlidePlayerConfigFragment extends Fragment {

    /**
     * Theme read from the "THEME" argument; the inflater is cloned onto a wrapper with this theme,
     * so the form is styled by it rather than by the activity's theme.
     */
    public int themeResId;
    /**
     * Which stored settings the form edits; taken from saved state first and from the arguments
     * otherwise, and written back in onSaveInstanceState.
     */
    public SettingsDTO.SettingType settingType;
    /**
     * Params as loaded in onCreateView; kept unchanged as the baseline for hasUnsavedChanges and
     * as the fallback autoplay delay in buildPlaySlidesParams.
     */
    public PlaySlidesParams playSlidesParams;
    /**
     * Currently chosen category. It is written as CATEGORY_GUID when the category option is
     * checked, and it is the folder the category browser opens at.
     */
    public Folder folder;

    /**
     * Holds the widgets found in onCreateView; every field stays null until that method runs.
     */
    public static class ConfigViews {
        public RadioButton includeAllItems;
        public RadioButton includeItemsFromCategory;
        public RadioButton includeTaggedItems;
        public LinearLayout categorySelector;
        public TextView pathText;
        public View selectPathButton;
        public View filteringTagsLayout;
        public FormEditText filteringTagsText;
        public CheckBox autoplayCheckBox;
        public View autoplayDelayLayout;
        public FormEditText autoplayDelayText;
        public CheckBox fullscreenCheckBox;
        public FormEditText shortcutNameText;
        public RadioButton goToMainScreenOption;
        public RadioButton goToCatalogViewOption;
        public RadioButton goToItemViewOption;
        public FormEditText exitTipMessageText;
        public RadioButton tipPositionTopOption;
        public RadioButton tipPositionMiddleOption;
        public RadioButton tipPositionBottomOption;
        public FormEditText exitTipDelayText;
        public Spinner transitionEffectSpinner;
        public FormEditText transitionDelayText;
        public FormEditText slideDelayText;
        public CheckBox showNameCheckBox;
        public CheckBox showDescriptionCheckBox;
        public CheckBox showPriceCheckBox;
    }

    public ConfigViews views;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // The fragment must be created with an arguments Bundle; it supplies both this theme and,
        // when there is no saved state, the setting type.
        themeResId = getArguments().getInt("THEME");

        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), themeResId);
        LayoutInflater localInflater = ((LayoutInflater) contextThemeWrapper
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).cloneInContext(contextThemeWrapper);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = localInflater.inflate(AppCompatLayouts.slide_player_config, container, false);

        views = new ConfigViews();
        views.includeAllItems = v.findViewById(ViewIds2.opt_include_all_items);
        views.includeItemsFromCategory = v.findViewById(ViewIds2.opt_include_items_from_category);
        views.includeTaggedItems = v.findViewById(ViewIds2.opt_include_tagged_items);
        views.categorySelector = v.findViewById(ViewIds2.lyt_category_selector);
        views.pathText = v.findViewById(ViewIds2.txt_path);
        views.selectPathButton = v.findViewById(ViewIds2.btn_select_path);
        views.filteringTagsLayout = v.findViewById(ViewIds2.lyt_filtering_tags);
        views.filteringTagsText = v.findViewById(ViewIds2.txt_filtering_tags);
        views.autoplayCheckBox = v.findViewById(ViewIds2.chk_autoplay);
        views.autoplayDelayLayout = v.findViewById(ViewIds2.lyt_autoplay_delay);
        views.autoplayDelayText = v.findViewById(ViewIds2.txt_autoplay_delay);
        views.fullscreenCheckBox = v.findViewById(ViewIds2.chk_fullscreen);
        views.shortcutNameText = v.findViewById(ViewIds2.txt_shortcut_name);
        views.goToMainScreenOption = v.findViewById(ViewIds2.opt_go_to_main_screen);
        views.goToCatalogViewOption = v.findViewById(ViewIds2.opt_go_to_catalog_view);
        views.goToItemViewOption = v.findViewById(ViewIds2.opt_go_to_item_view);
        views.exitTipMessageText = v.findViewById(ViewIds2.txt_tip_exit_slide_player_message);
        views.tipPositionTopOption = v.findViewById(ViewIds2.opt_tip_position_top);
        views.tipPositionMiddleOption = v.findViewById(ViewIds2.opt_tip_position_middle);
        views.tipPositionBottomOption = v.findViewById(ViewIds2.opt_tip_position_bottom);
        views.exitTipDelayText = v.findViewById(ViewIds2.txt_delay_on_screen_tip_exit_slide_player);
        views.transitionEffectSpinner = v.findViewById(ViewIds2.lst_transition_effect);
        views.transitionDelayText = v.findViewById(ViewIds2.txt_transition_delay);
        views.slideDelayText = v.findViewById(ViewIds2.txt_slide_delay);
        views.showNameCheckBox = v.findViewById(ViewIds2.chk_show_name);
        views.showDescriptionCheckBox = v.findViewById(ViewIds2.chk_show_description);
        views.showPriceCheckBox = v.findViewById(ViewIds2.chk_show_price);

        // The same AppUtils validator set guards all four delay fields (transition, slide,
        // autoplay and exit tip), whose text buildPlaySlidesParams parses as seconds.
        views.transitionDelayText.addValidator(AppUtils.createSignInValidators());
        views.slideDelayText.addValidator(AppUtils.createSignInValidators());
        // An empty field is refused, and the pattern allows up to seven tags of 1 to 10 letters,
        // digits, underscores or hyphens, separated by commas with optional spaces and an optional
        // trailing comma. For example "red, blue_2,x-y," passes, but "my tag" fails because of the
        // inner space, and an 11-character tag fails on its length.
        views.filteringTagsText.addValidator(new FieldValidator[]{
                new RequiredValidator(CrashReporter.app.getString(StringResourceIds.empty_field_error_message)),
                new PatternValidator(CrashReporter.app.getString(StringResourceIds.invalid_filtering_tags_error_message),
                        " *([a-zA-Z0-9_\\-]{1,10}( *, *){1}){0,6}([a-zA-Z0-9_\\-]{1,10}( *, *)?)? *")
        });
        views.autoplayDelayText.addValidator(AppUtils.createSignInValidators());
        // \P{Cc} refuses control characters only. The "35" in the message must match the {0,35}
        // quantifier.
        views.shortcutNameText.addValidator(new FieldValidator[]{
                new PatternValidator(CrashReporter.app.getString(StringResourceIds.invalid_characters_error_message),
                        "\\P{Cc}*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringResourceIds.field_too_long_error_message), "35"), "\\P{Cc}{0,35}")
        });
        // Same pair of rules as the shortcut name, with a limit of 100; the "100" in the message
        // must match the {0,100} quantifier.
        views.exitTipMessageText.addValidator(new FieldValidator[]{
                new PatternValidator(CrashReporter.app.getString(StringResourceIds.invalid_characters_error_message),
                        "\\P{Cc}*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringResourceIds.field_too_long_error_message), "100"), "\\P{Cc}{0,100}")
        });
        views.exitTipDelayText.addValidator(AppUtils.createSignInValidators());

        // The listener is registered before the setChecked calls below, so those calls already set
        // the category selector's visibility.
        views.includeItemsFromCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean state) {
                views.categorySelector.setVisibility(state ? View.VISIBLE : View.GONE);
            }

        });
        // Shows the tag field only while tagged items are chosen; isConfigValid skips validating
        // that field when this option is off.
        views.includeTaggedItems.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean state) {
                views.filteringTagsLayout.setVisibility(state ? View.VISIBLE : View.GONE);
            }

        });
        // Because the listeners are already in place, these calls set the initial visibility of
        // the dependent layouts; the stored params then override the choice further down.
        views.includeAllItems.setChecked(true);
        views.includeItemsFromCategory.setChecked(true);
        views.includeTaggedItems.setChecked(true);
        // Shows the autoplay delay field only while autoplay is on; isConfigValid and
        // buildPlaySlidesParams treat that field as optional when it is hidden.
        views.autoplayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean state) {
                views.autoplayDelayLayout.setVisibility(state ? View.VISIBLE : View.GONE);
            }

        });
        views.autoplayCheckBox.setChecked(true);
        // This first listener is the one active when the stored FULLSCREEN value is applied below,
        // so a stored true without the licence is quietly unchecked with no dialog. It is replaced
        // after loading by a version that also tells the user.
        views.fullscreenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean state) {
                // fullscreen mode needs a licence of this type
                boolean hasFullscreenLicense = LicenseManager.findLicenseOfType(73) != null;
                if (state && !hasFullscreenLicense) {
                    views.fullscreenCheckBox.setChecked(false);
                }
            }
        });

        // Saved state wins, so a recreated fragment keeps the type stored in onSaveInstanceState;
        // otherwise the argument stored under the same key is used.
        SettingsDTO.SettingType settingType = savedState != null ? (SettingsDTO.SettingType) savedState.getSerializable(SettingsDTO.SettingType.class.getName())
                : null;
        this.settingType = settingType != null ? settingType : (SettingsDTO.SettingType) getArguments().getSerializable(SettingsDTO.SettingType.class.getName());

        playSlidesParams = SlideHelper.loadParams(this.settingType);

        // If the stored GUID finds no folder, the catalog folder is used instead, so the path text
        // and the browser always have a folder to start from.
        Folder filteringCategory = EditableEntitySaver.getByGuid(Folder.class, playSlidesParams.getStringParam(PlaySlidesParams.ParamType.CATEGORY_GUID));
        this.folder = filteringCategory != null ? filteringCategory : AppUtils.getOrCreateCatalogFolder();
        views.pathText.setText(AppUtils.buildFolderPath(folder));

        // Each include option is only turned on here and never turned off, so an option the stored
        // params leave false keeps whatever state the initial setChecked calls left.
        if (playSlidesParams.getBooleanParam(PlaySlidesParams.ParamType.INCLUDE_ALL_ITEMS)) {
            views.includeAllItems.setChecked(true);
        }

        if (playSlidesParams.getBooleanParam(PlaySlidesParams.ParamType.INCLUDE_ITEMS_FROM_CATEGORY)) {
            views.includeItemsFromCategory.setChecked(true);
        }

        if (playSlidesParams.getBooleanParam(PlaySlidesParams.ParamType.INCLUDE_TAGGED_ITEMS)) {
            views.includeTaggedItems.setChecked(true);
        }

        views.filteringTagsText.setText(playSlidesParams.getStringParam(PlaySlidesParams.ParamType.FILTERING_TAGS));
        views.autoplayCheckBox.setChecked(playSlidesParams.getBooleanParam(PlaySlidesParams.ParamType.AUTOPLAY));
        // Delays are stored in milliseconds and shown in seconds by float division, e.g. 2500
        // shows as "2.5" and 3000 as "3.0".
        views.autoplayDelayText.setText(String.valueOf(playSlidesParams.getLongParam(PlaySlidesParams.ParamType.AUTOPLAY_DELAY_MILLIS) / 1000f));
        views.fullscreenCheckBox.setChecked(playSlidesParams.getBooleanParam(PlaySlidesParams.ParamType.FULLSCREEN));
        views.shortcutNameText.setText(playSlidesParams.getStringParam(PlaySlidesParams.ParamType.SHORTCUT_NAME));
        // The click behaviour is stored as a ClickBehavior ordinal, and each option is checked
        // only when the value equals its ordinal. A value matching none leaves all three
        // unchecked, and buildPlaySlidesParams then writes ITEM_VIEW.
        views.goToMainScreenOption
                .setChecked(playSlidesParams.getLongParam(PlaySlidesParams.ParamType.WHAT_TO_SHOW_ON_CLICK_OVER_SLIDE) == PlaySlidesParams.ClickBehavior.MAIN_SCREEN.ordinal());
        views.goToCatalogViewOption
                .setChecked(playSlidesParams.getLongParam(PlaySlidesParams.ParamType.WHAT_TO_SHOW_ON_CLICK_OVER_SLIDE) == PlaySlidesParams.ClickBehavior.CATALOG_VIEW.ordinal());
        views.goToItemViewOption
                .setChecked(playSlidesParams.getLongParam(PlaySlidesParams.ParamType.WHAT_TO_SHOW_ON_CLICK_OVER_SLIDE) == PlaySlidesParams.ClickBehavior.ITEM_VIEW.ordinal());
        views.exitTipMessageText.setText(playSlidesParams.getStringParam(PlaySlidesParams.ParamType.TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_MESSAGE));
        // Tip position uses the same ordinal scheme; if no option matches, buildPlaySlidesParams
        // falls back to BOTTOM.
        views.tipPositionTopOption.setChecked(playSlidesParams.getLongParam(PlaySlidesParams.ParamType.TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_POSITION) == PlaySlidesParams.TipPosition.TOP.ordinal());
        views.tipPositionMiddleOption.setChecked(playSlidesParams.getLongParam(PlaySlidesParams.ParamType.TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_POSITION) == PlaySlidesParams.TipPosition.MIDDLE.ordinal());
        views.tipPositionBottomOption.setChecked(playSlidesParams.getLongParam(PlaySlidesParams.ParamType.TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_POSITION) == PlaySlidesParams.TipPosition.BOTTOM.ordinal());
        views.exitTipDelayText.setText(String.valueOf(playSlidesParams.getLongParam(PlaySlidesParams.ParamType.TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_DELAY) / 1000f));
        views.transitionDelayText.setText(String.valueOf(playSlidesParams.getLongParam(PlaySlidesParams.ParamType.TRANSITION_DELAY_MILLIS) / 1000f));
        views.slideDelayText.setText(String.valueOf(playSlidesParams.getLongParam(PlaySlidesParams.ParamType.SLIDE_DELAY_MILLIS) / 1000f));
        views.showNameCheckBox.setChecked(playSlidesParams.getBooleanParam(PlaySlidesParams.ParamType.SHOW_NAME));
        views.showDescriptionCheckBox.setChecked(playSlidesParams.getBooleanParam(PlaySlidesParams.ParamType.SHOW_DESCRIPTION));
        views.showPriceCheckBox.setChecked(playSlidesParams.getBooleanParam(PlaySlidesParams.ParamType.SHOW_PRICE));
        // Setting a new listener replaces the one from earlier. From here on, a user who turns
        // fullscreen on without the licence gets the box unchecked and a dialog that includes the
        // contact address from the string resources. The dialog's callable returns null, so
        // accepting it does nothing more.
        views.fullscreenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean state) {
                boolean hasFullscreenLicense = LicenseManager.findLicenseOfType(73) != null;
                if (state && !hasFullscreenLicense) {
                    views.fullscreenCheckBox.setChecked(false);
                    String message = String.format(getString(StringResources.special_license_required),
                            CrashReporter.app.getString(StringResources.company_email));
                    AsyncTaskHelper.showAcceptDialog(getActivity(), message, new Callable<Integer>() {

                        @Override
                        public Integer call() throws Exception {
                            return null;
                        }

                    });
                }
            }
        });

        // Stored params with no items while the category option is set switch the form to "include
        // all items" instead.
        if (playSlidesParams.getItems().size() == 0 && playSlidesParams.getBooleanParam(PlaySlidesParams.ParamType.INCLUDE_ITEMS_FROM_CATEGORY)) {
            views.includeAllItems.setChecked(true);
        }

        // The spinner holds TransitionEffectItem objects, and the entry chosen from the stored
        // code value is read back by buildPlaySlidesParams through its codeValue.
        List<TransitionEffectItem> transitionEffects = SlideHelper.getTransitionEffectItems();
        AsyncTaskHelper.setSpinnerItems(views.transitionEffectSpinner, StringResources.transition_effects, transitionEffects.toArray());
        AsyncTaskHelper.selectSpinnerById(views.transitionEffectSpinner,
                (int) playSlidesParams.getLongParam(PlaySlidesParams.ParamType.TRANSITION_EFFECT_CODE_VALUE), 0);

        views.selectPathButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The browser opens at the current folder in selector style and lists only
                // categories.
                Intent intent = CatalogBrowserFragmentActivity.createIntent(getActivity(), folder, null, CatalogBrowserFragmentActivity.BrowserStyle.SELECTOR,
                        MenuManager.MenuItemListFilter.CATEGORIES);
                // request code of the category selector
                startActivityForResult(intent, 10005);
            }

        });

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled browser, leave the folder and path
        // text unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = data == null ? null : data.getExtras();

            switch (requestCode) {
                case 10005:
                    if (extras != null) {
                        Folder f = extras.getParcelable(Folder.class.getName());
                        // Only a returned folder with a positive id is accepted; it is replaced by
                        // EditableEntitySaver.reload before its path is shown.
                        if (f != null && f.id > 0) {
                            this.folder = (Folder) EditableEntitySaver.reload(f);
                            views.pathText.setText(AppUtils.buildFolderPath(this.folder));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the setting type is kept here; after recreation, onCreateView reads it back and
        // reloads the form from the stored params.
        outState.putSerializable(SettingsDTO.SettingType.class.getName(), settingType);
    }

    /**
     * The non-short-circuit & runs every testValidity call, so each invalid field can flag itself
     * instead of only the first one. For example, bad transition and slide delays are both marked
     * at once. The tag and autoplay delay fields count only when their option is checked.
     */
    public boolean isConfigValid() {
        return views.transitionDelayText.testValidity() & views.slideDelayText.testValidity()
                & (!views.includeTaggedItems.isChecked() || views.filteringTagsText.testValidity()) & (!views.autoplayCheckBox.isChecked() || views.autoplayDelayText.testValidity())
                & views.shortcutNameText.testValidity() & views.exitTipMessageText.testValidity() & views.exitTipDelayText.testValidity();
    }

    /**
     * Builds params from the form and compares their string form with the loaded params. This
     * relies on toString reflecting every param, and a NumberFormatException from an unparsable
     * delay field escapes from here.
     */
    public boolean hasUnsavedChanges() throws Exception {
        return !TextUtils.equals(buildPlaySlidesParams().toString(), playSlidesParams.toString());
    }

    public PlaySlidesParams buildPlaySlidesParams() {
        // The category GUID is written only when the category option is checked and a folder
        // exists; otherwise null is stored.
        String categoryGuid = views.includeItemsFromCategory.isChecked() && folder != null ? folder.guid : null;
        PlaySlidesParams params = new PlaySlidesParams();
        params.setParam(PlaySlidesParams.ParamType.CATEGORY_GUID, categoryGuid);
        params.setParam(PlaySlidesParams.ParamType.INCLUDE_ALL_ITEMS, views.includeAllItems.isChecked());
        params.setParam(PlaySlidesParams.ParamType.INCLUDE_ITEMS_FROM_CATEGORY, views.includeItemsFromCategory.isChecked());
        params.setParam(PlaySlidesParams.ParamType.INCLUDE_TAGGED_ITEMS, views.includeTaggedItems.isChecked());
        params.setParam(PlaySlidesParams.ParamType.AUTOPLAY, views.autoplayCheckBox.isChecked());
        // Seconds are converted back to milliseconds and truncated by the int cast, e.g. "2.5"
        // becomes 2500.
        // The autoplay delay is not validated while autoplay is off, so text that isn't a number
        // keeps the loaded value.
        int autoplayDelayMillis;
        try {
            autoplayDelayMillis = (int) (Float.parseFloat(views.autoplayDelayText.getText().toString()) * 1000);
        } catch (NumberFormatException e) {
            autoplayDelayMillis = (int) playSlidesParams.getLongParam(PlaySlidesParams.ParamType.AUTOPLAY_DELAY_MILLIS);
        }
        params.setParam(PlaySlidesParams.ParamType.AUTOPLAY_DELAY_MILLIS, autoplayDelayMillis);
        params.setParam(PlaySlidesParams.ParamType.FULLSCREEN, views.fullscreenCheckBox.isChecked());
        // The tag text is rebuilt through AppUtils.joinUniqueValues with ", " as the separator
        // before it is stored.
        params.setParam(PlaySlidesParams.ParamType.FILTERING_TAGS,
                AppUtils.joinUniqueValues(views.filteringTagsText.getText().toString(), ", ", false));

        // An empty shortcut name is not written, so the new params get no SHORTCUT_NAME value from
        // this form.
        String shortcutName = views.shortcutNameText.getText().toString();
        if (!TextUtils.isEmpty(shortcutName)) {
            params.setParam(PlaySlidesParams.ParamType.SHORTCUT_NAME, shortcutName);
        }

        // Checked in order main screen, then catalog view; when neither is checked, ITEM_VIEW is
        // written, which also covers the case where no option was checked.
        PlaySlidesParams.ClickBehavior clickBehavior = views.goToMainScreenOption.isChecked() ? PlaySlidesParams.ClickBehavior.MAIN_SCREEN
                : views.goToCatalogViewOption.isChecked() ? PlaySlidesParams.ClickBehavior.CATALOG_VIEW : PlaySlidesParams.ClickBehavior.ITEM_VIEW;
        params.setParam(PlaySlidesParams.ParamType.WHAT_TO_SHOW_ON_CLICK_OVER_SLIDE, clickBehavior.ordinal());

        params.setParam(PlaySlidesParams.ParamType.TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_MESSAGE, views.exitTipMessageText.getText().toString());

        // Same fallback order for the tip: top, then middle, otherwise BOTTOM.
        PlaySlidesParams.TipPosition tipPosition = views.tipPositionTopOption.isChecked() ? PlaySlidesParams.TipPosition.TOP
                : views.tipPositionMiddleOption.isChecked() ? PlaySlidesParams.TipPosition.MIDDLE : PlaySlidesParams.TipPosition.BOTTOM;
        params.setParam(PlaySlidesParams.ParamType.TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_POSITION, tipPosition.ordinal());
        // These three delays have no fallback, so text that is not a number throws
        // NumberFormatException; isConfigValid always validates these fields. For example "0.75"
        // becomes 750.
        params.setParam(PlaySlidesParams.ParamType.TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_DELAY, (int) (Float.parseFloat(views.exitTipDelayText.getText().toString()) * 1000));
        // The cast expects the spinner to hold the TransitionEffectItem objects set in
        // onCreateView and to have a selected item.
        params.setParam(PlaySlidesParams.ParamType.TRANSITION_EFFECT_CODE_VALUE, ((TransitionEffectItem) views.transitionEffectSpinner.getSelectedItem()).transitionEffect.codeValue);
        params.setParam(PlaySlidesParams.ParamType.TRANSITION_DELAY_MILLIS, (int) (Float.parseFloat(views.transitionDelayText.getText().toString()) * 1000));
        params.setParam(PlaySlidesParams.ParamType.SLIDE_DELAY_MILLIS, (int) (Float.parseFloat(views.slideDelayText.getText().toString()) * 1000));
        params.setParam(PlaySlidesParams.ParamType.SHOW_NAME, views.showNameCheckBox.isChecked());
        params.setParam(PlaySlidesParams.ParamType.SHOW_DESCRIPTION, views.showDescriptionCheckBox.isChecked());
        params.setParam(PlaySlidesParams.ParamType.SHOW_PRICE, views.showPriceCheckBox.isChecked());
        // The form has no controls for these two, so every build sets images on and video off.
        params.setParam(PlaySlidesParams.ParamType.SHOW_IMAGE, true);
        params.setParam(PlaySlidesParams.ParamType.SHOW_VIDEO, false);
        return params;
    }

}
