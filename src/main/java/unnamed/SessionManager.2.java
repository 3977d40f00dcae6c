package unnamed;

import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.User;
import com.ixlara.ecat.core.data.domainentities.dtos.DeviceDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.md.core.MDApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

/**
 * Application session management. A singleton class which holds global objects.
 */
public class SessionManager
{
    public static SessionManager instance;
    public DeviceDTO device;

    /**
     * Returns the app to a first-run state. It deletes every synced entity, clears the caches and
     * the user, resets the device record, clears the server license and the token, and restores
     * default settings.
     */
    public static void clearAllData()
    {
        // Delete database data
        for (Class cls : (ArrayList<Class>) (ArrayList) SyncManager2.getEntityClasses())
        {
            EditableEntitySaver.deleteAll((Collection) EditableEntitySaver.getAll(cls), false);
        }

        // Delete temporary data
        AppState.reset();
        ImageCache.getInstance().clear();
        CacheStore.getInstance().clear();
        EntityCache.getInstance().clearAll();

        // Delete user data
        SessionState.getInstance().setUser((User) null);
        SessionState.getInstance().clearUser();
        // The device is reset, then refreshed and saved, so the stored record is replaced rather
        // than left stale.
        getInstance().getDevice().resetDefaults();
        getInstance().getDevice().refreshDeviceInfo();
        getInstance().saveDevice();
        ServerLicenseManager.getInstance().serverLicense = null;
        ServerLicenseManager.getInstance().save();
        TokenHolder.getInstance().setToken(null);
        TokenHolder.getInstance().persistToken();
        AppBootstrap.initialize();

        // Delete settings
        resetDefaultSettings();
        // resetDefaultSettings does not touch this setting, so it is cleared here before saving.
        SettingsStore.setValue(SettingsDTO.SettingType.LOCATION_FOR_GUEST_ORDERS_GUID, null);
        SettingsStore.getInstance().save();

        // Delete notifications
        ErrorReporter.cancelAllNotifications();

        MDApplication.clearCache(AppContext.app);
    }

    public static int getBuildNumber()
    {
        return DeviceIntentUtils.getAppVersionCode();
    }

    /**
     * Created lazily. synchronized makes concurrent first calls share one instance.
     */
    public static synchronized SessionManager getInstance()
    {
        if (instance == null)
            instance = new SessionManager();

        return instance;
    }

    public static String getLanguageCode()
    {
        return Locale.getDefault().getLanguage();
    }

    public static long getCurrentTimeMillis()
    {
        return Clock.now().getMillis();
    }

    /**
     * Setting licenseExpirationMsgShownDays to 0 matches none of ±20, 10, 5, 3 or 1, so every
     * expiry threshold counts as unseen again.
     */
    public static void resetDefaultSettings()
    {
        AppDataUtils.storePreference("LOFATSPK", getCurrentTimeMillis());
        SettingsStore.getInstance().getSettings().notifications = true;
        SettingsStore.getInstance().getSettings().catalogBrowserViewType = SettingsDTO.CatalogBrowserViewTypeEnum.TAKE_DEFAULT_FROM_BUSINESS;
        SettingsStore.getInstance().getSettings().catalogBrowserForSelectViewType = SettingsDTO.CatalogBrowserViewTypeEnum.LIST_VIEW;

        SettingsStore.getInstance().getSettings().orderLocationViewType = SettingsDTO.OrderLocationViewTypeEnum.LIST_VIEW;
        SettingsStore.getInstance().getSettings().tableListFilter = SettingsDTO.OrderLocationListFilter.ALL;

        SettingsStore.getInstance().getSettings().orderListFilter = new SettingsDTO.OrderListFilter(true);
        SettingsStore.getInstance().getSettings().orderListSort = SettingsDTO.OrderListSort.TIMESTAMP_DESC;

        SettingsStore.getInstance().getSettings().orderItemListFilter = new SettingsDTO.OrderItemListFilterForOrderItems();
        SettingsStore.getInstance().getSettings().orderItemListSort = SettingsDTO.OrderItemListSort.TIMESTAMP_DESC;

        SettingsStore.getInstance().getSettings().orderItemListFilterForOrder = new SettingsDTO.OrderItemListFilterForOrder();
        SettingsStore.getInstance().getSettings().orderItemListSortForOrder = SettingsDTO.OrderItemListSort.TIMESTAMP_DESC;

        SettingsStore.getInstance().getSettings().licenseExpirationMsgShownDays = 0;
        SettingsStore.getInstance().getSettings().setSyncEnabled(true);
        SettingsStore.getInstance().getSettings().syncInterval = SettingsDTO.DEFAULT_SYNC_INTERVAL;

        SettingsStore.getInstance().save();
    }

    /**
     * Loaded once from the "DPK" preference and cached. A missing record is created fresh, and a
     * record without a UUID gets its identity checked. The UUID is published to AppContext on
     * every call.
     */
    public DeviceDTO getDevice()
    {
        if (device == null)
            device = PrefsStore.getEntity(DeviceDTO.class, "DPK");

        if (device == null)
        {
            device = new DeviceDTO();
            device.refreshDeviceInfo();
        }
        else if (TextUtils.isEmpty(device.deviceUUID))
        {
            device.checkDeviceIdentity();
        }

        AppContext.setCustomData(AppContext.CustomDataKey.DEVICE_UUID, device.deviceUUID);

        return device;
    }

    public void saveDevice()
    {
        // When nothing has been loaded yet, the refresh is skipped and device is saved as it
        // stands.
        if (device != null)
            device.refreshDeviceInfo();

        PrefsStore.saveEntity("DPK", device);
    }

    /**
     * Keeps at most the last 10 characters inside brackets. Existing brackets are stripped first,
     * so "[abc]" stays "[abc]" and "0123456789AB" becomes "[23456789AB]". Null or empty gives "".
     */
    public static String maskValue(String value)
    {
        String result = "";

        if (!TextUtils.isEmpty(value))
        {
            value = value.replace("[", "").replace("]", "");
            result = "[" + (value.length() > 10 ? value.substring(value.length() - 10) : value) + "]";
        }

        return result;
    }
}
