/*
 * Supplies ACRA with a report sender of type CrashReportSender, built from the configuration ACRA
 * passes to create; the factory keeps no state of its own.
 */
package com.ixlara.ecat.core.util;

import android.content.Context;

import org.acra.config.ACRAConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

import unnamed.CrashReportSender;

public class MyEmailIntentSenderFactory implements ReportSenderFactory {

    @Override
    public ReportSender create(Context context, ACRAConfiguration config) {
        return new CrashReportSender(config);
    }

}
