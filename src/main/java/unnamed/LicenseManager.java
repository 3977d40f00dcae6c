/*
 * Decides which license applies to the running app and whether it is currently usable.
 * resolveLicense reads the cart's server license lists (user, device, compilation, business) and
 * keeps the latest-expiring match for a type, while findLicenseOfType and hasLicenseType choose
 * which lists to consult from the app version type. Validity means unexpired plus a passing
 * syncIfStale, which throttles through the static lastCheckTime and persists a per-user
 * EntityImage synchronization date. The grouping helpers build premium, trial and lite lists on
 * top of this, getCurrentLicense ranks them, and refreshLicenses reloads the session on a schedule
 * driven by the premium expiry.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.dtos.LicensesFromServerDTO;
import com.ixlara.md.core.MDApplication;
import com.ixlara.md.core.data.domainentities.BaseLicense;
import com.ixlara.md.core.data.domainentities.Device;
import com.ixlara.md.core.data.domainentities.License;
import com.ixlara.md.core.data.domainentities.dtos.LicensesDTO;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class LicenseManager
{
    /**
     * Starts five minutes in the past, so the first syncIfStale after class load is already due
     * for a check; only syncIfStale moves it forward, and it is shared by all callers.
     */
    public static DateTime lastCheckTime = DateTimeUtils.now().minusMinutes(5);
    /**
     * Time of the last session reload in refreshLicenses; starting at the epoch makes the first
     * call reload at once, because more than 24 hours have passed.
     */
    public DateTime lastServerCheck = new DateTime(0);
    public static LicenseManager instance = null;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls share one object.
     */
    public static synchronized LicenseManager getInstance()
    {
        if (instance == null)
            instance = new LicenseManager();

        return instance;
    }

    /**
     * Reloads the session when renewal looks needed and the last reload is over an hour old, or
     * unconditionally once a day. Renewal is needed when no valid premium license exists or the
     * best one expires within 10 days: a premium ending in 7 days with the last reload 90 minutes
     * ago triggers a reload, while with 30 days left it waits until 24 hours have passed.
     */
    public void refreshLicenses() {
        try
        {
            boolean canRefreshSession = false;

            License activeLicense = getLatestValidLicense(getPremiumLicenses());

            if (activeLicense == null || (new Duration(DateTimeUtils.now(), activeLicense.getExpirationDate()).getStandardDays() <= 10))
            {
                canRefreshSession = true;
            }

            Duration duration = new Duration(lastServerCheck, DateTimeUtils.now());
            if ((canRefreshSession && duration.getStandardMinutes() > 60) ||
                (duration.getStandardHours() > 24))
            {
                // The check time is stamped before reloading, so a reload that throws still waits
                // for the next window instead of retrying on every call.
                this.lastServerCheck = DateTimeUtils.now();
                SessionManager.reloadSession();
                if (LicenseStore.getInstance() == null)
                    throw null;
                if (CrashReporter.app == null)
                    throw null;
            }

            // Reaching this point means no exception, so both notifications the catch branch can
            // raise are cleared.
            NotificationHelper.cancelNotification(NotificationHelper.NotificationType.UNREACHABLE_SERVER);
            NotificationHelper.cancelNotification(20);

        }
        catch (Exception e)
        {
            // Unreachable-server failures get their own notification type; every other exception
            // is reported under id 20, which a later successful call cancels.
            if(e instanceof ServerApi.ServerUnreachableException)
                NotificationHelper.showThrowable(e, NotificationHelper.NotificationType.UNREACHABLE_SERVER);
            else
                NotificationHelper.showError(e, 20);
        }
    }

    /**
     * Picks license sources from the app version: a custom build reads only compilation licenses,
     * a finder build only business licenses, and any other build runs the local license check and
     * reads user and device licenses. The returned license may be expired, since validity is not
     * checked here.
     */
    public static synchronized License findLicenseOfType(int type)
    {
        boolean loadCatalogSelector = MDApplication.appVersionType == Device.AppVersionTypeEnum.ECAT_CUSTOM;
        boolean loadFinder = MDApplication.appVersionType == Device.AppVersionTypeEnum.ECAT_FINDER;
        boolean loadClassicCatalog = !loadCatalogSelector && !loadFinder;

        return resolveLicense(type, loadClassicCatalog, loadClassicCatalog, loadClassicCatalog, loadCatalogSelector, loadFinder);
    }

    /**
     * Uses the same source selection as findLicenseOfType, but returns whether the resolved
     * license passes isLicenseValid.
     */
    public static synchronized boolean hasLicenseType(int type)
    {
        boolean loadCatalogSelector = MDApplication.appVersionType == Device.AppVersionTypeEnum.ECAT_CUSTOM;
        boolean loadFinder = MDApplication.appVersionType == Device.AppVersionTypeEnum.ECAT_FINDER;
        boolean loadClassicCatalog = !loadCatalogSelector && !loadFinder;

        return isLicensed(type, loadClassicCatalog, loadClassicCatalog, loadClassicCatalog, loadCatalogSelector, loadFinder);
    }

    //Verifica que la licencia exista, no haya vencido y que la sincronizacion este al dia
    public static boolean isLicenseValid(License license)
    {
        // Short-circuits: syncIfStale, which may write to storage, runs only for an unexpired
        // license, and a false result from it makes an unexpired license count as invalid.
        return license != null && license.getExpirationDate().isAfterNow() && syncIfStale();
    }

    public static synchronized boolean isLicensed(int type, boolean checkLocalLicenses, boolean loadUserLicenses, boolean loadDeviceLicenses, boolean loadCompilationLicenses, boolean loadBusinessLicenses)
    {
        if (LicenseStore.getInstance() == null)
            throw null;
        if (CrashReporter.app == null)
            throw null;
        return isLicenseValid(resolveLicense(type, checkLocalLicenses, loadUserLicenses, loadDeviceLicenses, loadCompilationLicenses, loadBusinessLicenses));
    }

    /**
     * Maps type codes to display names, grouping several codes under LITE and PREMIUM; unknown
     * codes are shown as their number, so type 15 yields "15".
     */
    public static String getLicenseName(License license)
    {
        if(license == null )
            return "UNDEFINED";
        switch(license.type)
        {
            case 300:
            case 1100:
            case 1300:
                return "LITE";
            case 200:
                return "TRIAL";
            case 1000:
            case 1200:
            case 1400:
                return "PREMIUM";
            case 400:
                return "PREMIUM CV";
            case 500:
                return "PREMIUM CE";
            case 600:
                return "PREMIUM OE";
            case 700:
                return "PREMIUM TO";
            case 2000:
                return "PREMIUM SP";
            default:
                return String.valueOf(license.type);
        }

    }


    /**
     * Starts from 3 and only changes it when the license resolved for type 15 is valid: a license
     * whose own type is 15 supplies its longValue, a premium or trial license matched instead
     * yields null, and any other matching type leaves 3.
     */
    public static Long getLicenseExpiry()
    {
        Long expiry = 3L;

        License lifeTimeLicense = findLicenseOfType(15);
        boolean isValidLicense = LicenseManager.isLicenseValid(lifeTimeLicense);
        if (isValidLicense)
        {
            if (lifeTimeLicense.type == 15)
                expiry = lifeTimeLicense.longValue;
            else if (LicenseManager.isPremiumType(lifeTimeLicense) || LicenseManager.isTrialType(lifeTimeLicense))
                expiry = null;
        }
        return expiry;
    }


    /**
     * Linear scan of the codes from getPremiumTypes; a null license is never premium.
     */
    public static boolean isPremiumType(License license)
    {
        List<Integer> prems = getPremiumTypes();
        if(license != null)
        {
            for (Integer type : prems)
            {
                if(license.type == type)
                    return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Trial means type 200 only; a null license returns false.
     */
    public static boolean isTrialType(License license)
    {
        List<Integer> types = new ArrayList<>();
        types.add(200);

        if(license != null)
        {
            for (Integer type : types)
            {
                if(license.type == type)
                    return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Builds a new mutable list on every call, so callers may change it without affecting later
     * calls.
     */
    public static List<Integer> getPremiumTypes()
    {
        List<Integer> types = new ArrayList<>();
        types.add(400);
        types.add(500);
        types.add(600);
        types.add(700);
        types.add(1000);
        types.add(2000);
        types.add(1200);
        types.add(1400);

        return types;
    }

    /**
     * These are the same codes getLicenseName labels LITE.
     */
    public static List<Integer> getLiteTypes()
    {
        List<Integer> types = new ArrayList<>();
        types.add(300);
        types.add(1100);
        types.add(1300);

        return types;
    }

    /**
     * Resolves one license per premium code, in getPremiumTypes order, keeping null entries for
     * codes with no license; getLatestValidLicense skips those because isLicenseValid rejects
     * null.
     */
    public static List<License> getPremiumLicenses()
    {
        List<License> premiumLicenses = new ArrayList<>();
        for(Integer type : getPremiumTypes())
        {
            License license = findLicenseOfType(type);
            premiumLicenses.add(license);
        }
        return premiumLicenses;
    }

    public static List<License> getLiteLicenses()
    {
        List<License> liteLicenses = new ArrayList<>();
        for(Integer type : getLiteTypes())
        {
            License license = findLicenseOfType(type);
            liteLicenses.add(license);
        }
        return liteLicenses;
    }

    /**
     * Same shape as getPremiumLicenses, for the single trial code 200.
     */
    public static List<License> getTrialLicenses()
    {
        List<License> liteLicenses = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        types.add(200);

        for(Integer type : types)
        {
            License license = findLicenseOfType(type);
            liteLicenses.add(license);
        }
        return liteLicenses;
    }

    /**
     * Returns the current license only when it is a valid premium one; trial, lite and expired
     * results become null.
     */
    public static License getActiveLicense()
    {
        License activeLicense = getCurrentLicense(false);
        boolean isValid = activeLicense != null && LicenseManager.isPremiumType(activeLicense) && LicenseManager.isLicenseValid(activeLicense);
        return isValid ? activeLicense : null;
    }

    /**
     * withSync only decides whether lite licenses compete as valid candidates; the expired
     * fallback below scans premium, trial and lite either way.
     */
    public static License getCurrentLicense(boolean withSync)
    {
        License currentLicense;
        License premiumLicense = getLatestValidLicense(getPremiumLicenses());
        License trialLicense = getLatestValidLicense(getTrialLicenses());
        License liteLicense = (withSync) ? getLatestValidLicense(getLiteLicenses()) : null;
        License expiredLicense = null;

        // getPremiumLicenses returns a new list, so it can be extended in place with the trial and
        // lite entries.
        List<License> allLicenses = getPremiumLicenses();

        allLicenses.addAll(getTrialLicenses());
        allLicenses.addAll(getLiteLicenses());

        //obtengo el ultimo expirado
        for(License l : allLicenses)
        {
            if(l != null)
            {
                // An entry counts as expired whenever isLicenseValid fails, which also happens
                // when syncIfStale returns false; among those the latest expiration date wins, and
                // ties keep the earlier entry.
                if (!LicenseManager.isLicenseValid(l) && (expiredLicense == null || l.getExpirationDate().getMillis() > expiredLicense.getExpirationDate().getMillis()))
                    expiredLicense = l;
            }
        }

        //devuelvo siempre la mas vigente premium -> trial -> lite, si no hay ninguna vigente devuelvo la mas reciente expirada
        if(premiumLicense != null)
            currentLicense = premiumLicense;
        else if(trialLicense != null)
            currentLicense = trialLicense;
        else if(liteLicense != null)
            currentLicense = liteLicense;
        else
            currentLicense = expiredLicense;

        return currentLicense;
    }

    /**
     * Returns true for a disconnected user and, without touching storage, within five minutes of
     * lastCheckTime. Past that window it loads the user's EntityImage, creating one dated now if
     * none exists, and succeeds only when now is not before the stored synchronization date.
     */
    public static boolean syncIfStale()
    {
        if(SessionManager.isUserDisconnected())
            return true;

        DateTime now = DateTimeUtils.now();
        DateTime dateToSync = lastCheckTime.plusMinutes(5);
        if(now.isAfter(dateToSync))
        {
            String userGuid = SessionManager.getInstance().getDevice().userGuid;
            EntityImage image = EditableEntitySaver.getOrCreateByGuid(EntityImage.class, userGuid);
            if(image==null)
            {
                image = new EntityImage();
                image.userGuid = userGuid;
                image.guid = userGuid;
                image.setTimeStamp(new DateTime(-1));
                image.setLastSynchronizationDate(DateTimeUtils.now());
                EditableEntitySaver.save(image, false);
            }
            DateTime imageSynchronizationTime = new DateTime(image.lastSynchronizationDate);
            // Success moves both lastCheckTime and the stored date to now; a stored date later
            // than now fails the check and leaves lastCheckTime unchanged, so every later call
            // repeats this comparison.
            if(DateTimeUtils.now().getMillis() >= imageSynchronizationTime.getMillis())
            {
                lastCheckTime = DateTimeUtils.now();
                image.setLastSynchronizationDate(DateTimeUtils.now());
                EditableEntitySaver.save(image, false);
            }
            else
                return false;

        }
        return true;
    }

    /**
     * Returns the valid license with the latest expiration, or null if none; null and invalid
     * entries are skipped, and on equal dates the first one seen is kept. Each entry's validity
     * check can run syncIfStale.
     */
    public static License getLatestValidLicense(List<License> licenses)
    {
        License activeLicense = null;
        for (License l : licenses)
        {
            if (isLicenseValid(l))
            {
                if (activeLicense == null || (l.getExpirationDate().getMillis() > activeLicense.getExpirationDate().getMillis()))
                    activeLicense = l;
            }
        }
        return activeLicense;
    }

    /**
     * Each source list is read only when its flag is set and CartStore is enabled; a missing list
     * is replaced by an empty one, and the converted list is written back onto the cart DTO, so
     * later calls see the converted form.
     */
    public static synchronized License resolveLicense(int type, boolean checkLocalLicenses, boolean loadUserLicenses, boolean loadDeviceLicenses, boolean loadCompilationLicenses, boolean loadBusinessLicenses)
    {
        LicensesDTO licensesDTO = LicenseStore.getInstance().getLicenses();

        if (checkLocalLicenses)
            LicenseStore.checkLicense(licensesDTO, false);

        LicensesFromServerDTO licenses = CartStore.getInstance().getCart();

        License userLicense = null;
        License deviceLicense = null;
        License businessLicense = null;
        License compositionLicense = null;

        if (loadUserLicenses && CartStore.isEnabled())
        {
            if (licenses.userLicenseList == null)
                licenses.userLicenseList = new ArrayList<>();

            licenses.userLicenseList = Serializer.convertList(License.class, licenses.userLicenseList);

            userLicense = findBestLicense(type,licenses.userLicenseList);
        }

        if (loadDeviceLicenses && CartStore.isEnabled())
        {
            if (licenses.deviceLicenseList == null)
                licenses.deviceLicenseList = new ArrayList<>();

            licenses.deviceLicenseList = Serializer.convertList(License.class, licenses.deviceLicenseList);

            deviceLicense = findBestLicense(type,licenses.deviceLicenseList);
        }

        if (loadCompilationLicenses && CartStore.isEnabled())
        {
            if (licenses.compilationLicenseList == null)
                licenses.compilationLicenseList = new ArrayList<>();

            licenses.compilationLicenseList = Serializer.convertList(License.class, licenses.compilationLicenseList);

            compositionLicense = findBestLicense(type,licenses.compilationLicenseList);
        }

        if (loadBusinessLicenses && CartStore.isEnabled())
        {
            if (licenses.businessLicenseList == null)
                licenses.businessLicenseList = new ArrayList<>();

            licenses.businessLicenseList = Serializer.convertList(License.class, licenses.businessLicenseList);

            businessLicense = findBestLicense(type,licenses.businessLicenseList);
        }

        // Merges the four candidates into the one expiring last. Ties favor user over device, user
        // over compilation and compilation over business; with user and device both ending on day
        // 10, compilation on day 12 and no business license, user stays, compilation stays as
        // later, and business takes compilation, which is returned and may be expired.
        if (userLicense == null || (deviceLicense != null && deviceLicense.getExpirationDate().getMillis() > userLicense.getExpirationDate().getMillis()))
            userLicense = deviceLicense;

        if (userLicense != null && (compositionLicense == null || compositionLicense.getExpirationDate().getMillis() <= userLicense.getExpirationDate().getMillis()))
            compositionLicense = userLicense;

        if (compositionLicense != null && (businessLicense == null || businessLicense.getExpirationDate().getMillis() <= compositionLicense.getExpirationDate().getMillis()))
            businessLicense = compositionLicense;

        return businessLicense;
    }

    /**
     * Keeps the latest-expiring license whose type BaseLicense.includesType accepts for the
     * requested type; a null list yields null and ties keep the first match.
     */
    public static synchronized License findBestLicense(int licenseType, List<License> licenses)
    {
        License bestLicense = null;
        if (licenses != null)
        {
            for (License l : licenses)
            {
                if (BaseLicense.includesType(l.type, licenseType) && (bestLicense == null || (l.getExpirationDate().getMillis() > bestLicense.getExpirationDate().getMillis())))
                    bestLicense = l;
            }
        }
        return bestLicense;
    }

    /**
     * For a connected user, writes the stored synchronization date as now and the timestamp as -1,
     * creating the record if absent; unlike syncIfStale it leaves lastCheckTime alone, so the
     * in-memory five-minute window is unaffected.
     */
    public static void resetLastSynchronization()
    {
        if(!SessionManager.isUserDisconnected())
        {
            String userGuid = SessionManager.getInstance().getDevice().userGuid;
            EntityImage image = EditableEntitySaver.getOrCreateByGuid(EntityImage.class, userGuid);
            if (image == null) {
                image = new EntityImage();
                image.userGuid = userGuid;
                image.guid = userGuid;
            }
            image.setTimeStamp(new DateTime(-1));
            image.setLastSynchronizationDate(DateTimeUtils.now());
            EditableEntitySaver.save(image, false);
        }
    }
}
