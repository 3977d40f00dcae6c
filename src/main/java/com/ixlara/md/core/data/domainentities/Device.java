/*
 * Holds the app version type enum and DeviceID, which bundles a device's identifier parts, UUID,
 * version type and optional custom app id.
 */
package com.ixlara.md.core.data.domainentities;

import unnamed.IntentArguments;

public class Device {

    public enum AppVersionTypeEnum {
        RESTO_MENU,
        SAMPLE,
        ECAT_MANAGER,
        ECAT_FINDER,
        ECAT_CUSTOM,
        SLIDE_PLAYER,
        TV_SALE,
    }

    public static class DeviceID {
        public String[] deviceIdAsArray;
        public String deviceUUID;
        public AppVersionTypeEnum appVersionType;
        public Integer customAppId;

        public DeviceID(String[] deviceIdAsArray, String deviceUUID, AppVersionTypeEnum appVersionType, Integer customAppId){
            this.deviceIdAsArray = deviceIdAsArray;
            this.deviceUUID = deviceUUID;
            this.appVersionType = appVersionType;
            this.customAppId = customAppId;
        }

        /**
         * Uses the same helper as MDApplication.getAppVersionName, but with this ID's own version
         * type and custom app id instead of the static ones.
         */
        public String getVersionKey(){
            return IntentArguments.versionKey(appVersionType, customAppId);
        }
    }

}
