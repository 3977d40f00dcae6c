/*
 * Drives a product edit form. populateForm loads a stored product by id, or builds a new one with
 * defaults, and fills the view holder. handleActivityResult takes back images, crops, a chosen
 * category and edited price and modifier lists from other screens. isValid checks the inputs, and
 * saveToEntity copies the form, category, lists and display parameters onto a product, setting
 * both cached objects and their JSON strings. The category, prices and modifiers fields are shared
 * by all these steps. populateForm must run before saveToEntity, which reads the product it stores
 * in the view holder.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.commonui.helpers.SlideHelper;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Modifier;
import com.ixlara.ecat.core.data.domainentities.ParamsContainerBase;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.ItemParamsDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each image helper may be null, so every method checks it before use; release sets both to null,
 * after which the image-changed checks return false.
 */
public class ProductEditor implements EditFragmentCallback {

    public ProductEditorViews viewHolder;
    /**
     * Zero means a new product: populateForm then builds a fresh Product instead of loading one by
     * id.
     */
    public int productId;
    /**
     * Must be non-null by the time saveToEntity runs, or saving throws before the folder is
     * assigned.
     */
    public Folder category;
    public CropImageHelper primaryImageHelper;
    public CropImageHelper secondaryImageHelper;
    /**
     * Stays null until populateForm copies the stored list or a result from another screen
     * replaces it; an empty list is saved as null.
     */
    public ArrayList<Price> prices;
    public ArrayList<Modifier> modifiers;

    /**
     * False when the helper is absent, so a released or never-created helper counts as unchanged.
     */
    @Override
    public boolean isPrimaryImageChanged() { return primaryImageHelper != null && primaryImageHelper.imagesChanged; }
    @Override
    public boolean isSecondaryImageChanged() { return secondaryImageHelper != null && secondaryImageHelper.imagesChanged; }
    @Override
    public String getTitle(FragmentActivity activity) {
        return activity.getString(StringResources.item);
    }
    @Override
    public CropImageHelper getPrimaryHelper() {
        return primaryImageHelper;
    }

    @Override
    public CropImageHelper getSecondaryHelper() {
        return secondaryImageHelper;
    }

    /**
     * Extends BaseViewHolder, which supplies productNameInput, descriptionInput and entity, all
     * used by the methods below.
     */
    public static class ProductEditorViews extends BaseViewHolder {
        public FormEditText tagsInput;
        public FormEditText videoTitleInput;
        public FormEditText videoUrlInput;
        public CheckBox unavailableCheck;
        public CheckBox allowOrderingCheck;
        public CheckBox visibleCheck;
        public CheckBox publicProfileCheck;
        public View videoRow;
        public View categoryRow;
        public View priceRow;
        public View modifierRow;
        public View paramsFooter;
        public View paramsRow;
        public View publicProfileLayout;
        public View publicProfileOptionsLayout;
        public LinearLayout modifierContainer;
        public RadioButton useDefaultParamsRadio;
        public RadioButton customParamsRadio;
        public View customParamsLayout;
        public Spinner transitionSpinner;
        public FormEditText transitionDelayInput;
        public FormEditText slideDelayInput;
        public CheckBox showNameCheck;
        public CheckBox showDescriptionCheck;
        public CheckBox showPriceCheck;
        public TextView categoryText;
        public View btnSelectPath;
        public View lytSmallImage;
        public View lytLargeImage;
        public View lytVideoUrl;
        /**
         * Both sections are created with the holder, so the bind methods can reach their footer,
         * placeholder and container views without a null check on the section itself.
         */
        public ItemViewHolder priceSection = new ItemViewHolder();
        public ItemViewHolder modifierSection = new ItemViewHolder();
    }

    @Override
    public void onResume() {
        // Lets each helper redraw its image view when the screen comes back to the foreground.
        if (primaryImageHelper != null) primaryImageHelper.refreshImageView();
        if (secondaryImageHelper != null) secondaryImageHelper.refreshImageView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The price and modifier keys match the ones handleActivityResult reads from result
        // extras, so both sides use the same list format.
        outState.putSerializable("ENTITY_CLASS", Product.class);
        outState.putInt("ID_PARAMETER", productId);
        outState.putParcelable("CURRENT_CATEGORY", category);
        outState.putSerializable("PRICE_ARRAY", prices);
        outState.putSerializable("MODIFIER_ARRAY", modifiers);

        // Each helper writes its own state into the same bundle.
        if (primaryImageHelper != null) primaryImageHelper.saveState(outState);
        if (secondaryImageHelper != null) secondaryImageHelper.saveState(outState);
    }

