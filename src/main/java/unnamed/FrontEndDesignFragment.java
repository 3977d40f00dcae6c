/*
 * One page of the business editor: it reads the business's params into check boxes and spinners
 * when its activity is created, and writes them back in updateEntity. Each boolean param pairs
 * with a check box by array index. Each numeric param is a spinner position, with the rows count
 * offset by one. The entity id comes from saved state or, failing that, from the arguments, and is
 * saved again with the instance state.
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

import com.ixlara.ecat.activity.BusinessEditActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.SettingsDTO;

/**
 * The look-and-feel page of the business editor: the catalog layout, what the splash screen and
 * the category lists show, the ordering of categories and items and the rows per category.
 */
public class FrontEndDesignFragment extends Fragment implements EntityEditable {

    /**
     * The check boxes of the page and the boolean params they stand for, in the same order.
     */
    public static final int[] CHECK_BOX_IDS = {ViewIds2.chk_show_splash_business_icon, ViewIds2.chk_show_splash_business_description,
            ViewIds2.chk_show_category_icon, ViewIds2.chk_show_category_description, ViewIds2.chk_show_subcategory_icon,
            ViewIds2.chk_show_subcategory_description};
    /**
     * Must stay the same length and order as CHECK_BOX_IDS: index i of one array pairs with index
     * i of the other, both when loading and when saving.
     */
    public static final BusinessParamsDTO.ParamType[] CHECK_BOX_PARAMS = {BusinessParamsDTO.ParamType.SHOW_SPLASH_BUSINESS_ICON,
            BusinessParamsDTO.ParamType.SHOW_SPLASH_BUSINESS_DESCRIPTION, BusinessParamsDTO.ParamType.SHOW_CATEGORY_ICON,
            BusinessParamsDTO.ParamType.SHOW_CATEGORY_DESCRIPTION, BusinessParamsDTO.ParamType.SHOW_SUBCATEGORY_ICON,
            BusinessParamsDTO.ParamType.SHOW_SUBCATEGORY_DESCRIPTION};

    /**
     * CATALOG_LAYOUT is the position in this list: the standard browser, the customer browser (one or two panels),
     * the bucketed browser.
     */
    public static final int[] CATALOG_LAYOUT_LABELS = {StringResources.catalog_standard_view, StringResources.catalog_2_levels_view,
            StringResources.catalog_multilevel_view};

    /**
     * The rows spinner offers 1 up to this value, so position p stands for p + 1 rows.
     */
    public static final int MAX_ROWS_OF_ITEMS_PER_CATEGORY = 5;

    public Integer entityId;
    public CheckBox[] checkBoxes;
    public Spinner catalogLayoutSpinner;
    public Spinner categoryOrderingSpinner;
    public Spinner itemOrderingSpinner;
    public Spinner rowsSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A restored id wins over the arguments, which onActivityCreated only reads while this is
        // still null.
        entityId = savedInstanceState == null ? null : savedInstanceState.getInt("ENTITY_ID");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppCompatLayouts.business_edit_front_end_design, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (entityId == null) {
            // Bundle.getInt gives 0 when the key is absent, so arguments without ENTITY_ID still
            // yield a non-null id.
            entityId = args != null ? args.getInt("ENTITY_ID") : null;
        }
        View root = getView();
        // Views are looked up in CHECK_BOX_IDS order, which lines them up with CHECK_BOX_PARAMS.
        checkBoxes = new CheckBox[CHECK_BOX_IDS.length];
        for (int i = 0; i < CHECK_BOX_IDS.length; i++) {
            checkBoxes[i] = (CheckBox) root.findViewById(CHECK_BOX_IDS[i]);
        }
        catalogLayoutSpinner = (Spinner) root.findViewById(ViewIds2.lst_catalog_layout);
        categoryOrderingSpinner = (Spinner) root.findViewById(ViewIds2.lst_ordering_of_categories);
        itemOrderingSpinner = (Spinner) root.findViewById(ViewIds2.lst_ordering_of_items);
        rowsSpinner = (Spinner) root.findViewById(ViewIds2.lst_rows_of_items_per_category);

