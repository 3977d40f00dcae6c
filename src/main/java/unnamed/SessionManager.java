/*
 * Queue methods create one TaskRunner per kind of work on first use and hand it an inner Callable
 * that calls the static login, performSync or ServerApi routines. Most routines report progress as
 * action intents tagged with an OrderActions value and a step number. login, performSync and
 * checkConnection turn failures into notifications instead of throwing. A login stores the
 * server's user and session data and syncs an active user. A successful sync or connection check
 * wipes local entities, caches, user, cart, token and settings through clearAllData.
 */
package unnamed;

import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.User;
import com.ixlara.ecat.core.data.domainentities.dtos.DeviceDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.ServersDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithUserGuid;
import com.ixlara.md.core.MDApplication;
import com.ixlara.md.core.data.domainentities.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Application session management. A singleton class which holds global objects: the device and
 * the signed-in user, both loaded lazily. It runs login, sync and password-reset
 * work. The static helpers do their server and store work while holding SyncManager2.syncLock, so
 * any two of them run one after the other.
 */
public class SessionManager {
    /**
     * Set only by getInstance while it holds the class-level lock.
     */
    public static SessionManager instance;
    public DeviceDTO device;
    /**
     * A null value makes getUser reload from the "UPK" preference on its next call, which saveUser
     * forces by nulling this field.
     */
    public User user;
    public TaskRunner pendingTasks;
    /**
     * Each runner stays null until its queue method first runs, then is reused for every later
     * request.
     */
    public TaskRunner loginTasks;
    public TaskRunner syncTasks;
    public TaskRunner checkedLoginTasks;
    public TaskRunner passwordResetTasks;

    /**
     * Runs a sync pass and then a login. With forceSync false, performSync skips the server sync
     * but still clears all local data and returns true, so the login starts from an empty store.
     */
    public class CheckedLoginCallable implements Callable<Object> {
        public boolean forceSync;
        public String username;
        public String password;

        public CheckedLoginCallable(boolean forceSync, String username, String password) {
            this.forceSync = forceSync;
            this.username = username;
            this.password = password;
        }

        @Override // java.util.concurrent.Callable
        public Object call() throws Exception {
            // Holding syncLock across both calls stops other locked routines from running between
            // the sync and the login; the locks taken inside those calls reenter the same monitor.
            synchronized (SyncManager2.syncLock) {
                if (SessionManager.performSync(forceSync, false)) {
                    SessionManager.login(username, password);
                }
            }
            return null;
        }
    }

    /**
     * Reports PASSWORD_RESET as step 5 before the server call, step 6 with a message afterwards,
     * or step 7 if anything else throws.
     */
    public class PasswordResetCallable implements Callable<Object> {
        public String username;

        public PasswordResetCallable(String username) {
            this.username = username;
        }

        @Override // java.util.concurrent.Callable
        public Object call() throws Exception {
            try {
                AppUtils.createActionIntent(OrderActions.PASSWORD_RESET, 5);
                String message = null;
                try {
                    String result = ServerApi.createUserWithGeneratedPassword(username);
                    message = result;
                } catch (ServerApi.ErrorResponseException e) {
                    message = e.getMessage();
                }
                // An empty or null message from either path falls back to the stock success
                // string.
                if (TextUtils.isEmpty(message)) {
                    message = CrashReporter.app.getString(StringIds.successful_reset_password_process);
                }
                AppUtils.createActionIntentWithMessage(OrderActions.PASSWORD_RESET, 6, message, null);
            } catch (Exception e) {
                AppUtils.createActionIntentWithException(OrderActions.PASSWORD_RESET, 7, e);
            }
            return null;
        }
    }

    /**
     * Runs performSync and drops its boolean result; clearCache is passed as performSync's
     * sendHeartbeat argument.
     */
    public class RefreshCallable implements Callable<Object> {
        public boolean forceRefresh;
        public boolean clearCache;

        public RefreshCallable(boolean forceRefresh, boolean clearCache) {
            this.forceRefresh = forceRefresh;
            this.clearCache = clearCache;
        }

        @Override // java.util.concurrent.Callable
        public Object call() throws Exception {
            SessionManager.performSync(forceRefresh, clearCache);
            return null;
        }
    }

