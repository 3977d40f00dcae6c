/*
 * Activity that builds an ACRA crash-report dialog in code from the resources in ACRA's
 * configuration. The dialog holds scrollable explanatory text, an optional comment box, and Yes/No
 * buttons. Yes prepends any comment to the EXTRA_TEXT of the report Intent passed in the extras,
 * then starts that Intent through CrashReporter.app. No closes the dialog without sending.
 */
package com.ixlara.ecat.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import org.acra.ACRA;
import org.acra.ReportField;

import unnamed.CrashReporter;

public final class MyCrashReportDialog extends Activity {

    /**
     * Stays null when no comment prompt is configured; the Yes handler relies on that to skip the
     * comment.
     */
    public EditText mUserCommentField;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before any content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);

        super.onCreate(savedInstanceState);

        // The report Intent is stored in the extras under the key "Intent", the simple class name.
        final Intent reportIntent = (Intent) (getIntent() != null ? getIntent().getExtras() : null).getParcelable(Intent.class.getSimpleName());

        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(10, 10, 10, 10);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Scroll view for dialog text.
        final ScrollView scrollView = new ScrollView(this);
        // Weight 1 lets the text take the leftover height, keeping the comment box and buttons
        // visible below it.
        root.addView(scrollView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));

        // Dialog text.
        final TextView text = new TextView(this);
        text.setText(getText(ACRA.getConfig().resDialogText()));
        scrollView.addView(text, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        // Optional comment prompt
        final int resDialogCommentPrompt = ACRA.getConfig().resDialogCommentPrompt();
        // A prompt resource of 0 means none is configured, so neither the label nor the comment
        // field is created.
        if (resDialogCommentPrompt != 0) {
            final TextView label = new TextView(this);
            label.setText(getText(resDialogCommentPrompt));
            label.setPadding(label.getPaddingLeft(), 10, label.getPaddingRight(), label.getPaddingBottom());
            root.addView(label, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

            mUserCommentField = new EditText(this);
            mUserCommentField.setLines(2);
            root.addView(mUserCommentField, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        }

        final LinearLayout confirmationLayout = new LinearLayout(this);
        confirmationLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        confirmationLayout.setPadding(confirmationLayout.getPaddingLeft(), 10, confirmationLayout.getPaddingRight(), confirmationLayout.getPaddingBottom());

        final Button yesButton = new Button(this);
        yesButton.setText(android.R.string.yes);
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View arg0) {
                final String userComment;

                // Retrieve user comment.
                if (mUserCommentField != null) {
                    // An empty field yields "" rather than null, so the report still gets a
                    // USER_COMMENT line with no text.
                    userComment = mUserCommentField.getText().toString();
                } else {
                    userComment = null;
                }

                // Close dialog.
                finish();

                if (userComment != null) {
                    final String originalReport = reportIntent.getStringExtra(Intent.EXTRA_TEXT);
                    // A comment "lost data" turns report R into "USER_COMMENT=lost data", a blank
                    // line, then R.
                    final String updatedReport = ReportField.USER_COMMENT + "=" + userComment + "\n\n" + originalReport;
                    reportIntent.putExtra(Intent.EXTRA_TEXT, updatedReport);
                }
                // Started through CrashReporter.app rather than this activity, which has just been
                // asked to finish.
                CrashReporter.app.startActivity(reportIntent);
            }
        });
        // Both buttons use weight 1 and share the row equally.
        confirmationLayout.addView(yesButton, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));

        final Button noButton = new Button(this);
        noButton.setText(android.R.string.no);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                // Declining only closes the dialog; the report Intent is never started.
                finish();
            }
        });
        confirmationLayout.addView(noButton, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
        root.addView(confirmationLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        setContentView(root);

        // Set optional title
        final int resTitle = ACRA.getConfig().resDialogTitle();
        // A title resource of 0 keeps the default activity title.
        if (resTitle != 0) {
            setTitle(resTitle);
        }

        // Fills the left-icon slot requested before setContentView with the configured dialog
        // icon.
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, ACRA.getConfig().resDialogIcon());
    }
}
