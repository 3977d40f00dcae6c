/*
 * Edits a business's general settings: name, description, fancy name, catalog, business type,
 * catalog name to show, and an icon and background image. onCreate restores entityId from saved
 * state; onActivityCreated falls back to the arguments, binds the views, attaches validators,
 * fills both spinners, loads the business into the form and hands its images to two
 * CropImageHelper instances. validate and updateEntity then read those same views back, first to
 * check the fields and then to write them into a Business. handleActivityResult sends camera,
 * gallery and crop results to whichever image helper is active, or reloads the catalog spinner
 * after a catalog is added.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.activity.BusinessEditActivity;
import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.BaseBusiness;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithKey;
import com.ixlara.md.core.data.domainentities.Device;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.List;

public class BusinessEditGeneralFragment extends Fragment implements EntityEditable {

    /**
     * Widget references. They are looked up once in onActivityCreated and reused while non-null,
     * and the object also keeps the loaded business in its entity field.
     */
    public GeneralConfigViews views;
    /**
     * Id of the business being edited. It is set from saved state in onCreate, otherwise from the
     * "ENTITY_ID" argument, and written back in onSaveInstanceState.
     */
    public Integer entityId;

    /**
     * Both helpers are null until onActivityCreated and are reset to null in onDestroy, so every
     * callback checks them before use.
     */
    public CropImageHelper smallImageHelper;
    public CropImageHelper largeImageHelper;

    @Override
    public int getTitleResId() {
        return StringResources.general_configuration;
    }

    @Override
    public void updateEntity(FragmentActivity activity, BaseEntity baseEntity) throws Exception {
        // The caller must pass a Business, or this cast throws ClassCastException.
        Business entity = (Business)baseEntity;
        entity.name = views.txtName.getText().toString();
        entity.description = views.txtDescription.getText().toString();
        entity.fancyName = views.txtFancyName.getText().toString();

        // A selected catalog whose id is zero or negative means no catalog, so the business gets a
        // null menu.
        Menu menu = (Menu) views.catalogList.getSelectedItem();

        if (menu.id <= 0){
            menu = null;
        }

        EditableEntitySaver.cacheEntity(menu);
        entity.menu = menu;

        // The selected item's code is passed through fromCodeValue and back to mCodeValue, so what
        // is stored is the code fromCodeValue resolves for that selection.
        entity.type = BaseBusiness.BusinessType.fromCodeValue(((BusinessTypeItem) views.businessTypeList.getSelectedItem()).businessType.mCodeValue).mCodeValue;

        // The param is set on the params object and then stored both as the cached object and as
        // its JSON form, so the two copies agree after each update.
        BusinessParamsDTO params = entity.getBusinessParams();
        params.setParam(BusinessParamsDTO.ParamType.CATALOG_NAME_TO_SHOW, views.txtCatalogNameToShow.getText().toString()); // Can be empty
        entity.mBusinessParamsCached = params;
        entity.businessParamsSerialized = EntityUtils2.toJson(params);
    }

    @Override
    public boolean validate() {
        // The non-short-circuit & runs testValidity on all four fields, so every invalid field is
        // checked in one pass instead of stopping at the first failure.
        return  ((FormEditText)views.txtName).testValidity() &
                ((FormEditText)views.txtDescription).testValidity() &
                ((FormEditText)views.txtFancyName).testValidity() &
                ((FormEditText)views.txtCatalogNameToShow).testValidity()
                ;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container receives the returned view.
        View root = inflater.inflate(AppCompatLayouts.business_edit_general_config, container, false);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are read only when onCreate restored no id; Bundle.getInt returns 0 when
        // "ENTITY_ID" is absent, while a null Bundle leaves the id null.
        Bundle args = getArguments();
        if(entityId == null) {
            entityId = args != null ? args.getInt("ENTITY_ID") : null;
        }
        // The views are bound only the first time; on later calls the existing references are kept
        // and only the settings below are applied again.
        if(views == null) {
            views = new GeneralConfigViews();
            views.txtName = (EditText)getView().findViewById(ViewIds.txt_name);
            views.txtDescription = (EditText)getView().findViewById(ViewIds.txt_description);
            views.lytFancyName = getView().findViewById(ViewIds2.lyt_fancy_name);
            views.txtFancyName = (EditText)getView().findViewById(ViewIds2.txt_fancy_name);
            views.lytCatalogList = getView().findViewById(ViewIds2.lyt_catalog_list);
            views.catalogList = (Spinner)getView().findViewById(ViewIds2.catalog_list);
            views.btnAddCatalog = getView().findViewById(ViewIds2.btn_add_catalog);

            views.lytBusinessTypeList = getView().findViewById(ViewIds2.lyt_business_type_list);
            views.businessTypeList = (Spinner)getView().findViewById(ViewIds2.business_type_list);

            views.lytCatalogNameToShow = getView().findViewById(ViewIds2.lyt_catalog_name_to_show);
            views.txtCatalogNameToShow = (EditText)getView().findViewById(ViewIds2.txt_catalog_name_to_show);

            views.lytSmallImage = getView().findViewById(ViewIds2.lyt_small_image);
            views.lytLargeImage = getView().findViewById(ViewIds2.lyt_large_image);
        }

        // These fields are only shown in the resto menu and manager app versions
        views.lytFancyName.setVisibility(AppVersionInfo.versionType == Device.AppVersionTypeEnum.RESTO_MENU || AppVersionInfo.versionType == Device.AppVersionTypeEnum.ECAT_MANAGER ? View.VISIBLE : View.GONE);
        views.lytCatalogList.setVisibility(AppVersionInfo.versionType == Device.AppVersionTypeEnum.RESTO_MENU || AppVersionInfo.versionType == Device.AppVersionTypeEnum.ECAT_MANAGER ? View.VISIBLE : View.GONE);
        views.lytBusinessTypeList.setVisibility(AppVersionInfo.versionType == Device.AppVersionTypeEnum.RESTO_MENU || AppVersionInfo.versionType == Device.AppVersionTypeEnum.ECAT_MANAGER ? View.VISIBLE : View.GONE);
        views.lytCatalogNameToShow.setVisibility(AppVersionInfo.versionType == Device.AppVersionTypeEnum.RESTO_MENU || AppVersionInfo.versionType == Device.AppVersionTypeEnum.ECAT_MANAGER ? View.VISIBLE : View.GONE);

        ((FormEditText)views.txtName).addValidator(new FieldValidator[]{
                new RequiredValidator(CrashReporter.app.getString(StringResources.empty_field_error_message)),
                new PatternValidator(CrashReporter.app.getString(StringResources.invalid_characters_error_message), "\\P{Cc}*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "70"), "\\P{Cc}{0,70}")});

        ((FormEditText)views.txtDescription).addValidator(new FieldValidator[]{
                new PatternValidator(CrashReporter.app.getString(StringResources.invalid_characters_error_message), "(.|[\\t\\n\\r])*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "1024"), "(.|[\\t\\n\\r]){0,1024}")});

        ((FormEditText)views.txtFancyName).addValidator(new FieldValidator[]{
                new PatternValidator(CrashReporter.app.getString(StringResources.invalid_characters_error_message), "(.|[\\t\\n\\r])*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "70"), "(.|[\\t\\n\\r]){0,70}")});

        ((FormEditText)views.txtCatalogNameToShow).addValidator(new FieldValidator[]{
                new PatternValidator(CrashReporter.app.getString(StringResources.invalid_characters_error_message), "(.|[\\t\\n\\r])*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringResources.field_too_long_error_message), "50"), "(.|[\\t\\n\\r]){0,50}")});


        // Ties the add-catalog button to the Menu entity type.
        AsyncTaskHelper.bindEntityTag((BaseAppCompatActivity) getActivity(), views.btnAddCatalog, Menu.class);

        // The icon editor defaults to the launcher icon and the BIGGER_SQUARE image type; the
        // background editor defaults to ImageDefaults' background and LARGE_SQUARE.
        smallImageHelper = AppUtils.bindImageEditor(getActivity(), views.lytSmallImage, StringResources.app_icon, getResources().getDrawable(DrawableIds.ic_launcher_xxxhdpi), EntityImage.ClientImageType.BIGGER_SQUARE, true, false, null);
        largeImageHelper = AppUtils.bindImageEditor(getActivity(), views.lytLargeImage, StringResources.app_bg, ImageDefaults.getDefaultBackground(), EntityImage.ClientImageType.LARGE_SQUARE, false, false, null);

        // When the business being edited is the app's current business, its catalog is locked: the
        // spinner is disabled and the add button hidden. Any other business can change or add
        // catalogs.
        if(AppUtils.getCurrentBusiness() != null && entityId == AppUtils.getCurrentBusiness().id){
            views.btnAddCatalog.setVisibility(View.GONE);
            views.catalogList.setEnabled(false);
        }else{
            views.btnAddCatalog.setVisibility(View.VISIBLE);
            views.catalogList.setEnabled(true);
        }

        // Fills the catalog spinner with Menu entities whose userGuid equals the device's
        // userGuid.
        AsyncTaskHelper.setupEntitySpinner(views.catalogList, Menu.class, StringResources.catalogs,
                new OrderLocationCallback("userGuid", SessionManager.getInstance().getDevice().userGuid, OrderLocationCallback.FilterOperator.eq));

        // Offers the four business types in this fixed order; each item's id is its code value,
        // which selectSpinnerById matches below.
        List<BusinessTypeItem> items = new ArrayList<BusinessTypeItem>();
        items.add(new BusinessTypeItem(BaseBusiness.BusinessType.OTHER));
        items.add(new BusinessTypeItem(BaseBusiness.BusinessType.HOTEL));
        items.add(new BusinessTypeItem(BaseBusiness.BusinessType.RESTAURANT));
        items.add(new BusinessTypeItem(BaseBusiness.BusinessType.BAR));
        AsyncTaskHelper.setSpinnerItems(views.businessTypeList, StringResources.business_types, items.toArray());

        // The spinners must be filled before this point, because the select calls below pick
        // entries out of the items already loaded.
        Business entity = BusinessEditActivity.loadBusiness(entityId);

        views.txtName.setText(entity.name);
        views.txtDescription.setText(entity.description);
        views.txtFancyName.setText(entity.fancyName);
        views.txtCatalogNameToShow.setText(entity.getBusinessParams().getStringParam(BusinessParamsDTO.ParamType.CATALOG_NAME_TO_SHOW));

        // Preselects the business's current catalog in the list just built.
        AsyncTaskHelper.selectSpinnerEntity(views.catalogList, entity.getMenu(),  1);

        // Selects the item whose getId equals the stored type's code after the fromCodeValue round
        // trip.
        AsyncTaskHelper.selectSpinnerById(views.businessTypeList, BaseBusiness.BusinessType.fromCodeValue(entity.type).mCodeValue,0);

        // Kept on the views so the background helper and later callbacks can reach the loaded
        // business.
        views.entity = entity;

        // Each helper is given its entity and current image before any saved state is restored, so
        // restoreState is applied to a helper that already has its entity.
        if(smallImageHelper != null) {
            smallImageHelper.setImageEntity(entity, entity.getIconImage());
        }

        if(largeImageHelper != null) {
            largeImageHelper.setImageEntity(views.entity, ((Business) views.entity).getBgImage());
        }

        if(smallImageHelper != null && savedInstanceState != null) {
            smallImageHelper.restoreState(savedInstanceState);
        }

        if(largeImageHelper != null && savedInstanceState != null) {
            largeImageHelper.restoreState(savedInstanceState);
        }

        // The parent is called last, after the form is fully set up.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A fresh fragment gets null here, so onActivityCreated takes the id from the arguments
        // instead.
        entityId = savedInstanceState == null ? null : savedInstanceState.getInt("ENTITY_ID");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        // Each helper is told whether the activity is finishing, then dropped so no later callback
        // uses it.
        if(smallImageHelper != null) {
            smallImageHelper.clearReferences(getActivity().isFinishing());
            smallImageHelper = null;
        }
        if(largeImageHelper != null) {
            largeImageHelper.clearReferences(getActivity().isFinishing());
            largeImageHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        // Redraws both image views whenever the fragment comes back to the foreground.
        if(smallImageHelper != null) {
            smallImageHelper.refreshImageView();
        }
        if(largeImageHelper != null) {
            largeImageHelper.refreshImageView();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle data) {
        data.putInt("ENTITY_ID", entityId);
        if (smallImageHelper != null) {
            smallImageHelper.saveState(data);
        }
        if (largeImageHelper != null) {
            largeImageHelper.saveState(data);
        }
        // Don't call super.onSaveInstanceState()
    }

    @Override
    public void handleActivityResult(final FragmentActivity thisActivity, int requestCode, int resultCode, Intent data) {
        // A cancelled result deactivates both helpers, so a later result is not sent to a helper
        // left active by the cancelled action.
        if(resultCode == Activity.RESULT_CANCELED)
        {
            if(smallImageHelper != null) {
                smallImageHelper.isActive = false;
            }
            if(largeImageHelper != null) {
                largeImageHelper.isActive = false;
            }
        }
        else if(resultCode == Activity.RESULT_OK)
        {
            final Bundle extra = data != null ? data.getExtras() : null;

            // For each image request, the small helper gets the result if it is active, otherwise
            // the large one; when both are active only the small helper is called.
            switch (requestCode) {
                case 10001:
                if(smallImageHelper != null && smallImageHelper.isActive) {
                    smallImageHelper.handleCameraResult();
                }
                else if(largeImageHelper != null && largeImageHelper.isActive) {
                    largeImageHelper.handleCameraResult();
                }
                break;

                case 10002:
                if(smallImageHelper != null && smallImageHelper.isActive) {
                    smallImageHelper.handleImageIntent(data);
                }
                else if(largeImageHelper != null && largeImageHelper.isActive) {
                    largeImageHelper.handleImageIntent(data);
                }
                break;

                case 10003:
                if(smallImageHelper != null && smallImageHelper.isActive) {
                    smallImageHelper.reloadCroppedImage();
                }
                else if(largeImageHelper != null && largeImageHelper.isActive) {
                    largeImageHelper.reloadCroppedImage();
                }
                break;

                // After a catalog is added, the current selection is remembered, the spinner is
                // reloaded from the store, and that selection is applied again so the user's
                // choice survives the reload.
                case 10004:
                case 10006:
                    Menu selectedItem = (Menu) views.catalogList.getSelectedItem();
                    AsyncTaskHelper.setupEntitySpinner(views.catalogList, Menu.class, StringResources.catalogs,
                            new OrderLocationCallback("userGuid", SessionManager.getInstance().getDevice().userGuid, OrderLocationCallback.FilterOperator.eq));
                    ((ArrayAdapter)views.catalogList.getAdapter()).notifyDataSetChanged();
                    AsyncTaskHelper.selectSpinnerEntity(views.catalogList, selectedItem, 1);
                    break;
            }

        }

        // Request 203 is handled outside the result-code branch, so its crop result is read for
        // any result code; on RESULT_OK the active helper reloads its cropped copy, and on result
        // code 204 the crop error is shown.
        if(requestCode == 203) {
            CropImageView.CropResult result = CropImageResults.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                if(smallImageHelper != null && smallImageHelper.isActive) {
                    smallImageHelper.reloadCroppedImageCopy();
                }
                else if(largeImageHelper != null && largeImageHelper.isActive) {
                    largeImageHelper.reloadCroppedImageCopy();
                }

            } else if (resultCode == 204) {
                AsyncTaskHelper.showError(thisActivity, result.getError());
            }
        }
    }

    /**
     * Holds the form's widgets; the entity field assigned in onActivityCreated comes from
     * CatalogItemViewHolder.
     */
    public static class GeneralConfigViews extends CatalogItemViewHolder {
        public TextView txtName;
        public TextView txtDescription;
        public View lytFancyName;
        public TextView txtFancyName;
        public View lytCatalogList;
        public Spinner catalogList;
        public View btnAddCatalog;
        public Spinner businessTypeList;
        public View lytBusinessTypeList;
        public View lytSmallImage;
        public View lytLargeImage;
        public View lytCatalogNameToShow;
        public TextView txtCatalogNameToShow;
    }


    /**
     * Wraps a business type for the type spinner: getId gives the code that selectSpinnerById
     * matches, and toString gives the label.
     */
    public static class BusinessTypeItem implements IEntityWithKey{
        public BaseBusiness.BusinessType businessType;
        public BusinessTypeItem(BaseBusiness.BusinessType businessType){
            this.businessType = businessType;
        }

        @Override
        public void setId(int id) {
            // The id always comes from the wrapped type, so it cannot be set.
            throw new UnsupportedOperationException("Not implemented");
        }

        @Override
        public int getId() {
            return businessType.mCodeValue;
        }

        @Override
        public String toString() {
            // A title id of -2 yields the literal "Unrecognized"; any other id is looked up as a
            // string resource.
            return  businessType.getTitleResId() == -2 ? "Unrecognized" :
                    CrashReporter.app.getString(businessType.getTitleResId());
        }
    }

}