    public class LoginCallable implements Callable<Object> {
        public String username;
        public String password;

        public LoginCallable(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override // java.util.concurrent.Callable
        public Object call() throws Exception {
            SessionManager.login(username, password);
            return null;
        }
    }

    /**
     * A null user is never a demo user; otherwise the rules of isDemoUsername apply.
     */
    public static boolean isDemoUser(User user) {
        if (user == null) {
            return false;
        }
        return isDemoUsername(user.username);
    }

    public static boolean isUserActive() {
        User user = getInstance().getUser();
        return user != null && user.getStatusEnum() == User.UserStatusEnum.ACTIVE;
    }

    /**
     * Unlike isUserActive, a missing user counts here, since null makes this true.
     */
    public static boolean isUserDisconnected() {
        User user = getInstance().getUser();
        return user == null || user.getStatusEnum() == User.UserStatusEnum.DISCONNECTED;
    }

    public static boolean needsInitialSync() {
        // Runs before the business check below reads the current business. The result is true only
        // for an active user with a still-zero timestamp. The user timestamp always counts, the
        // menu one only when a current menu exists, and the business one only when a current
        // business exists and the app type syncs business data (see SyncManager2.SyncPlan).
        AppUtils.ensureSingleBusiness();
        // Example: for an active user with userLastSyncTs 5, a current menu and menuLastSyncTs 0,
        // the result is true whatever the business timestamp is.
        return isUserActive() && (SessionManager.getInstance().getDevice().userLastSyncTs == 0 || (MenuManager.getCurrentMenu() != null && SessionManager.getInstance().getDevice().menuLastSyncTs == 0) || (AppUtils.getCurrentBusiness() != null && SessionManager.getInstance().getDevice().businessLastSyncTs == 0
                && AppComponent.appVersionType != Device.AppVersionTypeEnum.SLIDE_PLAYER && AppComponent.appVersionType != Device.AppVersionTypeEnum.TV_SALE));
    }

    /**
     * Builds a new raw list holding Business and Menu on each call; the raw type lets it be
     * returned as List<Class<T>>.
     */
    public static <T extends BaseEntity> List<Class<T>> getSyncEntityClasses() {
        ArrayList classes = new ArrayList();
        classes.add(Business.class);
        classes.add(Menu.class);
        return classes;
    }

    /**
     * Synchronized on the instance so that concurrent first reads load the preference only once.
     * Each load sends the guid and username to CrashReporter, or empty strings when nothing is
     * stored. With nothing stored the field stays null, so every later call repeats the load.
     */
    public synchronized User getUser() {
        if (user == null) {
            user = PrefsStore.getEntity(User.class, "UPK");
            if (user != null) {
                CrashReporter.setCustomData(CrashReporter.CustomDataKey.USER_GUID, user.guid);
                CrashReporter.setCustomData(CrashReporter.CustomDataKey.USER_NAME, user.username);
            } else {
                CrashReporter.setCustomData(CrashReporter.CustomDataKey.USER_GUID, "");
                CrashReporter.setCustomData(CrashReporter.CustomDataKey.USER_NAME, "");
            }
        }
        return user;
    }

    public synchronized void setUser(User user) {
        this.user = user;
    }

    /**
     * A static synchronized method already locks SessionManager.class, so the inner block reenters
     * the same monitor.
     */
    public static synchronized SessionManager getInstance() {
        SessionManager sessionManager;
        synchronized (SessionManager.class) {
            if (instance == null) {
                instance = new SessionManager();
            }
            sessionManager = instance;
        }
        return sessionManager;
    }

