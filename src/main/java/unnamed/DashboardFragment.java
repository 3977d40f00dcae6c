/*
 * Builds a dashboard of shortcut buttons whose visibility, labels and icons come from app
 * settings, business params, the app version type and the user's roles and privileges.
 * onCreateView inflates the layout. onStart looks up the views through the activity, tints the
 * icons, wires click listeners and builds the broadcast receiver. onResume starts sync, registers
 * that receiver for order actions and refreshes the views, and onPause unregisters it. The
 * receiver must exist before onResume registers it, which holds because Android calls onStart
 * first.
 */
package unnamed;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlara.ecat.activity.MainActivity;
import com.ixlara.ecat.commonui.helpers.SlideHelper;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.UserPrivileges;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.md.core.data.domainentities.Device;
import com.ixlara.slideplayer.R;

public class DashboardFragment
        extends
        Fragment {

    // ----------------------------------------
    // 		Static Fields
    // ----------------------------------------
    public static final String TAG = DashboardFragment.class.getSimpleName();

    /**
     * Holder filled in onStart; any field stays null when the activity's layout lacks that id,
     * which is why most uses check for null first.
     */
    public DashboardViews views = new DashboardViews();
    /**
     * Null until the first onStart; rebuilt on every onStart, registered in onResume and
     * unregistered in onPause.
     */
    public BroadcastReceiver receiver;

    // ----------------------------------------
    // 		Lifecycle Methods
    // ----------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.dashboard, container, false);
        return rootView;
    }

    @Override
    public void onPause() {

        // Any failure while unregistering is only logged, so super.onPause is still reached.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }

        super.onPause();
    }

    @Override
    public void onResume() {

        SyncManager.getInstance().start();
        // The filter admits the three order actions; onReceive then narrows further by event code.
        IntentFilter filter = new IntentFilter();
        filter.addAction(OrderActions.ACTION_ORDER_CREATED);
        filter.addAction(OrderActions.ACTION_ORDER_UPDATED);
        filter.addAction(OrderActions.ACTION_ORDER_DELETED);

        // The receiver was created in onStart, so the one registered here is the instance built
        // for this start.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

        // Views are refreshed on every resume, so changes made while the dashboard was paused are
        // reflected when it returns.
        refreshViews();
        super.onResume();
    }

    @Override
    public void onStart() {

        // ---------------------------
        //      FIND VIEW BY ID's
        // ---------------------------
        super.onStart();
        // getActivity().findViewById searches the whole activity window, which by onStart includes
        // this fragment's inflated layout.
        views.debugInfoLabel = (TextView) getActivity().findViewById(R.id.lbl_debug_info);
        views.businessIcon = (ImageView) getActivity().findViewById(R.id.img_business_icon);
        views.businessDescriptionLayout = getActivity().findViewById(R.id.lyt_business_description);
        views.businessDescriptionText = (TextView) getActivity().findViewById(R.id.txt_business_description);

        views.playSlidesButton = getActivity().findViewById(R.id.btn_play_slides);
        views.playSlidesIcon = (ImageView) getActivity().findViewById(R.id.img_play_slides);
        views.playSlidesLabel = (TextView) getActivity().findViewById(R.id.lbl_play_slides);

        views.catalogButton = getActivity().findViewById(R.id.btn_catalog);
        views.catalogIcon = (ImageView) getActivity().findViewById(R.id.img_catalog);
        views.catalogLabel = (TextView) getActivity().findViewById(R.id.lbl_catalog);

        views.whereAreWeButton = getActivity().findViewById(R.id.btn_where_are_we);
        views.whereAreWeIcon = (ImageView) getActivity().findViewById(R.id.img_where_are_we);

        views.informationButton = getActivity().findViewById(R.id.btn_information);
        views.informationIcon = (ImageView) getActivity().findViewById(R.id.img_information);

        views.ordersButton = getActivity().findViewById(R.id.btn_orders);
        views.ordersIcon = (ImageView) getActivity().findViewById(R.id.img_orders);

        views.reportsButton = getActivity().findViewById(R.id.btn_reports);
        views.reportsIcon = (ImageView) getActivity().findViewById(R.id.img_reports);

        views.signinButton = getActivity().findViewById(R.id.btn_signin);
        views.signinIcon = (ImageView) getActivity().findViewById(R.id.img_signin);

        views.configurationButton = getActivity().findViewById(R.id.btn_configuration);
        views.configurationIcon = (ImageView) getActivity().findViewById(R.id.img_configuration);

        // ---------------------------
        //      Load icons
        // ---------------------------
        loadIcons();


        // ---------------------------
        //    SET CLICK LISTENERS
        // ---------------------------
        if (views.playSlidesButton != null) {
            // Each listener is set only when its button was found; the settings key passed here is
            // the same one refreshViews uses to name the button.
            views.playSlidesButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SlideHelper.play(getActivity(), SettingsDTO.SettingType.PLAY_SLIDES_PARAMS_CONFIG_01);
                }
            });
        }

        if (views.catalogButton != null) {
            views.catalogButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MainActivity.startMainActivity(getActivity());
                }
            });
        }

        if (views.whereAreWeButton != null) {
            views.whereAreWeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AsyncTaskHelper.openMap(getActivity());
                }
            });
        }

        if (views.informationButton != null) {
            views.informationButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AsyncTaskHelper.openBusinessInfo(getActivity());
                }
            });
        }

        if (views.ordersButton != null) {
            views.ordersButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NavigationActions.openOrders(getActivity());
                }
            });
        }

        if (views.reportsButton != null) {
            views.reportsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NavigationActions.ensureConnectedMode(getActivity());
                }
            });
        }

        if (views.signinButton != null) {
            views.signinButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sign-in is started through AppUtils with the fixed value 10010 passed along.
                    AppUtils.startAccountSign(getActivity(), 10010);
                }
            });
        }

        if (views.configurationButton != null) {
            views.configurationButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NavigationActions.openConfiguration(getActivity());
                }
            });
        }

        // The business icon and the description text open the same business info screen as the
        // information button.
        if (views.businessIcon != null) {
            views.businessIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AsyncTaskHelper.openBusinessInfo(getActivity());
                }
            });
        }

        if (views.businessDescriptionText != null) {
            views.businessDescriptionText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AsyncTaskHelper.openBusinessInfo(getActivity());
                }
            });
        }

        // A fresh receiver replaces the old one on each start; it runs on the main thread and
        // re-runs refreshViews and loadIcons for selected event codes.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The event code travels as a serializable Integer extra keyed by OrderEvent's
                // class name; an intent without it yields null and is ignored.
                Integer what = (Integer) intent.getSerializableExtra(OrderEvent.class.getName());
                if (what != null) {
                    // Only these event codes change what the dashboard shows
                    switch (what) {
                        // Codes 9, 12 and 21 all trigger the same refresh; any other code leaves
                        // the dashboard untouched.
                        case 9:
                        case 12:
                            refreshViews();
                            loadIcons();
                            break;
                        case 21:
                            refreshViews();
                            loadIcons();
                            break;
                    }
                }
            }
        };
    }

    // ----------------------------------------
    // 		Public Methods
    // ----------------------------------------
    public void loadIcons() {

        // Guarded because this can run from the receiver after the fragment is detached or while
        // the activity is finishing, when getActivity() would be null or the views stale.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Wrapping the activity in the app's theme resource makes createThemedBackground
            // resolve its attributes from that theme rather than the activity's own.
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), AppUtils.getThemeResource());
            DrawableUtils.setBackground(views.playSlidesButton, DrawableUtils.createThemedBackground(contextThemeWrapper));
            DrawableUtils.setBackground(views.catalogButton, DrawableUtils.createThemedBackground(contextThemeWrapper));
            DrawableUtils.setBackground(views.whereAreWeButton, DrawableUtils.createThemedBackground(contextThemeWrapper));
            DrawableUtils.setBackground(views.informationButton, DrawableUtils.createThemedBackground(contextThemeWrapper));
            DrawableUtils.setBackground(views.ordersButton, DrawableUtils.createThemedBackground(contextThemeWrapper));
            DrawableUtils.setBackground(views.reportsButton, DrawableUtils.createThemedBackground(contextThemeWrapper));
            DrawableUtils.setBackground(views.signinButton, DrawableUtils.createThemedBackground(contextThemeWrapper));
            DrawableUtils.setBackground(views.configurationButton, DrawableUtils.createThemedBackground(contextThemeWrapper));

            // Every icon is loaded tinted with the white_100 color; the icon views are used
            // without null checks, unlike the buttons.
            Drawable drawable = DrawableUtils.loadTintedIcon(getActivity(), R.drawable.ic_launcher_play_slides_black, getResources().getColor(R.color.white_100), 255);
            views.playSlidesIcon.setImageDrawable(drawable);
            drawable = DrawableUtils.loadTintedIcon(getActivity(), R.drawable.ic_launcher_catalog_black, getResources().getColor(R.color.white_100), 255);
            views.catalogIcon.setImageDrawable(drawable);
            drawable = DrawableUtils.loadTintedIcon(getActivity(), R.drawable.ic_launcher_where_are_we_black, getResources().getColor(R.color.white_100), 255);
            views.whereAreWeIcon.setImageDrawable(drawable);
            drawable = DrawableUtils.loadTintedIcon(getActivity(), R.drawable.ic_launcher_contact_black, getResources().getColor(R.color.white_100), 255);
            views.informationIcon.setImageDrawable(drawable);
            drawable = DrawableUtils.loadTintedIcon(getActivity(), R.drawable.ic_launcher_orders_black, getResources().getColor(R.color.white_100), 255);
            views.ordersIcon.setImageDrawable(drawable);
            drawable = DrawableUtils.loadTintedIcon(getActivity(), R.drawable.ic_launcher_reports_black, getResources().getColor(R.color.white_100), 255);
            views.reportsIcon.setImageDrawable(drawable);
            drawable = DrawableUtils.loadTintedIcon(getActivity(), R.drawable.ic_launcher_signin_black, getResources().getColor(R.color.white_100), 255);
            views.signinIcon.setImageDrawable(drawable);
            drawable = DrawableUtils.loadTintedIcon(getActivity(), R.drawable.ic_launcher_configuration_black, getResources().getColor(R.color.white_100), 255);
            views.configurationIcon.setImageDrawable(drawable);
        }
    }

    /**
     * Recomputes visibility and text for each shortcut from current settings, session and
     * permissions; each block checks its own view for null, and the result depends only on that
     * state, so calling it repeatedly is harmless.
     */
    public void refreshViews() {

        if (views.playSlidesButton != null) {
            // An empty or null shortcut name hides the whole button, so the slides shortcut shows
            // only when a name is configured.
            String slidesName = SlideHelper.getShortcutName(SettingsDTO.SettingType.PLAY_SLIDES_PARAMS_CONFIG_01);
            if (!TextUtils.isEmpty(slidesName)) {
                views.playSlidesLabel.setText(slidesName);
                views.playSlidesButton.setVisibility(View.VISIBLE);
            } else {
                views.playSlidesButton.setVisibility(View.GONE);
            }
        }
        if (views.catalogLabel != null) {
            views.catalogLabel.setText(AppUrls.getCatalogName());
        }
        if (views.businessDescriptionLayout != null) {
            // The description defaults to an empty string when there is no current business; the
            // layout is shown only when the text is non-empty and SHOW_SPLASH_BUSINESS_DESCRIPTION
            // is true.
            String description = "";
            if (AppUtils.getCurrentBusiness() != null) {
                description = AppUtils.getCurrentBusiness().description;
            }
            views.businessDescriptionText.setText(description);
            if (!TextUtils.isEmpty(description) && AppUtils.getBooleanParam(BusinessParamsDTO.ParamType.SHOW_SPLASH_BUSINESS_DESCRIPTION)) {
                views.businessDescriptionLayout.setVisibility(View.VISIBLE);
            } else {
                views.businessDescriptionLayout.setVisibility(View.GONE);
            }
        }
        if (views.businessIcon != null) {
            if (AppUtils.getBooleanParam(BusinessParamsDTO.ParamType.SHOW_SPLASH_BUSINESS_ICON)) {
                views.businessIcon.setVisibility(View.VISIBLE);
                // The business image is loaded into the icon view, with the launcher drawable
                // passed as the fallback resource.
                AppUtils.loadEntityImage(getActivity(), EntityImage.ClientImageType.BIGGER_ROUNDED_10_PERCENT, views.businessIcon, R.drawable.ic_launcher_xxxhdpi);
            } else {
                views.businessIcon.setVisibility(View.GONE);
            }

        }

        AppUtils.setActivityBackground(getActivity(), false, null);

        // In debug mode the label reads "DEBUG mode!!!", a line break, then the username or the
        // anonymous string, with " / menu name" and " / business name" appended only when each
        // exists, e.g. "<user> / <menu> / <business>".
        if (CrashReporter.configuration.isDebugMode()) {
            views.debugInfoLabel.setVisibility(View.VISIBLE);
            String username = SessionManager.isUserDisconnected() ? getString(R.string.anonymous) : SessionManager.getInstance().getUser().username;
            String debugInfo = "DEBUG mode!!!\n" + username;
            if (MenuManager.getCurrentMenu() != null) {
                debugInfo = debugInfo + " / " + MenuManager.getCurrentMenu().name;
            }

            if (AppUtils.getCurrentBusiness() != null) {
                debugInfo = debugInfo + " / " + AppUtils.getCurrentBusiness().name;
            }

            views.debugInfoLabel.setText(debugInfo);
        } else {
            views.debugInfoLabel.setVisibility(View.GONE);
        }

        if (views.catalogButton != null) {

            // The catalog shortcut appears only for the RESTO_MENU, ECAT_MANAGER and ECAT_CUSTOM
            // version types.
            boolean isVisible = AppVersionSupport.appVersionType == Device.AppVersionTypeEnum.RESTO_MENU
                    || AppVersionSupport.appVersionType == Device.AppVersionTypeEnum.ECAT_MANAGER
                    || AppVersionSupport.appVersionType == Device.AppVersionTypeEnum.ECAT_CUSTOM;
            views.catalogButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        if (views.whereAreWeButton != null) {

            // Requires all three: one of those three version types, a GUEST or ANONYMOUS role, and
            // the public-profile param when isFinderOrCustom() is true, otherwise the
            // private-profile param.
            boolean isVisible = (AppVersionSupport.appVersionType == Device.AppVersionTypeEnum.RESTO_MENU
                    || AppVersionSupport.appVersionType == Device.AppVersionTypeEnum.ECAT_MANAGER
                    || AppVersionSupport.appVersionType == Device.AppVersionTypeEnum.ECAT_CUSTOM)
                    && (RolePermissions.hasRole(UserRoles.Role.GUEST) || RolePermissions.hasRole(UserRoles.Role.ANONYMOUS))
                    && (CrashReporter.getAppVersionSupport().isFinderOrCustom() ? AppUtils.getBooleanParam(BusinessParamsDTO.ParamType.SHOW_WHERE_ARE_WE_SHORTCUT_PUBLIC_PROFILE) :
                    AppUtils.getBooleanParam(BusinessParamsDTO.ParamType.SHOW_WHERE_ARE_WE_SHORTCUT_PRIVATE_PROFILE));
            views.whereAreWeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        if (views.informationButton != null) {

            // Same three-part rule as the where-are-we shortcut, but checked against the
            // information shortcut params.
            boolean isVisible = (AppVersionSupport.appVersionType == Device.AppVersionTypeEnum.RESTO_MENU
                    || AppVersionSupport.appVersionType == Device.AppVersionTypeEnum.ECAT_MANAGER
                    || AppVersionSupport.appVersionType == Device.AppVersionTypeEnum.ECAT_CUSTOM)
                    && (RolePermissions.hasRole(UserRoles.Role.GUEST) || RolePermissions.hasRole(UserRoles.Role.ANONYMOUS))
                    && (CrashReporter.getAppVersionSupport().isFinderOrCustom() ? AppUtils.getBooleanParam(BusinessParamsDTO.ParamType.SHOW_INFORMATION_SHORTCUT_PUBLIC_PROFILE) :
                    AppUtils.getBooleanParam(BusinessParamsDTO.ParamType.SHOW_INFORMATION_SHORTCUT_PRIVATE_PROFILE));
            views.informationButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        if (views.ordersButton != null) {

            // Both order management being enabled and the SHOW_ORDERS privilege are needed.
            boolean isVisible = AppConfig.getInstance().isOrderManagementEnabled() && RolePermissions.hasPrivilege(UserPrivileges.Privilege.SHOW_ORDERS);
            views.ordersButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        if (views.reportsButton != null) {
            // Unlike catalog, reports exclude ECAT_CUSTOM; only RESTO_MENU or ECAT_MANAGER
            // together with GENERATE_REPORTS show the button.
            boolean isVisible = (AppVersionSupport.appVersionType == Device.AppVersionTypeEnum.RESTO_MENU
                    || AppVersionSupport.appVersionType == Device.AppVersionTypeEnum.ECAT_MANAGER)
                    && RolePermissions.hasPrivilege(UserPrivileges.Privilege.GENERATE_REPORTS);
            views.reportsButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        if (views.signinButton != null) {

            boolean isVisible = MainActivity.isSignInEnabled();
            views.signinButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        if (views.configurationButton != null) {

            // Any one of the five edit privileges is enough to show configuration.
            boolean isVisible = RolePermissions.hasPrivilege(UserPrivileges.Privilege.EDIT_USER_PROFILE) ||
                    RolePermissions.hasPrivilege(UserPrivileges.Privilege.EDIT_BUSINESS_PROFILE) ||
                    RolePermissions.hasPrivilege(UserPrivileges.Privilege.EDIT_CATALOG) ||
                    RolePermissions.hasPrivilege(UserPrivileges.Privilege.EDIT_ORDER_LOCATION) ||
                    RolePermissions.hasPrivilege(UserPrivileges.Privilege.EDIT_ADVANCED_CONFIG);
            views.configurationButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Inner holder for the looked-up views; each button is paired with its icon and, for slides
     * and catalog, a label.
     */
    public class DashboardViews {

        public TextView debugInfoLabel;
        public ImageView businessIcon;
        public View businessDescriptionLayout;
        public TextView businessDescriptionText;
        public View playSlidesButton;
        public ImageView playSlidesIcon;
        public TextView playSlidesLabel;
        public View catalogButton;
        public ImageView catalogIcon;
        public TextView catalogLabel;
        public View whereAreWeButton;
        public ImageView whereAreWeIcon;
        public View informationButton;
        public ImageView informationIcon;
        public View ordersButton;
        public ImageView ordersIcon;
        public View reportsButton;
        public ImageView reportsIcon;
        public View signinButton;
        public ImageView signinIcon;
        public View configurationButton;
        public ImageView configurationIcon;
    }
}
