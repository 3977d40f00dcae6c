/*
 * Edits a business's contact details (two emails, two phones and a website) in a fragment.
 * onCreate restores the entity id from saved state, and onActivityCreated falls back to the
 * fragment arguments for it. onActivityCreated then binds the five fields, attaches validators and
 * fills the fields from the loaded business. validate checks every field, and updateEntity copies
 * the field text back onto a Business. The entity id is saved under the key "ENTITY_ID" in both
 * the saved state and the arguments.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.activity.BusinessEditActivity;
import com.ixlara.ecat.core.data.domainentities.BaseBusiness;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;

public class BusinessContactInfoFragment extends Fragment implements EntityEditable {

    /**
     * Stays null until it is restored from saved state or read from the arguments in
     * onActivityCreated.
     */
    public Integer entityId;

    /**
     * Built once and then reused, so later calls to onActivityCreated skip the findViewById
     * lookups.
     */
    public ContactViews views;

    /**
     * Typed as TextView, but every field holds a FormEditText, because validate and the validator
     * setup cast each one to that type.
     */
    public static class ContactViews {
        public TextView emailField;
        public TextView notifEmailField;
        public TextView phoneField;
        public TextView supportPhoneField;
        public TextView websiteField;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the id is already set when the base class continues; with
        // no saved state it stays null and is filled from the arguments later.
        this.entityId = savedInstanceState == null ? null : savedInstanceState.getInt("ENTITY_ID");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("ENTITY_ID", entityId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment machinery attaches the returned view
        // itself.
        return inflater.inflate(AppCompatLayouts.business_edit_contact_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // A saved-state id takes priority, so arguments are read only when nothing was restored;
        // with no arguments the id stays null.
        if (this.entityId == null) {
            this.entityId = arguments != null ? arguments.getInt("ENTITY_ID") : null;
        }
        // Needs getView(), so this must run after onCreateView has returned the inflated layout.
        if (this.views == null) {
            this.views = new ContactViews();
            this.views.emailField = (EditText) getView().findViewById(ViewIds.txt_contact_email);
            this.views.notifEmailField = (EditText) getView().findViewById(ViewIds2.txt_notif_email);
            this.views.phoneField = (EditText) getView().findViewById(ViewIds.txt_main_phone);
            this.views.supportPhoneField = (EditText) getView().findViewById(ViewIds2.txt_support_phone);
            this.views.websiteField = (EditText) getView().findViewById(ViewIds.txt_website);
        }
        // Each email field gets one composite of two checks: at most 100 non-control characters,
        // and a pattern requiring a local part, an "@", a domain and a final part of at least two
        // letters.
        FormEditText emailFormField = (FormEditText) this.views.emailField;
        emailFormField
                .addValidator(new FieldValidator[]{new CompositeValidator(new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "100"), "\\P{Cc}{0,100}"), new PatternValidator(CrashReporter.app.getString(StringResources.field_must_be_an_email_address), "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"))});
        FormEditText notifEmailFormField = (FormEditText) this.views.notifEmailField;
        notifEmailFormField
                .addValidator(new FieldValidator[]{new CompositeValidator(new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "100"), "\\P{Cc}{0,100}"), new PatternValidator(CrashReporter.app.getString(StringResources.field_must_be_an_email_address), "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"))});
        FormEditText mainPhoneFormField = (FormEditText) this.views.phoneField;
        // Each phone field must match Android's PHONE pattern and hold at most 50 non-control
        // characters; the too-long message gets "50" filled into its format string.
        mainPhoneFormField
                .addValidator(new FieldValidator[]{new CompositeValidator(new PatternValidator(CrashReporter.app.getString(StringResources.field_must_be_phone_error_message), android.util.Patterns.PHONE), new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "50"), "\\P{Cc}{0,50}"))});
        FormEditText supportPhoneFormField = (FormEditText) this.views.supportPhoneField;
        supportPhoneFormField
                .addValidator(new FieldValidator[]{new CompositeValidator(new PatternValidator(CrashReporter.app.getString(StringResources.field_must_be_phone_error_message), android.util.Patterns.PHONE), new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "50"), "\\P{Cc}{0,50}"))});
        FormEditText websiteUrlFormField = (FormEditText) this.views.websiteField;
        // The website must match Android's WEB_URL pattern and hold at most 200 non-control
        // characters.
        websiteUrlFormField
                .addValidator(new FieldValidator[]{new CompositeValidator(new PatternValidator(CrashReporter.app.getString(StringResources.field_must_be_weburl_error_message), android.util.Patterns.WEB_URL), new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "200"), "\\P{Cc}{0,200}"))});
        // Loads the business by this id and copies its five contact values into the fields,
        // overwriting whatever they showed before.
        BaseBusiness business = BusinessEditActivity.loadBusiness(this.entityId);
        this.views.emailField.setText(business.contactEmail);
        this.views.notifEmailField.setText(business.notifEmail);
        this.views.phoneField.setText(business.mainPhone);
        this.views.supportPhoneField.setText(business.supportPhone);
        this.views.websiteField.setText(business.website);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void handleActivityResult(FragmentActivity activity, int requestCode, int resultCode,
                                     Intent data) {
    }

    @Override
    public void updateEntity(FragmentActivity activity, BaseEntity entity)
            throws Exception {
        // The caller must pass a Business, or the cast throws ClassCastException; each field's
        // current text replaces the matching property, and an empty field becomes an empty string.
        Business business = (Business) entity;
        business.contactEmail = this.views.emailField.getText().toString();
        business.notifEmail = this.views.notifEmailField.getText().toString();
        business.mainPhone = this.views.phoneField.getText().toString();
        business.supportPhone = this.views.supportPhoneField.getText().toString();
        business.website = this.views.websiteField.getText().toString();
    }

    @Override
    public boolean validate() {
        FormEditText emailFormField = (FormEditText) this.views.emailField;
        FormEditText notifEmailFormField = (FormEditText) this.views.notifEmailField;
        FormEditText mainPhoneFormField = (FormEditText) this.views.phoneField;
        FormEditText supportPhoneFormField = (FormEditText) this.views.supportPhoneField;
        FormEditText websiteUrlFormField = (FormEditText) this.views.websiteField;

        // Uses & rather than && so testValidity runs on every field even after one fails, letting
        // each invalid field get its own check.
        boolean emailFieldsValid = emailFormField
                .testValidity() & notifEmailFormField.testValidity();
        boolean phoneNoFieldsValid = mainPhoneFormField
                .testValidity() & supportPhoneFormField.testValidity();
        boolean isWebsiteFieldValid = websiteUrlFormField.testValidity();

        // Returns true only when all five fields pass.
        return emailFieldsValid & phoneNoFieldsValid & isWebsiteFieldValid;
    }

    @Override
    public int getTitleResId() {
        return StringResources.contact_information;
    }
}