    @Override
    public void handleActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        // On cancel, both helpers are marked inactive, so a later result is not sent to a helper
        // that started an image pick the user abandoned.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (primaryImageHelper != null) primaryImageHelper.isActive = false;
            if (secondaryImageHelper != null) secondaryImageHelper.isActive = false;
        }
        else if (resultCode == Activity.RESULT_OK) {
            // extras is null whenever data is null, and the category, price and modifier cases
            // skip their work in that case.
            Bundle extras = data == null ? null : data.getExtras();
            switch(requestCode) {
                case 10001:
                    // When both helpers are active, only the primary one receives the result,
                    // because of the else-if.
                    if (primaryImageHelper != null && primaryImageHelper.isActive) {
                        primaryImageHelper.handleCameraResult();
                    }
                    else if (secondaryImageHelper != null && secondaryImageHelper.isActive) {
                        secondaryImageHelper.handleCameraResult();

                        // If the primary icon is undefined or custom, derive it from the secondary image
                        if (primaryImageHelper != null && secondaryImageHelper != null &&
                                (primaryImageHelper.iconType == CropMode.UNDEFINED
                                    || primaryImageHelper.iconType == CropMode.CUSTOM)) {
                            // The secondary image is reduced to a 256 by 256 center-cropped
                            // bitmap, whatever its original size, and applied as the primary
                            // image.
                            Bitmap secondaryBitmap = secondaryImageHelper.bitmap;
                            Resizer resizer = new Resizer(256, 256, ImageView.ScaleType.CENTER_CROP);
                            Bitmap resizedBitmap = resizer.resize(secondaryBitmap);

                            primaryImageHelper.applyBitmap(resizedBitmap);
                        }
                    }
                    break;

                case 10002:
                    if (primaryImageHelper != null && primaryImageHelper.isActive) {
                        // data is passed through as is and may be null here.
                        primaryImageHelper.handleImageIntent(data);
                    }
                    else if (secondaryImageHelper != null && secondaryImageHelper.isActive) {
                        secondaryImageHelper.handleImageIntent(data);

                        // If the primary icon is undefined or custom, derive it from the secondary image
                        if (primaryImageHelper != null && secondaryImageHelper != null &&
                                (primaryImageHelper.iconType == CropMode.UNDEFINED
                                    || primaryImageHelper.iconType == CropMode.CUSTOM)) {
                            Bitmap secondaryBitmap = secondaryImageHelper.bitmap;
                            Resizer resizer = new Resizer(256, 256, ImageView.ScaleType.CENTER_CROP);
                            Bitmap resizedBitmap = resizer.resize(secondaryBitmap);

                            primaryImageHelper.applyBitmap(resizedBitmap);
                        }
                    }
                    break;

                case 10003:
                    if (primaryImageHelper != null && primaryImageHelper.isActive) {
                        // For this code the helper reloads its cropped image, and the primary
                        // helper again takes priority.
                        primaryImageHelper.reloadCroppedImage();
                    }
                    else if (secondaryImageHelper != null && secondaryImageHelper.isActive) {
                        secondaryImageHelper.reloadCroppedImage();
                    }
                    break;

                case 10005:
                    if (extras != null) {
                        final Folder currentCategory = extras.getParcelable(Folder.class.getName());

                        // Only a category with a positive id is accepted; it is reloaded through
                        // EditableEntitySaver, and its path is shown in the category text.
                        if (currentCategory != null && currentCategory.id > 0) {
                            category = (Folder) EditableEntitySaver.reload(currentCategory);
                            viewHolder.categoryText.setText(AppUtils.buildFolderPath(category));
                        }
                    }
                    break;

                case 10007:
                    if (extras != null) {
                        // Replaces the whole price list with the one returned under the same key
                        // used in onSaveInstanceState, then redraws the price section.
                        prices = (ArrayList<Price>) extras.getSerializable("PRICE_ARRAY");
                        bindPriceSection(activity, viewHolder, prices);
                    }
                    break;

                case 10008:
                    if (extras != null) {
                        // The modifier list is replaced the same way, and its section is bound to
                        // the product already held in the view holder.
                        modifiers = (ArrayList<Modifier>) extras.getSerializable("MODIFIER_ARRAY");
                        bindModifierSection(activity, viewHolder.modifierSection, viewHolder.entity, modifiers);
                    }
                    break;
            }
        }

        // This check sits outside the result-code branch, so it runs for every result code; the
        // crop result is read first but used only for its error.
        if (requestCode == 203) {
            final CropImageView.CropResult result = CropImageResults.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                if (primaryImageHelper != null && primaryImageHelper.isActive) {
                    // With a successful crop, the active helper reloads its cropped image copy,
                    // and the primary helper wins when both are active.
                    primaryImageHelper.reloadCroppedImageCopy();
                }
                else if (secondaryImageHelper != null && secondaryImageHelper.isActive) {
                    secondaryImageHelper.reloadCroppedImageCopy();
                }
            } else if (resultCode == 204) {
                AsyncTaskHelper.showError(activity, result.getError());
            }
        }
    }

    @Override
    public boolean isValid() {
        // The single & evaluates every testValidity call even after one fails, so each invalid
        // field is checked in one pass. The video URL is validated only when it is non-empty,
        // because || skips the check for empty text.
        return ((FormEditText) viewHolder.productNameInput).testValidity() & ((FormEditText) viewHolder.descriptionInput).testValidity()
            & viewHolder.tagsInput.testValidity() & viewHolder.videoTitleInput.testValidity()
            & (TextUtils.isEmpty(viewHolder.videoUrlInput.getText()) || viewHolder.videoUrlInput.testValidity())
            & viewHolder.transitionDelayInput.testValidity() & viewHolder.slideDelayInput.testValidity();
    }

    @Override
    public void populateForm(FragmentActivity activity) {
        Product product;

        // A nonzero id loads the stored product; zero takes the new-product branch below.
        if (productId != 0) {
            product = EditableEntitySaver.getById2(Product.class, productId);

            // The null checks keep a category or list already set, for example by
            // handleActivityResult, instead of overwriting it with the stored values.
            if (category == null) category = product.getFolder();
            if (prices == null) {
                // Copies into a new ArrayList, so edits to the list do not change the product's
                // own list before saving.
                prices = new ArrayList<>(product.getPriceList());
            }
            if (modifiers == null) {
                modifiers = new ArrayList<>(product.getModifierPriceList());
            }

            viewHolder.productNameInput.setText(product.name);
            viewHolder.descriptionInput.setText(product.description);
            // Tags are shown joined with ", " but saved joined with ",", as in saveToEntity.
            viewHolder.tagsInput.setText(AppUtils.joinUniqueValues(product.tags, ", ", false));
            viewHolder.videoTitleInput.setText(product.videoTitle);
            viewHolder.videoUrlInput.setText(product.videoUrl);
            // The stored status code is mapped back to a ProductStatus through codeValueMap; the
            // box is checked only for UNAVAILABLE.
            viewHolder.unavailableCheck.setChecked((Product.ProductStatus) Product.ProductStatus.codeValueMap.get(product.status)
                    == Product.ProductStatus.UNAVAILABLE);
            viewHolder.allowOrderingCheck.setChecked(AppUtils.hasFlag(product.allowOrdering, UserRoles.Role.GUEST.mCodeValue));
            final boolean b1 = AppUtils.hasFlag(product.visible, UserRoles.Role.GUEST.mCodeValue);
            final boolean b2 = AppUtils.hasFlag(product.visible, UserRoles.Role.ANONYMOUS.mCodeValue);
            // Visible is checked only when both the GUEST and ANONYMOUS flags are set;
            // saveToEntity writes both flags to the same value.
            viewHolder.visibleCheck.setChecked(b1 && b2);
            viewHolder.publicProfileCheck.setChecked(product.getParams().getBooleanParam(ItemParamsDTO.ParamType.SHOW_PUBLIC_PROFILE));
        }
        else {
            product = new Product();
            viewHolder.unavailableCheck.setChecked(false);
            viewHolder.allowOrderingCheck.setChecked(true);
            viewHolder.visibleCheck.setChecked(true);
            // The default name uses the count of ITEMS in the category plus one; with 3 items it
            // becomes the item string followed by " 4".
            int itemCount = MenuManager.getFolderItems(category, MenuManager.MenuItemListFilter.ITEMS, false).size();
            viewHolder.productNameInput.setText(CrashReporter.app.getString(StringResources.item) + " " + (itemCount + 1));
            // customOrdering takes the count of all entries in the category under the ALL filter,
            // for example 5, and saveToEntity copies it back from the held entity.
            product.customOrdering = MenuManager.getFolderItems(category, MenuManager.MenuItemListFilter.ALL, false).size();
            viewHolder.publicProfileCheck.setChecked(true);
        }

        final ParamsContainerBase params = product.getParams();
        // The custom-parameter inputs are shown only when the stored params do not use the
        // defaults.
        if (params.getBooleanParam(ItemParamsDTO.ParamType.USE_DEFAULT_PARAMS)) {
            viewHolder.useDefaultParamsRadio.setChecked(true);
            viewHolder.customParamsLayout.setVisibility(View.GONE);
        }
        else {
            viewHolder.customParamsRadio.setChecked(true);
            viewHolder.customParamsLayout.setVisibility(View.VISIBLE);
        }

        final long effectOrdinal = params.getLongParam(ItemParamsDTO.ParamType.TRANSITION_EFFECT_CODE_VALUE);
        // The stored effect code is cast from long to int to select the spinner entry, with 0
        // passed as the fallback argument.
        AsyncTaskHelper.selectSpinnerById(viewHolder.transitionSpinner, (int)effectOrdinal, 0);

        long delay = params.getLongParam(ItemParamsDTO.ParamType.TRANSITION_DELAY_MILLIS);
        // Milliseconds are shown as seconds, so 2500 becomes "2.5"; saveToEntity reverses this
        // conversion.
        viewHolder.transitionDelayInput.setText(String.valueOf(delay / 1000.0f));

        delay = params.getLongParam(ItemParamsDTO.ParamType.SLIDE_DELAY_MILLIS);
        viewHolder.slideDelayInput.setText(String.valueOf(delay / 1000.0f));

        viewHolder.showNameCheck.setChecked(params.getBooleanParam(ItemParamsDTO.ParamType.SHOW_NAME));
        viewHolder.showDescriptionCheck.setChecked(params.getBooleanParam(ItemParamsDTO.ParamType.SHOW_DESCRIPTION));
        viewHolder.showPriceCheck.setChecked(params.getBooleanParam(ItemParamsDTO.ParamType.SHOW_PRICE));

        // Hide inputs for features the current settings don't enable
        viewHolder.unavailableCheck.setVisibility(View.GONE);
        viewHolder.allowOrderingCheck.setVisibility(AppConfig.getInstance().isOrderingEnabled() ? View.VISIBLE : View.GONE);
        viewHolder.visibleCheck.setVisibility(AppConfig.getInstance().isVisibilityEnabled() ? View.VISIBLE : View.GONE);
        viewHolder.publicProfileLayout.setVisibility(AppConfig.getInstance().isPublicProfileEnabled() ? View.VISIBLE : View.GONE);
        viewHolder.publicProfileOptionsLayout.setVisibility(AppConfig.getInstance().isPublicProfileEnabled() ? View.VISIBLE : View.GONE);

        // The entity must be stored before the two bind calls, because bindPriceSection tags its
        // views with viewHolder.entity.
        viewHolder.entity = product;
        bindPriceSection(activity, viewHolder, prices);
        bindModifierSection(activity, viewHolder.modifierSection, viewHolder.entity, modifiers);

        // Both helpers get the same product image; the cast assumes Product implements
        // IEntityWithImage.
        if (primaryImageHelper != null) primaryImageHelper.setImageEntity(viewHolder.entity, ((IEntityWithImage)viewHolder.entity).getImage());
        if (secondaryImageHelper != null) secondaryImageHelper.setImageEntity(viewHolder.entity, ((IEntityWithImage)viewHolder.entity).getImage());

        viewHolder.categoryText.setText(AppUtils.buildFolderPath(category));
    }

    @Override
    public void saveToEntity(FragmentActivity activity, BaseEntity anEntity) throws Exception {
        Product product = (Product) anEntity;
        // The fields below are written onto anEntity before the category check, so they are
        // already changed if that check throws.
        product.name = viewHolder.productNameInput.getText().toString();
        product.description = viewHolder.descriptionInput.getText().toString();
        product.tags = AppUtils.joinUniqueValues(viewHolder.tagsInput.getText().toString(), ",", true);
        product.videoTitle = viewHolder.videoTitleInput.getText().toString();
        product.videoUrl = viewHolder.videoUrlInput.getText().toString();
        // Writes the code value of UNAVAILABLE or AVAILABLE, the reverse of the codeValueMap
        // lookup in populateForm.
        product.status = (viewHolder.unavailableCheck.isChecked() ? Product.ProductStatus.UNAVAILABLE : Product.ProductStatus.AVAILABLE).mCodeValue;
        product.allowOrdering = AppUtils.withFlagAt(product.allowOrdering, UserRoles.Role.GUEST.mCodeValue, viewHolder.allowOrderingCheck.isChecked());
        boolean isVisible = viewHolder.visibleCheck.isChecked();
        // One checkbox drives two flags, GUEST and ANONYMOUS, so both are always saved together.
        product.visible = AppUtils.withFlagAt(product.visible, UserRoles.Role.GUEST.mCodeValue, isVisible);
        product.visible = AppUtils.withFlagAt(product.visible, UserRoles.Role.ANONYMOUS.mCodeValue, isVisible);
        // Takes the ordering from the product built in populateForm, so that method must have run
        // first; a new product keeps its computed position this way.
        product.customOrdering = ((Product)viewHolder.entity).customOrdering;

        if (category == null) {
            throw new Exception("The related category was null. If the problem persists please contact the administrator.");
        }

        EditableEntitySaver.cacheEntity(category);
        product.folder = category;

        // An empty or null list is stored as null, and the same value is set as both the cached
        // list and the JSON string source.
        ArrayList<Price> prices = this.prices != null && this.prices.size() >= 1 ? this.prices : null;
        product.mPriceListCached = prices;
        product.priceArraySerialized = EntityUtils2.toJson(prices);

        // Modifiers follow the same rule as prices: fewer than one entry becomes null in both the
        // cache and the serialized field.
        ArrayList<Modifier> modListCached = this.modifiers != null && this.modifiers.size() >= 1 ? this.modifiers : null;
        product.mModifierPriceListCached = modListCached;
        product.modifierPriceArraySerialized = EntityUtils2.toJson(modListCached);

        ItemParamsDTO params = product.getParams();
        params.setParam(ItemParamsDTO.ParamType.USE_DEFAULT_PARAMS, viewHolder.useDefaultParamsRadio.isChecked());
        final SlideHelper.TransitionEffectItem transitionEffectItem = (SlideHelper.TransitionEffectItem)viewHolder.transitionSpinner.getSelectedItem();
        params.setParam(ItemParamsDTO.ParamType.TRANSITION_EFFECT_CODE_VALUE, transitionEffectItem.transitionEffect.codeValue);
        // The seconds text is parsed as a float and converted to milliseconds, so "2.5" becomes
        // 2500. Text that cannot be parsed throws NumberFormatException out of this method.
        params.setParam(ItemParamsDTO.ParamType.TRANSITION_DELAY_MILLIS, (int)(Float.parseFloat(viewHolder.transitionDelayInput.getText().toString()) * 1000));
        params.setParam(ItemParamsDTO.ParamType.SLIDE_DELAY_MILLIS, (int)(Float.parseFloat(viewHolder.slideDelayInput.getText().toString()) * 1000));
        params.setParam(ItemParamsDTO.ParamType.SHOW_NAME, viewHolder.showNameCheck.isChecked());
        params.setParam(ItemParamsDTO.ParamType.SHOW_DESCRIPTION, viewHolder.showDescriptionCheck.isChecked());
        params.setParam(ItemParamsDTO.ParamType.SHOW_PRICE, viewHolder.showPriceCheck.isChecked());
        params.setParam(ItemParamsDTO.ParamType.SHOW_PUBLIC_PROFILE, viewHolder.publicProfileCheck.isChecked());

        // The cached params object and its JSON string are set from the same instance, so both
        // stay consistent.
        product.mParamsCached = params;
        product.paramsSerialized = EntityUtils2.toJson(params);
    }

    /**
     * Tags the footer and placeholder with the held entity and fills the container with the price
     * list under the localized "prices" title.
     */
    public static void bindPriceSection(Activity activity, ProductEditorViews viewHolder, List<Price> prices) {
        viewHolder.priceSection.footerContainer.setTag(viewHolder.entity);
        viewHolder.priceSection.placeholderView.setTag(viewHolder.entity);
        AsyncTaskHelper.fillPriceList(viewHolder.priceSection.containerView, prices, activity.getString(StringResources.prices), false);
    }

    /**
     * Takes the section and the entity directly rather than the whole holder; otherwise it works
     * like bindPriceSection, for modifiers.
     */
    public static void bindModifierSection(Activity activity, ItemViewHolder modifierViewHolder, BaseEntity entity, List<Modifier> modifiers) {
        modifierViewHolder.footerContainer.setTag(entity);
        modifierViewHolder.placeholderView.setTag(entity);
        AsyncTaskHelper.fillModifierList(modifierViewHolder.containerView, modifiers, activity.getString(StringResources.modifiers), false);
    }

    @Override
    public void release(FragmentActivity activity) {
        if (primaryImageHelper != null) {
            // Each helper is told whether the activity is finishing, then set to null, so later
            // calls skip it.
            primaryImageHelper.clearReferences(activity.isFinishing());
            primaryImageHelper = null;
        }

        if (secondaryImageHelper != null) {
            secondaryImageHelper.clearReferences(activity.isFinishing());
            secondaryImageHelper = null;
        }
    }
}
