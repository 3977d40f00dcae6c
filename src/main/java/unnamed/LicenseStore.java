/*
 * Lazily created singleton that holds license data. The data is read from preferences under one
 * key on first request and written back under the same key. Activation decrypts a license code
 * with the primary key, parses it as JSON, marks a refresh as needed, clears the held licenses and
 * saves.
 */
package unnamed;

import com.ixlara.md.core.data.domainentities.dtos.LicensesDTO;

public class LicenseStore {

    public static LicenseStore instance;
    public boolean refreshNeeded = true;

    public LicensesDTO licenses;

    /**
     * Synchronized so that two threads calling this at the same time on first access cannot each
     * create an instance.
     */
    public static synchronized LicenseStore getInstance() {
        if (instance == null) {
            instance = new LicenseStore();
        }
        return instance;
    }

    public static boolean checkLicense(LicensesDTO lic, boolean isCompanyLicense) {
        // no license is reported as valid
        return false;
    }

    /**
     * Cached after the first non-null read. Later calls return the held object without touching
     * preferences.
     */
    public LicensesDTO getLicenses() {
        if (licenses == null) {
            licenses = PrefsStore.getEntity(LicensesDTO.class, "LPK");
        }
        return licenses;
    }

    /**
     * Device info is filled in only when licenses are held, but saveEntity is called under the key
     * either way.
     */
    public void saveLicenses() {
        if (this.licenses != null) {
            this.licenses.fillDeviceInfo(CrashReporter.app);
        }
        PrefsStore.saveEntity("LPK", this.licenses);
    }

    public synchronized void activateLicense(String licenseCode) {

        licenseCode = CipherHolder.getPrimaryKey().decrypt(licenseCode);
        LicensesDTO dto = new JsonMapper().fromJson(licenseCode, LicensesDTO.class);
        refreshNeeded = true;
        checkLicense(dto, true);
        // Clearing the field here means saveLicenses skips the device fill. The next getLicenses
        // call then reads from preferences again.
        licenses = null;
        saveLicenses();
    }
}
