/*
 * Backs an edit screen for a Table, called an order location in the screen title, filling a bound
 * form from a stored or new table. It writes the name, description and availability back on save,
 * and routes camera, image-pick and crop results to one of two optional image helpers. Whichever
 * helper is marked active gets the result, with the primary helper checked first. Its id and image
 * state are stored on save and can be freed on release.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithImage;
import com.theartofdev.edmodo.cropper.CropImageView;

public class TableEditDelegate implements EditFragmentCallback {


    /**
     * Holds the name, description and checkbox views and the entity being edited; it must be set
     * before populateForm runs.
     */
    public CheckableViewHolder binding;
    public CropImageHelper primaryHelper;
    public CropImageHelper secondaryHelper;
    /**
     * Zero means a new table; any other value is loaded by id.
     */
    public int entityId;

    @Override
    public void populateForm(final FragmentActivity activity) {
        Table table = null;
        // Only an existing table fills the fields; the checkbox is checked when the table is
        // UNAVAILABLE.
        if (entityId != 0) {
            table = EditableEntitySaver.getById2(Table.class, entityId);
            binding.nameField.setText(table.name);
            binding.descriptionField.setText(table.description);
            binding.checkBox
                    .setChecked(table.getOrderLocationStatus() == Table.OrderLocationStatus.UNAVAILABLE);
        } else {
            table = new Table();
        }
        // The entity is stored on the binding so the secondary helper below and later callers see
        // the same object.
        binding.entity = table;
        if (primaryHelper != null) {
            // Both helpers cast the table to IEntityWithImage, so a table must implement that
            // interface.
            primaryHelper.setImageEntity(table, ((IEntityWithImage) table).getImage());
        }
        if (secondaryHelper != null) {
            BaseEntity entity = binding.entity;
            secondaryHelper.setImageEntity(entity, ((IEntityWithImage) entity).getImage());
        }
    }

    @Override
    public String getTitle(final FragmentActivity activity) {
        return activity.getString(StringResources.order_location);
    }

    /**
     * Passes whether the activity is finishing, so the helper can tell a final close apart from a
     * temporary teardown.
     */
    private void releaseHelper(final CropImageHelper helper, final FragmentActivity activity) {
        if (helper != null) {
            helper.clearReferences(activity.isFinishing());
        }
    }

    /**
     * Nulls each helper after releasing it, so later calls such as onResume or
     * handleActivityResult skip them.
     */
    @Override
    public void release(FragmentActivity activity) {
        releaseHelper(primaryHelper, activity);
        primaryHelper = null;
        releaseHelper(secondaryHelper, activity);
        secondaryHelper = null;
    }

    @Override
    public CropImageHelper getPrimaryHelper() {
        return primaryHelper;
    }

    @Override
    public CropImageHelper getSecondaryHelper() {
        return secondaryHelper;
    }

    @Override
    public void onResume() {
        if (primaryHelper != null) {
            primaryHelper.refreshImageView();
        }
        if (secondaryHelper != null) {
            secondaryHelper.refreshImageView();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saves the entity class and id under keys that let the screen rebuild the same table, and
        // both helpers save their state into the same bundle.
        outState.putSerializable("ENTITY_CLASS", Table.class);
        outState.putInt("ID_PARAMETER", entityId);
        if (primaryHelper != null) {
            primaryHelper.saveState(outState);
        }
        if (secondaryHelper != null) {
            secondaryHelper.saveState(outState);
        }
    }

    @Override
    public boolean isPrimaryImageChanged() {
        // A missing helper counts as unchanged.
        return primaryHelper != null ? primaryHelper.imagesChanged : false;
    }

    @Override
    public boolean isSecondaryImageChanged() {
        return secondaryHelper != null ? secondaryHelper.imagesChanged : false;
    }

    @Override
    public void saveToEntity(final FragmentActivity activity, final BaseEntity entity) throws Exception {
        Table table = (Table) entity;
        table.name = binding.nameField.getText().toString();
        table.description = binding.descriptionField.getText().toString();
        // The checkbox maps to UNAVAILABLE when checked and AVAILABLE otherwise, and the stored
        // value is the code of that status.
        table.status = (binding.checkBox.isChecked() ? Table.OrderLocationStatus.UNAVAILABLE
                : Table.OrderLocationStatus.AVAILABLE).mCodeValue;


    }

    @Override
    public boolean isValid() {
        final FormEditText nameField = (FormEditText) binding.nameField;
        final FormEditText descriptionField = (FormEditText) binding.descriptionField;
        // The & runs both validity checks even when the first fails.
        final boolean fieldsValid = nameField.testValidity() &
                descriptionField.testValidity();
        return fieldsValid;
    }


    @Override
    public void handleActivityResult(FragmentActivity activity, int requestCode, int resultCode,
                                     Intent data) {
        // A canceled result (0) clears the active flag on both helpers, so no helper is left
        // expecting an image.
        if (resultCode == 0) {
            if (primaryHelper != null) {
                primaryHelper.isActive = false;
            }
            if (secondaryHelper != null) {
                secondaryHelper.isActive = false;
            }
        } else if (resultCode == -1) {
            final Bundle bundle = data != null ? data.getExtras() : null;
            switch (requestCode) {
                case 10001:
                    // The primary helper wins when both are active; the secondary is used only
                    // when the primary is missing or inactive.
                    if (primaryHelper != null && primaryHelper.isActive) {
                        primaryHelper.handleCameraResult();
                    } else if (secondaryHelper != null && secondaryHelper.isActive) {
                        secondaryHelper.handleCameraResult();
                    }
                    break;
                case 10002:
                    if (primaryHelper != null && primaryHelper.isActive) {
                        primaryHelper.handleImageIntent(data);
                    } else if (secondaryHelper != null && secondaryHelper.isActive) {
                        secondaryHelper.handleImageIntent(data);
                    }
                    break;
                case 10003:
                    if (primaryHelper != null && primaryHelper.isActive) {
                        primaryHelper.reloadCroppedImage();
                    } else if (secondaryHelper != null && secondaryHelper.isActive) {
                        secondaryHelper.reloadCroppedImage();
                    }
                    break;
            }
        }
        // Result of the crop activity
        if (requestCode == 203) {
            final CropImageView.CropResult result = CropImageResults
                    .getActivityResult(data);

            if (resultCode == -1) {
                if (primaryHelper != null && primaryHelper.isActive) {
                    primaryHelper.reloadCroppedImageCopy();
                } else if (secondaryHelper != null && secondaryHelper.isActive) {
                    secondaryHelper.reloadCroppedImageCopy();
                }
            } else if (resultCode == 204) {
                AsyncTaskHelper.showError(activity, result.getError());
            }
        }
    }
}
