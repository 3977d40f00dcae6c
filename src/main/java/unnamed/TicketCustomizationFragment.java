/*
 * Edits a business's ticket options: whether to show its icon, address, phone and email, plus an
 * optional free-text header and footer. onActivityCreated resolves the entity id, finds the eight
 * controls once, attaches character and length validators to the two text inputs, and fills every
 * control from the stored business params. validate checks both texts, and updateEntity copies the
 * controls back into the business's params DTO and its serialized JSON. entityId survives
 * recreation through saved state or the fragment arguments.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.activity.BusinessEditActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;

public class TicketCustomizationFragment extends Fragment implements EntityEditable {
    public TicketViews views;
    public Integer entityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring the id before super.onCreate lets a recreated fragment keep its id; a fresh
        // fragment starts at null and takes the id from the arguments in onActivityCreated.
        entityId = savedInstanceState == null ? null : savedInstanceState.getInt("ENTITY_ID");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // putInt unboxes entityId, so it must be non-null whenever state is saved.
        outState.putInt("ENTITY_ID", entityId);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(AppCompatLayouts.business_edit_ticket_customization, container, false);
    }

    @Override
    public int getTitleResId() {
        return StringResources.ticket_customization;
    }

    @Override
    public void updateEntity(FragmentActivity activity, BaseEntity entity) throws Exception {
        Business b = (Business) entity;
        BusinessParamsDTO dto = b.getBusinessParams();
        // Writes all eight params from the current control states into the DTO from
        // getBusinessParams; updateEntity itself does not call validate.
        dto.setParam(BusinessParamsDTO.ParamType.TICKET_SHOW_BUSINESS_ICON, views.showBusinessIconBox.isChecked());
        dto.setParam(BusinessParamsDTO.ParamType.TICKET_SHOW_BUSINESS_ADDRESS, views.showAddressBox.isChecked());
        dto.setParam(BusinessParamsDTO.ParamType.TICKET_SHOW_BUSINESS_MAIN_PHONE, views.showPhoneBox.isChecked());
        dto.setParam(BusinessParamsDTO.ParamType.TICKET_SHOW_BUSINESS_CONTACT_EMAIL, views.showEmailBox.isChecked());
        dto.setParam(BusinessParamsDTO.ParamType.TICKET_SHOW_FREE_TEXT_HEADER, views.showFreeTextHeaderBox.isChecked());
        dto.setParam(BusinessParamsDTO.ParamType.TICKET_FREE_TEXT_HEADER, views.freeTextHeaderInput.getText().toString());
        dto.setParam(BusinessParamsDTO.ParamType.TICKET_SHOW_FREE_TEXT_FOOTER, views.showFreeTextFooterBox.isChecked());
        dto.setParam(BusinessParamsDTO.ParamType.TICKET_FREE_TEXT_FOOTER, views.freeTextFooterInput.getText().toString());
        // Sets the cached DTO and the serialized JSON from the same dto, so readers of either form
        // see the new values.
        b.mBusinessParamsCached = dto;
        b.businessParamsSerialized = EntityUtils2.toJson(dto);
    }
    @Override
    public boolean validate() {
        // The non-short-circuit & runs testValidity on both inputs, so each shows its own error
        // even when the header already fails; the result is true only if both pass.
        return ((FormEditText)views.freeTextHeaderInput).testValidity() & ((FormEditText)views.freeTextFooterInput).testValidity();
    }
    /**
     * Holder for the controls found in onActivityCreated, kept in the views field so that lookups
     * happen once per fragment instance.
     */
    public static class TicketViews {
        public CheckBox showBusinessIconBox;
        public CheckBox showAddressBox;
        public CheckBox showPhoneBox;
        public CheckBox showEmailBox;
        public CheckBox showFreeTextHeaderBox;
        public TextView freeTextHeaderInput;
        public CheckBox showFreeTextFooterBox;
        public TextView freeTextFooterInput;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        Bundle args = getArguments();
        // The saved-state id wins. Otherwise the arguments supply it, a missing key giving
        // Bundle.getInt's default 0, and absent arguments leave the id null.
        if(entityId == null) entityId = args != null ? args.getInt("ENTITY_ID") : null;
        // Lookups run only while views is still null and rely on getView() already returning the
        // layout inflated in onCreateView.
        if(views == null) {
            views = new TicketViews();
            views.showBusinessIconBox = (CheckBox) getView().findViewById(ViewIds2.chk_show_business_icon);
            views.showAddressBox = (CheckBox) getView().findViewById(ViewIds2.chk_show_business_address);
            views.showPhoneBox = (CheckBox) getView().findViewById(ViewIds2.chk_show_business_main_phone);
            views.showEmailBox = (CheckBox) getView().findViewById(ViewIds2.chk_show_business_contact_email);
            views.showFreeTextHeaderBox = (CheckBox) getView().findViewById(ViewIds2.chk_show_free_text_header);
            views.freeTextHeaderInput = (EditText) getView().findViewById(ViewIds2.txt_free_text_header);
            views.showFreeTextFooterBox = (CheckBox) getView().findViewById(ViewIds2.chk_show_free_text_footer);
            views.freeTextFooterInput = (EditText) getView().findViewById(ViewIds2.txt_free_text_footer);
        }
        // free texts accept any character, line breaks included, up to 70 of them
        ((FormEditText) views.freeTextHeaderInput).addValidator(new FieldValidator[]{new PatternValidator(CrashReporter.app.getString(StringIds.invalid_characters_error_message), "(.|[\\t\\n\\r])*"), new PatternValidator(String.format(CrashReporter.app.getString(StringIds.field_too_long_error_message), "70"), "(.|[\\t\\n\\r]){0,70}")});
        ((FormEditText) views.freeTextFooterInput).addValidator(new FieldValidator[]{new PatternValidator(CrashReporter.app.getString(StringIds.invalid_characters_error_message), "(.|[\\t\\n\\r])*"), new PatternValidator(String.format(CrashReporter.app.getString(StringIds.field_too_long_error_message), "70"), "(.|[\\t\\n\\r]){0,70}")});

        // Loads the business by id and sets each control from its params, so the form opens
        // showing the stored values.
        Business b = BusinessEditActivity.loadBusiness(entityId);
        views.showBusinessIconBox.setChecked(b.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.TICKET_SHOW_BUSINESS_ICON));
        views.showAddressBox.setChecked(b.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.TICKET_SHOW_BUSINESS_ADDRESS));
        views.showPhoneBox.setChecked(b.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.TICKET_SHOW_BUSINESS_MAIN_PHONE));
        views.showEmailBox.setChecked(b.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.TICKET_SHOW_BUSINESS_CONTACT_EMAIL));
        views.showFreeTextHeaderBox.setChecked(b.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.TICKET_SHOW_FREE_TEXT_HEADER));
        views.freeTextHeaderInput.setText(b.getBusinessParams().getStringParam(BusinessParamsDTO.ParamType.TICKET_FREE_TEXT_HEADER));
        views.showFreeTextFooterBox.setChecked(b.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.TICKET_SHOW_FREE_TEXT_FOOTER));
        views.freeTextFooterInput.setText(b.getBusinessParams().getStringParam(BusinessParamsDTO.ParamType.TICKET_FREE_TEXT_FOOTER));
        super.onActivityCreated(bundle);
    }
}
