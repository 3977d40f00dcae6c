/*
 * Carries a user's server list along with the device UUID and app version name, which
 * fillDeviceInfo takes from DeviceInfoProvider and MDApplication.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import android.content.Context;

import com.ixlara.ecat.core.data.domainentities.Server;
import com.ixlara.md.core.MDApplication;

import java.util.List;

import unnamed.DeviceInfoProvider;

public class ServersDTO {
    public String userGuid;
    public List<Server> serverList;
    public String deviceUUID;
    public String appVersionType;

    public void fillDeviceInfo(Context c){
    	deviceUUID = DeviceInfoProvider.getDeviceInfo(c).deviceUUID;
    	appVersionType = MDApplication.getAppVersionName();
	}
}
