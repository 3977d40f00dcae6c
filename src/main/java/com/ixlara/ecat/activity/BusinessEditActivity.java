/*
 * Edits one business record in a tabbed ViewPager whose pages are section fragments chosen from
 * the requested sections and the app's feature flags. onCreate takes the entity id, sections and
 * selected section from saved state first and from intent extras second, then builds or reuses the
 * fragments and sets the title. Each change check or save loads the business and lets every
 * fragment write its fields into it inside beginEdit. The edit is then either cancelled or saved,
 * together with any changed icon and background images. A successful save, or an exit with no
 * changes, returns the business to the caller with RESULT_OK.
 */
package com.ixlara.ecat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.UserPrivileges;
import com.ixlara.ecat.core.image.ResourceFromEntityImage;
import com.ixlara.ecat.widgets.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;

import unnamed.AppConfig2;
import unnamed.AppUtils;
import unnamed.BusinessContactInfoFragment;
import unnamed.BusinessEditGeneralFragment;
import unnamed.BusinessGeoLocationFragment;
import unnamed.CrashReporter;
import unnamed.AsyncTaskHelper;
import unnamed.DrawableUtils;
import unnamed.EntityEditable;
import unnamed.EditableEntitySaver;
import unnamed.EntityUtils;
import unnamed.ErrorActionHandler;
import unnamed.ErrorMessage;
import unnamed.CropImageHelper;
import unnamed.FormatsAndTaxesFragment;
import unnamed.FrontEndDesignFragment;
import unnamed.ImageCache;
import unnamed.AppCompatLayouts;
import unnamed.LicenseManager;
import unnamed.AttrIds;
import unnamed.NavigationActions;
import unnamed.OrderPlacementBehaviorFragment;
import unnamed.RolePermissions;
import unnamed.SessionManager;
import unnamed.StringResources;
import unnamed.StringUtils;
import unnamed.SyncManager2;
import unnamed.TicketCustomizationFragment;
import unnamed.ViewIds2;

public class BusinessEditActivity extends BaseAppCompatActivity {
    /**
     * Pages that a caller can request. ALL turns on every page. The geo location, contact info,
     * order placement and ticket customization pages also need their feature flag in AppConfig2.
     */
    public enum EditSection {
        ALL,
        GENERAL_CONFIG,
        GEO_LOCATION,
        CONTACT_INFO,
        FORMATS_AND_TAXES,
        FRONT_END_DESIGN,
        ORDER_PLACEMENT_BEHAVIOR,
        TICKET_CUSTOMIZATION
    }
    /**
     * Groups the pager and its tab strip, which onCreate looks up once.
     */
    public class PagerHolder {
        public ViewPager viewPager;
        public SlidingTabLayout tabLayout;
    }
    public PagerHolder pagerHolder;
    /**
     * Id of the business being edited. 0 means a new business, for which loadBusiness builds a
     * default one. persistEntity replaces it with the saved id.
     */
    public Integer entityId;
    /**
     * Set only when the general page is present; its two crop helpers hold the icon and background
     * image edits.
     */
    public BusinessEditGeneralFragment generalFragment;
    public EditSection selectedSection;
    /**
     * Page fragments in tab order. The list is built once in onCreate and handed to the pager
     * adapter, so both read the same list.
     */
    public ArrayList<Fragment> fragments;
    public ArrayList<EditSection> sections;
    /**
     * One-based position of the page to open first; 0 means start on the first page. Example: with
     * all pages, geo enabled and GEO_LOCATION selected, the general page makes the size 1 and geo
     * makes it 2, so selectedIndex is 2 and the pager shows item 1.
     */
    public int selectedIndex;

    /**
     * Entry point used by the save choice of the exit prompt.
     */
    public static void saveFromPrompt(BusinessEditActivity r) {
        r.validateAndSave();
    }

    /**
     * Serves the shared fragment list as pages. Every fragment in it must implement
     * EntityEditable, because the cast for getTitleResId fails otherwise.
     */
    public static class SectionPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments;
        public Context context;

