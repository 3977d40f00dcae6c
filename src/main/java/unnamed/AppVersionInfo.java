package unnamed;

import com.ixlara.md.core.data.domainentities.Device;

/**
 * The version type of this build (see {@link AppVersionSupport#APP_VERSION_TYPE}).
 */
public final class AppVersionInfo {
    public static final Device.AppVersionTypeEnum versionType = AppVersionSupport.APP_VERSION_TYPE;
    public static final Device.AppVersionTypeEnum appVersionType = AppVersionSupport.APP_VERSION_TYPE;

    private AppVersionInfo() {
    }
}
