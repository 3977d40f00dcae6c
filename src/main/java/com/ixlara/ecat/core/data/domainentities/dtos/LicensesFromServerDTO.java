/*
 * Groups license lists by device, user, business and compilation, with expiration and timestamp
 * values and the device details that fillDeviceInfo sets.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import android.content.Context;

import com.ixlara.md.core.MDApplication;
import com.ixlara.md.core.data.domainentities.License;

import java.util.List;

import unnamed.DeviceInfoProvider;

public class LicensesFromServerDTO {
    public long expiration;
    public List<License> deviceLicenseList;
    public List<License> userLicenseList;
    public List<License> businessLicenseList;
    public List<License> compilationLicenseList;
    public String deviceUUID;
    public String appVersionType;
    public long timeStamp;

    public void fillDeviceInfo(Context c){
    	// Takes the device UUID from DeviceInfoProvider and the app version name from
    	// MDApplication.
    	deviceUUID = DeviceInfoProvider.getDeviceInfo(c).deviceUUID;
    	appVersionType = MDApplication.getAppVersionName();
	}
}
