/*
 * Lets the user build and edit a product's list of price modifiers and hands the finished list
 * back to the caller as the "MODIFIER_ARRAY" result extra. Each modifier is either a percentage of
 * the price or an absolute amount. onCreate restores the product and list from saved state, else
 * from the launching intent, else starts an empty list. It binds that same list object to a
 * ModifierAdapter, so every later change is made on modifiers in place and followed by
 * notifyDataSetChanged. showEditDialog builds an add or edit form whose price fields recompute one
 * another from the business price multiplier and default tax; saveModifier validates it, rejects
 * duplicate names and oversized lists, then updates the list. Row buttons in the adapter toggle
 * guest visibility, reorder through moveModifier and mark rows selected for the bulk menu actions.
 */
package com.ixlara.ecat.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.Modifier;
import com.ixlara.ecat.core.data.domainentities.ParamsContainerBase;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.Tax;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DeleteSelectedListener;
import unnamed.AsyncTaskHelper;
import unnamed.DrawableIds;
import unnamed.DrawableUtils;
import unnamed.EditableEntitySaver;
import unnamed.EntityUtils2;
import unnamed.ErrorMessage;
import unnamed.AppCompatLayouts;
import unnamed.LicenseManager;
import unnamed.Logger;
import unnamed.AttrIds;
import unnamed.MenuRes;
import unnamed.ModifierDataObserver;
import unnamed.ModifierListClickListener;
import unnamed.ModifierRowHolder;
import unnamed.NavigationActions;
import unnamed.NumberFormatter;
import unnamed.StringResourceIds;
import unnamed.StringResources;
import unnamed.StringUtils;
import unnamed.ViewIds2;

public class ModifierListActivity extends BaseAppCompatActivity {

    /**
     * Log tag passed to Logger when price text or a typed amount fails to parse.
     */
    public static final String TAG3 = ModifierListActivity.class.getSimpleName();
    /**
     * Product whose modifiers are being edited; it may be null, in which case the toolbar subtitle
     * is cleared. It is written in onSaveInstanceState and read back in onCreate.
     */
    public Product product;

    /**
     * Tapping a row opens the edit dialog for that row's modifier. The row view's tag is the
     * ModifierRowHolder that ModifierAdapter.getView attaches, and its modifier field points at
     * the item currently bound to that row.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
            Modifier modifier = ((ModifierRowHolder)view.getTag()).modifier;
            editModifier(ModifierListActivity.this, modifier);
        }
    };

    /**
     * Holds the views of one inflated edit dialog, so the checkbox listener, the price watchers
     * and saveModifier all read and write the same form. showEditDialog creates a new instance for
     * every dialog.
     */
    public class EditDialogHolder {
        public FormEditText nameInput;
        public CheckBox percentageCheckBox;
        public View percentageLayout;
        public FormEditText percentageInput;
        public View absoluteLayout;
        public FormEditText basePriceInput;
        public TextView priceMultiplierLabel;
        public TextView priceLabel;
        public View taxesLayout;
        public TextView taxNameLabel;
        public TextView taxValueLabel;
        public TextView priceTaxIncludedLabel;
        public FormEditText priceTaxIncludedInput;
        public CheckBox visibleForGuestCheckBox;
    }

    /**
     * Wraps the activity's list view; it is created in onCreate, so code that reaches listHolder
     * before then meets null.
     */
    public static class ListHolder {
        public ListView listView;
    }

    /**
     * The working list. onCreate always leaves it non-null, and the adapter holds this very
     * object, so edits, deletes and moves must change it in place rather than replace it.
     */
    public ArrayList<Modifier> modifiers = null;


    /**
     * Copies the form's name, amount and the two checkbox flags onto the given modifier; any other
     * params on it are left as they were. saveModifier calls it on a fresh Modifier for the size
     * test and, when editing, again on the existing one.
     */
    public final void fillModifier(EditDialogHolder holder, String name, float value, Modifier modifier) {
        modifier.name = name;
        modifier.amount = value;
        modifier.setParam(Modifier.ParamType.AMOUNT_IS_PERCENTAGE_OF_PRICE, holder.percentageCheckBox.isChecked());
        modifier.setParam(Modifier.ParamType.VISIBLE_FOR_GUEST_ROLE, holder.visibleForGuestCheckBox.isChecked());
    }


    public ListHolder listHolder = null;


    /**
     * Syncs the screen with the list: hides the list view when the adapter has no rows, and sets
     * the title plus a subtitle with the product name. refreshUi calls it, and onCreate calls it
     * once after the adapter is attached.
     */
    public final void startLockActivity() {

        if (listHolder.listView.getAdapter().getCount() != 0) {
            listHolder.listView.setVisibility(View.VISIBLE);
        } else {
            listHolder.listView.setVisibility(View.GONE);
        }

        setTitle(getString(StringResources.modifiers));
        String productName = product != null ? product.name : null;
        getSupportActionBar().setSubtitle(productName);
    }

