package unnamed;

import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.dtos.LicensesFromServerDTO;

/**
 * The licences the server granted to the user, device, compilation and business, kept in the
 * preferences under "LFSPK". Each save stamps them with this device and app version.
 */
public class CartStore {

    public static CartStore instance;

    public LicensesFromServerDTO cart;

    public static synchronized CartStore getInstance() {
        if (instance == null) {
            instance = new CartStore();
        }
        return instance;
    }

    /**
     * Read once from the preferences; when nothing is stored, an empty set stamped for this device.
     */
    public synchronized LicensesFromServerDTO getCart() {
        if (cart == null) {
            cart = PrefsStore.getEntity(LicensesFromServerDTO.class, "LFSPK");
        }
        if (cart == null) {
            cart = new LicensesFromServerDTO();
            cart.fillDeviceInfo(CrashReporter.app);
        }
        return cart;
    }

    /**
     * A null cart is stored as nothing, so the next getCart starts empty.
     */
    public synchronized void save() {
        if (cart != null) {
            cart.fillDeviceInfo(CrashReporter.app);
        }
        PrefsStore.saveEntity("LFSPK", cart);
    }

    /**
     * The stored licences count only when they were stamped for this device and app version.
     */
    public static boolean isEnabled() {
        LicensesFromServerDTO stored = getInstance().getCart();
        LicensesFromServerDTO current = new LicensesFromServerDTO();
        current.fillDeviceInfo(CrashReporter.app);
        return TextUtils.equals(stored.deviceUUID, current.deviceUUID)
                && TextUtils.equals(stored.appVersionType, current.appVersionType);
    }
}
