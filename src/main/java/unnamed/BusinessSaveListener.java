/*
 * When clicked, passes a fresh Business to the hosting BusinessEditActivity's applyToFragments,
 * converts the result to a BusinessDTO and opens the map with it. Any exception is shown as an
 * error and does not propagate.
 */
package unnamed;

import android.view.View;

import com.ixlara.ecat.activity.BusinessEditActivity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessDTO;

public class BusinessSaveListener implements View.OnClickListener {
  public final BusinessGeoLocationFragment fragment;

  public BusinessSaveListener(BusinessGeoLocationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    try {
      Business updatedClient = new Business();

      ((BusinessEditActivity) fragment.getActivity()).applyToFragments(updatedClient);

      BusinessDTO businessDTO = new BusinessDTO();
      businessDTO.populateFrom(updatedClient, false);

      NavigationActions.openMap(fragment.getActivity(), businessDTO);
    } catch (Exception e) {
      AsyncTaskHelper.showError(fragment.getActivity(), e);
    }
  }
}
