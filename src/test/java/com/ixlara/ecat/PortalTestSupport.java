package com.ixlara.ecat;

import com.ixlara.ecat.core.data.domainentities.User;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;
import com.ixlara.md.core.MDApplication;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import dataportal.DataPortalServer;
import unnamed.ServerApi;
import unnamed.SessionManager;
import unnamed.SettingsStore;

/** Starts the data-portal stand-in on a free local port and points the app's server setting at it. */
public final class PortalTestSupport {

    private PortalTestSupport() {
    }

    static DataPortalServer start() throws Exception {
        return start(Files.createTempDirectory("dataportal").toFile());
    }

    public static DataPortalServer start(File dir) throws Exception {
        DataPortalServer server = DataPortalServer.start(0, dir);
        // settings are read from now on, and the server setting names the stand-in
        MDApplication.initialized = true;
        SettingsStore.setValue(SettingsDTO.SettingType.SERVER_BASE_URI, server.getBaseUri());
        SettingsStore.getInstance().save();
        return server;
    }

    /** Stops the server and leaves the app as it was: no local data, no session, settings not read. */
    static void stop(DataPortalServer server) {
        server.stop();
        SessionManager.clearAllData();
        MDApplication.initialized = false;
    }

    /** Registers the account as the registration screen does; returns the password the server mailed. */
    static String register(DataPortalServer server, String username) throws Exception {
        User user = new User();
        user.username = user.email = username;
        user.password = "Generated1";
        user.firstNames = "Ana";
        user.lastNames = "Ruiz";
        user.country = "Spain";
        user.countryCode = "ES";
        ServerApi.updateUser(user);
        String mail = server.store.outbox.get(server.store.outbox.size() - 1).get("text");
        return mail.substring(mail.indexOf(": ") + 2);
    }

    /** A registered, activated and signed-in account with the given password. */
    public static void signIn(DataPortalServer server, String username, String password) throws Exception {
        SessionManager.login(username, register(server, username));
        User user = SessionManager.getInstance().getUser();
        user.password = password;
        ServerApi.createUser(user);
        SessionManager.login(username, password);
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
