package unnamed;

import com.ixlara.md.core.data.domainentities.Device;

/**
 * The build flavour's checks, handed out by the app's configuration (see
 * {@link AppConfigProvider#component()}); callers use it as an {@link AppVersionSupport}.
 */
public interface AppComponent {
    Device.AppVersionTypeEnum appVersionType = AppVersionSupport.APP_VERSION_TYPE;
}
