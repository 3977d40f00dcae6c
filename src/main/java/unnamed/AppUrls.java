/*
 * Builds server URLs and answers display and ordering policy questions from the server list, the
 * app configuration, stored settings and business parameters. Each URL getter asks ServerManager
 * for the address of one server type, falls back to the main server address or the configured base
 * URI, and then appends a fixed path. getDataPortalUrl and getResourcesUrl build on
 * getMainServerUrl, and getHelpUrl builds on getResourcesUrl plus formatLocalized. getHelpUrl also
 * advances a counter stored in preferences, so calling it changes state. The policy methods choose
 * between public-profile params, private-profile params and device settings depending on the app
 * variant.
 */
package unnamed;

import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.Server;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.md.core.MDApplication;
import com.ixlara.md.core.data.domainentities.Device;

import java.util.Locale;

public class AppUrls {
    public static String getApkUpdaterUrl() {
        String v = ServerManager.getInstance().getUrl(Server.ServerType.APK_UPDATER);
        // A null or empty updater address falls back to the main server, which in turn falls back
        // to the configured base URI, before the updater path is appended.
        if(TextUtils.isEmpty(v)) v = getMainServerUrl();
        return v+"apkupdater/"+"apkupdater.php";
    }

    public static String getCatalogName() {
        String catalogName;
        // With no current menu the localized default label is used; otherwise a non-empty
        // configured display name wins over the name of the catalog folder.
        if(MenuManager.getCurrentMenu() == null) {
            catalogName =CrashReporter.app.getString(StringIds.catalog);
        } else if(TextUtils.isEmpty(AppUtils.getParamString(BusinessParamsDTO.ParamType.CATALOG_NAME_TO_SHOW))) {
            catalogName = AppUtils.getOrCreateCatalogFolder().name;
        } else {
            catalogName = AppUtils.getParamString(BusinessParamsDTO.ParamType.CATALOG_NAME_TO_SHOW);
        }
        return catalogName;
    }

    public static String getMenuDroidUrl() {
        return ((AppConfig) CrashReporter.configuration).getServerBaseUri()+"menudroid/dataportal.php";
    }
    public static String getHelpUrl() {
        String res;

        res = formatLocalized(getResourcesUrl()+"pages/help.php?lang=%s");
        res = res + "&deviceUUID=" + SessionManager.getInstance().getDevice().deviceUUID;
        res = res + "&compilationType=" + MDApplication.getAppVersionName();
        res = res + "&tipId=";

        // Each call increments the stored counter and writes it back, so two calls give different
        // tipId values. The first call reads the default 0 and yields 1; a stored 5 yields tipId 6
        // and stores 6. If the increment reaches Integer.MAX_VALUE, it restarts at 1.
        final Integer lastTipPk = (Integer) AppUtils.getPreference("LTIDPK", 0);
        Integer newTipPk = lastTipPk + 1;
        if(newTipPk == Integer.MAX_VALUE) {
            newTipPk = 1;
        }
        AppUtils.storePreference("LTIDPK", newTipPk);

        res = res + String.valueOf(newTipPk) + "&action=current";

        return res;
    }
    public static String getCrashReportsUrl() {
        String v = ServerManager.getInstance().getUrl(Server.ServerType.CRASH_REPORTS);
        if(TextUtils.isEmpty(v)) v = getMainServerUrl();
        return v+"menudroid/crash_reports/"+"listener.php";
    }

    public static Table getGuestOrdersLocation() {
        String guid = SettingsStore.getString(SettingsDTO.SettingType.LOCATION_FOR_GUEST_ORDERS_GUID);
        Table table = EditableEntitySaver.getByGuid(Table.class, guid);
        return table == null ? AppUtils.createUnassignedTable() : table;
    }
    public static String getMainServerUrl() {
        String url = ServerManager.getInstance().getUrl(Server.ServerType.MAIN);
        if(TextUtils.isEmpty(url)) {
            url = ((AppConfig) CrashReporter.configuration).getServerBaseUri();
        }
        return url;
    }
    public static String getDataPortalUrl() {
        return getMainServerUrl()+"menudroid/dataportal.php";
    }
    public static String getResourcesUrl() {
        return getMainServerUrl() + "menudroid/res/";
    }
    public static boolean isGuestOrderingAllowed() {
        // slide players and TV sale devices never take guest orders
        if(((AppVersionSupport) CrashReporter.getAppComponent()).APP_VERSION_TYPE == Device.AppVersionTypeEnum.SLIDE_PLAYER
                || AppVersionSupport.APP_VERSION_TYPE == Device.AppVersionTypeEnum.TV_SALE) {
            return false;
        }

        boolean res = true;
        // Guests need both the profile-specific permission and license type 53, anonymous users
        // are refused, and any other role is allowed.
        if(RolePermissions.hasRole(UserRoles.Role.GUEST)) {
            if(((AppVersionSupport) CrashReporter.getAppComponent()).isFinderOrCustom()) {
                res = AppUtils.getBooleanParam(BusinessParamsDTO.ParamType.ALLOW_TAKING_ORDERS_BY_GUESTS_PUBLIC_PROFILE);
            } else {
                if(SettingsStore.getBoolean(SettingsDTO.SettingType.INHERIT_BEHAVIOUR_FROM_CURRENT_BUSINESS)) {
                    res = AppUtils.getBooleanParam(BusinessParamsDTO.ParamType.ALLOW_TAKING_ORDERS_BY_GUESTS_PRIVATE_PROFILE);
                } else {
                    res = SettingsStore.getBoolean(SettingsDTO.SettingType.ALLOW_TAKING_ORDERS_BY_GUESTS);
                }
            }
            if(res && !LicenseManager.hasLicenseType(53)) {
                res = false;
            }
        } else {
            if (RolePermissions.hasRole(UserRoles.Role.ANONYMOUS)) {
                res = false;
            }
        }
        return res;
    }

    public static boolean isShowPrices() {
        boolean res;
        // Uses the same choice of source as guest ordering: the public-profile param for finder or
        // custom variants, otherwise the private-profile param when the device inherits from the
        // current business, otherwise the device's own setting.
        if(((AppVersionSupport) CrashReporter.getAppComponent()).isFinderOrCustom()) {
            res = AppUtils.getBooleanParam(BusinessParamsDTO.ParamType.SHOW_PRICES_PUBLIC_PROFILE);
        } else {
            if(SettingsStore.getBoolean(SettingsDTO.SettingType.INHERIT_BEHAVIOUR_FROM_CURRENT_BUSINESS)) {
                res = AppUtils.getBooleanParam(BusinessParamsDTO.ParamType.SHOW_PRICES_PRIVATE_PROFILE);
            } else {
                res = SettingsStore.getBoolean(SettingsDTO.SettingType.SHOW_PRICES);
            }
        }
        return res;
    }
    public static String formatLocalized(String url) {
        if(TextUtils.isEmpty(url)) {
            return null;
        }
        Locale loc = Locale.getDefault();
        // Only Spanish keeps its code and every other default language maps to "en", so
        // "help.php?lang=%s" becomes "help.php?lang=es" or "help.php?lang=en". Null or empty input
        // returns null instead of being formatted.
        String lang = loc.getLanguage().equals("es") ? "es" : "en";
        url = String.format(url, lang);
        return url;
    }

}
