/*
 * Shows a list of settings and management actions for one ActionCategory and opens the screen each
 * entry leads to. onCreate reads the category from saved state or from the launching intent.
 * onResume rebuilds the rows that current privileges, app version type and configuration flags
 * allow. A tap passes the row's category and enum ordinal to launchAction, which starts another
 * activity, reopens this one for a sub-category through createIntent, or runs a sync.
 * Account-gated actions pass a request code to AppUtils.requireActiveAccount, and onActivityResult
 * reruns them on RESULT_OK; SyncTask synchronizes off the UI thread, then opens the
 * synchronization screen or shows the error.
 */
package com.ixlara.ecat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixlara.ecat.commonui.activity.AccountSettingsActivity;
import com.ixlara.ecat.commonui.activity.BaseWithBannerAdsFromAdmobActivity;
import com.ixlara.ecat.commonui.fragment.CatalogBrowserFragmentActivity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.UserPrivileges.Privilege;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO.SettingType;
import com.ixlara.md.core.data.domainentities.Device.AppVersionTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.AddOrderCallback;
import unnamed.AppConfig;
import unnamed.AppFeatures;
import unnamed.DrawableIds;
import unnamed.AppUtils;
import unnamed.AppVersionSupport;
import unnamed.AsyncTaskHelper;
import unnamed.DrawableUtils;
import unnamed.ErrorActionHandler;
import unnamed.FeatureConfig;
import unnamed.AppCompatLayouts;
import unnamed.LicenseManager;
import unnamed.MenuManager;
import unnamed.RolePermissions;
import unnamed.ServerApi;
import unnamed.StringResources;
import unnamed.SyncManager2;
import unnamed.ViewIds;

public class ActionListActivity extends BaseWithBannerAdsFromAdmobActivity
{
    /**
     * One key shared by the intent extra written in createIntent and the saved-instance bundle
     * written in onSaveInstanceState, so both places must store the same ActionCategory value
     * under it.
     */
    private static final String ACTION_PARAMETER = "ACTION_PARAMETER";

    // Request codes passed to AppUtils.requireActiveAccount and handled in onActivityResult
    private static final int REQUEST_LOGIN_FOR_SYNC = 10009;

    /**
     * Answered in onActivityResult by calling openAccountSettings again, which repeats the account
     * check before opening the profile screen.
     */
    private static final int REQUEST_LOGIN_FOR_EDIT_ACCOUNT = 10011;

    /**
     * Answered by relaunching the ADVANCED/CATALOGS action through launchAction, so the catalog
     * list opens once an active account is present.
     */
    private static final int REQUEST_LOGIN_FOR_CATALOGS_LIST = 10012;

    /**
     * Answered by relaunching the ADVANCED/BUSINESSES action through launchAction.
     */
    private static final int REQUEST_LOGIN_FOR_BUSINESSES_LIST = 10013;

    // License types checked before opening the licensed features
    private static final int LICENSE_TYPE_EDIT_MENU = 8;

    private static final int LICENSE_TYPE_ORDER_LOCATIONS = 14;

    private static final int LICENSE_TYPE_ORDERING = 52;

    /**
     * Selects which rows this screen shows and which title it uses. It must be non-null once
     * onCreate ends, because onCreate and onResume both switch on it, and a switch on a null enum
     * throws NullPointerException.
     */
    public ActionCategory category;

    /**
     * Holds the list view looked up once in onCreate, so onResume can attach a new adapter each
     * time without another findViewById.
     */
    public ListHolder listHolder = null;

