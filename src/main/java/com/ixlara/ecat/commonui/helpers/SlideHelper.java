/*
 * Loads slideshow settings stored as JSON for a setting type, turns them into PlaySlidesParams and
 * launches the slide player, either as a fullscreen activity or as a hosted fragment. Both play
 * and scheduleAutoplay go through loadParams and then startSlides; scheduleAutoplay defers that
 * call on the shared SlideshowTimer singleton, and startSlides calls cancel on that same singleton
 * when it begins. PlaySlidesParams keys every setting by a numeric ParamType code, takes some
 * defaults from the app configuration, and picks the catalog items to show. TransitionEffect maps
 * stored numeric codes to page transformers and string resources, and TransitionEffectItem wraps
 * each effect for selection lists.
 */
package com.ixlara.ecat.commonui.helpers;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixlara.ecat.commonui.activity.ItemViewV3SliderFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.ParamsContainerBase;
import com.ixlara.ecat.core.data.domainentities.dtos.ItemParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithKey;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabletPageTransformer;
import unnamed.ZoomPageTransformer;
import unnamed.ZoomOutSlidePageTransformer;
import unnamed.AppUtils;
import unnamed.ScalePageTransformer;
import unnamed.StringResourceIds;
import unnamed.SettingsStore;
import unnamed.SlideshowTimer;
import unnamed.ZoomPageTransformer2;
import unnamed.EntityUtils2;
import unnamed.ScaleTransformer;
import unnamed.FlipPageTransformer;
import unnamed.CrashReporter;
import unnamed.JsonMapper;
import unnamed.FlipPageTransformer2;
import unnamed.SlideableViewCallback;
import unnamed.LabeledOption;
import unnamed.DepthPageTransformer;
import unnamed.MenuManager;
import unnamed.SlideFadePageTransformer;
import unnamed.FlipHorizontalPageTransformer;
import unnamed.SlideshowHostFragment;
import unnamed.FlipHorizontalZoomOutPageTransformer;
import unnamed.FlipPageTransformer3;
import unnamed.EditableEntitySaver;
import unnamed.DefaultSlideParamsProvider;
import unnamed.SlideshowFragment;
import unnamed.ZoomPageTransformer3;
import unnamed.TiltPageTransformer;
import unnamed.RotatePageTransformer;
import unnamed.SlideZoomPageTransformer;
import unnamed.LicenseManager;
import unnamed.SlideOutPageTransformer;

/**
 * Static entry points plus the nested types that describe a slideshow; it holds no instance state,
 * so every call re-reads the stored settings through loadParams.
 */
@SuppressWarnings("all")
public class SlideHelper {

    /**
     * The return value of startSlides is dropped, so if there are no items to show, nothing opens
     * and the caller is not told.
     */
    public static void play(FragmentActivity activity, SettingsDTO.SettingType type) {
        startSlides(activity, loadParams(type));
    }

    /**
     * Reads a freshly loaded copy of the settings, so a type with no saved JSON yields whatever
     * SHORTCUT_NAME holds in a new PlaySlidesParams.
     */
    public static String getShortcutName(SettingsDTO.SettingType type) {
        PlaySlidesParams params = loadParams(type);
        return params.getStringParam(PlaySlidesParams.ParamType.SHORTCUT_NAME);
    }

