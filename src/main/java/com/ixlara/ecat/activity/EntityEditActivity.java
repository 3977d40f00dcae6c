/*
 * Creates or edits one stored catalog entity (Product, Folder, Table or Menu) through an editor
 * delegate that is chosen by the entity class passed in the launching intent. onCreate reads the
 * class, id and parent folder from the saved state or the extras, loads or creates the entity,
 * builds and wires that editor's form views, and has the editor fill the form; later lifecycle
 * calls are passed on to the same editor field. Saving goes from the toolbar button or the exit
 * dialog through validateAndSave, which compares the form with the entity and hands persistEntity
 * to the activity tracker; persistEntity stores changed images first and then the entity, under
 * SyncManager2.syncLock. Leaving goes through confirmExit, which asks before discarding changes.
 * The static launchers check licences and start this activity for a result with request code 10004
 * for new entities and 10006 for edits.
 */
package com.ixlara.ecat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.commonui.helpers.SlideHelper;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.Modifier;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.Table;
import com.ixlara.ecat.core.data.domainentities.dtos.CategoryParamsDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.ICatalogItem;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithImage;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithName;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntityWithUserGuid;
import com.ixlara.ecat.core.image.ResourceFromEntityImage;
import com.ixlara.md.core.data.domainentities.License;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import unnamed.AppUtils;
import unnamed.CategoryEditFragment;
import unnamed.CategoryClickListener;
import unnamed.CrashReporter;
import unnamed.CropImageHelper;
import unnamed.CropMode;
import unnamed.CustomValuesCheckedListener;
import unnamed.AsyncTaskHelper;
import unnamed.DrawableUtils;
import unnamed.EditFragmentCallback;
import unnamed.EditableEntitySaver;
import unnamed.EntityUtils;
import unnamed.ErrorActionHandler;
import unnamed.ErrorMessage;
import unnamed.AppConfig;
import unnamed.ImageCache;
import unnamed.AppCompatLayouts;
import unnamed.LicenseManager;
import unnamed.ItemViewHolder;
import unnamed.Logger;
import unnamed.AttrIds;
import unnamed.MenuEditHelper;
import unnamed.BaseViewHolder;
import unnamed.ModifierClickListener;
import unnamed.NavigationActions;
import unnamed.PriceListClickListener;
import unnamed.ProductEditor;
import unnamed.ProductPathClickListener;
import unnamed.OrderLocationCallback;
import unnamed.SessionManager;
import unnamed.ClickToggleListener;
import unnamed.StringResources;
import unnamed.SyncManager2;
import unnamed.TableEditDelegate;
import unnamed.CheckableViewHolder;
import unnamed.CheckedListener;
import unnamed.ViewIds2;

