/*
 * Base for app components that branch on the build's version type, read once from MDApplication
 * into a static constant; the two checks group ECAT_FINDER with ECAT_CUSTOM and RESTO_MENU with
 * ECAT_MANAGER.
 */
package unnamed;

import com.ixlara.md.core.MDApplication;
import com.ixlara.md.core.data.domainentities.Device;

public abstract class AppVersionSupport implements AppComponent {
	public static final Device.AppVersionTypeEnum APP_VERSION_TYPE = MDApplication.appVersionType;
	public static final Device.AppVersionTypeEnum appVersionType = APP_VERSION_TYPE;

	public AppVersionSupport() {
	}

	public boolean isFinderOrCustom() {
		return APP_VERSION_TYPE == Device.AppVersionTypeEnum.ECAT_FINDER 
            || APP_VERSION_TYPE == Device.AppVersionTypeEnum.ECAT_CUSTOM;
	}


    public boolean isRestoOrManager() {
        return APP_VERSION_TYPE == Device.AppVersionTypeEnum.RESTO_MENU || APP_VERSION_TYPE == Device.AppVersionTypeEnum.ECAT_MANAGER;
    }
}
