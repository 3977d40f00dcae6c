/*
 * Edits the price list of one product and returns it to the caller. The product and a price list
 * arrive through the intent or saved state and are shown in a ListView through PriceAdapter. The
 * edited list goes back as the activity result under "PRICE_ARRAY" on back, home or done. Adding
 * and editing go through showPriceDialog, whose text watchers keep base price, multiplied price,
 * tax-included price and discount rows in step. savePrice then validates the form, checks name
 * uniqueness and a serialized-size limit, and writes the form into a Price with fillPrice. The
 * activity's prices list is the same object the adapter reads, so each mutation is followed by
 * notifyDataSetChanged.
 */
package com.ixlara.ecat.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.commonui.fragment.BaseAppCompatActivity;
import com.ixlara.ecat.core.data.domainentities.ParamsContainerBase;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.PriceDiscount;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.StringUtils;
import unnamed.AppDataUtils;
import unnamed.DeleteSelectedPricesCancelListener;
import unnamed.DeleteSelectedPricesListener;
import unnamed.DrawableIds;
import unnamed.EditableEntitySaver;
import unnamed.EntityUtils2;
import unnamed.Logger;
import unnamed.ErrorMessage;
import unnamed.StringResources;
import unnamed.AppCompatLayouts;
import unnamed.LicenseManager;
import unnamed.AttrIds;
import unnamed.MenuRes;
import unnamed.NavigationActions;
import unnamed.OrderItemUi;
import unnamed.NumberFormatter;
import unnamed.PriceListDataObserver;
import unnamed.PriceRowViewHolder;
import unnamed.ViewIds2;
import unnamed.ViewStyler;
import unnamed.AsyncTaskHelper;

public class PriceListActivity extends BaseAppCompatActivity
{
    /**
     * Used as the log tag when parsing errors are caught in the watchers, savePrice and fillPrice.
     */
    public static final String className = PriceListActivity.class.getSimpleName();
    /**
     * Taken from saved state first, then from the intent, and replaced by
     * EditableEntitySaver.reload when present; only its name is shown, as the action bar subtitle.
     */
    public Product product;

    /**
     * The working list, built in onCreate and handed by reference to PriceAdapter, so adds,
     * removes and moves here show up in the list view after notifyDataSetChanged. Reassigning it
     * after onCreate would leave the adapter reading the old list.
     */
    public ArrayList<Price> prices = null;
    /**
     * Filled in onCreate before any handler that reads listHolder.listView can run.
     */
    public ListHolder listHolder = null;
    /**
     * A tap on a row opens the edit dialog for that row's price. The row view's tag is the
     * PriceViewHolder set in PriceAdapter.getView, which extends PriceRowViewHolder, so the cast
     * holds.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id)
        {
            PriceRowViewHolder h = (PriceRowViewHolder)v.getTag();
            PriceListActivity.this.showPriceDialog(h.price, null);
        }
    };

    /**
     * Falls back to an empty string when there is no default tax, so it can be formatted directly
     * into the tax-included row text.
     */
    public static String getTaxName()
    {
        return AppDataUtils.getDefaultTax() == null ? "" : AppDataUtils.getDefaultTax().name;
    }

    /**
     * The rate is 0 unless APPLY_TAX is on and a default tax exists, so with taxes off the
     * tax-included price equals the multiplied price. For example, with APPLY_TAX off and a
     * default tax of 0.21, the result is still 0.
     */
    public static float getTaxRate()
    {
        return !AppDataUtils.getBusinessParams().getBooleanParam (BusinessParamsDTO.ParamType.APPLY_TAX) || AppDataUtils.getDefaultTax() == null ? 0F : AppDataUtils.getDefaultTax().value;
    }

    /**
     * The keys used here, the Product class name and "PRICE_ARRAY", are the same ones onCreate
     * reads back from the intent extras.
     */
    public static Intent createIntent(Context context, ArrayList<Price> prices, Product product)
    {
        Intent intent = new Intent(context, PriceListActivity.class);
        intent.putExtra(Product.class.getName(), (Parcelable) product);
        intent.putExtra("PRICE_ARRAY", prices);
        return intent;
    }

