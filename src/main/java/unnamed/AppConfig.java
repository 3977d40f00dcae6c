package unnamed;

import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.md.core.MDApplication;

public abstract class AppConfig implements AppConfigProvider {

	/**
	 * The configuration the application installed (see {@link CrashReporter#init}).
	 */
	public static AppConfig getInstance() {
		return (AppConfig) CrashReporter.configuration;
	}

	public static FeatureConfig getFeatures() {
		return getInstance();
	}

	public String getAppName() {
		return CrashReporter.app.getString(StringIds.app_name);
	}
	
	public String getServerBaseUri() {
        // Before the application is initialised, settings are not read and the value comes from a
        // string resource.
        if (!MDApplication.initialized) {
            return CrashReporter.app.getString(StringIds.common_server_root_uri);
        } else {
            String value = SettingsStore.getString(SettingsDTO.SettingType.SERVER_BASE_URI);
            if (value == null) {
                // With no stored setting, a fixed fallback is returned, so this never returns
                // null.
                value = CrashReporter.app.getString(StringIds.common_server_root_uri);
            }
            return value;
        }
    }

    public boolean isDebugMode() {
        return SettingsStore.getBoolean(SettingsDTO.SettingType.DEBUG_MODE);
    }

    // Features of the build. All of them are on; a flavour may turn one off. Licences and roles
    // still decide whether a user reaches each one.

    public boolean isGeoLocationEnabled() {
        return true;
    }

    public boolean isContactInfoEnabled() {
        return true;
    }

    public boolean isOrderPlacementEnabled() {
        return true;
    }

    public boolean isOrderPlacementBehaviorEnabled() {
        return isOrderPlacementEnabled();
    }

    public boolean isTicketCustomizationEnabled() {
        return true;
    }

    public boolean isOrderManagementEnabled() {
        return true;
    }

    public boolean isOrderingEnabled() {
        return true;
    }

    public boolean isGuestOrderingEnabled() {
        return true;
    }

    public boolean isVisibilityEnabled() {
        return true;
    }

    public boolean isPublicProfileEnabled() {
        return true;
    }

    @Override
    public boolean isFullManagementEnabled() {
        return true;
    }

    /**
     * Whether a blocking progress dialog shows while lists sync: in debug mode.
     */
    public boolean isProgressDialogEnabled() {
        return isDebugMode();
    }

    public boolean canPurchaseLicenses() {
        return true;
    }
}
