/*
 * Classifies the inherited APP_VERSION_TYPE by comparing it with Device.AppVersionTypeEnum
 * constants. The first two checks are identical: each is true for RESTO_MENU or ECAT_MANAGER. The
 * kiosk check adds SLIDE_PLAYER and TV_SALE to that set.
 */
package unnamed;

import com.ixlara.md.core.data.domainentities.Device;

public abstract class DeviceTypeChecker extends AppVersionSupport {

    public boolean isRestoOrEcatManager() {
        return APP_VERSION_TYPE == Device.AppVersionTypeEnum.RESTO_MENU || APP_VERSION_TYPE == Device.AppVersionTypeEnum.ECAT_MANAGER;
    }

    public boolean isRestoOrEcatManagerMode() {
        return APP_VERSION_TYPE == Device.AppVersionTypeEnum.RESTO_MENU || APP_VERSION_TYPE == Device.AppVersionTypeEnum.ECAT_MANAGER;
    }

    public boolean isKioskDevice() {
        return APP_VERSION_TYPE == Device.AppVersionTypeEnum.RESTO_MENU || APP_VERSION_TYPE == Device.AppVersionTypeEnum.ECAT_MANAGER
                || APP_VERSION_TYPE == Device.AppVersionTypeEnum.SLIDE_PLAYER || APP_VERSION_TYPE == Device.AppVersionTypeEnum.TV_SALE;
    }
}
