/*
 * Runs two-way data synchronization between the device and a data portal server: local edits are
 * uploaded, and server changes are saved or deleted locally. syncWithOptions is the main entry
 * point, called directly or through SyncTask on the TaskRunner queue. It first pushes pending
 * images one by one through syncImages and syncImage, then builds a SyncPlan whose flags drive the
 * two-message exchange in syncUpdatedEntities, and may finish with full fetches through
 * syncEntityTypes and fetchEntities. Server replies carrying entity data are written locally by
 * applyEntityChanges, which turns JSON maps into DTOs via parseEntities. Progress is reported by
 * storing the latest status Intent from logEvent, and per-area last-sync timestamps on the session
 * device shape what later runs send.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.EditableEntity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.User;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.DeviceDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.EntityImageDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.JwtDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.MessageDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IDto;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithKey;
import com.ixlara.md.core.data.domainentities.Device;
import com.ixlara.md.core.data.domainentities.License;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class SyncManager2 {

    /**
     * Guards lastIntent. Both setIntent and getIntent lock on it, so a read never overlaps a
     * write. It is static and shared by all instances.
     */
    public final static Object intentLock = new Object();
    /**
     * Static lock held for the whole of syncWithOptions, so two main synchronization runs never
     * overlap, even when one comes from SyncTask and another from a direct call.
     */
    public final static Object syncLock = new Object();
    /**
     * JSON mapper used for every request and reply in this class. The static parseEntities also
     * borrows it through the singleton.
     */
    public JsonMapper mapper = new JsonMapper();
    /**
     * Created lazily by getQueue. SyncTask work runs on it, and isSyncEnabled asks it whether it
     * is done.
     */
    public TaskRunner queue;
    /**
     * Latest status Intent built by logEvent. Each event replaces the previous one, so getIntent
     * only ever sees the most recent event.
     */
    public Intent lastIntent;
    /**
     * Singleton, created on the first getInstance call.
     */
    public static SyncManager2 instance;

    /**
     * Six per-area answers read by syncUpdatedEntities. Each is sent to the server under its own
     * key. isAllowed, isForceSync and isDeviceSync also gate whether local user, menu and business
     * changes are uploaded. Every subclass returns either a primitive field or a literal, so the
     * boxed values are never null.
     */
    public abstract static class SyncFlags {
        public abstract Boolean isBusinessSync();
        public abstract Boolean isDeviceSync();
        public abstract Boolean isMenuSync();
        public abstract Boolean isForceSync();
        public abstract Boolean isUserSync();
        public abstract Boolean isAllowed();
    }

    /**
     * Flags for a guest role. The three plan values are reported back, device sync mirrors
     * business sync, and force sync and isAllowed are always false. As a result, user and menu
     * changes are never uploaded for a guest, while business changes are uploaded whenever
     * businessSync is true.
     */
    public static class GuestSyncFlags extends SyncFlags {
        public boolean userSync;
        public boolean menuSync;
        public boolean businessSync;

        public GuestSyncFlags(boolean userSync, boolean menuSync, boolean businessSync) {
            this.userSync = userSync;
            this.menuSync = menuSync;
            this.businessSync = businessSync;
        }

        @Override
        public Boolean isBusinessSync() {
            return businessSync;
        }

        @Override
        public Boolean isDeviceSync() {
            return businessSync;
        }

        @Override
        public Boolean isMenuSync() {
            return menuSync;
        }

        @Override
        public Boolean isForceSync() {
            return false;
        }

        @Override
        public Boolean isUserSync() {
            return userSync;
        }

        @Override
        public Boolean isAllowed() {
            return false;
        }
    }

    /**
     * Flags for a regular user. Force sync follows menuSync and isAllowed follows userSync, so
     * every area whose plan value is true also has its local changes uploaded.
     */
    public static class UserSyncFlags extends SyncFlags {
        public boolean userSync;
        public boolean menuSync;
        public boolean businessSync;

        public UserSyncFlags(boolean userSync, boolean menuSync, boolean businessSync) {
            this.userSync = userSync;
            this.menuSync = menuSync;
            this.businessSync = businessSync;
        }

        @Override
        public Boolean isBusinessSync() {
            return businessSync;
        }

        @Override
        public Boolean isDeviceSync() {
            return businessSync;
        }

        @Override
        public Boolean isMenuSync() {
            return menuSync;
        }

        @Override
        public Boolean isForceSync() {
            return menuSync;
        }

        @Override
        public Boolean isUserSync() {
            return userSync;
        }

        @Override
        public Boolean isAllowed() {
            return userSync;
        }
    }

    /**
     * Flags for an anonymous role. Only the user and menu values are kept, and business and device
     * sync are always false. Since isAllowed and isForceSync are also always false, no area's
     * local changes are ever uploaded; the user and menu values are only reported to the server.
     */
    public static class AnonymousSyncFlags extends SyncFlags {
        public boolean userSync;
        public boolean menuSync;

        public AnonymousSyncFlags(boolean userSync, boolean menuSync) {
            this.userSync = userSync;
            this.menuSync = menuSync;
        }

        @Override
        public Boolean isBusinessSync() {
            return false;
        }

        @Override
        public Boolean isDeviceSync() {
            return false;
        }

        @Override
        public Boolean isMenuSync() {
            return menuSync;
        }

        @Override
        public Boolean isForceSync() {
            return false;
        }

        @Override
        public Boolean isUserSync() {
            return userSync;
        }

        @Override
        public Boolean isAllowed() {
            return false;
        }
    }

    /**
     * Decides, per area, whether local changes are pending and whether the area takes part in this
     * run, then picks the flags class by role. syncWithOptions builds one plan per run, before any
     * clearing or upload.
     */
    public static class SyncPlan {
        public boolean userChanged = false;
        public boolean userSync = false;
        public boolean menuChanged = false;
        public boolean menuSync = false;
        public boolean businessChanged = false;
        public boolean businessSync = false;

        public SyncFlags flags;

        /**
         * An area joins when its argument is false, when it has never been synced, or when it has
         * pending changes. Example: immediate true, userLastSyncTs 5000 and no pending user
         * changes gives userSync false; the same with userLastSyncTs 0 gives true.
         */
        public SyncPlan(boolean immediate, boolean canRefresh, boolean canReset) throws Exception {
            userChanged = SyncPayloadBuilder.hasPendingChanges(User.class, false);
            userSync = !immediate || SessionManager.getInstance().getDevice().userLastSyncTs == 0 || userChanged;
            menuChanged = SyncPayloadBuilder.hasPendingChanges(Menu.class, false);
            menuSync = !canRefresh || SessionManager.getInstance().getDevice().menuLastSyncTs == 0 || menuChanged;
            // Fails fast with a NullPointerException, which syncWithOptions catches and reports as
            // a general sync error.
            if (CrashReporter.getAppComponent() == null) {
                throw new NullPointerException();
            }
            // Business data is not synced by the slide player and TV sale app types
            if (AppComponent.appVersionType != Device.AppVersionTypeEnum.SLIDE_PLAYER
                    && AppComponent.appVersionType != Device.AppVersionTypeEnum.TV_SALE) {
                // For the two excluded app types both business values stay false, so business
                // flags are false for every role.
                businessChanged = SyncPayloadBuilder.hasPendingChanges(Business.class, false);
                businessSync = !canReset || SessionManager.getInstance().getDevice().businessLastSyncTs == 0 || businessChanged;
            }

            // The plan values are passed to the flags constructors in the order user, menu,
            // business.
            boolean isSyncAllowed = userSync;
            boolean isMenuSyncEnabled = menuSync;
            boolean isResetAllowed = businessSync;

            // GUEST is checked before ANONYMOUS, so a user holding both roles gets guest flags.
            // Any other role set gets user flags.
            if (RolePermissions.hasRole(UserRoles.Role.GUEST)) {
                flags = new GuestSyncFlags(isSyncAllowed, isMenuSyncEnabled, isResetAllowed);
            } else if (RolePermissions.hasRole(UserRoles.Role.ANONYMOUS)) {
                flags = new AnonymousSyncFlags(isSyncAllowed, isMenuSyncEnabled);
            } else {
                flags = new UserSyncFlags(isSyncAllowed, isMenuSyncEnabled, isResetAllowed);
            }
        }
    }

    /**
     * Describes one queued run for SyncTask. forceSync triggers a forced pre-pass, and menu and
     * business, when set, are applied as selections before the main run. The remaining fields map
     * onto the syncWithOptions arguments.
     */
    public static class SyncOptions {
        public boolean forceSync = false;
        public boolean syncUsers;
        public boolean syncMenus;
        public boolean syncBusinesses;
        public boolean clearMenu;
        public boolean clearBusiness;
        public Menu menu = null;
        public Business business = null;
    }

    /**
     * Entity types that applyEntityChanges walks, in this order: images first, then session, menu
     * and application classes. A fresh list is built on each call.
     */
    public static List<Class<? extends BaseEntity>> getEntityClasses() {
        List<Class<? extends BaseEntity>> classes = new ArrayList<>();
        classes.add(EntityImage.class);
        classes.addAll(SessionManager.getSyncEntityClasses());
        classes.addAll(MenuManager.getTopLevelEntityClasses());
        classes.addAll(AppUtils.getEntityClasses());
        return classes;
    }

    /**
     * Lazy singleton. The method is synchronized, so concurrent first calls still create only one
     * instance.
     */
    public static synchronized SyncManager2 getInstance() {
        if (instance == null) {
            instance = new SyncManager2();
        }
        return instance;
    }

    /**
     * True only when the queue reports done and the separate SyncManager is not syncing.
     */
    public static boolean isSyncEnabled() {
        return getInstance().getQueue().isDone() && !SyncManager.getInstance().isSyncing();
    }

    /**
     * Precondition for every server exchange. Throws ErrorMessage with localized text when no user
     * is connected, or when the stored JWT is missing or its string is empty.
     */
    public static void checkAuthenticated() throws Exception {
        if (SessionManager.isUserDisconnected()) {
            final String message = CrashReporter.app.getString(StringIds.authenticated_account_is_required);
            throw new ErrorMessage(message);
        }

        JwtDTO jwt = TokenStore.getInstance().getJwt();
        if (jwt == null || TextUtils.isEmpty(jwt.jwtString)) {
            final String message = CrashReporter.app.getString(StringIds.invalid_token);
            throw new ErrorMessage(message);
        }
    }

    /**
     * Stores the latest status Intent under intentLock.
     */
    public final void setIntent(Intent intent) {
        synchronized (intentLock) {
            lastIntent = intent;
        }
    }

    /**
     * The queue is created on first use, so callers that go through this method never see null.
     */
    public TaskRunner getQueue() {
        if (queue == null) {
            queue = new TaskRunner(null);
        }
        return queue;
    }

    /**
     * Uploads pending image changes. The method is synchronized on the instance, so it cannot
     * overlap syncEntityTypes. An ErrorResponseException from the authentication check or image
     * upload is logged with its message and still counts as success; any other exception is logged
     * and gives false.
     */
    public final synchronized boolean performSync() {
        final String TAG = OrderActions.TAG;
        boolean result = false;
        try {
            logEvent(TAG, 14);
            //Refresh start time
            DateTimeUtils.refreshTime();

            Exception ex2 = null;
            try {
                checkAuthenticated();
                int startProgress = 0;
                int endProgress = 100;
                // The image pass uses the full 0 to 100 progress range.
                syncImages(startProgress, endProgress);
            }
            catch (ServerApi.ErrorResponseException vrEx) {
                ex2 = vrEx;
            }

            // An empty message marks a run that raised no ErrorResponseException.
            String message = (ex2 != null)? ex2.getMessage() : "";
            logEvent(TAG, 16, message);

            result = true;
        }
        catch (Exception ex) {
            logEvent(TAG, 17, ex);
            result = false;
        }
        return result;
    }

    public Intent getIntent() {
        synchronized (intentLock) {
            return lastIntent;
        }
    }

    /**
     * Entry point that clears no caches. Arguments are passed on by position: the first becomes
     * immediate, the second canRefresh and the third canReset.
     */
    public boolean syncWithFlags(boolean canRefresh, boolean canReset, boolean keepBusinessLicenses) {
        return syncWithOptions(canRefresh, canReset, keepBusinessLicenses, false, false);
    }

    /**
     * Fetches entity types for a full refresh. It builds a payload of the listed classes filtered
     * on timeStamp equal to 0, and contacts the server only when that payload is non-empty. A null
     * reply raises ErrorResponseException, a type 12 reply raises KnownException, and any other
     * reply's content is applied locally.
     */
    public final void fetchEntities(List<Class<BaseEntity>> classList) throws Exception {
        Map<String, Object> updatePayload = (Map) SyncPayloadBuilder.buildPayload(classList, new OrderLocationCallback("timeStamp", 0, OrderLocationCallback.FilterOperator.eq));
        if (updatePayload.size() > 0) {
            Map<String, Object> parameters = new HashMap<String, Object>();
            // Null is sent for the menu or business guid when none is current.
            parameters.put("MENU_GUID", MenuManager.getCurrentMenu() != null ? MenuManager.getCurrentMenu().guid : null);
            parameters.put("BUSINESS_GUID", AppUtils.getCurrentBusiness() != null ? AppUtils.getCurrentBusiness().guid : null);

            String uploadJson = SyncPayloadBuilder.serialize(updatePayload, true);
            // The placeholder key is a fixed prefix followed by the device id.
            String updateKey = StringUtils.withPrefix("getEntitiesKey").append(DeviceInfo.getDeviceId()).toString();
            String message = SyncPayloadBuilder.serialize(new MessageDTO(14, parameters, updateKey, null), false);
            // The quoted placeholder is replaced with the payload JSON, so the payload is embedded
            // as a JSON value instead of a string.
            message = message.replace("\"" + updateKey + "\"", uploadJson);

            MessageDTO result = ServerApi.parseResponse(AppUrls.getDataPortalUrl(), mapper, message);
            if (result == null) {
                final String errorMessage = CrashReporter.app.getString(StringIds.synchronization_without_changes);
                throw new ServerApi.ErrorResponseException(errorMessage);
            }
            // A type 12 reply carries an error code and text. Any other type is read as a content
            // map.
            if(result.type == 12) {
                throw new MessageDTO.KnownException(result.errorCode, String.valueOf(result.content));
            } else {
                Map<String, Object> body = (Map<String, Object>) result.content;
                applyEntityChanges(body);
            }
        }
    }

    /**
     * Main synchronization run, serialized by syncLock. Returns false without contacting the
     * server when no user is connected or the user is not ACTIVE. Otherwise it pushes pending
     * images, builds a SyncPlan, runs the upload exchange, and optionally refetches menu and
     * business types. Returns true only if every step succeeds; an exception shows a notification
     * and gives false.
     */
    public final boolean syncWithOptions(boolean immediate, boolean canRefresh, boolean canReset, boolean clearMenu, boolean clearBusiness) {
        synchronized(syncLock) {
            boolean result = false;
            if (SessionManager.isUserDisconnected()) {
                logEvent(OrderActions.TAG, 18);
            } else if(SessionManager.getInstance().getUser().getStatusEnum() != User.UserStatusEnum.ACTIVE) {
                logEvent(OrderActions.TAG, 19);
            } else {
                final String TAG = OrderActions.TAG;
                logEvent(TAG, 20);

                // Images go first. If performSync returns false, the rest of the run is skipped
                // and false is returned, though the closing event is still logged.
                boolean isSyncImagesDone = false;
                if(SyncPayloadBuilder.hasPendingChanges(EntityImage.class, false)) {
                    isSyncImagesDone = performSync();
                } else {
                    isSyncImagesDone = true;
                }

                Exception ex0 = null;
                if (isSyncImagesDone) {
                    try {
                        //Refresh start time
                        DateTimeUtils.refreshTime();

                        // Built before any clearing or upload, so it reflects the local state at
                        // the start of the run.
                        SyncPlan syncPlan = new SyncPlan(immediate, canRefresh, canReset);

                        Exception errorResponseException = null;
                        try {
                            checkAuthenticated();

                            // Clearing comes after the authentication check, so an unauthenticated
                            // run leaves local tables untouched.
                            if (clearMenu) {
                                MenuManager.refreshEntityTables();
                            }

                            if (clearBusiness) {
                                AppUtils.clearCachedEntities();
                            }

                            syncUpdatedEntities(syncPlan);
                        } catch (ServerApi.ErrorResponseException vrEx) {
                            errorResponseException = vrEx;
                        }

                        boolean success = isSyncImagesDone;
                        // When ensureSingleBusiness returns false the run is reported as failed,
                        // but the notifications below are still cleared.
                        if (AppUtils.ensureSingleBusiness() == false) {
                            logEvent(TAG, 25);
                            success = false;
                        } else {
                            // A full refetch runs only for areas in the plan and only with the
                            // matching license type. Each step runs only if the earlier ones
                            // succeeded.
                            if(success && syncPlan.menuSync) {
                                if (LicenseManager.hasLicenseType(6)) {
                                    success = syncEntityTypes(MenuManager.getTopLevelEntityClasses());
                                }
                            }

                            if (success && syncPlan.businessSync) {
                                if (LicenseManager.hasLicenseType(16)) {
                                    success = syncEntityTypes(AppUtils.getEntityClasses());
                                }
                            }

                            // Retention runs only after a successful business refetch, with the
                            // two fixed arguments.
                            if (success && syncPlan.businessSync) {
                                if (LicenseManager.hasLicenseType(16)) {
                                    OrderRules.applyRetention(72L, 744L);
                                }
                            }
                        }

                        // The success event carries the kept ErrorResponseException message, or an
                        // empty string when none was raised.
                        if (success) {
                            String message = (errorResponseException != null)? errorResponseException.getMessage() : "";
                            logEvent(TAG, 21, message);
                        }

                        // Any run that gets this far clears these notifications, even when success
                        // is false.
                        NotificationHelper.cancelNotification(NotificationHelper.NotificationType.UNREACHABLE_SERVER);
                        NotificationHelper.cancelNotification(20);
                        NotificationHelper.cancelNotification(NotificationHelper.NotificationType.APP_VERSION_TOO_OLD.code);
                        NotificationHelper.cancelNotification(NotificationHelper.NotificationType.AUTHENTICATION_ERROR.code);

                        NotificationHelper.cancelNotification(16);
                        NotificationHelper.cancelNotification(15);
                        NotificationHelper.cancelNotification(14);

                        result = success;
                    } catch (Exception ex0_) {
                        ex0 = ex0_;
                        logEvent(TAG, 22, ex0);

                        // Unreachable-server errors get their own notification type. Every other
                        // failure is shown under 20, which a later run that reaches the cleanup
                        // cancels.
                        if (ex0 instanceof ServerApi.ServerUnreachableException) {
                            NotificationHelper.showThrowable(ex0, NotificationHelper.NotificationType.UNREACHABLE_SERVER);
                        } else {
                            NotificationHelper.showError(ex0, 20);
                        }
                    }
                }
                // Closing event, logged whether or not the images step passed. ex0 is null unless
                // the main block threw.
                logEvent(TAG, 23, ex0);
            }
            return result;
        }
    }

    /**
     * Unwraps DTOs into entities, skipping null DTOs and keeping order. Example: [a, null, b]
     * gives [a.getEntity(), b.getEntity()].
     */
    public static List<BaseEntity> extractEntities(List<? extends IDto<? extends BaseEntity>> dtoList) {
        List<BaseEntity> entityList = new ArrayList<>();
        for (IDto<? extends BaseEntity> dto : dtoList) {
            if (dto==null) {
                continue;
            }
            entityList.add(dto.getEntity());
        }
        return entityList;
    }

    /**
     * Queues a background run on the TaskRunner and returns at once. The three flags become
     * syncWithOptions arguments. forceSync stays false and no menu or business is set, so the task
     * performs only the main run.
     */
    public void queueSync(boolean immediate, boolean canRefresh, boolean canReset) {
        SyncOptions options = new SyncOptions();
        options.syncUsers = immediate;
        options.syncMenus = canRefresh;
        options.syncBusinesses = canReset;
        options.clearMenu = false;
        options.clearBusiness = false;

        getQueue().execute(new SyncTask(options));
    }

    /**
     * Queued unit of work. As an inner class it calls this manager's sync methods. It always
     * returns null and reports its outcome through logEvent.
     */
    public class SyncTask implements Callable<Object> {
        public SyncOptions options;

        public SyncTask(SyncOptions options) {
            this.options = options;
        }

        @Override
        public Object call() throws Exception {
            // Null options make the task a no-op that logs nothing.
            if (options != null) {
                boolean success = true;

                logEvent(OrderActions.TAG, 29);

                // Optional forced pre-pass, run only when the single-business check passes. With
                // immediate, canRefresh and canReset all true, each area joins only if it was
                // never synced or has local changes. A failure here skips everything that follows.
                if ((options.forceSync == true && AppUtils.ensureSingleBusiness() == true)) {
                    success = syncWithFlags(true, true, true);
                }

                // Menu and business selections are applied only after a successful pre-pass, and
                // before the main run.
                if (success && options.menu != null) {
                    MenuManager.syncMenuSelection(options.menu);
                }

                if (success && options.business != null) {
                    AppUtils.switchBusinessIfChanged(options.business);
                }

                if (success) {
                    success = syncWithOptions(options.syncUsers, options.syncMenus, options.syncBusinesses, options.clearMenu, options.clearBusiness);
                }

                if (success) {
                    logEvent(OrderActions.TAG, 30);
                } else {
                    logEvent(OrderActions.TAG, 31);
                }
            }
            return null;
        }
    }

    /**
     * Each overload funnels into the five-argument form, with null for the parts it lacks.
     */
    public final void logEvent(String actionTag, int errorCode) {
        logEvent(actionTag, errorCode, null, null, null);
    }

    public final void logEvent(String actionTag, int errorCode, String description) {
        logEvent(actionTag, errorCode, description, null, null);
    }

    public final void logEvent(String actionTag, int errorCode, Exception ex) {
        logEvent(actionTag, errorCode, null, ex, null);
    }

    public final void logEvent(String actionTag, int errorCode, int progress) {
        logEvent(actionTag, errorCode, null, null, progress);
    }

    /**
     * Builds a status Intent from the tag, numeric event code and optional description, exception
     * and progress, then makes it the last intent. Earlier intents are replaced, not queued.
     */
    public final void logEvent(String actionTag, int errorCode, String description, Exception ex, Integer progress) {
        Intent msgIntent = AppUtils.createFullActionIntent(actionTag, errorCode, description, ex, progress, null, null);
        setIntent(msgIntent);
    }

    /**
     * Uploads images changed or deleted since imagesLastSyncTs, one request per image, reporting
     * progress between startProgress and endProgress. Afterwards the image timestamp moves to now
     * and the device is saved, even if some images failed with ErrorResponseException. Any other
     * exception stops the loop and leaves the timestamp unchanged.
     */
    public final void syncImages(int startProgress, int endProgress) throws Exception {

        logEvent(OrderActions.TAG, 15, startProgress);
        Class<EntityImage> entityClass = EntityImage.class;

        long lastSyncTime = SessionManager.getInstance().getDevice().imagesLastSyncTs;
        List<EditableEntity> orders4 = (List) EditableEntitySaver.queryByFilter4(entityClass, SyncPayloadBuilder.buildUpdatedFilters(lastSyncTime));
        List<EditableEntity> deletes4 = (List) EditableEntitySaver.queryByFilter4(EntityImage.class, SyncPayloadBuilder.buildDeletedFilters(lastSyncTime));

        int uploads = orders4.size();
        uploads += deletes4.size();

        List<EditableEntity> orders = orders4;
        List<EditableEntity> deletes = deletes4;

        if (uploads > 0) {

            // Integer step per image. Example: a 0 to 100 range with 3 images gives steps 33, so
            // progress reads 33, 66 and 99, and the final event reports 100. With more than 100
            // images steps becomes 0, and only the final event moves the progress.
            int steps = (endProgress - startProgress) / uploads;

            int currentProgress = 0;

            // Deleted images are appended to the same list and go through the same upload path.
            orders.addAll(deletes);

            for (EditableEntity entity : orders) {
                // The cast holds because both queries ran on EntityImage.
                EntityImage image = (EntityImage) entity;

                try {
                    //Stamp all related entities before syncing the image.
                    for (Business business : image.businesses) {
                        EditableEntitySaver.stampTimestamps(business);
                    }
                    for (Table orderLocation : image.orderLocations) {
                        EditableEntitySaver.stampTimestamps(orderLocation);
                    }
                    for (Folder category : image.categories) {
                        EditableEntitySaver.stampTimestamps(category);
                    }
                    for (Product item : image.items) {
                        EditableEntitySaver.stampTimestamps(item);
                    }

                    syncImage(image);
                } catch (ServerApi.ErrorResponseException vrEx) {
                    Logger.d("mx", vrEx.getMessage());
                }

                currentProgress += steps;
                logEvent(OrderActions.TAG, 15, currentProgress);
            }
        }

        SessionManager.getInstance().getDevice().imagesLastSyncTs = DateTimeUtils.now().getMillis();
        SessionManager.getInstance().saveDevice();

        logEvent(OrderActions.TAG, 15, endProgress);
    }


    /**
     * Two-message exchange with the data portal. The first type 8 message sends the flags, and its
     * reply carries server changes, per-area error codes and an encrypted device record. After
     * applying those changes, a second type 8 message sends each allowed area's local changes and
     * per-area results. The final reply decides which last-sync timestamps advance. Throws
     * KnownException on type 12 replies and ErrorResponseException when the server reports no
     * changes.
     */
    public final <T extends BaseEntity> void syncUpdatedEntities(SyncPlan syncPlan) throws Exception {
        System.gc();
        final SyncFlags syncFlags = syncPlan.flags;

        Map<String, Object> updateProcess = new HashMap<>();

        // The same six flag keys are repeated in the second message, so both halves of the
        // exchange describe one plan.
        updateProcess.put("SYNC_PROCESS_TIMESTAMP", DateTimeUtils.now().getMillis());
        updateProcess.put("USUI", syncFlags.isAllowed());
        updateProcess.put("USDI", syncFlags.isUserSync());
        updateProcess.put("CSUI", syncFlags.isForceSync());
        updateProcess.put("CSDI", syncFlags.isMenuSync());
        updateProcess.put("BSUI", syncFlags.isDeviceSync());
        updateProcess.put("BSDI", syncFlags.isBusinessSync());

        // Request of updated entities
        updateProcess.put("REQUEST", "ALL_UPDATED_ENTITIES");

        MessageDTO requestMessage = new MessageDTO(8, updateProcess, null, null);
        final MessageDTO result = ServerApi.sendMessage(AppUrls.getDataPortalUrl(), mapper, requestMessage, true);

        // A reply whose type is neither 12 nor 8 ends the method with nothing applied.
        if(result.type == 12) {
            throw new MessageDTO.KnownException(result.errorCode, String.valueOf(result.content));

        } else if(result.type == 8) {

            Map<String, Object> body = (Map<String, Object>) result.content;
            Map<String, Object> responseParameters = (Map<String, Object>) body.get("PARAMETERS");

            String request = (String) responseParameters.get("REQUEST");
            long syncTimeStamp = Long.parseLong(responseParameters.get("SYNC_PROCESS_TIMESTAMP").toString());
            long clockDephasing = Long.parseLong(responseParameters.get("CLOCK_DEPHASING").toString());
            // Error codes are read through toString and Float, which accepts both 2 and 2.0 and
            // yields 2.
            int USEC = Float.valueOf(responseParameters.get("USEC").toString()).intValue();
            String USEM = (String) responseParameters.get("USEM");
            int CSEC = Float.valueOf(responseParameters.get("CSEC").toString()).intValue();
            String CSEM = (String) responseParameters.get("CSEM");
            int BSEC = Float.valueOf(responseParameters.get("BSEC").toString()).intValue();
            String BSEM = (String) responseParameters.get("BSEM");
            String deviceEncrypted = (String) responseParameters.get("DEVICE");

            // The device record is decrypted with the primary key and read as a DeviceDTO before
            // any local change is applied.
            AesCipher cipherHolder = CipherHolder.getPrimaryKey();

            String deviceJson = cipherHolder.decrypt(deviceEncrypted);

            DeviceDTO deviceDTO;

            deviceDTO = mapper.fromJson(deviceJson, DeviceDTO.class);

            // The second message is sent only when the reply echoes this request name. Otherwise
            // the method returns after parsing.
            if(request != null && request.equals("ALL_UPDATED_ENTITIES")) {

                HashMap<String, Object> updateResult = new HashMap<>();

                updateResult.put("SYNC_PROCESS_TIMESTAMP", syncTimeStamp);
                updateResult.put("CLOCK_DEPHASING", clockDephasing);
                updateResult.put("USUI", syncFlags.isAllowed());
                updateResult.put("USDI", syncFlags.isUserSync());
                updateResult.put("CSUI", syncFlags.isForceSync());
                updateResult.put("CSDI", syncFlags.isMenuSync());
                updateResult.put("BSUI", syncFlags.isDeviceSync());
                updateResult.put("BSDI", syncFlags.isBusinessSync());
                updateResult.put("RESPONSE", "ALL_UPDATED_ENTITIES");

                // Server changes are applied before local changes are gathered below.
                applyEntityChanges(body);

                // The local device takes its menu and business guids from the server record.
                SessionManager.getInstance().getDevice().menuGuid = deviceDTO.menuGuid;
                SessionManager.getInstance().getDevice().businessGuid = deviceDTO.businessGuid;
                SessionManager.getInstance().saveDevice();


                // When the server reports no business, the cart's business licenses are cleared;
                // otherwise they are taken from BUSINESS_LICENSES in the reply body. The cart is
                // saved in both cases.
                if (TextUtils.isEmpty(deviceDTO.businessGuid)) {
                    CartStore.getInstance().getCart().businessLicenseList = null;
                    CartStore.getInstance().save();
                } else {
                    List<License> licenses = EntityUtils2.listFromMap(License.class, body, "BUSINESS_LICENSES");
                    CartStore.getInstance().getCart().businessLicenseList = licenses;
                    CartStore.getInstance().save();
                }

                // Updated entities from all three areas are collected into msgContent and deleted
                // ones into deletedEntities. Each map is serialized separately and inserted into
                // the second message.
                Map<String, Object> msgContent = new HashMap<>();
                Map<String, Object> deletedEntities = new HashMap<>();

                // This pattern repeats for menu and business. When the area's upload gate is open
                // and the server code is 0, local changes are collected and code 0 is sent back,
                // or 1 with the exception message if collecting fails. A non-zero server code is
                // echoed with its message. With the gate closed, only the server code and message
                // are echoed.
                if (syncFlags.isAllowed()) {
                    if (USEC == 0) { //There were no errors

                        try {

                            // Local user changes are gathered only when SyncPlan found some
                            // pending.
                            if (syncPlan.userChanged) {

                                // If the server's device record shows users never synced, the
                                // filters start from 0; otherwise they start from the local
                                // last-sync time. Example: a server timestamp of 0 and a local one
                                // of 5000 gives filters from 0.
                                boolean userHasLastSync = deviceDTO.userLastSyncTs != 0;
                                List<Class<BaseEntity>> userClasses = SyncPayloadBuilder.getSyncClasses(User.class);
                                long userLastSyncTimestamp = SyncPayloadBuilder.getLastSyncTs(User.class);
                                List<OrderLocationCallback> userUpdateFilter = SyncPayloadBuilder.buildUpdatedFilters(!userHasLastSync ? 0 : userLastSyncTimestamp);
                                List<OrderLocationCallback> userDeleteFilter = SyncPayloadBuilder.buildDeletedFilters(!userHasLastSync ? 0 : userLastSyncTimestamp);

                                Map<String, Object> userEntities = (Map) SyncPayloadBuilder.buildPayloadWithFilters(userClasses, userUpdateFilter);
                                Map<String, Object> userDeletedEntities = (Map) SyncPayloadBuilder.buildPayloadWithFilters(userClasses, userDeleteFilter);

                                Map<String, Object> userChanges = new HashMap<>();
                                userChanges.putAll(userEntities);
                                userChanges.putAll(userDeletedEntities);

                                msgContent.putAll(userEntities);
                                deletedEntities.putAll(userDeletedEntities);

                            }
                            updateResult.put("USEC", 0); //Indicates there were no errors
                        } catch (Exception ex0) {
                            updateResult.put("USEC", 1); //Indicates there were errors
                            updateResult.put("USEM", ex0.getMessage());
                        }
                    } else { //Server responded with an error
                        updateResult.put("USEC", USEC);
                        updateResult.put("USEM", USEM);
                    }
                } else {
                    if (USEC == 0) { //There were no errors
                        updateResult.put("USEC", 0); //Indicates there were no errors
                    } else {
                        updateResult.put("USEC", USEC);
                        updateResult.put("USEM", USEM);
                    }
                }

                // Menu changes are gated by isForceSync, not isMenuSync. Otherwise the flow
                // matches the user block.
                if (syncFlags.isForceSync()) {
                    if (CSEC == 0) {
                        try {

                            if (syncPlan.menuChanged) {

                                // Same choice of filter start as for users, using the menu
                                // timestamps.
                                boolean menuHasLastSync = deviceDTO.menuLastSyncTs != 0;
                                List<Class<BaseEntity>> menuClasses = SyncPayloadBuilder.getSyncClasses(Menu.class);
                                long menuLastSyncTimestamp = SyncPayloadBuilder.getLastSyncTs(Menu.class);
                                List<OrderLocationCallback> menuUpdateFilter = SyncPayloadBuilder.buildUpdatedFilters(!menuHasLastSync ? 0 : menuLastSyncTimestamp);
                                List<OrderLocationCallback> menuDeleteFilter = SyncPayloadBuilder.buildDeletedFilters(!menuHasLastSync ? 0 : menuLastSyncTimestamp);

                                Map<String, Object> menuEntities = (Map) SyncPayloadBuilder.buildPayloadWithFilters(menuClasses,menuUpdateFilter);
                                Map<String, Object> menuDeletedEntities = (Map) SyncPayloadBuilder.buildPayloadWithFilters(menuClasses,menuDeleteFilter);

                                Map<String, Object> menuChanges = new HashMap<>();
                                menuChanges.putAll(menuEntities);
                                menuChanges.putAll(menuDeletedEntities);

                                msgContent.putAll(menuEntities);
                                deletedEntities.putAll(menuDeletedEntities);
                            }
                            updateResult.put("CSEC", 0); //Indicates there were no errors

                        } catch (Exception ex0) {
                            updateResult.put("CSEC", 1); //Indicates there were errors
                            updateResult.put("CSEM", ex0.getMessage());
                        }
                    } else {
                        updateResult.put("CSEC", CSEC);
                        updateResult.put("CSEM", CSEM);
                    }
                } else {
                    if (CSEC == 0) { //There were no errors
                        updateResult.put("CSEC", 0); //Indicates there were no errors
                    } else {
                        updateResult.put("CSEC", CSEC);
                        updateResult.put("CSEM", CSEM);
                    }
                }

                // Business changes are gated by isDeviceSync. Otherwise the flow matches the user
                // block.
                if (syncFlags.isDeviceSync()) {
                    if (BSEC == 0) {
                        try {

                            if (syncPlan.businessChanged) {

                                // Same choice of filter start as for users, using the business
                                // timestamps.
                                boolean businessHasLastSync = deviceDTO.businessLastSyncTs != 0;
                                List<Class<BaseEntity>> businessClasses = SyncPayloadBuilder.getSyncClasses(Business.class);
                                long businessLastSyncTimestamp = SyncPayloadBuilder.getLastSyncTs(Business.class);
                                List<OrderLocationCallback> businessUpdateFilter = SyncPayloadBuilder.buildUpdatedFilters(!businessHasLastSync ? 0 : businessLastSyncTimestamp);
                                List<OrderLocationCallback> businessDeleteFilter = SyncPayloadBuilder.buildDeletedFilters(!businessHasLastSync ? 0 : businessLastSyncTimestamp);

                                Map<String, Object> businessEntities = (Map) SyncPayloadBuilder.buildPayloadWithFilters(businessClasses,businessUpdateFilter);
                                Map<String, Object> businessDeletedEntities = (Map) SyncPayloadBuilder.buildPayloadWithFilters(businessClasses,businessDeleteFilter);

                                Map<String, Object> businessChanges = new HashMap<>();
                                businessChanges.putAll(businessEntities);
                                businessChanges.putAll(businessDeletedEntities);

                                msgContent.putAll(businessEntities);
                                deletedEntities.putAll(businessDeletedEntities);

                            }
                            updateResult.put("BSEC", 0); //Indicates there were no errors

                        } catch (Exception ex0) {
                            updateResult.put("BSEC", 1); //Indicates there were errors
                            updateResult.put("BSEM", ex0.getMessage());
                        }
                    } else {
                        updateResult.put("BSEC", BSEC);
                        updateResult.put("BSEM", BSEM);
                    }
                } else {
                    if (BSEC == 0) { //There were no errors
                        updateResult.put("BSEC", 0); //Indicates there were no errors
                    } else {
                        updateResult.put("BSEC", BSEC);
                        updateResult.put("BSEM", BSEM);
                    }
                }

                String uploadJson = SyncPayloadBuilder.serialize(msgContent, false);
                String deleteJson = SyncPayloadBuilder.serialize(deletedEntities, true);

                // Placeholder keys are fixed prefixes followed by the device id, one for updates
                // and one for deletions.
                String updateKey = StringUtils.withPrefix("updatedEntitiesKey").append(DeviceInfo.getDeviceId()).toString();
                String deleteKey = StringUtils.withPrefix("deletedEntitiesKey").append(DeviceInfo.getDeviceId()).toString();

                // The placeholder keys are swapped for the already serialized payloads
                String message = SyncPayloadBuilder.serialize(new MessageDTO(8, updateResult, updateKey, deleteKey), false);
                // Each placeholder is replaced together with its quotes, so both payloads are
                // embedded as JSON rather than as strings.
                message = message.replace("\"" + updateKey + "\"", uploadJson);
                message = message.replace("\"" + deleteKey + "\"", deleteJson);

                final MessageDTO result3 = ServerApi.parseResponse(AppUrls.getDataPortalUrl(), mapper, message);

                // A null parse result is reported as a run without changes.
                if (result3 == null) {
                    final String errorMessage = CrashReporter.app.getString(StringIds.synchronization_without_changes);
                    throw new ServerApi.ErrorResponseException(errorMessage);
                }

                if(result3.type == 12) {
                    throw new MessageDTO.KnownException(result3.errorCode, String.valueOf(result3.content));
                } else {
                    final Map<String, Object> result4 = (Map<String, Object>) result3.content;
                    final Map<String, Object> result5 = (Map<String, Object>) result4.get("PARAMETERS");

                    // Each area is checked when either of its two flags is set. On code 0, the
                    // area's last-sync time moves to now (user and menu also move
                    // imagesLastSyncTs) and its notification is cleared. Otherwise a notification
                    // built from the code and message is shown, and the timestamp stays.
                    if (syncFlags.isAllowed() || syncFlags.isUserSync()) {
                        int error_code = Float.valueOf(result5.get("USEC").toString()).intValue();
                        String error_description = (String) result5.get("USEM");

                        if(error_code == 0) {
                            SessionManager.getInstance().getDevice().imagesLastSyncTs = DateTimeUtils.now().getMillis();
                            SessionManager.getInstance().getDevice().userLastSyncTs = DateTimeUtils.now().getMillis();
                            SessionManager.getInstance().saveDevice();
                            NotificationHelper.cancelNotification(17);

                        } else {
                            NotificationHelper.showError(new MessageDTO.KnownException(error_code, error_description), 17);
                        }
                    }

                    if (syncFlags.isForceSync() || syncFlags.isMenuSync()) {
                        int error_code = Float.valueOf(result5.get("CSEC").toString()).intValue();
                        String error_description = (String) result5.get("CSEM");

                        if(error_code == 0) {
                            SessionManager.getInstance().getDevice().imagesLastSyncTs = DateTimeUtils.now().getMillis();
                            SessionManager.getInstance().getDevice().menuLastSyncTs = DateTimeUtils.now().getMillis();
                            SessionManager.getInstance().saveDevice();
                            NotificationHelper.cancelNotification(18);

                        } else {
                            NotificationHelper.showError(new MessageDTO.KnownException(error_code, error_description), 18);
                        }
                    }

                    if (syncFlags.isDeviceSync() || syncFlags.isBusinessSync()) {
                        int error_code = Float.valueOf(result5.get("BSEC").toString()).intValue();
                        String error_description = (String) result5.get("BSEM");

                        if(error_code == 0) {
                            SessionManager.getInstance().getDevice().businessLastSyncTs = DateTimeUtils.now().getMillis();
                            SessionManager.getInstance().saveDevice();
                            NotificationHelper.cancelNotification(19);

                        } else {
                            NotificationHelper.showError(new MessageDTO.KnownException(error_code, error_description), 19);
                        }
                    }

                    LicenseManager.resetLastSynchronization();
                    // Zero means the server saw no changes, and that is raised as
                    // ErrorResponseException, which syncWithOptions keeps as a message rather than
                    // a failure. Example: 0.0 gives 0 and raises; 1.0 gives 1 and returns
                    // normally.
                    double dbl = Float.valueOf(result5.get("SYNCHRONIZATION_WITH_CHANGES").toString()).intValue();
                    if ((int) Math.floor(dbl) == 0) {
                        final String errorMessage = CrashReporter.app.getString(StringIds.synchronization_without_changes);
                        throw new ServerApi.ErrorResponseException(errorMessage);
                    }
                }
            }
        }
    }

    /**
     * Uploads one image in a two-message exchange of type 11, applying any server changes from the
     * first reply. Attempts are tracked on the entity: success or an ErrorResponseException resets
     * lastFailedSyncIntentCount and stamps lastSyncIntentDate, while any other exception
     * increments the count. Both failure cases rethrow.
     */
    public final <T extends BaseEntity> void syncImage(EntityImage entity) throws Exception {
        try {
            System.gc();
            if(entity == null) { throw new NullPointerException(); }
            // The entity is turned into a DTO and wrapped, and the same payload goes into both
            // messages.
            Map<String, Object> updatePayload = (Map) SyncPayloadBuilder.wrapDto(EntityImageDTO.class, SyncPayloadBuilder.toDto(entity));
            Map<String, Object> requestParameters = new HashMap<>();
            requestParameters.put("SYNC_PROCESS_TIMESTAMP", DateTimeUtils.now().getMillis());
            requestParameters.put("ENTITY", updatePayload);
            MessageDTO requestMessage = new MessageDTO(11, requestParameters, null, null);
            final MessageDTO result = ServerApi.sendMessage(AppUrls.getDataPortalUrl(), mapper, requestMessage, true);

            // A type 12 reply raises KnownException, which counts as a failed attempt. Any type
            // other than 12 or 11 completes as a success with nothing sent.
            if (result.type == 12) {
                throw new MessageDTO.KnownException(result.errorCode, String.valueOf(result.content));
            } else if (result.type == 11) {
                Map<String, Object> body = (Map<String, Object>) result.content;
                Map<String, Object> responseParameters = (Map<String, Object>) body.get("PARAMETERS");

                String request = (String) responseParameters.get("REQUEST");
                long syncTimeStamp = Long.parseLong(responseParameters.get("SYNC_PROCESS_TIMESTAMP").toString());
                long clockDephasing = Long.parseLong(responseParameters.get("CLOCK_DEPHASING").toString());

                // The second message is sent only when the reply echoes UPDATED_ENTITY. Otherwise
                // the method completes as a success.
                if (request != null && request.equals("UPDATED_ENTITY")) {

                    HashMap<String, Object> updateResult = new HashMap<>();

                    updateResult.put("SYNC_PROCESS_TIMESTAMP", syncTimeStamp);
                    updateResult.put("CLOCK_DEPHASING", clockDephasing);
                    updateResult.put("ENTITY", updatePayload);

                    // Server changes are applied before the confirming message is built.
                    applyEntityChanges(body);

                    updateResult.put("RESPONSE", "UPDATED_ENTITY");

                    // Builds the confirming message text from the entity and the result map.
                    String uploadJson = SyncPayloadBuilder.buildSyncMessage(entity, updateResult);


                    final MessageDTO result3 = ServerApi.parseResponse(AppUrls.getDataPortalUrl(), mapper, uploadJson);

                    if (result3 == null) {
                        final String errorMessage = CrashReporter.app.getString(StringIds.synchronization_without_changes);
                        throw new ServerApi.ErrorResponseException(errorMessage);
                    }

                    if (result3.type == 12) {
                        throw new MessageDTO.KnownException(result3.errorCode, String.valueOf(result3.content));
                    }

                    final Map<String, Object> result4 = (Map<String, Object>) result3.content;
                    final Map<String, Object> result5 = (Map<String, Object>) result4.get("PARAMETERS");

                    LicenseManager.resetLastSynchronization();
                    double dbl = (Double) result5.get("SYNCHRONIZATION_WITH_CHANGES");
                    // Zero means no changes and raises ErrorResponseException, which the catch
                    // below counts as a completed attempt.
                    if ((int) Math.floor(dbl) == 0) {
                        final String errorMessage = CrashReporter.app.getString(StringIds.synchronization_without_changes);
                        throw new ServerApi.ErrorResponseException(errorMessage);
                    }
                }
            }
        } catch (ServerApi.ErrorResponseException vrEx) {
            // Resets the count and stamps the date before rethrowing, so the no-changes signal
            // does not count as a failed attempt.
            entity.lastFailedSyncIntentCount = 0;
            entity.lastSyncIntentDate = DateTimeUtils.now().getMillis();
            throw vrEx;
        } catch (Exception ex) {
            entity.lastFailedSyncIntentCount++;
            throw ex;
        }
        entity.lastFailedSyncIntentCount = 0;
        entity.lastSyncIntentDate = DateTimeUtils.now().getMillis();
    }

    /**
     * Applies a reply body. Entities under ENTITIES are saved, and entities under DELETED_ENTITIES
     * are looked up by guid and deleted by id. Each map is keyed by DTO class simple name and
     * walked in getEntityClasses order. Returns true if any class had at least one DTO in either
     * map, even when a delete found nothing locally.
     */
    public static <T extends BaseEntity> boolean applyEntityChanges(Map<String, Object> body) {
            boolean applied = false;

            List<Class<? extends BaseEntity>> classes = getEntityClasses();

            // A missing or non-map ENTITIES value skips the save pass without error.
            if (body.get("ENTITIES") != null && body.get("ENTITIES") instanceof Map) {

                Map<String, Object> updated = (Map<String, Object>) body.get("ENTITIES");

                if (updated != null) {
                    //reverse parse to objects
                    for (Class<? extends BaseEntity> cls : classes) {
                        List<? extends IDto<? extends BaseEntity>> dtoList = parseEntities(updated, EntityUtils2.getDtoClass(cls));

                        if (dtoList.size() == 0) {
                            continue;
                        }

                        List<BaseEntity> entityList = extractEntities(dtoList);

                        //Add or modify given entity to the table or list
                        for (BaseEntity entity : entityList) {
                            // Each entity is saved through EditableEntitySaver with the fixed
                            // flags false and true.
                            EditableEntitySaver.saveEntity(entity, false, true);
                        }
                        applied = true;
                    }
                }
            }

            // A missing or non-map DELETED_ENTITIES value skips the delete pass without error.
            if (body.get("DELETED_ENTITIES") != null && body.get("DELETED_ENTITIES") instanceof Map) {

                Map<String, Object> deleted = (Map<String, Object>) body.get("DELETED_ENTITIES");

                if (deleted != null) {
                    //reverse parse to objects
                    for (Class<? extends BaseEntity> cls : classes) {
                        List<? extends IDto<? extends BaseEntity>> dtoList = parseEntities(deleted, EntityUtils2.getDtoClass(cls));

                        if (dtoList.size() == 0) {
                            continue;
                        }

                        List<BaseEntity> entityList = extractEntities(dtoList);

                        //Determines which entity is to be deleted.
                        for (BaseEntity entity : entityList) {

                            // Looks the entity up by guid. Entities not stored locally are
                            // skipped, so deleting an unknown entity is not an error.
                            List<EditableEntity> existingEntityList = (List) EditableEntitySaver.queryByFilterSingle(entity.getClass(), new OrderLocationCallback("guid", entity.guid, OrderLocationCallback.FilterOperator.eq));

                            if (existingEntityList.size() == 0) {
                                continue;
                            }

                            EditableEntity existing = existingEntityList.get(0);

                            if (existing == null) {
                                continue;
                            }

                            // Deletes the stored entity using its own class and id, not the parsed
                            // entity.
                            EditableEntitySaver.deleteById(existing.getClass(), existing.getId(), true, false);
                        }

                        applied = true;
                    }
                }


            }

        return applied;
    }

    /**
     * Reads the list stored under the DTO class's simple name and converts each non-null element
     * by writing it to JSON and reading it back as the DTO type. A missing key gives an empty
     * list, and the value must be an ArrayList or the cast fails. Example: a list of two maps and
     * one null under the key EntityImageDTO gives two DTOs.
     */
    public static <T extends IDto<? extends BaseEntity>> List<T> parseEntities(Map<String, Object> content, Class<T> cls) {
        SyncManager2 dm = SyncManager2.getInstance();
        JsonMapper m = dm.mapper;
        List<T> dtoList = new ArrayList<>();
        @SuppressWarnings("unchecked") List<Object> obj = (ArrayList<Object>) content.get(cls.getSimpleName());
        if (obj != null) {
            for (Object object : obj) {
                if (object == null) {
                    continue;
                }
                String json = m.toJson(object);
                T dto = m.fromJson(json, cls);
                dtoList.add(dto);
            }
        }
        return dtoList;
    }

    /**
     * Fetches the given entity types through fetchEntities. The method is synchronized on the
     * instance, like performSync. An ErrorResponseException is logged with its message and still
     * returns true; any other exception is logged and gives false.
     */
    public final synchronized boolean syncEntityTypes(List<Class<BaseEntity>> entityClassList) {
        final String TAG = OrderActions.TAG;
        boolean result = false;
        try {
            logEvent(TAG, 26);

            Exception ex2 = null;
            try {
                checkAuthenticated();
                fetchEntities(entityClassList);
            }
            catch (ServerApi.ErrorResponseException vrEx) {
                ex2 = vrEx;
            }

            String message = (ex2 != null)? ex2.getMessage() : "";
            logEvent(TAG, 27, message);

            result = true;
        }
        catch (Exception ex) {
            logEvent(TAG, 28, ex);
        }
        return result;
    }
}