    // The serialized list must not exceed 1024 characters.
    public final <T> boolean isWithinSizeLimit(ArrayList<T> list)
    {
        // A null serialization passes the check, so only a non-null JSON longer than 1024
        // characters blocks an add or edit in savePrice.
        String json = EntityUtils2.toJsonList(list);
        return json == null || json.length() <= 1024;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is redrawn after any returning activity, whatever the request or result code.
        PriceAdapter adapter = (PriceAdapter)listHolder.listView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed()
    {
        // Back does not discard edits: every change has already been applied to prices, so the
        // whole current list is returned with RESULT_OK.
        ArrayList<Price> prices = this.prices;
        Intent data = new Intent();
        data.putParcelableArrayListExtra("PRICE_ARRAY", prices);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The menu info position indexes the adapter, which reads prices directly, so the item is
        // the Price object held in the list.
        AdapterView.AdapterContextMenuInfo info =(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Price price = (Price) (listHolder.listView.getItemAtPosition(info.position));
        int i = item.getItemId();
        if (i == ViewIds2.menu_option_edit)
        {
            showPriceDialog(price, null);
            return true;
        }
        if (i == ViewIds2.menu_option_delete)
        {
            // Delete from the context menu removes the single price at once, without the
            // confirmation used for deleting the selected prices.
            prices.remove(price);
            PriceAdapter adapter = (PriceAdapter)listHolder.listView.getAdapter();
            adapter.notifyDataSetChanged();
            return true;
        }
        else
        {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme has to be set before super.onCreate and setContentView for the inflated views
        // to pick it up.
        setTheme(AsyncTaskHelper.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(AppCompatLayouts.action_list);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds2.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Bundle bundle = null;
        if (getIntent() != null)
        {
            bundle = getIntent().getExtras();
        }
        // Saved state takes precedence over the intent, so a recreated activity keeps the product
        // it had rather than the one first passed in.
        product = savedInstanceState == null ? null : (Product)savedInstanceState.getParcelable(Product.class.getName());
        if (product == null)
        {
            product = bundle == null ? null : (Product)bundle.get(Product.class.getName());
        }
        if (product != null)
        {
            product = EditableEntitySaver.reload(product);
        }
        // Prices follow the same order of sources: saved state, then the intent extra, then an
        // empty list, so prices is never null past this point.
        prices = savedInstanceState != null ? (ArrayList)savedInstanceState.getSerializable("PRICE_ARRAY") : null;
        if (prices == null)
        {
            prices = bundle == null ? new ArrayList<Price>() : (ArrayList)bundle.getSerializable("PRICE_ARRAY");
        }
        if (prices == null)
        {
            prices = new ArrayList<Price>();
        }
        listHolder = new ListHolder();
        listHolder.listView = (ListView) findViewById(ViewIds2.list_view);
        // Selection flags are cleared on every start, so the bulk-selection menu starts with
        // nothing selected even if the incoming prices carried flags.
        EditableEntitySaver.setAllSelected(prices, false);
        BaseAdapter adapter = new PriceAdapter(this, prices);
        // The observer is registered before setAdapter, so it sees every notifyDataSetChanged
        // issued by the menu actions, row buttons and savePrice.
        adapter.registerDataSetObserver(new PriceListDataObserver(this));
        listHolder.listView.setAdapter(adapter);
        listHolder.listView.setOnItemClickListener(itemClickListener);
        listHolder.listView.setOnCreateContextMenuListener(this);
        // Runs after setAdapter because it reads the adapter's count to show or hide the list.
        updateViews();
        registerForContextMenu(listHolder.listView);
        // An empty list opens the add dialog straight away. Posting it to a Handler defers it
        // until onCreate has returned and the activity is set up.
        if (prices.size() == 0)
        {
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    startLockActivity();
                }
            });
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        Price price = (Price)(listHolder.listView.getItemAtPosition(info.position));
        // Builds a header of the form "Price: <name>" from the price string resource.
        menu.setHeaderTitle(StringUtils.concat(getString(StringResources.price), ": ").append(price.name).toString());
        menu.add(0, ViewIds2.menu_option_edit, 0, getString(StringResources.edit));
        menu.add(0, ViewIds2.menu_option_delete, 0, getString(StringResources.delete));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        // The inflated menu supplies the selection items that onPrepareOptionsMenu and
        // onOptionsItemSelected look up; add and done are appended here and always shown in the
        // action bar.
        inflater.inflate(MenuRes.generic_crud_menu, menu);
        menu.add(0, ViewIds2.action_bar_add, 0, StringResources.add).setIcon(ViewStyler.getAttrIcon(this, AttrIds.mdIcActionNew)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        menu.add(0, ViewIds2.action_bar_done, 0, StringResources.accept).setIcon(ViewStyler.getAttrIcon(this, AttrIds.mdIcActionAccept)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        int i = item.getItemId();
        if (i == ViewIds2.action_bar_back)
        {
            // NavigationActions.finishIfNotMain decides whether to close; no result is set on this
            // path.
            NavigationActions.finishIfNotMain(this);
        }
        else if (i == android.R.id.home)
        {
            // Home and done both return the current list with RESULT_OK, the same as
            // onBackPressed.
            ArrayList<Price> prices = this.prices;
            Intent data = new Intent();
            data.putParcelableArrayListExtra("PRICE_ARRAY", prices);
            setResult(RESULT_OK, data);
            finish();
        }
        else if (i == ViewIds2.action_bar_done)
        {
            ArrayList<Price> prices = this.prices;
            Intent data = new Intent();
            data.putParcelableArrayListExtra("PRICE_ARRAY", prices);
            setResult(RESULT_OK, data);
            finish();
        }
        else if (i == ViewIds2.action_bar_add)
        {
            // The toolbar add action goes through startLockActivity, so the first price gets the
            // unit price name here too.
            startLockActivity();
        }
        else if (i == ViewIds2.select_all)
        {
            // Each bulk selection change mutates the flags on the shared Price objects, then
            // redraws so the row checkboxes match.
            EditableEntitySaver.setAllSelected(prices, true);
            ((PriceAdapter)listHolder.listView.getAdapter()).notifyDataSetChanged();
        }
        else if (i == ViewIds2.deselect_all)
        {
            EditableEntitySaver.setAllSelected(prices, false);
            ((PriceAdapter)listHolder.listView.getAdapter()).notifyDataSetChanged();
        }
        else if (i == ViewIds2.invert_selection)
        {
            EditableEntitySaver.toggleSelection(prices);
            ((PriceAdapter)listHolder.listView.getAdapter()).notifyDataSetChanged();
        }
        else if (i == ViewIds2.entity_delete_selected)
        {
            // Deleting the selected prices is confirmed first; the yes and no handlers are
            // separate listener classes given this activity.
            AlertDialog.Builder b = AsyncTaskHelper.createDialogBuilderRes(this, StringResources.delete_selected_title, StringResources.delete_selected_message, Integer.valueOf(AttrIds.mdIcActionWarning));
            b.setPositiveButton(StringResources.yes, new DeleteSelectedPricesListener(this));
            b.setNegativeButton(StringResources.no, new DeleteSelectedPricesCancelListener(this));
            b.create().show();
        }
        return true;
    }

    // The first price added gets the unit price name by default.
    public final void startLockActivity()
    {
        // With an empty list the dialog gets the unit_price string as the prefilled name;
        // otherwise the name field starts empty.
        if (prices.size() == 0)
        {
            showPriceDialog(null, getString(StringResources.unit_price));
        }
        else
        {
            showPriceDialog(null, null);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Each item is disabled first and then enabled by the branch that matches the selection,
        // so a state is never left over from the previous time the menu was shown.
        MenuItem selectAllOption = menu.findItem(ViewIds2.select_all);
        MenuItem deselectOption = menu.findItem(ViewIds2.deselect_all);
        MenuItem invertSelectionOption = menu.findItem(ViewIds2.invert_selection);
		MenuItem selectedDeleteOption = menu.findItem(ViewIds2.entity_delete_selected);
        selectAllOption.setEnabled(false);
        deselectOption.setEnabled(false);
        invertSelectionOption.setEnabled(false);
		selectedDeleteOption.setEnabled(false);
        // Counts the Price objects whose isSelected flag is set; the row checkboxes toggle that
        // flag directly.
        int selectionCount = 0;
        int totalCount = prices.size();
        for (Price vm : prices)
        {
            if (vm.isSelected)
            {
                ++selectionCount;
            }
        }
        // With 3 prices and none selected, select all and invert are enabled; with 1 selected all
        // four items are enabled; with all 3 selected, select all is disabled; with no prices
        // everything stays disabled.
        if (totalCount == 0)
        {
            selectAllOption.setEnabled(false);
            deselectOption.setEnabled(false);
            invertSelectionOption.setEnabled(false);
			selectedDeleteOption.setEnabled(false);
        }
        else if (selectionCount == 0)
        {
            selectAllOption.setEnabled(true);
            deselectOption.setEnabled(false);
            invertSelectionOption.setEnabled(true);
			selectedDeleteOption.setEnabled(false);
        }
        else if (selectionCount == totalCount)
        {
            selectAllOption.setEnabled(false);
            deselectOption.setEnabled(true);
            invertSelectionOption.setEnabled(true);
			selectedDeleteOption.setEnabled(true);
        }
        else
        {
            selectAllOption.setEnabled(true);
            deselectOption.setEnabled(true);
            invertSelectionOption.setEnabled(true);
			selectedDeleteOption.setEnabled(true);
        }
        return true;
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Stores the product and list under the keys onCreate reads from savedInstanceState, so a
        // recreated activity restores the edited list, not the one from the intent.
        outState.putParcelable(Product.class.getName(), product);
        outState.putSerializable("PRICE_ARRAY", prices);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    public final void updateViews()
    {
        // An empty list view is hidden rather than shown with no rows.
        if (listHolder.listView.getAdapter().getCount() != 0)
        {
            listHolder.listView.setVisibility(View.VISIBLE);
        }
        else
        {
            listHolder.listView.setVisibility(View.GONE);
        }
        String title = getString(StringResources.prices);
        setTitle(title);
        // A null product leaves the subtitle empty.
        String productName = product == null ? null : product.name;
        getSupportActionBar().setSubtitle(productName);
    }

	/**
	 * Holds the list view so the adapter, menu handlers and savePrice can reach it through the
	 * activity.
	 */
	public static class ListHolder
    {
        public ListView listView;
    }

    /**
     * References to the widgets of one price dialog, shared by its watchers, its listeners,
     * savePrice, fillPrice and the discount-row methods. A new instance is made each time the
     * dialog is shown.
     */
    public class PriceDialogViews
    {
        public FormEditText nameInput;
        public FormEditText basePriceInput;
        public View multiplierLayout;
        public TextView multiplierText;
		public View priceLayout;
        public TextView priceText;
        public TextView toggleDiscountsButton;
        public View discountsLayout;
        public LinearLayout discountRowsLayout;
        public TextView addDiscountButton;
		public View taxesLayout;
        public TextView taxNameText, taxValueText;
        public FormEditText priceTaxIncludedInput;
        public CheckBox visibleForGuestCheckBox;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public final void showPriceDialog(final Price price, String name)
    {
        // A null price means adding; name is used only in that case, as the prefilled name.
        final boolean editing = price != null;
        // The themed context is used both to inflate the layout and to build the dialog, so the
        // two share the same theme.
        Context context = AsyncTaskHelper.wrapWithTheme(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        final PriceDialogViews c = new PriceDialogViews();
        View layout = inflater.inflate(AppCompatLayouts.price_edit_dialog, null);
        c.nameInput = (FormEditText)layout.findViewById(ViewIds2.txt_name);
        c.basePriceInput = (FormEditText)layout.findViewById(ViewIds2.txt_base_price);
        c.multiplierLayout = layout.findViewById(ViewIds2.lyt_price_multiplier);
        c.multiplierText = (TextView)layout.findViewById(ViewIds2.txt_price_multiplier);
		c.priceLayout = layout.findViewById(ViewIds2.lyt_price);
        c.priceText = (TextView)layout.findViewById(ViewIds2.txt_price);
        c.toggleDiscountsButton = (TextView)layout.findViewById(ViewIds2.btn_toggle_apply_discounts);
        c.discountsLayout = layout.findViewById(ViewIds2.lyt_discounts);
        c.discountRowsLayout = (LinearLayout)layout.findViewById(ViewIds2.lyt_discount_rows);
        c.addDiscountButton = (TextView)layout.findViewById(ViewIds2.btn_add_discount);
		c.taxesLayout = layout.findViewById(ViewIds2.lyt_taxes);
        c.taxNameText = (TextView)layout.findViewById(ViewIds2.lbl_tax_name);
        c.taxValueText = (TextView)layout.findViewById(ViewIds2.txt_tax_value);
        c.priceTaxIncludedInput = (FormEditText)layout.findViewById(ViewIds2.txt_price_tax_included);
        c.visibleForGuestCheckBox = (CheckBox) layout.findViewById(ViewIds2.chk_visible_for_guest_and_anonymous_roles);
        TextView lblCurrencySymbol01 = (TextView)layout.findViewById(ViewIds2.lbl_currency_symbol_01);
        // Both currency labels get the symbol wrapped in parentheses, for example "($)".
        lblCurrencySymbol01.setText(StringUtils.newBuilder("(").append(NumberFormatter.getCurrencySymbol()).append(")").toString());
        TextView lblCurrencySymbol02 = (TextView)layout.findViewById(ViewIds2.lbl_currency_symbol_02);
        lblCurrencySymbol02.setText(StringUtils.newBuilder("(").append(NumberFormatter.getCurrencySymbol()).append(")").toString());
        // Validators are attached here so that savePrice can call testValidity on these fields.
        c.nameInput.addValidator(Price.Validators.nameValidators);
        c.basePriceInput.addValidator(Price.Validators.amountValidators);
        c.priceTaxIncludedInput.addValidator(Price.Validators.amountValidators);
        // The multiplier turns the entered base price into the displayed price. When it is 1 the
        // multiplied price equals the base price, so the multiplier and price rows are hidden.
        final float multiplier = AppDataUtils.getBusinessParams().getFloatParam (BusinessParamsDTO.ParamType.PRICE_MULTIPLIER);
        c.multiplierText.setText(NumberFormatter.getInstance().format2 (multiplier));
        boolean showPrice = multiplier != 1F;
        c.multiplierLayout.setVisibility(showPrice ? View.VISIBLE : View.GONE);
		c.priceLayout.setVisibility(showPrice ? View.VISIBLE : View.GONE);
		final TextWatcher watcher = new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // An unparsable base price is logged and treated as 0, so the derived fields fall
                // to 0 rather than keeping stale values.
                float basePrice = 0F;
                try
                {
                    basePrice = NumberFormatter.parseAmount(s.toString());
                }
                catch (Exception ex)
                {
                    Logger.log(className, ex);
                }
                // With base 10, multiplier 1.2 and tax rate 0.21: price 12, tax-included 1.21 × 12
                // = 14.52. The discount rows are then refreshed against the new price.
                float price = basePrice * multiplier;
                c.priceText.setText(NumberFormatter.formatCurrency(price));
                float price2 = (1F + getTaxRate()) * price;
                // Writing the tax-included field does not fire watcher2, because the focus
                // listeners attach watcher2 only while that field has focus.
                c.priceTaxIncludedInput.setText(NumberFormatter.getInstance().format2(price2));
				refreshDiscountRows(PriceListActivity.this, c);
            }
        };
        final TextWatcher watcher2 = new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The reverse direction: an unparsable tax-included amount is logged and treated
                // as 0.
                float priceTaxIncluded = 0F;
                try
                {
                    priceTaxIncluded = NumberFormatter.parseAmount(s.toString());
                }
                catch (Exception ex)
                {
                    Logger.log(className, ex);
                }
                // The pre-tax price is rounded to cents. With 14.52, rate 0.21 and multiplier 1.2:
                // 14.52 / 1.21 = 12, round(1200) / 100 = 12.00, and base price 12 / 1.2 = 10.
                float price = Float.valueOf(Math.round (priceTaxIncluded /(1F + getTaxRate()) * 100)) / 100;
                float basePrice = price / multiplier;
                StringUtils.bindAmount(price, c.priceText);
                // Writing the base price here does not fire the base-price watcher, because it is
                // attached only while that field has focus.
                c.basePriceInput.setText(NumberFormatter.getInstance().format2(basePrice));
				refreshDiscountRows(PriceListActivity.this, c);
            }
        };
        // Only the focused field drives the other one, so the watchers do not trigger each other.
        c.basePriceInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Both watchers are detached on any focus change. Only the field now gaining focus
                // reattaches its own, so a field that loses focus stops driving the other.
                c.basePriceInput.removeTextChangedListener(watcher);
                c.priceTaxIncludedInput.removeTextChangedListener(watcher2);
                if (hasFocus)
                {
                    c.basePriceInput.addTextChangedListener(watcher);
                }
            }
        });
        // Attached before the edit prefill below, so setting the stored amount in the base price
        // field computes the price, tax-included and discount labels at once.
        c.basePriceInput.addTextChangedListener(watcher);
        if (AppDataUtils.getBusinessParams().getBooleanParam (BusinessParamsDTO.ParamType.APPLY_TAX))
        {
            c.taxesLayout.setVisibility(View.VISIBLE);
            // The tax name falls back to empty, and the rate is shown as a percentage; for
            // example, a rate of 0.5 shows "50.0 %".
            c.taxNameText.setText(((AppDataUtils.getDefaultTax() == null ? "" : AppDataUtils.getDefaultTax().name) + ":"));
            c.taxValueText.setText((String.valueOf(getTaxRate() * 100F) + " %"));
        }
        else
        {
            c.taxesLayout.setVisibility(View.GONE);
        }
        c.priceTaxIncludedInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                c.priceTaxIncludedInput.removeTextChangedListener(watcher2);
                c.basePriceInput.removeTextChangedListener(watcher);
                if (hasFocus)
                {
                    c.priceTaxIncludedInput.addTextChangedListener(watcher2);
                }
            }
        });
        // Toggling only shows or hides the discount block. Hidden rows are kept, but fillPrice
        // ignores them and clears the discounts while the block is hidden.
        c.toggleDiscountsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (c.discountsLayout.getVisibility() == View.VISIBLE)
                {
                    hideDiscounts(c);
                }
                else
                {
                    showDiscounts(inflater, c);
                }
            }
        });
        // Each tap appends one more empty discount row.
        c.addDiscountButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addDiscountRow(inflater, c, 0, 0F);
            }
        });
        if (editing)
        {
            c.nameInput.setText(price.name);
            c.basePriceInput.setText(NumberFormatter.getInstance().format2(price.amount));
            // The existing guest-visibility flag is copied to the checkbox; new prices default to
            // visible.
            boolean visibleForGuestAndAnonymousRoles = price.getBooleanParam(Price.ParamType.VISIBLE_FOR_GUEST_AND_ANONYMOUS_ROLES);
            c.visibleForGuestCheckBox.setChecked(visibleForGuestAndAnonymousRoles);
			// An existing price opens with the discount block expanded only if it already has
			// discounts.
			boolean hasDiscounts = price.getPriceDiscounts().length > 0;
			if (hasDiscounts)
			{
				showDiscounts(inflater, c);
			}
			else
			{
				hideDiscounts(c);
			}
            // Rows are rebuilt from the stored discounts after the block's visibility is set.
            // showDiscounts may add an empty row first, but fillDiscountRows clears all rows
            // before adding its own.
            fillDiscountRows(inflater, c, price);
        }
        else
        {
            c.visibleForGuestCheckBox.setChecked(true);
            c.nameInput.setText(name);
            hideDiscounts(c);
            fillDiscountRows(inflater, c, null);
        }
        boolean showDialog = true;
        // Only adding is limited, so existing prices can always be edited. Two checks apply: a
        // fixed cap of 15 prices, then a count returned by LicenseManager.getLicenseExpiry when it
        // is not null.
        if (!editing)
        {
            if (prices.size() >= 15)
            {
                showDialog = false;
                String msg = String.format(getString(StringResources.can_not_add_more_items_to_list), String.valueOf(15));
                AsyncTaskHelper.showAcceptDialog(this, msg, null);
            }
            else
            {
                Long maxNumberOfProductsIfNoLicense = LicenseManager.getLicenseExpiry();
                // For example, if getLicenseExpiry returns 5 and there are already 5 prices, the
                // dialog is not shown and the license confirmation appears instead.
                if (maxNumberOfProductsIfNoLicense != null && prices.size() >= maxNumberOfProductsIfNoLicense)
                {
                    showDialog = false;
                    String msg = String.format(getString(StringResources.no_license_to_add_more_items), String.valueOf(maxNumberOfProductsIfNoLicense));
                    AsyncTaskHelper.confirmNewLicense(this, msg, getString(StringResources.warning), (Callable) null);
                }
            }
        }
        if (showDialog)
        {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            // The title reads as "Editing price" or "Adding price", built from the two resources
            // and the lower-cased price string.
            String titleText = getString(editing ? StringResources.editing : StringResources.adding) + " " + getString(StringResources.price).toLowerCase();
            dialogBuilder.setTitle(titleText);
            dialogBuilder.setView(layout);
            // The empty listeners only create the buttons. The negative button closes the dialog
            // by default; the positive one is replaced below.
            dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }
            });
            dialogBuilder.setNegativeButton(StringResources.cancel, new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }
            });
            final AlertDialog dialog = dialogBuilder.create();
            // getButton returns the dialog's button only once it has been shown, so the rebinding
            // below has to follow this call.
            dialog.show();
            // The positive button is rebound so that the dialog stays open until the input is valid.
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // An effectively final copy of editing, for use in the anonymous listeners.
            final boolean editingFinal = editing;
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View listener)
                {
                    savePrice(PriceListActivity.this, price, editingFinal, c, dialog);
                }
            });
            c.basePriceInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    boolean result = false;
                    // Either the keyboard's Done action or an Enter key press saves. The event is
                    // checked for null because editor actions can arrive without a key event.
                    if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    {
                        savePrice(PriceListActivity.this, price, editingFinal, c, dialog);
                        result = true;
                    }
                    return result;
                }
            });
            // The tax-included field saves on Done or Enter the same way, so either price field
            // can submit the form.
            c.priceTaxIncludedInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    boolean result = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    {
                        savePrice(PriceListActivity.this, price, editingFinal, c, dialog);
                        result = true;
                    }
                    return result;
                }
            });
        }
    }

    public static void savePrice(PriceListActivity activity, Price price, boolean editing, PriceDialogViews c, final AlertDialog dialog)
    {
        // Uses & rather than && so every field's validity test runs even after an earlier one
        // fails. The tax-included field is tested only when taxes apply, since otherwise its
        // section is hidden.
        boolean allValid = c.nameInput.testValidity() & c.basePriceInput.testValidity();
        boolean applyTax = AppDataUtils.getBusinessParams().getBooleanParam (BusinessParamsDTO.ParamType.APPLY_TAX);
        if (applyTax)
        {
            allValid = allValid & c.priceTaxIncludedInput.testValidity();
        }
        if (allValid)
        {
            // Once the fields pass, the dialog closes before the name and size checks; those
            // failures are reported in separate error dialogs.
            dialog.dismiss();
            String name = c.nameInput.getText().toString();
            String basePriceStr = c.basePriceInput.getText().toString();
            boolean nameExists = false;
            for (Price p : activity.prices)
            {
                // Names are compared trimmed and ignoring case, so " Unit " matches "unit". When
                // editing, the price being edited is skipped by identity, so keeping its own name
                // is allowed.
                if ((price == null || price != p) && p.name.trim().equalsIgnoreCase(name.trim()))
                {
                    nameExists = true;
                    break;
                }
            }
            if (nameExists)
            {
                AsyncTaskHelper.showError(activity, new ErrorMessage(activity.getString(StringResources.name_already_exists)));
            }
            else
            {
                // The base price field has passed validation, but a parse failure is still logged
                // and saved as 0.
                float basePrice = 0F;
                try
                {
                    basePrice = NumberFormatter.parseAmount(basePriceStr);
                }
                catch (Exception ex)
                {
                    Logger.log(className, ex);
                }
                // A scratch Price, filled from the form only to measure the serialized size of the
                // list as it would look after the change.
                Price newPrice = new Price();
                activity.fillPrice(c, name, basePrice, newPrice);
                if (editing)
                {
                    // The size check uses a copy with the old entry swapped for the scratch one.
                    // On success the original object is filled in place, so it keeps its position
                    // in the list.
                    ArrayList<Price> newPrices = new ArrayList<>(activity.prices);
                    newPrices.remove(price);
                    newPrices.add(newPrice);
                    if (activity.isWithinSizeLimit(newPrices))
                    {
                        activity.fillPrice(c, name, basePrice, price);
                        PriceAdapter adapter = (PriceAdapter)activity.listHolder.listView.getAdapter();
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        AsyncTaskHelper.showError(activity, new ErrorMessage(activity.getString(StringResources.limit_for_adding_items_have_been_reached)));
                    }
                }
                else
                {
                    // A new price is appended at the end, but only if the list with it still
                    // serializes within the limit.
                    ArrayList<Price> newPrices = new ArrayList<>(activity.prices);
                    newPrices.add(newPrice);
                    if (activity.isWithinSizeLimit(newPrices))
                    {
                        activity.prices.add(newPrice);
                        PriceAdapter adapter = (PriceAdapter)activity.listHolder.listView.getAdapter();
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        AsyncTaskHelper.showError(activity, new ErrorMessage(activity.getString(StringResources.limit_for_adding_items_have_been_reached)));
                    }
                }
            }
        }
    }

    /**
     * Copies the form into the given Price: name, amount, discounts (only when the discount block
     * is visible) and guest visibility. It is called twice when editing: once on a scratch copy
     * for the size check and once on the real price.
     */
    public final void fillPrice(PriceListActivity.PriceDialogViews c, String name, float basePrice, Price price)
    {
        price.name = name;
        price.amount = basePrice;
        if (c.discountsLayout.getVisibility() == View.VISIBLE)
        {
            // Keyed by units, so a later row with the same units replaces an earlier one.
            SparseArray<PriceDiscount> pdMap = new SparseArray();
            for (int i = 0; i < c.discountRowsLayout.getChildCount(); i++)
            {
                View child = c.discountRowsLayout.getChildAt(i);
                // units and discount stay 0 when a row's text cannot be parsed. For example, an
                // empty units field makes Integer.valueOf throw, and the row is skipped by the
                // check below.
                int units = 0;
                float discount = 0;
                try
                {
                    TextView txtUnits = (TextView)child.findViewById(ViewIds2.txt_units);
                    TextView txtDiscount = (TextView)child.findViewById(ViewIds2.txt_discount);
                    units = Integer.valueOf(txtUnits.getText().toString());
                    // The entered percentage is stored as a fraction, so 15 becomes 0.15;
                    // fillDiscountRows multiplies it by 100 again for display.
                    discount = NumberFormatter.parseAmount(txtDiscount.getText().toString()) / 100F;
                }
                catch (Exception ex)
                {
                    Logger.log(className, ex);
                }
                // A row counts only with a positive unit count and a non-zero discount, so blank
                // rows, including the trailing empty row, are dropped.
                if (units > 0 && discount != 0F)
                {
                    PriceDiscount pd = new PriceDiscount();
                    pd.quantity = units;
                    pd.amount = discount;
                    pdMap.put(units, pd);
                }
            }
            ArrayList<PriceDiscount> pdList = new ArrayList<>();
            // SparseArray iterates keys in ascending order, so the stored discounts end up sorted
            // by quantity; for example, rows for 10, 3 and 5 units become 3, 5, 10.
            for (int i = 0; i < pdMap.size(); i++)
            {
                int key = pdMap.keyAt(i);
                if (key > 0)
                {
                    pdList.add(pdMap.valueAt(i));
                }
            }
            price.pDA = pdList.toArray(new PriceDiscount[pdList.size()]);
        }
        else
        {
            // A hidden discount block clears any discounts the price had.
            price.pDA = null;
        }
        price.setParam(Price.ParamType.VISIBLE_FOR_GUEST_AND_ANONYMOUS_ROLES, c.visibleForGuestCheckBox.isChecked());
    }

    /**
     * Finds the price by identity and moves it one place. With [A, B, C], moving B up gives index
     * 0 and [B, A, C]. Moving A up (index -1) or C down (index 3 past the last index 2) leaves the
     * list unchanged. The caller redraws the list afterwards.
     */
    public static void movePrice(PriceListActivity activity, Price price, boolean upIfTrueDownIfFalse)
    {
        // Iterates over an array copy so the list can be changed inside the loop; the method
        // returns right after the change.
        Object[] prices = activity.prices.toArray();
        int i = 0;
        for (Object p : prices)
        {
            if (p == price)
            {
                int index2 = upIfTrueDownIfFalse ? i - 1 : i + 1;
                if (index2 >= 0 && index2 <= activity.prices.size() - 1)
                {
                    activity.prices.remove(p);
                    activity.prices.add(index2, (Price) p);
                    return;
                }
            }
            i++;
        }
    }

    /**
     * Reads the activity's own prices list directly, so positions match the list and the row
     * buttons can move or change prices in place.
     */
    public static class PriceAdapter extends BaseAdapter implements Filterable
    {
        public LayoutInflater inflater;
        public PriceListActivity activity;
        // The list of prices (the data).
        public List<Price> prices;

        public PriceAdapter(PriceListActivity activity, List<Price> prices)
        {
            inflater = LayoutInflater.from(activity);
            this.activity = activity;
            this.prices = prices;
        }

        @Override
        public Filter getFilter()
        {
            return null;
        }

        @Override
        public int getCount()
        {
            return prices.size();
        }

        @Override
        public Object getItem(int position)
        {
            return prices.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Ids are positions, so they change when a price moves.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Standard view-holder reuse. Listeners are created once per inflated row and find
            // their price through the holder stored in the clicked view's tag, so a recycled row
            // acts on whichever price it was last bound to.
            final Price price = prices.get(position);
            View view;
            final PriceViewHolder holder;
            if (convertView == null)
            {
                holder = new PriceViewHolder();
                view = inflater.inflate(AppCompatLayouts.price_row, null);
                holder.nameText = (TextView)view.findViewById(ViewIds2.txt_name);
                holder.taxIncludedText = (TextView)view.findViewById(ViewIds2.txt_tax_included);
                holder.guestVisibleButton = (ImageView) view.findViewById(ViewIds2.btn_visible_for_guest_and_anonymous_roles);
                holder.upButton = (ImageView)view.findViewById(ViewIds2.btn_up);
                holder.downButton = (ImageView)view.findViewById(ViewIds2.btn_down);
                holder.selectedCheckBox = (CheckBox)view.findViewById(ViewIds2.chk_selected);
                holder.selectedRadio = (RadioButton)view.findViewById(ViewIds2.rbtn_selected);
                holder.priceViews.view = view.findViewById(ViewIds2.lyt_price);
                holder.priceViews.priceNameText = (TextView)view.findViewById(ViewIds2.txt_price_without_discount);
                holder.priceViews.priceText = (TextView)view.findViewById(ViewIds2.txt_price);
                holder.guestVisibleButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Flips the price's guest-visibility flag and redraws, which swaps the
                        // row's icon between full and dimmed.
                        ParamsContainerBase vm = ((PriceViewHolder)view.getTag()).price;
                        boolean currentValue = vm.getBooleanParam(Price.ParamType.VISIBLE_FOR_GUEST_AND_ANONYMOUS_ROLES);
                        vm.setParam(Price.ParamType.VISIBLE_FOR_GUEST_AND_ANONYMOUS_ROLES , !currentValue);
                        ((PriceAdapter)activity.listHolder.listView.getAdapter()).notifyDataSetChanged();
                    }
                });
                holder.upButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Moves the row's price up one place; on the first row the button is
                        // disabled, and movePrice would ignore it anyway.
                        Price product = ((PriceViewHolder)view.getTag()).price;
                        movePrice(activity, product, true);
                        ((PriceAdapter)activity.listHolder.listView.getAdapter()).notifyDataSetChanged();
                    }
                });
                holder.downButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Price product = ((PriceViewHolder)view.getTag()).price;
                        movePrice(activity, product, false);
                        ((PriceAdapter)activity.listHolder.listView.getAdapter()).notifyDataSetChanged();
                    }
                });
                holder.selectedCheckBox.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        PriceViewHolder holder = (PriceViewHolder)v.getTag();
                        Price vm = holder.price;
                        // Only the flag is flipped, without a redraw. The checkbox already shows
                        // the new state, and onPrepareOptionsMenu recounts the flags when the menu
                        // is shown.
                        vm.isSelected = !vm.isSelected;
                    }
                });
                holder.selectedRadio.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {

                    }
                });
                view.setTag(holder);
            }
            else
            {
                view = convertView;
                holder = (PriceViewHolder)view.getTag();
            }
            // The tags are reset on every bind because a recycled view's holder must point at the
            // price for this position.
            holder.price = price;
            holder.guestVisibleButton.setTag(holder);
            holder.upButton.setTag(holder);
            holder.downButton.setTag(holder);
            holder.selectedCheckBox.setTag(holder);
            holder.selectedRadio.setTag(holder);
            holder.selectedCheckBox.setChecked(price.isSelected);
            holder.nameText.setText(price.name);
            // The tax note is shown when SHOW_TAX is on, with the tax name and rate formatted into
            // the tax_included string.
            boolean showTax = AppDataUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_TAX);
            if (showTax)
            {
                holder.taxIncludedText.setVisibility(View.VISIBLE);
                holder.taxIncludedText.setText(String.format(activity.getString(StringResources.tax_included), PriceListActivity.getTaxName(), (String.valueOf(getTaxRate() * 100F) + "%")));
            }
            else
            {
                holder.taxIncludedText.setVisibility(View.GONE);
            }
            OrderItemUi.bindPriceDetails(holder.priceViews, getTaxRate(), price);
            // Prices visible to guests get the normal icon; the others get the same icon drawn
            // with alpha 100.
            Drawable drawable = price.getBooleanParam(Price.ParamType.VISIBLE_FOR_GUEST_AND_ANONYMOUS_ROLES) ?
                        ViewStyler.getIcon(activity, DrawableIds.ic_action_view_type_black, false) :
                        ViewStyler.getIconWithAlpha(activity, DrawableIds.ic_action_view_type_black, 100);
            holder.guestVisibleButton.setImageDrawable(drawable);
            // The radio button is hidden on every row; selection is shown only by the checkbox.
            holder.selectedRadio.setVisibility(View.GONE);
            // Both arrows are re-enabled first because a recycled row may have had one disabled.
            // Then up is turned off on the first row and down on the last, so a single row has
            // both disabled.
            holder.upButton.setEnabled(true);
            holder.downButton.setEnabled(true);
            if (position == 0)
            {
                holder.upButton.setEnabled(false);
            }
            if (position == getCount() - 1)
            {
                holder.downButton.setEnabled(false);
            }
            return view;
        }

        /**
         * Adds the views used by OrderItemUi.bindPriceDetails to the shared row holder.
         */
        public static class PriceViewHolder extends PriceRowViewHolder
        {
            public OrderItemUi.ProductRowViews priceViews = new OrderItemUi.ProductRowViews();
        }
    }

    public final void showDiscounts(LayoutInflater inflater, PriceDialogViews c)
	{
		c.discountsLayout.setVisibility(View.VISIBLE);
		c.toggleDiscountsButton.setText(StringResources.remove_discounts);
		// An empty block gets one empty row, so there is always a field to type into once
		// discounts are shown.
		if (c.discountRowsLayout.getChildCount() == 0)
		{
			addDiscountRow(inflater, c, 0, 0F);
		}
	}

	public final void hideDiscounts(PriceDialogViews c)
	{
		// Only hides the block and relabels the toggle; the rows stay in place for when it is
		// shown again.
		c.discountsLayout.setVisibility(View.GONE);
		c.toggleDiscountsButton.setText(StringResources.apply_discounts);
	}

    public final void addDiscountRow(LayoutInflater inflater, final PriceDialogViews c, int units, float discountPercent)
    {
        View view = inflater.inflate(AppCompatLayouts.price_discount_edit, null);
        c.discountRowsLayout.addView(view);
        TextView txtUnits = (TextView)view.findViewById(ViewIds2.txt_units);
        EditText txtDiscount = (EditText)view.findViewById(ViewIds2.txt_discount);
        // Each row updates its own label showing the price after its discount.
        final TextView labelDiscountPrice = (TextView)view.findViewById(ViewIds2.lbl_price_with_discount);
        // The watcher is attached before the initial text is set below, so the label is computed
        // as soon as the row is created.
        txtDiscount.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                float discountPercent = 0;
				float basePrice = 0;
                try
                {
                    // The discount applies to the displayed multiplied price, not to the base or
                    // tax-included price. If a parse throws, the value being parsed and any later
                    // one stay 0.
                    discountPercent = NumberFormatter.parseAmount(s.toString());
					basePrice = NumberFormatter.parseAmount(c.priceText.getText().toString());
                }
                catch (Exception ex)
                {
                    Logger.log(className, ex);
                }
				// For example, 15 % off 20.00 gives (1 - 0.15) × 20 = 17.00.
				float finalPrice = (1F - discountPercent / 100F) * basePrice;
				String priceWithDiscountText = inflater.getContext().getString(StringResources.price_with_discount);
                labelDiscountPrice.setText(String.format(priceWithDiscountText, NumberFormatter.formatCurrency(finalPrice)));
            }
        });
        // A value of 0 leaves a field empty rather than showing "0".
        txtUnits.setText(units == 0 ? null : String.valueOf(units));
        txtDiscount.setText(discountPercent == 0F ? null : NumberFormatter.getInstance().format2(discountPercent));
    }

    // New prices start with empty rows for 1 and 3 units; an empty row is always appended.
    public final void fillDiscountRows(LayoutInflater inflater, PriceDialogViews c, Price price)
    {
        // Existing rows are removed first, so calling this again replaces the rows instead of
        // adding to them.
        c.discountRowsLayout.removeAllViews();
        PriceDiscount[] pdA;
        if (price != null)
        {
            pdA = price.getPriceDiscounts();
        }
        else
        {
            // The two placeholder discounts have quantities 1 and 3 and no amount, so they show
            // units but an empty discount field.
            pdA = new PriceDiscount[2];
            PriceDiscount pd = new PriceDiscount();
            pd.quantity = 1;
            pdA[0] = pd;
            pd = new PriceDiscount();
            pd.quantity = 3;
            pdA[1] = pd;
        }
        for (int i = 0; i < pdA.length; i++)
        {
            // Stored fractions are shown as percentages; 0.15 becomes 15.
            float discount = pdA[i].amount * 100F;
            addDiscountRow(inflater, c, pdA[i].quantity, discount);
        }
        addDiscountRow(inflater, c, 0, 0F);
    }
	
	// Resetting each discount text fires its watcher, which recalculates the discounted price.
	public static void refreshDiscountRows(PriceListActivity activity, PriceDialogViews c)
	{
		// A null activity raises NullPointerException before any row is touched.
		if (activity == null)
		{
			throw new NullPointerException();
		}
		for (int i = 0; i < c.discountRowsLayout.getChildCount(); i++)
        {
			View child = c.discountRowsLayout.getChildAt(i);
			final TextView txtUnits = (TextView)child.findViewById(ViewIds2.txt_units);
			final EditText txtDiscount = (EditText)child.findViewById(ViewIds2.txt_discount);
			final TextView labelDiscountPrice = (TextView)child.findViewById(ViewIds2.lbl_price_with_discount);
			// Setting the same text back triggers the row's discount watcher, so each label is
			// recomputed against the current price text.
			txtDiscount.setText(txtDiscount.getText());
		}
	}
}
