/*
 * Binds catalog product rows and the order-item dialog to the current order's prices, quantities,
 * discounts and taxes. bindAddButton fills a row through bindPriceRow and bindPriceDetails,
 * reading counts from the shared CurrentOrderHolder singleton, and wires an add button.
 * addOrderItem either reports the product at quantity 1 at once or, when the product has modifier
 * prices, opens OrderItemDialog. The dialog puts its views into an OrderItemDialogViews holder,
 * fills them with bindOrderItemDialog, and on its positive button reports an edit or an addition
 * through the listener interfaces. A null tax value from getOrderTaxValue means tax rows stay
 * hidden.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.andreabaccega.widget.FormEditText;
import com.ixlara.ecat.core.data.domainentities.ItemModifier;
import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.ecat.core.data.domainentities.OrderItem;
import com.ixlara.ecat.core.data.domainentities.Price;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.UserRoles;
import com.ixlara.ecat.core.data.domainentities.dtos.BusinessParamsDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.ICatalogItem;
import com.ixlara.widget.IntPicker;

import java.util.ArrayList;
import java.util.List;

public class OrderItemUi {
    /**
     * Binds the price row first, then decides the add button: hidden when the product has no
     * visible price, when no listener is given, or when the holder refuses the product.
     */
    public static void bindAddButton(final FragmentActivity act, final
            ProductRowViews views, final Product product, final OnProductAddedListener listener) {
        // The order comes from the shared holder, not from a parameter, so its tax settings drive
        // the row's prices.
        final Order order = CurrentOrderHolder.getInstance().orderState.order;
        bindPriceRow(views, getOrderTaxValue(order), product);
        final ArrayList<Price> prices = (ArrayList<Price>)AppUtils.getVisiblePrices(product);
        final Price price = prices.size() > 0 ? prices.get(0) : null;
        if (price == null) {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            views.view.setVisibility(View.INVISIBLE);
        }
        else if (listener != null) {
            final CurrentOrderHolder holder = CurrentOrderHolder.getInstance();
            if (holder.canAddToOrder((ICatalogItem) product)) {
                views.addButton.setVisibility(View.VISIBLE);
                final ContextThemeWrapper btnContext = new ContextThemeWrapper(act, AppUtils.getThemeResource());
                DrawableUtils.setBackground(views.addButton, DrawableUtils.getRippleBackground(btnContext));
                final Drawable plusIcon = act.getResources().getDrawable(DrawableIds.ic_action_plus_black);
                // mutate() gives this icon its own state, so the white tint does not spread to
                // other users of the same drawable resource.
                plusIcon.mutate();
                DrawableUtils.tint(plusIcon, act.getResources().getColor(ColorRes.white_100), 255);
                views.addButton.setImageDrawable(plusIcon);
                views.addButton.setOnClickListener(new AddButtonClickListener(act, order, product, listener));
            }
            else {
                views.addButton.setVisibility(View.GONE);
            }
        }
        else {
            views.addButton.setVisibility(View.GONE);
        }
    }

    /**
     * With several visible prices the badge shows the product's count in the order; with one price
     * it shows the count for that price only.
     */
    public static void bindPriceRow(final ProductRowViews views, final Float taxValue,
            final Product product) {
        final ArrayList<Price> visiblePrices = (ArrayList<Price>)AppUtils.getVisiblePrices(product);
        final Price firstPrice = visiblePrices.size() > 0 ? visiblePrices.get(0) : null;
        final int quantity;
        if (visiblePrices.size() > 1) {
            quantity = CurrentOrderHolder.getInstance().getProductCount(product);
        } else {
            quantity = CurrentOrderHolder.getInstance().getPriceCount(product, firstPrice);
        }
        // The badge view may be null when a row layout has none, so it is checked before use.
        if (views.quantityText != null) {
            // A zero count hides the badge instead of showing 0.
            if (quantity == 0) {
                views.quantityText.setVisibility(View.GONE);
            }
            else {
                views.quantityText.setVisibility(View.VISIBLE);
                views.quantityText.setText(String.valueOf(quantity));
            }
        }
        if (firstPrice == null) {
            views.view.setVisibility(View.INVISIBLE);
        }
        else {
            views.view.setVisibility(View.VISIBLE);
            // With prices turned off the row stays visible but both price texts are hidden.
            if (FeatureFlags.isShowPrices()) {
                bindPriceDetails(views, taxValue, firstPrice);
            } else {
                views.priceNameText.setVisibility(View.GONE);
                views.priceText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The main text shows the price for quantity 1 with the given tax, which is null when tax is
     * not shown.
     */
    public static void bindPriceDetails(final ProductRowViews views, final Float taxValue,
            final Price price) {
        views.priceNameText.setVisibility(View.VISIBLE);
        views.priceText.setVisibility(View.VISIBLE);
        views.priceText.setText(NumberFormatter.formatCurrency(AppUtils.computeDiscountedPrice(price, 1f, taxValue)));
        // The discount is taken at quantity 1 and compared exactly with zero; only a nonzero value
        // shows the second text.
        final float discount = AppUtils.computeDiscount(price,1.0f);
        if (discount == 0) {
            views.priceNameText.setVisibility(View.GONE);
        }
        else {
            // Without a discount factor the undiscounted price is shown struck through
            views.priceNameText.setVisibility(View.VISIBLE);
            views.priceNameText.setText(NumberFormatter.formatCurrency(
                    AppUtils.computeDiscountedPrice(price, null, taxValue)));
            AsyncTaskHelper.strikeThrough(views.priceNameText);
        }
    }

    /**
     * Passes a price to the listener: nothing happens with no visible price, one price is passed
     * at once, and several prices open a single-choice list.
     */
    public static void showPriceChooser(final Context context,
                                 final Order order,
                                 final Product prod,
                                 final OnPriceSelectedListener listener) {
        // The wrapped context is only used if the dialog is built.
        final Context dialogContext = AsyncTaskHelper.wrapDialogContext(context);
        final ArrayList<Price> prices = (ArrayList<Price>) AppUtils.getVisiblePrices(prod);
        if (prices.size() == 0) {
            return;
        }
        if (prices.size() == 1) {
            listener.onPriceSelected(prod, prices.get(0));
            return;
        }
        final Float taxValue = getOrderTaxValue(order);
        final CharSequence[] priceLabels = new CharSequence[prices.size()];
        int i = 0;
        for (final Price price : prices) {
            final String formattedAmount = NumberFormatter.formatCurrency(AppUtils.computeDiscountedPrice(price,
                    1f,taxValue));
            // Each label joins the price name with its formatted quantity-1 amount, such as a name
            // of Small giving "Small (" + amount + ")".
            priceLabels[i] = price.name + " (" + formattedAmount + ')';
            i++;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setTitle(prod.name);
        // Item 0 starts checked, but the listener only fires when the user taps an item.
        builder.setSingleChoiceItems(priceLabels, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // The dialog is closed before the callback, and which indexes the same prices list
                // the labels were built from.
                dialog.dismiss();
                final Price selectedPrice = prices.get(which);
                listener.onPriceSelected(prod, selectedPrice);
            }
        });
        builder.create().show();
    }

    /**
     * Products without modifier prices skip the dialog and are reported with quantity 1 and null
     * modifiers, payment method and note.
     */
    public static void addOrderItem(final FragmentActivity activity,
                                    final Order order, final Product product,
                                    final Price price, final OnProductAddedListener listener) {
        if (product.getModifierPriceList().size() == 0) {
            listener.onProductAdded(product, price, 1, null, null, null);
        }
        else {
            // The new item starts at quantity 1 and the dialog opens in add mode: no edit
            // listener, only the add listener.
            final OrderItem newItem = OrderItemFormatter.createOrderItem(order, product, price, 1f);
            showOrderItemDialog(activity, newItem, null, product, price, listener);
        }
    }

    /**
     * Passing an edit listener opens the dialog in edit mode; passing only the add listener opens
     * it in add mode.
     */
    public static void showOrderItemDialog(final FragmentActivity activity,
                                           final OrderItem item,
                                           final OnOrderItemEditedListener listener,
                                           final Product product,
                                           final Price price,
                                           final OnProductAddedListener productListener) {
        final OrderItemDialog dialog = new OrderItemDialog(item, listener, product, price, productListener);
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Returns the order's tax value only when the order has a non-empty tax name and the SHOW_TAX
     * business parameter is on; otherwise null, which callers read as showing prices without tax.
     */
    public static Float getOrderTaxValue(final Order order) {
        final boolean isTaxNameApplied = !TextUtils.isEmpty(order.taxName);
        final boolean isShowTaxOn = AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_TAX);
        return isTaxNameApplied && isShowTaxOn ? order.taxValue : null;
    }

    /**
     * Fills the dialog's price, discount, subtotal, tax and total fields; it reads the picker
     * value and the adapter's selected modifiers, so both must be set before it runs.
     */
    public static void bindOrderItemDialog(final OrderItemDialogViews ui, final OrderItem item) {
        ui.unitPrice.setText(NumberFormatter.formatCurrency(item.selectedPriceAmount));
        final Price selPrice = AppUtils.findPriceByName(item.getProduct(), item.selectedPriceName);
        // The quantity comes from the picker, not from item.quantity, so the figures follow what
        // the user has chosen.
        final float qty = ui.quantityPicker.getValue();
        // The price is found by its stored name; when it is not found the discount is 0.
        final float discount = selPrice != null ? AppUtils.computeDiscount(selPrice,qty) : 0f;
        // The discount row stays visible when the price has any discount tiers, even if the
        // current quantity gives none, in which case it shows 0 %.
        if ((selPrice != null && selPrice.getPriceDiscounts().length != 0) || discount != 0) {
            ui.discountLayout.setVisibility(View.VISIBLE);
            // The discount is a fraction, so 0.15 becomes 15 before format2 formats it.
            ui.discountText.setText(NumberFormatter.getInstance().format2(discount * 100f) + " %");
        }
        else {
            ui.discountLayout.setVisibility(View.GONE);
        }
        final List<ItemModifier> selectedModifiers = ui.modifiersAdapter.getSelectedModifiers();
        final Float taxValue = getOrderTaxValue(item.getOrder());
        // The catalog price with its multiplier is preferred; the item's stored amount is used
        // only when the price is no longer found.
        float basePrice = selPrice != null ? AppUtils.applyPriceMultiplier(selPrice.amount) : item.selectedPriceAmount;
        if (taxValue != null) {
            ui.subtotalLayout.setVisibility(View.VISIBLE);
            // The subtotal uses the same base, modifiers, quantity and discount as the total, but
            // with a null tax.
            StringUtils.setAmountText(OrderItemFormatter.formatAmount(basePrice,
                    selectedModifiers, qty, discount,null), ui.subtotalText);
            ui.taxesLayout.setVisibility(View.VISIBLE);
            ui.taxNameLabel.setText(item.getOrder().taxName + ":");
            final TaxLabelFormatter ordVd = new TaxLabelFormatter(item.getOrder());
            ui.taxValueText.setText(ordVd.getTaxLabel());
        }
        else {
            ui.subtotalLayout.setVisibility(View.GONE);
            ui.taxesLayout.setVisibility(View.GONE);
        }
        // The total always shows, with tax only when taxValue is non-null.
        StringUtils.setAmountText(OrderItemFormatter.formatAmount(basePrice,
            selectedModifiers, qty, discount, taxValue), ui.totalText);
    }

    @SuppressLint("ValidFragment")
    public static class OrderItemDialog extends BaseDialogFragment2 {
        @SuppressLint("ValidFragment")
        public OrderItemDialog(final OrderItem item, final OnOrderItemEditedListener listener,
                               final Product product, final Price price,
                               final OnProductAddedListener productListener) {
            this.item = item;
            this.listener = listener;
            this.product = product;
            this.price = price;
            this.productListener = productListener;
        }

        public OrderItem item;
        public OnOrderItemEditedListener listener;
        public Product product;
        public Price price;
        public OnProductAddedListener productListener;

        /**
         * Used by the system when it recreates the dialog; without its item and listeners it closes.
         */
        public OrderItemDialog() {
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With no item this instance was recreated without its data; turning off dialog mode
            // keeps onCreateDialog, which reads item, from running, and the fragment then closes.
            if (item == null) {
                setShowsDialog(false);
                dismiss();
            }
        }

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            // Add mode is chosen by the presence of the add listener and only changes the positive
            // button's label.
            final boolean isAdd = productListener != null;
            final Context context = AsyncTaskHelper.wrapDialogContext(getActivity());
            // Anonymous and guest users get the app theme resource; other users get the theme from
            // AsyncTaskHelper.
            final int themeRes = RolePermissions.hasRole(UserRoles.Role.ANONYMOUS) || RolePermissions.hasRole(UserRoles.Role.GUEST)  ? AppUtils.getThemeResource() : AsyncTaskHelper.getAppTheme();
            final ContextThemeWrapper themeContext = new ContextThemeWrapper(context, themeRes);
            final View view = LayoutInflater.from(themeContext).inflate(AppCompatLayouts.add_order_item_dialog, null);

            final OrderItemDialogViews views = new OrderItemDialogViews();
            views.priceName = view.findViewById(ViewIds2.txt_price_name);
            views.quantityPicker = view.findViewById(ViewIds2.pckr_number);
            views.unitPrice = view.findViewById(ViewIds2.txt_unit_price);
            views.modifiersLayout = view.findViewById(ViewIds2.lyt_modifiers);
            views.discountLayout = view.findViewById(ViewIds2.lyt_discount);
            views.discountText = view.findViewById(ViewIds2.txt_discount);
            views.subtotalLayout = view.findViewById(ViewIds2.lyt_subtotal_amount);
            views.subtotalText = view.findViewById(ViewIds2.txt_subtotal_amount);
            views.taxesLayout = view.findViewById(ViewIds2.lyt_taxes);
            views.taxNameLabel = view.findViewById(ViewIds2.lbl_tax_name);
            views.taxValueText = view.findViewById(ViewIds2.txt_tax_value);
            views.totalLayout = view.findViewById(ViewIds2.lyt_total_amount);
            views.totalText = view.findViewById(ViewIds2.txt_total_amount);
            views.noteText = view.findViewById(ViewIds2.txt_note);

            final OrderItem item = this.item;
            views.priceName.setText(item.selectedPriceName);

            final int backRes = RolePermissions.hasRole(UserRoles.Role.ANONYMOUS) || RolePermissions.hasRole(UserRoles.Role.GUEST) ? AppUtils.getThemeResource() : AsyncTaskHelper.getAppTheme();
            final Context backContext = new ContextThemeWrapper(views.quantityPicker.getContext(), backRes);

            final Drawable backgroundDrawable = DrawableUtils.createStyledBackground(backContext, 4, 1, 35, 5);
            DrawableUtils.setBackground(views.quantityPicker, backgroundDrawable);
            // The picker's minimum is 1, so a confirmed quantity is never below 1.
            views.quantityPicker.setMinValue(1);
            // The stored quantity is a float and is cut to an int here, so 2.7 shows as 2.
            views.quantityPicker.setValue((int) item.quantity);
            views.quantityPicker.setEnabled(OrderItemFormatter.isModifiable(item));
            views.quantityPicker.getMoreButton().setOnClickListener(new EmptyClickListener());
            views.quantityPicker.setOnValueChangedListener(new ValueChangedListener(views, item));
            views.modifiersAdapter = new ModifierAdapter(views.modifiersLayout.getContext(), backRes, item, false, false);
            // The adapter is created even without modifier prices, because bindOrderItemDialog and
            // the positive button both read its selected modifiers.
            if (item.getProduct().getModifierPriceList().size() == 0) {
                views.modifiersLayout.setVisibility(View.GONE);
            }
            else {
                final Drawable modDrawable = DrawableUtils.createStyledBackground(backContext, 4,
                        1, 35, 5);
                DrawableUtils.setBackground(views.modifiersLayout, modDrawable);
                // The layout is hidden and cleared first, then made visible inside the loop, so it
                // stays hidden when the adapter has no rows.
                views.modifiersLayout.setVisibility(View.GONE);
                views.modifiersLayout.removeAllViews();
                for (int i = 0; i < views.modifiersAdapter.getCount(); i++) {
                    final View itemView = views.modifiersAdapter.getView(i, null, views.modifiersLayout);
                    views.modifiersLayout.addView(itemView);
                    views.modifiersLayout.setVisibility(View.VISIBLE);
                }
                views.modifiersAdapter.changeListener = new OrderItemHolder(views, item);
            }
            views.noteText.setText(item.note);
            views.noteText.addValidator(OrderItem.Validators.noteValidators);
            views.noteText.setEnabled(OrderItemFormatter.isEditable(item));
            final Drawable totalDrawable = DrawableUtils.createStyledBackground(backContext, 4, 1, 35, 5);
            DrawableUtils.setBackground(views.totalLayout, totalDrawable);

            // Runs after the picker value and adapter are set, since it reads both.
            bindOrderItemDialog(views, item);

            final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(this.item.getProduct().name);
            dialog.setView(view);
            // Reads the dialog's fields at click time and reports the picker value, the selected
            // modifiers and the note, with a null payment method.
            final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface di, final int which) {
                    final OrderItemDialogViews ui = views;
                    final AlertDialog dlg = (AlertDialog) di;
                    final OrderItem origItem = OrderItemDialog.this.item;
                    final OnOrderItemEditedListener listener = OrderItemDialog.this.listener;
                    final Product product = OrderItemDialog.this.product;
                    final Price price = OrderItemDialog.this.price;
                    final OnProductAddedListener productAddListener = OrderItemDialog.this.productListener;
                    // An invalid note returns before dismiss(), leaving the dialog open so the
                    // user can correct it.
                    if (!ui.noteText.testValidity()) {
                        return;
                    }
                    dlg.dismiss();
                    final int quantity = ui.quantityPicker.getValue();
                    final List<ItemModifier> modifiers = ui.modifiersAdapter.getSelectedModifiers();
                    final String selNote = ui.noteText.getText().toString();
                    // An existing item is reported as edited, otherwise the product is added
                    if (listener != null) {
                        listener.onOrderItemEdited(origItem, quantity, modifiers, null, selNote);
                    }
                    else if (productAddListener != null) {
                        productAddListener.onProductAdded(
                                product, price, quantity, modifiers, null, selNote);
                    }
                }
            };
            // The button gets no listener here: AlertDialog would close the dialog after any
            // listener set this way, even on invalid input.
            dialog.setPositiveButton(isAdd ? StringResourceIds.add : StringResourceIds.accept, null);
            // Cancel only closes the dialog; no listener is told.
            dialog.setNegativeButton(StringResourceIds.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                }
            });
            final AlertDialog alert = dialog.create();
            // Once shown, the positive button's own click handler is replaced so closing happens
            // only through positiveListener's dismiss().
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface di) {
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            positiveListener.onClick(alert, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            });
            return alert;
        }
    }

    /**
     * Returns the default tax's value only when both APPLY_TAX and SHOW_TAX are on, otherwise
     * null.
     */
    public static Float getDefaultTaxValue() {
        if (AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.APPLY_TAX)
                && AppUtils.getBusinessParams().getBooleanParam(BusinessParamsDTO.ParamType.SHOW_TAX)) {
            return AppUtils.getDefaultTax().value;
        }
        return null;
    }

    /**
     * Filled once in onCreateDialog; bindOrderItemDialog and the positive button both read the
     * same instance.
     */
    public static class OrderItemDialogViews {
        public TextView priceName;
        public IntPicker quantityPicker;
        public TextView unitPrice;
        public LinearLayout modifiersLayout;
        public ModifierAdapter modifiersAdapter;
        public View discountLayout;
        public TextView discountText;
        public View subtotalLayout;
        public TextView subtotalText;
        public View taxesLayout;
        public TextView taxNameLabel;
        public TextView taxValueText;
        public View totalLayout;
        public TextView totalText;
        public FormEditText noteText;
    }

    /**
     * Views of one product row; quantityText may be null and is checked before use.
     */
    public static class ProductRowViews {
        public View view;
        public TextView priceNameText;
        public TextView priceText;
        public TextView quantityText;
        public ImageView addButton;
    }

    public interface OnPriceSelectedListener {
        void onPriceSelected(Product prod, Price price);
    }

    /**
     * quantity is 1 on the direct path of addOrderItem and the picker value otherwise; the calls
     * shown always pass a null payment method.
     */
    public interface OnProductAddedListener {
        void onProductAdded(Product product, Price price, int quantity, List<ItemModifier> modifiers,
                            String paymentMethod, String note);
    }

    /**
     * Called from the dialog's positive button with the original item and the new values, not a
     * changed copy.
     */
    public interface OnOrderItemEditedListener {
        void onOrderItemEdited(OrderItem item, int quantity, List<ItemModifier> modifiers,
                               String paymentMethod, String note);
    }
}