        String[] layouts = new String[CATALOG_LAYOUT_LABELS.length];
        for (int i = 0; i < layouts.length; i++) {
            layouts[i] = getString(CATALOG_LAYOUT_LABELS[i]);
        }
        // Spinner positions follow array order, so the layout position equals the CATALOG_LAYOUT
        // value, and the ordering spinners follow the enum constants' declaration order from
        // values().
        AsyncTaskHelper.setSpinnerItems(catalogLayoutSpinner, StringResources.catalog_layout, layouts);
        AsyncTaskHelper.setSpinnerItems(categoryOrderingSpinner, StringResources.ordering_of_categories_title,
                labels(SettingsDTO.CategoryListSort.values()));
        AsyncTaskHelper.setSpinnerItems(itemOrderingSpinner, StringResources.ordering_of_items_title,
                labels(SettingsDTO.ItemListSort.values()));
        // Builds 1..MAX_ROWS_OF_ITEMS_PER_CATEGORY, e.g. {1, 2, 3, 4, 5} at positions 0..4.
        Integer[] rows = new Integer[MAX_ROWS_OF_ITEMS_PER_CATEGORY];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i + 1;
        }
        AsyncTaskHelper.setSpinnerItems(rowsSpinner, StringResources.rows_of_items_per_category_title, rows);

        // Spinner items must be set before the selections below, which index into them.
        BusinessParamsDTO params = BusinessEditActivity.loadBusiness(entityId).getBusinessParams();
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i].setChecked(params.getBooleanParam(CHECK_BOX_PARAMS[i]));
        }
        // The stored long is cast to int and used directly as the position.
        catalogLayoutSpinner.setSelection((int) params.getLongParam(BusinessParamsDTO.ParamType.CATALOG_LAYOUT));
        categoryOrderingSpinner.setSelection((int) params.getLongParam(BusinessParamsDTO.ParamType.ORDERING_OF_CATEGORIES));
        itemOrderingSpinner.setSelection((int) params.getLongParam(BusinessParamsDTO.ParamType.ORDERING_OF_ITEMS));
        // Stored rows become a position by subtracting one: 3 rows selects position 2, the item
        // showing 3.
        rowsSpinner.setSelection((int) params.getLongParam(BusinessParamsDTO.ParamType.ROWS_OF_ITEMS_PER_CATEGORY) - 1);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The labels of the options, in their order.
     */
    public final String[] labels(LabeledOption[] options) {
        String[] labels = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            labels[i] = getString(options[i].getTitleResId());
        }
        return labels;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets onCreate restore the id after recreation without reading the arguments again.
        outState.putInt("ENTITY_ID", entityId);
    }

    @Override
    public int getTitleResId() {
        return StringResources.look_and_feel;
    }

    @Override
    public boolean validate() {
        // Every control holds one of its own options, so there is nothing to reject.
        return true;
    }

    @Override
    public void updateEntity(FragmentActivity activity, BaseEntity entity) throws Exception {
        Business business = (Business) entity;
        BusinessParamsDTO params = business.getBusinessParams();
        // Writes back using the same index pairing as the load.
        for (int i = 0; i < checkBoxes.length; i++) {
            params.setParam(CHECK_BOX_PARAMS[i], checkBoxes[i].isChecked());
        }
        params.setParam(BusinessParamsDTO.ParamType.CATALOG_LAYOUT, catalogLayoutSpinner.getSelectedItemPosition());
        params.setParam(BusinessParamsDTO.ParamType.ORDERING_OF_CATEGORIES, categoryOrderingSpinner.getSelectedItemPosition());
        params.setParam(BusinessParamsDTO.ParamType.ORDERING_OF_ITEMS, itemOrderingSpinner.getSelectedItemPosition());
        // Inverse of the load: position 2 is stored as 3 rows.
        params.setParam(BusinessParamsDTO.ParamType.ROWS_OF_ITEMS_PER_CATEGORY, rowsSpinner.getSelectedItemPosition() + 1);
        // Both the cached params object and its JSON form are updated, so the business holds the
        // edited values in each.
        business.mBusinessParamsCached = params;
        business.businessParamsSerialized = EntityUtils2.toJson(params);
    }

    @Override
    public void handleActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
    }
}
