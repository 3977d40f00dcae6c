/*
 * Supplies ACRA with a crash-report sender that submits each report as a form-encoded HTTP POST,
 * built from the configuration ACRA passes to create.
 */
package com.ixlara.ecat.core.util;

import android.content.Context;

import org.acra.config.ACRAConfiguration;
import org.acra.sender.HttpSender;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

public class HttpSenderFactory implements ReportSenderFactory {

    @Override
    public ReportSender create(Context context, ACRAConfiguration config) {
        return new HttpSender(config, HttpSender.Method.POST,
                HttpSender.Type.FORM, null);
    }

}
