package com.ixlara.slideplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import dataportal.DataPortalServer;

import org.acra.sender.SenderService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppUrls;
import unnamed.CrashReporter;

/**
 * A caught exception goes through ACRA's sender service to the crash-report path of the
 * data portal, which stores it. Own sandbox (graphics mode), because ACRA is set up once per
 * process and must be set up with this test's application.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrashReportTest {

    @Test
    public void caughtExceptionIsStoredByThePortal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = Files.createTempDirectory("dataportal").toFile();
        DataPortalServer portal = DataPortalServer.start(Uri.parse(AppUrls.getCrashReportsUrl()).getPort(), dir);
        try {
            CrashReporter.reportException(new IllegalStateException("caught on purpose"));
            Intent send = shadowOf(app).getNextStartedService();
            assertEquals(SenderService.class.getName(), send.getComponent().getClassName());
            Robolectric.buildService(SenderService.class, send).create().startCommand(0, 1);

            File reports = new File(dir, "crash_reports");
            for (int i = 0; i < 100 && (reports.list() == null || reports.list().length == 0); i++) {
                Thread.sleep(100);
            }
            File report = reports.listFiles()[0];
            assertTrue(new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8).contains("caught on purpose"));
        } finally {
            portal.stop();
        }
    }
}