    /**
     * Shared click listener installed by onResume. It ignores position and id and reads the
     * ActionViewHolder that ActionAdapter.getView stored as the row's tag, so the action comes
     * from the item last bound to that row.
     */
    public OnItemClickListener itemClickListener = new OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Works for recycled rows because getView overwrites holder.item on every bind; the
            // adapter's id is always 0 and is not used.
            ActionItem item = ((ActionViewHolder) view.getTag()).item;
            launchAction(item.parameter, item.index);
        }
    };

    /**
     * Resumes an action that was interrupted to obtain an active account. Only the four request
     * codes declared above are handled, and only with RESULT_OK; a cancelled result or any other
     * code does nothing beyond the superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The superclass runs first, so the base activity still sees every result, including codes
        // this class does not handle.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN_FOR_SYNC && resultCode == RESULT_OK)
        {
            startSynchronization();
        } else if (requestCode == REQUEST_LOGIN_FOR_EDIT_ACCOUNT && resultCode == RESULT_OK)
        {
            openAccountSettings();
        } else if (requestCode == REQUEST_LOGIN_FOR_CATALOGS_LIST && resultCode == RESULT_OK)
        {
            // Goes back through launchAction rather than straight to the list, so the CATALOGS
            // branch calls requireActiveAccount again; with the account now active, that check
            // passes and the catalog list intent is started.
            launchAction(ActionCategory.ADVANCED, ManagementAction.CATALOGS.ordinal());
        } else if (requestCode == REQUEST_LOGIN_FOR_BUSINESSES_LIST && resultCode == RESULT_OK)
        {
            launchAction(ActionCategory.ADVANCED, ManagementAction.BUSINESSES.ordinal());
        }
    }

    /**
     * Plain container for the single list view of the layout.
     */
    public static class ListHolder
    {
        public ListView listView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme is applied before super.onCreate and setContentView so the inflated layout and
        // toolbar use it.
        setTheme(AsyncTaskHelper.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(AppCompatLayouts.action_list);
        this.listHolder = new ListHolder();
        this.listHolder.listView = (ListView) this.findViewById(ViewIds.list_view);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        this.setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because the toolbar was installed as the
        // action bar on the previous line.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        Bundle extras = null;
        if (this.getIntent() != null)
        {
            extras = this.getIntent().getExtras();
        }
        // Saved state takes priority over the intent extra: after recreation the stored category
        // is used, and the extra is read only when nothing was saved.
        if (savedInstanceState != null)
        {
            this.category = (ActionCategory) savedInstanceState.getSerializable(ACTION_PARAMETER);
        }
        if (this.category == null && extras != null)
        {
            this.category = (ActionCategory) extras.getSerializable(ACTION_PARAMETER);
        }
        String title = null;
        // Every current ActionCategory value has a case; a value added to the enum without a case
        // here would leave the title null.
        switch (this.category)
        {
        case CONFIGURATION:
            title = getString(StringResources.configuration);
            break;
        case BUSINESS_PROFILE:
            title = getString(StringResources.business_profile);
            break;
        case ADVANCED:
            title = getString(StringResources.advanced_settings);
            break;
        case ORDER_MANAGEMENT:
            title = getString(StringResources.orders);
            break;
        case CURRENT_CATALOG_MANAGEMENT:
            title = getString(StringResources.current_catalog_management);
            break;
        }
        this.setTitle(title);
        // Runs on every creation, including recreation after a configuration change.
        AppUtils.incrementAppUsesCounter();
        AppUtils.checkDeviceClock(this);
    }

    /**
     * Both the custom back action id and the toolbar home button act like the system back key.
     * Returns true for every item, including unhandled ids, so no selection is passed on to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        final int id = item.getItemId();
        if (id == ViewIds.action_bar_back)
        {
            this.onBackPressed();
        } else if (id == android.R.id.home)
        {
            this.onBackPressed();
        }
        return true;
    }

    /**
     * Builds the rows anew on each resume, so returning from an account or settings screen shows
     * the entries the current privileges and flags allow. Each ActionItem stores the ordinal of
     * its category's own action enum, not its list position, and launchAction turns it back with
     * values()[index]. Reordering the blocks here only moves rows, but reordering an enum or
     * inserting a constant changes what stored ordinals mean.
     */
    @Override
    public void onResume()
    {
        List<ActionItem> list = new ArrayList<ActionItem>();
        switch (this.category)
        {
        // With every privilege, a non-guest role, a RESTO_MENU or ECAT_MANAGER build and full
        // management enabled, the rows appear as USER_PROFILE, BUSINESS_PROFILE, CATALOG_DESIGNER,
        // CONFIGURE_SLIDE_PLAYER, ADVANCED, ORDER_MANAGEMENT, so positions 0 to 5 carry indices 0,
        // 1, 2, 4, 3, 5.
        case CONFIGURATION:
            if (RolePermissions.hasPrivilege(Privilege.EDIT_USER_PROFILE))
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = SettingsAction.USER_PROFILE.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_user_profile_black, false);
                aItem.title = this.getString(StringResources.user_profile);
                aItem.description = this.getString(StringResources.user_profile_description);
                list.add(aItem);
            }
            if (RolePermissions.hasPrivilege(Privilege.EDIT_BUSINESS_PROFILE))
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = SettingsAction.BUSINESS_PROFILE.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_business_profile_black, false);
                aItem.title = this.getString(StringResources.business_profile);
                aItem.description = this.getString(StringResources.business_profile_description);
                list.add(aItem);
            }
            if (RolePermissions.hasPrivilege(Privilege.EDIT_CATALOG))
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = SettingsAction.CATALOG_DESIGNER.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_edit_catalog_black, false);
                aItem.title = this.getString(StringResources.catalog_designer);
                aItem.description = this.getString(StringResources.catalog_designer_description);
                list.add(aItem);
            }
            // The slide player row needs no privilege, only a role that is neither GUEST nor
            // ANONYMOUS.
            boolean configurationTabVisible = !RolePermissions.hasRole(UserRoles.Role.GUEST)
                    && !RolePermissions.hasRole(UserRoles.Role.ANONYMOUS);
            if (configurationTabVisible)
            {

                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = SettingsAction.CONFIGURE_SLIDE_PLAYER.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_play_slides_black, false);
                aItem.title = this.getString(StringResources.configure_slides_player);
                aItem.description = this.getString(StringResources.configure_slides_player_description);
                list.add(aItem);

            }
            // Both conditions are needed: any other app version type never shows the advanced
            // entry, even with EDIT_ADVANCED_CONFIG.
            if ((AppVersionSupport.APP_VERSION_TYPE == AppVersionTypeEnum.RESTO_MENU
                    || AppVersionSupport.APP_VERSION_TYPE == AppVersionTypeEnum.ECAT_MANAGER)
                    && RolePermissions.hasPrivilege(Privilege.EDIT_ADVANCED_CONFIG))
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = SettingsAction.ADVANCED.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_advanced_settings_black, false);
                aItem.title = this.getString(StringResources.advanced_settings);
                aItem.description = this.getString(StringResources.advanced_settings_description);
                list.add(aItem);
            }
            // This category reads the feature flags from AppFeatures.current, while the ADVANCED
            // category below reads them through AppConfig.getFeatures(); both results are cast to
            // FeatureConfig.
            if (((FeatureConfig) AppFeatures.current).isFullManagementEnabled())
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = SettingsAction.ORDER_MANAGEMENT.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_orders_black, false);
                aItem.title = this.getString(StringResources.orders_management);
                aItem.description = this.getString(StringResources.orders_management_description);
                list.add(aItem);
            }
            break;
        // Every row here needs EDIT_BUSINESS_PROFILE, so a user without it gets an empty list.
        // Geographical location, contact information, order placement behavior and ticket
        // customization each also need their AppConfig flag.
        case BUSINESS_PROFILE:
            if (RolePermissions.hasPrivilege(Privilege.EDIT_BUSINESS_PROFILE))
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = BusinessProfileAction.GENERAL_CONFIGURATION.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_business_profile_black, false);
                aItem.title = this.getString(StringResources.general_configuration);
                aItem.description = this.getString(StringResources.general_configuration_description);
                list.add(aItem);
            }
            if (RolePermissions.hasPrivilege(Privilege.EDIT_BUSINESS_PROFILE) && AppConfig.getInstance().isGeoLocationEnabled())
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = BusinessProfileAction.GEOGRAPHICAL_LOCATION.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_business_profile_black, false);
                aItem.title = this.getString(StringResources.geographical_location);
                aItem.description = this.getString(StringResources.geographical_location_description);
                list.add(aItem);
            }
            if (RolePermissions.hasPrivilege(Privilege.EDIT_BUSINESS_PROFILE) && AppConfig.getInstance().isContactInfoEnabled())
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = BusinessProfileAction.CONTACT_INFORMATION.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_business_profile_black, false);
                aItem.title = this.getString(StringResources.contact_information);
                aItem.description = this.getString(StringResources.contact_information_description);
                list.add(aItem);
            }
            if (RolePermissions.hasPrivilege(Privilege.EDIT_BUSINESS_PROFILE))
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = BusinessProfileAction.FORMATS_AND_TAXES.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_business_profile_black, false);
                aItem.title = this.getString(StringResources.formats_and_taxes);
                aItem.description = this.getString(StringResources.formats_and_taxes_description);
                list.add(aItem);
            }
            if (RolePermissions.hasPrivilege(Privilege.EDIT_BUSINESS_PROFILE))
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = BusinessProfileAction.LOOK_AND_FEEL.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_business_profile_black, false);
                aItem.title = this.getString(StringResources.look_and_feel);
                aItem.description = this.getString(StringResources.look_and_feel_description);
                list.add(aItem);
            }
            if (RolePermissions.hasPrivilege(Privilege.EDIT_BUSINESS_PROFILE) && AppConfig.getInstance().isOrderPlacementBehaviorEnabled())
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = BusinessProfileAction.ORDER_PLACEMENT_BEHAVIOR.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_business_profile_black, false);
                aItem.title = this.getString(StringResources.order_placement_behavior_title);
                aItem.description = this.getString(StringResources.order_placement_behavior_description);
                list.add(aItem);
            }
            if (RolePermissions.hasPrivilege(Privilege.EDIT_BUSINESS_PROFILE) && AppConfig.getInstance().isTicketCustomizationEnabled())
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = BusinessProfileAction.TICKET_CUSTOMIZATION.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_business_profile_black, false);
                aItem.title = this.getString(StringResources.ticket_customization);
                aItem.description = this.getString(StringResources.ticket_customization_description);
                list.add(aItem);
            }
            break;
        // Only order locations is gated by a privilege; change current business, catalogs and
        // businesses are always shown, and the last two rows depend on full management. With every
        // row present, the indices in list order are 0, 1, 3, 4, 2, 5, because
        // CURRENT_CATALOG_MANAGEMENT has ordinal 2 but is added after BUSINESSES.
        case ADVANCED:
            if (RolePermissions.hasPrivilege(Privilege.EDIT_ORDER_LOCATION))
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = ManagementAction.ORDER_LOCATIONS.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_order_locations_black, false);
                aItem.title = this.getString(StringResources.order_locations);
                aItem.description = this.getString(StringResources.order_locations_management);
                list.add(aItem);
            }

            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = ManagementAction.CHANGE_CURRENT_BUSINESS.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_change_current_business_black, false);
                aItem.title = this.getString(StringResources.choose_current_business);
                aItem.description = this.getString(StringResources.change_current_business_description);
                list.add(aItem);
            }
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = ManagementAction.CATALOGS.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_edit_list_black, false);
                aItem.title = this.getString(StringResources.catalogs);
                aItem.description = this.getString(StringResources.catalogs_management);
                list.add(aItem);
            }
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = ManagementAction.BUSINESSES.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_edit_list_black, false);
                aItem.title = this.getString(StringResources.businesses);
                aItem.description = this.getString(StringResources.businesses_management);
                list.add(aItem);
            }

            // The current catalog and database rows share the same full management condition, read
            // separately for each row.
            if (((FeatureConfig) AppConfig.getFeatures()).isFullManagementEnabled())
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = ManagementAction.CURRENT_CATALOG_MANAGEMENT.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_edit_list_black, false);
                aItem.title = this.getString(StringResources.current_catalog_management);
                aItem.description = this.getString(StringResources.current_catalog_management_description);
                list.add(aItem);
            }
            if (((FeatureConfig) AppConfig.getFeatures()).isFullManagementEnabled())
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = ManagementAction.DB_MANAGEMENT.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_edit_list_black, false);
                aItem.title = this.getString(StringResources.db_management);
                aItem.description = this.getString(StringResources.db_management_description);
                list.add(aItem);
            }
            break;
        // The three catalog rows have no privilege or flag check here; launchAction instead
        // requires a selected business before opening any of them.
        case CURRENT_CATALOG_MANAGEMENT:
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = ConfigAction.GENERAL_SETTINGS.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_edit_list_black, false);
                aItem.title = this.getString(StringResources.general_configuration);
                aItem.description = this.getString(StringResources.current_catalog_general_config_description);
                list.add(aItem);
            }
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = ConfigAction.CATEGORIES.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_edit_list_black, false);
                aItem.title = this.getString(StringResources.categories);
                aItem.description = this.getString(StringResources.categories_management);
                list.add(aItem);
            }
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = ConfigAction.ITEMS.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_edit_list_black, false);
                aItem.title = this.getString(StringResources.items);
                aItem.description = this.getString(StringResources.items_management);
                list.add(aItem);
            }
            break;
        // Adding an order needs ADD_ORDER, while every other row needs SHOW_ORDERS, so a role
        // holding only ADD_ORDER sees a single row.
        case ORDER_MANAGEMENT:
            if (RolePermissions.hasPrivilege(Privilege.ADD_ORDER))
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = OrderAction.ADD_ORDER.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_action_new_holo_light, false);
                aItem.title = this.getString(StringResources.cmd_order_add);
                aItem.description = this.getString(StringResources.cmd_order_add_description);
                list.add(aItem);
            }

            if (RolePermissions.hasPrivilege(Privilege.SHOW_ORDERS))
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = OrderAction.ORDERS.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_orders_black, false);
                aItem.title = this.getString(StringResources.orders_management);
                aItem.description = this.getString(StringResources.orders_management_description);
                list.add(aItem);
            }
            if (RolePermissions.hasPrivilege(Privilege.SHOW_ORDERS))
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = OrderAction.GROUPED_ORDER_ITEMS.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_orders_black, false);
                aItem.title = this.getString(StringResources.grouped_order_items_management);
                aItem.description = this.getString(StringResources.grouped_order_items_management_description);
                list.add(aItem);
            }
            if (RolePermissions.hasPrivilege(Privilege.SHOW_ORDERS))
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = OrderAction.ORDERS_MONITOR.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_orders_black, false);
                aItem.title = this.getString(StringResources.orders_monitor);
                aItem.description = this.getString(StringResources.orders_monitor_description);
                list.add(aItem);
            }
            if (RolePermissions.hasPrivilege(Privilege.SHOW_ORDERS))
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = OrderAction.GUEST_ORDERS.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_orders_black, false);
                aItem.title = this.getString(StringResources.guest_orders);
                aItem.description = this.getString(StringResources.guest_orders_description);
                list.add(aItem);
            }
            if (RolePermissions.hasPrivilege(Privilege.SHOW_ORDERS))
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = OrderAction.ORDER_ITEMS.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_orders_black, false);
                aItem.title = this.getString(StringResources.order_items_management);
                aItem.description = this.getString(StringResources.order_items_management_description);
                list.add(aItem);
            }
            if (RolePermissions.hasPrivilege(Privilege.SHOW_ORDERS))
            {
                ActionItem aItem = new ActionItem();
                aItem.parameter = this.category;
                aItem.index = OrderAction.ORDERS_BY_LOCATION.ordinal();
                aItem.icon = DrawableUtils.loadDrawable(this, DrawableIds.ic_launcher_orders_black, false);
                aItem.title = this.getString(StringResources.orders_by_location);
                aItem.description = this.getString(StringResources.orders_by_location_management_description);
                list.add(aItem);
            }
            break;
        }
        // A new adapter over the freshly built list replaces the previous one on each resume; an
        // empty list gives an empty screen rather than an error.
        ActionAdapter adapter = new ActionAdapter(this, list, AppCompatLayouts.action_row);
        this.listHolder.listView.setAdapter(adapter);
        this.listHolder.listView.setOnItemClickListener(this.itemClickListener);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Stores the category so onCreate can restore it on recreation, where it takes priority
        // over the intent extra.
        outState.putSerializable(ACTION_PARAMETER, this.category);
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the account settings screen once two checks pass. If requireActiveAccount returns
     * false, this method returns, and the REQUEST_LOGIN_FOR_EDIT_ACCOUNT code brings control back
     * here through onActivityResult. With an active account but no EDIT_USER_PROFILE privilege, a
     * message is shown instead. Reached from the USER_PROFILE row and from onActivityResult.
     */
    public final void openAccountSettings()
    {
        if (!AppUtils.requireActiveAccount(ActionListActivity.this, REQUEST_LOGIN_FOR_EDIT_ACCOUNT))
        {
            return;
        }
        if (RolePermissions.hasPrivilege(Privilege.EDIT_USER_PROFILE))
        {
            Intent intent = new Intent(ActionListActivity.this, AccountSettingsActivity.class);
            startActivity(intent);
        } else
        {
            // Show warning
            AsyncTaskHelper.showMessage(this, this.getString(StringResources.user_profile),
                    this.getString(StringResources.error_current_user_role_without_enough_privileges));
        }
    }

    /**
     * Carried as a Serializable extra and saved-state value, and stored in each ActionItem to
     * choose which action enum decodes its index in launchAction.
     */
    public enum ActionCategory
    {
        CONFIGURATION, BUSINESS_PROFILE, ADVANCED, CURRENT_CATALOG_MANAGEMENT, ORDER_MANAGEMENT
    }

    /**
     * Decoded from ActionItem.index by ordinal in the CONFIGURATION branch of launchAction, so the
     * constant order is part of the contract between onResume and launchAction.
     */
    public enum SettingsAction
    {
        USER_PROFILE, BUSINESS_PROFILE, CATALOG_DESIGNER, ADVANCED, CONFIGURE_SLIDE_PLAYER, ORDER_MANAGEMENT
    }

    /**
     * Same ordinal contract for the BUSINESS_PROFILE category; each constant opens one
     * BusinessEditActivity section.
     */
    public enum BusinessProfileAction
    {
        GENERAL_CONFIGURATION, GEOGRAPHICAL_LOCATION, CONTACT_INFORMATION, FORMATS_AND_TAXES, LOOK_AND_FEEL, ORDER_PLACEMENT_BEHAVIOR, TICKET_CUSTOMIZATION
    }

    /**
     * Ordinal contract for the ADVANCED category; the constant order here differs from the row
     * order built in onResume.
     */
    public enum ManagementAction
    {
        ORDER_LOCATIONS, CHANGE_CURRENT_BUSINESS, CURRENT_CATALOG_MANAGEMENT, CATALOGS, BUSINESSES, DB_MANAGEMENT
    }

    /**
     * Ordinal contract for the CURRENT_CATALOG_MANAGEMENT category.
     */
    public enum ConfigAction
    {
        GENERAL_SETTINGS, CATEGORIES, ITEMS
    }

    /**
     * Ordinal contract for ORDER_MANAGEMENT; the value is decoded inside the callback given to
     * syncOrRunCallbacks rather than immediately.
     */
    public enum OrderAction
    {
        ADD_ORDER, ORDERS, GROUPED_ORDER_ITEMS, ORDERS_MONITOR, GUEST_ORDERS, ORDER_ITEMS, ORDERS_BY_LOCATION
    }

    /**
     * One row of the list, declared as an inner class so onResume can create it directly.
     * parameter and index together identify the action for launchAction, while icon, title and
     * description are only displayed.
     */
    public class ActionItem
    {
        public ActionCategory parameter;

        /**
         * Ordinal in the action enum chosen by parameter, not the row's position; for example, 4
         * under CONFIGURATION means CONFIGURE_SLIDE_PLAYER.
         */
        public int index;

        /**
         * May be null, in which case getView falls back to the launcher image.
         */
        public Drawable icon;

        public String title;

        public String description;
    }

    /**
     * Stored as each row view's tag. It caches the three child views so recycled rows skip
     * findViewById, and it records the bound item for the click listener.
     */
    public static class ActionViewHolder
    {
        public ActionItem item;

        public ImageView icon;

        public TextView name;

        public TextView description;
    }

    /**
     * Shows a fixed list of ActionItem rows with the given row layout. The list is kept as passed,
     * without copying, so later changes to it appear only after the adapter is notified or
     * replaced, as onResume does.
     */
    public static class ActionAdapter extends BaseAdapter implements Filterable
    {
        public LayoutInflater inflater;

        public List<ActionItem> items;

        public int layoutResId;

        public ActionAdapter(Context context, List<ActionItem> items, int layoutResId)
        {
            inflater = LayoutInflater.from(context);
            this.items = items;
            this.layoutResId = layoutResId;
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int pos)
        {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos)
        {
            // Every row reports id 0; the click listener reads the row's tag instead of the id.
            return 0;
        }

        @Override
        public Filter getFilter()
        {
            return null;
        }

        /**
         * Binds one row, reusing inView when the list offers one. A new view is inflated, given a
         * holder and tagged with it; a recycled view's holder is taken from its tag. In both cases
         * holder.item is set to the current item, so a later click sees the action now shown, not
         * the one first bound to that view.
         */
        @Override
        public View getView(int pos, View inView, ViewGroup parent)
        {
            final ActionItem bItem;
            ActionViewHolder holder;
            bItem = items.get(pos);
            View rowView = inView;
            if (rowView == null)
            {
                // Inflating with a null parent means the row root's layout parameters are not
                // resolved against the ListView.
                rowView = inflater.inflate(this.layoutResId, null);
                holder = new ActionViewHolder();
                holder.item = bItem;
                holder.icon = (ImageView) rowView.findViewById(ViewIds.icon);
                holder.name = (TextView) rowView.findViewById(ViewIds.txt_name);
                holder.description = (TextView) rowView.findViewById(ViewIds.txt_description);
                rowView.setTag(holder);
            } else
            {
                holder = (ActionViewHolder) rowView.getTag();
            }
            holder.item = bItem;
            // A null icon falls back to the launcher image, so a recycled row never keeps the
            // image from its previous item.
            if (bItem.icon != null)
            {
                holder.icon.setImageDrawable(bItem.icon);
            } else
            {
                holder.icon.setImageResource(DrawableIds.ic_launcher_xxxhdpi);
            }
            holder.name.setText(bItem.title);
            holder.description.setText(bItem.description);
            return (rowView);
        }
    }

    /**
     * Adds no items of its own and does not call the superclass.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        return true;
    }

    /**
     * Runs the action identified by a category and an enum ordinal. Most cases either set intent,
     * which is started once at the end, or start their screen themselves and leave intent null.
     * When a guard fails, the method ends with return, or with break while intent is still null,
     * so nothing starts either way. An index outside the enum's range throws
     * ArrayIndexOutOfBoundsException from values()[index].
     */
    public final void launchAction(final ActionCategory category, final int index)
    {
        ActionCategory action = category;
        Intent intent = null;
        // Captured by the anonymous Callable classes below to start activities and show warnings
        // on this activity.
        final ActionListActivity ctx = this;
        switch (action)
        {
        case CONFIGURATION:
            // For example, index 4 decodes to CONFIGURE_SLIDE_PLAYER.
            SettingsAction settingsAction = SettingsAction.values()[index];
            switch (settingsAction)
            {
            case USER_PROFILE:
                openAccountSettings();
                break;
            case BUSINESS_PROFILE:
                // Opens a new instance of this activity showing the BUSINESS_PROFILE rows; the
                // ADVANCED and ORDER_MANAGEMENT cases follow the same pattern.
                intent = ActionListActivity.createIntent(ActionListActivity.this, ActionCategory.BUSINESS_PROFILE);
                break;
            case CATALOG_DESIGNER:
                // The business check runs immediately, while the license check and the designer
                // launch run inside the callback handed to syncOrRunCallbacks.
                if (!AppUtils.requireBusinessSelected(ActionListActivity.this))
                {
                    return;
                }
                AppUtils.syncOrRunCallbacks(ctx, new Callable<Void>()
                {
                    public Void call() throws Exception
                    {
                        // A missing license shows a warning, and the callback still returns
                        // normally.
                        if (!LicenseManager.hasLicenseType(LICENSE_TYPE_EDIT_MENU))
                        {
                            AsyncTaskHelper.showWarning(ctx, getString(StringResources.no_license_to_realize_this_action));
                        } else
                        {
                            // The designer intent is started here on ctx rather than assigned to
                            // the outer intent, which stays null for this case.
                            Intent intent = CatalogBrowserFragmentActivity.createIntent(ctx, AppUtils.getOrCreateCatalogFolder(),
                                    null, CatalogBrowserFragmentActivity.BrowserStyle.DESIGNER, null);
                            ctx.startActivity(intent);
                        }
                        return null;
                    }
                }, null);
                break;
            case ADVANCED:
                intent = ActionListActivity.createIntent(ActionListActivity.this, ActionCategory.ADVANCED);
                break;
            case CONFIGURE_SLIDE_PLAYER:
                // Started directly, so intent stays null.
                ActionListActivity.this.startActivity(
                        SlidePlayerFragmentActivity.createIntent(ActionListActivity.this, SettingType.PLAY_SLIDES_PARAMS_CONFIG_01));
                break;
            case ORDER_MANAGEMENT:
                intent = createIntent(ctx, ActionCategory.ORDER_MANAGEMENT);
                break;
            }

            break;
        case BUSINESS_PROFILE:
            BusinessProfileAction businessAction = BusinessProfileAction.values()[index];
            switch (businessAction)
            {
            // Each business profile row requires a selected business and then opens
            // BusinessEditActivity on the current business at the matching section.
            // GENERAL_CONFIGURATION maps to GENERAL_CONFIG and LOOK_AND_FEEL maps to
            // FRONT_END_DESIGN.
            case GENERAL_CONFIGURATION:
                if (!AppUtils.requireBusinessSelected(ActionListActivity.this))
                {
                    return;
                }
                BusinessEditActivity.startEditBusiness(ActionListActivity.this, AppUtils.getCurrentBusiness(),
                        BusinessEditActivity.EditSection.GENERAL_CONFIG);
                break;
            case GEOGRAPHICAL_LOCATION:
                if (!AppUtils.requireBusinessSelected(ActionListActivity.this))
                {
                    return;
                }
                BusinessEditActivity.startEditBusiness(ActionListActivity.this, AppUtils.getCurrentBusiness(),
                        BusinessEditActivity.EditSection.GEO_LOCATION);
                break;
            case CONTACT_INFORMATION:
                if (!AppUtils.requireBusinessSelected(ActionListActivity.this))
                {
                    return;
                }
                BusinessEditActivity.startEditBusiness(ActionListActivity.this, AppUtils.getCurrentBusiness(),
                        BusinessEditActivity.EditSection.CONTACT_INFO);
                break;
            case FORMATS_AND_TAXES:
                if (!AppUtils.requireBusinessSelected(ActionListActivity.this))
                {
                    return;
                }
                BusinessEditActivity.startEditBusiness(ActionListActivity.this, AppUtils.getCurrentBusiness(),
                        BusinessEditActivity.EditSection.FORMATS_AND_TAXES);
                break;
            case LOOK_AND_FEEL:
                if (!AppUtils.requireBusinessSelected(ActionListActivity.this))
                {
                    return;
                }
                BusinessEditActivity.startEditBusiness(ActionListActivity.this, AppUtils.getCurrentBusiness(),
                        BusinessEditActivity.EditSection.FRONT_END_DESIGN);
                break;
            case ORDER_PLACEMENT_BEHAVIOR:
                if (!AppUtils.requireBusinessSelected(ActionListActivity.this))
                {
                    return;
                }
                BusinessEditActivity.startEditBusiness(ActionListActivity.this, AppUtils.getCurrentBusiness(),
                        BusinessEditActivity.EditSection.ORDER_PLACEMENT_BEHAVIOR);
                break;
            case TICKET_CUSTOMIZATION:
                if (!AppUtils.requireBusinessSelected(ActionListActivity.this))
                {
                    return;
                }
                BusinessEditActivity.startEditBusiness(ActionListActivity.this, AppUtils.getCurrentBusiness(),
                        BusinessEditActivity.EditSection.TICKET_CUSTOMIZATION);
                break;
            }
            break;
        case ADVANCED:
            ManagementAction managementAction = ManagementAction.values()[index];
            switch (managementAction)
            {
            case ORDER_LOCATIONS:
                if (!AppUtils.requireBusinessSelected(ActionListActivity.this))
                {
                    return;
                }
                // Unlike the designer and ordering actions, this license check runs synchronously
                // with no sync step; without the license only a warning appears and intent stays
                // null.
                if (LicenseManager.hasLicenseType(LICENSE_TYPE_ORDER_LOCATIONS))
                {
                    intent = GenericListForEditing.createIntent(ActionListActivity.this, Table.class);
                } else
                {
                    AsyncTaskHelper.showWarning(this, getString(StringResources.no_license_to_realize_this_action));
                }
                break;
            case CHANGE_CURRENT_BUSINESS:
                // Goes through startSynchronization, which needs an active account and opens the
                // synchronization screen after SyncTask finishes without an error that must be
                // shown.
                startSynchronization();
                break;
            case CURRENT_CATALOG_MANAGEMENT:
                intent = ActionListActivity.createIntent(ActionListActivity.this, ActionCategory.CURRENT_CATALOG_MANAGEMENT);
                break;
            case CATALOGS:
                // Uses break rather than return: intent is still null, so the final startActivity
                // is skipped. The request code lets onActivityResult relaunch this case.
                if (!AppUtils.requireActiveAccount(this, REQUEST_LOGIN_FOR_CATALOGS_LIST))
                {
                    break;
                }
                intent = GenericListForEditing.createIntent(ActionListActivity.this, Menu.class);
                break;
            case BUSINESSES:
                if (!AppUtils.requireActiveAccount(this, REQUEST_LOGIN_FOR_BUSINESSES_LIST))
                {
                    break;
                }
                intent = GenericListForEditing.createIntent(ActionListActivity.this, Business.class);
                break;
            case DB_MANAGEMENT:
                // No account, business or license check is made for this action.
                intent = new Intent(this, DbManagementActivity.class);
                break;
            }
            break;
        case CURRENT_CATALOG_MANAGEMENT:
            // The index is decoded directly in the switch, and all three cases need a selected
            // business. General settings opens an editor for the current menu; the other two open
            // editable lists of Folder and Product.
            switch (ConfigAction.values()[index])
            {
            case GENERAL_SETTINGS:
                if (!AppUtils.requireBusinessSelected(ActionListActivity.this))
                {
                    return;
                }
                EntityEditActivity.startEdit(ActionListActivity.this, MenuManager.getCurrentMenu());
                break;
            case CATEGORIES:
                if (!AppUtils.requireBusinessSelected(ActionListActivity.this))
                {
                    return;
                }
                intent = GenericListForEditing.createIntent(ActionListActivity.this, Folder.class);
                break;
            case ITEMS:
                if (!AppUtils.requireBusinessSelected(ActionListActivity.this))
                {
                    return;
                }
                intent = GenericListForEditing.createIntent(ActionListActivity.this, Product.class);
                break;
            }
            break;
        case ORDER_MANAGEMENT:
            // The business and ordering license checks run for every order row before the sync
            // step, so a missing license shows one warning and no callback is registered.
            if (!AppUtils.requireBusinessSelected(ActionListActivity.this))
            {
                return;
            }
            if (!LicenseManager.hasLicenseType(LICENSE_TYPE_ORDERING))
            {
                AsyncTaskHelper.showWarning(this, getString(StringResources.no_license_to_realize_this_action));
                break;
            }
            // The chosen screen is started from inside the callback; intent stays null, so nothing
            // is started at the end of launchAction for this category.
            AppUtils.syncOrRunCallbacks(ctx, new Callable<Void>()
            {
                public Void call() throws Exception
                {
                    // index is captured when launchAction is called and interpreted only when the
                    // callback runs.
                    switch (OrderAction.values()[index])
                    {
                    case ADD_ORDER:
                        // Starts no intent itself; it passes an AddOrderCallback to
                        // OrderListActivity.showLocationPicker.
                        OrderListActivity.showLocationPicker(ctx, null, new AddOrderCallback(ctx), true);
                        break;
                    case ORDERS:
                        ctx.startActivity(OrderListActivity.createLaunchIntent(ctx, null));
                        break;
                    case GROUPED_ORDER_ITEMS:
                        ctx.startActivity(GroupedOrderItemListActivity.createIntent(ctx));
                        break;
                    case ORDERS_MONITOR:
                        ctx.startActivity(OrderListMonitorFragmentActivity.createIntent(ctx));
                        break;
                    case GUEST_ORDERS:
                        ctx.startActivity(OrderListGuestFragmentActivity.createIntent(ctx));
                        break;
                    case ORDER_ITEMS:
                        ctx.startActivity(OrderItemListActivity.createIntent(ctx, null));
                        break;
                    case ORDERS_BY_LOCATION:
                        ctx.startActivity(new Intent(ctx, OrderLocationListActivity.class));
                        break;
                    }
                    return null;
                }
            }, null);
            break;
        }
        // Single launch point for the branches that only prepared an intent.
        if (intent != null)
        {
            startActivity(intent);
        }
    }

    /**
     * Runs a SyncTask when an active account is present. Otherwise it returns, and
     * onActivityResult calls this method again when REQUEST_LOGIN_FOR_SYNC comes back with
     * RESULT_OK. Each call creates a new task, since an AsyncTask instance can run only once.
     */
    public final void startSynchronization()
    {
        if (!AppUtils.requireActiveAccount(ActionListActivity.this, REQUEST_LOGIN_FOR_SYNC))
        {
            return;
        }
        new SyncTask().execute();
    }

    /**
     * Builds the intent that opens this activity on a given category. The category travels as a
     * Serializable extra under ACTION_PARAMETER, and onCreate reads it when no saved state exists;
     * passing null leaves category null, which onCreate's switch cannot handle.
     */
    public static Intent createIntent(Context context, ActionCategory actionCategory)
    {
        Intent intent = new Intent(context, ActionListActivity.class);
        intent.putExtra(ACTION_PARAMETER, actionCategory);
        return intent;
    }

    /**
     * Synchronizes in the background behind a delayed progress dialog. doInBackground returns any
     * exception instead of throwing it, and onPostExecute on the UI thread decides between showing
     * the error and opening the synchronization screen. The cancelled flag is shared between the
     * completion callbacks and the delayed runnable, so a fast sync never shows the dialog.
     */
    public class SyncTask extends AsyncTask<Object, Void, Exception>
    {
        /**
         * Set true on completion as well as on cancellation; the delayed runnable reads it to
         * decide whether a dialog is still wanted.
         */
        public Boolean cancelled = false;

        /**
         * Null until the delayed runnable creates it, so both dismiss paths check for null.
         */
        public Dialog progressDialog;

        public Handler handler;

        @Override
        protected Exception doInBackground(Object... params)
        {
            // Every Exception is caught, so a failure reaches onPostExecute as the result instead
            // of ending the task; a null result means success.
            Exception error = null;
            try
            {
                SyncManager2.getInstance().syncWithFlags(false, true, true);
            } catch (Exception ex)
            {
                error = ex;
            }
            return error;
        }

        @Override
        protected void onCancelled()
        {
            // Marks the task finished before dismissing, so a runnable still pending does not show
            // the dialog afterwards.
            cancelled = true;
            // Close the dialog if there is one
            try
            {
                // Any exception from dismiss is ignored, so cancellation always reaches
                // super.onCancelled.
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
            } catch (Exception ex)
            {
            }
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Exception result)
        {
            // Close the dialog if there is one
            cancelled = true;
            // As in onCancelled, dismissal errors are ignored so the result is still handled
            // below.
            try
            {
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
            } catch (Exception ex)
            {
            }
            // Only errors other than ServerApi.ErrorResponseException are shown. A null result and
            // an ErrorResponseException both open SynchronizationActivity; for example, an
            // IOException thrown during the sync is displayed as an error, while a server error
            // response still leads to the synchronization screen.
            if (result != null && !(result instanceof ServerApi.ErrorResponseException))
            {
                ErrorActionHandler.showError(getActivity(), result);
            } else
            {
                Intent intent = new Intent(getActivity(), SynchronizationActivity.class);
                getActivity().startActivity(intent);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute()
        {
            // The handler is created here on the UI thread, so the runnable runs on the same
            // thread as onPostExecute and onCancelled, and its read of cancelled cannot overlap
            // their writes.
            this.handler = new Handler();
            // The dialog appears only if the sync is still running 500 ms after it starts; a sync
            // that finishes sooner sets cancelled first, and no dialog is shown.
            this.handler.postDelayed(new Runnable() {
                public void run()
                {
                    if (!cancelled)
                    {
                        progressDialog = AsyncTaskHelper.showProgressDialog(getActivity(), StringResources.synchronizing);
                        try
                        {
                            // Errors from show are ignored, so a failed dialog does not disturb
                            // the running sync.
                            progressDialog.show();
                        } catch (Exception ex)
                        {
                        }
                    }
                }
            }, 500);
            super.onPreExecute();
        }

        /**
         * Gives the task's callbacks the enclosing activity; as an inner class, the task holds an
         * implicit reference to it.
         */
        private ActionListActivity getActivity()
        {
            return ActionListActivity.this;
        }
    }
}
