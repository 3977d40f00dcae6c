package com.ixlara.slideplayer;

import unnamed.AppUtils;
import unnamed.CacheStore;
import unnamed.CartStore;
import unnamed.CurrentOrderHolder;
import unnamed.DatabaseHelper;
import unnamed.EntityCache;
import unnamed.LicenseManager;
import unnamed.LicenseStore;
import unnamed.MenuManager;
import unnamed.RolePermissions;
import unnamed.ServerManager;
import unnamed.SessionManager;
import unnamed.SettingsStore;
import unnamed.TokenHolder;
import unnamed.TokenStore;

/**
 * Robolectric creates this in place of MyApplication (its "Test" + application name rule), a new
 * one for each test, in one process. The app's singletons that hold the database, settings,
 * session, licences and roles of an earlier test's application are dropped first, so each test
 * starts as a freshly started process does.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        DatabaseHelper.instance = null;
        SettingsStore.instance = null;
        SessionManager.instance = null;
        LicenseStore.instance = null;
        LicenseManager.instance = null;
        TokenStore.instance = null;
        TokenHolder.instance = null;
        ServerManager.instance = null;
        EntityCache.instance = null;
        CartStore.instance = null;
        CacheStore.instance = null;
        CurrentOrderHolder.instance = null;
        RolePermissions.roles = null;
        RolePermissions.privileges = null;
        AppUtils.currentBusiness = null;
        MenuManager.currentMenu = null;
        super.onCreate();
    }
}
