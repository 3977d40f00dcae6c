package com.ixlara.slideplayer;

import com.ixlara.ecat.PortalTestSupport;
import com.ixlara.md.core.MDApplication;

import dataportal.DataPortalServer;

import java.io.File;

import unnamed.CartStore;
import unnamed.LicenseStore;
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
        DataPortalServer portal = PortalTestSupport.start(dir);
        PortalTestSupport.signIn(portal, "ana@mail.example", "Secret-123");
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