public class EntityEditActivity
        extends BaseAppCompatActivity{
    /**
     * Tag passed to Logger when creating the entity fails.
     */
    public static final String TAG2 = EntityEditActivity.class.getSimpleName();

    /**
     * Set in onCreate from saved state or the ENTITY_CLASS extra; it decides which editor and
     * layout are used.
     */
    public Class<? extends BaseEntity> entityClass;
    /**
     * Zero or less means a new entity; persistEntity replaces it with the stored id so
     * startLockActivity can reload the saved row.
     */
    public Integer                     entityId;
    /**
     * The entity the form edits: loaded by id, or a new instance of entityClass; it stays null if
     * instantiation fails with anything other than a NullPointerException.
     */
    public BaseEntity                  entity;

    /**
     * Parent folder for a new product or folder, reloaded from the store so the editor gets a
     * current copy; it is null when launched through startEdit.
     */
    public Folder                      currentFolder;

    /**
     * Price and modifier lists are read only from saved state, so on a first launch both are null
     * when handed to ProductEditor.
     */
    public ArrayList<Price>            prices;
    public ArrayList<Modifier>         modifiers;

    /**
     * Delegate that owns the form for the current entity class; every lifecycle override below
     * calls it, so it must be set in onCreate before any of them run.
     */
    public EditFragmentCallback        editor;

    /**
     * Static wrapper that lets the anonymous Callable in validateAndSave run persistEntity on this
     * activity.
     */
    public static BaseEntity runPersist(final EntityEditActivity obj) throws Exception {
        return obj.persistEntity();
    }

    /**
     * Static wrapper used by the save branch of the exit dialog in confirmExit.
     */
    public static void runSave(final EntityEditActivity obj) {
        obj.validateAndSave();
    }

    /**
     * Reloads the entity from the store by class and current id rather than handing back the
     * in-memory object, so after a save the caller gets the stored row; it is put under ENTITY
     * (which requires the entity to be Parcelable) with RESULT_OK, and the activity finishes.
     */
    public final void startLockActivity(){
        BaseEntity cat = EditableEntitySaver.getById2(entityClass,entityId);
        Intent intent = new Intent();
        intent.putExtra("ENTITY",(Parcelable)cat);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode,
                                 final Intent data){
        // The editor sees the result first, so image picking or cropping results reach its helpers
        // before the base class handles them.
        editor.handleActivityResult(this,requestCode,resultCode,data);
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed(){
        // Back never finishes directly; it goes through the unsaved-changes check.
        confirmExit();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState){
        // The theme is set before super.onCreate so the inflated views use it.
        setTheme(AsyncTaskHelper.getAppTheme());
        super.onCreate(savedInstanceState);

        Bundle extras = null;
        Intent intent = this.getIntent();
        if(intent != null){
            extras = intent.getExtras();
        }

        // Saved state wins over the intent so a recreated activity keeps its class; the intent
        // extras are the fallback.
        entityClass = savedInstanceState == null
                      ? null
                     :(Class<? extends BaseEntity>) savedInstanceState.getSerializable("ENTITY_CLASS");
        if(entityClass == null){
            entityClass = extras != null
                          ?(Class<? extends BaseEntity>)extras.getSerializable("ENTITY_CLASS")
                          : null;
        }
        // Bundle.getInt yields 0 when the key is missing, so once a saved state exists the id is
        // never null and the extras are not read for it.
        entityId = savedInstanceState==null
                ?null
                :savedInstanceState.getInt("ID_PARAMETER");
        if(entityId == null){
            entityId = extras != null
                    ?extras.getInt("ID_PARAMETER")
                    :0;
        }

        // A positive id loads the stored entity; otherwise a new one is built with the class's
        // no-argument constructor.
        if(entityId>0){
            entity = EditableEntitySaver.getById2(entityClass, entityId);
        }else{
            try{
                // A null entityClass throws NullPointerException here, which is the only failure
                // that finishes the activity; the other two failures are logged and reported, and
                // onCreate goes on with a null entity.
                entity = entityClass.newInstance();
            }catch(InstantiationException e){
                Logger.logError(TAG2, e);
                CrashReporter.reportException(e);
            }catch(IllegalAccessException e){
                Logger.logError(TAG2, e);
                CrashReporter.reportException(e);
            }catch(NullPointerException e){
                Logger.logError(TAG2, e);
                CrashReporter.reportException(e);
                finish();
                return;
            }
            // New entities that carry a user GUID are stamped with the GUID of the current
            // session's device.
            if(IEntityWithUserGuid.class.isInstance(entity)){
                final IEntityWithUserGuid userGuidEntity = (IEntityWithUserGuid)entity;
                userGuidEntity.setUserGuid(SessionManager.getInstance().getDevice().userGuid);
            }
        }

        //fill the state
        currentFolder = (Folder)(savedInstanceState==null?null: savedInstanceState.getParcelable("CURRENT_CATEGORY"));
        // Falls back to the CURRENT_CATEGORY extra when the saved state has no folder.
        if(currentFolder == null){
            currentFolder = extras != null?
                            (Folder)extras.get("CURRENT_CATEGORY"):
                            null;
        }
        // Replaces the parcelled copy with the one held by EditableEntitySaver.
        if(currentFolder != null){
            currentFolder = EditableEntitySaver.reload(currentFolder);
        }

        // The unchecked casts rely on PRICE_ARRAY and MODIFIER_ARRAY holding ArrayLists of those
        // types.
        prices = (ArrayList<Price>)(savedInstanceState==null?
                                    null:
                                    savedInstanceState.getSerializable("PRICE_ARRAY"));

        modifiers = (ArrayList<Modifier>)(savedInstanceState==null?
                                          null:
                                          savedInstanceState.getSerializable("MODIFIER_ARRAY"));

        // maximum number of products allowed by the licence, null when unlimited
        final License nsl = LicenseManager.findLicenseOfType(9);
        // Without a valid licence the product limit stays at 100; a type 9 licence supplies its
        // own limit in longValue, and a premium or trial licence removes the limit (null).
        final boolean premium = LicenseManager.isLicenseValid(nsl);
        Long maxCount = 100L;
        if(premium){
            if(nsl.type == 9){
                maxCount = nsl.longValue;
            }else if(LicenseManager.isPremiumType(nsl) || LicenseManager.isTrialType(nsl)){
                maxCount = null;
            }
        }

        // The limit applies only when adding a product; the count is every product returned by
        // queryByFilter2 with a null callback. Example: no valid licence, 100 products stored,
        // entityId 0: 100 >= 100, so the warning is posted.
        if(entityClass == Product.class &&
                maxCount != null &&
                entityId == 0 &&
                EditableEntitySaver.queryByFilter2(Product.class, (OrderLocationCallback) null).size() >= maxCount){
            final Long limit = maxCount;
            // The warning is posted to the Handler so it appears after onCreate returns; the rest
            // of onCreate still builds the form, and the activity finishes only when the dialog's
            // callback runs.
            new Handler().post(new Runnable(){
                public void run(){
                    AsyncTaskHelper.showWarningWithCallback(EntityEditActivity.this,
                            String.format(getString(StringResources.no_license_to_add_more_items), String.valueOf(limit)),
                            new Callable(){
                                public Object call() throws Exception{
                                    EntityEditActivity.this.finish();
                                    return null;
                                }
                            });
                }
            });
        }

        // Product branch: the layout is inflated first because every view below is looked up in
        // android.R.id.content.
        if(entityClass == Product.class){
            editor = new ProductEditor();
            setContentView(AppCompatLayouts.catalog_item_edit);
            ProductEditor productEditor = (ProductEditor)editor;
            View view = findViewById(android.R.id.content);
            // The editor gets the id, parent folder and the restored price and modifier lists
            // before its views are bound.
            productEditor.productId = entityId;
            productEditor.category = currentFolder;
            productEditor.prices = prices;
            productEditor.modifiers = modifiers;
            // Views are bound only when the editor has no holder yet.
            if(productEditor.viewHolder == null){
                ProductEditor.ProductEditorViews views = productEditor.viewHolder = new ProductEditor.ProductEditorViews();
                views.productNameInput = (EditText)view.findViewById(ViewIds2.txt_name);
                views.descriptionInput = (EditText)view.findViewById(ViewIds2.txt_description);
                views.tagsInput = (FormEditText)view.findViewById(ViewIds2.txt_tags);
                views.categoryRow = (LinearLayout)view.findViewById(ViewIds2.lyt_category_selector);
                views.categoryText = (TextView)view.findViewById(ViewIds2.txt_path);
                views.btnSelectPath = view.findViewById(ViewIds2.btn_select_path);

                // The price and modifier panels share the same inner ids, so each inner view is
                // looked up inside its own panel, never from the root view.
                views.priceSection.containerView = view.findViewById(ViewIds2.lyt_price_list_panel);
                ItemViewHolder priceSection = views.priceSection;
                View pricePanelView = priceSection.containerView;
                priceSection.footerContainer = pricePanelView.findViewById(ViewIds2.list_container_layout);
                views.priceSection.titleView = (TextView)pricePanelView.findViewById(ViewIds2.subtitle);
                views.priceSection.imageContainer = (ViewGroup)pricePanelView.findViewById(ViewIds2.list_layout);
                views.priceSection.statusView = (TextView)pricePanelView.findViewById(ViewIds2.empty_text_view);
                views.priceSection.placeholderView = pricePanelView.findViewById(ViewIds2.btn_edit_price_list);

                // Same lookup as the price panel, but the edit button id is
                // btn_edit_modifier_list.
                views.modifierSection.containerView = view.findViewById(ViewIds2.lyt_modifier_list_panel);
                ItemViewHolder modifierSection = views.modifierSection;
                View modifierPanelView = modifierSection.containerView;
                modifierSection.footerContainer = modifierPanelView.findViewById(ViewIds2.list_container_layout);
                views.modifierSection.titleView = (TextView)modifierPanelView.findViewById(ViewIds2.subtitle);
                views.modifierSection.imageContainer = (ViewGroup)modifierPanelView.findViewById(ViewIds2.list_layout);
                views.modifierSection.statusView = (TextView)modifierPanelView.findViewById(ViewIds2.empty_text_view);
                views.modifierSection.placeholderView = modifierPanelView.findViewById(ViewIds2.btn_edit_modifier_list);

                // Check boxes, image slots, video fields, slide parameter controls and public
                // profile controls come from the root view.
                views.unavailableCheck = (CheckBox)view.findViewById(ViewIds2.chk_unavailable_status);
                views.allowOrderingCheck = (CheckBox)view.findViewById(ViewIds2.chk_allow_ordering_for_guest_role);
                views.visibleCheck = (CheckBox)view.findViewById(ViewIds2.chk_visible_for_guest_and_anonymous_roles);
                views.lytSmallImage = view.findViewById(ViewIds2.lyt_small_image);
                views.lytLargeImage = view.findViewById(ViewIds2.lyt_large_image);
                views.videoRow = view.findViewById(ViewIds2.lyt_video_title);
                views.videoTitleInput = (FormEditText)view.findViewById(ViewIds2.txt_video_title);
                views.lytVideoUrl = view.findViewById(ViewIds2.lyt_video_url);
                views.videoUrlInput = (FormEditText)view.findViewById(ViewIds2.txt_video_url);
                views.paramsRow = view.findViewById(ViewIds2.lyt_slide_params);
                views.paramsFooter = view.findViewById(ViewIds2.btn_toggle_slide_params);
                views.expandableSection = view.findViewById(ViewIds2.lyt_slide_params_inner);
                views.customParamsLayout = view.findViewById(ViewIds2.lyt_custom_slide_params);
                views.useDefaultParamsRadio = (RadioButton)view.findViewById(ViewIds2.opt_use_default_values);
                views.customParamsRadio = (RadioButton)view.findViewById(ViewIds2.opt_use_custom_values);
                views.transitionSpinner = (Spinner)view.findViewById(ViewIds2.lst_transition_effect);
                views.transitionDelayInput = (FormEditText)view.findViewById(ViewIds2.txt_transition_delay);
                views.slideDelayInput = (FormEditText)view.findViewById(ViewIds2.txt_slide_delay);
                views.showNameCheck = (CheckBox)view.findViewById(ViewIds2.chk_show_name);
                views.showDescriptionCheck = (CheckBox)view.findViewById(ViewIds2.chk_show_description);
                views.showPriceCheck = (CheckBox)view.findViewById(ViewIds2.chk_show_price);
                views.publicProfileCheck = (CheckBox)view.findViewById(ViewIds2.chk_show_public_profile);
                views.publicProfileLayout = view.findViewById(ViewIds2.lbl_public_profile);
                views.publicProfileOptionsLayout = view.findViewById(ViewIds2.lyt_public_profile);
            }
            ((FormEditText)productEditor.viewHolder.productNameInput).addValidator(Product.Validators.nameValidators);
            ((FormEditText)productEditor.viewHolder.descriptionInput).addValidator(Product.Validators.descriptionValidators);
            // Validators are attached on every creation, outside the binding guard; editor.isValid
            // in validateAndSave depends on them.
            productEditor.viewHolder.tagsInput.addValidator(Product.Validators.tagsValidators);
            productEditor.viewHolder.videoTitleInput.addValidator(Product.Validators.videoTitleValidators);
            productEditor.viewHolder.videoUrlInput.addValidator(Product.Validators.videoUrlValidators);
            // Both delay fields accept only the numeric input allowed by
            // AppUtils.getNumericValidators.
            productEditor.viewHolder.transitionDelayInput.addValidator(AppUtils.getNumericValidators());
            productEditor.viewHolder.slideDelayInput.addValidator(AppUtils.getNumericValidators());
            // The path button opens folder selection through ProductPathClickListener, which holds
            // both the editor and this activity.
            productEditor.viewHolder.btnSelectPath.setOnClickListener(new ProductPathClickListener(productEditor, this));
            // The small image slot becomes the primary helper with BIGGER_SQUARE images and the
            // large slot the secondary helper with LARGE_SQUARE images; persistEntity and
            // saveImages read these helpers back through the editor.
            productEditor.primaryImageHelper = AppUtils.createCropImageHelper(this, productEditor.viewHolder.lytSmallImage,
                    Integer.valueOf(StringResources.small_image), null, EntityImage.ClientImageType.BIGGER_SQUARE,
                    true, true, CropMode.UNDEFINED);
            productEditor.secondaryImageHelper = AppUtils.createCropImageHelper(this, productEditor.viewHolder.lytLargeImage,
                    Integer.valueOf(StringResources.large_image), null, EntityImage.ClientImageType.LARGE_SQUARE,
                    false, false, CropMode.UNDEFINED);
            // Both the empty placeholder button and the list footer open the price list, so a
            // click works whether or not the list has items.
            productEditor.viewHolder.priceSection.placeholderView.setOnClickListener(new PriceListClickListener(productEditor, this));
            productEditor.viewHolder.priceSection.footerContainer.setOnClickListener(new PriceListClickListener(productEditor, this));
            productEditor.viewHolder.modifierSection.placeholderView.setOnClickListener(new ModifierClickListener(productEditor, this));
            productEditor.viewHolder.modifierSection.footerContainer.setOnClickListener(new ModifierClickListener(productEditor, this));
            // The footer toggles the slide parameter section, which starts collapsed on the next
            // line.
            productEditor.viewHolder.paramsFooter.setOnClickListener(new ClickToggleListener(productEditor, view));
            productEditor.viewHolder.expandableSection.setVisibility(View.GONE);
            // The listener is attached before both setChecked calls, so
            // CustomValuesCheckedListener receives those changes too.
            productEditor.viewHolder.customParamsRadio.setOnCheckedChangeListener(new CustomValuesCheckedListener(productEditor));
            productEditor.viewHolder.useDefaultParamsRadio.setChecked(true);
            productEditor.viewHolder.customParamsRadio.setChecked(true);
            // The transition spinner is filled with the items from SlideHelper, with
            // transition_effects as its title.
            List<SlideHelper.TransitionEffectItem> transitionEffects = SlideHelper.getTransitionEffectItems();
            AsyncTaskHelper.setSpinnerItems(productEditor.viewHolder.transitionSpinner, StringResources.transition_effects,
                    transitionEffects.toArray());
        }else
        if(entityClass == Folder.class){
            // Folder branch: wired like the product branch, but with a parent-folder selector, tag
            // filtering and ordering.
            editor = new CategoryEditFragment();
            setContentView(AppCompatLayouts.category_edit);
            CategoryEditFragment categoryEditor = (CategoryEditFragment)editor;
            View view = findViewById(android.R.id.content);
            categoryEditor.entityId = entityId;
            categoryEditor.parentCategory = currentFolder;
            if(categoryEditor.views == null){
                CategoryEditFragment.FormViews views = categoryEditor.views = new CategoryEditFragment.FormViews();
                views.nameText = (EditText)view.findViewById(ViewIds2.txt_name);
                views.descriptionText = (EditText)view.findViewById(ViewIds2.txt_description);
                views.includeTaggedCheckBox = (CheckBox)view.findViewById(ViewIds2.chk_include_tagged_items);
                views.tagsText = (EditText)view.findViewById(ViewIds2.txt_filtering_tags);
                views.container = (LinearLayout)view.findViewById(ViewIds2.lyt_category_selector);
                views.parentText = (TextView)view.findViewById(ViewIds2.txt_path);
                views.entityView = view.findViewById(ViewIds2.btn_select_path);
                views.unavailableCheckBox = (CheckBox)view.findViewById(ViewIds2.chk_unavailable_status);
                views.orderingCheckBox = (CheckBox)view.findViewById(ViewIds2.chk_allow_ordering_for_guest_role);
                views.visibleCheckBox = (CheckBox)view.findViewById(ViewIds2.chk_visible_for_guest_and_anonymous_roles);
                views.orderingSpinner = (Spinner)view.findViewById(ViewIds2.lst_ordering);
                views.showProfileCheckBox = (CheckBox)view.findViewById(ViewIds2.chk_show_public_profile);
                views.expandedCheckBox = (CheckBox)view.findViewById(ViewIds2.chk_expanded_by_default_public_profile);
                views.firstView = view.findViewById(ViewIds2.lyt_small_image);
                views.secondView = view.findViewById(ViewIds2.lyt_large_image);
            }
            ((FormEditText)categoryEditor.views.nameText).addValidator(Folder.Validators.nameValidators);
            ((FormEditText)categoryEditor.views.descriptionText).addValidator(Folder.Validators.descriptionValidators);
            ((FormEditText)categoryEditor.views.tagsText).addValidator(Folder.Validators.filteringTagsValidators);
            // The tags field starts disabled with the include-tagged box unchecked; the
            // CheckedListener is attached first, so it reacts once populateForm sets the stored
            // value.
            categoryEditor.views.includeTaggedCheckBox.setOnCheckedChangeListener(new CheckedListener(categoryEditor));
            categoryEditor.views.includeTaggedCheckBox.setChecked(false);
            categoryEditor.views.tagsText.setEnabled(false);
            categoryEditor.views.entityView.setOnClickListener(new CategoryClickListener(categoryEditor, this));
            // A fresh copy of the folder, or a blank Folder for a new one, is compared with the
            // root catalog folder to decide what the form shows.
            int folderId = categoryEditor.entityId;
            BaseEntity folder;
            if(folderId != 0){
                folder = EditableEntitySaver.getById2(Folder.class, folderId);
            }else{
                folder = new Folder();
            }
            // The guest visibility box shows only for non-root folders and only when guest
            // ordering is enabled in AppConfig.
            categoryEditor.views.visibleCheckBox.setVisibility(
                    !folder.equals(AppUtils.getOrCreateCatalogFolder()) && AppConfig.getInstance().isGuestOrderingEnabled()
                    ? View.VISIBLE : View.GONE);
            // The root catalog folder has no parent, so its path selector is hidden.
            categoryEditor.views.container.setVisibility(
                    folder.equals(AppUtils.getOrCreateCatalogFolder()) ? View.GONE : View.VISIBLE);
            // The root folder gets no primary image helper, so later image checks see null for it.
            if(folder.equals(AppUtils.getOrCreateCatalogFolder())){
                categoryEditor.primaryFragment = null;
                categoryEditor.views.firstView.setVisibility(View.GONE);
            }else{
                categoryEditor.primaryFragment = AppUtils.createCropImageHelper(this, categoryEditor.views.firstView,
                        Integer.valueOf(StringResources.small_image), null,
                        EntityImage.ClientImageType.BIGGER_SQUARE, true, true, CropMode.CATEGORY);
            }
            // Folders never use the second image slot.
            categoryEditor.secondaryFragment = null;
            categoryEditor.views.secondView.setVisibility(View.GONE);
            // Spinner positions follow this list order: DEFAULT at 0, CUSTOM at 1, NAME_ASC at 2,
            // NAME_DESC at 3.
            ArrayList<CategoryEditFragment.OrderingItem> orderings = new ArrayList<>();
            orderings.add(new CategoryEditFragment.OrderingItem(CategoryParamsDTO.Ordering.DEFAULT));
            orderings.add(new CategoryEditFragment.OrderingItem(CategoryParamsDTO.Ordering.CUSTOM));
            orderings.add(new CategoryEditFragment.OrderingItem(CategoryParamsDTO.Ordering.NAME_ASC));
            orderings.add(new CategoryEditFragment.OrderingItem(CategoryParamsDTO.Ordering.NAME_DESC));
            AsyncTaskHelper.setSpinnerItems(categoryEditor.views.orderingSpinner, StringResources.sorting, orderings.toArray());
        }else
        if(entityClass == Table.class){
            // Table branch: name, description and unavailable flag, plus one image in LOCATION
            // crop mode; the second slot is hidden.
            editor = new TableEditDelegate();
            setContentView(AppCompatLayouts.order_location_edit);
            TableEditDelegate tableEditor = (TableEditDelegate)editor;
            View view = findViewById(android.R.id.content);
            tableEditor.entityId = entityId;
            if(tableEditor.binding == null){
                CheckableViewHolder views = tableEditor.binding = new CheckableViewHolder();
                views.nameField = (EditText)view.findViewById(ViewIds2.txt_name);
                views.descriptionField = (EditText)view.findViewById(ViewIds2.txt_description);
                views.checkBox = (CheckBox)view.findViewById(ViewIds2.chk_unavailable_status);
                views.firstView = view.findViewById(ViewIds2.lyt_small_image);
                views.secondView = view.findViewById(ViewIds2.lyt_large_image);
            }
            ((FormEditText)tableEditor.binding.nameField).addValidator(Table.Validators.nameValidators);
            ((FormEditText)tableEditor.binding.descriptionField).addValidator(Table.Validators.descriptionValidators);
            // Unlike the product and folder helpers, this one gets no title resource.
            tableEditor.primaryHelper = AppUtils.createCropImageHelper(this, tableEditor.binding.firstView, null, null,
                    EntityImage.ClientImageType.BIGGER_SQUARE, true, false, CropMode.LOCATION);
            tableEditor.secondaryHelper = null;
            tableEditor.binding.secondView.setVisibility(View.GONE);
        }else
        if(entityClass == Menu.class){
            // Menu branch: only name and description are bound, and no image helper is created.
            editor = new MenuEditHelper();
            setContentView(AppCompatLayouts.menu_edit);
            MenuEditHelper menuEditor = (MenuEditHelper)editor;
            View view = findViewById(android.R.id.content);
            menuEditor.entityId = entityId;
            if(menuEditor.binding == null){
                BaseViewHolder views = menuEditor.binding = new BaseViewHolder();
                views.nameInput = (EditText)view.findViewById(ViewIds2.txt_name);
                views.descriptionInput = (EditText)view.findViewById(ViewIds2.txt_description);
            }
            ((FormEditText)menuEditor.binding.nameInput).addValidator(Menu.Validators.nameValidators);
            ((FormEditText)menuEditor.binding.descriptionInput).addValidator(Menu.Validators.descriptionValidators);
        }

        // The toolbar comes from the layout inflated in whichever branch ran, so every layout must
        // contain ViewIds2.toolbar.
        setSupportActionBar((Toolbar)findViewById(ViewIds2.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The title joins the adding or editing word with the editor's lowercased title; entityId
        // 0 picks adding.
        setTitle(getString(entityId == 0 ? StringResources.adding : StringResources.editing)
                + " " + editor.getTitle(this).toLowerCase());

        // populateForm runs before restoreState, so image state restored from the bundle replaces
        // what populate set.
        editor.populateForm(this);

        if(editor.getPrimaryHelper() != null && savedInstanceState != null){
            editor.getPrimaryHelper().restoreState(savedInstanceState);
        }
        if(editor.getSecondaryHelper() != null && savedInstanceState != null){
            editor.getSecondaryHelper().restoreState(savedInstanceState);
        }

        // Sets the inherited processingResId to the saving string.
        processingResId = StringResources.saving;
        // Each opening of the editor adds to the app-use counter and may prompt for a rating.
        AppUtils.incrementAppUsesCounter();
        AppUtils.promptRateApp(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final android.view.Menu menu){
        // Adds one always-visible save action whose id, action_bar_done, onOptionsItemSelected
        // routes to validateAndSave.
        final MenuItem refresh = menu.add(
                android.view.Menu.NONE,
                ViewIds2.action_bar_done,
                android.view.Menu.NONE,
                StringResources.save);
        final Drawable drawable = DrawableUtils.getIcon(
                this,
                AttrIds.mdIcActionAccept);
        refresh.setIcon(drawable);
        refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
                MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public void onDestroy(){
        // The editor is released before the base class tears down.
        editor.release(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item){
        int itemId = item.getItemId();
        // The home arrow goes through the same unsaved-changes check as back.
        if(itemId == android.R.id.home){
            confirmExit();
        }else if(itemId == ViewIds2.action_bar_done){
            validateAndSave();
        }
        // Returns true for every item, so no item is passed on to the base class.
        return true;
    }

    @Override
    public void onResume(){
        super.onResume();
        // The editor resumes after the activity.
        editor.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState){
        // The editor writes its state first; onCreate reads the image helpers' part back through
        // restoreState.
        editor.onSaveInstanceState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * The form is copied into the entity to compare it with the stored state. cancelEdit runs in
     * finally, so the entity is back in editing even when saveToEntity throws.
     */
    public final boolean hasUnsavedChanges() throws Exception{

        // A null entity, such as after a failed instantiation, is reported as an exception that
        // confirmExit and validateAndSave show as an error.
        if(entity == null){
            throw new NullPointerException("The entity can't be null.");
        }
        entity.beginEdit();

        try{
            editor.saveToEntity(this, entity);

            boolean hasChanges = entity.hasChanges();

            // Image edits count as changes only for entities that store images; for others the
            // helper flags are ignored.
            if(entity instanceof Business || entity instanceof IEntityWithImage){
                hasChanges |= editor.isPrimaryImageChanged();
                hasChanges |= editor.isSecondaryImageChanged();
            }

            return hasChanges;

        }finally{
            entity.cancelEdit();
        }
    }

    /**
     * With unsaved changes a dialog offers save (runSave) or leave without saving; with none, or
     * after leaving, finishIfNotMain ends the screen. Any exception from the comparison is shown
     * instead of closing.
     */
    public final void confirmExit(){
        try{
            if(hasUnsavedChanges()){
                AsyncTaskHelper.showConfirmDialog(this,
                        getString(StringResources.question_save_modified_data),
                        getString(StringResources.warning),
                        new Callable(){
                            public Object call() throws Exception{
                                runSave( EntityEditActivity.this);
                                return null;
                            }
                        },
                        new Callable(){
                            public Object call() throws Exception{
                                NavigationActions.finishIfNotMain(EntityEditActivity.this);
                                return null;
                            }
                        });
            }else{
                NavigationActions.finishIfNotMain(this);
            }
        }catch(Exception e){
            ErrorActionHandler.showError(this, e);
        }
    }

    /**
     * Three outcomes: an invalid form shows the validation message and saves nothing; changes run
     * persistEntity through the activity tracker; no changes return the stored entity at once
     * through startLockActivity.
     */
    public final void validateAndSave() {
        try {
            if (!editor.isValid()) {
                ErrorActionHandler.showError(this, new ErrorMessage(getString(StringResources.validation_error_message)));
            } else if (hasUnsavedChanges()) {
                BaseAppCompatActivity.getActivityTracker().execute(

                        new Callable<Object>() {
                            public Object call() throws Exception {
                                runPersist( EntityEditActivity.this);
                                return null;
                            }
                        });
            } else {
                startLockActivity();
            }
        } catch (Exception e) {
            ErrorActionHandler.showError(this, e);
        }
    }

    /**
     * Holding SyncManager2.syncLock keeps the write from interleaving with other code that
     * synchronizes on the same lock.
     */
    public final BaseEntity persistEntity() throws Exception {
        synchronized(SyncManager2.syncLock){

            // The form is copied into the entity inside an edit and checked by EntityUtils before
            // any image is written.
            entity.beginEdit();

            try{
                editor.saveToEntity(this, entity);
                EntityUtils.validateEntity(entity);

                // A Business keeps two separate images: the primary helper feeds iconImage as a
                // CROPPED image and the secondary feeds bgImage as a SOURCE image. Each is cached
                // and assigned only when its helper changed, and becomes null when processImage
                // returns null.
                if(entity instanceof Business){

                    if(editor.isPrimaryImageChanged()){

                        EntityImage image = processImage(editor.getPrimaryHelper(),
                                (((Business)entity).getIconImage()),
                                EntityImage.ServerImageType.CROPPED);
                        Business business = (Business)entity;
                        EditableEntitySaver.cacheEntity(image);
                        business.iconImage = image;

                    }

                    if(editor.isSecondaryImageChanged()){

                        EntityImage image = processImage(editor.getSecondaryHelper(),
                                (((Business)entity).getBgImage()),
                                EntityImage.ServerImageType.SOURCE);
                        Business business = (Business)entity;
                        EditableEntitySaver.cacheEntity(image);
                        business.bgImage = image;
                    }

                }else if(entity instanceof IEntityWithImage){

                    //check for images changes
                    if( editor.isPrimaryImageChanged() ||
                            editor.isSecondaryImageChanged()){
                        // Other image-bearing entities keep both slots in a single EntityImage,
                        // handled by saveImages.
                        saveImages(entity);
                    }

                }

                // Images are saved before the entity, so the entity is stored with the image it
                // now points to. endEdit runs only after a successful save.
                entityId = EditableEntitySaver.saveAndGetId(entity);
                // endEdit is reached only after the entity was stored and its new id kept.
                entity.endEdit();

            }catch(Exception e){
                // Any failure cancels the edit so the entity drops the form values, is reported,
                // and is rethrown to the caller.
                entity.cancelEdit();

                if(e instanceof ErrorMessage){
                    // For an ErrorMessage the report is prefixed with the class and, when the
                    // entity has a name, the name: "Entity class name: Product, Entity name:
                    // <name> - <message>".
                    String log = entity!=null?
                                 "Entity class name: "+entity.getClass().getSimpleName()+
                                 (entity instanceof IEntityWithName?", Entity name: "+((IEntityWithName)entity).getName():"")+
                                 " - ":"";
                    log+= e.getMessage();
                    CrashReporter.reportException(new Exception(log));
                }else{
                    CrashReporter.reportException(e);
                }
                throw e;
            }
            // The returned entity is the in-memory one; entityId now holds its stored id.
            return entity;
        }
    }

    // cache key of the image of the given type, or null when there is none
    private static String imageCacheKey(EntityImage image, EntityImage.ServerImageType type){
        // The key joins the image guid and the lowercased type name, so guid "abc" with CROPPED
        // gives "abc_cropped"; it is null when ResourceFromEntityImage reports no image of that
        // type, the guid is empty, or the type is null.
        String guid;
        if(ResourceFromEntityImage.isAvailable(image, type) && !TextUtils.isEmpty(guid = image.guid) && type != null){
            return guid + "_" + type.name().toLowerCase();
        }
        return null;
    }

    /**
     * Returns the given image unchanged when the helper is null or reports no change; otherwise it
     * updates one server image type of that image and returns it, or null when no types remain.
     */
    public final EntityImage processImage(CropImageHelper helper, EntityImage icon, EntityImage.ServerImageType type) throws Exception {
        boolean imagesChanged = helper != null && helper.imagesChanged;
        if(imagesChanged){
            // A missing image is created with the session device's user GUID and a random guid, so
            // it has a cache key before anything is cached.
            if(icon == null){
                icon = (new EntityImage());
                icon.userGuid = SessionManager.getInstance().getDevice().userGuid;
                icon.guid = UUID.randomUUID().toString();
            }

            try{
                //update images

                if(imagesChanged) {
                    // Cached files for the old key are deleted first; then the type is removed if
                    // the user deleted the picture, or added and the helper's bitmap cropped and
                    // cached under a key recomputed after the add.
                    ImageCache.deleteAllImages(imageCacheKey(icon, type));
                    if (helper.imagesDeleted) {
                        icon.removeServerImageType(type);
                    } else {
                        icon.addServerImageType(type);
                        ImageCache.cropAndCache(imageCacheKey(icon, type), type, helper.bitmap);
                    }
                }

                // An image with no remaining types is marked deleted.
                final boolean hasImages = icon.getServerImageTypes().size() > 0;
                icon.isDeleted = !hasImages;

                // The image is stored if it already exists (id > 0) or still has types; a new
                // image that ends with no types is never saved. Example: a stored icon with only
                // CROPPED that the user deletes is saved as deleted, and null is returned.
                boolean hasChanges = icon.id > 0 || hasImages;
                if (hasChanges) {
                    EntityUtils.validateEntity(icon);
                    EditableEntitySaver.saveAndGetId(icon);
                }
            }catch(Exception e){
                throw e;
            }
            // Returning null lets the caller clear its reference to a deleted image.
            if(icon.isDeleted){
                return null;
            }
            return icon;
        }else{
            return icon;
        }
    }

    @Override
    public void onErrorMessage(final String message){
        // Shows the saved string as a short toast and returns the stored entity as the activity
        // result.
        Toast.makeText(EntityEditActivity.this,
                StringResources.saved,
                Toast.LENGTH_SHORT).show();
        startLockActivity();
    }

    /**
     * Returns false when the class is Product, Folder or Table (or a supertype of them, since
     * isAssignableFrom is called on entityClass) while the user is connected and the licence for
     * it is missing: type 8 for products and folders, type 14 for tables. When the user is
     * disconnected it returns true.
     */
    public static boolean canCreate(Class entityClass){
        return !(entityClass.isAssignableFrom(Product.class) && !SessionManager.isUserDisconnected() && !LicenseManager.hasLicenseType(8)) &&
               !(entityClass.isAssignableFrom(Folder.class) && !SessionManager.isUserDisconnected() && !LicenseManager.hasLicenseType(8)) &&
               !(entityClass.isAssignableFrom(Table.class) && !SessionManager.isUserDisconnected() && !LicenseManager.hasLicenseType(14));
    }

    /**
     * Writes both image slots of an IEntityWithImage into one shared EntityImage: the primary
     * helper controls its CROPPED type and the secondary helper its SOURCE type. It does nothing
     * when neither helper changed.
     */
    public final void saveImages(final BaseEntity entity) throws Exception {

        if(entity instanceof IEntityWithImage){
            final boolean changedPrimary = editor.isPrimaryImageChanged();
            final boolean changedSecondary = editor.isSecondaryImageChanged();
            if(changedPrimary || changedSecondary) {
                IEntityWithImage ae = (IEntityWithImage)entity;
                EntityImage icon = ae.getImage();

                if (icon == null) {
                    icon = (new EntityImage());
                    icon.userGuid = SessionManager.getInstance().getDevice().userGuid;
                    icon.guid = UUID.randomUUID().toString();
                }

                try{
                    //update images
                    if (changedPrimary) {

                        // The old cached crop is always deleted; the bitmap is cached and the type
                        // added only in CUSTOM crop mode, and any other mode leaves the type list
                        // as it was.
                        EntityImage.ServerImageType type = EntityImage.ServerImageType.CROPPED;
                        ImageCache.deleteAllImages(imageCacheKey(icon, type));
                        if (editor.getPrimaryHelper().imagesDeleted) {
                            icon.removeServerImageType(type);
                        } else if (editor.getPrimaryHelper().iconType == CropMode.CUSTOM){
                            icon.addServerImageType(type);
                            ImageCache.cropAndCache(imageCacheKey(icon, type), type, editor.getPrimaryHelper().bitmap);
                        }

                        // Catalog items also get the primary helper's iconType value through
                        // setOrder and its iconColor through setCategory.
                        if (entity instanceof ICatalogItem) {
                            ((ICatalogItem)entity).setOrder(editor.getPrimaryHelper().iconType.value);
                            ((ICatalogItem)entity).setCategory(editor.getPrimaryHelper().iconColor.intValue());
                        }
                    }

                    // The secondary slot has no crop mode check: unless it was deleted, its bitmap
                    // is always cached as SOURCE.
                    if (changedSecondary) {
                        EntityImage.ServerImageType type = EntityImage.ServerImageType.SOURCE;
                        ImageCache.deleteAllImages(imageCacheKey(icon, type));
                        if (editor.getSecondaryHelper().imagesDeleted) {
                            icon.removeServerImageType(type);
                        } else {
                            icon.addServerImageType(type);
                            ImageCache.cropAndCache(imageCacheKey(icon, type), type, editor.getSecondaryHelper().bitmap);
                        }
                    }

                    // Same rule as processImage: the image is marked deleted when no types remain,
                    // and it is stored only if it already exists or still has types.
                    final boolean hasImages = icon.getServerImageTypes().size() > 0;
                    icon.isDeleted = !hasImages;

                    boolean hasChanges = icon.id > 0 || hasImages;
                    if (hasChanges) {
                        EntityUtils.validateEntity(icon);
                        EditableEntitySaver.saveAndGetId(icon);
                    }
                }catch(Exception e){
                    throw e;
                }
                // The entity's reference is cleared when its image is deleted, so persistEntity
                // saves the entity without it.
                if(icon.isDeleted){
                    ae.setImage(null);
                }else{
                    ae.setImage(icon);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e){
        // Errors passed to this activity are shown through ErrorActionHandler.
        ErrorActionHandler.showError(this,e);
    }

    public static boolean hasLicense(Class entityClass){
        // Applies canCreate's three checks and adds two that hold whether or not the user is
        // disconnected: Menu needs licence type 5 and Business type 11. Used before creating;
        // startEdit uses canCreate instead.
        return !(entityClass.isAssignableFrom(Menu.class) && !LicenseManager.hasLicenseType(5)) &&
               !(entityClass.isAssignableFrom(Business.class) && !LicenseManager.hasLicenseType(11)) &&
               !(entityClass.isAssignableFrom(Product.class) && !SessionManager.isUserDisconnected() && !LicenseManager.hasLicenseType(8)) &&
               !(entityClass.isAssignableFrom(Folder.class) && !SessionManager.isUserDisconnected() && !LicenseManager.hasLicenseType(8)) &&
               !(entityClass.isAssignableFrom(Table.class) && !SessionManager.isUserDisconnected() && !LicenseManager.hasLicenseType(14));
    }

    public static void startCreateInFolder(final Activity context,
                                           final Class<? extends BaseEntity> entityClass,
                                           final Folder category){
        // The check and launch run inside syncOrRunCallbacks, so the licence is read when that
        // callback runs.
        AppUtils.syncOrRunCallbacks(context,
                new Callable(){
                    public Object call() throws Exception{
                        if(!hasLicense(entityClass)){
                            AsyncTaskHelper.showWarning(context,context.getString(StringResources.no_license_to_realize_this_action));
                        }else if(entityClass.isAssignableFrom(Business.class)){
                            BusinessEditActivity.startAddBusiness((Activity)context);
                        }else{
                            final Intent intent = new Intent(context, EntityEditActivity.class);
                            intent.putExtra("ENTITY_CLASS", entityClass);
                            intent.putExtra("ID_PARAMETER", 0);
                            intent.putExtra("CURRENT_CATEGORY", (Parcelable)category);
                            context.startActivityForResult(intent, 10004);
                        }
                        return null;

                    }
                },
                null);
    }

    public static void startCreate(Activity context,Class<? extends BaseEntity> entityClass){
        // New entities launched this way go into the root catalog folder.
        startCreateInFolder(context,entityClass, AppUtils.getOrCreateCatalogFolder());
    }

    public static void startEdit(final Activity context, final BaseEntity entity){
        // Edits are checked with canCreate, so Menu and Business edits are not blocked by their
        // licence types here.
        AppUtils.syncOrRunCallbacks(context,
                new Callable(){
                    public Object call() throws Exception{
                        if(!canCreate(entity.getClass())){
                            AsyncTaskHelper.showWarning(context,context.getString(StringResources.no_license_to_realize_this_action));
                        }else{
                            int id = entity.id;
                            // An entity never stored (id 0) is sent down the create path with no
                            // folder, where hasLicense is checked again.
                            if(id == 0){
                                startCreateInFolder(context,entity.getClass(), null);
                            }else
                            if(entity instanceof Business){
                                BusinessEditActivity.startEditBusiness(context,(Business)entity,null);
                            }else{
                                Intent intent = new Intent(context, EntityEditActivity.class);
                                intent.putExtra("ENTITY_CLASS", entity.getClass());
                                intent.putExtra("ID_PARAMETER", id);
                                // No folder is passed for edits, so currentFolder is null in
                                // onCreate.
                                intent.putExtra("CURRENT_CATEGORY", (Parcelable)null);
                                context.startActivityForResult(intent, 10006);
                            }
                        }
                        return null;

                    }
                },
                null);
    }

}
