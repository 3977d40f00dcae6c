/*
 * Fragment that edits a business's formatting and tax settings: currency symbol, decimal and
 * thousands separators, decimal digits, date format, one default tax, tax display and a price
 * multiplier. onActivityCreated resolves the entity id, binds the form views once, attaches
 * validators, then loads the business and fills the fields from its params. validate() checks the
 * fields, and updateEntity() copies their values back into the business's params object and
 * reserializes it. The entity id is kept across recreation in the saved-instance bundle under
 * ENTITY_ID, with the fragment arguments as a fallback.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.activity.BusinessEditActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.Tax;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.md.core.data.domainentities.Device;

import java.util.ArrayList;
import java.util.List;

public class FormatsAndTaxesFragment extends Fragment implements EntityEditable
{
		/*Attributes*/
		public Integer entityId;

		/*Components*/
		public static class FormViews
		{
			/**
			 * Shown or hidden in onActivityCreated depending on the app version type.
			 */
			public View dateFormatLayout;
			public Spinner dateFormatSpinner;

			public CheckBox applyTaxCheckBox;
			public View taxesLayout;
			public FormEditText taxNameField;
			public FormEditText taxValueField;

			public CheckBox showTaxCheckBox;
			public FormEditText priceMultiplierField;

			/**
			 * Holds the currency symbol, decimal separator, decimal digits selector and thousands
			 * separator controls.
			 */
			public FormFields generalFields;

			public FormViews()
			{
				this.generalFields = new FormFields();
			}

		}

		/**
		 * Stays null until onActivityCreated first runs. Once built, it is reused on later calls.
		 */
		public FormViews formViews;

	/*Overridable methods*/
		@Override
		public boolean validate()
		{
			// Since & binds tighter than ||, both tax fields are checked only when the apply-tax
			// box is ticked. The non-short-circuit & runs both checks, so each field can show its
			// own error.
			final boolean tax_valid = !this.formViews.applyTaxCheckBox.isChecked() || this.formViews.taxNameField.testValidity() & this.formViews.taxValueField.testValidity();
			// Bitwise & rather than && makes every field run testValidity, so all invalid fields
			// are flagged in one pass instead of stopping at the first.
			return this.formViews.generalFields.primaryInput.testValidity() &
					this.formViews.generalFields.secondaryInput.testValidity() &
					this.formViews.generalFields.tertiaryInput.testValidity() &
					tax_valid &
					this.formViews.priceMultiplierField.testValidity();
		}

		@Override
		public void updateEntity(final FragmentActivity activity, final BaseEntity entity) throws Exception
		{
			final Business business = (Business)entity;
			final BusinessParamsDTO businessParamsDTO = business.getBusinessParams();
			businessParamsDTO.setParam(BusinessParamsDTO.ParamType.CURRENCY_SYMBOL, this.formViews.generalFields.primaryInput.getText().toString());
			businessParamsDTO.setParam(BusinessParamsDTO.ParamType.DECIMAL_SEPARATOR, this.formViews.generalFields.secondaryInput.getText().toString());
			// The spinner position itself is stored as the digit count, and onActivityCreated
			// reads it back as a position. This only works while the spinner's items are ordered
			// to match their position.
			businessParamsDTO.setParam(BusinessParamsDTO.ParamType.DECIMAL_DIGITS, Integer.valueOf(this.formViews.generalFields.selector.getSelectedItemPosition()));
			businessParamsDTO.setParam(BusinessParamsDTO.ParamType.THOUSANDS_SEPARATOR, this.formViews.generalFields.tertiaryInput.getText().toString());
			// The date spinner must hold AsyncTaskHelper.DatedLabel items, or this cast throws.
			businessParamsDTO.setParam(BusinessParamsDTO.ParamType.DATE_FORMAT, ((AsyncTaskHelper.DatedLabel)this.formViews.dateFormatSpinner.getSelectedItem()).text);
			businessParamsDTO.setParam(BusinessParamsDTO.ParamType.APPLY_TAX, Boolean.valueOf(this.formViews.applyTaxCheckBox.isChecked()));
			if (this.formViews.applyTaxCheckBox.isChecked())
			{
				final Tax tax = new Tax();
				tax.name = this.formViews.taxNameField.getText().toString();
				final String taxValue = this.formViews.taxValueField.getText().toString();
				// If the text does not parse, the catch below leaves this at 0, so the tax is
				// saved with value 0 instead of failing.
				float newPercentageValue = 0f;
				try
				{
					// Stored as a fraction: text "15" becomes 0.15. onActivityCreated multiplies
					// by 100 to display it.
					newPercentageValue = Float.parseFloat(taxValue) / 100f;
				}
				catch (final Exception e)
				{
				}
				tax.value = newPercentageValue;
				// The list always holds exactly this one tax, marked as the default.
				tax.isDefault = true;
				final ArrayList<Tax> taxList = new ArrayList<>();
				taxList.add(tax);
				// The cached list and its serialized form are set together so the two stay
				// consistent.
				businessParamsDTO.mTaxListCached = taxList;
				businessParamsDTO.setParam(BusinessParamsDTO.ParamType.TAX_ARRAY_SERIALIZED, EntityUtils2.toJsonList(taxList));
			}
			else
			{
				// Clearing the tax both clears the cache and serializes a null list, so an earlier
				// tax is not kept.
				businessParamsDTO.mTaxListCached = null;
				businessParamsDTO.setParam(BusinessParamsDTO.ParamType.TAX_ARRAY_SERIALIZED, EntityUtils2.toJsonList((List)null));
			}
			businessParamsDTO.setParam(BusinessParamsDTO.ParamType.SHOW_TAX, Boolean.valueOf(this.formViews.showTaxCheckBox.isChecked()));
			// Unlike the tax value, a parse failure here is not caught. validate() rejects text
			// that would not parse.
			businessParamsDTO.setParam(BusinessParamsDTO.ParamType.PRICE_MULTIPLIER, Float.valueOf(Float.parseFloat(this.formViews.priceMultiplierField.getText().toString())));

			// Set last, after every param is written, so the serialized JSON captures all the
			// changes made above.
			business.mBusinessParamsCached = businessParamsDTO;
			business.businessParamsSerialized = EntityUtils2.toJson(businessParamsDTO);
		}

	/*Lifecycle*/
		@Override
		public void onCreate(final Bundle savedInstanceState)
		{
			// Restored before super.onCreate. When there is no saved state, it stays null and
			// onActivityCreated falls back to the arguments.
			this.entityId = savedInstanceState == null ? null : Integer.valueOf(savedInstanceState.getInt("ENTITY_ID"));
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
		{
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			return inflater.inflate(AppCompatLayouts.business_edit_formats_and_taxes, container, false);
		}

		@Override
		public void onActivityCreated(final Bundle savedInstanceState)
		{
			final Bundle arguments = this.getArguments();
			// A value restored in onCreate takes priority over the arguments. If both are absent,
			// the id stays null.
			this.entityId = this.entityId == null
					? (arguments != null
					? Integer.valueOf(arguments.getInt("ENTITY_ID"))
					: null)
					: (this.entityId);

			if (this.formViews == null)
			{
				this.formViews = new FormViews();
				this.formViews.generalFields.primaryInput = (FormEditText)this.getView().findViewById(ViewIds2.txt_currency_symbol);
				this.formViews.generalFields.secondaryInput = (FormEditText)this.getView().findViewById(ViewIds2.txt_decimal_separator);
				this.formViews.generalFields.selector = (Spinner)this.getView().findViewById(ViewIds2.lst_decimal_digits);
				this.formViews.generalFields.tertiaryInput = (FormEditText)this.getView().findViewById(ViewIds2.txt_thousands_separator);
				this.formViews.dateFormatLayout = this.getView().findViewById(ViewIds2.lyt_date_format);
				this.formViews.dateFormatSpinner = (Spinner)this.getView().findViewById(ViewIds2.lst_date_format);
				this.formViews.applyTaxCheckBox = (CheckBox)this.getView().findViewById(ViewIds2.chk_apply_tax);
				this.formViews.taxesLayout = this.getView().findViewById(ViewIds2.lyt_taxes_values);
				this.formViews.taxNameField = (FormEditText)this.getView().findViewById(ViewIds2.txt_tax_name);
				this.formViews.taxValueField = (FormEditText)this.getView().findViewById(ViewIds.txt_tax_value);
				this.formViews.showTaxCheckBox = (CheckBox)this.getView().findViewById(ViewIds2.chk_show_tax);
				this.formViews.priceMultiplierField = (FormEditText)this.getView().findViewById(ViewIds2.txt_price_multiplier);
			}

			// Fails fast if the app configuration is not available before the form is set up.
			if (AppConfig.getInstance() == null)
			{
				throw new NullPointerException();
			}
			// Only the two listed version types show the date format row. All others hide it with
			// GONE, so it takes no space.
			final boolean shouldDisplayDateFormat = AppVersionInfo.appVersionType == Device.AppVersionTypeEnum.RESTO_MENU ||
					AppVersionInfo.appVersionType == Device.AppVersionTypeEnum.ECAT_MANAGER;
			this.formViews.dateFormatLayout.setVisibility(shouldDisplayDateFormat ? View.VISIBLE : View.GONE);

			/*Validators*/
			this.formViews.generalFields.primaryInput.addValidator(new FieldValidator[]{
					new PatternValidator(CrashReporter.context.getString(StringResources.invalid_characters_error_message), "\\P{Cc}*"),
					new PatternValidator(String.format(CrashReporter.context.getString(StringResources.field_too_long_error_message), "7"), "\\P{Cc}{0,7}")
			});

			// The decimal and thousands separators are required and limited to one non-control
			// character, while the currency symbol may be empty and up to 7 characters.
			this.formViews.generalFields.secondaryInput.addValidator(new FieldValidator[]{
					new RequiredValidator(CrashReporter.context.getString(StringResources.empty_field_error_message)),
					new PatternValidator(CrashReporter.context.getString(StringResources.invalid_characters_error_message), "\\P{Cc}*"),
					new PatternValidator(String.format(CrashReporter.context.getString(StringResources.field_too_long_error_message), "1"), "\\P{Cc}{0,1}")
			});

			this.formViews.generalFields.tertiaryInput.addValidator(new FieldValidator[]{
					new RequiredValidator(CrashReporter.context.getString(StringResources.empty_field_error_message)),
					new PatternValidator(CrashReporter.context.getString(StringResources.invalid_characters_error_message), "\\P{Cc}*"),
					new PatternValidator(String.format(CrashReporter.context.getString(StringResources.field_too_long_error_message), "1"), "\\P{Cc}{0,1}")
			});
			this.formViews.taxNameField.addValidator(Tax.Validators.nameValidators);
			this.formViews.taxValueField.addValidator(Tax.Validators.valueValidators);
			// Only a plain decimal number is allowed: an optional leading '-', digits and at most one '.'.
			this.formViews.priceMultiplierField.addValidator(new FieldValidator[]{new PatternValidator(CrashReporter.context.getString(StringResources.invalid_characters_error_message), "-?([0-9]+\\.?[0-9]*|\\.[0-9]+)")});

			// Attached before the check box is toggled below, so that the toggle reaches this
			// listener.
			this.formViews.applyTaxCheckBox.setOnCheckedChangeListener(new ToggleEnabledListener(this));

			// Loaded after the validators are attached, so the values set below are checked
			// against them.
			final Business business = BusinessEditActivity.loadBusiness(this.entityId);

			this.formViews.generalFields.primaryInput.setText(AppUtils.getCurrencySymbol(business));
			this.formViews.generalFields.secondaryInput.setText(business.getBusinessParams().getStringParam(BusinessParamsDTO.ParamType.DECIMAL_SEPARATOR));
			// The stored long is narrowed to int and used directly as the spinner position,
			// mirroring how updateEntity saves it.
			this.formViews.generalFields.selector.setSelection((int)business.getBusinessParams().getLongParam(BusinessParamsDTO.ParamType.DECIMAL_DIGITS));
			this.formViews.generalFields.tertiaryInput.setText(business.getBusinessParams().getStringParam(BusinessParamsDTO.ParamType.THOUSANDS_SEPARATOR));

			// Toggle the check box so its listener runs whatever the stored state is
			this.formViews.applyTaxCheckBox.setChecked(true);
			this.formViews.applyTaxCheckBox.setChecked(false);
			// The final call sets the real stored state. The two calls above guarantee the
			// listener has seen a change whatever that state is.
			this.formViews.applyTaxCheckBox.setChecked(business.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.APPLY_TAX));
			// Uses the first stored tax when the list is non-empty. Otherwise a fresh Tax supplies
			// the field defaults.
			final Tax defaultTax = business.getBusinessParams().getTaxList() != null && business.getBusinessParams().getTaxList().size() > 0 ? (Tax)business.getBusinessParams().getTaxList().get(0) : new Tax();
			this.formViews.taxNameField.setText(defaultTax.name);
			// A value of 0 shows as an empty field. Otherwise the fraction is shown as a percent:
			// 0.5 gives "50.0".
			this.formViews.taxValueField.setText(defaultTax.value == 0 ? "" : Float.toString(defaultTax.value * 100));
			this.formViews.showTaxCheckBox.setChecked(business.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_TAX));

			this.formViews.priceMultiplierField.setText(Float.toString(business.getBusinessParams().getFloatParam(BusinessParamsDTO.ParamType.PRICE_MULTIPLIER)));
			// Must fill the spinner with DatedLabel items, since updateEntity casts the selection
			// to that type.
			NavigationActions.setupDateFormatSpinner(getActivity(), this.formViews.dateFormatSpinner, business.getBusinessParams().getStringParam(BusinessParamsDTO.ParamType.DATE_FORMAT));
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onSaveInstanceState(final Bundle outState)
		{
			// putInt unboxes entityId, so it must be non-null by the time state is saved.
			outState.putInt("ENTITY_ID", this.entityId);
		}

		@Override
		public void handleActivityResult(final FragmentActivity parentActivity, final int requestCode, final int resultCode, final Intent data)
		{

		}

		@Override
		public int getTitleResId()
		{
			return StringResources.formats_and_taxes;
		}

}
