/*
 * The order-placement page of the business editor, built from check boxes. It finds the business
 * by the id in its saved state or arguments, ticks each box from the matching boolean param, and
 * copies every box back into the business params when the editor calls updateEntity. The two
 * static arrays are paired by index. checkBoxes is built in onActivityCreated, so updateEntity
 * needs that step to have run first. The entity id is kept across recreation through the saved
 * state.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixlara.ecat.activity.BusinessEditActivity;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;

/**
 * The order-placement page of the business editor: what signed-in users (private profile) and
 * guests (public profile) see and may enter when they place orders.
 */
public class OrderPlacementBehaviorFragment extends Fragment implements EntityEditable {

    /**
     * The check boxes of the page and the boolean params they stand for, in the same order.
     */
    public static final int[] CHECK_BOX_IDS = {ViewIds2.chk_show_prices_private_profile, ViewIds2.chk_show_prices_public_profile,
            ViewIds2.chk_allow_taking_orders_by_guests_private_profile, ViewIds2.chk_allow_entering_guest_identifier_private_profile,
            ViewIds2.chk_allow_entering_delivery_date_private_profile, ViewIds2.chk_show_where_are_we_private_profile,
            ViewIds2.chk_show_where_are_we_public_profile, ViewIds2.chk_show_information_private_profile,
            ViewIds2.chk_show_information_public_profile};
    /**
     * Must keep the same length and order as CHECK_BOX_IDS, because both loops use the box
     * position to index this array. A missing or shifted entry would set the wrong param or go out
     * of bounds.
     */
    public static final BusinessParamsDTO.ParamType[] CHECK_BOX_PARAMS = {BusinessParamsDTO.ParamType.SHOW_PRICES_PRIVATE_PROFILE,
            BusinessParamsDTO.ParamType.SHOW_PRICES_PUBLIC_PROFILE, BusinessParamsDTO.ParamType.ALLOW_TAKING_ORDERS_BY_GUESTS_PRIVATE_PROFILE,
            BusinessParamsDTO.ParamType.ALLOW_ENTERING_GUEST_IDENTIFIER_PRIVATE_PROFILE,
            BusinessParamsDTO.ParamType.ALLOW_ENTERING_DELIVERY_DATE_PRIVATE_PROFILE,
            BusinessParamsDTO.ParamType.SHOW_WHERE_ARE_WE_SHORTCUT_PRIVATE_PROFILE, BusinessParamsDTO.ParamType.SHOW_WHERE_ARE_WE_SHORTCUT_PUBLIC_PROFILE,
            BusinessParamsDTO.ParamType.SHOW_INFORMATION_SHORTCUT_PRIVATE_PROFILE, BusinessParamsDTO.ParamType.SHOW_INFORMATION_SHORTCUT_PUBLIC_PROFILE};

    /**
     * Null until it is restored in onCreate or read from the arguments in onActivityCreated, and
     * written back in onSaveInstanceState.
     */
    public Integer entityId;
    public CheckBox[] checkBoxes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A recreated fragment keeps the id it already had, so the arguments are read only when
        // there is no saved state.
        entityId = savedInstanceState == null ? null : savedInstanceState.getInt("ENTITY_ID");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppCompatLayouts.business_edit_order_placement_behavior, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (entityId == null) {
            entityId = args != null ? args.getInt("ENTITY_ID") : null;
        }
        BusinessParamsDTO params = BusinessEditActivity.loadBusiness(entityId).getBusinessParams();
        // Filled only here, after the view exists, and updateEntity reads these boxes.
        checkBoxes = new CheckBox[CHECK_BOX_IDS.length];
        for (int i = 0; i < CHECK_BOX_IDS.length; i++) {
            checkBoxes[i] = (CheckBox) getView().findViewById(CHECK_BOX_IDS[i]);
            checkBoxes[i].setChecked(params.getBooleanParam(CHECK_BOX_PARAMS[i]));
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("ENTITY_ID", entityId);
    }

    @Override
    public int getTitleResId() {
        return StringResources.order_placement_behavior_title;
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void updateEntity(FragmentActivity activity, BaseEntity entity) throws Exception {
        Business business = (Business) entity;
        BusinessParamsDTO params = business.getBusinessParams();
        for (int i = 0; i < checkBoxes.length; i++) {
            params.setParam(CHECK_BOX_PARAMS[i], checkBoxes[i].isChecked());
        }
        // Both the cached object and the serialized JSON are set, so later reads of either one see
        // the same values.
        business.mBusinessParamsCached = params;
        business.businessParamsSerialized = EntityUtils2.toJson(params);
    }

    @Override
    public void handleActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
    }
}
