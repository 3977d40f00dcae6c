/*
 * Turns an ACRA crash report into an email draft. buildReportBody writes the configured report
 * fields as "NAME=value" lines. send puts that body, a subject and the configured recipient into
 * an ACTION_SEND intent. It does not start that intent directly but passes it as an extra to a
 * crash dialog activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.ixlara.ecat.core.activity.MyCrashReportDialog;

import org.acra.ACRA;
import org.acra.ACRAConstants;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.config.ACRAConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class CrashReportSender implements ReportSender
{
    /**
     * May be null, in which case buildReportBody falls back to ACRA's default mail fields.
     */
    public ACRAConfiguration config;

    public CrashReportSender(ACRAConfiguration config)
    {
        this.config = config;
    }

    public final String buildReportBody(CrashReportData errorContent)
    {
        // A null config or an empty field list both lead to DEFAULT_MAIL_REPORT_FIELDS below.
        Object[] fields = this.config == null ? null : this.config.getReportFields().toArray();
        if (fields == null || fields.length == 0)
            fields = ACRAConstants.DEFAULT_MAIL_REPORT_FIELDS;

        final StringBuilder body = new StringBuilder();

        for (Object item : fields)
        {
            ReportField field = (ReportField) item;

            // USER_COMMENT and CUSTOM_DATA are left out of the body; fields are matched by their
            // string names.
            if (!field.toString().equals(ReportField.USER_COMMENT.toString()) &&
                    !field.toString().equals(ReportField.CUSTOM_DATA.toString()))
            {
                // Each kept field gives one line, for example "ANDROID_VERSION=" followed by that
                // field's value.
                body.append(field.toString()).append("=").append(errorContent.get(field)).append('\n');
            }
        }

        return body.toString();
    }

    @Override
    public void send(Context context, CrashReportData errorContent) throws ReportSenderException
    {
        // Silent reports are dropped; only non-silent ones open the crash dialog, whose yes opens the composer.
        boolean silent = (Boolean)errorContent.get(ReportField.IS_SILENT).value();

        if (!silent)
        {
            try
            {
                // The subject is the app's label followed by " crash report".
                final String subject = context.getString(context.getApplicationInfo().labelRes) + " crash report";
                final String body = buildReportBody(errorContent);
                final Intent i = new Intent(Intent.ACTION_SEND);

                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The message/rfc822 type targets apps that handle email messages.
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_SUBJECT, subject);
                i.putExtra(Intent.EXTRA_TEXT, body);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{ACRA.getConfig().mailTo()});
                // The send intent rides along under the key "Intent" for the dialog to use.
                context.startActivity(new Intent(context, MyCrashReportDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(Intent.class.getSimpleName(), i));
            }
            catch (Exception ex)
            {
                // Any failure is logged and not rethrown, so send does not raise a
                // ReportSenderException from this block.
                Logger.log("sx", ex);
            }
        }
    }
}
