/*
 * Snapshot of the device and session state: the guids of the current business, menu, user, order
 * location and order, the device identity, app version, language, role codes and the last sync
 * timestamps. resetDefaults clears the references and sync marks. refreshDeviceInfo first calls
 * checkDeviceIdentity to compare the stored identity with the runtime one, then updates the time,
 * language, version and role codes. If the user is connected but userGuid is empty, it restores
 * the guids from the current session.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.md.core.data.domainentities.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CartStore;
import unnamed.CrashReporter;
import unnamed.DateTimeUtils;
import unnamed.DeviceIdUtils;
import unnamed.DeviceIntentUtils;
import unnamed.JsonMapper;
import unnamed.MenuManager;
import unnamed.RolePermissions;
import unnamed.SessionManager;

public class DeviceDTO {

	public static final String LOG_TAG = "DeviceDTO";
	public static final boolean SEND_LAST_DEVICE_UUID = true;

	public long timeStamp;

	public String businessGuid;
	public String menuGuid;
	public String userGuid;
	public String orderLocationGuid;
	public String orderGuid;

	public String deviceUUID;
	public String lastDeviceUUID;
	public String appVersionType;
	public String complexDeviceID;
	public int appVersionCode;
	public String lang;
	public String userRoles;

	public long businessLastSyncTs;
	public long menuLastSyncTs;
	public long userLastSyncTs;
	public long imagesLastSyncTs;
	public long orderLocationLastSyncTs;

	public void resetDefaults() {
		userGuid = "";
		menuGuid = "";
		businessGuid = "";
		orderLocationGuid = "";
		
		// Image sync starts from the default sync time, while the other marks start at 0.
		imagesLastSyncTs = DateTimeUtils.getDefaultSyncDateTime().getMillis();
		userLastSyncTs = 0;
		menuLastSyncTs = 0;
		businessLastSyncTs = 0;
		orderLocationLastSyncTs = 0;
	}

	public DeviceDTO() {
		resetDefaults();
	}

	/**
	 * Latest of the user, menu and business sync timestamps, never below 0.
	 */
	public long getLatestSyncTs() {
		// Covers only the user, menu and business marks, so images and order location are ignored;
		// for user 5, menu 9 and business 7 it returns 9, and with all three negative it returns
		// 0.
		long latest = 0;
		if (userLastSyncTs > latest) {
			latest = userLastSyncTs;
		}
		if (menuLastSyncTs > latest) {
			latest = menuLastSyncTs;
		}
		if (businessLastSyncTs > latest) {
			latest = businessLastSyncTs;
		}
		return latest;
	}

	/**
	 * Refreshes the volatile device info and restores missing session references.
	 */
	public void refreshDeviceInfo() {
		checkDeviceIdentity();
		timeStamp = SessionManager.getCurrentTimeMillis();
		lang = SessionManager.getLanguageCode();
		appVersionCode = DeviceIntentUtils.getAppVersionCode();

		// convert to code value array
		List<Integer> ordinals = new ArrayList<Integer>();
		// Loads the permissions before reading the role list.
		RolePermissions.ensureLoaded();
		for (UserRoles.Role role : RolePermissions.roles) {
			ordinals.add(role.mCodeValue);
		}
		// Two roles, SUPERUSER and CASHIER, give the text "[1, 6]".
		userRoles = Arrays.toString(ordinals.toArray());

		if (!SessionManager.isUserDisconnected()) {
			// Only userGuid is tested, but when it is empty the user, menu and business guids are
			// all replaced, after the whole DTO is reported as JSON.
			if (TextUtils.isEmpty(userGuid)) {
				String msg = "Device in preferences seems to be corrupt. Device: " + new JsonMapper().toJson(this);
				CrashReporter.reportException(new Throwable(msg));

				// restore from the current session
				userGuid = SessionManager.getInstance().getUser().guid;
				menuGuid = MenuManager.getCurrentMenu().guid;
				businessGuid = AppUtils.getCurrentBusiness().guid;
			}
		}
	}

	/**
	 * Reconciles the stored identity with the runtime DeviceID. If either stored ID is empty, it
	 * takes the runtime values. If only the UUID changed, it keeps the old UUID and renews the
	 * IDs. If the version key changed, it reports this, drops the cart and resets everything. If
	 * both match, nothing changes.
	 */
	public void checkDeviceIdentity() {
		Device.DeviceID runtimeID = DeviceIdUtils.getDeviceId(CrashReporter.app);

		if (
				TextUtils.isEmpty(deviceUUID)
				|| TextUtils.isEmpty(complexDeviceID)
		) {
			// initial scenario: ID data not exist yet, so just assign it for the future serialisation
			lastDeviceUUID = "";
			// lastDeviceUUID was cleared just above because there is no earlier UUID on a first
			// run.
			deviceUUID = runtimeID.deviceUUID;
			appVersionType = runtimeID.getVersionKey();
			complexDeviceID = new JsonMapper().toJson(runtimeID.deviceIdAsArray);
			return;
		}

		if (
				!deviceUUID.equals(runtimeID.deviceUUID)
				&& appVersionType.equals(runtimeID.getVersionKey())
		) {
			// same appVersionType but device UUID changed
			// update UUID and recreate complexDeviceID
			if (SEND_LAST_DEVICE_UUID) {
				// The previous UUID is kept, since SEND_LAST_DEVICE_UUID is true.
				lastDeviceUUID = deviceUUID;
			}
			// first part of the stored ID still matches the runtime one
			if (new JsonMapper().fromJson(complexDeviceID, String[].class)[0]
					.equals(runtimeID.deviceIdAsArray[0])) {
				// Reached only when the first element of the stored complex ID equals the runtime
				// one; the cart's device info is then refilled and saved.
				CartStore.getInstance().getCart().fillDeviceInfo(CrashReporter.app);
				CartStore.getInstance().save();
			}
			deviceUUID = runtimeID.deviceUUID;
			complexDeviceID = new JsonMapper().toJson(runtimeID.deviceIdAsArray);

		} else if (!appVersionType.equals(runtimeID.getVersionKey())) {
			// appVersionType changed: report it and reset the stored IDs
			CrashReporter.reportException(new Throwable("Possible hacking attempt! appVersionType was equal to '" + appVersionType + "' but '" + runtimeID.getVersionKey() + "' was expected (the current appVersionType)."));

			// The version key differs, whatever the UUID: the cart is dropped and saved, then
			// every identity field is replaced with the runtime values.
			CartStore.getInstance().cart = null;
			CartStore.getInstance().save();

			lastDeviceUUID = "";
			deviceUUID = runtimeID.deviceUUID;
			appVersionType = runtimeID.getVersionKey();
			complexDeviceID = new JsonMapper().toJson(runtimeID.deviceIdAsArray);
		}

	}

}
