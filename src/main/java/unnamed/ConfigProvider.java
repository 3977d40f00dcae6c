package unnamed;

import com.ixlara.md.core.data.domainentities.Device;

/**
 * The configuration of the slide player build.
 */
public class ConfigProvider extends DefaultSlideParamsProvider {
    public DeviceTypeChecker component;

    public static ConfigProvider getConfig() {
        return new ConfigProvider();
    }

    @Override
    public Device.AppVersionTypeEnum getAppVersionType() {
        return Device.AppVersionTypeEnum.SLIDE_PLAYER;
    }

    @Override
    public Integer getCustomAppId() {
        return null;
    }

    @Override
    public String getCustomAppName() {
        return null;
    }

    /**
     * Made on first use, because the checks read the version type once, when their class loads.
     */
    @Override
    public synchronized AppComponent component() {
        if (component == null) {
            component = new DeviceTypeChecker() {
            };
        }
        return component;
    }
}
