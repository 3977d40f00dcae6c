/*
 * Decides, on each tick it is tested with, whether a sync should run now. It advances the sync
 * manager's counter while sync is started and idle. It picks an interval from the settings, the
 * license and role, or how recently a stored time was recorded. It passes only when the counter is
 * a multiple of that interval divided by 1000.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

import org.joda.time.DateTime;

import io.reactivex.functions.Predicate;

public class SyncIntervalCondition implements Predicate {
    public final SyncManager syncState;

    public SyncIntervalCondition(SyncManager syncState) {
        this.syncState = syncState;
    }

    @Override
    public boolean test(Object param) throws Exception {
        Long counter = (Long) param;
        // The counter advances only in the STARTED state with no sync in progress, so ticks during
        // a running sync do not count.
        boolean isSyncStarted = syncState.state == SyncManager.SyncState.STARTED && !syncState.isSyncing();
        if (isSyncStarted) {
            syncState.incrementCounter();
        }
        boolean syncAutomatic = SyncManager.getSyncIntervalMap() == SettingsDTO.SyncIntervalMap.AUTOMATIC;
        long syncInterval = -1;
        // An explicit, non-automatic interval is used only when the license check passes; a
        // DISABLED setting leaves the interval at -1.
        if (!syncAutomatic && LicenseManager.hasLicenseType(1000)) {
            syncInterval = SyncManager.getSyncIntervalMap() != SettingsDTO.SyncIntervalMap.DISABLED
                    ? SyncManager.getSyncIntervalMap().value : -1;
        } else if (RolePermissions.hasRole(UserRoles.Role.ANONYMOUS)) {
            syncInterval = SettingsDTO.SyncIntervalMap.MINUTES_15.value;
        } else {
            // With no stored value the default is the current time, which counts as recent and
            // picks the 30-second interval; a stored time older than 48 hours picks 15 minutes.
            Long storedTimeInMillis = (Long) AppUtils.getPreference("LOFATSPK", Long.valueOf(DateTimeUtils.now()
                    .getMillis()));
            DateTime storedTime = new DateTime(storedTimeInMillis.longValue());
            boolean storedTimeInRange = storedTime
                    .isAfter(DateTimeUtils.now().minusHours(48));
            syncInterval = storedTimeInRange ? SettingsDTO.SyncIntervalMap.SECONDS_30.value
                    : SettingsDTO.SyncIntervalMap.MINUTES_15.value;
        }
        // The interval is divided by 1000; a value of 30000 would give 30, passing on counter
        // values 30, 60 and so on.
        long lastCounter = syncInterval / 1000;
        // A disabled interval of -1, or any value under 1000, makes this 0 or less, so no sync is
        // signalled and the modulo below never divides by zero.
        if (lastCounter <= 0) {
            return false;
        }
        return (syncState.getCounter().longValue() % lastCounter == 0) && isSyncStarted;
    }

}
