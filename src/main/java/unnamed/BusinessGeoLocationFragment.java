/*
 * Edits a business's country, state, city, address, coordinates and time zone as one tab of an
 * entity editor. onCreate restores the entity id from saved state. onActivityCreated then settles
 * the id, binds the widgets once, attaches validators and fills the form from the loaded business.
 * The host is expected to call validate before updateEntity, which parses the form back into the
 * business. onSaveInstanceState stores the id, so a recreated fragment reloads the same business.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.activity.BusinessEditActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;

public class BusinessGeoLocationFragment extends Fragment implements EntityEditable
{
    /**
     * Built on the first onActivityCreated and kept afterwards, so later calls reuse the same
     * widget references instead of looking them up again.
     */
    public Views views;
    /**
     * Boxed so that "not known yet" can be null until saved state or the arguments supply a value.
     */
    public Integer entityId;

    @Override
    public void updateEntity(FragmentActivity a, BaseEntity e) throws Exception
    {
        // Precondition: the host passes a Business, or this cast throws ClassCastException.
        Business businessEntity = (Business)e;
        businessEntity.country = views.country.getText().toString();
        businessEntity.state = views.state.getText().toString();
        businessEntity.city = views.city.getText().toString();
        businessEntity.address = views.address.getText().toString();
        // Double.parseDouble throws NumberFormatException on text it cannot parse, so validate
        // should pass first; "-34.6" gives -34.6, and the pattern's forms "12." and ".5" both
        // parse.
        businessEntity.lat =  Double.parseDouble(views.latitude.getText().toString());
        businessEntity.lng = Double.parseDouble(views.longitude.getText().toString());
        // TimeZone
        BusinessParamsDTO businessParams = businessEntity.getBusinessParams();
        // The cast relies on TimeZoneUtil.setupSpinner having filled the spinner with TimeZoneItem
        // entries.
        TimeZoneUtil.TimeZoneItem tzItem = (TimeZoneUtil.TimeZoneItem) views.timeZoneSpinner.getSelectedItem();
        // Only the zone's ID string is stored in the params, not the TimeZone object.
        businessParams.setParam(BusinessParamsDTO.ParamType.TIME_ZONE_ID, tzItem.timeZone.getID());
        // The cached object and the JSON string are both set from the same params, so a later read
        // of either one sees the new zone.
        businessEntity.mBusinessParamsCached = businessParams;
        businessEntity.businessParamsSerialized = EntityUtils2.toJson(businessParams);
    }

    @Override
    public boolean validate()
    {
        // Uses &= rather than && so every field's testValidity runs and each field can show its
        // own error, instead of stopping at the first failure.
        boolean valid = true;

        valid &= views.country.testValidity();
        valid &= views.state.testValidity();
        valid &= views.city.testValidity();
        valid &= views.address.testValidity();
        valid &= views.latitude.testValidity();
        valid &= views.longitude.testValidity();

        return valid;
    }

    @Override
    public int getTitleResId()
    {
        return StringResources.geographical_location;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Get entity ID (an ID already set here or from instance state takes precedence over the arguments)
        Bundle args = this.getArguments();
        // The nested ternary boxes to Integer. Bundle.getInt returns 0 when "ENTITY_ID" is absent
        // from the arguments, and the result is null only when there is no id yet and no arguments
        // at all.
        this.entityId = this.entityId != null ? this.entityId : args != null ? args.getInt("ENTITY_ID") : null;

        // Lookups run only while views is null; once set, later calls skip straight to the
        // validators.
        if(views == null)
        {
            views = new Views();
            views.country       = (FormEditText)getView().findViewById(ViewIds2.txt_country);
            views.state         = (FormEditText)getView().findViewById(ViewIds2.txt_state);
            views.city          = (FormEditText)getView().findViewById(ViewIds2.txt_city);
            views.address       = (FormEditText)getView().findViewById(ViewIds2.txt_address);
            views.latitude      = (FormEditText)getView().findViewById(ViewIds2.txt_latitude);
            views.longitude     = (FormEditText)getView().findViewById(ViewIds2.txt_longitude);
            // Kept as a plain View because only its click listener is used.
            views.locationButton = getView().findViewById(ViewIds2.btn_location_on_map);
            views.timeZoneSpinner = (Spinner) getView().findViewById(ViewIds2.lst_time_zone);
        }

        // \P{Cc} refuses control characters only, so accented letters pass the first pattern. The
        // second caps the length at 100.
        views.country.addValidator(new FieldValidator[] {new PatternValidator(CrashReporter.app.getString(StringResources.invalid_characters_error_message),
                "\\P{Cc}*") , new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "100"),
                "\\P{Cc}{0,100}") });
        // Same two rules as country: control characters are refused and the text is capped at 100
        // characters.
        views.state.addValidator(new FieldValidator[] {new PatternValidator(CrashReporter.app.getString(StringResources.invalid_characters_error_message),
                "\\P{Cc}*") , new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "100"),
                "\\P{Cc}{0,100}") });
        views.city.addValidator(new FieldValidator[] {new PatternValidator(CrashReporter.app.getString(StringResources.invalid_characters_error_message),
                "\\P{Cc}*") , new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "100"),
                "\\P{Cc}{0,100}") });
        // Java's dot does not match line terminators, so the alternation lets newlines and
        // carriage returns through; this allows multi-line addresses, with the second pattern
        // capping them at 100 characters.
        views.address.addValidator(new FieldValidator[] {new PatternValidator(CrashReporter.app.getString(StringResources.invalid_characters_error_message),
                "(.|[\\t\\n\\r])*") , new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "100"),
                "(.|[\\t\\n\\r]){0,100}") });
        // Allows an optional leading minus and digits with at most one decimal dot; no range is checked.
        views.latitude.addValidator(new FieldValidator[] {new PatternValidator(CrashReporter.app.getString(StringResources.invalid_characters_error_message),
                "-?([0-9]+\\.?[0-9]*|\\.[0-9]+)") });
        // Same number pattern as latitude, so "-58.38" passes and "1,5" fails.
        views.longitude.addValidator(new FieldValidator[] {new PatternValidator(CrashReporter.app.getString(StringResources.invalid_characters_error_message),
                "-?([0-9]+\\.?[0-9]*|\\.[0-9]+)") });

        // The map button gets a BusinessSaveListener that holds this fragment.
        views.locationButton.setOnClickListener(new BusinessSaveListener(BusinessGeoLocationFragment.this));

        // Load the business to edit
        Business business = BusinessEditActivity.loadBusiness(entityId);

        // Fill view
        views.country.setText(business.country);
        // The form is refilled from the loaded business on each call, so text typed before the
        // activity was recreated is replaced by the loaded values.
        views.state.setText(business.state);
        views.city.setText(business.city);
        views.address.setText(business.address);
        // Double.toString(40) gives "40.0", which the latitude pattern accepts.
        views.latitude.setText(Double.toString(business.lat));
        views.longitude.setText(Double.toString(business.lng));
        // Initialize timezone spinner
        String timeZoneId = business.getBusinessParams().getStringParam(BusinessParamsDTO.ParamType.TIME_ZONE_ID);
        // The stored time zone id is passed in so the spinner can preselect it.
        TimeZoneUtil.setupSpinner(getActivity(), views.timeZoneSpinner, timeZoneId);

        // super runs only after the form is fully set up.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With no saved state this leaves entityId null, so onActivityCreated falls back to the
        // arguments.
        entityId = savedInstanceState == null ? null : savedInstanceState.getInt("ENTITY_ID");
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
        // attachToRoot is false, so the inflated view is returned unattached and the fragment
        // framework adds it to the container.
        return paramLayoutInflater.inflate(AppCompatLayouts.business_edit_geo_location, paramViewGroup, false);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Uses the same "ENTITY_ID" key that onCreate reads back.
        savedInstanceState.putInt("ENTITY_ID", this.entityId);
    }

    /**
     * Nothing this tab does needs an activity result, so this is left empty.
     */
    @Override
    public void handleActivityResult(FragmentActivity a, int requestCode, int resultCode, Intent data)
    {
        // Do nothing
    }

    /**
     * Plain holder of the widget references that onActivityCreated looks up once.
     */
    public static class Views
    {
        public FormEditText country;
        public FormEditText state;
        public FormEditText city;
        public FormEditText address;
        public FormEditText latitude;
        public FormEditText longitude;
        public View locationButton;
        public Spinner timeZoneSpinner;
    }
}
