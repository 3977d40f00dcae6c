package unnamed;

import android.net.MailTo;
import android.view.View;

import com.ixlara.ecat.commonui.activity.BusinessInfoFragmentActivity;

/**
 * A {@link View.OnClickListener} implementation in {@code BusinessInfoFragmentActivity.class} context.
 */
public class ContactEmailClickListener implements View.OnClickListener {
    public final BusinessInfoFragmentActivity activity;

    public ContactEmailClickListener(BusinessInfoFragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a 'mailto' link from the business contact e-mail and passes it on.
     */
    @Override
    public void onClick(View v) {
        String contactEmail = AppUtils.getCurrentBusiness().contactEmail;

        String mailtoUriSchemeStart = "mailto:";
        MailTo mailTo = MailTo.parse(new java.lang.StringBuilder()
                .append(contactEmail.startsWith(mailtoUriSchemeStart) ? "" : mailtoUriSchemeStart)
                .append(contactEmail)
                .toString());

        // the logger service has to be registered
        ActionLogger actionLogger = ServiceRegistry.actionLogger;
        if (actionLogger == null) {
            throw new NullPointerException();
        }
        ActionLogger.sendEmail(this.activity, mailTo);
    }
}