    /**
     * Returns true only when both the version call and clearAllData finish without throwing; step
     * 12 then carries the server version as its message. Any exception gives step 13, a
     * notification and false.
     */
    public static boolean checkConnection() {
        AppUtils.createActionIntent(OrderActions.CHECK_CONNECTION, 11);
        synchronized (SyncManager2.syncLock) {
            try {
                String serverVersion = ServerApi.getServerVersion();
                SessionManager.clearAllData();
                AppUtils.createActionIntentWithMessage(OrderActions.CHECK_CONNECTION, 12, serverVersion, null);
            } catch (Exception e) {
                AppUtils.createActionIntentWithException(OrderActions.CHECK_CONNECTION, 13, e);
                if (e instanceof ServerApi.ServerUnreachableException) {
                    NotificationHelper.showThrowable(e, NotificationHelper.NotificationType.UNREACHABLE_SERVER);
                    return false;
                } else {
                    NotificationHelper.showError(e, 20);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Applies and reports a fetched session while holding syncLock. A null session changes nothing
     * and returns null. Exceptions from fetchSession or applySession reach the caller.
     */
    public static ServerApi.SessionData reloadSession() throws Exception {
        synchronized (SyncManager2.syncLock) {
            ServerApi.SessionData session = ServerApi.fetchSession();
            if (session != null) {
                applySession(session);
                AppUtils.createActionIntent(OrderActions.RELOAD_SESSION, 21);
                return session;
            }
            return null;
        }
    }

    public void queueLogin(String username, String password) {
        if (loginTasks == null) {
            loginTasks = new TaskRunner(null);
        }
        loginTasks.execute(new LoginCallable(username, password));
    }

    /**
     * Stores and persists the new JWT and cancels notification 14 before applying the session. Any
     * exception propagates to the caller, and a failed ServerApi.login leaves the stored token as
     * it was.
     */
    public static ServerApi.LoginResult authenticate(String username, String password) throws Exception {
        ServerApi.LoginResult result;
        synchronized (SyncManager2.syncLock) {
            result = ServerApi.login(username, password);
            TokenStore.getInstance().setJwt(result.jwt);
            TokenStore.getInstance().saveJwt();
            NotificationHelper.cancelNotification(14);
            applySession(result);
        }
        return result;
    }

    /**
     * Writes the cached user, possibly null, under "UPK" and then drops the cache, so the next
     * getUser reads back exactly what was stored.
     */
    public synchronized void saveUser() {
        PrefsStore.saveEntity("UPK", user);
        user = null;
    }

    public void queueSync(boolean forceRefresh, boolean clearCache) {
        if (syncTasks == null) {
            syncTasks = new TaskRunner(null);
        }
        syncTasks.execute(new RefreshCallable(forceRefresh, clearCache));
    }

    /**
     * Step 1 is reported before syncLock is taken. sameUser compares against the previously stored
     * user before authenticate replaces anything.
     */
    public static void login(String username, String password) {
        AppUtils.createActionIntent(OrderActions.LOGIN, 1);
        synchronized (SyncManager2.syncLock) {
            try {
                User user = getInstance().getUser();
                boolean sameUser = user != null && user.username.equals(username);
                ServerApi.SessionData authenticate = authenticate(username, password);
                User newUser = authenticate.user.toEntity();
                // The password is nulled before the user is cached and stored. saveUser then
                // saves this user and empties the cache, so getUser below reloads it from the
                // store.
                newUser.password = null;
                getInstance().setUser(newUser);
                getInstance().saveUser();
                // Gives this user's guid to every stored entity whose user guid is still empty.
                assignUserGuid(getInstance().getUser().guid);
                // A different user starts from a fresh device sync state
                if (!sameUser) {
                    SessionManager.getInstance().getDevice().userGuid = newUser.guid;
                    SessionManager.getInstance().getDevice().userLastSyncTs = 0L;
                    SessionManager.getInstance().saveDevice();
                    SessionManager.resetDefaultSettings();
                }
                // A non-empty server message is shown as an error notification but does not stop
                // the login.
                if (!TextUtils.isEmpty(authenticate.message)) {
                    NotificationHelper.showError(new Throwable(authenticate.message), null);
                }
                // The status decides the outcome: step 3 for waiting activation, step 2 and a sync
                // for active. Any other status throws with a closed, inactive or unknown status
                // string, which the catch turns into step 4 and a notification. The user and
                // device changes above are already saved by then.
                if (newUser.getStatusEnum() == User.UserStatusEnum.WAITING_ACTIVATION) {
                    AppUtils.createActionIntent(OrderActions.LOGIN, 3);
                } else if (newUser.getStatusEnum() == User.UserStatusEnum.ACTIVE) {
                    AppUtils.createActionIntent(OrderActions.LOGIN, 2);
                    SyncManager2.getInstance().syncWithFlags(false, false, false);
                } else {
                    throw new Exception(CrashReporter.app.getString(newUser.getStatusEnum() == User.UserStatusEnum.CLOSED ? StringIds.closed_account_status : newUser.getStatusEnum() == User.UserStatusEnum.INACTIVE ? StringIds.inactive_account_status : StringIds.unknown_account_status));
                }
            } catch (Exception e) {
                AppUtils.createActionIntentWithException(OrderActions.LOGIN, 4, e);
                // Unreachable-server errors get their own notification type; every other error
                // goes to showError with code 20.
                if (e instanceof ServerApi.ServerUnreachableException) {
                    NotificationHelper.showThrowable(e, NotificationHelper.NotificationType.UNREACHABLE_SERVER);
                } else {
                    NotificationHelper.showError(e, 20);
                }
            }
        }
    }

    public void queueLoginChecked(boolean forceSync, String username, String password) {
        if (checkedLoginTasks == null) {
            checkedLoginTasks = new TaskRunner(null);
        }
        checkedLoginTasks.execute(new CheckedLoginCallable(forceSync, username, password));
    }

    /**
     * Copies the session's license lists into the cart and its user guid and server list into the
     * servers DTO. typeToUrl is cleared once the server list has changed. The record saved under
     * "S1PK" is the serversDto field, which gets its device info filled again just before the
     * save.
     */
    public static void applySession(ServerApi.SessionData sessionData) {
        CartStore.getInstance().getCart().fillDeviceInfo(CrashReporter.app);
        CartStore.getInstance().getCart().userLicenseList = sessionData.userLicenses;
        CartStore.getInstance().getCart().deviceLicenseList = sessionData.deviceLicenses;
        CartStore.getInstance().getCart().compilationLicenseList = sessionData.compilationLicenses;
        CartStore.getInstance().save();
        ServerManager.getInstance().getServersDto().fillDeviceInfo(CrashReporter.app);
        ServerManager.getInstance().getServersDto().userGuid = sessionData.user.guid;
        ServerManager.getInstance().getServersDto().serverList = sessionData.servers;
        ServerManager serverManager = ServerManager.getInstance();
        serverManager.typeToUrl = null;
        ServersDTO serversDto = serverManager.serversDto;
        if (serversDto != null) {
            serversDto.fillDeviceInfo(CrashReporter.app);
        }
        PrefsStore.saveEntity("S1PK", serverManager.serversDto);
    }

    /**
     * With syncFirst false no sync runs: the method goes straight to the optional heartbeat and
     * clearAllData and returns true. With syncFirst true, a failed syncWithFlags(true, true, true)
     * returns false without clearing anything. An exception from any step gives step 10, a
     * notification and false.
     */
    public static boolean performSync(boolean syncFirst, boolean sendHeartbeat) {
        AppUtils.createActionIntent(OrderActions.SYNC, 8);
        synchronized (SyncManager2.syncLock) {
            try {
                if (!syncFirst || SyncManager2.getInstance().syncWithFlags(true, true, true)) {
                    if (sendHeartbeat) {
                        ServerApi.sendHeartbeat();
                    }
                    SessionManager.clearAllData();
                    AppUtils.createActionIntent(OrderActions.SYNC, 9);
                    return true;
                }
                return false;
            } catch (Exception e) {
                AppUtils.createActionIntentWithException(OrderActions.SYNC, 10, e);
                if (e instanceof ServerApi.ServerUnreachableException) {
                    NotificationHelper.showThrowable(e, NotificationHelper.NotificationType.UNREACHABLE_SERVER);
                    return false;
                } else {
                    NotificationHelper.showError(e, 20);
                    return false;
                }
            }
        }
    }

    /**
     * Walks the synced entity classes that implement IEntityWithUserGuid and saves only entities
     * whose user guid is null or empty. Example: with "b2" as the argument, entities holding ""
     * and "a1" end with "b2" and "a1".
     */
    public static void assignUserGuid(String userGuid) {
        Iterator<Class<? extends BaseEntity>> it = SyncManager2.getEntityClasses().iterator();
        while (it.hasNext()) {
            Class<? extends BaseEntity> entityClass = it.next();
            if (IEntityWithUserGuid.class.isAssignableFrom(entityClass)) {
                for (BaseEntity entity : EditableEntitySaver.getAll(entityClass)) {
                    IEntityWithUserGuid entityWithUserGuid = (IEntityWithUserGuid) entity;
                    if (TextUtils.isEmpty(entityWithUserGuid.getUserGuid())) {
                        entityWithUserGuid.setUserGuid(userGuid);
                        EditableEntitySaver.save(entity, false);
                    }
                }
            }
        }
    }

    /**
     * Matches "demo" exactly, or a seven-character name starting with "demo_", which leaves two
     * characters after the prefix. "demo_ab" matches; "demo_abc" and "Demo" do not.
     */
    public static boolean isDemoUsername(String username) {
        return username != null && (username.equals("demo") || (username.length() == 7 && username.startsWith("demo_")));
    }

    public static void clearAllData()
    {
        // Delete database data
        for (Class cls : (ArrayList<Class>) (ArrayList) SyncManager2.getEntityClasses())
        {
            // Deletes every stored entity of each synced class by passing getAll's result to
            // deleteAll.
            EditableEntitySaver.deleteAll((Collection) EditableEntitySaver.getAll(cls), false);
        }

        // Delete temporary data
        AppState.reset();
        ImageCache.getInstance().clear();
        CacheStore.getInstance().clear();
        EntityCache.getInstance().clearAll();

        // Delete user data
        SessionManager.getInstance().setUser((User) null);
        // Saving after setUser(null) replaces the stored user record with null.
        SessionManager.getInstance().saveUser();
        // The device record is kept rather than deleted: defaults are restored and device info
        // refreshed before it is saved again.
        getInstance().getDevice().resetDefaults();
        getInstance().getDevice().refreshDeviceInfo();
        getInstance().saveDevice();
        CartStore.getInstance().cart = null;
        CartStore.getInstance().save();
        TokenHolder.getInstance().setToken(null);
        TokenHolder.getInstance().persistToken();
        AppBootstrap.initialize();

        // Delete settings
        resetDefaultSettings();
        // resetDefaultSettings does not touch the guest-order location, so it is cleared here and
        // the settings are saved a second time.
        SettingsStore.setValue(SettingsDTO.SettingType.LOCATION_FOR_GUEST_ORDERS_GUID, null);
        SettingsStore.getInstance().save();

        // Delete notifications
        NotificationHelper.cancelAllNotifications();

        MDApplication.clearCache(CrashReporter.app);
    }

    public static int getBuildNumber()
    {
        return DeviceIntentUtils.getAppVersionCode();
    }

    public static String getLanguageCode()
    {
        return Locale.getDefault().getLanguage();
    }

    public static long getCurrentTimeMillis()
    {
        return Clock.now().getMillis();
    }

    public static void resetDefaultSettings()
    {
        // Stores the reset time under "LOFATSPK" before the shared settings object is set back to
        // defaults. New filter objects replace the old ones, and a single save at the end persists
        // all the changes.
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
     * record without a UUID gets its identity checked. The UUID is published to CrashReporter on
     * every call.
     */
    public DeviceDTO getDevice()
    {
        // The preference is read only while the field is null. A freshly created DeviceDTO is kept
        // in the field; saveDevice is what persists it.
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

        CrashReporter.setCustomData(CrashReporter.CustomDataKey.DEVICE_UUID, device.deviceUUID);

        return device;
    }

    public void saveDevice()
    {
        // With the field null the refresh is skipped and null is passed to saveEntity under "DPK".
        if (device != null)
            device.refreshDeviceInfo();

        PrefsStore.saveEntity("DPK", device);
    }

    public static String maskValue(String value)
    {
        String result = "";

        if (!TextUtils.isEmpty(value))
        {
            value = value.replace("[", "").replace("]", "");
            // Example: "[abcdefghijkl]" loses its brackets to become "abcdefghijkl" (12
            // characters), then keeps the last 10 and returns "[cdefghijkl]". Null or empty input
            // returns an empty string.
            result = "[" + (value.length() > 10 ? value.substring(value.length() - 10) : value) + "]";
        }

        return result;
    }
}