    /**
     * Any returning child activity triggers a redraw of the rows, whatever the request or result
     * code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ((ModifierAdapter)listHolder.listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Back does not discard changes: it returns the current list as the "MODIFIER_ARRAY" extra
     * with RESULT_OK, the same as the home and accept actions.
     */
    @Override
    public void onBackPressed() {
        ArrayList<Modifier> modifierList = modifiers;
        Intent returnIntent = new Intent();
        returnIntent.putParcelableArrayListExtra("MODIFIER_ARRAY", modifierList);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Handles the per-row context menu built in onCreateContextMenu; the long-pressed position is
     * mapped back to its modifier through the list view. Delete removes it at once, with no
     * confirmation step, unlike the bulk delete.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Modifier modifier = (Modifier)listHolder.listView.getItemAtPosition(info.position);

        final int id = item.getItemId();
        if (id == ViewIds2.menu_option_edit) {
            showEditDialog(modifier);
            return true;
        } else if (id == ViewIds2.menu_option_delete) {
            modifiers.remove(modifier);
            ((ModifierAdapter)listHolder.listView.getAdapter()).notifyDataSetChanged();
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate and setContentView so that it applies to the
        // inflated layout.
        setTheme(AsyncTaskHelper.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(AppCompatLayouts.action_list);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds2.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Bundle bundleIn = getIntent() == null ? null : getIntent().getExtras();

        // set products if saved or via params
        product =
                savedInstanceState == null ?
                        null :
                        (Product)savedInstanceState.getParcelable(Product.class.getName());

        // Saved state wins over the launching intent, so a recreated activity keeps the product it
        // had; the intent extra is only the first-launch source.
        if (product == null) {
            product = bundleIn == null ?
                    null :
                    (Product)bundleIn.get(Product.class.getName());
        }

        // A product from either source is reloaded through EditableEntitySaver before use.
        if (product != null) {
            product = EditableEntitySaver.reload(product);
        }

        // set modifiers if saved or via params
        modifiers =
                savedInstanceState == null ?
                        null :
                        (ArrayList<Modifier>) savedInstanceState.getSerializable("MODIFIER_ARRAY");

        // Same order as for the product: saved list first, then the intent extra, and an empty
        // list when the intent has no extras at all.
        if (modifiers == null) {
            modifiers =
                    bundleIn == null ?
                            new ArrayList<Modifier>() :
                            (ArrayList<Modifier>)bundleIn.getSerializable("MODIFIER_ARRAY");
        }

        // Covers an intent bundle that lacks the key or maps it to null, so the rest of the
        // activity may assume a non-null list.
        if (modifiers == null) {
            modifiers = new ArrayList<Modifier>();
        }

        listHolder = new ListHolder();
        listHolder.listView = (ListView)findViewById(ViewIds2.list_view);


        // Selection marks are cleared on every create, recreation included, so the bulk selection
        // actions always start with nothing selected.
        ArrayList<Modifier> modifierList = modifiers;
        EditableEntitySaver.setAllSelected(modifierList, false);

        ModifierAdapter adapter = new ModifierAdapter(this, modifierList);
        // The observer is registered before the adapter is attached, so it is told about every
        // later notifyDataSetChanged on this adapter.
        DataSetObserver dso = new ModifierDataObserver(this);
        adapter.registerDataSetObserver(dso);

        listHolder.listView.setAdapter(adapter);


        listHolder.listView.setOnItemClickListener(itemClickListener);
        // Together with registerForContextMenu below, this routes long presses to
        // onCreateContextMenu and onContextItemSelected.
        listHolder.listView.setOnCreateContextMenuListener(this);

        startLockActivity();

        registerForContextMenu(listHolder.listView);

        // An empty list opens the add dialog straight away. Posting to a Handler runs it after the
        // current onCreate call has returned, so the dialog is built once the activity is set up.
        if (modifiers.size() == 0) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    editModifier(ModifierListActivity.this, null);
                }
            });
        }
    }


    /**
     * Static entry point to startLockActivity for callers that hold only an activity reference.
     */
    public static void refreshUi(final ModifierListActivity activity) {
        activity.startLockActivity();
    }

    /**
     * The header reads as the price label, a colon and the modifier name. It is followed by edit
     * and delete entries whose ids onContextItemSelected checks.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Modifier modifier = (Modifier)listHolder.listView.getItemAtPosition(info.position);
        menu.setHeaderTitle(StringUtils.concat(getString(StringResources.price), ": ").append(modifier.name).toString());
        menu.add(0, ViewIds2.menu_option_edit, 0, getString(StringResources.edit));
        menu.add(0, ViewIds2.menu_option_delete, 0, getString(StringResources.delete));
    }

    /**
     * Inflates the shared CRUD menu, which supplies the select, deselect, invert and
     * delete-selected items that onPrepareOptionsMenu looks up. It then adds add and accept
     * actions that always show in the toolbar with text.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(MenuRes.generic_crud_menu, menu);

        menu.add(0, ViewIds2.action_bar_add, 0, StringResources.add).setIcon(DrawableUtils.getIcon(this, AttrIds.mdIcActionNew)).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, ViewIds2.action_bar_done, 0, StringResources.accept).setIcon(DrawableUtils.getIcon(this, AttrIds.mdIcActionAccept)).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    /**
     * Every branch, including ids it does not know, returns true, so no item falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        // This back action finishes through NavigationActions without setting a result, whereas
        // home and accept below return the list.
        if (id == ViewIds2.action_bar_back) {
            NavigationActions.finishIfNotMain(this);
        } else if (id == android.R.id.home) {
            ArrayList<Modifier> modifierList = modifiers;
            Intent returnIntent = new Intent();
            returnIntent.putParcelableArrayListExtra("MODIFIER_ARRAY", modifierList);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else if (id == ViewIds2.action_bar_done) {
            ArrayList<Modifier> modifierList = modifiers;
            Intent returnIntent = new Intent();
            returnIntent.putParcelableArrayListExtra("MODIFIER_ARRAY", modifierList);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else if (id == ViewIds2.action_bar_add) {
            showEditDialog(null);
        } else if (id == ViewIds2.select_all) {
            // The selection actions change isSelected on every modifier, then redraw so each row's
            // checkbox matches.
            EditableEntitySaver.setAllSelected(modifiers, true);
            ((ModifierAdapter)listHolder.listView.getAdapter()).notifyDataSetChanged();
        } else if (id == ViewIds2.deselect_all) {
            EditableEntitySaver.setAllSelected(modifiers, false);
            ((ModifierAdapter)listHolder.listView.getAdapter()).notifyDataSetChanged();
        } else if (id == ViewIds2.invert_selection) {
            EditableEntitySaver.toggleSelection(modifiers);
            ((ModifierAdapter) listHolder.listView.getAdapter()).notifyDataSetChanged();
        } else if (id == ViewIds2.entity_delete_selected) {
            // pido confirmación antes de borrar los seleccionados
            AlertDialog.Builder builder = AsyncTaskHelper.createDialogBuilderRes(this, StringResources.delete_selected_title, StringResources.delete_selected_message, AttrIds.mdIcActionWarning);
            // Bulk delete goes through a confirmation dialog. Its yes and no buttons hand this
            // activity to DeleteSelectedListener and ModifierListClickListener.
            builder.setPositiveButton(StringResources.yes, new DeleteSelectedListener(this));
            builder.setNegativeButton(StringResources.no, new ModifierListClickListener(this));
            builder.create().show();
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Enables the selection items from counts over the current list. With 3 modifiers and 1
     * selected, the last branch enables all four; with 3 of 3 selected, only select-all stays off.
     * With none selected, deselect and delete-selected stay off, and an empty list turns all four
     * off. The items are looked up by id, so the inflated menu must define all four.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        final MenuItem miSelectAll = menu.findItem(ViewIds2.select_all);
        final MenuItem miDeselectAll = menu.findItem(ViewIds2.deselect_all);
        final MenuItem miInvert = menu.findItem(ViewIds2.invert_selection);
        final MenuItem miDeleteSelected = menu.findItem(ViewIds2.entity_delete_selected);

        miSelectAll.setEnabled(false);
        miDeselectAll.setEnabled(false);
        miInvert.setEnabled(false);
        miDeleteSelected.setEnabled(false);

        int selectedItems = 0;
        int totalItems = modifiers.size();
        for(Modifier modifier : modifiers) {
            if (modifier.isSelected) selectedItems++;
        }

        if(totalItems == 0) {
            miSelectAll.setEnabled(false);
            miDeselectAll.setEnabled(false);
            miInvert.setEnabled(false);
            miDeleteSelected.setEnabled(false);
        } else if (selectedItems == 0){
            miSelectAll.setEnabled(true);
            miDeselectAll.setEnabled(false);
            miInvert.setEnabled(true);
            miDeleteSelected.setEnabled(false);
        } else if (selectedItems == totalItems){
            miSelectAll.setEnabled(false);
            miDeselectAll.setEnabled(true);
            miInvert.setEnabled(true);
            miDeleteSelected.setEnabled(true);
        } else {
            miSelectAll.setEnabled(true);
            miDeselectAll.setEnabled(true);
            miInvert.setEnabled(true);
            miDeleteSelected.setEnabled(true);
        }

        return true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saves the product as a Parcelable and the list as a Serializable under the keys onCreate
     * reads back. Both are written before super, so they are in the bundle the framework keeps.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(Product.class.getName(), product);
        outState.putSerializable("MODIFIER_ARRAY", modifiers);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Static wrapper: a null modifier means add, and any other value means edit that modifier in
     * place.
     */
    public static void editModifier(ModifierListActivity activity, Modifier modifier) {
        activity.showEditDialog(modifier);
    }

    /**
     * Builds the launch intent with the product and list under the keys onCreate reads; the list
     * travels as a Serializable extra. The product is cast to Parcelable, so Product must
     * implement it or the cast throws.
     */
    public static Intent createIntent(final Context context, ArrayList<Modifier> modifiers, Product product) {
        Intent intent = new Intent(context, ModifierListActivity.class);
        intent.putExtra(Product.class.getName(), (Parcelable) product);
        intent.putExtra("MODIFIER_ARRAY", modifiers);
        return intent;
    }

    /**
     * Muestra el diálogo para edición de un modifier
     *
     * @param modifier si es nulo es alta, si no es edición del objeto pasado como parámetro
     */

    @TargetApi(android.os.Build.VERSION_CODES.FROYO)
    public final void showEditDialog(final Modifier modifier) {

        // One form serves both add and edit. isEdit decides the title, whether fields are
        // prefilled and which list-size checks run.
        final boolean isEdit = modifier != null;

        // The views are inflated with a themed context, and the same context builds the
        // AlertDialog below, so form and dialog share one theme.
        Context dialogContextThemeWrapper = AsyncTaskHelper.wrapWithTheme(this);
        LayoutInflater inflater = LayoutInflater.from(dialogContextThemeWrapper);
        View content = inflater.inflate(AppCompatLayouts.modifier_edit_dialog, null);

        final EditDialogHolder holder = new EditDialogHolder();

        holder.nameInput = (FormEditText)content.findViewById(ViewIds2.txt_name);
        holder.percentageCheckBox = (CheckBox)content.findViewById(ViewIds2.chk_modifier_defined_as_percentage_of_price);
        holder.percentageLayout = content.findViewById(ViewIds2.lyt_percentage);
        holder.percentageInput = (FormEditText)content.findViewById(ViewIds2.txt_percentage);
        holder.absoluteLayout = content.findViewById(ViewIds2.lyt_absolute_definition);
        holder.basePriceInput = (FormEditText)content.findViewById(ViewIds2.txt_base_price);
        holder.priceMultiplierLabel = (TextView)content.findViewById(ViewIds2.txt_price_multiplier);
        holder.priceLabel = (TextView)content.findViewById(ViewIds2.txt_price);
        holder.taxesLayout = content.findViewById(ViewIds2.lyt_taxes);
        holder.taxNameLabel = (TextView)content.findViewById(ViewIds2.lbl_tax_name);
        holder.taxValueLabel = (TextView)content.findViewById(ViewIds2.txt_tax_value);
        holder.priceTaxIncludedLabel = (TextView)content.findViewById(ViewIds2.lbl_price_tax_included);
        holder.priceTaxIncludedInput = (FormEditText)content.findViewById(ViewIds2.txt_price_tax_included);
        holder.visibleForGuestCheckBox = (CheckBox)content.findViewById(ViewIds2.chk_visible_for_guest_role);

        // añado el símbolo de la moneda a cada label que da el precio
        TextView currencySymbol01 = (TextView)content.findViewById(ViewIds2.lbl_currency_symbol_01);
        // Each currency label shows the symbol wrapped in parentheses.
        currencySymbol01.setText(StringUtils.newBuilder("(").append(NumberFormatter.getCurrencySymbol()).append(")").toString());
        TextView currencySymbol02 = (TextView)content.findViewById(ViewIds2.lbl_currency_symbol_02);
        currencySymbol02.setText(StringUtils.newBuilder("(").append(NumberFormatter.getCurrencySymbol()).append(")").toString());


        // creo los validadores para la creación del modifier
        holder.nameInput.addValidator(Modifier.Validators.nameValidators);
        // Validators are attached to all three amount fields, but saveModifier only tests the ones
        // that apply to the current mode.
        holder.percentageInput.addValidator(Modifier.Validators.amountValidators);
        holder.basePriceInput.addValidator(Modifier.Validators.amountValidators);
        holder.priceTaxIncludedInput.addValidator(Modifier.Validators.amountValidators);

        // Switches between the percentage field and the absolute price block, so only one way of
        // defining the amount is visible at a time.
        final CompoundButton.OnCheckedChangeListener percentageCheckboxListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    holder.percentageLayout.setVisibility(View.VISIBLE);
                    holder.absoluteLayout.setVisibility(View.GONE);
                } else {
                    holder.percentageLayout.setVisibility(View.GONE);
                    holder.absoluteLayout.setVisibility(View.VISIBLE);
                }
            }
        };

        holder.percentageCheckBox.setOnCheckedChangeListener(percentageCheckboxListener);
        // Checking and then unchecking forces the listener to run once, since setChecked(false) on
        // an unchecked box would not fire it. This leaves the absolute block visible and the
        // percentage field hidden before any prefill.
        holder.percentageCheckBox.setChecked(true);
        holder.percentageCheckBox.setChecked(false);

        // Read once per dialog and captured by both watchers, so a change to the business
        // multiplier while the dialog is open is not picked up.
        final float priceMultiplier = AppUtils.getBusinessParams().getFloatParam(BusinessParamsDTO.ParamType.PRICE_MULTIPLIER);
        holder.priceMultiplierLabel.setText(NumberFormatter.getInstance().format2(priceMultiplier));

        // Forward calculation from the base price field. Example: base 10 with multiplier 1.25
        // gives a final price of 12.5. With APPLY_TAX on and a default tax value of 0.21, the
        // tax-included field becomes 1.21 × 12.5 = 15.125 before formatting. Unparseable text is
        // logged and treated as 0.
        final TextWatcher basePriceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // obtengo el precio base del valor
                float basePrice;

                try {
                    basePrice = NumberFormatter.parseAmount(s.toString());
                } catch (Exception e) {
                    Logger.log(TAG3, e);
                    basePrice = 0;
                }

                // aplico el multiplicador de precio para obtener el precio con el que le cobraré al comensal
                float finalPrice = basePrice * priceMultiplier;

                holder.priceLabel.setText(NumberFormatter.formatCurrency(finalPrice));

                // Si se grava el producto en función del tipo de IVA me fijo si se debe calcular el precio total con IVA
                boolean applyTax = AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.APPLY_TAX);
                // Writing the tax-included field here does not loop back, because the focus
                // listeners keep the reverse watcher detached while the base price field is being
                // edited.
                if (applyTax) {
                    // por ahora toma el IVA genérico definido para la empresa
                    float priceTaxIncluded = (AppUtils.getDefaultTax().value + 1) * finalPrice;
                    holder.priceTaxIncludedInput.setText(NumberFormatter.getInstance().format2(priceTaxIncluded));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };

        // Reverse calculation from the tax-included field: tax is removed and the result rounded
        // to cents, then the multiplier is divided out. Example: 12.10 with tax 0.21 gives 12.10 /
        // 1.21 = 10.00 as the final price, and with multiplier 1.25 a base price of 8.
        final TextWatcher taxIncludedWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                float priceTaxIncluded;
                try {
                    priceTaxIncluded = NumberFormatter.parseAmount(s.toString());
                } catch (Exception e) {
                    Logger.log(TAG3, e);
                    priceTaxIncluded = 0;
                }

                // quito el IVA y redondeo a dos decimales
                float finalPrice = Math.round(priceTaxIncluded / (AppUtils.getDefaultTax().value + 1) * 100) / 100.0f;

                // Only the final price is rounded; the base price written back is not.
                float basePrice = finalPrice / priceMultiplier;

                StringUtils.setAmountText(finalPrice, holder.priceLabel);
                holder.basePriceInput.setText(NumberFormatter.getInstance().format2(basePrice));
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };

        // Attaching a watcher only to the focused field keeps the two watchers from rewriting each
        // other's field in a cycle. On any focus change both are removed first, so neither is ever
        // registered twice.
        View.OnFocusChangeListener basePriceListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                holder.basePriceInput.removeTextChangedListener(basePriceWatcher);
                holder.priceTaxIncludedInput.removeTextChangedListener(taxIncludedWatcher);
                if (hasFocus) {
                    holder.basePriceInput.addTextChangedListener(basePriceWatcher);
                }
            }
        };

        holder.basePriceInput.setOnFocusChangeListener(basePriceListener);
        // Attached before any focus, so the edit-mode prefill of basePriceInput below runs the
        // forward calculation and fills the price labels.
        holder.basePriceInput.addTextChangedListener(basePriceWatcher);

        // si està activa la configuración para calcular el IVA en base a las tasas almacenadas, se muestra el layout para tasas
        boolean applyTax = AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.APPLY_TAX);
        // The tax block is shown only with APPLY_TAX on, and the tax-included field then gets its
        // own focus listener mirroring the base price one. The tax value is multiplied by 100
        // before formatting, so 0.21 is shown from 21 with a percent sign.
        if (applyTax) {

            holder.taxesLayout.setVisibility(View.VISIBLE);
            holder.taxNameLabel.setText(AppUtils.getDefaultTax().name + ":");

            String taxValueText = NumberFormatter.getInstance().format2(AppUtils.getDefaultTax().value * 100) + " %";
            holder.taxValueLabel.setText(taxValueText);
            holder.priceTaxIncludedLabel.setText(String.format(getString(StringResources.price_tax_included), AppUtils.getDefaultTax().name));

            View.OnFocusChangeListener priceTaxIncludedListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    holder.priceTaxIncludedInput.removeTextChangedListener(taxIncludedWatcher);
                    holder.basePriceInput.removeTextChangedListener(basePriceWatcher);
                    if (hasFocus) {
                        holder.priceTaxIncludedInput.addTextChangedListener(taxIncludedWatcher);
                    }
                }
            };

            holder.priceTaxIncludedInput.setOnFocusChangeListener(priceTaxIncludedListener);
        } else {
            holder.taxesLayout.setVisibility(View.GONE);
        }

        // Cleared when the list may not grow; in that case no form dialog is shown at all.
        boolean validationFlag = true;

        // si se está editando hay que mostrar los valores existentes
        if (isEdit) {
            holder.nameInput.setText(modifier.name);
            // For percentage modifiers the stored amount is a fraction, so 0.15 is shown as 15.
            // Both fields are filled because the checkbox set below decides which one is visible.
            float percentage = modifier.amount * 100;
            holder.percentageInput.setText(NumberFormatter.getInstance().format2(percentage));
            holder.basePriceInput.setText(NumberFormatter.getInstance().format2(modifier.amount));
            boolean checked = modifier.getBooleanParam(Modifier.ParamType.AMOUNT_IS_PERCENTAGE_OF_PRICE);
            holder.percentageCheckBox.setChecked(checked);
            boolean visibleForGuestFlag = modifier.getBooleanParam(Modifier.ParamType.VISIBLE_FOR_GUEST_ROLE);
            holder.visibleForGuestCheckBox.setChecked(visibleForGuestFlag);

        } else {
            // el nuevo modifier es visible para guest por defecto
            holder.visibleForGuestCheckBox.setChecked(true);

            // cuando se agrega valido que la lista no tenga más de 15 elementos
            if (modifiers.size() >= 15) {
                AsyncTaskHelper.showAcceptDialog(this,
                        String.format(getString(StringResources.can_not_add_more_items_to_list), String.valueOf(15)),
                        null);
                validationFlag = false;
            } else {
                // valido que no se exceda el número de modifiers por License
                Long maxItems = LicenseManager.getLicenseExpiry();
                if (maxItems != null && modifiers.size() >= maxItems) {
                    AsyncTaskHelper.confirmNewLicense(this, String.format(getString(StringResources.no_license_to_add_more_items), String.valueOf(maxItems)), getString(StringResourceIds.warning), null);
                    validationFlag = false;
                }
            }
        }

        if (validationFlag) {

            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContextThemeWrapper);
            builder.setTitle((isEdit ? getString(StringResources.editing) : getString(StringResources.adding)) + " " + getString(StringResources.modifier).toLowerCase());
            builder.setView(content);
            // The listeners given to the builder do nothing; the positive button's real handler is
            // set after show() below.
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface i1, int i2) {
                }
            });
            builder.setNegativeButton(StringResources.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface i1, int i2) {
                }
            });

            final AlertDialog dialog = builder.create();
            dialog.show();
            // getButton only returns the button once the dialog is shown. Replacing its click
            // listener stops the default dismiss on OK, so the form stays open when validation
            // fails and saveModifier decides when to close it.
            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            final boolean editFlag = isEdit;
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    saveModifier(ModifierListActivity.this, modifier, editFlag, holder, dialog);
                }
            });

            // Pressing done on the keyboard or Enter in either price field saves the same way as
            // OK. The Enter test requires ACTION_DOWN, so the matching key-up does not trigger a
            // second save.
            holder.basePriceInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if ((i == EditorInfo.IME_ACTION_DONE) || ((keyEvent != null) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                        saveModifier(ModifierListActivity.this, modifier, editFlag, holder, dialog);
                        return true;
                    }
                    return false;
                }
            });

            holder.priceTaxIncludedInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if ((i == EditorInfo.IME_ACTION_DONE) || ((keyEvent != null) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                        saveModifier(ModifierListActivity.this, modifier, editFlag, holder, dialog);
                        return true;
                    }
                    return false;
                }
            });

        } // if
    }

    /**
     * Validates with the non-short-circuit & so every applicable field runs testValidity and shows
     * its own error in one pass. The name is always tested; percentage mode needs the percentage
     * field, and absolute mode needs the base price plus, with APPLY_TAX on, the tax-included
     * price. On success the dialog is dismissed before the name and size checks, so errors from
     * those appear after it has closed.
     */
    public static void saveModifier(final ModifierListActivity activity, final Modifier modifier, final boolean editFlag, final EditDialogHolder holder, final AlertDialog dialog) {
        // Si los campos pasan la validación acepto el modifier
        if (holder.nameInput.testValidity() &
                (holder.percentageCheckBox.isChecked() || holder.basePriceInput.testValidity()) &
                (!holder.percentageCheckBox.isChecked() || holder.percentageInput.testValidity()) &
                (holder.percentageCheckBox.isChecked() || !AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.APPLY_TAX) || holder.priceTaxIncludedInput.testValidity())) {

            dialog.dismiss();

            String nameText = holder.nameInput.getText().toString();
            final String percentageText = holder.percentageInput.getText().toString();
            final String basePriceText = holder.basePriceInput.getText().toString();

            // Names are compared trimmed and case-insensitively, so "Salt" and " salt " count as
            // the same name. When editing, the modifier being edited is skipped by reference, so
            // keeping its own name is not a duplicate.
            boolean nameCheck = true;
            for (Modifier modifier1 : activity.modifiers) {
                if (modifier == null || modifier != modifier1) {
                    if (modifier1.name.trim().equalsIgnoreCase(nameText.trim())) {
                        nameCheck = false;
                        break;
                    }
                }
            }

            if (!nameCheck) {
                ErrorMessage error = new ErrorMessage(activity.getString(StringResources.name_already_exists));
                AsyncTaskHelper.showError(activity, error);
                return;
            }

            // Percentage input is stored as a fraction, so 15 becomes 0.15; absolute input is
            // stored as typed. A parse failure is logged and leaves the value at 0.
            float value = 0;

            try {
                if (holder.percentageCheckBox.isChecked()) {
                    value = (NumberFormatter.parseAmount(percentageText)) / 100;
                } else {
                    value = NumberFormatter.parseAmount(basePriceText);
                }
            } catch (Exception e) {
                Logger.log(TAG3, e);
            }

            // When editing, the fresh modifier only serves the size check on a trial copy of the
            // list; for an add, it is the one inserted.
            Modifier newModifier = new Modifier();
            activity.fillModifier(holder, nameText, value, newModifier);

            // Editing tests a copy in which the old entry is replaced. If that fits, the original
            // object is updated in place, keeping its position and identity.
            if (editFlag) {
                ArrayList<Modifier> list = new ArrayList<Modifier>(activity.modifiers);
                list.remove(modifier);
                list.add(newModifier);

                if (activity.fitsSizeLimit(list)) {
                    activity.fillModifier(holder, nameText, value, modifier);
                    ((ModifierAdapter) activity.listHolder.listView.getAdapter()).notifyDataSetChanged();
                } else {
                    ErrorMessage error = new ErrorMessage(activity.getString(StringResources.limit_for_adding_items_have_been_reached));
                    AsyncTaskHelper.showError(activity, error);
                }
            } else {

                // Adding tests a copy with the new entry appended before touching the real list,
                // so the real list never grows past the limit.
                ArrayList<Modifier> list = new ArrayList<Modifier>(activity.modifiers);
                list.add(newModifier);

                if (activity.fitsSizeLimit(list)) {
                    activity.modifiers.add(newModifier);
                    ((ModifierAdapter) activity.listHolder.listView.getAdapter()).notifyDataSetChanged();
                } else {
                    ErrorMessage error = new ErrorMessage(activity.getString(StringResources.limit_for_adding_items_have_been_reached));
                    AsyncTaskHelper.showError(activity, error);
                }
            }
        }
    }

    /**
     * The limit is on the JSON text of the whole list: it fits when that text is at most 1024
     * characters, and a null JSON result counts as fitting.
     */
    public final <T> boolean fitsSizeLimit(ArrayList<T> list) {
        String json = EntityUtils2.toJson(list);
        int LIMIT_SIZE_ITEM_LIST = 1024;
        return json == null || json.length() <= LIMIT_SIZE_ITEM_LIST;
    }


    /**
     * Adapter over the activity's modifier list. It uses the list object it is given directly, so
     * notifyDataSetChanged after in-place changes is enough to redraw.
     */
    public static class ModifierAdapter extends BaseAdapter implements Filterable {

        public ModifierListActivity activity;
        public LayoutInflater inflater;
        public List<Modifier> items;

        public ModifierAdapter(ModifierListActivity activity, List<Modifier> newBoWithSelectableList) {
            inflater = LayoutInflater.from(activity);
            this.activity = activity;
            items = newBoWithSelectableList;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when rows are moved or deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Modifier modifier = items.get(position);
            ModifierRowHolder holder;

            // A new row view is built once and its button listeners attached then. Because row
            // views are reused for other positions, the listeners look up the modifier through the
            // holder tag, which is refreshed below on every bind.
            if (convertView == null) {

                holder = new ModifierRowHolder();
                convertView = inflater.inflate(AppCompatLayouts.modifier_row, null);
                holder.nameView = (TextView)convertView.findViewById(ViewIds2.txt_name);
                holder.taxIncludedView = (TextView)convertView.findViewById(ViewIds2.txt_tax_included);
                holder.valueView = (TextView)convertView.findViewById(ViewIds2.txt_value);
                holder.guestVisibleButton = (ImageView)convertView.findViewById(ViewIds2.btn_visible_for_guest_role);
                holder.upButton = (ImageView)convertView.findViewById(ViewIds2.btn_up);
                holder.downButton = (ImageView)convertView.findViewById(ViewIds2.btn_down);
                holder.selectedCheckBox = (CheckBox)convertView.findViewById(ViewIds2.chk_selected);
                holder.selectedRadio = (RadioButton)convertView.findViewById(ViewIds2.rbtn_selected);

                holder.guestVisibleButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        // Flips guest visibility on the modifier currently bound to this row, then
                        // redraws so the icon updates.
                        final ModifierRowHolder holder = (ModifierRowHolder)view.getTag();
                        final ParamsContainerBase paramsContainer = holder.modifier;
                        boolean visible = paramsContainer.getBooleanParam(Modifier.ParamType.VISIBLE_FOR_GUEST_ROLE);
                        paramsContainer.setParam(Modifier.ParamType.VISIBLE_FOR_GUEST_ROLE, !visible);
                        ModifierAdapter adapter = (ModifierAdapter)activity.listHolder.listView.getAdapter();
                        adapter.notifyDataSetChanged();
                    }
                });

                holder.upButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        final ModifierRowHolder holder = (ModifierRowHolder)view.getTag();
                        Modifier modifier = holder.modifier;
                        moveModifier(activity, modifier, true);
                        ModifierAdapter adapter = (ModifierAdapter)activity.listHolder.listView.getAdapter();
                        adapter.notifyDataSetChanged();
                    }
                });

                holder.downButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        final ModifierRowHolder holder = (ModifierRowHolder)view.getTag();
                        Modifier modifier = holder.modifier;
                        moveModifier(activity, modifier, false);
                        ModifierAdapter adapter = (ModifierAdapter)activity.listHolder.listView.getAdapter();
                        adapter.notifyDataSetChanged();
                    }
                });

                // Toggles selection without a redraw, since the checkbox already shows its new
                // state; onPrepareOptionsMenu reads isSelected the next time the menu is prepared.
                holder.selectedCheckBox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        final ModifierRowHolder holder = (ModifierRowHolder)v.getTag();
                        Modifier modifier = holder.modifier;
                        modifier.isSelected = !modifier.isSelected;
                    }
                });

                holder.selectedRadio.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                    }
                });

                convertView.setTag(holder);
            } else {
                holder = (ModifierRowHolder)convertView.getTag();
            }

            holder.modifier = modifier;

            // Each child view carries the holder as its tag, so the click listeners above reach
            // the current modifier rather than the one the view was first built for.
            holder.guestVisibleButton.setTag(holder);
            holder.upButton.setTag(holder);
            holder.downButton.setTag(holder);
            holder.selectedCheckBox.setTag(holder);
            holder.selectedRadio.setTag(holder);

            holder.selectedCheckBox.setChecked(modifier.isSelected);

            holder.nameView.setText(modifier.name);
            // Percentage modifiers show the fraction times 100 with a percent sign and hide the
            // tax note; absolute modifiers show a price computed through AppUtils.
            if (modifier.getBooleanParam(Modifier.ParamType.AMOUNT_IS_PERCENTAGE_OF_PRICE)) {
                holder.taxIncludedView.setVisibility(View.GONE);
                float percentage = modifier.amount * 100;
                String text = NumberFormatter.getInstance().format2(percentage) + " %";
                holder.valueView.setText(text);
            } else {

                float value;

                // si se grava el producto con IVA la affordance debe indicarlo claramente
                if (AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_TAX)) {

                    // por el momento siempre toma el IVA default
                    Tax tax = AppUtils.getDefaultTax();

                    holder.taxIncludedView.setVisibility(View.VISIBLE);
                    StringBuilder sb = new StringBuilder();
                    sb.append(NumberFormatter.getInstance().format2(tax.value * 100)).append("%");
                    holder.taxIncludedView.setText(String.format(activity.getString(StringResources.tax_included), tax.name, sb.toString()));

                    // With SHOW_TAX on, the amount goes through AppUtils.applyTax with the default
                    // tax and the tax note is shown; otherwise it goes through
                    // applyPriceMultiplier.
                    value = AppUtils.applyTax(modifier.amount, tax);
                } else {
                    holder.taxIncludedView.setVisibility(View.GONE);
                    value = AppUtils.applyPriceMultiplier(modifier.amount);
                }

                StringUtils.setAmountText(value, holder.valueView);
            }

            Drawable drawable;
            // Both states use the same icon: visible modifiers get the plain drawable and hidden
            // ones a tinted variant.
            if (modifier.getBooleanParam(Modifier.ParamType.VISIBLE_FOR_GUEST_ROLE)) {
                drawable = DrawableUtils.getDrawableWithFlag(activity, DrawableIds.ic_action_view_type_black, false);
            } else {
                drawable = DrawableUtils.getTintedDrawable(activity, DrawableIds.ic_action_view_type_black, 100);
            }

            holder.guestVisibleButton.setImageDrawable(drawable);

            // The radio is always hidden. Both move buttons are re-enabled before the edge checks
            // because a reused row view may still be disabled from an earlier position.
            holder.selectedRadio.setVisibility(View.GONE);
            holder.upButton.setEnabled(true);
            holder.downButton.setEnabled(true);

            // The first row cannot move up and the last cannot move down; with a single row, both
            // buttons are disabled.
            if (position == 0) {
                holder.upButton.setEnabled(false);
            }
            if (position == getCount() - 1) {
                holder.downButton.setEnabled(false);
            }

            return convertView;
        }

        @Override
        public Filter getFilter() {
            return null;
        }

    }

    /**
     * Swaps the modifier with its neighbour: it is found by reference, removed and reinserted one
     * position up or down. Example: in [A, B, C], moving B up gives newPosition 0; removing B
     * leaves [A, C], and inserting at 0 yields [B, A, C]. A move past either end, or a modifier
     * not in the list, leaves the list unchanged.
     */
    public static void moveModifier(final ModifierListActivity activity, final Modifier modifier, final boolean up) {
        // Looping over an array copy lets the body change activity.modifiers without a concurrent
        // modification error, and the method returns right after the one move.
        Object[] itemArray = activity.modifiers.toArray();
        int position = 0;
        for(Object object: itemArray) {
            if (object == modifier) {
                int newPosition = up ? position - 1: position + 1;

                if (newPosition >= 0 && newPosition <= activity.modifiers.size() - 1) {
                    activity.modifiers.remove(object);
                    activity.modifiers.add(newPosition, (Modifier)object);
                    return;
                }
            }
            position++;
        }
    }
}