    /**
     * Returns true only when getItems yields at least one entity. An empty selection, such as a
     * category GUID that no longer resolves to a Folder, returns false, and scheduleAutoplay
     * relies on that to stop its timer.
     */
    public static boolean startSlides(FragmentActivity activity, final PlaySlidesParams params) {
        // The timer is cancelled before anything else, even when the method later returns false,
        // so a manual start and an autoplay run never stay queued together.
        SlideshowTimer.getInstance().cancel();
        if (params.getItems().size() > 0) {
            // The fullscreen activity needs both the FULLSCREEN flag and a license of type 73. If
            // either is missing, the fragment path runs instead, so FULLSCREEN = true without that
            // license still shows slides.
            boolean isLicensed = LicenseManager.findLicenseOfType(73) != null;
            if (params.getBooleanParam(PlaySlidesParams.ParamType.FULLSCREEN) && isLicensed) {
                Intent intent = ItemViewV3SliderFragmentActivity.createIntent(activity, params);
                // FLAG_ACTIVITY_NO_HISTORY keeps the player activity out of the back stack once
                // the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                activity.startActivity(intent);
            } else {
                int themeResId = AppUtils.getThemeResource();
                // The fragment receives the params as a JSON string in its arguments rather than
                // as an object, so anything it needs must survive JsonMapper serialization.
                String paramsJson = new JsonMapper().toJson(params);
                SlideshowHostFragment slideShowFragment = new SlideshowHostFragment();
                slideShowFragment.setArguments(SlideshowFragment.newArguments(themeResId, paramsJson, false));
                SlideshowHostFragment.show(activity, slideShowFragment);
            }
            return true;
        }
        return false;
    }

