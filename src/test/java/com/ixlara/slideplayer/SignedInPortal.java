package com.ixlara.slideplayer;

import com.ixlara.ecat.core.data.domainentities.User;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.md.core.MDApplication;

import dataportal.DataPortalServer;

import java.io.File;

import unnamed.CartStore;
import unnamed.LicenseStore;
import unnamed.ServerApi;
import unnamed.ServerManager;
import unnamed.SessionManager;
import unnamed.SettingsStore;
import unnamed.TokenStore;

/**
 * Test set-up: starts the data-portal stand-in on a free local port, points the app at it (the
 * SERVER_BASE_URI setting), registers an active account there and signs in through the app.
 */
public final class SignedInPortal {

    private SignedInPortal() {
    }

    public static DataPortalServer start(File dir) throws Exception {
        DataPortalServer portal = DataPortalServer.start(0, dir);
        MDApplication.initialized = true;
        SettingsStore.setValue(SettingsDTO.SettingType.SERVER_BASE_URI, portal.getBaseUri());
        SettingsStore.getInstance().save();
        User user = new User();
        user.username = user.email = "ana@mail.example";
        user.password = "Secret-123";
        user.firstNames = "Ana";
        user.lastNames = "Ruiz";
        user.country = "Spain";
        user.countryCode = "ES";
        ServerApi.updateUser(user);
        portal.store.findAccount(user.username).user.addProperty("status", 1);
        SessionManager.login(user.username, user.password);
        return portal;
    }

    /** Stops the stand-in and forgets the session the app keeps in memory (its stores are per test). */
    public static void stop(DataPortalServer portal) {
        MDApplication.initialized = false;
        portal.stop();
        SessionManager.instance = null;
        TokenStore.instance = null;
        SettingsStore.instance = null;
        CartStore.instance = null;
        ServerManager.instance = null;
        LicenseStore.instance = null;
    }
}
