/*
 * Connects the name and description inputs of a form to a Menu entity, identified by entityId.
 * populateForm loads the stored menu into the inputs. saveToEntity copies the text back onto the
 * given entity, and isValid checks both inputs. onSaveInstanceState records the entity class and
 * id. The image hooks report no changes and no crop helpers.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Menu;

public class MenuEditHelper implements EditFragmentCallback{
    public BaseViewHolder binding;
    public int entityId;

    @Override
    public void populateForm(FragmentActivity parentActivity) {
        // An id of zero skips loading, so the form keeps whatever the inputs already hold.
        if(entityId != 0){
            Menu entity = EditableEntitySaver.getById2(Menu.class, entityId);
            binding.nameInput.setText(entity.name);
            binding.descriptionInput.setText(entity.description);
        }

    }

    @Override
    public void saveToEntity(FragmentActivity fragmentActivity, BaseEntity anEntity) throws Exception {
        Menu entity = (Menu) anEntity;
        entity.name = binding.nameInput.getText().toString();
        entity.description = binding.descriptionInput.getText().toString();
    }

    @Override
    public boolean isPrimaryImageChanged() {
        return false;
    }

    @Override
    public void release(FragmentActivity parentActivity) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean isSecondaryImageChanged() {
        return false;
    }

    @Override
    public String getTitle(FragmentActivity parentActivity) {
        // The && short-circuit means the current menu is dereferenced only when a business exists.
        return AppUtils.getCurrentBusiness()!=null && entityId == MenuManager.getCurrentMenu().id?
                parentActivity.getString(StringResources.current_catalog):parentActivity.getString(StringResources.catalog);
    }

    @Override
    public CropImageHelper getPrimaryHelper() {
        return null;
    }

    @Override
    public CropImageHelper getSecondaryHelper() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These two keys are how the entity class and id are written into the saved state.
        outState.putSerializable("ENTITY_CLASS", Menu.class);
        outState.putInt("ID_PARAMETER", entityId);
    }


    @Override
    public boolean isValid() {
        // The non-short-circuit & runs both validity tests, so both inputs show their errors even
        // when the first one fails.
        return ((FormEditText) binding.nameInput).testValidity() & ((FormEditText) binding.descriptionInput).testValidity();
    }

    @Override
    public void handleActivityResult(FragmentActivity parentActivity, int requestCode, int resultCode, Intent data) {

    }
}
