/*
 * Binds a Folder category entity to an edit form and back. populateForm either loads the folder
 * for entityId or builds a new one with defaults, fills the views, and gives the folder to up to
 * two image crop helpers. saveToEntity copies the form values onto a passed folder, turning
 * checkboxes into per-role bit flags and storing params both as an object and as JSON.
 * handleActivityResult sends camera, gallery, crop and parent-picker results to whichever helper
 * is active, or to parentCategory. populateForm must run before saveToEntity, because saveToEntity
 * reads customOrdering from views.entity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.CategoryParamsDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithImage;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithKey;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;

public class CategoryEditFragment implements EditFragmentCallback {
    public FormViews views;
    public Folder parentCategory;
    public int entityId;
    public CropImageHelper primaryFragment;
    public CropImageHelper secondaryFragment;


    @Override
    public boolean isValid() {
        // The non-short-circuit & runs testValidity on all three fields, so every field is checked
        // even after an earlier one fails.
        return ((FormEditText) views.nameText).testValidity() &
                ((FormEditText) views.descriptionText).testValidity() &
                ((FormEditText) views.tagsText).testValidity();
    }

    @Override
    public String getTitle(FragmentActivity activity) {
        return activity.getString(StringResources.category);
    }

    @Override
    public void saveToEntity(FragmentActivity activity, BaseEntity entity) throws Exception {
        Folder folder = (Folder) entity;
        folder.name = views.nameText.getText().toString();
        folder.description = views.descriptionText.getText().toString();
        folder.includeTaggedItems = views.includeTaggedCheckBox.isChecked();
        // Tags are stored joined with "," while populateForm shows them joined with ", ", so the
        // same list reads back with spaces in the form.
        folder.filteringTags = AppUtils.joinUniqueValues(views.tagsText.getText().toString(), ",", true);
        folder.status = (views.unavailableCheckBox.isChecked()
                ? Folder.FolderStatus.UNAVAILABLE
                : Folder.FolderStatus.AVAILABLE).mCodeValue;

        // allowOrdering is a mask indexed by role code; only the GUEST position is written from
        // the checkbox, starting from the folder's current mask.
        folder.allowOrdering = AppUtils.withFlagAt(
                folder.allowOrdering,
                UserRoles.Role.GUEST.mCodeValue,
                views.orderingCheckBox.isChecked());

        // One checkbox drives both the GUEST and ANONYMOUS visibility flags. populateForm shows it
        // checked only when both are set, so saving a folder that had just one flag set makes both
        // match the checkbox.
        boolean isVisible = views.visibleCheckBox.isChecked();
        folder.visible = AppUtils.withFlagAt(folder.visible, UserRoles.Role.GUEST.mCodeValue, isVisible);
        folder.visible = AppUtils.withFlagAt(folder.visible, UserRoles.Role.ANONYMOUS.mCodeValue, isVisible);

        // For a new folder this is the item count set in populateForm, e.g. 5 items in the parent
        // give 5; without a prior populateForm, views.entity is null here.
        folder.customOrdering = ((Folder) views.entity).customOrdering;

        // A missing parent is accepted only for the current folder. The name, tags, flags and
        // other fields above are already copied onto the folder when this throws.
        if (parentCategory == null && !AppUtils.isCurrentFolder(folder))
            throw new Exception("The related category was null. If the problem persists please contact the administrator.");

        Folder parent = parentCategory;
        EditableEntitySaver.cacheEntity(parent);
        folder.parent = parent;

        // The spinner holds OrderingItem entries; the chosen item's ordering code becomes the
        // ORDERING param.
        OrderingItem orderingItem = (OrderingItem) views.orderingSpinner.getSelectedItem();

        CategoryParamsDTO params = folder.getParams();
        params.setParam(CategoryParamsDTO.ParamType.ORDERING, CategoryParamsDTO.Ordering.fromCodeValue(orderingItem.ordering.mCodeValue).mCodeValue);
        params.setParam(CategoryParamsDTO.ParamType.SHOW_PUBLIC_PROFILE, views.showProfileCheckBox.isChecked());
        params.setParam(CategoryParamsDTO.ParamType.EXPANDED_BY_DEFAULT_PUBLIC_PROFILE, views.expandedCheckBox.isChecked());
        // Both the cached params and their JSON form are set from the same object, so the two stay
        // in step.
        folder.mParamsCached = params;
        folder.paramsSerialized = EntityUtils2.toJson(params);
    }

    @Override
    public void populateForm(FragmentActivity activity) {
        Folder folder;
        // An entityId of 0 means a new folder; any other value loads the existing one.
        if (this.entityId != 0) {
            folder = EditableEntitySaver.getById2(Folder.class, this.entityId);
            // A parentCategory already set by the caller takes priority over the loaded folder's
            // own parent.
            if (this.parentCategory == null)
                this.parentCategory = folder.getFolder();

            views.nameText.setText(folder.name);
            views.descriptionText.setText(folder.description);
            views.includeTaggedCheckBox.setChecked(folder.includeTaggedItems);
            views.tagsText.setText(AppUtils.joinUniqueValues(folder.filteringTags, ", ", false));
            views.unavailableCheckBox.setChecked(Folder.FolderStatus.codeValueMap.get(folder.status) == Folder.FolderStatus.UNAVAILABLE);
           
            views.orderingCheckBox.setChecked(
                    AppUtils.isFlagSet(folder.allowOrdering, UserRoles.Role.GUEST.mCodeValue));

            boolean visibleForGuests =
                    AppUtils.isFlagSet(folder.visible, UserRoles.Role.GUEST.mCodeValue);
            boolean visibleForAnonymous =
                    AppUtils.isFlagSet(folder.visible, UserRoles.Role.ANONYMOUS.mCodeValue);

            boolean isVisible = visibleForGuests && visibleForAnonymous;
            views.visibleCheckBox.setChecked(isVisible);

            views.showProfileCheckBox.setChecked(folder.getParams().getBooleanParam(CategoryParamsDTO.ParamType.SHOW_PUBLIC_PROFILE));
            views.expandedCheckBox.setChecked(folder.getParams().getBooleanParam(CategoryParamsDTO.ParamType.EXPANDED_BY_DEFAULT_PUBLIC_PROFILE));

        } else {
            folder = new Folder();
            views.unavailableCheckBox.setChecked(false);
            views.orderingCheckBox.setChecked(true);
            views.visibleCheckBox.setChecked(true);

            // The default name numbers the new category after its sibling categories, e.g. 2
            // existing categories give the category string followed by " 3".
            int catsCount = ((ArrayList) MenuManager.getFolderItems(parentCategory, MenuManager.MenuItemListFilter.CATEGORIES, false)).size() + 1;
            views.nameText.setText(CrashReporter.app.getString(StringResources.category) + " " + catsCount);
            // The new folder's customOrdering is the count of all items in the parent, not only
            // categories.
            folder.customOrdering = ((ArrayList) MenuManager.getFolderItems(parentCategory, MenuManager.MenuItemListFilter.ALL, false)).size();

            views.showProfileCheckBox.setChecked(true);
            views.expandedCheckBox.setChecked(true);
        }

        // The unavailable checkbox is always hidden, yet saveToEntity still reads it: false for a
        // new folder, or the loaded folder's status for an existing one.
        views.unavailableCheckBox.setVisibility(View.GONE);
        // When guest ordering is disabled the checkbox is hidden but still feeds allowOrdering on
        // save, holding its loaded or default value.
        views.orderingCheckBox.setVisibility(AppConfig.getInstance().isGuestOrderingEnabled() ? View.VISIBLE : View.GONE);

        views.entity = folder;
        if (this.primaryFragment != null) {
            this.primaryFragment.setImageEntity(folder, folder.getImage());
        }
        if (this.secondaryFragment != null) {
            // Both helpers receive the same folder; views.entity was just set to it.
            this.secondaryFragment.setImageEntity(views.entity, ((IEntityWithImage) views.entity).getImage());
        }

        views.entityView.setTag(folder);
        views.parentText.setText(AppUtils.buildFolderPath(parentCategory));
        // Selects the spinner entry whose id matches the stored ORDERING code; OrderingItem.getId
        // returns that code.
        AsyncTaskHelper.selectSpinnerById(views.orderingSpinner, (int) folder.getParams().getLongParam(CategoryParamsDTO.ParamType.ORDERING), 0);
    }

    @Override
    public boolean isPrimaryImageChanged() {
        return this.primaryFragment != null && this.primaryFragment.imagesChanged;
    }

    @Override
    public boolean isSecondaryImageChanged() {
        return this.secondaryFragment != null && this.secondaryFragment.imagesChanged;
    }

    @Override
    public CropImageHelper getPrimaryHelper() {
        return this.primaryFragment;
    }

    @Override
    public void onResume() {
        if (this.primaryFragment != null) {
            this.primaryFragment.refreshImageView();
        }

        if (this.secondaryFragment != null) {
            this.secondaryFragment.refreshImageView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The entity class, id and parent are stored so the form can be rebuilt for the same
        // folder and parent.
        outState.putSerializable("ENTITY_CLASS", Folder.class);
        outState.putInt("ID_PARAMETER", this.entityId);
        outState.putParcelable("CURRENT_CATEGORY", this.parentCategory);

        if (this.primaryFragment != null) {
            this.primaryFragment.saveState(outState);
        }

        if (this.secondaryFragment != null) {
            this.secondaryFragment.saveState(outState);
        }
    }

    @Override
    public void handleActivityResult(
            FragmentActivity activity,
            int requestCode,
            int resultCode,
            Intent data) {

        // On cancel both helpers are deactivated, so a later result is not routed to a helper that
        // began a selection.
        if (resultCode == Activity.RESULT_CANCELED) {
            //Seems that the user did nothing or canceled the selection. Deactivate!
            if (this.primaryFragment != null)
                this.primaryFragment.isActive = false;
            if (this.secondaryFragment != null)
                this.secondaryFragment.isActive = false;

        } else if (resultCode == Activity.RESULT_OK) {
            // bundle stays null when no intent came back; only the parent-picker case reads it.
            Bundle bundle = data == null ? null : data.getExtras();

            switch (requestCode) {
                // In each image case the primary helper wins when both are active; the secondary
                // is used only if the primary is missing or inactive.
                case 10001:
                    if(this.primaryFragment != null && this.primaryFragment.isActive )
                        this.primaryFragment.handleCameraResult();
                    else if(this.secondaryFragment != null && this.secondaryFragment.isActive)
                        this.secondaryFragment.handleCameraResult();
                    break;

                case 10002:
                    if(this.primaryFragment != null && this.primaryFragment.isActive)
                        this.primaryFragment.handleImageIntent(data);
                    else if(this.secondaryFragment != null && this.secondaryFragment.isActive)
                        this.secondaryFragment.handleImageIntent(data);
                    break;

                case 10003:
                    if(this.primaryFragment != null && this.primaryFragment.isActive)
                        this.primaryFragment.reloadCroppedImage();
                    else if(this.secondaryFragment != null && this.secondaryFragment.isActive)
                        this.secondaryFragment.reloadCroppedImage();
                    break;

                // The returned parent folder is used only when it has a positive id, and it is
                // reloaded before it replaces parentCategory and the path text.
                case 10005:
                    if (bundle != null) {
                        Folder folder = bundle.getParcelable(Folder.class.getName());
                        if (folder != null && folder.id > 0) {
                            this.parentCategory = (Folder) EditableEntitySaver.reload(folder);
                            this.views.parentText.setText(AppUtils.buildFolderPath(this.parentCategory));
                        }
                    }
                    break;
            }
        }

        // Result of the image cropping activity
        if (requestCode == 203) {
            CropImageView.CropResult result = CropImageResults.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                if(this.primaryFragment != null && this.primaryFragment.isActive) {
                    this.primaryFragment.reloadCroppedImageCopy();
                }
                else if(this.secondaryFragment != null && this.secondaryFragment.isActive) {
                    this.secondaryFragment.reloadCroppedImageCopy();
                }
            } else if (resultCode == 204) {
                // result comes from the returned intent and supplies the error that is shown.
                AsyncTaskHelper.showError(activity, result.getError());
            }
        }

    }

    @Override
    public void release(FragmentActivity activity) {
        if (this.primaryFragment != null) {
            // Each helper is told whether the activity is finishing, then the field is nulled, so
            // later image checks return false and later callbacks skip it.
            this.primaryFragment.clearReferences(activity.isFinishing());
            this.primaryFragment = null;
        }
        if (this.secondaryFragment != null) {
            this.secondaryFragment.clearReferences(activity.isFinishing());
            this.secondaryFragment = null;
        }
    }

    @Override
    public CropImageHelper getSecondaryHelper() {
        return this.secondaryFragment;
    }

    /**
     * Holds the form's widgets; nameText, descriptionText, entity and the other fields used above
     * come from BaseViewHolder.
     */
    public static class FormViews extends BaseViewHolder {
        public CheckBox unavailableCheckBox;
        public CheckBox orderingCheckBox;
        public CheckBox visibleCheckBox;
        public CheckBox includeTaggedCheckBox;
        public TextView tagsText;
        public LinearLayout container;
        public TextView parentText;
        public Spinner orderingSpinner;
        public CheckBox showProfileCheckBox;
        public CheckBox expandedCheckBox;

        public View secondView;
        public View firstView;
        public View entityView;
    }

    /**
     * Spinner entry wrapping an Ordering value; its id is the ordering's code so selectSpinnerById
     * can match it, and toString supplies the shown label.
     */
    public static class OrderingItem implements IEntityWithKey {
        public CategoryParamsDTO.Ordering ordering;

        public OrderingItem(CategoryParamsDTO.Ordering ordering) {
            this.ordering = ordering;
        }

        @Override
        public void setId(int entityId) {
            // The id is always derived from the wrapped ordering and cannot be set.
            throw new UnsupportedOperationException("Not implemented");
        }

        @Override
        public int getId() {
            return ordering.mCodeValue;
        }

        @Override
        public String toString() {
            int textId = ordering.getTitleResId();
            // A title resource id of -2 produces the literal label "Unrecognized" instead of a
            // string lookup.
            return textId == -2 ? "Unrecognized" : CrashReporter.app.getString(ordering.getTitleResId());
        }
    }
}