        public SectionPagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments) {
            super(fm);
            this.context = context;
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return context.getString(((EntityEditable) fragments.get(position)).getTitleResId());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * A null argument leaves its extra out; onCreate then falls back to id 0, all sections and no
     * preselected page.
     */
    public static Intent createIntent(Context context, Integer entityId, ArrayList<EditSection> sections, EditSection selectedSection) {
        Intent intent = new Intent(context, BusinessEditActivity.class);
        if (entityId != null) {
            intent.putExtra("ENTITY_ID", entityId);
        }
        if (sections != null) {
            intent.putExtra("BUSINESS_EDIT_SECTIONS", sections);
        }
        if (selectedSection != null) {
            intent.putExtra("SELECTED_BUSINESS_EDIT_SECTION", selectedSection);
        }
        return intent;
    }

    @Override
    public void onErrorMessage(String message) {
        // Shows the saved text, then returns the stored business to the caller and closes.
        Toast.makeText(this, StringResources.saved, Toast.LENGTH_SHORT).show();
        startLockActivity();
    }

    public final void startLockActivity() {
        // Re-reads the business by entityId, so after persistEntity this returns the saved record,
        // including one that was just created.
        Business business = EditableEntitySaver.getById2(Business.class, entityId);
        Intent intent = new Intent();
        intent.putExtra("ENTITY", (Parcelable) business);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to all pages; each fragment picks out the request codes it
        // handles.
        for (Fragment fragment : fragments) {
            ((EntityEditable) fragment).handleActivityResult(this, requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the views inflated afterwards use it.
        setTheme(AsyncTaskHelper.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(AppCompatLayouts.business_edit_viewpager);

        pagerHolder = new PagerHolder();
        pagerHolder.viewPager = (ViewPager) findViewById(ViewIds2.pager);
        pagerHolder.tabLayout = (SlidingTabLayout) findViewById(ViewIds2.indicator);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds2.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle extras = null;
        if (getIntent() != null) {
            extras = getIntent().getExtras();
        }
        // Saved state, when present, wins over the intent. getInt yields 0 when the key is
        // missing, so entityId is never null after these lines.
        entityId = savedInstanceState == null ? null : savedInstanceState.getInt("ENTITY_ID");
        if (entityId == null) {
            entityId = (extras == null ? 0 : extras.getInt("ENTITY_ID"));
        }
        // Sections and the selected section follow the same order: saved state first, then extras.
        // onSaveInstanceState does not write the selected section, so after recreation it comes
        // from the intent.
        sections = (ArrayList<EditSection>) (savedInstanceState == null ? null : savedInstanceState.getSerializable("BUSINESS_EDIT_SECTIONS"));
        if (sections == null) {
            sections = (ArrayList<EditSection>) (extras == null ? new ArrayList<EditSection>() : extras.getSerializable("BUSINESS_EDIT_SECTIONS"));
        }
        selectedSection = (EditSection) (savedInstanceState == null ? null : savedInstanceState.getSerializable("SELECTED_BUSINESS_EDIT_SECTION"));
        if (selectedSection == null) {
            selectedSection = (EditSection) (extras == null ? null : extras.getSerializable("SELECTED_BUSINESS_EDIT_SECTION"));
        }
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
            // An empty list, or a missing extra, means every page.
            if (sections == null || sections.size() == 0) {
                sections = new ArrayList<EditSection>();
                sections.add(EditSection.ALL);
            }

            Fragment fragment;
            selectedIndex = 0;
            if (sections.contains(EditSection.ALL) || sections.contains(EditSection.GENERAL_CONFIG)) {
                // After recreation, the fragment manager has already restored the pages, so the
                // fragment at this position is reused rather than duplicated. A new fragment
                // receives the entity id as its ENTITY_ID argument.
                fragment = findPageFragment(fragments.size(), pagerHolder.viewPager);
                if (fragment == null) {
                    fragment = new BusinessEditGeneralFragment();
                    Bundle arguments = new Bundle();
                    if (entityId != null) {
                        arguments.putInt("ENTITY_ID", entityId);
                    }
                    fragment.setArguments(arguments);
                }
                fragments.add(fragment);
                if (selectedSection == EditSection.GENERAL_CONFIG) {
                    selectedIndex = fragments.size();
                }
                // Kept so that the change check and the save can reach the image helpers.
                generalFragment = (BusinessEditGeneralFragment) fragment;
            }
            // A disabled feature skips its page entirely, which shifts the positions of all later
            // pages.
            if (AppConfig2.getInstance().isGeoLocationEnabled() && (sections.contains(EditSection.ALL) || sections.contains(EditSection.GEO_LOCATION))) {
                fragment = findPageFragment(fragments.size(), pagerHolder.viewPager);
                if (fragment == null) {
                    fragment = new BusinessGeoLocationFragment();
                    Bundle arguments = new Bundle();
                    if (entityId != null) {
                        arguments.putInt("ENTITY_ID", entityId);
                    }
                    fragment.setArguments(arguments);
                }
                fragments.add(fragment);
                if (selectedSection == EditSection.GEO_LOCATION) {
                    selectedIndex = fragments.size();
                }
            }
            if (AppConfig2.getInstance().isContactInfoEnabled() && (sections.contains(EditSection.ALL) || sections.contains(EditSection.CONTACT_INFO))) {
                fragment = findPageFragment(fragments.size(), pagerHolder.viewPager);
                if (fragment == null) {
                    fragment = new BusinessContactInfoFragment();
                    Bundle arguments = new Bundle();
                    if (entityId != null) {
                        arguments.putInt("ENTITY_ID", entityId);
                    }
                    fragment.setArguments(arguments);
                }
                fragments.add(fragment);
                if (selectedSection == EditSection.CONTACT_INFO) {
                    selectedIndex = fragments.size();
                }
            }
            if (sections.contains(EditSection.ALL) || sections.contains(EditSection.FORMATS_AND_TAXES)) {
                fragment = findPageFragment(fragments.size(), pagerHolder.viewPager);
                if (fragment == null) {
                    fragment = new FormatsAndTaxesFragment();
                    Bundle arguments = new Bundle();
                    if (entityId != null) {
                        arguments.putInt("ENTITY_ID", entityId);
                    }
                    fragment.setArguments(arguments);
                }
                fragments.add(fragment);
                if (selectedSection == EditSection.FORMATS_AND_TAXES) {
                    selectedIndex = fragments.size();
                }
            }
            if (sections.contains(EditSection.ALL) || sections.contains(EditSection.FRONT_END_DESIGN)) {
                fragment = findPageFragment(fragments.size(), pagerHolder.viewPager);
                if (fragment == null) {
                    fragment = new FrontEndDesignFragment();
                    Bundle arguments = new Bundle();
                    if (entityId != null) {
                        arguments.putInt("ENTITY_ID", entityId);
                    }
                    fragment.setArguments(arguments);
                }
                fragments.add(fragment);
                if (selectedSection == EditSection.FRONT_END_DESIGN) {
                    selectedIndex = fragments.size();
                }
            }
            if (AppConfig2.getInstance().isOrderPlacementEnabled() && (sections.contains(EditSection.ALL) || sections.contains(EditSection.ORDER_PLACEMENT_BEHAVIOR))) {
                fragment = findPageFragment(fragments.size(), pagerHolder.viewPager);
                if (fragment == null) {
                    fragment = new OrderPlacementBehaviorFragment();
                    Bundle arguments = new Bundle();
                    if (entityId != null) {
                        arguments.putInt("ENTITY_ID", entityId);
                    }
                    fragment.setArguments(arguments);
                }
                fragments.add(fragment);
                if (selectedSection == EditSection.ORDER_PLACEMENT_BEHAVIOR) {
                    selectedIndex = fragments.size();
                }
            }
            if (AppConfig2.getInstance().isTicketCustomizationEnabled() && (sections.contains(EditSection.ALL) || sections.contains(EditSection.TICKET_CUSTOMIZATION))) {
                fragment = findPageFragment(fragments.size(), pagerHolder.viewPager);
                if (fragment == null) {
                    fragment = new TicketCustomizationFragment();
                    Bundle arguments = new Bundle();
                    if (entityId != null) {
                        arguments.putInt("ENTITY_ID", entityId);
                    }
                    fragment.setArguments(arguments);
                }
                fragments.add(fragment);
                if (selectedSection == EditSection.TICKET_CUSTOMIZATION) {
                    selectedIndex = fragments.size();
                }
            }
        }
        // Keeping every page alive lets updateEntity and validate run on all fragments, not only
        // those near the current tab.
        pagerHolder.viewPager.setOffscreenPageLimit(fragments.size());
        pagerHolder.viewPager.setAdapter(
                new SectionPagerAdapter(getSupportFragmentManager(), this, fragments));

        String title;
        // A single explicit section shows only that page's title and hides the tabs. Otherwise the
        // title is the adding or editing text followed by the lowercased business or
        // current-business text; current business applies when entityId equals the current
        // business id.
        if (sections.size() == 1 && !sections.contains(EditSection.ALL)) {
            title = getString(((EntityEditable) fragments.get(0)).getTitleResId());
            pagerHolder.tabLayout.setVisibility(View.GONE);
        } else {
            title = StringUtils.concat(getString(entityId == 0 ? StringResources.adding : StringResources.editing), " ").append(((AppUtils.getCurrentBusiness() != null && entityId == AppUtils.getCurrentBusiness().id) ? getString(StringResources.current_business) : getString(StringResources.business)).toLowerCase()).toString();
            pagerHolder.tabLayout.setVisibility(View.VISIBLE);
            pagerHolder.tabLayout.setViewPager(pagerHolder.viewPager);
            pagerHolder.tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                }

                @Override
                public void onPageScrolled(int i, float p2, int p3) {
                }

                @Override
                public void onPageScrollStateChanged(int p1) {

                }
            });
            // The jump is posted to the handler so that it runs after the pager has taken its
            // adapter; subtracting one turns the one-based index into a pager position.
            if (selectedIndex > 0) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        pagerHolder.viewPager.setCurrentItem(selectedIndex - 1, false);
                    }
                });
            }
        }
        setTitle(title);
        // Sets the inherited processingResId to the saving text. The use counter and rate prompt
        // run on every creation, recreation included.
        processingResId = StringResources.saving;
        AppUtils.incrementAppUsesCounter();
        AppUtils.promptRateApp(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the save action, always shown in the toolbar with its accept icon.
        MenuItem menuItemDone = menu.add(Menu.NONE, ViewIds2.action_bar_done, Menu.NONE, StringResources.save);
        menuItemDone.setIcon(DrawableUtils.getAttrDrawable(this, AttrIds.mdIcActionAccept)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up and back both go through confirmExit, while the save action goes through
        // validateAndSave.
        if (id == android.R.id.home) {
            confirmExit();
        } else if (id == ViewIds2.action_bar_done) {
            validateAndSave();
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // entityId is non-null here because onCreate always assigns it. The sections are saved so
        // that recreation rebuilds the same pages.
        outState.putInt("ENTITY_ID", entityId);
        outState.putSerializable("BUSINESS_EDIT_SECTIONS", sections);
        super.onSaveInstanceState(outState);
    }

    /**
     * The fragment edits are applied between business.beginEdit() and cancelEdit(). The finally block
     * runs cancelEdit even if a fragment throws. A missing business throws, and callers show that
     * as an error.
     */
    public final boolean hasUnsavedChanges() throws Exception {
        boolean changed = false;
        Business business = loadBusiness(entityId);
        if (business == null) {
            throw new NullPointerException("The entity can't be null.");
        }
        business.beginEdit();
        try {
            applyToFragments(business);
            // Image edits live in the crop helpers rather than in the business, so they are
            // counted separately.
            changed = business.hasChanges();
            if (generalFragment != null) {
                changed |= generalFragment.smallImageHelper != null && generalFragment.smallImageHelper.imagesChanged;
                changed |= generalFragment.largeImageHelper != null && generalFragment.largeImageHelper.imagesChanged;
            }
        } finally {
            business.cancelEdit();
        }
        return changed;
    }

    /**
     * Asks before leaving only when there are changes. The save choice goes through
     * validateAndSave; the discard choice closes without saving.
     */
    public final void confirmExit() {
        try {
            if (hasUnsavedChanges()) {
                AsyncTaskHelper.showConfirmDialog(this, getString(StringResources.question_save_modified_data), getString(StringResources.warning), new Callable() {
                    @Override
                    public Object call() throws Exception {
                        saveFromPrompt(BusinessEditActivity.this);
                        return null;
                    }
                }, new Callable() {
                    @Override
                    public Object call() throws Exception {
                        NavigationActions.finishIfNotMain(BusinessEditActivity.this);
                        return null;
                    }
                });
            } else {
                NavigationActions.finishIfNotMain(BusinessEditActivity.this);
            }
        } catch (Exception e) {
            // Any failure, including the missing-business exception from hasUnsavedChanges, is
            // shown instead of closing.
            ErrorActionHandler.showError(this, e);
        }
    }

    public final void validateAndSave() {
        try {
            if (hasUnsavedChanges()) {
                boolean valid = true;
                for (Fragment fragment : fragments) {
                    // &= does not short-circuit, so every fragment's validate runs even after one
                    // of them fails.
                    valid &= ((EntityEditable) fragment).validate();
                }
                if (!valid) {
                    ErrorActionHandler.showError(this, new ErrorMessage(getString(StringResources.validation_error_message)));
                } else {
                    // The save runs through the activity tracker; its result handling is in
                    // onErrorMessage and onError.
                    BaseAppCompatActivity.getActivityTracker().execute(new Callable() {
                        @Override
                        public Object call() throws Exception {
                            saveEntity(BusinessEditActivity.this);
                            return null;
                        }
                    });
                }
            } else {
                // Without changes nothing is saved, and the stored business is returned directly.
                startLockActivity();
            }
        } catch (Exception e) {
            ErrorActionHandler.showError(this, e);
        }
    }

    /**
     * Static bridge called from the tracker callable.
     */
    public static BaseEntity saveEntity(BusinessEditActivity r) throws Exception {
        return r.persistEntity();
    }

    /**
     * Follows the same apply-to-fragments pattern as hasUnsavedChanges but ends with endEdit. The
     * whole edit and save run while holding SyncManager2.syncLock, so other code synchronized on
     * that lock waits.
     */
    public final BaseEntity persistEntity() throws Exception {
        Business business = loadBusiness(entityId);
        synchronized (SyncManager2.syncLock) {
            business.beginEdit();
            try {
                applyToFragments(business);
                EntityUtils.validateEntity(business);

                // Images are saved before the business so that the business is stored pointing at
                // the new or cleared image entities. The small image uses the CROPPED server type,
                // and the large image uses SOURCE.
                if (generalFragment != null) {
                    boolean saveSmallImage = generalFragment.smallImageHelper != null && generalFragment.smallImageHelper.imagesChanged;
                    if (saveSmallImage) {
                        EntityImage smallImage = saveImage(generalFragment.smallImageHelper, business.getIconImage(), EntityImage.ServerImageType.CROPPED);
                        EditableEntitySaver.cacheEntity(smallImage);
                        business.iconImage = smallImage;
                    }
                    boolean saveLargeImage = generalFragment.largeImageHelper != null && generalFragment.largeImageHelper.imagesChanged;
                    if (saveLargeImage) {
                        EntityImage largeImage = saveImage(generalFragment.largeImageHelper, business.getBgImage(), EntityImage.ServerImageType.SOURCE);
                        EditableEntitySaver.cacheEntity(largeImage);
                        business.bgImage = largeImage;
                    }
                }

                // Storing the returned id lets startLockActivity load a newly created business
                // afterwards.
                entityId = EditableEntitySaver.saveAndGetId(business);
                business.endEdit();
                return business;
            } catch (Exception e) {
                // On failure the edit is rolled back and reported, and the exception goes on to
                // the caller.
                business.cancelEdit();
                CrashReporter.reportException(e);
                throw e;
            }
        }
    }

    /**
     * Returns the image entity the business should reference. It is unchanged when the helper
     * reports no change; otherwise it is the updated or new entity, or null once no server image
     * type is left.
     */
    public final EntityImage saveImage(CropImageHelper imageHelper, EntityImage entityImage, EntityImage.ServerImageType serverImageType) throws Exception {
        boolean changed = imageHelper != null && imageHelper.imagesChanged;
        if (changed) {
            EntityImage newImage = entityImage;
            // A business without an image gets a new entity owned by the current device's user,
            // with a random guid.
            if (newImage == null) {
                newImage = new EntityImage();
                newImage.userGuid = SessionManager.getInstance().getDevice().userGuid;
                newImage.guid = UUID.randomUUID().toString();
            }
            try {
                if (changed) {
                    // Cached files are keyed as the guid plus the lowercase type name; for
                    // example, guid abc with CROPPED gives abc_cropped. The key is null when the
                    // image is not available in that type.
                    ImageCache.deleteAllImages(
                            (ResourceFromEntityImage.isAvailable(newImage, serverImageType) &&
                                              !TextUtils.isEmpty(newImage.guid) &&
                                              serverImageType != null) ? newImage.guid + "_" + serverImageType.name().toLowerCase() : null);

                    // A new bitmap adds the type and caches the cropped bitmap under the key; a
                    // deletion removes the type instead.
                    if (!imageHelper.imagesDeleted) {
                        newImage.addServerImageType(serverImageType);
                        ImageCache.cropAndCache(
                                (ResourceFromEntityImage.isAvailable(newImage, serverImageType) &&
                                                  !TextUtils.isEmpty(newImage.guid) &&
                                                  serverImageType != null) ? newImage.guid + "_" + serverImageType.name().toLowerCase() : null, serverImageType, imageHelper.bitmap);
                    } else {
                        newImage.removeServerImageType(serverImageType);
                    }
                }
                // The image entity is marked deleted once no server image type is left.
                boolean hasTypes = newImage.getServerImageTypes().size() > 0;
                newImage.isDeleted = !hasTypes;
                // A never-saved image (id 0) with no types is not stored at all; an already stored
                // one is saved along with its deleted flag.
                if (newImage.id > 0 || hasTypes) {
                    EntityUtils.validateEntity(newImage);
                    EditableEntitySaver.saveAndGetId(newImage);
                }
            } catch (Exception e) {
                throw e;
            }
            return !newImage.isDeleted ? newImage : null;
        } else {
            return entityImage;
        }
    }

    // Looks up a page fragment already created by the pager adapter under its generated tag.
    public Fragment findPageFragment(int index, ViewPager pager) {
        // The tag follows the android:switcher:<pager id>:<position> form that
        // FragmentPagerAdapter gives its pages when the item id equals the position.
        return getSupportFragmentManager().findFragmentByTag(StringUtils.builder("android:switcher:").append(pager.getId()).append(":").append(index).toString());
    }

    public static Business loadBusiness(Integer entityId) {
        // A null or non-positive id means a new business built with default values.
        if (entityId != null && entityId > 0) {
            return EditableEntitySaver.getById2(Business.class, entityId);
        } else {
            return AppUtils.createDefaultBusiness();
        }
    }

    public void applyToFragments(Business business) throws Exception {
        // Each page writes its own fields into the same business, in tab order.
        for (Fragment fragment : fragments) {
            ((EntityEditable) fragment).updateEntity(this, business);
        }
    }

    @Override
    public void onError(Throwable ex) {
        ErrorActionHandler.showError(this, ex);
    }

    public static void startAddBusiness(final Activity host) {
        AppUtils.syncOrRunCallbacks(host, new Callable() {
            @Override
            public Object call() throws Exception {
                // Adding requires license type 11; request code 10004 marks the add flow.
                if (!LicenseManager.hasLicenseType(11)) {
                    AsyncTaskHelper.showWarning(host, host.getString(StringResources.no_license_to_realize_this_action));
                } else {
                    Intent intent = BusinessEditActivity.createIntent(host, 0, null, null);
                    host.startActivityForResult(intent, 10004);
                }
                return null;
            }
        }, null);
    }

    public static void startEditBusiness(final Activity host, final Business business, final EditSection selectedSection) {
        // The privilege is checked first, then the active account; both flows then run through
        // syncOrRunCallbacks.
        if (!RolePermissions.hasPrivilege(UserPrivileges.Privilege.EDIT_BUSINESS_PROFILE)) {
            AsyncTaskHelper.showMessage(host, host.getString(StringResources.business_profile), host.getString(StringResources.error_current_user_role_without_enough_privileges));
        } else if (AppUtils.checkActiveAccount((Context) host)) {
            AppUtils.syncOrRunCallbacks(host, new Callable() {
                @Override
                public Object call() throws Exception {
                    // A null business or id 0 leads to the add flow, with its license check. Any
                    // other id opens all sections, with the given page preselected, under request
                    // code 10006.
                    int businessId = (business != null ? business.id : 0);
                    if (businessId == 0) {
                        startAddBusiness(host);
                    } else {
                        ArrayList<EditSection> sections = new ArrayList<>(Arrays.asList(EditSection.ALL));
                        Intent intent = BusinessEditActivity.createIntent(host, businessId, sections, selectedSection);
                        host.startActivityForResult(intent, 10006);
                    }
                    return null;
                }
            }, null);
        }
    }
}