    /**
     * Never returns null. An empty or missing stored string, or JSON that JsonMapper cannot parse,
     * falls back to a new PlaySlidesParams, so a corrupt setting silently behaves like an unset
     * one.
     */
    public static PlaySlidesParams loadParams(SettingsDTO.SettingType type) {
        String s = SettingsStore.getString(type);
        PlaySlidesParams params = null;
        if (!TextUtils.isEmpty(s)) {
            try {
                params = new JsonMapper().fromJson(s, PlaySlidesParams.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (params == null) params = new PlaySlidesParams();
        return params;
    }

    /**
     * Schedules nothing unless AUTOPLAY is true in the stored settings. The params are loaded once
     * here and captured, so edits made after scheduling do not reach the pending run.
     */
    public static void scheduleAutoplay(final FragmentActivity activity, SettingsDTO.SettingType type) {
        final PlaySlidesParams params = loadParams(type);
        if (params.getBooleanParam(PlaySlidesParams.ParamType.AUTOPLAY)) {
            // The long delay is narrowed to int for the timer; the default of 10000 passes through
            // unchanged.
            SlideshowTimer.getInstance().schedule((int) params.getLongParam(PlaySlidesParams.ParamType.AUTOPLAY_DELAY_MILLIS), new Runnable() {
                @Override
                public void run() {
                    // This starts as true so that an exception thrown inside startSlides leaves
                    // the timer running. Only a clean false result, meaning no items, stops it.
                    boolean slideStarted = true;
                    try {
                        slideStarted = startSlides(activity, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!slideStarted) SlideshowTimer.getInstance().stop();
                }
            });
        }
    }

    /**
     * Builds the 20 choices offered to users, with RANDOM first and DEFAULT second. UNDEFINED and
     * the UNRECOGNIZED_ codes are left out, so they can only come from stored values.
     */
    public static List<TransitionEffectItem> getTransitionEffectItems() {
        List<TransitionEffectItem> list = new ArrayList<>();
        list.add(new TransitionEffectItem(TransitionEffect.RANDOM));
        list.add(new TransitionEffectItem(TransitionEffect.DEFAULT));
        list.add(new TransitionEffectItem(TransitionEffect.ACCORDION));
        list.add(new TransitionEffectItem(TransitionEffect.BACKGROUND_TO_FOREGROUND));
        list.add(new TransitionEffectItem(TransitionEffect.FOREGROUND_TO_BACKGROUND));
        list.add(new TransitionEffectItem(TransitionEffect.CUBE_IN));
        list.add(new TransitionEffectItem(TransitionEffect.CUBE_OUT));
        list.add(new TransitionEffectItem(TransitionEffect.DEPTH));
        list.add(new TransitionEffectItem(TransitionEffect.FADE));
        list.add(new TransitionEffectItem(TransitionEffect.FLIP_HORIZONTAL));
        list.add(new TransitionEffectItem(TransitionEffect.FLIP_HORIZONTAL_ZOOM_OUT));
        list.add(new TransitionEffectItem(TransitionEffect.FLIP_VERTICAL));
        list.add(new TransitionEffectItem(TransitionEffect.ROTATE_DOWN));
        list.add(new TransitionEffectItem(TransitionEffect.ROTATE_UP));
        list.add(new TransitionEffectItem(TransitionEffect.SCALE_IN_OUT));
        list.add(new TransitionEffectItem(TransitionEffect.STACK));
        list.add(new TransitionEffectItem(TransitionEffect.TABLET));
        list.add(new TransitionEffectItem(TransitionEffect.ZOOM_IN));
        list.add(new TransitionEffectItem(TransitionEffect.ZOOM_OUT));
        list.add(new TransitionEffectItem(TransitionEffect.ZOOM_OUT_SLIDE));
        return list;
    }

    /**
     * The numeric codes, not the ordinals, are what settings store through
     * TRANSITION_EFFECT_CODE_VALUE. Changing a code breaks saved choices, but reordering the
     * constants does not.
     */
    public enum TransitionEffect implements LabeledOption {
        UNDEFINED(-1),
        DEFAULT(1),
        RANDOM(2),
        ACCORDION(10),
        BACKGROUND_TO_FOREGROUND(11),
        FOREGROUND_TO_BACKGROUND(12),
        CUBE_IN(13),
        CUBE_OUT(14),
        DEPTH(15),
        FADE(16),
        FLIP_HORIZONTAL(17),
        FLIP_HORIZONTAL_ZOOM_OUT(18),
        FLIP_VERTICAL(19),
        ROTATE_DOWN(20),
        ROTATE_UP(21),
        SCALE_IN_OUT(22),
        STACK(23),
        TABLET(24),
        ZOOM_IN(25),
        ZOOM_OUT(26),
        ZOOM_OUT_SLIDE(27),
        UNRECOGNIZED_28(28),
        UNRECOGNIZED_29(29),
        UNRECOGNIZED_30(30),
        UNRECOGNIZED_31(31),
        UNRECOGNIZED_32(32),
        UNRECOGNIZED_33(33),
        UNRECOGNIZED_34(34),
        UNRECOGNIZED_35(35),
        UNRECOGNIZED_36(36),
        UNRECOGNIZED_37(37),
        UNRECOGNIZED_38(38),
        UNRECOGNIZED_39(39),
        UNRECOGNIZED_40(40)
        ;

        /**
         * The field is public and not final, so assigning it at runtime would leave codeValueMap
         * pointing at stale codes.
         */
        public int codeValue;

        TransitionEffect(int i) {
            codeValue = i;
        }

        public int getCodeValue() {
            return codeValue;
        }

        /**
         * Lookup from a stored code back to its constant, for example 16 gives FADE. Codes not in
         * the enum, such as 5, give null from SparseArray.get.
         */
        public static SparseArray<TransitionEffect> codeValueMap = new SparseArray<>(TransitionEffect.values().length);

        static {
            // The map is filled in a static block rather than in the constructor because enum
            // constants are built before the enum's static fields are initialized.
            for (TransitionEffect language : TransitionEffect.values()) {
                codeValueMap.put(language.getCodeValue(), language);
            }
        }

        /**
         * DEFAULT, RANDOM, UNDEFINED and all UNRECOGNIZED_ codes reach the default branch, so
         * RANDOM does not choose an effect here and behaves like DEFAULT. Each call returns a new
         * transformer instance.
         */
        public ViewPager.PageTransformer createPageTransformer() {
            switch (this) {
                case ZOOM_IN:
                    return new ZoomPageTransformer();
                case ZOOM_OUT:
                    return new ScalePageTransformer();
                case ZOOM_OUT_SLIDE:
                    return new ZoomOutSlidePageTransformer();
                case ACCORDION:
                    return new ZoomPageTransformer2();
                case BACKGROUND_TO_FOREGROUND:
                    return new ScaleTransformer();
                case FOREGROUND_TO_BACKGROUND:
                    return new ZoomPageTransformer3();
                case CUBE_IN:
                    return new FlipPageTransformer();
                case CUBE_OUT:
                    return new FlipPageTransformer2();
                case DEPTH:
                    return new DepthPageTransformer();
                case FADE:
                    return new SlideFadePageTransformer();
                case FLIP_HORIZONTAL:
                    return new FlipHorizontalPageTransformer();
                case FLIP_HORIZONTAL_ZOOM_OUT:
                    return new FlipHorizontalZoomOutPageTransformer();
                case FLIP_VERTICAL:
                    return new FlipPageTransformer3();
                case ROTATE_DOWN:
                    return new TiltPageTransformer();
                case ROTATE_UP:
                    return new RotatePageTransformer();
                case SCALE_IN_OUT:
                    return new SlideZoomPageTransformer();
                case STACK:
                    return new SlideOutPageTransformer();
                case TABLET:
                    return new TabletPageTransformer();
                default:
                    return new SlideableViewCallback();
            }
        }

        @Override
        public int getNameResId() {
            // Resolves the label resource for each named effect. Each UNRECOGNIZED_ code returns
            // the marker -2, which TransitionEffectItem.toString turns into the text
            // "Unrecognized" instead of a resource lookup.
            switch (this) {
                case UNDEFINED:
                    return StringResourceIds.undefined;
                case ROTATE_UP:
                    return StringResourceIds.transition_effect_rotate_up;
                case ROTATE_DOWN:
                    return StringResourceIds.transition_effect_rotate_down;
                case FLIP_VERTICAL:
                    return StringResourceIds.transition_effect_flip_vertical;
                case CUBE_OUT:
                    return StringResourceIds.transition_effect_cube_out;
                case CUBE_IN:
                    return StringResourceIds.transition_effect_cube_in;
                case BACKGROUND_TO_FOREGROUND:
                    return StringResourceIds.transition_effect_background_to_foreground;
                case TABLET:
                    return StringResourceIds.transition_effect_tablet;
                case FLIP_HORIZONTAL:
                    return StringResourceIds.transition_effect_flip_horizontal;
                case FLIP_HORIZONTAL_ZOOM_OUT:
                    return StringResourceIds.transition_effect_flip_horizontal_zoom_out;
                case DEPTH:
                    return StringResourceIds.transition_effect_depth;
                case ACCORDION:
                    return StringResourceIds.transition_effect_accordion;
                case SCALE_IN_OUT:
                    return StringResourceIds.transition_effect_scale_in_out;
                case STACK:
                    return StringResourceIds.transition_effect_stack;
                case ZOOM_IN:
                    return StringResourceIds.transition_effect_zoom_in;
                case ZOOM_OUT:
                    return StringResourceIds.transition_effect_zoom_out;
                case ZOOM_OUT_SLIDE:
                    return StringResourceIds.transition_effect_zoom_out_slide;
                case FADE:
                    return StringResourceIds.transition_effect_fade;
                case DEFAULT:
                    return StringResourceIds.transition_effect_default;
                case RANDOM:
                    return StringResourceIds.transition_effect_random;
                case FOREGROUND_TO_BACKGROUND:
                    return StringResourceIds.transition_effect_foreground_to_background;

                default:
                    return -2;
            }
        }
    }

    public enum PlaybackOrder {
        NORMAL, PROPORTIONAL, RANDOM
    }
    
    /**
     * Settings container for one slideshow, serialized to and from JSON by JsonMapper, with each
     * value keyed by a ParamType code.
     */
    public static class PlaySlidesParams extends ParamsContainerBase {

        /**
         * Stored by ordinal in WHAT_TO_SHOW_ON_CLICK_OVER_SLIDE, so the default ITEM_VIEW is saved
         * as 2. Reordering these constants would change what saved settings mean.
         */
        public enum ClickBehavior {
            MAIN_SCREEN, CATALOG_VIEW, ITEM_VIEW
        }

        /**
         * Stored by ordinal in TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_POSITION, so the default
         * BOTTOM is saved as 2.
         */
        public enum TipPosition {
            TOP, MIDDLE, BOTTOM
        }

        /**
         * The declaration order here does not follow the codes. What counts is each mCodeValue,
         * because getKey turns it into the map key, for example SLIDE_DELAY_MILLIS is stored under
         * "2".
         */
        public static enum ParamType implements ParamsContainerBase.IParam {

            INCLUDE_ALL_ITEMS(3), INCLUDE_ITEMS_FROM_CATEGORY(4), INCLUDE_TAGGED_ITEMS(5), CATEGORY_GUID(7), FILTERING_TAGS(8),
            AUTOPLAY(13), AUTOPLAY_DELAY_MILLIS(14), FULLSCREEN(15),
            SHORTCUT_NAME(16), SHOW_AUTHOR_COMPANY_WEBSITE(19), WHAT_TO_SHOW_ON_CLICK_OVER_SLIDE (20),
            TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_MESSAGE(21), TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_POSITION(22),
            TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_DELAY(23),
            SHOW_IMAGE(17), SHOW_VIDEO(18), TRANSITION_EFFECT_CODE_VALUE(12),
            TRANSITION_DELAY_MILLIS(1), SLIDE_DELAY_MILLIS(2),
            SHOW_NAME(9), SHOW_DESCRIPTION(10), SHOW_PRICE(11);

            public static SparseArray<ParamType> codeValueMap = new SparseArray<>(ParamType.values().length);
            public int mCodeValue;

            ParamType(int i) {
                this.mCodeValue = i;
            }

            @Override
            public String getKey() {
                return String.valueOf(mCodeValue);
            }

            static {
                for (ParamType param : ParamType.values()) {
                    codeValueMap.put(param.mCodeValue, param);
                }
            }
        }

        @Override
        public ParamsContainerBase getDefaultContainer() {
            ParamsContainerBase params = new ParamsContainerBase();
            params.setParam(ParamType.CATEGORY_GUID, null);
            params.setParam(ParamType.INCLUDE_ALL_ITEMS, true);
            params.setParam(ParamType.INCLUDE_ITEMS_FROM_CATEGORY, false);
            params.setParam(ParamType.INCLUDE_TAGGED_ITEMS, false);
            params.setParam(ParamType.AUTOPLAY, false);
            params.setParam(ParamType.AUTOPLAY_DELAY_MILLIS, 10000);
            params.setParam(ParamType.FULLSCREEN, false);

            params.setParam(ParamType.WHAT_TO_SHOW_ON_CLICK_OVER_SLIDE, ClickBehavior.ITEM_VIEW.ordinal());
            // The exit tip text is resolved from resources when the defaults are built, so it
            // follows the locale in force at that moment.
            params.setParam(ParamType.TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_MESSAGE, CrashReporter.app.getString(StringResourceIds.click_on_screen_to_exit_slide_player));
            params.setParam(ParamType.TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_POSITION, TipPosition.BOTTOM.ordinal());
            params.setParam(ParamType.TIP_TO_USER_FOR_EXITING_SLIDE_PLAYER_DELAY, 20000);

            // CrashReporter.configuration must implement DefaultSlideParamsProvider, or this cast
            // throws ClassCastException. Its item-display defaults are copied value by value into
            // this type's own keys, because ItemParamsDTO.ParamType and this ParamType are
            // different key sets.
            ParamsContainerBase defaultParams = ((DefaultSlideParamsProvider) CrashReporter.configuration).createDefaultParams();

            boolean show = defaultParams.getBooleanParam(ItemParamsDTO.ParamType.SHOW_IMAGE);
            params.setParam(ParamType.SHOW_IMAGE, show);
            show = defaultParams.getBooleanParam(ItemParamsDTO.ParamType.SHOW_VIDEO);
            params.setParam(ParamType.SHOW_VIDEO, show);
            long effect = defaultParams.getLongParam(ItemParamsDTO.ParamType.TRANSITION_EFFECT_CODE_VALUE);
            params.setParam(ParamType.TRANSITION_EFFECT_CODE_VALUE, effect);
            long delay = defaultParams.getLongParam(ItemParamsDTO.ParamType.TRANSITION_DELAY_MILLIS);
            params.setParam(ParamType.TRANSITION_DELAY_MILLIS, delay);
            long delay2 = defaultParams.getLongParam(ItemParamsDTO.ParamType.SLIDE_DELAY_MILLIS);
            params.setParam(ParamType.SLIDE_DELAY_MILLIS, delay2);
            boolean showName = defaultParams.getBooleanParam(ItemParamsDTO.ParamType.SHOW_NAME);
            params.setParam(ParamType.SHOW_NAME, showName);
            boolean showDescription = defaultParams.getBooleanParam(ItemParamsDTO.ParamType.SHOW_DESCRIPTION);
            params.setParam(ParamType.SHOW_DESCRIPTION, showDescription);
            boolean showPrice = defaultParams.getBooleanParam(ItemParamsDTO.ParamType.SHOW_PRICE);
            params.setParam(ParamType.SHOW_PRICE, showPrice);
            return params;
        }

        /**
         * Category inclusion is checked first, then tags. If both flags are true, the tags are
         * ignored. INCLUDE_ALL_ITEMS is never read here, because the final branch runs whenever
         * neither other flag is set.
         */
        public List<BaseEntity> getItems() {
            List<BaseEntity> list = null;
            if (getBooleanParam(ParamType.INCLUDE_ITEMS_FROM_CATEGORY)) {
                String categoryGuid = getStringParam(ParamType.CATEGORY_GUID);
                // A null GUID skips the lookup. A null GUID or an unknown one gives an empty list,
                // so startSlides returns false rather than failing.
                Folder folder = categoryGuid != null ? EditableEntitySaver.getByGuid(Folder.class, categoryGuid) : null;
                if (folder == null) {
                    list = new ArrayList<>();
                } else {
                    // Only direct items of the chosen folder are taken, with the true flag, while
                    // the whole-catalog branch below walks subfolders recursively with false.
                    list = MenuManager.getFolderItems(folder, MenuManager.MenuItemListFilter.ITEMS, true);
                }
            } else if (getBooleanParam(ParamType.INCLUDE_TAGGED_ITEMS)) {
                list = MenuManager.searchItemsByTags(getStringParam(ParamType.FILTERING_TAGS), SettingsDTO.ItemListSort.DISABLED);
            } else {
                // The catalog folder is fetched or created on demand, so this branch always has a
                // root to read from.
                Folder catalogFolder = AppUtils.getOrCreateCatalogFolder();
                list = MenuManager.getFolderItemsRecursive(catalogFolder, MenuManager.MenuItemListFilter.ITEMS, false);
            }
            return list;
        }

        @Override
        public String toString() {
            // Reassigns the inherited params field to the sorted map, so calling toString changes
            // the object's own map as well as producing text.
            params = EntityUtils2.sortMapByKey(getParams());
            // whole numbers are written without their ".0" fraction
            return new JsonMapper().toJson(this).replace(".0","");
        }
    }

    /**
     * Adapter that gives each effect an id, its code value, and a display label for lists that
     * need an IEntityWithKey.
     */
    public static class TransitionEffectItem implements IEntityWithKey {
        public TransitionEffect transitionEffect;

        @Override
        public void setId(int arg) {
            // Ids come only from the wrapped effect's code, so they cannot be set here.
            throw new UnsupportedOperationException("Not implemented yet");
        }

        @Override
        public int getId() {
            return transitionEffect.getCodeValue();
        }

        public TransitionEffectItem(TransitionEffect transitionEffect) {
            this.transitionEffect = transitionEffect;
        }

        @Override
        public String toString() {
            // Labels are resolved through CrashReporter.app each time toString runs. The -2 marker
            // from getNameResId, for example for UNRECOGNIZED_30, gives the fixed English text
            // "Unrecognized".
            return transitionEffect.getNameResId() == -2 ? "Unrecognized" : CrashReporter.app.getString(transitionEffect.getNameResId());
        }
    }
}
