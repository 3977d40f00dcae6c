/*
 * Transfer object carrying a license list with the device UUID, app version name, a creation time
 * and a 24-hour expiry; fillDeviceInfo sets everything but the list.
 */
package com.ixlara.md.core.data.domainentities.dtos;

import android.content.Context;

import com.ixlara.md.core.MDApplication;
import com.ixlara.md.core.data.domainentities.Device;
import com.ixlara.md.core.data.domainentities.License;

import java.util.List;

import unnamed.Clock;
import unnamed.DeviceInfoHelper;

public class LicensesDTO {
	public List<License> licenseList;
	public String deviceUUID;
	public String appVersionType; // MDApplication.getAppVersionName()
	public long timeStamp; // UTC epoch milliseconds
	public long expiration; // UTC epoch milliseconds

	public void fillDeviceInfo(Context context) {
		Device.DeviceID deviceId = DeviceInfoHelper.getDeviceID(context);
		deviceUUID = deviceId.deviceUUID;
		appVersionType = MDApplication.getAppVersionName();
		timeStamp = Clock.now().getMillis();
		// Reads Clock a second time, so expiration is 24 hours after this later reading rather
		// than exactly timeStamp plus 24 hours.
		expiration = Clock.now().plusHours(24).getMillis();
	}
}
